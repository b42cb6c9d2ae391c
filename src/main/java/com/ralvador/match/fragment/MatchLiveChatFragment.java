/*
 * Runs the chat tab of a match page: once the activity is created it asks the server for the room
 * state, then either shows a room picker or opens a ChatClient for the room, and routes received,
 * sent and history messages into both the RecyclerView list and the danmaku layer. mChatRoomState,
 * mChatClient, mUser and mClientId are shared by the send, gift and reconnect paths, so openChat
 * may only run after a room state has arrived, and it recreates the client whenever the logged-in
 * identity changes. With the gift flag set, the send bar's gift panel loads gifts once and the
 * balance on each opening, and each gift sent is charged by the server and shown as a floating
 * icon. The host activity drives bottom padding, full-screen hiding, back handling and shutdown
 * through the public methods.
 */
package com.ralvador.match.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationMemberCountCallback;
import com.galvodor.news.view.ChatRoomView;
import com.ralvador.core.service.AppService;
import com.ralvador.event.NameHolder;
import com.ralvador.event.ResetBalanceEvent;
import com.ralvador.match.R;
import com.ralvador.match.RechargeActivity;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.view.ChatDoyenView;
import com.ralvador.match.view.ChatSendBarView;
import com.ralvador.match.view.GiftSelectView;
import com.ralvador.match.view.MatchLiveDanmakuView;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.chat.im.ChatClient;
import com.ralvador.news.chat.im.ConnectionCallback;
import com.ralvador.news.chat.im.DqdImChatClient;
import com.ralvador.news.chat.im.LeanCloudChatClient;
import com.ralvador.news.chat.im.MessageCallback;
import com.ralvador.news.chat.im.QueryCallback;
import com.ralvador.news.chat.im.SendCallback;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.GiftEntity;
import com.ralvador.news.entity.GiftPackageEntity;
import com.ralvador.news.entity.RechargeEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.ChatRoomModel;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.GiftDialog;
import com.ralvador.news.view.GiftFloatView;
import com.ralvador.news.view.danmaku.CommentDanmakuListModel;
import com.ralvador.usercenter.ui.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 比赛页的畅聊标签：relateId为比赛（或节目）id，from为match、anchor或program，chatType为
 * live_chat（系统畅聊）、manual_chat（人工畅聊）或chat（观赛畅聊）。先向服务器要聊天室
 * （ChatRoomStateModel，有多个时先让用户选），再由ChatClient（source_type为1时走自营IM，否则LeanCloud）
 * 进入聊天室收发消息；消息同时进弹幕层。带gift参数的页面（观赛畅聊）可以送礼物，礼物从余额里扣。
 */
public class MatchLiveChatFragment extends BaseFragment implements TournamentDetailActivity.TournamentFragmentInterface {

    /** 未登录时进入聊天室用的client id */
    private static final String CLIENT_ID_GUEST = "RALVADOR_ANDROID_PEER";

    /**
     * Copied from the arguments in onCreate; mFrom and mRelateId form the paths of the room and
     * gift requests.
     */
    private String mRelateId;
    private String mFrom;
    private String mChatType;
    private boolean mFromAnchor;
    private boolean mGift;
    /**
     * How far the header above can still collapse; the view's bottom padding is this plus an
     * offset, floored at zero.
     */
    private int mCollapsingHeight;
    private int mPadding;

    /**
     * Null until requestChatRoom succeeds; openChat, the connection callback and showOnlineCount
     * read it directly, so they may only run after that response is stored.
     */
    private ChatRoomStateModel mChatRoomState;
    private ChatClient mChatClient;
    /**
     * Logged-in user captured in openChat; null for guests, which makes sendMessage return without
     * sending and isOwnMessage false.
     */
    private UserEntity mUser;
    /**
     * Identity the current client connected with, compared in onResume to detect a login or
     * logout.
     */
    private String mClientId;

    private ChatDoyenView mDoyenView;
    ChatSendBarView mSendBar;
    EditText mEditText;
    RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GiftChatAdapter mAdapter;
    private MatchLiveDanmakuView mDanmakuView;
    private ChatRoomView mChatRoomView;
    private GiftFloatView mGiftFloatView;
    private GiftSelectView mGiftSelectView;
    /**
     * True once a gift package has reached the panel, so reopening the panel only refreshes the
     * balance.
     */
    private boolean mGiftLoaded;

