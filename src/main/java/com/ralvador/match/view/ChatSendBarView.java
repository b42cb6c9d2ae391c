/*
 * Bottom input bar of a match chat room: it wires the gift and sound icons found after inflation
 * and reports their clicks through a ChatRoomListener as stat URLs. setChatStateModel must run
 * before any click, since it supplies the listener, the match id that keys the per-match sound
 * preference, and whether the caller is an anchor. A gift click checks login and reports the
 * click. It then either shows a rejection prompt when closure is set, or opens the GiftSelectView
 * and the one-time gift dialog. A sound click flips the stored per-match sound flag and swaps the
 * icon to match.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvador.match.R;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.VoicePlayer;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChatSendBarView extends FrameLayout implements View.OnClickListener {

    private Button mSendBtn;

    private Context mContext;
    private ImageView mRightGiftView;
    public static final String TYPE_NORMAL = "normal";
    private ImageView mExpression;
    private GiftSelectView mGiftSelectView;
    /**
     * Kept so a listener set before inflation can still reach the GiftSelectView; the gift click
     * also calls it directly with true.
     */
    private GiftSelectView.OnGiftUiVisibilityChangedListener mOnGiftUiVisiblitityChangedListener;

    /**
     * When true, gift clicks end in a rejection prompt instead of opening the gift panel; set
     * through setClosure.
     */
    private boolean mClosure = false;
    private ChatRoomListener listener;
    private boolean mFromAnchor;
    private ImageView mRightSound;
    private LinearLayout mRightGiftLayout;
    /**
     * Parsed from the string id in setChatStateModel and used as the key for the per-match sound
     * open/closed preference.
     */
    private long mMatchId;

    public void setOnGiftUiVisibilityChangedListener(
            GiftSelectView.OnGiftUiVisibilityChangedListener listener) {
        mOnGiftUiVisiblitityChangedListener = listener;
        if (mGiftSelectView != null) {
            mGiftSelectView.setOnGiftUiVisibilityChangedListener(mOnGiftUiVisiblitityChangedListener);
        }
    }

    public ChatSendBarView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // Kept for preference lookups, prompts and starting the login screen; child views are
        // looked up later in onFinishInflate.
        mContext = context;

    }

    public ChatSendBarView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRightGiftLayout = findViewById(R.id.git_right_layout);
        mRightSound = findViewById(R.id.sound_right_view);
        mRightGiftView = findViewById(R.id.gift_right_view);
        mSendBtn = findViewById(R.id.send);
        mExpression = findViewById(R.id.expression);
        mGiftSelectView = findViewById(R.id.gift_select_view);
        // Only the gift and sound icons route clicks to onClick; send and expression are exposed
        // through getters for the owner to wire.
        mRightGiftView.setOnClickListener(this);
        mRightSound.setOnClickListener(this);
    }

    public Button getSendBtn() {
        return mSendBtn;
    }

    public ImageView getExpression() {
        return mExpression;
    }

    public GiftSelectView getGiftSelectView() {
        return mGiftSelectView;
    }

    public void setChatStateModel(ChatRoomStateModel state, String matchId, ChatRoomListener mListener, boolean fromAnchor) {
        listener = mListener;
        mFromAnchor = fromAnchor;
        // The id is parsed before initSoundState because that method reads it to pick the icon.
        mMatchId = Lang.parseLong(matchId);
        initSoundState();
        // Both right-side icons share one visibility: they are shown only for a non-null state
        // whose flag is true.
        if (state != null && state.state) {
            mRightSound.setVisibility(View.VISIBLE);
            mRightGiftView.setVisibility(View.VISIBLE);
        } else {
            mRightSound.setVisibility(View.GONE);
            mRightGiftView.setVisibility(View.GONE);
        }
    }

    public void initSoundState() {
        // The icon mirrors the stored flag, so calling this after the flag changes elsewhere
        // brings the icon back in line.
        if (AppUtils.isMatchSoundClosed(mContext, mMatchId)) {
            mRightSound.setImageResource(R.drawable.icon_sound_close_bitmap);
        } else {
            mRightSound.setImageResource(R.drawable.icon_sound_open_bitmap);
        }
    }

    public ImageView getRightSound() {
        return mRightSound;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Each early return calls onClickEventExit first, so every enter call is matched by an
        // exit call.
        if (v.getId() == R.id.gift_right_view) {
            if (!AppUtils.isLogin(mContext)) {
                showLogin();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The report goes out before the closure check, so a rejected gift click is still
            // reported.
            listener.onReport(getReportUrl("chatroom_gift_button") + "&conv=");
            if (mClosure) {
                PromptUtils.showPrompt(mContext, mContext.getString(R.string.chat_reject));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mGiftSelectView.setVisibility(View.VISIBLE);
            mOnGiftUiVisiblitityChangedListener.onGiftUiVisibilityChanged(true);
            showFirstGiftDialog();

        } else if (v.getId() == R.id.sound_right_view) {
            // The branch follows the stored flag, not the icon; for example, with sound open, the
            // icon becomes closed, is_open=0 is reported and closeSound stores the closed state.
            if (!AppUtils.isMatchSoundClosed(mContext, mMatchId)) {
                PromptUtils.showPromptResource(mContext.getString(R.string.close_sound));
                mRightSound.setImageResource(R.drawable.icon_sound_close_bitmap);
                listener.onReport(getReportUrl("chatroom_audio_close_button") + "&is_open=" + "0" + "&conv=");
                closeSound();
            } else {
                PromptUtils.showPromptResource(mContext.getString(R.string.open_sound));
                mRightSound.setImageResource(R.drawable.icon_sound_open_bitmap);
                listener.onReport(getReportUrl("chatroom_audio_close_button") + "&is_open=" + "1" + "&conv=");
                openSound();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void openSound() {
        AppSharePreferences.openMatchSound(mContext, mMatchId);
    }

    public void closeSound() {
        AppSharePreferences.closeMatchSound(mContext, mMatchId);
        // Closing also pauses the shared voice player, while openSound only updates the preference
        // and resumes nothing.
        VoicePlayer.getInstance(mContext).pause();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the gift icon changes its enabled state here; the bar and its other children keep
        // theirs.
        mRightGiftView.setEnabled(enabled);
    }

    private void showLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("jump_when_success", false);
        mContext.startActivity(intent);
    }

    public interface ChatRoomListener {
        void onReport(String url);
    }

    private void showFirstGiftDialog() {
        // Shown only while the stored first-time flag is set and never for anchors; the flag is
        // cleared right after showing, and the cancel callback does nothing.
        if (AppSharePreferences.isFirstGiftDialog(mContext) && !mFromAnchor) {
            ChatGiftDialog dialog = new ChatGiftDialog(mContext, new ChatGiftDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View v) {

                }
            });
            dialog.show();
            AppSharePreferences.setFirstGiftDialog(mContext, false);
        }
    }

    /**
     * While the gift UI is up, the expression and send controls are hidden. The right gift layout
     * is hidden whether showing is true or false.
     */
    public void giftUiShow(boolean showing) {
        mExpression.setVisibility(showing ? GONE : VISIBLE);
        mSendBtn.setVisibility(showing ? GONE : VISIBLE);
        mRightGiftLayout.setVisibility(View.GONE);
    }

    private String getReportUrl(String type) {
        // For example, type chatroom_gift_button yields statHost followed by
        // 200?type=chatroom_gift_button, to which callers append further query parameters.
        return AppGlobals.ApiUrls.statHost + "200?type=" + type;
    }

    public void setClosure(boolean closure) {
        mClosure = closure;
    }

}
