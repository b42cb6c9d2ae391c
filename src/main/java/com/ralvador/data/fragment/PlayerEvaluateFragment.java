/*
 * Shows a player's rating summary followed by hot and regular comments in one RecyclerView, with
 * pull-to-refresh, paging, sorting, reply, like, report, share and inline video playback. A full
 * load runs in two steps: requestEvaluate fetches the score data into mEvaluateEntity, and its
 * callback then calls requestComments, which rebuilds mCommentList with evaluation rows, then hot
 * comments, then regular comments. The adapter holds the same mCommentList instance, so every
 * change is made in place and followed by a notify call. Row taps go through a Handler into
 * showPop, whose menu actions reuse the compose, vote and share helpers. Actions that need a login
 * set mJump or mJumpMeed before opening the login screen, and onResume reads and then clears these
 * flags to finish the action.
 */
package com.ralvador.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.data.CreatePlayerRemarkActivity;
import com.ralvador.data.PlayerEvaluateActivity;
import com.ralvador.data.R;
import com.ralvador.data.adapter.PlayerEvaluateAdapter;
import com.ralvador.data.view.EvaluateView;
import com.ralvador.data.view.GuideDialog;
import com.ralvador.event.RefreshEvent;
import com.ralvador.event.StopVideoEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.event.CommentPublishedEvent;
import com.ralvador.news.event.VideoCloseEvent;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StatsUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePlayerEvaluateView;
import com.ralvador.news.view.VideoPlayerView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PlayerEvaluateFragment extends BaseFragment implements View.OnClickListener, PlayerEvaluateAdapter.OnPlayListener {
    /**
     * Tag passed to the video player; ScreenChangeEvent handling compares event.tag against it so
     * that only this fragment's player reacts.
     */
    private static final String tag = "PlayerEvaluateFragment";
    /**
     * Action ids given to the quick-action menu items in showPop and matched again in
     * QuickActionItemClickListener.onItemClick.
     */
    private static final int ID_REVIEW = 1, ID_AGREE = 2, ID_REPORT = 3, ID_SHARE = 4;//操作项：回复，顶，举报，分享
    /**
     * 评论
     */
    public static final String DEFAULT_SOURCE = "comment";
    /**
     * 评测
     */
    public static final String SOURCE_OPTION = "source_option";
    /**
     * Argument keys written by newInstance and read back in getExtraData; the source value decides
     * whether hasOption() is true.
     */
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_OPTION_ID = "option_id";
    /**
     * 相隔 1秒 算2次点击事件
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 回复的请求图
     */
    public static final int REQUEST_CODE_REPLY = 1;
    /**
     * 引用的请求图
     */
    public static final int REQUEST_CODE_QUOTE = 2;
    /**
     * Created in setupViews; the scroll listener and the scroll-to-header steps read its visible
     * positions, so those paths expect the views to be set up.
     */
    private CommonLinearLayoutManager mLinearLayoutManager;
    /**
     * Menu shown by showPop; each new tap dismisses the previous instance and builds a new one.
     */
    private QuickAction mQuickAction;
    /**
     * The same instance is passed to the adapter in setupAdapter, so the fragment adds, removes
     * and clears rows here and then calls notifyDataSetChanged instead of giving the adapter a new
     * list.
     */
    private List<CommentEntity> mCommentList;
    private TextView mEditComment;
    private RelativeLayout mBottomLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private PlayerEvaluateAdapter mAdapter;
    /**
     * Keeps the first article object any comments response carries; its thumb becomes the image in
     * sharePicture.
     */
    private ArticleCommentModel mCommentModel;
    private String mPlayerId;
    /**
     * Set true when a response holds regular or hot comments and false after an empty one; addItem
     * uses it to choose between building a header and inserting under the existing one.
     */
    private boolean mHasComment;//是否有精彩评论
    /**
     * mClickEntity is the row chosen in showPop and the target of menu actions; mTempComment keeps
     * a reply target while the user logs in; mRemarkEntity is the row whose rating button was
     * tapped, cleared once the remark screen opens.
     */
    private CommentEntity mClickEntity, mTempComment, mRemarkEntity;//点击的item，记录quotecomment的父级comment数据
    /**
     * Next-page URL from the last comments response; when it is empty onLoadMore does nothing and
     * the adapter gets load-more state 3.
     */
    private String mNext;//下一页
    /**
     * Set just before the login screen opens for compose, reply or remark; onResume acts on it
     * only if the user is now logged in, then clears it.
     */
    private boolean mJump;//跳转
    /**
     * Same idea as mJump, but for the follow-team flow started by setLoveTeam.
     */
    private boolean mJumpMeed;//跳转至关注页面

    private InputMethodManager mImm;
    /**
     * Sort order picked in the adapter's onSort; getNormalPrev turns 0 into sort=down and any
     * other value into sort=up.
     */
    private int mType = 0;//获取的类型
    /**
     * Data from the latest score request, or null when that response was null; hasEvaluate, the
     * title, the share view and setEvaluateData all read it.
     */
    private CommentNewListEntity mEvaluateEntity;
    /**
     * Hot-comment header plus hot rows from the last response that had them; dealHotComments adds
     * them again for sort requests whose response has no hot list.
     */
    private List<CommentEntity> mRecommendList;//保存精彩评论的集合
    /**
     * Anchor for the quick-action popup and the view handed to the video player when it switches
     * full screen; it is the activity's title bar if present, otherwise the list divider.
     */
    private View mSimpleTitleView;//分享是用的titlebar
    /**
     * Users from the latest comments response; every user lookup by id searches only this list, so
     * it is replaced on each page.
     */
    private List<UserEntity> mUserEntities;
    private SharePlayerEvaluateView mPlayerEvaluateView;
    private ProgressDialog mDialog;
    private String mSource;
    /**
     * 单击弹出操作菜单的消息类型
     */
    private final int SINGLE_CLICK = 1;
    /**
     * 防止多次网络请求
     */
    private boolean isRequesting = false;
    /**
     * 当前播放的数据
     */
    private Thumb2Model mPlayingModel;
    /**
     * Starts the next page when scrolling stops and the last adapter position is visible, e.g.
     * with 20 items it fires once findLastVisibleItemPosition() returns 19. isRequesting blocks a
     * second request until dealRequestUI resets it.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!isRequesting && mAdapter.getItemCount() == mLinearLayoutManager.findLastVisibleItemPosition() + 1) {
                    onLoadMore();
                }
            }
        }
    };
    /**
     * Overlay player placed over the list; hidden until playResult shows it.
     */
    private VideoPlayerView mVideoLayout;

    /**
     * The title and button text are set after show(), the order this dialog is used in here.
     */
    private void showToastDialog(String string) {
        GuideDialog dialog = new GuideDialog(getContext());
        dialog.show();
        dialog.setTitle(string);
        dialog.setConfirmText(getString(R.string.ok));
    }

    /**
     * Opens the remark screen with the tapped row's player, option and names, using
     * REQUEST_CODE_REPLY so onActivityResult treats the result as a new top-level comment.
     * Clearing mRemarkEntity afterwards keeps onResume from treating the remark as still pending.
     */
    private void gotoPlayerRemark() {
        if (mRemarkEntity != null) {
            Intent intent = CreatePlayerRemarkActivity.getIntent(getContext(), mRemarkEntity.getPlayer_id(), mRemarkEntity.getOption_id(), mRemarkEntity.getName(), mRemarkEntity.getPlayer_name());
            getActivity().startActivityForResult(intent, REQUEST_CODE_REPLY);
            mRemarkEntity = null;
        }
    }

    /**
     * Same as the three-argument form with no option id.
     */
    public static PlayerEvaluateFragment newInstance(String source, String playerId) {
        return newInstance(source, playerId, null);
    }

    public static PlayerEvaluateFragment newInstance(String source, String playerId, String optionId) {
        PlayerEvaluateFragment fragment = new PlayerEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SOURCE, source);
        bundle.putString(EXTRA_OPTION_ID, optionId);
        // The player id goes under the NEWS_ID_KEY key, which getExtraData reads back.
        bundle.putString("NEWS_ID_KEY", playerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before setupAdapter because the adapter constructor calls
        // hasOption() and getScheme(), which depend on mSource and mPlayerId.
        getExtraData();
        mCommentList = new ArrayList<>();
        // Registration lets the onEvent methods below receive refresh and video events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setupAdapter();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here because getView() is only available once onCreateView has returned;
        // onRefresh then starts the first full load.
        setupViews();
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends a view event each time the page becomes visible, labelled as the general or
            // the detail page depending on hasOption().
            StatsUtils.SensorsTracker.trackBasic(StatsUtils.StatEvent.fromPage(this).markClick(), "community_click", !hasOption() ? "player_evaluation_general" : "player_evaluation_detail", "show", mPlayerId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_base_comment, null);
    }
    
    @Override
    public String getPageGenericName() {
        return "/player/evaluate";
    }

    private void getExtraData() {
        Bundle b = getArguments();
        //用于处理从推送进入的刷新
        boolean isFromPush = b.getBoolean("push_type", false);
        if (isFromPush) {
            AppSharePreferences.setNotifyRefresh(getContext(), true);
        }
        mSource = b.getString(EXTRA_SOURCE);
        // A missing or empty source falls back to DEFAULT_SOURCE, which makes hasOption() false.
        if (TextUtils.isEmpty(mSource)) {
            mSource = DEFAULT_SOURCE;
        }
        mPlayerId = b.getString(("NEWS_ID_KEY"));
        mOptionId = b.getString(EXTRA_OPTION_ID);

    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /** 分享用的截图：评价列表当前显示的内容 */
    public android.graphics.Bitmap getShareBitmap() {
        // Captures the list as it is now shown; returns null before setupViews has found the list.
        return mRecyclerView == null ? null : com.alvoro.kit.ScreenShotUtil.capture(mRecyclerView);
    }

    private void setupAdapter() {
        // The adapter receives the shared list, the row touch listener, this fragment as video
        // play listener, and the follow-team and rating click listeners. onSort is overridden so a
        // sort change reloads comments here.
        mAdapter = new PlayerEvaluateAdapter(getContext(), hasOption(), mCommentList, getScheme(), mOnTouchListener, this, mOnLoveTeamClickListener, evaluateClickListener) {
            @Override
            public void onSort(int type) {
                PlayerEvaluateFragment.this.mType = type;
                showDialog();
                //精彩评论的排序
                requestComments(getNormalPrev() + "&recommend=0", (mRecommendList != null && !mRecommendList.isEmpty() && mLinearLayoutManager.findFirstVisibleItemPosition() < mRecommendList.size()) ? 5 : 3, true);
            }
        };
        mAdapter.setStatPage(this);
    }

    private String getNormalPrev() {
        // Builds the first-page comments URL, e.g. player 42 with mType 0 gives
        // "/v2/player/comment/42?sort=down&version=" plus the app version name.
        String prev = AppGlobals.ApiUrls.bkbApiHost + "/v2/player/comment/" + mPlayerId+ "?sort=" + (mType == 0 ? "down" : "up") + "&version=" + AppUtils.getVersionName(getContext());
        // In option mode the option id is appended, so only that option's comments are returned.
        return hasOption() ? prev + "&option_id=" + mOptionId : prev;
    }

    private void setupViews() {
        View view = getView();
        if (view != null) {
            // The title bar belongs to the host activity, so it is looked up there first and falls
            // back to the divider inside this layout.
            mSimpleTitleView = getActivity().findViewById(R.id.titlebar_layout);
            if (mSimpleTitleView == null) {
                mSimpleTitleView = view.findViewById(R.id.divider);
            }
            mPlayerEvaluateView = view.findViewById(R.id.share_player_evaluate_layout);

            mRecyclerView = view.findViewById(R.id.list);
            // The scroll listener drives paging; there is no separate load-more button.
            mRecyclerView.setOnScrollListener(mOnScrollListener);

            mEmptyView = view.findViewById(R.id.view_list_empty_layout);
            mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

            mLinearLayoutManager = new CommonLinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // Adds a divider of 0.5 and 1 (as passed to SimpleDividerItemDecoration) in the
            // library divider colour between rows.
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), 1, 0.5F, getResources().getColor(R.color.lib_color_divider)));
            mRecyclerView.setAdapter(mAdapter);

            mEditComment = view.findViewById(R.id.news_detail_edit_comment);
            mBottomLayout = view.findViewById(R.id.view_relativelayout);
            // The bottom compose bar is hidden; mEditComment still gets the click listener that
            // onClick handles.
            mBottomLayout.setVisibility(View.GONE);
            mEditComment.setOnClickListener(this);

            // The video overlay starts hidden; playResult shows it when a clip is played.
            view.findViewById(R.id.video).setVisibility(View.GONE);

            // Kept for showPop, which hides the soft keyboard after a row tap.
            mImm = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    PlayerEvaluateFragment.this.onRefresh();
                }
            });

            // Tapping the empty view hides it and its network-error state, then starts a full
            // reload.
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    mEmptyView.show(false);
                    mEmptyView.showNetworkNotGoodStatus(false);
                    onRefresh();
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                }
            });

            mVideoLayout = view.findViewById(R.id.video);
            // Returning true consumes every touch on the overlay so touches do not reach the list
            // beneath it.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        }
    }

    private String mOptionId;

    /**
     * Option mode is on only when the source equals SOURCE_OPTION; it decides URLs, row types and
     * tracking labels across the class.
     */
    private boolean hasOption() {
        return SOURCE_OPTION.equals(mSource);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle to the adapter.
        mAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onResume();
        // Finishes what started before the login screen: a pending remark only reloads the score
        // data in place, a saved reply target reopens the reply screen, and otherwise a new
        // top-level comment is started.
        if (mJump && AppUtils.isLogin(getContext())) {
            if (mRemarkEntity != null) {
                requestEvaluate(false);
            } else if (mTempComment == null) {
                gotoCreateComment();
            } else {
                gotoCreateComment(mTempComment);
            }
        }
        // The reply target is cleared whether or not login succeeded, so an abandoned login does
        // not reopen an old reply later.
        mTempComment = null;
        if (mJumpMeed && AppUtils.isLogin(getContext())) {
            setLoveTeamCommonCode();
        }
        // Both flags are cleared on every resume, so a pending action runs at most once and is
        // dropped if the user came back without logging in.
        mJump = false;
        mJumpMeed = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any refresh animation still running before the event bus registration from
        // onCreate is removed.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The send and edit views both open the compose screen; a user who is not logged in is
        // routed to login first with mJump set so onResume continues.
        if (v.getId() == R.id.news_detail_send_comment || v.getId() == R.id.news_detail_edit_comment) {
            if (!AppUtils.isLogin(getContext())) {
                mJump = true;
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer",getScheme()).navigation();
            } else {
                gotoCreateComment();
            }
        } else if (v.getId() == R.id.refresh) {
            // The refresh view clears the network-error state and reloads everything.
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 跳转评论页面
     */
    private void gotoCreateComment() {
        gotoCreateComment(null);
    }

    /**
     * 跳转评论页面
     *
     * @param entity 父级comment
     */
    private void gotoCreateComment(CommentEntity entity) {
        // With no parent entity this starts a top-level comment with REQUEST_CODE_REPLY; with one
        // it passes its id as parent_id and reviewId, adds the author name if known, and uses
        // REQUEST_CODE_QUOTE. onActivityResult uses the request code to choose addItem or
        // addQuoteForItem.
        Intent intent = new Intent(getActivity(), CreateCommentActivity.class);
        if (entity != null) {
            String name = getUserName(entity.getUser_id());
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra("reviewName", name);
            }
            intent.putExtra("parent_id", entity.getId());
            intent.putExtra("reviewId", entity.getId());
        }
        // The compose screen gets the player id as a long via Lang.toLong.
        intent.putExtra("NEWS_ID_KEY", Lang.toLong(mPlayerId));
        getActivity().startActivityForResult(intent, entity == null ? REQUEST_CODE_REPLY : REQUEST_CODE_QUOTE);
        getActivity().overridePendingTransition(R.anim.activity_up, 0);
    }

    /**
     * 下啦刷新的监听方法
     */
    public void onRefresh() {
        // With views ready but no player id, the spinner is stopped; in option mode an error
        // prompt appears and the host activity closes. In every other case, including before
        // setupViews has run, a tracked full reload starts.
        if (null != mSwipeRefreshLayout && TextUtils.isEmpty(mPlayerId)) {
            // 解决多次滑动，refresh不消失的问题
            mSwipeRefreshLayout.setRefreshing(false);
            if (hasOption()) {
                PromptUtils.showPromptResource(getResources().getString(R.string.unkonwnerror));
                finish();
            }
        } else {
            StatsUtils.SensorsTracker.trackBasic(StatsUtils.StatEvent.fromPage(this).markRefresh(), "community_click", "player_evaluation_detail", mPlayerId, "refresh");
            requestEvaluate();
        }
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 上拉加载的监听方法
     */
    public void onLoadMore() {
        // Does nothing without a next URL. Otherwise it shows load-more state 2 and requests mNext
        // as type 0 with isFirst false, so new rows are appended instead of replacing the list.
        if(!TextUtils.isEmpty(mNext)){
            mAdapter.setLoadMoreState(2);
            mAdapter.notifyDataSetChanged();
            requestComments(mNext, 0, false);
            StatsUtils.SensorsTracker.trackBasic(StatsUtils.StatEvent.fromPage(this).markPageDown(), "community_click", "player_evaluation_detail", mPlayerId, "load");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with a non-empty CREATE_RESPONSE extra is handled; the publish event
        // is posted before the payload is parsed.
        if (resultCode == 1) {
            if (data != null) {
                String content = data.getStringExtra("CREATE_RESPONSE");
                if (!TextUtils.isEmpty(content)) {
                    EventBus.getDefault().post(new CommentPublishedEvent());
                    CommentEntity comment;
                    try {
                        // If the payload cannot be parsed, the generic success prompt is shown and
                        // the method returns without touching the list or refreshing the scores.
                        comment = JSON.parseObject(content, CommentEntity.class);
                    } catch (Exception e) {
                        PromptUtils.displayPrompt(getString(R.string.publish_success), false);
                        e.printStackTrace();
                        return;
                    }
                    if (comment != null) {
                        // REQUEST_CODE_REPLY results become a new row; anything else is treated as
                        // a reply under mClickEntity.
                        if (requestCode == REQUEST_CODE_REPLY) {
                            addItem(comment);
                        } else {
                            addQuoteForItem(comment);
                        }
                        // The server's post tips are shown when present, otherwise the default
                        // publish-success text.
                        PromptUtils.displayPrompt(TextUtils.isEmpty(comment.getPost_tips()) ? getString(R.string.publish_success) : comment.getPost_tips(), false);
                    }
                    // Passing false refreshes only the score data inside the existing rows through
                    // setItemByType, so the locally inserted comment stays and the list is not
                    // reloaded.
                    requestEvaluate(false);
                }
            }
        }
    }

    /**
     * 回复后添加item
     *
     * @param comment
     */
    private void addItem(final CommentEntity comment) {
        // Adds a just-published comment without a reload. Before any comment exists it swaps the
        // last row for a header counting 1 plus the new comment and sets state 3. Otherwise it
        // inserts the comment just below the first type-3 header not marked as hot; if no such
        // header exists, the comment is not added.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        if (!mHasComment && mCommentList.size() > 0) {
            //移除加载更多的view，加入精彩评论数据，加入本条评论，加入一个标题【没有更多评论】
            mCommentList.remove(mCommentList.size() - 1);
            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.wonderful_comments) + "(" + 1 + ")"));
            mCommentList.add(comment);
            //设置没有更多评论，notifyData这部分应该写成一个方法体
            mAdapter.setLoadMoreState(3);
            mAdapter.notifyDataSetChanged();
            mEmptyView.show(false);//隐藏空页面
            mHasComment = true;
        } else {
            int position = 0;
            for (CommentEntity c : mCommentList) {
                if (c.type == 3 && !c.isRecommend()) {
                    mCommentList.add(position + 1, comment);
                    mAdapter.notifyDataSetChanged();
                    final int finalPosition = position + 1;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolling is posted so it runs after the list has laid out the
                            // inserted row; the offset of 50 keeps the new row slightly below the
                            // top.
                            mLinearLayoutManager.scrollToPositionWithOffset(finalPosition, 50);
                        }
                    });
                    break;
                }
                position++;
            }
        }
    }

    /**
     * 引用后添加item的子item
     *
     * @param comment
     */
    private void addQuoteForItem(CommentEntity comment) {
        // Puts the new reply first in the tapped comment's reply list and raises the text count by
        // one, e.g. "4" becomes "5"; an empty count is left as it is. The publish flag is set on
        // the entity before the adapter is notified.
        if (mClickEntity != null) {
            List<CommentEntity> commentList = mClickEntity.getReply_list();
            if (commentList == null) {
                commentList = new ArrayList<>();
            }
            commentList.add(0, comment);
            mClickEntity.setReply_list(commentList);
            if (!TextUtils.isEmpty(mClickEntity.getReply_total())) {
                int i = Integer.parseInt(mClickEntity.getReply_total());
                i++;
                mClickEntity.setReply_total(i + "");
            }
            mClickEntity.setPublish(true);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On ACTION_UP the row position is read from the view tag and sent, with the raw screen Y, as
     * a SINGLE_CLICK message. showPop therefore runs from the Handler after the touch event has
     * been dispatched. Returning true consumes every event on the row.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    int position = (Integer) v.getTag();
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.arg2 = (int) event.getRawY();
                    msg.what = SINGLE_CLICK;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;

            }
            return true;
        }
    };

    /**
     * A full reload: scores first, then the first comments page.
     */
    private void requestEvaluate() {
        requestEvaluate(true);
    }

    /**
     * Fetches the score data for the player, adding option_id only in option mode with a non-empty
     * id. When order is true the callback loads the first comments page as type 1; when false it
     * only patches the existing rows through setItemByType.
     */
    private void requestEvaluate(final boolean order) {
        String url = AppGlobals.ApiUrls.bkbApiHost+"/v2/player/score/" + mPlayerId;
        String optionId = null;
        if (hasOption() && !TextUtils.isEmpty(optionId = mOptionId)) {
            url = url + "?option_id=" + optionId;
        }
        GsonRequest<CommonDataEntity<CommentNewListEntity>> gsonRequest = new GsonRequest<CommonDataEntity<CommentNewListEntity>>(url, new com.alibaba.fastjson.TypeReference<CommonDataEntity<CommentNewListEntity>>() {}, getHeader(), new Response.Listener<CommonDataEntity<CommentNewListEntity>>() {

            @Override
            public void onResponse(CommonDataEntity<CommentNewListEntity> commonDataEntity) {
                if (commonDataEntity != null) {
                    mEvaluateEntity = commonDataEntity.getData();
                    // Title and share button are only updated when the host is
                    // PlayerEvaluateActivity; the title also needs player info to be present.
                    if (getActivity() instanceof PlayerEvaluateActivity && mEvaluateEntity != null) {
                        if (mEvaluateEntity.getPlayer_info() != null) {
                            ((PlayerEvaluateActivity) getActivity()).setTitle(getName(), mEvaluateEntity.getName());
                        }
                        if (mEvaluateEntity.getShare() != null) {
                            ((PlayerEvaluateActivity) getActivity()).showRightButton(mEvaluateEntity.getShare());
                        }
                    }
                } else {
                    // A null response clears the score data, so hasEvaluate returns false and no
                    // evaluation rows are built for the next comments response.
                    mEvaluateEntity = null;
                }
                if (order) {
                    requestComments(getNormalPrev(), 1, true);
                } else {
                    setItemByType();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, and only while attached, the empty view shows a retry action that
                // repeats the full reload; comments are not requested.
                if (getActivity() != null && !isDetached()) {
                    AppUtils.showEmptyError(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            mEmptyView.show(true);
                            mEmptyView.showLoading(true);
                            requestEvaluate();
                        }
                    }, R.drawable.no_network);
                }
            }
        });
        addRequest(gsonRequest);
    }

    /**
     * 顶或举报评论
     *
     * @param commentId
     * @param type
     * @param reason
     */
    private void requestCommentUp(String commentId, final int type, final int reason) {
        // Builds the vote or report URL: type 2 goes to "up/", any other type to "report/", and a
        // reason of 0 adds no query. The report action passes 3 and 5, giving
        // "/comments/report/{id}?reason=5".
        String mUrl = AppGlobals.ApiUrls.bkbApiHost+"/comments/"+(type == 2 ? "up/" : "report/")+commentId+(reason == 0 ? "" : ("?reason="+reason));
        GsonRequest<CommentReturnEntity> gsonRequest = new GsonRequest<CommentReturnEntity>(mUrl, CommentReturnEntity.class, getHeader(), new Response.Listener<CommentReturnEntity>() {

            @Override
            public void onResponse(CommentReturnEntity commentReturnEntity) {
                if (commentReturnEntity != null && commentReturnEntity.getError() == null) {
                    if (type == 2) {
                        // The like count is updated in place by finding the TextView tagged with
                        // the comment id; an empty count from the server is shown as "0".
                        TextView text = (TextView) mRecyclerView.findViewWithTag(commentId);
                        if (text != null) {
                            text.setText(TextUtils.isEmpty(commentReturnEntity.getUp()) ? "0" : commentReturnEntity.getUp());
                        }
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.commit_success));
                    } else if (type == 3) {
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.commit_success));
                    }
                } else if (commentReturnEntity != null && commentReturnEntity.getError() != null) {
                    PromptUtils.showPrompt(getContext(), commentReturnEntity.getError().getMessage());
                } else {
                    // A response that is neither success nor error shows the empty view only when
                    // the adapter has no rows.
                    if (mAdapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error body is parsed as ErrorEntity, and its message is shown only when the
                // error code is non-zero and the message is not empty; parse failures are only
                // printed.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    try {
                        ErrorEntity error = JSON.parseObject(new String(volleyError.networkResponse.data), ErrorEntity.class);
                        if (error != null && error.getErrCode() != 0 && !TextUtils.isEmpty(error.getMessage())) {
                            PromptUtils.showPrompt(getContext(), error.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addRequest(gsonRequest);

    }

    /**
     * 处理评测数据
     */
    private void dealEvaluateData() {
        // Builds the evaluation rows at the start of a first page. A tips row (105 in option mode,
        // 106 otherwise) is added when tips text exists; option mode then adds one 103 row filled
        // by setEvaluateData, while general mode hands off to dealOutEvaluateData.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(mEvaluateEntity.getComment_tips_text())) {
            addToastItemByType(hasOption() ? 105 : 106);
        }
        if (hasOption()) {
            CommentEntity entity = new CommentEntity();
            entity.setType(103);
            setEvaluateData(entity);
            mCommentList.add(entity);
        } else {
            dealOutEvaluateData();
        }
    }


    /**
     * Copies the score data onto a row. Status and tips come from user_can_post and are what
     * evaluateClickListener later checks: status "1" opens the remark screen, otherwise the tips
     * are shown.
     */
    private void setEvaluateData(CommentEntity entity) {
        entity.setOption_id(mEvaluateEntity.getOption_id());
        entity.setName(mEvaluateEntity.getName());
        entity.setScore(mEvaluateEntity.getScore());
        entity.setColor(mEvaluateEntity.getFont_color());
        entity.setTotal_score(mEvaluateEntity.getTotal_score());
        entity.setComment_total(mEvaluateEntity.getComment_total());
        entity.setOption_list(mEvaluateEntity.getOption_list());
        CommentEntity user_can_post = mEvaluateEntity.getUser_can_post();
        if (user_can_post != null) {
            entity.setStatus(user_can_post.getStatus());
            entity.setTips(user_can_post.getTips());
        }
        entity.setPlayer_id(mPlayerId);
        PlayerInfoModel infoModel = mEvaluateEntity.getPlayer_info();
        if (infoModel != null) {
            entity.setPlayer_name(infoModel.getPerson_name());
        }
    }

    /**
     * 添加flag类
     *
     * @param type
     */
    private void addToastItemByType(int type) {
        // The tips row carries only its type and the tips text from the current score data.
        CommentEntity entity = new CommentEntity();
        entity.setType(type);
        entity.setComment_tips_text(mEvaluateEntity.getComment_tips_text());
        mCommentList.add(entity);
    }

    /**
     * Refreshes score data inside the existing adapter rows without rebuilding the list. Only rows
     * of type 105 get new tips text and only rows of type 103 get new score fields.
     */
    private void setItemByType() {
        List<CommentEntity> commentList = mAdapter.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            for (CommentEntity entity : commentList) {
                if (entity != null) {
                    if (entity.getType() == 105) {
                        entity.setComment_tips_text(mEvaluateEntity.getComment_tips_text());
                    }
                    if (entity.getType() == 103) {
                        setEvaluateData(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts a 101 header at index 0, then one 102 row per option, with a 107 image row right after
     * the first option when an image URL exists. With tips and three options the list becomes 101,
     * 106, 102, 107, 102, 102, because the tips row was added before the header was inserted at
     * the front.
     */
    private void dealOutEvaluateData() {
        CommentEntity entity = new CommentEntity();
        entity.setLevel(mEvaluateEntity.getScore());
        entity.setFont_color(mEvaluateEntity.getFont_color());
        entity.setType(101);
        entity.setScheme(mEvaluateEntity.getDetail_scheme());
        mCommentList.add(0, entity);
        List<CommentEntity> commentEntityList = new ArrayList<>();
        List<CommentEntity> optionList = mEvaluateEntity.getOption_list();
        if (optionList != null && optionList.size() > 0) {
            int size = optionList.size();
            for (int i = 0; i < size; i++) {
                CommentEntity commentEntity = new CommentEntity();
                commentEntity.setType(102);
                commentEntity.setPlayer_id(mPlayerId);
                commentEntity.setTotal_score(mEvaluateEntity.getTotal_score());
                commentEntity.setLeft_score_info(optionList.get(i));
                commentEntityList.add(commentEntity);
                if (i == 0) {
                    if (!TextUtils.isEmpty(mEvaluateEntity.getComment_tips_img_url())) {
                        CommentEntity tipImageEntityt = new CommentEntity();
                        tipImageEntityt.setType(107);
                        tipImageEntityt.setComment_tips_img_url(mEvaluateEntity.getComment_tips_img_url());
                        commentEntityList.add(tipImageEntityt);
                    }
                }
            }
        }
        mCommentList.addAll(commentEntityList);
    }

    /**
     * Type 0 is the code onLoadMore passes.
     */
    private boolean isLoadMore(int type) {
        return type == 0;
    }

    /**
     * type is 0 for a next page, 1 for the first load and 3 or 5 for a sort change; isFirst clears
     * the list in the callback. A request is not sent when judgeNetwork reports no network;
     * otherwise isRequesting stays true until dealRequestUI.
     */
    private void requestComments(String prev, final int type, final boolean isFirst) {
        if(judgeNetwork()) return;
        isRequesting = true;
        GsonRequest<CommonDataEntity<CommentNewListEntity>> gnewsRequest = new GsonRequest<CommonDataEntity<CommentNewListEntity>>(
                prev, new com.alibaba.fastjson.TypeReference<CommonDataEntity<CommentNewListEntity>>() {}, getHeader(),
                new Response.Listener<CommonDataEntity<CommentNewListEntity>>() {

                    @Override
                    public void onResponse(final CommonDataEntity<CommentNewListEntity> response) {
                        if (getActivity() != null) {
                            dealRequestUI();
                            if (isFirst) {
                                mCommentList.clear();
                            }
                            //有评测数据，type要是1/3/5
                            if (hasEvaluate(type)) {
                                dealEvaluateData();
                            }
                            CommentNewListEntity value = response.getData();
                            if (value != null) {
                                // Users and the next URL are replaced from every page, so lookups
                                // while adding rows below use this page's users.
                                mUserEntities = value.getUser_list();
                                mNext = value.getNext();
                                getArticle(value);
                                int totalComment = getTotalComment(value);
                                // Comment rows are added only when the list already holds rows,
                                // either evaluation rows from this response or rows from earlier
                                // pages; otherwise the empty view is shown.
                                if (mCommentList.size() > 0) {
                                    List<CommentEntity> comments = value.getComment_list();
                                    List<CommentEntity> recommend = value.getRecommend_list();
                                    if ((comments != null && comments.size() > 0) || (recommend != null && recommend.size() > 0)) {
                                        mHasComment = true;
                                        //非加载更多（正常加载,type!=0） 有精彩评论totalComment有值 有热门？显示热门：显示所有评论
                                        if (isLoadMore(type) || totalComment <= 0) {
                                            addCommends(comments);
                                        } else {
                                            dealHotComments(recommend, type);
                                            if (comments != null && comments.size() > 0) {
                                                mCommentList.add(new CommentEntity(3, getResources().getString(R.string.wonderful_comments) + "(" + totalComment + ")"));
                                                addCommends(value.getComment_list());
                                            }
                                        }
                                        notifyDataSetChanged(value, type);
                                    } else {
                                        // A response with neither list counts as empty.
                                        addEvaluateEmpty();
                                        mHasComment = false;
                                    }

                                } else {
                                    mEmptyView.onEmpty(getString(R.string.empty_comments_player));
                                }
                            } else {
                                mEmptyView.onEmpty(getString(R.string.empty_comments_player));
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure with an empty adapter, a 404 shows the server's message if it has
                // one, and any other error shows the retry view. With rows already present, only a
                // request-failed prompt appears.
                if (getActivity() != null) {
                    dealRequestUI();
                    if (mAdapter.getCount() == 0) {
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404) {
                            ErrorEntity errorInfo = AppUtils.parseErrorEntity(volleyError);
                            if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getMessage())) {
                                mEmptyView.onEmpty(errorInfo.getMessage());
                            }
                        } else {
                            AppUtils.showEmptyError(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                                @Override
                                public void onRefresh() {
                                    mEmptyView.show(true);
                                    mEmptyView.showLoading(true);
                                    requestEvaluate();
                                }
                            }, R.drawable.no_network);
                        }
                    } else {
                        PromptUtils.showPromptResource(getString(R.string.request_fail));
                    }
                }
            }
        });
        addRequest(gnewsRequest);
    }

    /**
     * True only when score data with at least one option exists and the type is 1, 3 or 5.
     */
    private boolean hasEvaluate(int type) {
        return mEvaluateEntity != null && mEvaluateEntity.getOption_list() != null && mEvaluateEntity.getOption_list().size() > 0 && (type == 1 || type == 3 || (type == 5));
    }

    /**
     * Returns true to abort a request when the wifi status call returns 2; it then shows the
     * no-network prompt, stops the spinner, closes the dialog and resets the load-more state to 0.
     */
    private boolean judgeNetwork() {
        boolean netType = NetworkUtils.getWifiStatus(getContext()) == 2;
        if (netType) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network)); //提醒并隐藏SwipeRefreshLayout
            mSwipeRefreshLayout.setRefreshing(false);
            dismissDialog();
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
        }
        return netType;
    }

    /**
     * A fresh hot list replaces the stored one. If the response has none, sort requests (3 or 5)
     * add back the stored hot rows so the hot section survives the recommend=0 reload.
     */
    private void dealHotComments(List<CommentEntity> recommend, int type) {
        if (recommend != null && recommend.size() > 0) {//热门评论
            addRecommends(recommend);
        } else if ((type == 3 || (type == 5))) {
            //精彩评论，如果为热门已选中，则显示热门
            if (mRecommendList != null && !mRecommendList.isEmpty()) {
                mCommentList.addAll(mRecommendList);
            }
        }
    }

    /**
     * In option mode a 104 row with the empty-evaluation text is added; in both modes the
     * load-more state becomes 6.
     */
    private void addEvaluateEmpty() {
        if (hasOption()) {
            CommentEntity entity = new CommentEntity();
            entity.setType(104);
            entity.setComment_tips_text(hasOption() ? getString(R.string.empty_evaluate) : getString(R.string.empty_evaluate2));
            mCommentList.add(entity);
        }
        mAdapter.setLoadMoreState(6);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first article seen is kept; later pages never replace it.
     */
    private void getArticle(CommentNewListEntity value) {
        if (value.getArticle() != null && mCommentModel == null) {
            mCommentModel = value.getArticle();
        }
    }

    /**
     * A missing or non-numeric total becomes 0, because Integer.parseInt throws
     * NumberFormatException for both null and bad text.
     */
    private int getTotalComment(CommentNewListEntity value) {
        int totalComment = 0;
        try {
            totalComment = Integer.parseInt(value.getComment_total());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return totalComment;
    }

    /**
     * 刷新适配器
     *
     */
    private void notifyDataSetChanged(CommentNewListEntity value, int type) {
        // Load-more state is 3 without a next URL and 0 with one. For sort requests a posted
        // scroll then moves to the first type-3 row not marked as hot, which is the
        // regular-comment header, after layout.
        if (TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.setPendTant(value.getPendant());
        mAdapter.notifyDataSetChanged();
        //精彩评论，默认在数据最上方，排序时，显示到第一条精彩评论
        if (type == 3 || (type == 5)) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> commentList = mAdapter.getCommentList();
                    if (commentList != null && commentList.size() > 0) {
                        int size = commentList.size();
                        for (int position = 0; position < size; position++) {
                            CommentEntity c = commentList.get(position);
                            if (c != null && 3 == c.getType() && !c.isRecommend()) {
                                mLinearLayoutManager.scrollToPositionWithOffset(position, 50);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 添加评论
     *
     * @param recommendList
     */
    private void addRecommends(List<CommentEntity> recommendList) {
        // Rebuilds mRecommendList as a hot header counting the rows, e.g. 3 hot comments give
        // "(3)", followed by each comment tagged with comment type 2, the option flag, this
        // player's id, its author, its quote author and its reply authors. A user id that fails to
        // parse leaves the author null.
        if (mRecommendList != null) {
            mRecommendList.clear();
        } else {
            mRecommendList = new ArrayList<>();
        }
        CommentEntity entity = new CommentEntity(3, getResources().getString(R.string.hot_player_comments) + "(" + recommendList.size() + ")");
        entity.setRecommend(true);
        mRecommendList.add(entity);
        for (CommentEntity c : recommendList) {
            c.setCommentType(2);
            c.setHas_option(hasOption());
            //防止数据更改，这里重新赋值
            c.setPlayer_id(mPlayerId);
            try {
                c.setUser(getUserEntity(mUserEntities, Lang.toLong(c.getUser_id())));
            } catch (NumberFormatException e) {
                c.setUser(null);
                e.printStackTrace();
            }
            //获取引用评论的用户信息
            addUserDataForQuote(c.getQuote());
            List<CommentEntity> commends = c.getReply_list();
            if (commends != null && commends.size() > 0) {
                addReplyCommends(mUserEntities, commends);
            }
            mRecommendList.add(c);
        }
        mCommentList.addAll(mRecommendList);
    }

    /**
     * 添加普通评论
     *
     * @param recommends
     */
    private void addCommends(List<CommentEntity> recommends) {
        // Fills in the same fields as addRecommends for regular comments, skipping null entries,
        // and appends them to the list after whatever is already there.
        if (recommends != null) {
            for (CommentEntity c : recommends) {
                if (c != null) {
                    c.setHas_option(hasOption());
                    //防止数据更改，这里重新赋值
                    c.setPlayer_id(mPlayerId);
                    c.setUser(getUserEntity(mUserEntities, Lang.toLong(c.getUser_id())));
                    //获取引用
                    addUserDataForQuote(c.getQuote());

                    List<CommentEntity> commends = c.getReply_list();
                    if (commends != null && commends.size() > 0) {
                        addReplyCommends(mUserEntities, commends);
                    }
                    mCommentList.add(c);
                }
            }
        }
    }

    /**
     * 获取引用评论的用户信息
     */
    private void addUserDataForQuote(CommentEntity quoteModel) {
        // Uses the String lookup, which returns null instead of throwing when the id does not
        // parse.
        if (quoteModel != null && !TextUtils.isEmpty(quoteModel.getUser_id())) {
            quoteModel.setUser(getUserEntity(quoteModel.getUser_id()));
        }
    }

    /**
     * 获取用户信息
     *
     * @param users
     * @param id
     * @return
     */
    private UserEntity getUserEntity(List<UserEntity> users, long id) {
        // Linear search by numeric id; returns null for a null or empty list or when no user
        // matches.
        if (users != null && users.size() != 0) {
            for (UserEntity entity : users) {
                if (entity != null && entity.getId() == id) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 循环添加 子 评论
     *
     * @param entities
     * @param commends
     */
    private void addReplyCommends(List<UserEntity> entities, List<CommentEntity> commends) {
        // Sets the author of every reply and of the reply's quoted comment; a bad id stops that
        // reply's lookups and leaves earlier values untouched.
        for (CommentEntity c : commends) {
            if (c != null) {
                try {
                    c.setUser(getUserEntity(entities, Lang.toLong(c.getUser_id())));
                    if (c.getQuote() != null && !TextUtils.isEmpty(c.getQuote().getUser_id())) {
                        c.getQuote().setUser(getUserEntity(entities, Lang.toLong(c.getQuote().getUser_id())));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 数据更新完成
     */
    public void dealRequestUI() {
        // Every comments callback runs this first; clearing isRequesting is what lets the scroll
        // listener request the next page again.
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.show(false);
        isRequesting = false;
    }
    
    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    public static class EvaluateEventMessage {

    }

    public void onEventMainThread(EvaluateEventMessage message) {

    }

    /**
     * A RefreshEvent reruns the pull-to-refresh path.
     */
    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    /**
     * Ignores taps while detached. A menu appears only for positions above 0 whose row type is not
     * 1, and it records the row as mClickEntity for the menu actions. Whatever happens, the list
     * takes focus and the soft keyboard is hidden.
     */
    private void showPop(int firstPosition, int raw) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mCommentList.size() > 0 && firstPosition > 0 && mCommentList.get(firstPosition).getType() != 1) {
            if (mQuickAction == null) {
                mQuickAction = new QuickAction(getActivity(), 0);
            } else {
                mQuickAction.dismiss();
                mQuickAction = new QuickAction(getActivity(), 0);
            }
            mClickEntity = mAdapter.getItem(firstPosition);
            QuickActionItem reviewItem = new QuickActionItem(ID_REVIEW, getResources().getString(R.string.reply), null);
            QuickActionItem agreeItem = new QuickActionItem(ID_AGREE, getResources().getString(R.string.praise), null);
            QuickActionItem shareItem = new QuickActionItem(ID_SHARE, getResources().getString(R.string.share), null);
            QuickActionItem reportItem = new QuickActionItem(ID_REPORT, getResources().getString(R.string.report), null);
            mQuickAction.addActionItem(reviewItem);//回复
            mQuickAction.addActionItem(agreeItem);//赞
            mQuickAction.addActionItem(shareItem);//分享
            mQuickAction.addActionItem(reportItem);//投诉
            mQuickAction.setOnActionItemClickListener(new QuickActionItemClickListener());
            // The popup is anchored to mSimpleTitleView and placed using the tap's raw Y from the
            // touch message.
            mQuickAction.show(mSimpleTitleView, raw);
            mQuickAction.setAnimStyle(4);
        }

        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
        mImm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    /**
     * Handles the four menu actions on mClickEntity, after dealIDZero has rejected a comment with
     * id "0". A reply without login saves the target and returns before tracking; every other path
     * tracks the action with its menu position.
     */
    class QuickActionItemClickListener implements QuickAction.OnActionItemClickListener {

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            if (dealIDZero()) return;
            String action = null;
            switch (actionId) {
                case ID_SHARE:
                    action = "share_comment";
                    sharePicture();
                    break;
                case ID_REVIEW:
                    if (!AppUtils.isLogin(getContext())) {
                        mTempComment = mClickEntity;
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("jump_when_success", false);
                        mJump = true;
                        AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());
                        return;
                    }
                    action = "reply";
                    gotoCreateComment(mClickEntity);
                    break;
                case ID_AGREE:
                    action = "like";
                    requestCommentUp(mClickEntity.getId(), 2, 0);
                    break;
                case ID_REPORT:
                    action = "report";
                    MobclickAgent.onEvent(AppCore.getApplication(), "article_comment_report_click");
                    // Report sends type 3 with reason 5, so requestCommentUp builds a report URL
                    // carrying reason=5.
                    requestCommentUp(mClickEntity.getId(), 3, 5);
                    break;
            }
            StatsUtils.SensorsTracker.trackWithIds(StatsUtils.StatEvent.fromPage(PlayerEvaluateFragment.this).markClick(), "community_click", !hasOption() ? "player_evaluation_general" : "player_evaluation_detail", action, mPlayerId, "" + pos, mClickEntity.getId());
        }
    }

    /**
     * A comment whose id is the string "0" cannot be acted on; the user is asked to refresh first.
     */
    private boolean dealIDZero() {
        if (!TextUtils.isEmpty(mClickEntity.getId()) && mClickEntity.getId().equals("0")) {
            PromptUtils.showPrompt(getContext(), getString(R.string.operate_after_refresh));
            return true;
        }
        return false;
    }

    /**
     * Ignores a tap that comes 1000 ms or less after the last accepted one, e.g. taps at t and
     * t+600 accept only the first. The row is saved before the login check so that, after login,
     * onResume sees it and reloads the score data in place.
     */
    private EvaluateView.EvaluateClickListener evaluateClickListener = new EvaluateView.EvaluateClickListener() {
        @Override
        public void onEvaluateClick(CommentEntity entity) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                mLastClickTime = currentTimeMillis;
                mRemarkEntity = entity;
                if (AppUtils.isLogin(getContext())) {
                    if (entity != null) {
                        if ("1".equals(entity.getStatus())) {
                            gotoPlayerRemark();
                        } else if (!TextUtils.isEmpty(entity.getTips())) {
                            showToastDialog(entity.getTips());
                        }
                    }
                } else {
                    Intent intent = LoginActivity.getIntent(getContext());
                    mJump = true;
                    AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());
                }
            }
        }
    };
    /**
     * Get the time of clicking
     */
    private long mLastClickTime = 0;
    /**
     * Turns SINGLE_CLICK messages from the row touch listener into showPop calls with the position
     * and raw Y; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            int rawY = msg.arg2;
            switch (msg.what) {
                case 1:
                    showPop(position, rawY);
                    break;
            }
        }
    };

    /**
     * 分享图片
     */
    public void sharePicture() {
        // Builds the share image only when the share view, score data with player info and the
        // clicked comment's author are all available; the caption combines the formatted user name
        // and the player name.
        if (mPlayerEvaluateView != null && mEvaluateEntity != null && mEvaluateEntity.getPlayer_info() != null) {
            String imgUrl = mCommentModel == null ? null : mCommentModel.thumb;
            String text = "";
            UserEntity userEntity = getUserEntity(mClickEntity.getUser_id());
            if (userEntity != null) {
                text = getString(R.string.evaluate_person, AppUtils.formatUserName(userEntity.getUsername()), getName());
                mPlayerEvaluateView.setShareData(mClickEntity, imgUrl, text);
                mPlayerEvaluateView.setPlayerInfo(mEvaluateEntity.getPlayer_info());
                mPlayerEvaluateView.createPic(getActivity());
            }
        }
    }

    /**
     * The player's name from the score data, or null when either part is missing.
     */
    private String getName() {
        return mEvaluateEntity != null && mEvaluateEntity.getPlayer_info() != null ? mEvaluateEntity.getPlayer_info().getPerson_name() : null;
    }

    public String getUserName(String userId) {
        UserEntity userEntity = getUserEntity(userId);
        return userEntity == null ? null : userEntity.getUsername();
    }

    /**
     * Parses the id and searches mUserEntities; a NumberFormatException yields null.
     */
    public UserEntity getUserEntity(String userId){
        UserEntity userEntity = null;
        try {
            userEntity = getUserEntity(mUserEntities, Lang.toLong(userId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userEntity;
    }

    /**
     * Created once and reused; show() is skipped while it is already visible.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
            VdsAgent.showDialog(mDialog);
        }
    }

    /**
     * Safe to call before showDialog because a null dialog is skipped.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Asks for confirmation before starting the follow-team flow; cancelling does nothing.
     */
    private View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (v == null) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NewConfirmDialog confirmDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View view) {

                }

                @Override
                public void onConfirm(View view) {
                    setLoveTeam();
                }
            });
            confirmDialog.show();
            confirmDialog.setContentAndPadding(getContext().getString(R.string.set_love_team_title));
            confirmDialog.setCancleAndConfirmBtnStyle(getContext().getString(R.string.cancel), getContext().getString(R.string.setting), 0, 0);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * 设置跳转至关注页面
     */
    private void setLoveTeam() {
        // Without login the login screen opens and mJumpMeed lets onResume finish the flow later.
        if (!AppUtils.isLogin(getContext())) {
            Intent intent = LoginActivity.getIntent(getContext());
            AppSchemeRouter.startWithRefer(getContext(), intent, getScheme());
            mJumpMeed = true;
        } else {
            setLoveTeamCommonCode();
        }
    }

    /**
     * 公用方法，这段代码做两件事：1.关注page4或Main 2.Main进入关注页面
     */
    private void setLoveTeamCommonCode() {
        // When the follow flag is set it opens the subscription editor; otherwise it routes to the
        // main screen with a flag and closes the current activity.
        if (AppSharePreferences.isFollowFlag(getContext())) {
            PageEntryPoseModel pose = PageEntryPoseModel.fromClick();
            //从page4跳转至关注页面
            ARouter.getInstance().build("/news/SubscriptionEdit").withSerializable("pose", pose).navigation();
        } else {
            //从完成页回到关注页
            ARouter.getInstance().build("/app/Main").withBoolean("flag_from_comment_to_feed", true).withSerializable("msg_refer", getScheme()).navigation();
            finish();
        }
    }

    /**
     * Lets the host turn pull-to-refresh on or off once views exist.
     */
    public void setSwipeEnabled(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    public String getScheme() {
        // The page scheme reused as referrer for login and routing, built from
        // "article/commentlist" and the player id.
        return super.getScheme("article/commentlist", "" + mPlayerId);
    }

    @Override
    public void playResult(final Thumb2Model model, final int position) {
        if (model != null) {
            mPlayingModel = model;
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoLayout.dealPlayVideo(getActivity(), model, getChildFragmentManager(), tag, new VideoPlayerView.OnPlayReadyListener() {
                @Override
                public void onPlayReady() {
                    dealPlayState(model, position);
                }
            });
        }
    }

    /**
     * Marks the first video of the row at the given position as playing only if its id matches the
     * model, and clears the flag on the first video of every other row. For example position 4
     * with a matching id leaves only row 4 flagged.
     */
    private void dealPlayState(Thumb2Model model, int position) {
        List<CommentEntity> commentList = mAdapter.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            int size = commentList.size();
            for (int index = 0; index < size; index++) {
                CommentEntity data = commentList.get(index);
                if (data != null && data.getVideo_info() != null && data.getVideo_info().size() > 0) {
                    Thumb2Model model1 = data.getVideo_info().get(0);
                    if (model1 != null && !TextUtils.isEmpty(model1.getId()) && model1.getId().equals(model.getId()) && index == position) {
                        model1.setPlaying(true);
                    } else {
                        if (model1 != null) {
                            model1.setPlaying(false);
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A stop-video event closes the overlay the same way a video-close event does.
     */
    public void onEvent(StopVideoEvent event) {
        closeVideo();
    }

    /**
     * The overlay is always hidden, but the player is only closed and the playing flag cleared
     * when it is not full screen.
     */
    public void closeVideo() {
        mVideoLayout.setVisibility(View.GONE);
        if(!mVideoLayout.isVideoIsFullScreen()){
            mVideoLayout.closeVideo(getChildFragmentManager());
            if (mPlayingModel != null) {
                mPlayingModel.setPlaying(false);
            }
            mAdapter.notifyDataSetChanged();
            mPlayingModel = null;
        }
    }

    /**
     * 事件回调关闭当前视频播放
     * @param event
     */
    public void onEvent(VideoCloseEvent event){
        closeVideo();
    }

    /**
     * Only events carrying this fragment's tag switch the player and the activity to the requested
     * orientation.
     */
    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        if(tag.equals(event.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), event.orientation, mSimpleTitleView);
            getActivity().setRequestedOrientation(event.orientation);
        }
    }
    
    /**
     * Back while full screen returns to portrait and returns true as handled; otherwise returns
     * false so the caller can carry on with its usual back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoLayout.isVideoIsFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mSimpleTitleView);
            return true;
        }
        return false;
    }
}
