/*
 * Hosts live match playback for a list of sources and picks a player for each one from its
 * android_play_by value. A source can play in a lazily inflated video layout, in a web view that
 * first resolves the stream address, in an animation view, in an external app or browser, or on a
 * web page. The caller supplies the data through setUrls, setMatchModel and setMatchId, and then
 * starts playback with play or showConfirmDialog. Title clicks open a source list whose picks go
 * through showConfirmDialog, then onTitleOnclick, then play. Callbacks from the child views toggle
 * fullscreen, retry or exit, and they share the current index in position. The fragment holds a
 * screen wake lock while it is shown, and an EventBus subscription feeds chat messages into the
 * danmaku overlay.
 */
package com.ralvador.match.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.MessageHolder;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.util.OtherAppPlayHelper;
import com.ralvador.match.view.AnimLivingPlayView;
import com.ralvador.match.view.LiveVideoLayout;
import com.ralvador.match.view.LiveVideoListDialog;
import com.ralvador.match.view.LiveWebView;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.DateUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.danmaku.CommentDanmakuListModel;
import com.ralvador.news.view.danmaku.DanmakuHelper;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveVideoFragment extends BaseFragment implements View.OnClickListener {
    private static final String tag = "LiveVideoFragment";
    private LiveVideoLayout mLiveVideoView;
    private LiveWebView mLiveWebView;
    private ViewStub videoLayout, webLayout, anim_layout;
    private Button videoButton;
    /**
     * Index into urls of the current source. It stays -1 until play sets it, and the URL callback,
     * the error retry, the list dialog and the network check all read it.
     */
    private int position = -1;
    /**
     * Comes from the "URLS" argument or from setUrls. Every index-based method dereferences it, so
     * it must be non-null before play or the list dialog is used.
     */
    private ArrayList<MatchLiveModel> urls;
    private TextView titleTextView;
    private View titleView;
    /**
     * Created in onCreateView. It is acquired when the fragment is shown or the web player goes
     * fullscreen, and released when the fragment is hidden, the web player leaves fullscreen, or
     * the view is destroyed.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Comes from the "HASAD" argument and is recomputed in play for web-resolved sources. It is
     * passed unchanged to the host's onLoading and onReady callbacks.
     */
    private boolean hasAda;
    private LiveVideoFragmentListener listener;
    private NewConfirmDialog mDialog;
    private MatchModel matchModel;
    private String mMatchId;
    private String noZhiboSource;
    /**
     * Defers work until after the current call returns: the plugin launch that follows exit, and
     * the delayed replay in checkRtmpPlayState.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the video layout's onUserStop callback. onResume restarts playback only while it is
     * false, so a stream the user paused stays paused after returning to the screen.
     */
    private boolean mIsUserStop = false;
    /**
     * Comes from the "anchor" argument. It is forwarded to the video layout, and when true, play
     * skips showUrl.
     */
    private boolean mFromAnchor;
    /**
     * Messages longer than this are cut in addDanmaku. onCreate may override it from preferences.
     */
    private int mMaxDanmakuLength = 20;
    private AnimLivingPlayView mAnimLivingPlayView;
    private IDanmakuHelper mDanmakuHelper;

    /**
     * Callbacks to the host for fullscreen changes, exit, loading and ready states (each with the
     * ad flag), and pause changes relayed from the video layout.
     */
    public interface LiveVideoFragmentListener {
        public void onFullScreen(boolean isFullScreen);

        public void onExit();

        public void onLoading(boolean hasAd);

        public void onReady(boolean hasAd);

        void onPause(boolean isPause);
    }

    public void setLiveVideoFragmentListener(LiveVideoFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches a picked source. "plugin" exits and then launches the other app on a later
     * handler pass. "browser" exits and opens the URL. Any other kind plays in place, but only if
     * isVideoReady allows it and the index differs from the current position.
     */
    private void onTitleOnclick(final int index) {
        final MatchLiveModel model = urls.get(index);
        if ("plugin".equals(model.getAndroid_play_by())) {
            exit();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    OtherAppPlayHelper.playVideo(getContext(), model.getAndroid_scheme(), model.getAndroid_plugin());
                }
            });
        } else if ("browser".equals(model.getAndroid_play_by())) {
            exit();
            OtherAppPlayHelper.openUri(getContext(), model.getUrl());
        } else {
            // The in-place path calls play with isGoTo false, so the network confirmation is not
            // shown a second time.
            if (!isVideoReady(urls.get(index))) {
                PromptUtils.showPrompt(getContext(), getString(R.string.live_video_not_ready));
            } else {
                // Picking the source that is already current does nothing, and the running stream
                // continues.
                if (position != index) {
                    play(index, false);
                }
            }
        }
    }

    public static LiveVideoFragment newInstance() {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The "anchor" key is read back in onCreateView. A false value behaves the same as the plain
     * factory.
     */
    public static LiveVideoFragment newInstance(boolean isFromAnchor) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("anchor", isFromAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The "URLS" and "HASAD" keys are read back in onCreateView. A null list leaves urls null
     * until setUrls is called.
     */
    public static LiveVideoFragment newInstance(ArrayList<MatchLiveModel> urls, boolean hasAd) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("URLS", urls);
        bundle.putBoolean("HASAD", hasAd);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows a 12dp down arrow next to the title. The title click listener swaps in the up arrow,
     * and cancelling the list dialog restores the down arrow by calling this again.
     */
    private void setTitle(String title) {
        Drawable drawableRight = getResources().getDrawable(R.drawable.top_title_arrow_down);
        int width = DensityUtils.dip2px(getActivity(), 12f);
        drawableRight.setBounds(0, 0, width, width);
        titleTextView.setCompoundDrawables(null, null, drawableRight, null);
        titleTextView.setCompoundDrawablePadding(10);
        titleTextView.setText(title);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                Logger2.log(tag, e.getMessage());
            }

        } else {
            try {
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            } catch (Exception e) {
                Logger2.log(tag, e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field's initial 20 is replaced here when the key is set, and kept when the key is
        // absent.
        mMaxDanmakuLength = AppSharePreferences.getDefaultPrefs().getInt("danmaku_length", mMaxDanmakuLength);
        // Paired with unregister in onDestroy. While registered, each posted MessageHolder reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video, container, false);
        DanmakuView mDanmakuView = view.findViewById(R.id.danmaku);
        // A new helper is created for each view and released in onDestroyView.
        mDanmakuHelper = new DanmakuHelper(mDanmakuView);
        titleView = view.findViewById(R.id.titlebar_layout);
        // These three are ViewStubs. play and playAnim inflate each one on first use.
        videoLayout = view.findViewById(R.id.video_layout);
        videoButton = view.findViewById(R.id.right);
        webLayout = view.findViewById(R.id.web_layout);
        anim_layout = view.findViewById(R.id.anim_layout);
        titleTextView = view.findViewById(R.id.view_titlebar_title);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.right).setOnClickListener(this);
        view.findViewById(R.id.titlebar_layout).setOnClickListener(this);
        // The factory arguments are read whenever present, so restored and fresh instances take
        // the same path.
        if (getArguments() != null) {
            // The factories always attach a Bundle, so the arguments take precedence over any
            // saved state here.
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // Keys that are absent leave the fields at their defaults: urls null, hasAda false and
            // mFromAnchor false.
            if (savedInstanceState.containsKey("URLS")) urls = savedInstanceState.getParcelableArrayList("URLS");
            if (savedInstanceState.containsKey("HASAD")) hasAda = savedInstanceState.getBoolean("HASAD");
            if (savedInstanceState.containsKey("anchor")) mFromAnchor = savedInstanceState.getBoolean("anchor");
        }
        // A title text click opens the source list. Clicks on titlebar_layout reach onClick but
        // match neither id there, so only the instrumentation calls run.
        titleTextView.setOnClickListener(onClickListener);
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The screen-bright lock keeps the display on during playback and is acquired at once
        // because the fragment starts visible.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getSimpleName());
        try {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            Logger2.log(tag, e.getMessage());
        }
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.back) {
            int screenOrientation = getResources().getConfiguration().orientation;
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (listener != null) listener.onFullScreen(false);
                if (mLiveVideoView != null) {
                    mLiveVideoView.setFullIcon(Configuration.ORIENTATION_PORTRAIT);
                    mLiveVideoView.setScreenLocked(false);
                    // Restores the status-bar padding that onRequestedOrientation set to 0 for
                    // landscape.
                    setTopPadding(AppUtils.getStatusBarHeight(getContext()));
                }
                mDanmakuHelper.hide();
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateTitleMargin(true);
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                exit();
            }
        } else if (v.getId() == R.id.right) {
            exit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Leaves fullscreen first (only when a listener is set and the screen is in landscape), then
     * releases every inflated player, hides the fragment and tells the host.
     */
    public void exit() {
        if (listener != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listener != null) listener.onFullScreen(false);
            if (mLiveVideoView != null) {
                mLiveVideoView.setScreenLocked(false);
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mLiveVideoView != null) {
            mLiveVideoView.release();
        }
        if (mLiveWebView != null) {
            mLiveWebView.release();
        }
        if (mAnimLivingPlayView != null) {
            mAnimLivingPlayView.release();
            isAnimPlaying = false;
        }
        // Hides rather than removes, so the fragment and its views survive for the next play, and
        // onHiddenChanged(true) releases the wake lock. commitAllowingStateLoss lets this run
        // after the state is saved, as it can when onPause calls exit.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Touches the title views, so the view must already exist. A list with exactly one source
     * hides the source chooser and the right button.
     */
    public void setUrls(ArrayList<MatchLiveModel> urls, String noZhiboSource) {
        this.urls = urls;
        this.noZhiboSource = noZhiboSource;
        hideController(urls);
    }

    private void hideController(ArrayList<MatchLiveModel> path) {
        if (needHideController(path)) {
            titleTextView.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        }
    }

    /**
     * True only for a non-null list of size 1. Null, empty or longer lists keep the controls.
     */
    private boolean needHideController(ArrayList<MatchLiveModel> path) {
        return path != null && path.size() == 1;
    }

    public void setMatchModel(MatchModel matchModel) {
        this.matchModel = matchModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLiveVideoView != null && mLiveVideoView.getDanmakuChecked()) {
            mDanmakuHelper.resume();
        }
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (!mIsUserStop && mLiveVideoView != null) {
            mLiveVideoView.startPlay();
            mLiveVideoView.setPlayButton(false);
            mIsUserStop = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mDanmakuHelper.pause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        if (!TournamentDetailActivity.isShowing && mLiveVideoView != null && mLiveVideoView.getVisibility() == View.VISIBLE) {
            mLiveVideoView.onPause();
        } else if (mLiveWebView != null && mLiveWebView.getVisibility() == View.VISIBLE) {
            // a visible web player is left as it is
        } else if (!TournamentDetailActivity.isShowing && !isHidden()) {
            exit();
        } else if (!TournamentDetailActivity.isShowing && mAnimLivingPlayView != null && mAnimLivingPlayView.getVisibility() == View.VISIBLE) {
            mAnimLivingPlayView.onPause();
            isAnimPlaying = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLiveVideoView != null) {
            mLiveVideoView.release();
        }
        if (mLiveWebView != null) {
            mLiveWebView.destroy();
        }
        if (mAnimLivingPlayView != null) {
            isAnimPlaying = false;
            mAnimLivingPlayView.destroy();
        }
        mDanmakuHelper.release();
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            Logger2.log(tag, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When isShow is true, the title bar is pinned to the top and hidden, and the right button
     * appears unless there is a single source. When false, the bar is pinned to the bottom and
     * shown. mLiveVideoView is used without a check, so a resource source must have been played
     * first.
     */
    public void showViews(boolean isShow) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(isShow ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleView.setLayoutParams(params);
        videoButton.setVisibility(isShow && !needHideController(urls) ? View.VISIBLE : View.GONE);
        titleView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            mLiveVideoView.cancelRefreshUI();
        } else {
            mLiveVideoView.showControl();
        }
    }

    public boolean isScreenLocked() {
        return mLiveVideoView != null && mLiveVideoView.isScreenLocked();
    }

    public void setMatchId(String matchId) {
        this.mMatchId = matchId;
    }

    /**
     * Asks before playing only when NetworkUtils.getWifiStatus returns 1 and the source is not an
     * animation. Otherwise it goes straight to onTitleOnclick, whatever isPlay is. Any dialog that
     * is already open is cancelled, so at most one stays on screen.
     */
    public void showConfirmDialog(final boolean isPlay, final int index) {
        final MatchLiveModel model = urls.get(index);
        if (NetworkUtils.getWifiStatus(getActivity()) == 1 && !"animation".equals(model.getAndroid_play_by())) {
            String notify = getString(R.string.network_notify_live_video);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    mDialog.cancel();
                    // With isPlay false, as when play calls in with isGoTo, confirming only closes
                    // the dialog, and play continues on its own path. Cancelling always exits.
                    if (isPlay)
                        onTitleOnclick(index);
                }

                @Override
                public void onCancel(View v) {
                    mDialog.cancel();
                    exit();
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.live_video_continue));
            mDialog.setCancel(getString(R.string.live_video_exit));
            mDialog.setContent(notify);
        } else {
            onTitleOnclick(index);
        }
    }

    /**
     * Uses an empty provider string.
     */
    public void play(final int index, boolean isGoTo) {
        play(index, isGoTo, "");
    }

    /**
     * With isGoTo set, position is assigned before showConfirmDialog. As a result, onTitleOnclick
     * sees the same index and does not start a second in-place play, but plugin and browser
     * sources still exit and launch from there.
     */
    public void play(final int index, boolean isGoTo, String provider) {
        if (isGoTo) {
            position = index;
            showConfirmDialog(false, index);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("level", "1");
            object.put("value", 1);
            object.put("match_id", mMatchId);
            // A JSONException can only come from put, and in that case the report is skipped.
            EventReporter.report("watch_living", object);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MobclickAgent.onEvent(AppCore.getApplication(), "match_video_click");
        position = index;
        MatchLiveModel model = urls.get(position);
        final String title = model.getTitle();
        setTitle(title);
        // The three flags are mutually exclusive. A value matching none of them, such as "plugin",
        // falls through to the log line.
        boolean play_by_resource = "resource".equals(model.getAndroid_play_by());
        boolean play_by_webview = "webview".equals(model.getAndroid_play_by());
        boolean play_by_animation = "animation".equals(model.getAndroid_play_by());
        if (play_by_resource) {
            // A ViewStub can be inflated only once, so the stubs are inflated only while their
            // fields are null.
            if (mLiveWebView == null) {
                mLiveWebView = (LiveWebView) webLayout.inflate();
                mLiveWebView.setLiveWebViewListener(liveWebViewListener);
            }
            if (mLiveVideoView == null) {
                mLiveVideoView = (LiveVideoLayout) videoLayout.inflate();
                // The status-bar padding is applied only on first inflation, and orientation
                // changes adjust it afterwards.
                setTopPadding(AppUtils.getStatusBarHeight(getActivity()));
                mLiveVideoView.fromAnchor(mFromAnchor);
                mLiveVideoView.setLiveVideoViewListener(liveVideoViewListener);
                // Turning the toggle on shows and resumes the overlay, and turning it off hides
                // it.
                mLiveVideoView.setOnDanmakuCheckListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        if (isChecked) {
                            mDanmakuHelper.show();
                            mDanmakuHelper.resume();
                        } else {
                            mDanmakuHelper.hide();
                        }
                    }
                });

            }

            // Switching from an animation source stops and hides the animation view.
            if (mAnimLivingPlayView != null) {
                mAnimLivingPlayView.release();
                mAnimLivingPlayView.setVisibility(View.GONE);
                isAnimPlaying = false;
            }

            if (!mFromAnchor) mLiveVideoView.showUrl(model.getUrl());
            // Stops any previous stream before the new source starts.
            mLiveVideoView.release();

            // A source with a resource string plays directly. Otherwise the web view loads the
            // page, and onUrlReady later supplies the resource.
            if (!TextUtils.isEmpty(model.getResource())) {
                readyPlay(model, provider);
            } else {
                mLiveWebView.setVisibility(View.VISIBLE);
                mLiveWebView.release();
                // && binds tighter than ||, so this reads (below KITKAT and click) or h5. For
                // example, click true on API 21 with h5 false gives false, the same flags on API
                // 18 give true, and h5 true always gives true.
                boolean isAd = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && model.click || model.h5);
                mLiveWebView.loadUrl(model.getUrl(), true);
                // An ad keeps the video layout gone and the title bar shown, so the page in the
                // web view stays visible.
                if (isAd) {
                    hasAda = true;
                    mLiveVideoView.setVisibility(View.GONE);
                    mLiveVideoView.cancelRefreshUI();
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    hasAda = false;
                    mLiveVideoView.setVisibility(View.VISIBLE);
                }
                mLiveVideoView.setScreenLocked(false);
                // onReady follows later from readyPlay, once a resource is known.
                if (listener != null) listener.onLoading(hasAda);
            }
        } else if (play_by_webview) {
            exit();
            RouterNavigator.openWebPage(getContext(), model.getUrl(), model.getUrl());
        } else if (play_by_animation) {
            playAnim(model);
        } else {
            Logger2.log(TAG, "Play way error!!!!!");
        }
    }

    /**
     * Dereferences mLiveVideoView, so callers must run after play has inflated it.
     */
    public void setTopPadding(int topPadding) {
        mLiveVideoView.setPadding(0, topPadding, 0, 0);
    }


    /**
     * Leaves fullscreen in the same way as exit, then stops the web and video players. It inflates
     * the animation view once and always reports onReady(true) to the host.
     */
    private void playAnim(MatchLiveModel model) {
        if (listener != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listener != null) listener.onFullScreen(false);
            if (mLiveVideoView != null) {
                mLiveVideoView.setScreenLocked(false);
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mLiveWebView != null) {
            mLiveWebView.release();
            mLiveWebView.setVisibility(View.GONE);
        }
        if (mLiveVideoView != null) {
            mLiveVideoView.release();
            mLiveVideoView.cancelRefreshUI();
        }
        if (mAnimLivingPlayView == null) {
            mAnimLivingPlayView = (AnimLivingPlayView) anim_layout.inflate();
            mAnimLivingPlayView.setLiveAnimViewListener(liveAnimViewListener);
        }
        if (listener != null) listener.onReady(true);
        mAnimLivingPlayView.setVisibility(View.VISIBLE);
        mAnimLivingPlayView.play(model.getUrl());
        isAnimPlaying = true;
        MobclickAgent.onEvent(AppCore.getApplication(), "match_anim_living_click");
    }

    /**
     * Returns false when matchModel is null or the start time cannot be parsed. It returns true
     * for a match in progress or for a source without before_start. Otherwise it needs a
     * DateUtils.timeUntilMillis result of at most 300000: 120000 is ready, while 600000 is not and
     * leads to the not-ready prompt.
     */
    private boolean isVideoReady(MatchLiveModel model) {
        boolean isReady = false;
        if (matchModel != null) {
            if (matchModel.isPlaying()) {
                isReady = true;
            } else if (model.before_start) {
                try {
                    long diff = DateUtils.timeUntilMillis(matchModel.getStart_play());
                    if (diff <= 300000) {
                        isReady = true;
                    } else {
                        isReady = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Used by onUrlReady with an empty provider.
     */
    private void readyPlay(MatchLiveModel model) {
        readyPlay(model, "");
    }

    /**
     * Requires both players to be inflated, which the resource branch of play does first.
     */
    private void readyPlay(MatchLiveModel model, String provider) {
        mLiveWebView.setVisibility(View.GONE);
        if (mLiveVideoView.getVisibility() != View.VISIBLE) {
            mLiveVideoView.setVisibility(View.VISIBLE);
        }
        mLiveVideoView.startPlay(model, provider);
        if (mLiveVideoView.getDanmakuChecked()) {
            // Restarts the overlay hidden. It becomes visible only in landscape or when the toggle
            // is switched.
            mDanmakuHelper.hide();
            mDanmakuHelper.start();
        }
        // Hides the player controls and the title bar, then reports ready with the current ad
        // flag.
        mLiveVideoView.hideController();
        titleView.setVisibility(View.GONE);
        if (listener != null) listener.onReady(hasAda);
    }

    /**
     * Handles the web player's fullscreen requests and its resolved stream address.
     */
    private LiveWebView.LiveWebViewListener liveWebViewListener = new LiveWebView.LiveWebViewListener() {
        @Override
        public void onFullScreen(boolean show) {
            if (show) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Recreates the wake lock if needed, because fullscreen must keep the screen on.
                if (mWakeLock == null) {
                    PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                    mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getSimpleName());
                }
                try {
                    if (!mWakeLock.isHeld()) {
                        mWakeLock.acquire();
                    }
                } catch (Exception e) {
                    Logger2.log(tag, e.getMessage());
                }
            } else {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);

                if (mWakeLock != null) {
                    try {
                        if (mWakeLock.isHeld()) {
                            mWakeLock.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Orientation and title bar visibility follow the fullscreen state.
            getActivity().setRequestedOrientation(show ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleView.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onUrlReady(String url) {
            Logger2.log(tag, "onUrlReady:" + url);
            urls.get(position).setResource(url);
            urls.get(position).setFromServer(false);
            readyPlay(urls.get(position));
        }
    };

    private LiveVideoLayout.LiveVideoViewListener liveVideoViewListener = new LiveVideoLayout.LiveVideoViewListener() {
        @Override
        public void onRequestedOrientation(int orientation) {
            if (listener != null)
                listener.onFullScreen(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                updateTitleMargin(false);
                setTopPadding(0);
                if (mLiveVideoView != null && mLiveVideoView.getDanmakuChecked()) {
                    mDanmakuHelper.show();
                }
            } else {
                mDanmakuHelper.hide();
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                if (mLiveVideoView != null) {
                    mLiveVideoView.setScreenLocked(false);
                }
                updateTitleMargin(true);
                setTopPadding(AppUtils.getStatusBarHeight(getContext()));
            }
            getActivity().setRequestedOrientation(orientation);
        }

        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case -1010:
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.play_rtmp_error_prompt));
                    exit();
                    break;
                case 1:
                    if (!isDetached() && isVisible()) {
                        if (urls.get(position).fromServer) {
                            // retry the same source without the server-provided resource
                            urls.get(position).setResource(null);
                            // With the resource cleared, play takes the web-view path to resolve a
                            // fresh address through onUrlReady. The break skips the exit below.
                            play(position, true);
                            break;
                        } else {
                            PromptUtils.showPrompt(getActivity(), getActivity().getString(R.string.unkow_err));
                        }
                    }
                    exit();
                    break;
                case 100:
                    if (!isDetached() && isVisible()) {
                        PromptUtils.showPrompt(getActivity(), getActivity().getString(R.string.media_end));
                    }
                    exit();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onShow(boolean isShow) {
            if (titleView != null && !isHidden() && !isRemoving() && (mLiveVideoView == null || mLiveVideoView.getVisibility() != View.GONE)) {
                titleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
        @Override
        public void onCompletion() {
            exit();
            PromptUtils.showPrompt(getActivity(), getActivity().getString(R.string.live_video_finished));
        }

        @Override
        public void onPause(boolean isPause) {
           if (listener != null) listener.onPause(isPause);
        }

        @Override
        public void onUserStop(boolean isUserStop) {
                mIsUserStop = isUserStop;
        }

    };

    /**
     * Set by playAnim and cleared on every stop of the animation view. Exposed through
     * isAnimPlaying.
     */
    private boolean isAnimPlaying = false;

    /**
     * Only onShow and onAutoClose act. The other callbacks are empty.
     */
    private AnimLivingPlayView.OnAnimLivingPlayListener liveAnimViewListener = new AnimLivingPlayView.OnAnimLivingPlayListener() {
        @Override
        public void onRequestedOrientation(int orientation) {
        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onShow(boolean isShow) {
            // Unlike the video listener, this flips the title bar's current visibility instead of
            // applying isShow.
            if (titleView != null && !isHidden() && !isRemoving() && (mAnimLivingPlayView == null || mAnimLivingPlayView.getVisibility() != View.GONE)) {
                int visibility = titleView.getVisibility();
                titleView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onAutoClose() {
            if (titleView != null) titleView.setVisibility(View.GONE);
        }

        @Override
        public void onCompletion() {

        }
    };

    /**
     * Shows the up arrow and opens the source list at the current position. A pick goes through
     * the network confirmation with isPlay true. Cancelling restores the title from
     * urls.get(position), so play must already have set position.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            titleTextView.requestFocus();
            Drawable drawableRight = getResources().getDrawable(R.drawable.top_title_arrow_up);
            int width = DensityUtils.dip2px(getActivity(), 12f);
            drawableRight.setBounds(0, 0, width, width);
            titleTextView.setCompoundDrawables(null, null, drawableRight, null);
            titleTextView.setCompoundDrawablePadding(10);
            LiveVideoListDialog dialog = new LiveVideoListDialog(getActivity(), position) {
                @Override
                public void onItemClicked(View v, MatchLiveModel matchLiveModel, int index) {
                    showConfirmDialog(true, index);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    setTitle(urls.get(position).getTitle());
                }
            };
            dialog.setData(urls, null, noZhiboSource);
            dialog.show();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public boolean isLiveVideoVisible() {
        return mLiveVideoView != null && mLiveVideoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the title bar with portrait padding, stops the video controller refresh and forwards
     * the back press to the web player.
     */
    public void onBackWebFullscreen() {
        titleView.setVisibility(View.VISIBLE);
        updateTitleMargin(true);
        if (mLiveVideoView != null) {
            mLiveVideoView.cancelRefreshUI();
        }
        if (mLiveWebView != null) {
            mLiveWebView.backPressed();
        }
    }

    public boolean isAnimPlaying() {
        return isAnimPlaying;
    }

    /**
     * Acts only when the mobile network is disconnected, wifi is connected, the fragment is
     * visible and added, and checkoutPlayState returns true. It then releases the video and
     * replays the current source after 1000 ms through the confirmation path. isAdded is checked
     * again because the fragment can leave within the delay.
     */
    public void checkRtmpPlayState() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileInfo != null && !mobileInfo.isConnected() && wifiInfo != null && wifiInfo.isConnected()) {
                if (isVisible() && !isDetached() && isAdded()) {
                    if (mLiveVideoView != null && mLiveVideoView.checkoutPlayState()) {
                        mLiveVideoView.release();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) play(position, true);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * On API 19 and above, portrait sets the top padding to the status bar height.
     * Landscape clears all padding to zero.
     */
    private void updateTitleMargin(boolean isPort) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isPort) {
                titleView.setPadding(titleView.getPaddingLeft(), AppUtils.getStatusBarHeight(getActivity()), titleView.getPaddingRight(), titleView.getPaddingBottom());

            } else {
                titleView.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * Null models and empty messages are ignored. Text longer than mMaxDanmakuLength is cut to at
     * most 18 characters plus "...". With the default 20, a 25-character message becomes 21
     * characters, and a 20-character one is kept. With the limit set to 10, a 15-character message
     * is kept whole with "..." appended.
     */
    public void addDanmaku(MessageModel model) {
        if (model == null || TextUtils.isEmpty(model.message)) {
            return;
        }
        String content = model.message;
        if (content.length() > mMaxDanmakuLength) {
            content = model.message.substring(0, Math.min(18, content.length())) + "...";
        }
        CommentDanmakuListModel.DanmakuModel mDanmukuModel = new CommentDanmakuListModel.DanmakuModel();
        mDanmukuModel.setContent(content);
        mDanmukuModel.setTime_offet(0);
        mDanmakuHelper.addDanmuku(mDanmukuModel, true);
    }

    /**
     * EventBus calls this on the main thread for each posted MessageHolder between registration in
     * onCreate and unregistration in onDestroy.
     */
    public void onEventMainThread(MessageHolder messageHolder) {
        addDanmaku(messageHolder.message);
    }
}
