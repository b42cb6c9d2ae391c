/*
 * Runs one live quiz round on screen. After a login check it posts a join request, and the reply
 * sets up either a video stream or background music with a pre-start clock, plus the chat
 * fragment. Question, answer, describe and result messages then arrive as EventBus events on the
 * main thread. A question shows after a number countdown, opens a 10-second answer window and
 * submits the pick. The answer message settles whether the player survives, by a right answer, an
 * all-wrong revival or a rebirth card. mCurrentQuestion, mIsLose, mIsRunning and the shared
 * RaceDataCenter carry state between these steps, and onDestroy sends a leave request.
 */
package com.galvodor.race;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.prompt.Prompt;
import com.ralvador.core.prompt.PromptManager;
import com.ralvador.core.view.CountDownTimer;
import com.ralvador.library.util.sound.SoundPlayer;
import com.ralvador.library.util.timer.ITimerListener;
import com.ralvador.library.util.timer.TickTask;
import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig.ApiUrls;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.IdParser;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.github.mzule.activityrouter.annotation.Router;
import com.galvodor.news.BaseMvpActivity;
import com.galvodor.race.presenter.RaceDetailPresenter;
import com.galvodor.race.contract.RaceDetailContract;
import com.galvodor.race.entity.DescribeEntity;
import com.galvodor.race.entity.OptionEntity;
import com.galvodor.race.entity.QuestionEntity2;
import com.galvodor.race.entity.RaceDetailEntity;
import com.galvodor.race.entity.RaceMemberEntity;
import com.galvodor.race.entity.RaceUserAliveEntity;
import com.galvodor.race.model.RaceEntryModel;
import com.galvodor.race.view.ExitAlertDialog;
import com.galvodor.race.view.LateAlertDialog;
import com.galvodor.race.view.RaceResultDialog;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The route has a cid placeholder, and onCreate reads the round id from the "cid" intent extra.
 * The presenter type comes from the annotation handled by the MVP base class.
 */
@Router("v1/race/:cid")
@CreatePresenter(RaceDetailPresenter.class)
public class RaceDetailActivity extends BaseMvpActivity<RaceDetailContract.IRaceDetailView, RaceDetailContract.Presenter> implements View.OnClickListener, ITimerListener, RaceDetailContract.IRaceDetailView {

    private static final String TAG = "RaceDetailActivity";
    /**
     * Sent as "cid" with every join, answer, leave and alive request. It is an empty string when
     * the extra is absent.
     */
    private String mCid;
    /**
     * Per-question answer countdown. It is null whenever none is running, because stopCountDown
     * always clears the reference after cancelling.
     */
    private CountDownTimer timer;
    private RaceQuestionView questionView;
    /**
     * Join reply, set in onEnterSuccess. The delayed runnables in onCountTimeFinished read it
     * without a null check, so they rely on the join having succeeded before any question arrives.
     */
    RaceEntryModel entryModel;
    /**
     * The question on screen. An answer message is applied only when its qid matches this
     * question's qid.
     */
    private QuestionEntity2 mCurrentQuestion;
    /**
     * Once set, submitAnswer sends nothing and refreshData is told the options are not selectable.
     * It is set by a late join, server code 300000, a failed submit, a wrong answer with no
     * revival, the exit dialog or the alive check.
     */
    private boolean mIsLose = false;
    private Timer mTimer; // 时间定时器
    /**
     * While true and the player has not lost, back press asks for confirmation. A result message
     * or the exit button clears it.
     */
    private boolean mIsRunning = true;