    public static MatchLiveChatFragment newInstance(String relateId, String from, String referer, int appBarCollapseMaxHeight,
                                                    int collapsedHeight, int headerHeight, boolean isFixHead,
                                                    boolean fromAnchor, String chatType) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        // Plain chat tab: the gift flag is false, so requestChatRoom hides the gift button.
        fragment.setArguments(buildArguments(relateId, from, referer, appBarCollapseMaxHeight, headerHeight, isFixHead,
                fromAnchor, chatType, false));
        return fragment;
    }

    /**
     * 聊天页放在可折叠的比赛头部下面：底部留出头部还能折叠的高度（collapsingHeight加上头部的偏移）
     */
    static Bundle buildArguments(String relateId, String from, String referer, int appBarCollapseMaxHeight, int headerHeight,
                                 boolean isFixHead, boolean fromAnchor, String chatType, boolean gift) {
        // These keys must match the ones read in onCreate; fix_head is read straight from the
        // arguments in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putString("relate_id", relateId);
        bundle.putString("from", from);
        bundle.putString("msg_refer", referer);
        bundle.putInt("collapsingHeight", appBarCollapseMaxHeight);
        bundle.putInt("padding", headerHeight);
        bundle.putBoolean("fix_head", isFixHead);
        bundle.putBoolean("anchor", fromAnchor);
        bundle.putString("chat_type", chatType);
        bundle.putBoolean("gift", gift);
        return bundle;
    }

    public void setMatchModel(MatchModel matchModel) {
        if (matchModel != null) {
            // Only the match id is kept, as the page's business id; a null model leaves it unset.
            setBusinessId(matchModel.match_id);
        }
    }

    @Override
    public String getPageGenericName() {
        return "/match/chat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mRelateId = args.getString("relate_id");
        mFrom = args.getString("from");
        mChatType = args.getString("chat_type");
        mFromAnchor = args.getBoolean("anchor");
        mGift = args.getBoolean("gift");
        mCollapsingHeight = args.getInt("collapsingHeight");
        mPadding = args.getInt("padding");
        // Unregistered in onDestroy, so NameHolder and ResetBalanceEvent reach this fragment for
        // its whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_live_chat, container, false);
        mDoyenView = view.findViewById(R.id.chat_doyen_view);
        mDoyenView.initView(getActivity(), mFrom);
        mSendBar = view.findViewById(R.id.send_bar);
        mEditText = view.findViewById(R.id.edittext);
        mListView = view.findViewById(R.id.list_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mDanmakuView = view.findViewById(R.id.danmaku_view);
        mChatRoomView = view.findViewById(R.id.chat_room_view);
        mGiftFloatView = view.findViewById(R.id.gift_float_view);
        // The gift panel belongs to the send bar, so it can only be looked up after mSendBar.
        mGiftSelectView = mSendBar.getGiftSelectView();

        mAdapter = new GiftChatAdapter(getActivity(), new ArrayList<MessageModel>(), GiftChatAdapter.TYPE_MATCH) {
            @Override
            public void onRefreshUnread(long timestamp) {
                // 畅聊页不统计未读
            }

            @Override
            public void report(MessageModel item, int type) {
                // The stat request carries the action type, the reported user and the room id;
                // before any room state arrives the id part is empty.
                AppService.startUARequestUrl(getActivity(), AppGlobals.ApiUrls.statHost + "200?type=chatroom_report&action="
                        + type + "&username=" + item.getUserName() + "&conv=" + getChatRoomId());
            }
        };
        mAdapter.setHasTopView(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);
        // 头部固定时列表滑动不带动头部折叠
        mListView.setNestedScrollingEnabled(!getArguments().getBoolean("fix_head"));
        // 下拉加载更早的消息
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEarlierMessages();
            }
        });

        mSendBar.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event (soft keyboard) or the key-up half of a hardware Enter sends once;
                // the key-down half is passed on.
                if (actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                    onSendClicked();
                    return true;
                }
                return false;
            }
        });
        // Input stays disabled until a connection succeeds and the room allows speech.
        setSendEnable(false);
        mDanmakuView.setOnMatchLiveDanmakuClickListener(new MatchLiveDanmakuView.OnMatchLiveDanmakuClickListener() {
            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onEditClicked() {
                setEditFocus();
            }

            @Override
            public void onShowClicked() {
            }
        });
        mChatRoomView.setChatRoomListener(new ChatRoomView.ChatRoomListener() {
            @Override
            public void onClicked(ChatRoomModel chatRoomModel) {
                // Copies the picked room into the current state first, so openChat uses that
                // room's id and source type.
                mChatRoomState.fill(chatRoomModel);
                openChat();
            }
        });
        initGift();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the header height from the arguments as the first offset, then starts the room
        // request.
        changePadding(mPadding);
        requestChatRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或退出后以新的身份重新进入聊天室
        if (mChatClient != null && !TextUtils.equals(mClientId, currentClientId())) {
            openChat();
        }
        mDanmakuView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDanmakuView.pause();
    }

    @Override
    public void onDestroy() {
        // The view fields may be null if no view was ever created, hence the checks below;
        // closeChat tears down the IM client.
        EventBus.getDefault().unregister(this);
        closeChat();
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        if (mGiftSelectView != null) {
            mGiftSelectView.clearRunnable();
        }
        super.onDestroy();
    }

    @Override
    public void setCollapsingHeight(int collapsingHeight, int offset) {
        mCollapsingHeight = collapsingHeight;
        // Example: collapsingHeight 300 and offset 120 call changePadding(-180), giving max(0, 300
        // - 180) = 120 of bottom padding.
        changePadding(offset - collapsingHeight);
    }

    @Override
    public void changePadding(int offset) {
        if (getView() != null) {
            getView().setPadding(0, 0, 0, Math.max(0, mCollapsingHeight + offset));
        }
    }

    /**
     * 向服务器要聊天室：聊天室id、能否发言、是否显示弹幕，以及可选的聊天室列表
     */
    private void requestChatRoom() {
        // Example: from match, relate id 123 and type live_chat request
        // /v2/chatroom/match/123?type=live_chat on the API base URL.
        String url = ApiConfig.ApiUrls.apiBaseUrl + "/v2/chatroom/" + mFrom + "/" + mRelateId + "?type=" + mChatType;
        addRequest(new GsonRequest<>(url, ChatRoomStateModel.class, getHeader(), new Response.Listener<ChatRoomStateModel>() {
            @Override
            public void onResponse(ChatRoomStateModel state) {
                // The response can arrive after the fragment is detached; it is then dropped
                // without touching the views.
                if (isFragmentDetached() || state == null) {
                    return;
                }
                mChatRoomState = state;
                mSendBar.setChatStateModel(state, mRelateId, new ChatSendBarView.ChatRoomListener() {
                    @Override
                    public void onReport(String url) {
                        AppService.startUARequestUrl(getActivity(), url + getChatRoomId());
                    }
                }, mFromAnchor);
                if (!mGift) {
                    mSendBar.findViewById(R.id.gift_right_view).setVisibility(View.GONE);
                }
                // 被禁言时点礼物提示禁言
                mSendBar.setClosure(!state.speech);
                mDanmakuView.setVisibility(state.show_barrage ? View.VISIBLE : View.GONE);
                // A non-empty room list makes the user pick a room in the chat room view, whose
                // click handler opens the chat; otherwise the room in the state is opened at once.
                if (state.rooms != null && state.rooms.list != null && !state.rooms.list.isEmpty()) {
                    mChatRoomView.setChatRoomStateModel(state);
                } else {
                    openChat();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFragmentDetached()) {
                    // No client is created on failure, so sending stays disabled and only the hint
                    // changes.
                    mEditText.setHint(getString(R.string.chat_unconnected));
                }
            }
        }));
    }

    private String getChatRoomId() {
        // Empty string rather than null, since it is appended to report URLs and sent as a gift
        // parameter.
        return mChatRoomState == null ? "" : mChatRoomState.chatroom_id;
    }

    private String currentClientId() {
        UserEntity user = AppUtils.getLoginUser(getActivity());
        // All guests share one fixed client id; a logged-in user connects under their username.
        return user == null ? CLIENT_ID_GUEST : user.getUsername();
    }

    /**
     * 以当前用户（未登录时用游客id）进入聊天室
     */
    private void openChat() {
        // Closes any previous client first, so at most one connection is live when this runs again
        // on a room pick or an identity change.
        closeChat();
        mUser = AppUtils.getLoginUser(getActivity());
        mClientId = currentClientId();
        // Source type 1 selects the in-house IM client, which also takes the user id (0 for
        // guests); any other value uses LeanCloud.
        if (mChatRoomState.getSource_type() == 1) {
            mChatClient = new DqdImChatClient(getActivity(), mUser == null ? 0 : mUser.getId(), mChatRoomState.chatroom_id, mClientId);
        } else {
            mChatClient = new LeanCloudChatClient(getActivity(), mChatRoomState.chatroom_id, mClientId);
        }
        // Set before connect, so the callback is in place when the connection starts delivering
        // messages.
        mChatClient.setMessageCallback(mMessageCallback);
        mEditText.setHint(getString(R.string.chat_connecting));
        setSendEnable(false);
        // Connect takes two callbacks: one for connection state and one that receives the initial
        // history for the list.
        mChatClient.connect(mConnectionCallback, mQueryCallback);
    }

    private void closeChat() {
        if (mChatClient != null) {
            mChatClient.close();
            mChatClient = null;
        }
    }

    private void setSendEnable(boolean enable) {
        mEditText.setEnabled(enable);
        mSendBar.getSendBtn().setEnabled(enable);
    }

    private ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionSuccess() {
            if (isFragmentDetached()) {
                return;
            }
            // 禁言时提示框里显示服务器给的说明
            boolean speech = mChatRoomState.speech;
            // Example: speech true gives the normal hint; speech false with a server message shows
            // that message; speech false with an empty message falls back to the normal hint,
            // while sending stays disabled.
            mEditText.setHint(speech || TextUtils.isEmpty(mChatRoomState.message) ? getString(R.string.chat_edit_hint) : mChatRoomState.message);
            setSendEnable(speech);
            // Queried only after connecting because it reads the connected client's conversation.
            showOnlineCount();
            if (getActivity() instanceof TournamentDetailActivity) {
                ((TournamentDetailActivity) getActivity()).onLiveChatConnectSuccess();
            }
        }

        @Override
        public void onConnectionFail() {
            if (!isFragmentDetached()) {
                mEditText.setHint(getString(R.string.chat_unconnected));
            }
        }

        @Override
        public void onConnectionPaused(ChatClient client) {
            // Shows a prompt on pause only when the network is down; other pauses are silent.
            if (!isFragmentDetached() && !NetworkUtils.isNetworkConnectedQuietly(getActivity())) {
                PromptUtils.showPrompt(getActivity(), getString(R.string.chat_unconnected));
            }
        }

        @Override
        public void onConnectionResume(ChatClient client) {
        }
    };

    /**
     * 在线人数：LeanCloud聊天室的成员数
     */
    private void showOnlineCount() {
        // Only LeanCloud rooms are counted; in-house rooms leave the doyen view as it is.
        if (mChatRoomState.getSource_type() == 1) {
            return;
        }
        // Uses the AVIMClient for the same client id the chat connected with; a null or zero count
        // changes nothing.
        AVIMClient.getInstance(mClientId).getConversation(mChatRoomState.chatroom_id).getMemberCount(new AVIMConversationMemberCountCallback() {
            @Override
            public void done(Integer count, AVIMException e) {
                if (!isFragmentDetached() && count != null && count > 0) {
                    mDoyenView.setVisibility(View.VISIBLE);
                    mDoyenView.setOnlineCount(count);
                }
            }
        });
    }

    private QueryCallback mQueryCallback = new QueryCallback() {
        @Override
        public void onQuerySuccess(List<MessageModel> messages) {
            // Stops the pull-down spinner for both the first load and later history pages, even
            // when detached.
            mSwipeRefreshLayout.setRefreshing(false);
            if (isFragmentDetached() || messages == null || messages.isEmpty()) {
                return;
            }
            List<CommentDanmakuListModel.DanmakuModel> danmakuModels = new ArrayList<>();
            for (MessageModel model : messages) {
                // chat_type 0 marks the user's own messages and 1 everyone else's, set before the
                // list or the danmaku sees them.
                model.setChat_type(isOwnMessage(model) ? 0 : 1);
                danmakuModels.add(toDanmaku(model));
            }
            // Only the first batch, into an empty list, feeds the danmaku and scrolls to the
            // newest message; older pages from pull-down are inserted at the top silently.
            boolean first = mAdapter.getData().isEmpty();
            // 拉到的都比已显示的早，放在最前面
            mAdapter.getData().addAll(0, messages);
            mAdapter.notifyDataSetChanged();
            if (first) {
                mDanmakuView.addDanmukuList(danmakuModels);
                scrollOut();
            }
        }

        @Override
        public void onQueryFail() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    private void loadEarlierMessages() {
        // With no client or no messages there is no oldest timestamp to page from, so only the
        // spinner is stopped.
        if (mChatClient == null || mAdapter.getData().isEmpty()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Pages from just before the oldest shown message, 20 at a time; example: an oldest
        // timestamp of 1000 passes 999.
        mChatClient.queryHistory(mAdapter.getData().get(0).timestamp - 1, 20, mQueryCallback);
    }

    private MessageCallback mMessageCallback = new MessageCallback() {
        @Override
        public void onMessageReceived(MessageModel message) {
            if (!isFragmentDetached()) {
                message.setChat_type(isOwnMessage(message) ? 0 : 1);
                addMessage(message);
            }
        }

        @Override
        public void onGiftMessageReceived(AVIMGiftMessage message) {
            if (!isFragmentDetached()) {
                // A gift becomes a plain text line under the sender's name, always marked as
                // someone else's.
                MessageModel model = new MessageModel();
                model.setUserName(message.getUsername());
                model.setMessage("送出了礼物");
                model.setChat_type(1);
                addMessage(model);
            }
        }

        @Override
        public void onSystemMessageReceived(AVIMSystemMessage message) {
            // 系统消息在比赛聊天室顶部滚动显示
            if (!isFragmentDetached() && ChatDoyenView.TYPE_MATCH.equals(mFrom) && !TextUtils.isEmpty(message.getPk_message())) {
                mDoyenView.setVisibility(View.VISIBLE);
                mDoyenView.addMessage(message);
            }
        }
    };

    private boolean isOwnMessage(MessageModel model) {
        // Usernames are compared ignoring case; with no user captured in openChat, nothing counts
        // as own.
        return mUser != null && mUser.getUsername().equalsIgnoreCase(model.getUserName());
    }

    private CommentDanmakuListModel.DanmakuModel toDanmaku(MessageModel model) {
        CommentDanmakuListModel.DanmakuModel danmaku = new CommentDanmakuListModel.DanmakuModel();
        danmaku.setUser_name(model.getUserName());
        danmaku.setContent(model.getMessage());
        danmaku.setTime_offet(0);
        return danmaku;
    }

    /**
     * 加到列表末尾并进弹幕；列表停在底部时跟着滚到新消息
     */
    private void addMessage(MessageModel model) {
        // Checked before adding: if the last item was visible the user was following the chat, so
        // the list follows; own messages always scroll.
        boolean atBottom = mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1;
        mAdapter.getData().add(model);
        mAdapter.notifyDataSetChanged();
        // Every appended message also goes to the danmaku layer.
        mDanmakuView.addDanmuku(toDanmaku(model), false);
        if (atBottom || model.chat_type == 0) {
            scrollOut();
        }
    }

    private void onSendClicked() {
        // Guests go to login without sending; login does not jump elsewhere, and onResume then
        // reconnects under the new identity.
        if (!AppUtils.isLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("jump_when_success", false);
            startActivity(intent);
            return;
        }
        String content = StringUtils.removeBlankLines(mEditText.getText().toString());
        if (!NetworkUtils.isNetworkConnectedQuietly(getActivity())) {
            PromptUtils.showPrompt(getActivity(), getString(R.string.communicating_failed));
        } else if (TextUtils.isEmpty(content)) {
            PromptUtils.showPrompt(getActivity(), getString(R.string.chat_send_message_empty));
        } else {
            sendMessage(content);
            // Cleared only when a send was attempted; on a network or empty-text error the text
            // stays.
            mEditText.setText("");
        }
    }

    private void sendMessage(String content) {
        // Without a client or a user captured in openChat the text is dropped, although
        // onSendClicked has already cleared the box.
        if (mChatClient == null || mUser == null) {
            return;
        }
        // Shown at once in sending state; the callback later sets success or failure and redraws
        // the list.
        MessageModel model = new MessageModel(mUser, content, AppUtils.getScreenWidth(getActivity()));
        model.setChat_type(0);
        model.setSendStatus(MessageModel.SEND_STATUS_SENDING);
        addMessage(model);
        mChatClient.sendMessage(model, new SendCallback<MessageModel>() {
            @Override
            public void onSendSuccess(MessageModel message) {
                onSendResult(message, MessageModel.SEND_STATUS_SUCCESS);
            }

            @Override
            public void onSendFail(MessageModel message) {
                onSendResult(message, MessageModel.SEND_STATUS_FAILED);
            }
        });
    }

    private void onSendResult(MessageModel message, int status) {
        message.setSendStatus(status);
        // The status is updated even when detached; only the redraw is skipped.
        if (!isFragmentDetached()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送失败的消息点了重发：列表已移除它，重新发送这段文字
     */
    public void onEventMainThread(NameHolder holder) {
        // Only the visible tab resends, so other chat fragments on the bus ignore the event.
        if (getUserVisibleHint() && !TextUtils.isEmpty(holder.name)) {
            sendMessage(holder.name);
        }
    }

    /**
     * 充值后刷新礼物面板上的余额
     */
    public void onEventMainThread(ResetBalanceEvent event) {
        if (mGift) {
            requestBalance();
        }
    }

    /**
     * 礼物：发送栏的礼物按钮打开礼物面板，面板打开时取礼物和余额；送出的礼物从余额里扣，余额不够时去充值
     */
    private void initGift() {
        // 页面重建视图（观赛畅聊离开时只是detach）后礼物面板是新的，要重新取礼物
        mGiftLoaded = false;
        // Opening the panel hides the keyboard, loads gifts the first time and refreshes the
        // balance every time.
        mSendBar.setOnGiftUiVisibilityChangedListener(new GiftSelectView.OnGiftUiVisibilityChangedListener() {
            @Override
            public void onGiftUiVisibilityChanged(boolean visible) {
                mSendBar.giftUiShow(visible);
                // 没有表情包，不显示表情按钮
                mSendBar.getExpression().setVisibility(View.GONE);
                if (visible) {
                    AppUtils.hideSoftInput(getActivity(), mEditText);
                    if (!mGiftLoaded) {
                        requestGifts();
                    }
                    requestBalance();
                }
            }
        });
        mGiftSelectView.setListener(new GiftSelectView.GiftListener() {
            @Override
            public void onSendGiftListener(GiftEntity gift, int continueCount) {
                // The panel's count is posted as the gift count in sendGift.
                sendGift(gift, continueCount);
            }

            @Override
            public void onContinueFinish(GiftEntity gift, int continueCount) {
                // When a combo ends, one summary line is added as the user's own message; example:
                // three hits of a gift named Ball give "送出了Ball x3", a single hit gets no suffix.
                if (gift != null && mUser != null) {
                    MessageModel model = new MessageModel(mUser, "送出了" + gift.getGift_name()
                            + (continueCount > 1 ? " x" + continueCount : ""), AppUtils.getScreenWidth(getActivity()));
                    model.setChat_type(0);
                    addMessage(model);
                }
            }

            @Override
            public void onReportListener(String msg) {
                AppService.startUARequestUrl(getActivity(), msg + getChatRoomId());
            }
        });
    }

    private void requestGifts() {
        // Example: from match and relate id 123 request /v2/gift/match/123.
        String url = ApiConfig.ApiUrls.apiBaseUrl + "/v2/gift/" + mFrom + "/" + mRelateId;
        addRequest(new GsonRequest<>(url, GiftPackageEntity.class, getHeader(), new Response.Listener<GiftPackageEntity>() {
            @Override
            public void onResponse(GiftPackageEntity entity) {
                if (isFragmentDetached() || entity == null) {
                    return;
                }
                // Set only on a non-null response, so a failed load is retried the next time the
                // panel opens.
                mGiftLoaded = true;
                // Match pages use the panel's match type; other sources pass mFrom through as the
                // type.
                mGiftSelectView.setData(entity, ChatDoyenView.TYPE_MATCH.equals(mFrom) ? GiftSelectView.TYPE_MATCH : mFrom);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFragmentDetached()) {
                    mGiftSelectView.showError(getString(R.string.gift_request_fail));
                }
            }
        }));
    }

    /**
     * 余额与充值页的相同
     */
    private void requestBalance() {
        // Errors are ignored, so the last shown balance stays.
        String url = ApiConfig.ApiUrls.apiBaseUrl + "/v2/recharge/";
        addRequest(new GsonRequest<>(url, RechargeEntity.class, getHeader(), new Response.Listener<RechargeEntity>() {
            @Override
            public void onResponse(RechargeEntity entity) {
                if (!isFragmentDetached() && entity != null) {
                    mGiftSelectView.setBalance(entity.getBalance());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    private void sendGift(final GiftEntity gift, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", String.valueOf(gift.getGift_id()));
        params.put("count", String.valueOf(count));
        params.put("hit_id", gift.hit_id);
        params.put("team", gift.team);
        params.put("chatroom_id", getChatRoomId());
        String url = ApiConfig.ApiUrls.apiBaseUrl + "/v2/gift/send";
        // Method 1 is Volley's POST with the params as the body; the reply's balance replaces the
        // one shown.
        addRequest(new GsonRequest<>(1, url, RechargeEntity.class, getHeader(), params, new Response.Listener<RechargeEntity>() {
            @Override
            public void onResponse(RechargeEntity entity) {
                if (isFragmentDetached() || entity == null) {
                    return;
                }
                mGiftSelectView.setBalance(entity.getBalance());
                showGiftFloat(gift);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) {
                    return;
                }
                // Any error opens the recharge dialog; it shows the server's message when present,
                // otherwise the not-enough-balance text.
                ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
                GiftDialog dialog = new GiftDialog(getActivity(), new GiftDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        startActivity(RechargeActivity.getIntent(getActivity()));
                    }
                });
                dialog.show();
                dialog.setTitle(getString(R.string.gift_send_fail))
                        .setContent(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())
                                ? errorEntity.getMessage() : getString(R.string.balance_not_enough))
                        .setConfirm(getString(R.string.go_recharge));
            }
        }));
    }

    /**
     * 送出的礼物在聊天区中间浮现两秒
     */
    private void showGiftFloat(GiftEntity gift) {
        mGiftFloatView.setImage(gift.getGift_icon());
        mGiftFloatView.setVisibility(View.VISIBLE);
        // Removing the pending hide restarts the timer, so a second gift within two seconds keeps
        // the icon up two seconds after the latest one.
        mGiftFloatView.removeCallbacks(mHideGiftFloat);
        mGiftFloatView.postDelayed(mHideGiftFloat, 2000);
    }

    private Runnable mHideGiftFloat = new Runnable() {
        @Override
        public void run() {
            mGiftFloatView.setVisibility(View.GONE);
        }
    };

    /**
     * 礼物面板打开时先收起面板
     */
    public boolean onBack() {
        // True means the back press was used to close the gift panel; false lets the host handle
        // it.
        if (mGiftSelectView != null && mGiftSelectView.getVisibility() == View.VISIBLE) {
            mGiftSelectView.setVisibility(View.GONE);
            mSendBar.giftUiShow(false);
            mSendBar.getExpression().setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 让输入框获得焦点并弹出键盘
     */
    public void setEditFocus() {
        // Does nothing while input is disabled, that is before a connection or while muted.
        if (mEditText != null && mEditText.isEnabled()) {
            mEditText.requestFocus();
            AppUtils.showSoftInput(getActivity(), mEditText);
        }
    }

    /**
     * 滚到最新的消息
     */
    public void scrollOut() {
        // Guards against a view not yet created and an empty list.
        if (mListView != null && mAdapter.getItemCount() > 0) {
            mListView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 比赛视频全屏时隐藏聊天
     */
    public void setFullScreen(boolean fullScreen) {
        if (getView() != null) {
            // Hides the whole view, list and input included.
            getView().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 比赛页关闭前收起键盘并离开聊天室
     */
    public void onActivityFinish() {
        if (mEditText != null) {
            AppUtils.hideSoftInput(getActivity(), mEditText);
        }
        // onDestroy calls closeChat again later, which then finds the client already null.
        closeChat();
    }
}
