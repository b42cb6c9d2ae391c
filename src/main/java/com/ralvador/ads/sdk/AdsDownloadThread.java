/*
 * Downloads a list of ad resource URLs to the local cache one at a time on a background thread.
 * Each URL that is empty, or that AdParamProvider already reports as cached, is skipped. The
 * others start a DownloadUtil download to AdParamProvider's cache path for that URL, and the
 * thread blocks on a one-shot latch until the success or failure callback fires. This means at
 * most one download from this thread is in flight at any time.
 */
package com.ralvador.ads.sdk;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.ralvador.news.util.DownloadUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 缓存广告资源
 *
 */

public class AdsDownloadThread extends Thread {
    private List<String> urls;

    public AdsDownloadThread(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void run() {
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (AdParamProvider.isCached(DQDAds.application, url)) {
                continue;
            }
            // 使用一个计数器进行同步，等待下载完成
            final CountDownLatch latch = new CountDownLatch(1);
            String path = AdParamProvider.getCachePath(DQDAds.application, url);
            DownloadUtil.getInstance().download(url, path, new DownloadUtil.DownloadCallback() {
                @Override
                public void onDownloadSuccess(Call call, Response response) {
                    latch.countDown();
                }

                @Override
                public void onDownloadFailed(Call call, Exception e) {
                    latch.countDown();
                }
            });
            try {
                // 开始等待，进行阻塞
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