    // 时分控件
    private LinearLayout mTimeLayout;
    private TextView mTimeView;
    // 背景
    private SimpleDraweeView mBgView;
    private FrameLayout mGuideLayout;
    private RelativeLayout mSoundLayout;
    private TextView mGuideContentView;
    private RaceCountDownView mRaceCountDownView;
    private ImageView mMuteView;
    private TextView mGuideTextView;
    private boolean isMute;
    private RaceResultDialog mRaceResultDialog;
    /**
     * Height over width, used to choose the guide offset. 1920/1080 is exactly 16/9, so it is not
     * greater and gets 90dp, while 2160/1080 = 2.0 gets 80dp.
     */
    private float mScreenScale;
    private PLVideoTextureView mRaceVideoView;
    private RaceDataCenter mDataCenter = RaceDataCenter.getInstance();
    /**
     * Pre-start clock split from the join reply's countdown seconds. For example, 125 gives mMin 2
     * and mSecond 5, and computeTime then counts them down once a second.
     */
    private long mMin = 0;
    private long mSecond = 0;
    /**
     * Copied from canAnswer() in the join reply. It decides whether the guide opens automatically
     * and what the clock shows when it runs out.
     */
    private boolean mCanAns = false;
    private SoundPlayer mSoundPlayer;
    /**
     * Dim-screen lock, acquired in onResume and released in onPause, so the screen stays on only
     * while the round is visible.
     */
    private PowerManager.WakeLock mWakeLock;
    private RaceChatFragment mRaceChatFragment;
    private AnimationDrawable mMuteAnim;
    private CallStateListener mCallStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_activity_detail);

        Intent intent = getIntent();
        // The id is read before the login check, but only logged-in users get past it.
        mCid = Lang.getStringExtra(intent, "cid", "");  // 拿到cid
        // The join, answer and leave bodies all need the current user's id. Without a login the
        // activity finishes here, before any view, listener or EventBus registration is set up.
        if (!UserCenter.getInstance().isLoggedIn()) {
            Prompt.showToast("请先登录");
            LoginActivity.start(this);
            finish();
            return;
        }

        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep_screen_on_tag");

        mScreenScale = (float) ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The title bar gets 30dp of top padding from KitKat on and 12dp on older releases.
            findViewById(R.id.container_title_bar).setPadding(0, Lang.dip2px(30f), 0, 0);
        } else {
            findViewById(R.id.container_title_bar).setPadding(0, Lang.dip2px(12f), 0, 0);
        }

        findViewById(R.id.iv_back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed so the exit confirmation applies to it
                // too.
                RaceDetailActivity.this.onBackPressed();
            }
        });

        questionView = findViewById(R.id.qv_question);
        mTimeView = findViewById(R.id.pic_time);
        mGuideLayout = findViewById(R.id.guide_layout);
        mSoundLayout = findViewById(R.id.has_sound_layout);
        mTimeLayout = findViewById(R.id.time_layout);
        mBgView = findViewById(R.id.bg_view);
        mGuideContentView = findViewById(R.id.guide_content);
        mRaceCountDownView = findViewById(R.id.timer);

        mMuteView = ((ImageView) findViewById(R.id.mute));
        // The animation is the mute view's background, so it has to be read again whenever that
        // background is replaced, as closeMuteMusic does.
        mMuteAnim = (AnimationDrawable) mMuteView.getBackground();
        mGuideTextView = findViewById(R.id.guide);

        findViewById(R.id.mute_layout).setOnClickListener(this);
        mGuideTextView.setOnClickListener(this);
        // This close id comes from another module's R class, and onClick matches it the same way.
        findViewById(com.galvodor.news.R.id.close).setOnClickListener(this);

        mRaceVideoView = findViewById(R.id.race_video);
        mRaceVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);

        mSoundPlayer = new SoundPlayer();

        // Joining comes before EventBus registration, but room messages can only arrive once
        // onEnterSuccess has added the chat fragment.
        loadEntryInfo();

        // Registration lets onEventMainThread receive RaceMessageEvent on the main thread.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The callback is keyed by this activity and removed in onDestroy. Each card use refreshes
        // the remaining count and switches the icon to its used version.
        RaceCardCenter.getInstance().addCallback(this, new RaceCardCenter.OnCardUsedCallback() {
            @Override
            public void onCardUsed(int count) {
                TextView tvRebirthCount = findViewById(R.id.tv_rebirth_count);
                tvRebirthCount.setText("x " + count);
                ImageView ivRebirth = findViewById(R.id.iv_rebirth);
                ivRebirth.setImageResource(R.drawable.race_rebirth_icon_used);
            }
        });

        // The online-count refresher is keyed by this activity and the round id, and it is stopped
        // in onDestroy.
        OnlineNumCenter.getInstance().start(this, mCid, new OnlineNumCenter.OnOnlineNumRefreshCallback() {
            @Override
            public void onOnlineNumRefresh(int count) {
                TextView tvOnlineCount = findViewById(R.id.tv_online_num);
                tvOnlineCount.setText(count + "人在线");
            }
        });

        // 监听来电状态
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is only kept when a telephony service exists. onDestroy then detaches it
        // with LISTEN_NONE.
        if (telephonyManager != null) {
            mCallStateListener = new CallStateListener();
            telephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * java.util.Timer runs TickTask on its own background thread. It fires once right away and
     * then every 1000ms, which is why onTimer moves its work onto the UI thread.
     */
    private void initTimer() {
        mTimer = new Timer();
        TickTask tickTask = new TickTask(this);
        // 每1s 执行一次
        mTimer.schedule(tickTask, 0, 1000);
    }

    /**
     * Called twice per question: from the question message, with the answer not yet published, and
     * from the answer message, with it published. The first time clears any old pick, records the
     * question and starts the 10-second window. The second time shows the outcome and hides it
     * after 6 seconds.
     */
    private void showQuestion(QuestionEntity2 question) {
        // A countdown left from an earlier display would otherwise finish later and submit or hide
        // in the middle of this one.
        stopCountDown();
        mCurrentQuestion = question;
        mIsRunning = true;
        if (!mCurrentQuestion.isAnswerPublished()) {
            mCurrentQuestion.selectedOption = null;
            mDataCenter.addQuestion(mCurrentQuestion);
        }
        // !mIsLose tells the view whether picks are allowed. Each pick is submitted straight away,
        // and a null item is sent as "O".
        questionView.refreshData(question.toRaceDetail(), !mIsLose, new OnRaceSelectCallback() {
            @Override
            public void onSelect(RaceDetailEntity question, RaceMemberEntity item) {
                // 回调提交答案
                if (item == null) {
                    submitAnswer(mCurrentQuestion, null);
                } else {
                    submitAnswer(mCurrentQuestion, (OptionEntity) item);
                }
            }
        });

        if (question.isAnswerPublished()) {
            questionView.startTimerHide(6000);
        } else {
            startCountDown();
        }
        questionView.setVisibility(View.VISIBLE);
    }

    /**
     * An 11000ms window ticking every second. The view is set to 10 first so the initial tick does
     * not make the number jump.
     */
    private void startCountDown() {
        stopCountDown();
        questionView.setTimeRemainSeconds(10);
        timer = new CountDownTimer(1000 * 11, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int count) {
                Logger.log("Race", "" + millisUntilFinished);
                // Rounding absorbs timer drift. A tick at 9980ms gives round(9.98) = 10, and one
                // at 1020ms gives 1.
                int n = (int) Math.round(millisUntilFinished / 1000.0);
                questionView.setTimeRemainSeconds(n);
            }

            @Override
            public void onFinish() {
                questionView.setTimeRemainSeconds(0);
                stopCountDown();
                // The option still selected when time runs out is passed on. When it is null,
                // onCountTimeFinished submits an empty answer.
                onCountTimeFinished((OptionEntity) questionView.getSelected());
            }
        };
        timer.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Held only while visible. onPause releases it.
        mWakeLock.acquire();

        Logger.d("TAG", "WL===========onResume");

        if (mRaceVideoView != null) {
            mRaceVideoView.start();
        }

        if (mSoundPlayer != null) {
            // The same togglePlay call is made in onPause, so the pair stays balanced over each
            // pause and resume.
            mSoundPlayer.togglePlay();
            startMusicAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mWakeLock.release();

        if (mRaceVideoView != null) {
            mRaceVideoView.pause();
        }

        if (mSoundPlayer != null) {
            mSoundPlayer.togglePlay();
            stopMusicAnim();
        }

        Logger.d("TAG", "WL===========onPause");
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped first so no tick or countdown touches the views after
        // destruction.
        stopCountDown();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mCallStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
            }
            mCallStateListener = null;
        }
        EventBus.getDefault().unregister(this);
        RaceCardCenter.getInstance().removeCallback(this);
        OnlineNumCenter.getInstance().stop(this);

        // Tells the server this user left the round. The call returns silently when the user is no
        // longer logged in.
        exitRace();

        if (mRaceVideoView != null) {
            mRaceVideoView.stopPlayback();
        }

        Logger.d("TAG", "WL===========onDestroy");

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Confirmation is only needed while a question is running and the player is still in.
        // After a loss or a result, back exits directly.
        if (mIsRunning && !mIsLose) {
            ExitAlertDialog dialog = new ExitAlertDialog(this);
            dialog.show();
            dialog.setContent("答题中,如现在退出,将失去获奖资格")
                    .setConfirmButton("继续答题", null)
                    .setCancelButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving counts as losing. mIsRunning is cleared so nothing else
                            // treats the round as still in progress before finish.
                            mIsLose = true;
                            mIsRunning = false;
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the join reply's roomId with the "match" type. commitAllowingStateLoss keeps the
     * transaction from throwing when the join reply arrives after the activity has saved its
     * state.
     */
    private void addChatFragment(RaceEntryModel entryModel) {
        if (entryModel != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            mRaceChatFragment = RaceChatFragment.newInstance(entryModel.roomId, "match");
            fragmentTransaction.replace(R.id.container_chat, mRaceChatFragment);
            fragmentTransaction.show(mRaceChatFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Ringing pauses the music and idle resumes it. The off-hook state is not handled, so the
     * music stays paused through the call until the line goes idle.
     */
    private final class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    mSoundPlayer.resume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mSoundPlayer.pause();
                    break;
            }
        }
    }


    /**
     * Audio mode shows the background image, starts the music and the pre-start clock, and opens
     * the guide only when answering is allowed. Video mode only shows and starts the stream, so
     * mMin, mSecond and the tick timer are never set up there.
     */
    private void handleVideoData(RaceEntryModel entryModel) {
        if (entryModel != null) {
            if (!entryModel.isVideo()) {
                mRaceVideoView.setVisibility(View.GONE);
                mSoundLayout.setVisibility(View.VISIBLE);

                mBgView.setImageURI(AppUtils.parseUri(entryModel.getBgUrl()));
                mSoundPlayer.setDataSource(entryModel.getMusicUrl());
                mSoundPlayer.start();
                startMusicAnim();
                // A countdown of "125" seconds gives mMin = 2 and mSecond = 5, which onTimer first
                // shows as 02:05.
                long time = IdParser.parseLong(entryModel.getCountdown());
                mMin = time / 60;
                mSecond = time % 60;

                mCanAns = entryModel.canAnswer();

                mGuideContentView.setText(AppUtils.formatText(entryModel.getGuide()));
                initTimer();

                if (mCanAns) {
                    showGuide(mGuideTextView);
                }
            } else {
                mRaceVideoView.setVisibility(View.VISIBLE);
                mSoundLayout.setVisibility(View.GONE);

                // 播放视频
                mRaceVideoView.setVideoPath(entryModel.videoUrl);
                mRaceVideoView.start();
            }
        }
    }

    /**
     * When a pick was made, the select callback has already submitted it. Only a missing pick is
     * submitted here, and submitAnswer skips it if the player has lost. At 500ms the question is
     * hidden in video mode or switched to waiting in audio mode. At 2500ms a tip may show, in
     * audio mode only.
     */
    public void onCountTimeFinished(OptionEntity mSelectedOption) {
        if (mSelectedOption == null) {
            submitAnswer(mCurrentQuestion, null);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (entryModel.isVideo()) {
                    questionView.setVisibility(View.GONE);
                } else {
                    questionView.showWaiting();
                }
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (questionView.isNeedShowTip() && !entryModel.isVideo()) {
                    questionView.showTip();
                }
            }
        }, 2500);
    }

    /**
     * Posts the join request (method 1 is POST) behind a progress dialog. Success hands the reply
     * to onEnterSuccess and then closes the dialog. Any error closes the dialog, shows the server
     * message for a closed round and finishes the activity, so the screen never stays open without
     * a joined round.
     */
    private void loadEntryInfo() {
        final UserEntity userEntity = UserCenter.getInstance().getCurrentUser();
        // 请求加入比赛
        final Dialog progressDialog = PromptManager.showProgressDialog(this, "", false);
        Logger.d(TAG, "dialog show....");
        String url = ApiUrls.BASE_URL + "/app/kwas/join";
        String cacheKey = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> entiry = new HashMap<>();
        // onCreate has already ensured a login, so getCurrentUser is expected to return a user
        // here.
        entiry.put("uid", userEntity.getId() + "");
        entiry.put("cid", mCid);

        GsonRequest<RaceEntryModel> gsonRequest = new GsonRequest<RaceEntryModel>(1, url, RaceEntryModel.class, header, entiry, new Response.Listener<RaceEntryModel>() {
            @Override
            public void onResponse(RaceEntryModel response) {
                onEnterSuccess(response);
                Logger.d(TAG, "dialog dismiss....");
                PromptManager.dismissDialog(progressDialog);
            }
        }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "dialog dismiss....");
                PromptManager.dismissDialog(progressDialog);
                if (error instanceof DqdJson.RaceCloseException) {
                    Prompt.showToast(((DqdJson.RaceCloseException) error).getErrorMsg());
                }
                finish();
            }
        }, new DqdJson.RaceParser(RaceEntryModel.class));
        // Tagged with this activity's request tag, the same tag submitAnswer uses.
        HttpTools.getInstance().add(gsonRequest, cacheKey);
    }


    /**
     * Stores the reply for later checks, seeds the card count and resets the shared data center so
     * answers from an earlier round are not counted. A player who joined too late is marked lost
     * at once and only watches, with the late dialog explaining this.
     */
    public void onEnterSuccess(RaceEntryModel response) {
        entryModel = response;
        RaceCardCenter.getInstance().setCardCount(response.cardCount);
        RaceDataCenter.getInstance().reset();
        handleVideoData(response);
        addChatFragment(response);
        TextView tvRebirthCount = findViewById(R.id.tv_rebirth_count);
        findViewById(com.galvodor.news.R.id.iv_share);
        tvRebirthCount.setText("x " + response.cardCount);
        if (!response.canAnswer()) {
            mIsLose = true;
            LateAlertDialog dialog = new LateAlertDialog(this);
            dialog.show();
            dialog.setTitle("你迟到了").setContent("游戏已经开始，你已无法加入本场游戏。但仍然可以继续围观和讨论").setConfirmButton("邀请好友一起观看", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Posts the leave request and ignores its reply and any error. It runs from onDestroy, so the
     * page closes without waiting for it.
     */
    private void exitRace() {
        // 请求退出比赛
        if (!UserCenter.getInstance().isLoggedIn()) {
            return;
        }
        final UserEntity userEntity = UserCenter.getInstance().getCurrentUser();
        String url = ApiUrls.BASE_URL + "/app/kwas/leave";
        Map<String, String> header = getHeader();
        Map<String, String> entiry = new HashMap<>();
        entiry.put("uid", userEntity.getId() + "");
        entiry.put("cid", mCid);

        GsonRequest<String> gsonRequest = new GsonRequest<>(1, url, String.class, header, entiry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleLeaveResponse(response);
            }

            private void handleLeaveResponse(String response) {

            }
        }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new DqdJson.DefaultParser(String.class));
        HttpTools.getInstance().add(gsonRequest, "unique-tt");
    }

    /**
     * Nothing is sent once the player has lost. qid carries the question number, not its qid, and
     * no pick is sent as "O". The pick is written to selectedOption only after the request is
     * answered, so the answer message judges the question by what the server received.
     */
    private void submitAnswer(final QuestionEntity2 questionEntity, final OptionEntity optionEntity) {
        if (mIsLose) {
            return;
        }

        // 请求提交答案
        final UserEntity userEntity = UserCenter.getInstance().getCurrentUser();
        String url = ApiUrls.BASE_URL + "/app/kwas/answer";
        String cacheKey = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> entiry = new HashMap<>();
        entiry.put("uid", userEntity.getId() + "");
        entiry.put("cid", mCid);
        entiry.put("qid", questionEntity.number + "");
        String ans = optionEntity == null ? "O" : optionEntity.item;
        entiry.put("ans", ans);
        Logger.log("Race答题", "提交答案：" + questionEntity.number + ", " + ans);
        GsonRequest<String> gsonRequest = new GsonRequest<>(1, url, String.class, header, entiry, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleAnswerResponse(response);
            }

            private void handleAnswerResponse(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // A code of 0, or no code at all, counts as accepted. Any other code shows the
                    // server message if present, and 300000 also marks the player lost.
                    if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getInteger("code") != 0) {
                        if (jsonObject.getInteger("code") == 300000) {
                            mIsLose = true;
                        }
                        if (jsonObject.containsKey("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                            ToastUtils.show(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This still runs after a non-zero code or unreadable JSON. Only the error
                // listener leaves the pick unrecorded.
                questionEntity.selectedOption = optionEntity;
            }
        }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                // A failed submit ends the round for this player, and the server message is shown
                // if present, otherwise a generic one.
                mIsLose = true;
                String message = "提交答案出错";
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    message = entity.getMessage();
                }
                Prompt.showErrorToast(message);
            }
        }, new DqdJson.DefaultParser(String.class));
        HttpTools.getInstance().add(gsonRequest, cacheKey);
    }

    /**
     * Every message first closes the pre-start clock, the guide, the result panel and the winner
     * dialog. The type then picks one of four branches, and unknown types change nothing more.
     */
    public void onEventMainThread(RaceChatFragment.RaceMessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        final MessageModel messageModel = messageEvent.model;
        if (messageModel == null) {
            return;
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimeLayout.getVisibility() == View.VISIBLE) {
            mTimeLayout.setVisibility(View.INVISIBLE);
        }
        if (mGuideTextView.getVisibility() == View.VISIBLE) {
            mGuideTextView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.container_result).setVisibility(View.GONE);
        if (mRaceResultDialog != null && mRaceResultDialog.isShowing()) {
            mRaceResultDialog.cancel();
        }
        if (mGuideLayout.getVisibility() == View.VISIBLE) {
            mGuideLayout.setVisibility(View.GONE);
        }


        if (TextUtils.equals("question", messageModel.getMessage_type())) {
            // A new question is built from the message. get(0) to get(2) expect at least three
            // entries in the answer list.
            final QuestionEntity2 question = new QuestionEntity2();
            question.answerPublished = false;
            question.qid = messageModel.getQid();
            question.number = Lang.toInt(messageModel.getQ_number());
            question.title = messageModel.getQuestion();
            question.periodId = messageModel.getPeriod_id();
            question.options = new ArrayList<>();

            OptionEntity item0 = new OptionEntity();
            item0.item = messageModel.getAnswer_list().get(0).getItem();
            item0.option = messageModel.getAnswer_list().get(0).getOption();
            question.options.add(item0);

            OptionEntity item1 = new OptionEntity();
            item1.item = messageModel.getAnswer_list().get(1).getItem();
            item1.option = messageModel.getAnswer_list().get(1).getOption();
            question.options.add(item1);

            OptionEntity option2 = new OptionEntity();
            option2.item = messageModel.getAnswer_list().get(2).getItem();
            option2.option = messageModel.getAnswer_list().get(2).getOption();
            question.options.add(option2);

            Logger.log("Race答题", "收到问题：" + AppUtils.toJson(question));

            // The number countdown runs first. The question appears only once it finishes.
            mRaceCountDownView.setNumber(question.number, new RaceCountDownView.OnTimerCountListener() {
                @Override
                public void onTimerDown() {
                    showQuestion(question);
                }
            });
        } else if (TextUtils.equals("answer", messageModel.getMessage_type())) {
            // An answer is ignored when no question is on screen or when its qid differs from the
            // current one.
            if (mCurrentQuestion == null) {
                Logger.d("Race答题", "下发答案了，但当前题为null");
                return;
            }
            if (!TextUtils.equals(mCurrentQuestion.qid, messageModel.getQid())) {
                Logger.d("Race答题", "乱了，题目是" + mCurrentQuestion.qid + ", 答案对应的题目是" + messageModel.getQid());
                return;
            }
            mCurrentQuestion.alive = messageModel.is_alive();
            mCurrentQuestion.answerPublished = true;
            RaceDataCenter.questionTotal = Lang.parseInt(messageModel.getQ_total(), 12);
            boolean isLost;
            // The answer is right when the recorded pick's item equals the published answer item.
            if (mCurrentQuestion.selectedOption != null && mCurrentQuestion.selectedOption.item.equals(messageModel.getAnswer())) {
                mCurrentQuestion.right = true;
                mDataCenter.recordAnswer(true);
                isLost = false;
                mCurrentQuestion.tip = "";
            } else {
                mCurrentQuestion.right = false;

                // 本题全员答错，自动复活
                if (mCurrentQuestion.alive == 1 && !mIsLose) {
                    mDataCenter.recordAnswer(true);
                    isLost = false;
                } else if (RaceCardCenter.getInstance().canUseCard() && !mIsLose) {
                    // 有复活卡，走这里
                    RaceCardCenter.getInstance().useCard();
                    mCurrentQuestion.tip = "复活卡帮您复活，请继续答题吧！";
                    Prompt.showToast(mCurrentQuestion.tip);
                    mDataCenter.recordAnswer(true);
                    isLost = false;
                } else {
                    // 没有复活卡，本场出局
                    mCurrentQuestion.tip = "好可惜答错了，下次继续努力哦~";
                    // The miss toast shows only to someone who was still in. The all-wrong notice
                    // still shows when alive is 1 but the player had already lost.
                    if (!mIsLose) {
                        Prompt.showToast(mCurrentQuestion.tip);
                    }
                    if (mCurrentQuestion.alive == 1) {
                        ToastUtils.show("本题玩家全部答错，自动复活开始下一题");
                    }
                    isLost = true;
                    mDataCenter.recordAnswer(false);
                }
            }

            // Percentages and display text are copied by index, so the message's answer order has
            // to match the order used when the question was built.
            mCurrentQuestion.options.get(0).percent = Lang.toInt(messageModel.getAnswer_list().get(0).getPercent());
            mCurrentQuestion.options.get(1).percent = Lang.toInt(messageModel.getAnswer_list().get(1).getPercent());
            mCurrentQuestion.options.get(2).percent = Lang.toInt(messageModel.getAnswer_list().get(2).getPercent());

            mCurrentQuestion.options.get(0).display = messageModel.getAnswer_list().get(0).getDisplay();
            mCurrentQuestion.options.get(1).display = messageModel.getAnswer_list().get(1).getDisplay();
            mCurrentQuestion.options.get(2).display = messageModel.getAnswer_list().get(2).getDisplay();

            // The selected and correct flags are set so the second showQuestion call can draw the
            // pick against the answer.
            for (int i = 0; i < mCurrentQuestion.options.size(); i++) {
                if (mCurrentQuestion.selectedOption != null && mCurrentQuestion.options.get(i).item.equals(mCurrentQuestion.selectedOption.item)) {
                    mCurrentQuestion.options.get(i).selected = true;
                }
                if (mCurrentQuestion.options.get(i).item.equals(messageModel.getAnswer())) {
                    mCurrentQuestion.options.get(i).correct = true;
                }
            }
            Logger.log("Race答题", "收到答案：" + AppUtils.toJson(mCurrentQuestion));
            // mIsLose takes this question's outcome before the question is shown again, so
            // refreshData gets the updated selectable flag.
            mIsLose = isLost;
            showQuestion(mCurrentQuestion);
        } else if (TextUtils.equals("result", messageModel.getMessage_type())) {
            // The round is over, so back no longer asks for confirmation. When is_proving is 1,
            // the server's alive state is checked before anything is shown.
            mIsRunning = false;
            if (messageModel.is_proving() == 1) {
                // 需要校验时，先请求服务端确认是否仍在局中
                requestAlive(messageModel);
            } else {
                showResult(messageModel);
            }
        } else if ("describe".equals(messageModel.getMessage_type())) {
            DescribeEntity describeEntity0 = new DescribeEntity();
            describeEntity0.waitWord = messageModel.getWait_word();
            describeEntity0.answerResult = messageModel.getAnswer_result();
            describeEntity0.answerDescribe = messageModel.getAnswer_describe();
            // The view is shown whatever the return value. Only a true return schedules the hide
            // after 10 seconds, and the hide happens only if the view still reports a tip is
            // needed.
            boolean status = questionView.startShowTip(describeEntity0.toRaceText());
            questionView.setVisibility(View.VISIBLE);
            if (status) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (questionView.isNeedShowTip()) {
                            questionView.setVisibility(View.GONE);
                        }
                    }
                }, 10000);
            }
        }
    }

    /**
     * Showtype 1 shows the all-right panel for a perfect run and the winner list otherwise.
     * Showtype 2 shows the panel, which appears only for a perfect run, then swaps to the winner
     * list after 5 seconds unless the activity is finishing. Other showtypes show nothing.
     */
    private void showResult(final MessageModel messageModel) {
        if (messageModel.getShowtype() == 1) {
            if (mDataCenter.isAllRight()) {
                showAllRight(messageModel);
            } else {
                showWinnerList(messageModel);
            }
        } else if (messageModel.getShowtype() == 2) {
            showAllRight(messageModel);

            // 延迟5秒弹玩家列表框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        findViewById(R.id.container_result).setVisibility(View.GONE);
                        showWinnerList(messageModel);
                    }
                }
            }, 5000);
        }
    }


    /**
     * For a perfect run with a non-empty list, the user is placed first with the first winner's
     * amount. Any equal entry is removed first so the user does not appear twice, which relies on
     * RaceEntity's equals.
     */
    private void showWinnerList(final MessageModel messageModel) {
        findViewById(R.id.container_result).setVisibility(View.GONE);
        List<MessageModel.RaceEntity> answerYesList = messageModel.getAnswer_yes_list();
        if (Lang.isNotEmpty(answerYesList) && mDataCenter.isAllRight()) {
            // 全部答对时把自己排在获奖列表首位
            MessageModel.RaceEntity selfEntity = new MessageModel.RaceEntity();
            UserEntity userEntity = UserCenter.getInstance().getCurrentUser();
            selfEntity.setAvatar(userEntity.getAvatar());
            selfEntity.setUsername(userEntity.getUsername());
            selfEntity.setAmount(answerYesList.get(0).getAmount());
            if (answerYesList.contains(selfEntity)) {
                answerYesList.remove(selfEntity);
            }
            answerYesList.add(0, selfEntity);
        }
        mRaceResultDialog = new RaceResultDialog(RaceDetailActivity.this, answerYesList) {
            @Override
            public void onCancel(DialogInterface dialog) {

            }

            @Override
            public void onItemClicked(View view, String choiceName, int choiceId) {
            }
        };
        // The dialog is shown before setTitle is called, and the title comes from last_total.
        mRaceResultDialog.show();
        mRaceResultDialog.setTitle(messageModel.getLast_total());

    }

    /**
     * The mute area switches between muted and playing. The guide text reopens the guide, and
     * close hides it.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.mute_layout:
                if (isMute) {
                    closeMuteMusic();
                } else {
                    muteMusic();
                }
                break;
            case R.id.guide:
                showGuide(view);
                break;
            case com.galvodor.news.R.id.close:
                mGuideLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Posting waits for layout so the view's window position is valid. The offset is 80dp on
     * screens taller than 16:9 and 90dp otherwise.
     */
    private void showGuide(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mScreenScale > 16f / 9f) {
                    setViewLocation(view, 80);
                } else {
                    setViewLocation(view, 90);
                }
                mGuideLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Unmuting restores full volume and puts the animated background back. mMuteAnim must then be
     * read again, because the old drawable is no longer on the view.
     */
    private void closeMuteMusic() {
        if (mSoundPlayer != null) {
            mSoundPlayer.setVolume(1f, 1f);
            mMuteView.setBackgroundResource(R.drawable.race_music_anima);
            mMuteAnim = (AnimationDrawable) mMuteView.getBackground();
            isMute = false;
            startMusicAnim();
        }
    }

    /**
     * Muting sets the volume to 0 rather than pausing, so playback keeps its position. The static
     * off icon replaces the animation.
     */
    private void muteMusic() {
        if (mSoundPlayer != null) {
            mSoundPlayer.setVolume(0f, 0f);
            isMute = true;
            mMuteView.setBackgroundResource(R.drawable.icon_live_top_music_off);
            stopMusicAnim();
        }
    }

    /**
     * The margin is the view's window y plus the dp offset in pixels. For y = 600 and 80dp at
     * density 3, it gives 600 + 240 = 840.
     */
    private void setViewLocation(View view, int offsetDp) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGuideLayout.getLayoutParams();
        p.topMargin = location[1] + DensityUtils.dip2px(this, offsetDp);
    }

    /**
     * When the data center reports the round over, mIsRunning is cleared. The panel and its close
     * handler are set only for a perfect run, with the cup text rendered as HTML.
     */
    private void showAllRight(final MessageModel messageModel) {
        if (mDataCenter.isOver()) {
            mIsRunning = false;
        }
        if (mDataCenter.isAllRight()) {
            findViewById(R.id.iv_all_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.container_result).setVisibility(View.GONE);
                }
            });
            findViewById(R.id.container_result).setVisibility(View.VISIBLE);
            TextView resultTextView = findViewById(R.id.tv_result);
            resultTextView.setText(Html.fromHtml(messageModel.getCupword()));
        }
    }

    /**
     * Stopping playback and releasing the sound player here takes effect as soon as the page
     * starts closing, without waiting for onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (mRaceVideoView != null) {
            mRaceVideoView.stopPlayback();
        }

        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            stopMusicAnim();
        }

    }

    /**
     * Each tick shows the current value first and then counts down, so the clock stops on the tick
     * that shows 00:00. From 02:05 that is 126 ticks. At the end it hides the clock and guide when
     * answering is not allowed, and otherwise shows the start-soon text in 36sp.
     */
    @Override
    public void onTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTimeView != null) {
                    final String m = mMin < 10 ? "0" + mMin : String.valueOf(mMin);
                    final String s = mSecond < 10 ? "0" + mSecond : String.valueOf(mSecond);
                    timeLayoutShow(View.VISIBLE);
                    mTimeView.setText(MessageFormat.format("{0}:{1}", m, s));
                    computeTime();
                    if (mMin < 0 && mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        if (!mCanAns) {
                            timeLayoutShow(View.INVISIBLE);
                            mGuideLayout.setVisibility(View.GONE);
                        } else {
                            timeLayoutShow(View.VISIBLE);
                            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                            mTimeView.setText("马上开始");
                        }
                    }
                }
            }
        });

    }

    private void timeLayoutShow(int visibility) {
        mTimeLayout.setVisibility(visibility);
        mGuideTextView.setVisibility(visibility);
    }

    /**
     * The borrow turns 1:00 into 0:59. At 0:00 it gives mMin = -1, which onTimer uses as the
     * signal to stop.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                Logger.d("TAG", ">>>&&&>>>结束了");
            }
        }
    }

    private void startMusicAnim() {
        if (mMuteAnim != null && !mMuteAnim.isRunning()) {
            mMuteAnim.start();
        }
    }

    private void stopMusicAnim() {
        if (mMuteAnim != null && mMuteAnim.isRunning()) {
            mMuteAnim.stop();
        }
    }

    /**
     * Posts the alive check, using the question number as qid. Whether it succeeds or fails,
     * showResult runs afterwards, so the result always appears.
     */
    private void requestAlive(final MessageModel messageModel) {
        String url = ApiUrls.BASE_URL + "/app/kwas/alive";
        Map<String, String> entiry = new HashMap<>();
        entiry.put("uid", UserCenter.getInstance().getCurrentUser().getId() + "");
        entiry.put("cid", mCid);
        entiry.put("qid", messageModel.getQ_number());

        addRequest(new GsonRequest<>(1, url, RaceUserAliveEntity.class, getHeader(), entiry, new Response.Listener<RaceUserAliveEntity>() {
            @Override
            public void onResponse(RaceUserAliveEntity response) {
                handleAliveResponse(response);
            }

            private void handleAliveResponse(final RaceUserAliveEntity response) {
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    RaceUserAliveEntity.Data data = response.getData();
                    // The local state is compared with the server's alive value, where 1 means
                    // still in. For example, mIsLose false (local 1) against server 0 sets mIsLose
                    // and marks the data center as lost before the result is shown.
                    if ((!mIsLose ? 1 : 0) != data.getAlive()) {
                        mIsLose = data.getAlive() != 1;
                        if (mIsLose) {
                            mDataCenter.setLose();
                        }
                    }
                }
                showResult(messageModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showResult(messageModel);
            }
        }));
    }
}
