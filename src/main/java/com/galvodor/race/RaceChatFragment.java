/*
 * Shows the chat room of one race, joined by room id through ConversationHelper, and sends what
 * the user types. It uses the hosting activity's input bar: edit text, send button and login
 * button. The list fills in four ways: history pages from onQuery are put in front of it; own
 * messages are appended at once with a pending status and updated when the send callback returns;
 * incoming chat messages arrive through EventBus and are delivered one at a time every 500 ms by
 * MessageQueue; race messages are passed on as RaceMessageEvent. The input stays disabled, and the
 * queue is not polled, until onInitSuccess. Soft keyboard callbacks restyle the send bar and shift
 * the window content.
 */
package com.galvodor.race;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.ralvador.event.FlagHolder;
import com.ralvador.core.AppCore;
import com.ralvador.core.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.chat.AVIMConversationClientCallback;
import com.ralvador.news.chat.ConversationHelper;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseMvpFragment;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.XLoadingHeadListView;
import com.ralvador.news.view.expression.SoftKeyBoardListener;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.galvodor.news.R;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.race.presenter.RaceChatPresenter;
import com.galvodor.race.contract.RaceChatContract;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@CreatePresenter(RaceChatPresenter.class)
public class RaceChatFragment extends BaseMvpFragment<RaceChatContract.IRaceChatView, RaceChatContract.Presenter> implements View.OnClickListener, XLoadingHeadListView.OnXListViewListener, RaceChatContract.IRaceChatView {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_KEY_ROOM_ID = "extra_key_room_id";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    private static final String tag = "MatchLiveChatFragment";
    /**
     * True while the list's scroll state is idle, set by the scroll listener. Queued messages only
     * follow the list to the bottom when this or a visibility check holds.
     */
    boolean mNeedScroll = true;
    private RecyclerView mListView;
    private View containerView;
    private GiftChatAdapter adapter;
    /**
     * Backing list handed to the adapter; the rest of the code reaches it through
     * adapter.getData().
     */
    private ArrayList<MessageModel> data = new ArrayList<>();
    private EditText mEditText;
    private ConversationHelper conversationHelper;
    private Rect mRect = new Rect();
    private Button loginBtn;
    private View mRootView;
    /**
     * Paces incoming chat messages. It is created in initView, polling starts in onInitSuccess,
     * and onDestroy clears it.
     */
    private MessageQueue shitQueue;
    private LinearLayout mEditContainer;
    /**
     * Kept current by onSoftKeyBoardChangeListener, which stays registered for the fragment's
     * lifetime; the one-shot styling listeners read it before they register.
     */
    private boolean isSoftShowing;
    private String mType;
    private String mRoomId;
    /**
     * Opens LoginActivity only when the input is disabled and the cached user is not logged in; in
     * every other case a tap just hides the button.
     */
    private View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!mEditText.isEnabled() && !AppUtils.isLoggedIn(UserDbHelper.getCachedUser(getActivity()))) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                SchemeRouter.startActivityWithRefer(getActivity(), intent, mScheme);
            } else {
                loginBtn.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Turns connection state into input bar state. onEnable is the last call made by
     * setSendEnable, so it decides the final visibility of the login button.
     */
    private MatchLiveChatListener listener = new MatchLiveChatListener() {
        @Override
        public void onShow(boolean visible) {
        }

        @Override
        public void onShowLogin(boolean show) {
            loginBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHint(String hint) {
            mEditText.setHint(hint);
        }

        @Override
        public void onEnable(boolean enable) {
            mEditText.setEnabled(enable);
            mSend.setEnabled(enable);
            if (enable) {
                loginBtn.setVisibility(View.GONE);
            } else {
                loginBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    private RelativeLayout mSendLayout;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener;
    private Button mSend;
    private ScrollSpeedLinearLayoutManger layoutManager;
    /**
     * Reacts only to the IME send action, and only with no key event (soft keyboard) or on key up,
     * so a hardware key does not send twice. It returns true for every send action, even when
     * nothing was sent.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
            boolean handled = false;
            if ((i == EditorInfo.IME_ACTION_SEND) && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                String content = mEditText.getText().toString();
                // When removing blank lines leaves nothing, the empty-message prompt below is
                // shown instead of sending.
                content = StringUtils.removeBlankLines(content);
                if (!NetworkUtils.isNetworkConnectedQuietly(getActivity())) {
                    PromptUtils.showPrompt(getActivity(), getString(R.string.communicating_failed));
                } else if (TextUtils.isEmpty(content)) {
                    PromptUtils.showPrompt(getActivity(), getString(R.string.chat_send_message_empty));
                } else {
                    sendMessage(content);
                    mEditText.setText("");
                }
                handled = true;
            }
            return handled;
        }
    };
    /**
     * Send button path. It checks the network before reading the text, while the editor action
     * path reads and cleans the text first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (!NetworkUtils.isNetworkConnectedQuietly(getActivity())) {
                PromptUtils.showPrompt(getActivity(), getString(R.string.communicating_failed));
            } else {
                String content = mEditText.getText().toString();
                content = StringUtils.removeBlankLines(content);
                if (TextUtils.isEmpty(content)) {
                    PromptUtils.showPrompt(getActivity(), getString(R.string.chat_send_message_empty));
                } else {

                    mListView.smoothScrollBy(1, 1000);
                    sendMessage(content);
                    mEditText.setText("");
                }
            }
        }
    };
    private float listEventX;
    private float listEventY;
    private SoftKeyBoardListener softKeyBoardListener;
    private int mKeyBoardHeight;
    /**
     * Tells a tap on the list from a scroll by comparing raw DOWN and UP positions. It returns
     * false, so the list still scrolls normally.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listEventX = event.getRawX();
                listEventY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // Tap threshold is under 10 px on each axis: down at (100,200) and up at (105,207)
                // counts as a tap, while up at (100,215) does not.
                if (Math.abs(listEventX - event.getRawX()) < 10 && Math.abs(listEventY - event.getRawY()) < 10) {
                    if (!mListView.isFocused()) {
                        mListView.requestFocus();
                        hideKeyBoardAndClearFocus();
                    }
                }
            }
            return false;
        }
    };
    private UserEntity user;
    private View.OnTouchListener sendLayoutOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    /**
     * Records whether the keyboard is up and its last reported height. It is registered once in
     * initRaceChatView and never removed.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            mKeyBoardHeight = height;
            isSoftShowing = true;
        }

        @Override
        public void keyBoardHide(int height) {
            isSoftShowing = false;
        }
    };
    /**
     * Callbacks from ConversationHelper. Most of them check isAdded() first, because getString and
     * getActivity need the fragment to be attached.
     */
    private AVIMConversationClientCallback clientCallback = new AVIMConversationClientCallback() {
        @Override
        public void onConnectionResume(AVIMClient client) {
            if (isAdded()) {
                listener.onShow(true);
            }

        }

        @Override
        public void onConnectionPaused(AVIMClient client) {
            // Shows the prompt only when the network is really down, not on every paused
            // connection.
            if (!NetworkUtils.isNetworkConnected(getActivity()) && isAdded()) {
                PromptUtils.showPrompt(getActivity(), getString(R.string.chat_unconnected));
            }
        }

        @Override
        public void onQuery(List<AVIMMessage> messages, AVIMException e) {
            if (isAdded()) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    listener.onShow(true);
                    if (messages != null && !messages.isEmpty()) {
                        ArrayList<MessageModel> models = new ArrayList<>();
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i) != null && !(messages.get(i) instanceof AVIMTypedMessage && (((AVIMTypedMessage) messages.get(i)).getMessageType() == 1))) {
                                MessageModel model = MessageModel.parse(messages.get(i));
                                if (!model.isRaceMessage()) {
                                    // This own-message check is case-sensitive and needs a
                                    // logged-in user; addData compares case-insensitively.
                                    int type = AppUtils.isLoggedIn(user) && user.getUsername().equals(model.userName) ? 0 : 1;
                                    model.setChat_type(type);
                                    model.setChat_room_type(1);
                                    models.add(model);
                                }
                            }
                        }
                        adapter.getData().addAll(0, models);
                        adapter.notifyDataSetChanged();
                        final ArrayList<MessageModel> finalModels = models;
                        // Runs after the new rows are laid out. It puts the last prepended item at
                        // the top edge: with 20 messages fetched, position 19 sits at the top and
                        // the message that was first before now shows just below it.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                int position = finalModels.size() - 1;
                                layoutManager.scrollToPositionWithOffset(position, 0);
                            }
                        });
                    } else if (!adapter.getData().isEmpty() && isVisible() && isAdded()) {
                        PromptUtils.showPrompt(getActivity(), getString(R.string.chat_no_more_message));
                    }

                }
            }
        }

        @Override
        public void onQueryForHead(List<AVIMMessage> messages, AVIMException e) {

        }

        // Connection is ready: the input is enabled, the first history page loads if the list is
        // empty, and queue polling starts.
        @Override
        public void onInitSuccess() {
            if (isAdded()) {
                listener.onHint(getString(R.string.chat_edit_hint));
                setSendEnable(true);
                if (adapter.getData().isEmpty()) {
                    onRefresh();
                }
                shitQueue.pollNext();
                listener.onShow(true);
            }
        }

        @Override
        public void onInitFailed() {
            listener.onHint("连接失败，请退出重进! ");
        }

        @Override
        public void onMemberNumber(int number) {
        }

        @Override
        public void onKickOffLine(AVIMClient client, int errorCode) {

        }

        // Both send results go to onSendCallback, which updates the matching pending message.
        @Override
        public void onSendSuccess(AVIMMessage message) {
            onSendCallback(message, true);
        }

        @Override
        public void onSendFailed(AVIMMessage message) {
            onSendCallback(message, false);
        }


    };

    /**
     * Puts room id and type in the arguments so that onCreate can read them back.
     */
    public static RaceChatFragment newInstance(String roomId, String type) {

        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_ROOM_ID, roomId);
        args.putString(EXTRA_KEY_TYPE, type);
        RaceChatFragment fragment = new RaceChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The queue callback appends the message with addData, which also sets its chat type. The list
     * then scrolls to the bottom only if the fragment is resumed and the last item was fully
     * visible, no item was fully visible (-1), or the list is idle.
     */
    private void initView(View view) {
        shitQueue = new MessageQueue(new OnQueuePollCallback() {

            @Override
            public void handleMessage(MessageModel message) {
                addData(message);
                adapter.notifyDataSetChanged();

                boolean isVisible = isResumed() &&
                        (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == -1|| mNeedScroll);
                if (isVisible) {
                    smoothToBottom();
                }
            }
        });
        containerView = view;
        initRaceChatView();
    }

    /**
     * Tapping the edit text with the keyboard down adds a one-shot listener: on show it restyles
     * the send bar, and on hide it restores the bar and removes itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edittext:
                if (!isSoftShowing()) {
                    mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                        @Override
                        public void keyBoardShow(final int height) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSendBarBg(true,height);
                                }
                            });
                        }

                        @Override
                        public void keyBoardHide(int height) {
                            setSendBarBg(false,height);
                            softKeyBoardListener.deleteListener(this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Only hides the soft keyboard, using the edit text's window token; focus is moved by the
     * callers.
     */
    private void hideKeyBoardAndClearFocus() {
        InputMethodManager service = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service != null) {
            service.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        // Pads the list bottom by the send layout's current height, which is 0 before that layout
        // has been measured.
        changeListViewPadding(mSendLayout.getHeight());
        super.onResume();
    }


    @Override
    public void onPause() {
        // Moving focus to the list takes it from the edit text, so the edit text's focus listener
        // hides the keyboard if it is showing.
        super.onPause();
        if (mListView != null) {
            mListView.requestFocus();
        }
    }

    /**
     * show=true gives the input bar an opaque white background and a grey hint and shifts the
     * window up 8 dp; show=false makes it transparent with a white hint and shifts the window back
     * to 0.
     */
    private void setSendBarBg(boolean show,int height) {

        if (show) {
            mEditText.setBackgroundResource(R.drawable.bg_live_bottom_input2);
            mEditText.setHintTextColor(Color.parseColor("#888888"));
            mEditContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            changeSendLayoutPadding(DensityUtils.dipToPx(getContext(), 8));

        } else {
            mEditText.setBackgroundResource(R.drawable.bg_live_bottom_input);
            mEditText.setHintTextColor(Color.parseColor("#FFFFFF"));
            mEditContainer.setBackgroundColor(Color.parseColor("#00000000"));
            changeSendLayoutPadding(0);

        }
    }

    /**
     * Registers with EventBus before super.onCreate; onDestroy unregisters. Events arrive at the
     * onEventMainThread methods on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getString(EXTRA_KEY_ROOM_ID);
            mType = getArguments().getString(EXTRA_KEY_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_race_chat, null);
        initView(view);

        return view;
    }

    /**
     * The list comes from the fragment's own view, but the input controls are looked up in the
     * activity. The input is disabled before openChat connects, and it stays disabled until
     * onInitSuccess enables it.
     */
    private void initRaceChatView() {
        mListView = containerView.findViewById(R.id.list_view);
        mEditText = (EditText) getActivity().findViewById(R.id.edittext);
        mRootView = getActivity().getWindow().getDecorView();
        mSend = getActivity().findViewById(R.id.send);
        loginBtn = getActivity().findViewById(R.id.login_btn);
        mSendLayout = getActivity().findViewById(R.id.send_layout);
        mEditContainer = getActivity().findViewById(R.id.layout);


        softKeyBoardListener = new SoftKeyBoardListener(getActivity());
        setSendEnable(false);
        adapter = new GiftChatAdapter(getActivity(), data, 2) {
            @Override
            public void onRefreshUnread(long unreadCount) {
            }

            @Override
            public void report(MessageModel model, int position) {
            }

        };
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, stops queued messages
                // from forcing a scroll.
                mNeedScroll = (newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        SwipeRefreshLayout swipeRefreshLayout = containerView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is disabled, so in the shown code history only loads through the
        // onRefresh call in onInitSuccess.
        swipeRefreshLayout.setEnabled(false);
        mSendLayout.setOnTouchListener(sendLayoutOnTouchListener);
        mListView.setOnTouchListener(onTouchListener);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.getGlobalVisibleRect(mRect);
            }
        }, 1000);
        mSend.setOnClickListener(onClickListener);
        mEditText.setOnEditorActionListener(onEditorActionListener);
        loginBtn.setOnClickListener(onLoginClickListener);
        // On gaining focus it adds the same one-shot styling listener as onClick does; on losing
        // focus it hides the keyboard if it is up.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!isSoftShowing()) {
                        mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                            @Override
                            public void keyBoardShow(final int height) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSendBarBg(true,height);
                                    }
                                });
                            }

                            @Override
                            public void keyBoardHide(int height) {
                                setSendBarBg(false,height);
                                softKeyBoardListener.deleteListener(this);
                            }
                        });
                    }
                } else {
                    if (isSoftShowing()) {
                        hideKeyBoardAndClearFocus();
                    }
                }
            }
        });
        mEditText.setOnClickListener(this);
        // The permanent state listener; the one-shot listeners above are added and removed around
        // it.
        softKeyBoardListener.setListener(onSoftKeyBoardChangeListener);
        openChat();
        setHasTopView();
    }

    /**
     * Releases the conversation and clears the queue's handler, which ends the poll chain;
     * messages still queued are never delivered.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (conversationHelper != null) {
            conversationHelper.release();
        }
        AppGlobals.AppConfig appConfig = null;
        appConfig.accessToken = null;
        shitQueue.clear();
        super.onDestroy();
    }

    /**
     * Asks for messages older than the oldest one shown. If the oldest timestamp is 1000 the query
     * uses 999; with an empty list it uses the current time minus 1 ms.
     */
    @Override
    public void onRefresh() {
        if (conversationHelper != null) {
            long time;
            if (adapter.getData().isEmpty()) {
                time = System.currentTimeMillis() - 1;
            } else {
                time = adapter.getData().get(0).timestamp - 1;
            }
            conversationHelper.queryMessages(time);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * onShowLogin(!enable) then onEnable(enable). Because onEnable runs second, the login button
     * ends up hidden when the input is enabled and visible when it is not.
     */
    private void setSendEnable(boolean enable) {
        if (listener != null) {
            listener.onShowLogin(!enable);
            listener.onEnable(enable);
        }
    }

    /**
     * Searches from the newest message for an own message (chat_type 0) whose timestamp equals the
     * returned message's local timestamp, then sets status 1 on success or 2 on failure. Status 0,
     * set in sendMessage, means pending. It stops at the first match, and a timestamp of 0 or an
     * empty list does nothing.
     */
    private void onSendCallback(AVIMMessage message, boolean success) {
        long timestamp = MessageModel.getLocalTimestamp(message);
        if (timestamp == 0 || adapter.getData() == null || adapter.getData().isEmpty()) {
            return;
        }
        if (!success) {
            MobclickAgent.onEvent(getActivity(), "publish_comment_failure");
        }
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {

            MessageModel m = adapter.getData().get(i);
            if (m.chat_type == 0 && m.timestamp == timestamp) {
                m.setSendStatus(success ? 1 : 2);
                m.setChat_room_type(1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void setHasTopView() {
        adapter.setHasTopView(false);
    }

    /**
     * A user who is not logged in joins under a fixed shared client id; a logged-in user joins
     * under their username.
     */
    private void openChat() {
        Logger2.log("答题111", "准备进入聊天室。。。。");
        user = AppUtils.getLoginUser(getActivity());
        String clientId;
        if (user == null) {
            clientId = "RALVADOR_ANDROID_PEER";
        } else {
            clientId = user.getUsername();
        }
        conversationHelper = new ConversationHelper(AppCore.getApplication(), clientCallback, mRoomId, clientId);
        listener.onHint(getString(R.string.chat_connecting));
    }

    /**
     * Adds the message to the list right away as pending, scrolls to it, then sends it. The
     * current-millis timestamp set here is the value onSendCallback matches against.
     */
    public void sendMessage(String message) {
        String width = AppUtils.getScreenWidth(getActivity());
        MessageModel model = new MessageModel(user, message, width);
        model.setTimestamp(System.currentTimeMillis());
        model.setChat_type(0);
        model.setSendStatus(0);
        model.setChat_room_type(1);
        // addData sets chat_type again from the username, replacing the 0 set above; with no user,
        // the message gets 1.
        addData(model);
        adapter.notifyDataSetChanged();
        mListView.post(new Runnable() {
            @Override
            public void run() {
                smoothToBottom();
            }
        });
        AVIMMessage msg = new AVIMMessage();
        msg.setContent(model.generateMessage());
        msg.setConversationId(mRoomId);
        conversationHelper.sendMessage(msg);
        Logger2.log(TAG, model.generateMessage());
    }

    /**
     * Own when the username matches the current user ignoring case, otherwise 1; with a null user
     * every message counts as from someone else.
     */
    private void addData(MessageModel model) {
        model.setChat_type(user != null && user.getUsername().equalsIgnoreCase(model.userName) ? 0 : 1);
        adapter.getData().add(model);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Accepts only items whose title equals this room id and that have content. It then sorts
     * them: a close message finishes the activity, ordinary chat goes through the paced queue, and
     * race messages are re-posted for other subscribers.
     */
    public void onEventMainThread(ConversationHelper.MessageItem messageItem) {
        Logger2.log("答题111", "收到条消息。。。。");
        if (messageItem != null && !TextUtils.isEmpty(messageItem.title) && messageItem.title.equals(mRoomId) && messageItem.message != null && messageItem.message.getContent() != null) {
            MessageModel model = MessageModel.parse(messageItem.message, 1);
            if (model.isCloseMessage()) {
                getActivity().finish();
            } else if (!model.isRaceMessage()) {
                model.setChat_room_type(1);
                shitQueue.enqueue(model);
            } else {
                Logger2.log("答题111", "收到条消息。。。。是答题消息");
                EventBus.getDefault().post(new RaceMessageEvent(model));
            }
        }
    }


    /**
     * Picks the scroll speed by distance. With 50 items and the last fully visible at 48 (48 ≥ 48)
     * it scrolls slowly; with the last at 30 it scrolls fast.
     */
    private void smoothToBottom() {
        if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 2) {
            layoutManager.setSpeedSlow();
        } else {
            layoutManager.setSpeedFast();
        }
        mListView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Other components can post this event to send text through the same path as typed input;
     * empty text is ignored.
     */
    public void onEventMainThread(SendTextEvent e) {
        if (!TextUtils.isEmpty(e.text))
            sendMessage(e.text);
    }

    /**
     * Reloads the current user on every event. A true flag releases the conversation, and nothing
     * in this code reconnects afterwards.
     */
    public void onEventMainThread(FlagHolder holder) {
        user = AppUtils.getLoginUser(getActivity());
        if (holder.flag) {
            conversationHelper.release();
            listener.onShow(false);
        }
    }

    /**
     * Shifts the whole window content up by the given pixels by scrolling the decor view; 0
     * restores it.
     */
    public void changeSendLayoutPadding(int padding) {
        this.mRootView.scrollTo(0, padding);
    }

    /**
     * Sets only the list's bottom padding; the other sides are set to 0.
     */
    public void changeListViewPadding(int padding) {
        this.mListView.setPadding(0, 0, 0, padding);
    }

    private boolean isSoftShowing() {
        return isSoftShowing;
    }

    /**
     * Lets connection events drive the input bar; the fragment's own listener field is the
     * implementation.
     */
    public interface MatchLiveChatListener {

        void onShow(boolean show);

        void onShowLogin(boolean show);

        void onHint(String hint);

        void onEnable(boolean enable);

    }

    /**
     * Carries race messages from this chat to other EventBus subscribers.
     */
    public static class RaceMessageEvent {
        public MessageModel model;

        public RaceMessageEvent(MessageModel model) {
            this.model = model;
        }
    }

    /**
     * Posted by other components to send text as chat.
     */
    public static class SendTextEvent {
        public String text;
    }

    public interface OnQueuePollCallback {
        void handleMessage(MessageModel message);
    }

    /**
     * FIFO buffer drained on the main looper. Enqueue and the poll runnable both run on the main
     * thread here.
     */
    private static class MessageQueue {
        private LinkedList<MessageModel> pendingMessages = new LinkedList<>();
        private Handler handler = new Handler(Looper.getMainLooper());
        private OnQueuePollCallback callback;

        public MessageQueue(OnQueuePollCallback callback) {
            this.callback = callback;
        }

        public void enqueue(MessageModel message) {
            pendingMessages.addLast(message);
        }

        public void clear() {
            handler.removeCallbacksAndMessages(null);
        }

        // Hands at most one queued message to the callback every 500 ms, rescheduling itself.
        public void pollNext() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Lang.isNotEmpty(pendingMessages)) {
                        MessageModel message = pendingMessages.getFirst();
                        callback.handleMessage(message);
                        pendingMessages.remove(message);
                    }
                    // Reschedules whether or not anything was delivered, so the chain runs until
                    // clear(). A burst of 5 messages takes about 2.5 s to show.
                    pollNext();
                }
            }, 500);
        }
    }
}
