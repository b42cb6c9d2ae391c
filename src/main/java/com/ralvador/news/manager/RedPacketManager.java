/*
 * Waits for two home-screen results, the popup and the red-packet list, before deciding what to
 * show: onHomePop and onRedPacketReceived each decrement apiCount and call tryShowAd, which can
 * act only once both have arrived and a listener is set. Queued packets are pruned of expired or
 * already-shown entries, and the first is played as a rain on the weakly held RedPacketsLayout.
 * animationState then chains later packets five seconds apart. If the queue is empty when
 * tryShowAd proceeds, or after pruning, the listener's onShowPop runs instead.
 */
package com.ralvador.news.manager;

import android.os.Handler;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.redpackage.RedPacketsLayout;
import com.alvoro.core.Logger2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.WebSocket;

public class RedPacketManager implements RedPacketsLayout.OnRedPacketListener {

    private static final String TAG = "RedPacketsLayout";
    /**
     * Created eagerly; every caller of getInstance shares the queue, counter and flags below.
     */
    private static RedPacketManager instance = new RedPacketManager();
    private WebSocket webSocket;
    /**
     * Held weakly so the manager does not keep the view alive; once it is cleared, showRedPacket
     * and showNextRunnable do nothing and packets stay queued.
     */
    private WeakReference<RedPacketsLayout> layoutRef;
    private List<AdsModel> redPackets = new LinkedList<>();
    private OnShowAdListener showAdListener;
    /**
     * Number of results still awaited; load resets it to 2, each callback subtracts one, and
     * tryShowAd waits while it is above zero.
     */
    private int apiCount = 2;
    private Handler handler = new Handler();
    /**
     * Set when a rain starts and cleared by a click or by a completion with nothing left; while it
     * is set, refreshAndShow will not start another rain.
     */
    private boolean isAnimating = false;

    public static RedPacketManager getInstance() {
        return instance;
    }

    private RedPacketManager() {
    }

    /**
     * 首页创建时调用：重新等待首页弹窗和红包两个接口的结果
     */
    public void load() {
        apiCount = 2;
    }

    /**
     * 首页设置：首页弹窗或红包接口的结果处理后，没有红包要下时由它弹出首页弹窗
     */
    public void setShowAdListener(OnShowAdListener listener) {
        showAdListener = listener;
    }

    public void closeSocket(int code, String reason) {
        try {
            if (webSocket != null) {
                webSocket.close(code, reason);
                webSocket.cancel();
                webSocket = null;
                redPackets.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRedPackets(List<AdsModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdsModel packet : list) {
            // Only entries whose ad_source tab_id is "1" have max_age turned from a duration into
            // an absolute expiry time; other entries are queued unchanged.
            if (packet.ad_source != null && "1".equals(packet.ad_source.tab_id)) {
                long time = StringUtils.toLongOrZero(packet.ad_source.max_age);
                if (time <= 0) {
                    // Missing, zero or negative durations fall back to 30 minutes; for example,
                    // now = 1,000,000 ms gives an expiry of 2,800,000 ms.
                    time = 1000 * 60 * 30;
                }
                time += System.currentTimeMillis();
                packet.ad_source.setMax_age(time + "");
            }
        }
        redPackets.addAll(list);
    }

    private void refreshAndShow() {
        Iterator<AdsModel> it = redPackets.iterator();
        while (it.hasNext()) {
            AdsModel packet = it.next();
            if (packet != null && packet.ad_source != null) {
                // A packet is dropped once the clock passes its max_age or after it was marked
                // shown; null packets and packets without ad_source are kept.
                if (System.currentTimeMillis() > StringUtils.toLongOrZero(packet.ad_source.max_age) || packet.isLocal_is_show()) {
                    it.remove();
                }
            }
        }

        Logger2.log(TAG, "红包数量是 " + redPackets.size() + ", mIsAnimate = " + isAnimating);
        if (!redPackets.isEmpty() && !isAnimating) {
            showRedPacket(redPackets.get(0));
        } else if (redPackets.isEmpty()) {
            showAdListener.onShowPop();
        }
    }

    private void showRedPacket(AdsModel model) {
        final RedPacketsLayout layout = layoutRef == null ? null : layoutRef.get();
        if (layout != null) {
            // Marked and removed before posting so no later refresh shows it twice; the rain
            // itself starts on the layout's thread.
            model.setLocal_is_show(true);
            redPackets.remove(model);
            layout.post(new Runnable() {
                @Override
                public void run() {
                    isAnimating = true;
                    layout.startRain(model, RedPacketsLayout.TYPE_FEED);
                }
            });
        }
    }

    @Override
    public void animationState(int state, long delay) {
        if (state == RedPacketsLayout.STATE_COMPLETED) {
            // The flag stays true through the 5000 ms gap, so tryShowAd cannot start an
            // overlapping rain before the scheduled one.
            if (redPackets.size() > 0) {
                handler.postDelayed(showNextRunnable, 1000 * 5);
            } else {
                isAnimating = false;
                handler.removeCallbacks(showNextRunnable);
            }
        } else if (state == RedPacketsLayout.STATE_CLICK) {
            isAnimating = false;
            handler.removeCallbacks(showNextRunnable);
        }
    }

    public void onHomePop() {
        apiCount--;
        Logger2.log(TAG, "onHomePop mApiCount = " + apiCount);
        tryShowAd();
    }

    public void onRedPacketReceived(List<AdsModel> list) {
        apiCount--;
        Logger2.log(TAG, "onRedPacket mApiCount = " + apiCount);
        addRedPackets(list);
        tryShowAd();
    }

    private void tryShowAd() {
        if (showAdListener == null) {
            return;
        }
        if (apiCount > 0) {
            return;
        }
        // Proceeds while the flag is unset, or whenever no layout is attached
        if (!AppGlobals.isFirstLaunch || layoutRef == null || layoutRef.get() == null) {
            AppGlobals.isFirstLaunch = true;
            Logger2.log(TAG, "showAd,size =  " + redPackets.size());
            if (redPackets != null && redPackets.size() > 0) {
                refreshAndShow();
            } else {
                showAdListener.onShowPop();
            }
        }

    }

    /**
     * Reads the queue when it fires rather than when it was scheduled, so packets added during the
     * gap can also be shown.
     */
    private Runnable showNextRunnable = new Runnable() {

        @Override
        public void run() {
            RedPacketsLayout layout = layoutRef == null ? null : layoutRef.get();
            if (redPackets.size() > 0 && layout != null) {
                showRedPacket(redPackets.get(0));
            } else {
                handler.removeCallbacks(showNextRunnable);
            }
        }
    };

    public interface OnShowAdListener {
        void onShowPop();
    }
}
