// Stand-in for OkGo's FileCallback (com.lzy.okgo, not served by any registry): saves the response body to a file in the download folder.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 把响应体写入 外部存储/download/destFileName，结果为该文件。
 */
public abstract class FileCallback implements Callback<File> {
    private final String mDestFileName;

    public FileCallback(String destFileName) {
        mDestFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response, Progress progress, Runnable progressChanged)
            throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A null destFileName fails here, unlike OkGo, which then takes the file name from the
        // response headers or the URL.
        File file = new File(dir, mDestFileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        progress.totalSize = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                progress.currentSize += count;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                // Progress is posted after every buffer read, unlike OkGo, which throttles
                // progress callbacks to a refresh interval.
                progressChanged.run();
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
