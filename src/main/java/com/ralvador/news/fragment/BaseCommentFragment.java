/*
 * Loads an article's comments from the API page by page into one flat list of mixed entries and
 * lets the user post, reply, praise, share, report and moderate them. onCreate reads the arguments
 * and builds the adapter; onActivityCreated binds the views and calls onRefresh; every fetch goes
 * through requestComments, whose response rebuilds or extends mCommentList. Touching a row sends a
 * message through handler to showPop. The popup's choices end in requestCommentUp or the comment
 * editor, whose result comes back through onActivityResult into addItem or addQuoteForItem.
 * Actions that need a login set mJump or mJumpMeed and are resumed in onResume, while EventBus
 * events refresh the list and drive the embedded video player.
 */
package com.ralvador.news.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.event.RefreshEvent;
import com.ralvador.event.StopVideoEvent;
import com.ralvador.library.stats.EventReporter;
import com.ralvador.news.OnPlayListener;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.CommentSetAdapter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.VideoCloseEvent;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentClick;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.VideoPlayerView;
import com.alvoro.core.Lang;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;
import com.football.core.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment owning the comment list, its paging state, the action popup and an inline video player.
 * mCommentList is the one list behind the adapter, and every add, insert and clear below is
 * followed by an adapter notify so the RecyclerView stays in step with it.
 */
@NBSInstrumented
public class BaseCommentFragment extends AbsBaseCommentFragment implements View.OnClickListener, OnPlayListener {
    /**
     * Passed to the video player as its tag and compared with ScreenChangeEvent.tag, so only
     * full-screen switches for this fragment's player are applied.
     */
    private static final String tag = "BaseCommentFragment";
    public static final String EXTRA_SOURCE = "source";
    public static final String DEFAULT_SOURCE = "comment";
    /**
     * Values for Message.what, chosen in mOnTouchListener from how long the press lasted and
     * passed on to showPop as its type argument.
     */
    private static final int SINGLE_CLICK = 1;
    private static final int LONG_CLICK = 2;
    /**
     * Request codes for the comment editor: REPLY when posting a new top-level comment, QUOTE when
     * replying to mClickEntity. onActivityResult uses them to choose between addItem and
     * addQuoteForItem.
     */
    public static final int REQUEST_CODE_REPLY = 1;
    public static final int REQUEST_CODE_QUOTE = 2;

    /**
     * The comment whose popup was opened last. Later replies, shares and quote insertions apply to
     * this entry.
     */
    public CommentEntity mClickEntity;
    public ArticleCommentModel mCommentModel;
    public boolean isFeed;
    /**
     * Parsed from the "NEWS_ID_KEY" argument. It stays 0 when parsing fails, and onRefresh then
     * closes the activity instead of requesting.
     */
    public long mCommentId = 0;
    /**
     * Sort order used by getNormalPrev: 0 gives "sort=down" and any other value "sort=up". It is
     * set from the adapter's onSort callback.
     */
    public int mType = 0;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public EmptyView mEmptyView;
    public List<CommentEntity> mCommentList;
    public List<CommentEntity> mRecommendList;
    public MyRecyclerView mRecyclerView;
    public CommonLinearLayoutManager mLinearLayoutManager;
    public CommentSetAdapter mAdapter;
    /**
     * Next-page URL from the last response. An empty value stops onLoadMore and sets load-more
     * state 3 in notifyDataSetChanged.
     */
    public String mNext;
    /**
     * Total from the last response. If the total fails to parse, the previous value is kept, and a
     * value of 0 or less selects the empty-list branch.
     */
    public int mCommentTotal;
    /**
     * Set when a page request is sent and cleared by dealRequestUI. mOnScrollListener checks it so
     * that reaching the end does not start a second load while one is in progress.
     */
    public boolean isRequesting = false;
    public View mSimpleTitleView;
    public SharePicView mSharePicView;
    public RelativeLayout mBottomLayout;
    public TextView mEditComment;
    public InputMethodManager mImm;
    public VideoPlayerView mVideoLayout;
    /**
     * Supplied through setData. While it is null, the placeholder at the top of the list is not
     * inserted and mNeedRewardAdd records that it is still owed.
     */
    private NewsVideoEntity mRewardEntity;
    /**
     * Model of the video currently playing, kept so closeVideo can clear its playing flag.
     */
    private Thumb2Model mPlayingModel;
    public List<UserEntity> mUserEntities;//用户列表，用来给评论关联用户

    private static final String mReportTag = "comment_list";

    //pose
    private PageEntryPoseModel mPose;
    /**
     * Set when an action needs a login first. onResume checks it together with the login state and
     * then opens the comment editor.
     */
    public boolean mJump = false;
    //登录返回后是否需要打开喜爱球队设置页
    private boolean mJumpMeed = false;
    /**
     * Set when a list response arrives before mRewardEntity is known, so setData inserts the
     * placeholder once the entity arrives.
     */
    private boolean mNeedRewardAdd;
    /**
     * Source argument, defaulting to "comment". hasVideo derives from it, and it is passed to the
     * editor as "source_key".
     */
    public String mSource;

    /**
     * Comment to reply to after a login round-trip. When it is null, onResume opens a new
     * top-level comment instead.
     */
    private CommentEntity mTempComment;

    /**
     * Same as the four-argument form with isFeed false.
     */
    public static BaseCommentFragment newInstance(String source, String id, final PageEntryPoseModel model) {
        return newInstance(source, id, model, false);
    }

    /**
     * Packs the source, the article id and the feed flag into the arguments read by getExtraData.
     * The pose is stored only when non-null, and onCreate falls back to an "auto" pose.
     */
    public static BaseCommentFragment newInstance(String source, String id, PageEntryPoseModel model, boolean isFeed) {
        BaseCommentFragment fragment = new BaseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SOURCE, source);
        bundle.putString("NEWS_ID_KEY", id);
        bundle.putBoolean("type", isFeed);
        if (model != null) {
            bundle.putSerializable("pose", model);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before setupAdapter because the adapter takes hasVideo(),
        // mCommentId and isFeed, which all come from them. The EventBus registration here is
        // balanced by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        mPose = (PageEntryPoseModel) Lang.getSerializable(getArguments(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.fromAction("auto");
        }
        getExtraData();
        mCommentList = new ArrayList<>();
        EventBus.getDefault().register(this);

        setupAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupViews must run before onRefresh, because the request path uses mSwipeRefreshLayout,
        // mEmptyView and the adapter's views.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_base_comment, null);
    }

    /**
     * A "push_type" argument sets the notify-refresh preference. The id string is stored through
     * setBusinessId and also parsed into mCommentId, which stays 0 if parsing throws
     * NumberFormatException.
     */
    public void getExtraData() {
        Bundle bundle = getArguments();
        if (bundle.getBoolean("push_type", false)) {
            AppSharePreferences.setNotifyRefresh(getContext(), true);
        }

        isFeed = bundle.getBoolean("type");

        mSource = bundle.getString(EXTRA_SOURCE);
        if (TextUtils.isEmpty(mSource)) {
            mSource = DEFAULT_SOURCE;
        }

        String id = bundle.getString("NEWS_ID_KEY");
        setBusinessId(id);

        try {
            mCommentId = Lang.parseLong(id);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setupAdapter() {
        // The anonymous subclass handles onSort. It stores the chosen order, shows the progress
        // dialog, and reloads the first page with "&recommend=0" appended and clear set. It passes
        // 5 when cached hot comments exist and the first visible row lies inside them. For
        // example, with 4 cached entries and the first visible row at position 2, it passes 5;
        // otherwise it passes 3.
        mAdapter = new CommentSetAdapter(getContext(), hasVideo(), mCommentList, getScheme(), mCommentId + "", isFeed, this, mOnTouchListener, mOnLoveTeamClickListener, false) {
            @Override
            public void onSort(int type) {
                BaseCommentFragment.this.mType = type;
                showDialog();
                requestComments(getNormalPrev() + "&recommend=0", mRecommendList != null && !mRecommendList.isEmpty()&&mLinearLayoutManager.findFirstVisibleItemPosition()<mRecommendList.size() ? 5 : 3, true);

            }
        };
        mAdapter.setStatPage(this);
    }

    /**
     * Builds the first-page URL. For example, mCommentId 42 with mType 0 gives host +
     * "/v2/article/42/comment?sort=down&version=" + the app version.
     */
    public String getNormalPrev() {
        return AppGlobals.ApiUrls.bkbApiHost + "/v2/article/" + mCommentId + "/comment?" + "sort=" + ((mType == 0) ? "down" : "up") + "&version=" + AppUtils.getAppVersion();
    }

    public void setupViews() {
        View view = getView();
        if (view != null) {

            // The popup and the full-screen switch anchor on this view. The activity's title view
            // is preferred, and the layout's divider is used when the activity has none.
            mSimpleTitleView = getActivity().findViewById(R.id.simple_title_view);
            if (mSimpleTitleView == null) {
                mSimpleTitleView = view.findViewById(R.id.divider);
            }
            mSharePicView = view.findViewById(R.id.share_pic_view);
            mRecyclerView = view.findViewById(R.id.list);
            // Scroll-to-end detection for paging lives in mOnScrollListener.
            mRecyclerView.setOnScrollListener(mOnScrollListener);
            mEmptyView = view.findViewById(R.id.view_list_empty_layout);
            mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            mLinearLayoutManager = new CommonLinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (hasVideo()) {
            }
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), CommonLinearLayoutManager.VERTICAL, 0.5f, getResources().getColor(R.color.lib_color_divider)));
            mRecyclerView.setAdapter(mAdapter);
            mEditComment = view.findViewById(R.id.news_detail_edit_comment);
            mBottomLayout = view.findViewById(R.id.view_relativelayout);
            // The bottom comment bar is shown for every source except "source_news_video".
            mBottomLayout.setVisibility(hasVideo() ? View.VISIBLE : View.GONE);
            mEditComment.setOnClickListener(this);


            mVideoLayout = view.findViewById(R.id.video);
            // Returning true consumes every touch on the video area, so touches do not fall
            // through to the list underneath.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mImm = (InputMethodManager) (mEditComment.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
            // A pull-to-refresh reloads the first page and reports a refresh event.
            // showNotCommonts later replaces this listener with one that only stops the spinner.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseCommentFragment.this.onRefresh();
                    SensorsTracker.trackWithIds(StatEvent.fromPage(BaseCommentFragment.this).markRefresh(), "community_click", mReportTag, "refresh", mCommentId + "", "", "");
                }
            });

            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    // Hides the empty or network state before retrying, so the next response or
                    // error decides what is shown.
                    mEmptyView.show(false);
                    mEmptyView.showNetworkNotGoodStatus(false);
                    onRefresh();
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * True for every source except "source_news_video". It controls the bottom bar and is passed
     * to the adapter.
     */
    public boolean hasVideo() {
        return !"source_news_video".equals(mSource);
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
        // 登录返回后继续之前的回复操作
        if (mJump && AppUtils.isLogin(getContext())) {
            if (mTempComment == null) {
                gotoCreateComment();
            } else {
                gotoCreateComment(mTempComment, false);
            }
        }
        mTempComment = null;
        // 登录返回后打开喜爱球队设置页
        if(mJumpMeed && AppUtils.isLogin(getContext())){
            setLoveTeamCommonCode();
        }
        mJump = false;
        mJumpMeed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        // Queued click messages are removed as well, so no popup is built after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // The send button and the edit field both open the editor. When the user is logged out,
        // the login page is opened instead and mJump makes onResume open the editor after a
        // successful login.
        if (view.getId() == R.id.news_detail_send_comment || view.getId() == R.id.news_detail_edit_comment) {
            // 点击发表评论
            if (!AppUtils.isLogin(getContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .withString("msg_refer", getScheme())
                        .navigation();
                mJump = true;
            } else {
                gotoCreateComment(null, true);
                SensorsTracker.trackWithIds(StatEvent.fromPage(BaseCommentFragment.this).markClick(), "community_click", mReportTag, "post", mCommentId + "", "", "");
            }
        } else if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }

    public void gotoCreateComment() {
        gotoCreateComment(null, false);
    }

    /**
     * Opens the editor. With a comment, the editor gets the author's name if it is known, plus the
     * comment id as both "parent_id" and "reviewId", and the request code becomes QUOTE. The
     * activity, not the fragment, starts it, so the result reaches this fragment's
     * onActivityResult only if the host activity forwards it.
     */
    public void gotoCreateComment(CommentEntity commentEntity, boolean is_share) {
        Intent intent = new Intent(getActivity(), CreateCommentActivity.class);
        if (commentEntity != null) {
            String mUserName = getUserName(commentEntity.getUser_id());
            if (!TextUtils.isEmpty(mUserName)) {
                intent.putExtra("reviewName", mUserName);
            }
            intent.putExtra("parent_id", commentEntity.getId());
            intent.putExtra("reviewId", commentEntity.getId());

        }
        intent.putExtra("NEWS_ID_KEY", mCommentId);
        intent.putExtra("source_key", mSource);
        getActivity().startActivityForResult(intent, commentEntity == null ? REQUEST_CODE_REPLY : REQUEST_CODE_QUOTE);
        getActivity().overridePendingTransition(R.anim.activity_up, 0);
    }

    public void onRefresh() {
        // A 0 id means the argument was missing or unparsable. The fragment then reports an error
        // and closes its activity.
        if (mCommentId == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            PromptUtils.showPromptResource(getResources().getString(R.string.unkonwnerror));
            finish();
            return;
        }
        // Type 1 marks a full reload. It takes the header-and-recommend path in requestComments
        // and inserts the top placeholder in addReward.
        this.requestComments(getNormalPrev(), 1, true);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Fetches the next page with type 0 and no clear, after switching the footer to state 2. The
     * event is tracked even when there is no next page.
     */
    public void onLoadMore() {
        if (!TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(2);
            mAdapter.notifyDataSetChanged();
            this.requestComments(mNext, 0, false);
        }
        SensorsTracker.trackWithIds(StatEvent.fromPage(BaseCommentFragment.this).markPageDown(), "community_click", mReportTag, "load_more", mCommentId + "", "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 carrying a "CREATE_RESPONSE" JSON string is handled. Unparsable JSON
        // is logged and ignored.
        if (resultCode == 1 && (data != null)) {
            String json = data.getStringExtra("CREATE_RESPONSE");
            if (!TextUtils.isEmpty(json)) {
                CommentEntity entity = null;
                try {
                    entity = JSON.parseObject(json, CommentEntity.class);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    return;
                }
                if (entity == null) {
                    return;
                }
                if (requestCode == REQUEST_CODE_REPLY) {
                    addItem(entity);
                } else {
                    addQuoteForItem(entity);
                }
            }
        }
    }


    /**
     * Shows a newly posted comment. The type-18 entry added by addEmptyItem is removed first. When
     * the list is empty, or holds only the top placeholder, an "all comments(1)" header and the
     * item are appended. Otherwise the item goes right after the first type-3 header that is not a
     * hot-comments header. For example, in [placeholder, hot header, r1, all header, c1] the
     * header is at index 3, so the item is placed at 4. When no such header is present, nothing is
     * inserted.
     */
    public void addItem(CommentEntity item) {
        removeItem(18);
        if (mCommentList.size() == 0 || (mCommentList.size() == 1 && getSpecialType() == mCommentList.get(0).type)) {
            CommentEntity entity = new CommentEntity(3, getResources().getString(R.string.all_comments) + "(1)");
            mCommentList.add(entity);
            mCommentList.add(item);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            mEmptyView.show(false);
            return;
        }
        int index = 0;
        // 插入到“全部评论”标题之后
        for (CommentEntity entity : mCommentList) {
            if (entity.type == 3 && !entity.isRecommend()) {
                mCommentList.add(index + 1, item);
                mAdapter.notifyDataSetChanged();
                final int position = index + 1;
                // Scrolling is posted so it runs after the adapter has laid out the new row. It
                // puts the new comment 120 px from the top.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinearLayoutManager.scrollToPositionWithOffset(position, 120);
                    }
                });
                return;
            }
            index++;
        }
    }

    /**
     * Scrolls to the first type-3 header, which can also be the hot-comments header, on the next
     * frame.
     */
    public void scrollToFirstComment() {
        List<CommentEntity> list = mAdapter.getCommentList();
        if (list == null || list.isEmpty()) {
            return;
        }
        final int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).type == 3) {
                final int position = i;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                break;
            }
        }
    }

    /**
     * Prepends a new reply to mClickEntity's reply list, creating the list when it is null, and
     * bumps a non-empty reply count, so "4" becomes "5". Nothing happens if no comment was
     * clicked.
     */
    public void addQuoteForItem(CommentEntity item) {
        if (mClickEntity != null) {
            List<CommentEntity> quoteList = mClickEntity.getReply_list();
            if (quoteList == null) {
                quoteList = new ArrayList<>();
            }
            quoteList.add(0, item);
            mClickEntity.setReply_list(quoteList);
            if (!TextUtils.isEmpty(mClickEntity.getReply_total())) {
                int count = Lang.parseInt(mClickEntity.getReply_total());
                count++;
                mClickEntity.setReply_total(count + "");
            }
            mClickEntity.setPublish(true);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Sends a popup action for one comment. The types 2, 3, 5, 6 and 7 match the QuickActionItem
     * ids in showPop and pick the API path. A non-zero reason is appended as a query, so type 3
     * with id "88" and reason 2 gives host + "/comments/report/88?reason=2".
     */
    private void requestCommentUp(final String id, final int type, int reason) {
        String url = null, path = null;
        switch (type) {
            case 2:
                path = "/comments/up/";
                break;
            case 3:
                path = "/comments/report/";
                break;
            case 5:
                path = "/v2/api/comment/appdel/";
                break;
            case 6:
                path = "/v2/api/comment/appforbidden/";
                break;
            case 7:
                path = "/v2/api/comment/appcold/";
                break;
        }
        url = AppGlobals.ApiUrls.bkbApiHost + path + id + (reason == 0 ? "" : "?reason=" + reason);
        addRequest(new GsonRequest<>(url, CommentReturnEntity.class, getHeader(), new Response.Listener<CommentReturnEntity>() {
            @Override
            public void onResponse(CommentReturnEntity entity) {
                // When the "resNes" argument is true, the editor is opened on every response,
                // before the error check runs.
                boolean resNe = getArguments().getBoolean("resNes",false);
                if(resNe) {
                    gotoCreateComment();
                }
                if (entity == null || entity.getError() != null) {
                    if (entity != null && entity.getError() != null) {
                        PromptUtils.showPrompt(getContext(), entity.getError().getMessage());
                    } else if (mAdapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                    }
                } else {
                    if (type == 2) {
                        //点赞
                        TextView tagView = (TextView) mRecyclerView.findViewWithTag(id);
                        if (tagView != null) {
                            tagView.setText(TextUtils.isEmpty(entity.getUp()) ? "0" : entity.getUp());
                        }
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.up_success));
                        EventReporter.report("gro_comment_like");
                    } else if (type == 3 || type == 5 || type == 6 || type == 7) {
                        PromptUtils.showPrompt(getContext(), getResources().getString(R.string.commit_success));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                boolean dealed = false;
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // A server error body is shown when it parses with a non-zero code and a
                        // message. Any other failure gets the generic request_fail prompt.
                        ErrorEntity entity = JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
                        if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                            dealed = true;
                            PromptUtils.showPrompt(getContext(), entity.getMessage());
                        }
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }

                if (!dealed) {
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        }));
    }

    /**
     * The first request keeps the pose the page was entered with. Every later one sets the action
     * to "refresh" or "pagedown".
     */
    public void processStatAction(boolean isRefresh) {
        if (mIsFirstRequest) {
            mIsFirstRequest = false;
        } else if (isRefresh) {
            getPose().action("refresh");
        } else {
            getPose().action("pagedown");
        }
    }

    /**
     * url is the page to fetch, and clear empties the list before new entries are added. type
     * selects the layout: 0 appends comments only (next page), 1 is a full reload, and 3 or 5 come
     * from a sort change. In this class 3 and 5 take the same branches.
     */
    private void requestComments(final String url, final int type, final boolean clear) {
        // When getWifiStatus returns 2, the not_network prompt is shown, the spinners are reset
        // and no request is sent. isRequesting is left unchanged in this case.
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        isRequesting = true;
        processStatAction(clear);

        GsonRequest request = new GsonRequest<CommonDataEntity>(url, CommonDataEntity.class, this.getHeader(), new Response.Listener<CommonDataEntity>() {
            @Override
            public void onResponse(CommonDataEntity commonDataEntity) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                dealRequestUI();
                CommentNewListEntity data = commonDataEntity.getData();
                if (data == null) {
                    mEmptyView.onEmpty(getString(R.string.no_comment));
                } else {
                    // The article model is kept from the first response that carries it. The share
                    // action in showPop reads it.
                    if (data.getArticle() != null && mCommentModel == null) {
                        mCommentModel = data.getArticle();
                    }
                    if (clear) {
                        mCommentList.clear();
                    }
                    mNext = data.getNext();
                    try {
                        mCommentTotal = Integer.parseInt(data.getComment_total());
                    } catch (NumberFormatException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // With no comments, the list becomes a header plus the empty entry. The top
                    // placeholder is added now if mRewardEntity is known, or later by setData.
                    if (mCommentTotal <= 0) {
                        mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments)));
                        addEmptyItem();
                        mAdapter.notifyDataSetChanged();
                        if (mRewardEntity != null) {
                            mAdapter.setRewardEntity(mRewardEntity);
                            addReward(type, true);
                        } else {
                            mNeedRewardAdd = true;
                        }
                    }else {
                        // Users are looked up by id from this list, both for the comments below
                        // and later by getUserEntity(String).
                        mUserEntities = data.getUser_list();
                        if (type == 0) {
                            addCommends(data.getComment_list());
                        }else {
                            // New hot comments replace the cached ones. After a sort, when the
                            // response has none, the cached ones are added back so that they stay
                            // above the "all comments(N)" header. For example, a total of 12 gives
                            // the header text all_comments + "(12)".
                            List<CommentEntity> recommendList = data.getRecommend_list();
                            if (recommendList != null && recommendList.size() > 0) {
                                addRecommends(recommendList);
                            } else if (type == 3 || type == 5){
                                if (mRecommendList != null && !mRecommendList.isEmpty()) {
                                    mCommentList.addAll(mRecommendList);
                                }
                            }
                            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + mCommentTotal + ")"));
                            addCommends(data.getComment_list());
                        }

                        notifyDataSetChanged(data, type);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseCommentFragment.this.handleErrorResponse(error);
            }
        });
        this.addRequest(request);
    }

    /**
     * Errors are ignored once the fragment is detached. A 404 while the list is still empty closes
     * the activity and shows the server message when there is one. Any other error on an empty
     * list shows the empty-comments view. A network error also shows the retry state, whose
     * refresh button is routed to onClick.
     */
    public void handleErrorResponse(VolleyError error) {
        if (isFragmentDetached()) {
            return;
        }
        this.dealRequestUI();
        if (mAdapter.getCount() == 0) {
            if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                this.finish();
                ErrorEntity entity = AppUtils.parseVolleyError(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    PromptUtils.showPromptResource(entity.getMessage());
                } else {
                    PromptUtils.showPromptResource(getString(R.string.request_fail));
                }
                return;
            }
            mEmptyView.showNothingData(getString(R.string.empty_comments_article),R.drawable.lib_icon_empty_comment);
        }
        if (NetworkUtils.isNetworkError(error)) {
            mEmptyView.showNetworkNotGoodStatus(true);
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.refresh).setOnClickListener(this);
            }
        }
    }

    /**
     * Sets the footer state from mNext: 3 when no page follows, 0 otherwise. It then inserts the
     * top placeholder or marks it as owed. After a sort, it scrolls on the next frame to the first
     * non-hot-comments header, 50 px from the top.
     */
    private void notifyDataSetChanged(CommentNewListEntity data, int Type) {
        if (TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        if (mRewardEntity != null){
            addReward(Type,false);
        }else {
            mNeedRewardAdd = true;
        }
        mAdapter.setRewardEntity(mRewardEntity);

        mAdapter.notifyDataSetChanged();
        if (Type == 3 || Type == 5) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> list = mAdapter.getCommentList();
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            CommentEntity c = list.get(i);
                            if (c!=null && 3 == c.getType() && !c.isRecommend()) {
                                mLinearLayoutManager.scrollToPositionWithOffset(i, 50);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The placeholder goes in at index 0 only when Type is not 0, so appending a next page never
     * adds a second one. The footer becomes 6 when the total is 0 or less; otherwise it is 3 when
     * there is no next page and 0 when there is.
     */
    private void addReward(int Type,boolean notify){
        if (mRewardEntity != null) {
            List<CommentEntity> list = mAdapter.getCommentList();
            if (Type != 0) {
                CommentEntity reward = new CommentEntity();
                reward.setType(getSpecialType());
                list.add(0, reward);
            }
            mAdapter.setLoadMoreState((mCommentTotal <= 0) ? 6 : (TextUtils.isEmpty(mNext) ? 3 : 0));
            if (notify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the cached hot-comments block as a header flagged as recommend with the count in
     * its title, followed by the entries. Each entry gets comment type 2, which showPop checks
     * before offering the cold action. Each entry also gets its author and its quote and reply
     * authors resolved from mUserEntities.
     */
    public void addRecommends(List<CommentEntity> recommendList) {

        if (mRecommendList != null) {
            mRecommendList.clear();
        } else {
            mRecommendList = new ArrayList<>();
        }
        CommentEntity recommendHead = new CommentEntity(3, getResources().getString(R.string.hot_comments) + "("+recommendList.size()+")");
        recommendHead.setRecommend(true);
        mRecommendList.add(recommendHead);
        for (CommentEntity entity : recommendList) {
            entity.setCommentType(2);
            try {
                entity.setUser(getUserEntity(mUserEntities, Lang.parseLong(entity.getUser_id())));
            } catch (NumberFormatException ex) {
                entity.setUser(null);
                ThrowableExtension.printStackTrace(ex);
            }
            addUserDataForQuote(entity.getQuote());
            List<CommentEntity> quoteList = entity.getReply_list();
            if (quoteList != null && quoteList.size() > 0) {
                addReplyCommends(mUserEntities, quoteList);
            }

            mRecommendList.add(entity);
        }
        mCommentList.addAll(mRecommendList);
    }

    /**
     * Appends one page of comments with their authors and their quote and reply authors attached,
     * skipping null entries and entries that the self-only rule below hides.
     */
    private void addCommends(List<CommentEntity> list) {

        UserEntity userEntity = AppUtils.getLoginUser(getContext());

        for (CommentEntity entity : list) {
            if (entity != null) {
                // Self-only entries ("1") are hidden from logged-out users. When the user is
                // logged in, they are hidden if their author is someone else.
                if (Lang.isEqual(entity.getSelfonly(), "1") && userEntity == null){
                    continue;
                }
                try {
                    // 仅自己可见的评论，只显示当前用户自己发的
                    if (userEntity != null && Lang.isEqual(entity.getSelfonly(), "1") && userEntity.getId() != Lang.parseLong(entity.getUser_id())) {
                        continue;
                    } else {
                        entity.setUser(getUserEntity(mUserEntities, Lang.parseLong(entity.getUser_id())));
                    }

                } catch (NumberFormatException ex) {
                    entity.setUser(null);
                    ThrowableExtension.printStackTrace(ex);
                }
                addUserDataForQuote(entity.getQuote());
                List<CommentEntity> quoteList = entity.getReply_list();
                if (quoteList != null && quoteList.size() > 0) {
                    addReplyCommends(mUserEntities, quoteList);
                }
                mCommentList.add(entity);
            }
        }
    }

    /**
     * Entry of type 18. addItem removes it again before inserting a new comment.
     */
    public void addEmptyItem() {
        CommentEntity entity = new CommentEntity();
        entity.setType(18);
        mCommentList.add(entity);
    }

    /**
     * Removes only the first entry of the given type.
     */
    public void removeItem(int type) {
        for (CommentEntity entity : mCommentList) {
            if (entity != null && type == entity.getType()) {
                mCommentList.remove(entity);
                break;
            }
        }
    }

    /**
     * The quote's author is looked up by its string id through mUserEntities. Quotes without a
     * user id are left as they are.
     */
    public void addUserDataForQuote(CommentEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getUser_id())) {
                entity.setUser(getUserEntity(entity.getUser_id()));
            }
        }
    }

    /**
     * Linear scan that returns the first user with a matching id. It returns null for a null or
     * empty list and when no user matches.
     */
    public UserEntity getUserEntity(List<UserEntity> list, long id) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            for (UserEntity entity : list) {
                if (entity != null && entity.getId() == id) {
                    return entity;
                }
            }
            return null;
        }
    }

    /**
     * When a reply's user id fails to parse, the rest of that reply, including its quote author,
     * is skipped, and the loop moves on to the next reply.
     */
    public void addReplyCommends(List<UserEntity> list, List<CommentEntity> palyCount) {
        for (CommentEntity entity : palyCount) {
            if (entity != null) {
                try {
                    entity.setUser(getUserEntity(list, Lang.parseLong(entity.getUser_id())));
                    if (entity.getQuote() != null && !TextUtils.isEmpty(entity.getQuote().getUser_id())) {
                        entity.getQuote().setUser(getUserEntity(list, Lang.parseLong(entity.getQuote().getUser_id())));
                    }

                } catch (NumberFormatException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
    }


    /**
     * Shared cleanup after a page response or error: hides the dialog and the spinner, hides the
     * empty view, and allows the next load.
     */
    public void dealRequestUI() {
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.show(false);
        isRequesting = false;
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Subscribed on the main thread. The event's position is not used.
     */
    public void onEventMainThread(BaseCommentEvent event) {

    }

    /**
     * Any RefreshEvent posted on the bus reloads the first page.
     */
    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public int getSpecialType() {
        return 15;
    }


    /**
     * handler 传递标志位
     */
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        // Time of the last ACTION_DOWN. The matching ACTION_UP compares against it to tell a tap
        // from a long press.
        private long time = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each row carries its list position as an Integer view tag. The raw screen Y of the
            // release becomes the popup's vertical position. A press held more than 500 ms becomes
            // LONG_CLICK, so down at t and up at t+650 is a long press. Every event is consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    time = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    int position = (int) v.getTag();
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.arg2 = (int) event.getRawY();
                    if ((System.currentTimeMillis() - time) > 500) {
                        msg.what = LONG_CLICK;
                    } else {
                        msg.what = SINGLE_CLICK;
                    }
                    handler.sendMessage(msg);
                    break;
            }
            return true;
        }
    };
    /**
     * Cleared by processStatAction after the first page request, so only later requests change the
     * pose action.
     */
    private boolean mIsFirstRequest = true;
    private ProgressDialog mDialog;
    /**
     * Rebuilt on each popup. Any popup still showing is dismissed first, so at most one is open.
     */
    private QuickAction mQuickAction;


    /**
     * 点击或长按评论时显示操作弹窗。
     */
    public void showPop(final int position, int y, int type) {
        // Row 0 and entries of type 1 never get a popup. The keyboard is hidden and the list takes
        // focus in every case.
        if (isFragmentDetached()) {
            return;
        }

        // An admin's long press (type 2) offers moderation: cold, only for hot comments with
        // comment type 2, plus delete and forbid. Taps, and long presses by others, offer reply,
        // praise, share and report.
        boolean isAdmin = "1".equals(AppSharePreferences.getObject("user_is_admin", String.class));
        if (mCommentList.size() > 0 && position > 0) {
            int commentType = mCommentList.get(position).getType();
            if (commentType != 1) {
                if (mQuickAction == null) {
                    mQuickAction = new QuickAction(getActivity(), 0);
                } else {
                    mQuickAction.dismiss();
                    mQuickAction = new QuickAction(getActivity(), 0);
                }
                mClickEntity = mAdapter.getItem(position);

                SensorsTracker.trackWithIds(StatEvent.fromPage(BaseCommentFragment.this).markClick(), "community_click", mReportTag, "comment", mCommentId + "", position + "",mClickEntity.getId());
                QuickActionItem replyItem = new QuickActionItem(1, getResources().getString(R.string.reply), null);
                QuickActionItem upItem = new QuickActionItem(2, getResources().getString(R.string.praise), null);
                QuickActionItem shareItem = new QuickActionItem(4, getResources().getString(R.string.share), null);
                QuickActionItem reportItem = new QuickActionItem(3, getResources().getString(R.string.report), null);
                QuickActionItem deleteItem = new QuickActionItem(5, getResources().getString(R.string.delete), null);
                QuickActionItem forbiddenItem = new QuickActionItem(6, getResources().getString(R.string.forbidden), null);
                QuickActionItem coldItem = new QuickActionItem(7, getResources().getString(R.string.hot_down), null);
                if (type == 2 && isAdmin ) {
                    if (mClickEntity.getCommentType() == 2) {
                        mQuickAction.addActionItem(coldItem);
                    }
                    mQuickAction.addActionItem(deleteItem);
                    mQuickAction.addActionItem(forbiddenItem);

                } else {
                    mQuickAction.addActionItem(replyItem);
                    mQuickAction.addActionItem(upItem);
                    mQuickAction.addActionItem(shareItem);
                    mQuickAction.addActionItem(reportItem);
                }


                // The click helper receives the chosen item. Share (4) and reply (1) are handled
                // here, and every other id is sent to requestCommentUp.
                CommentClick click = new CommentClick(getActivity(), mClickEntity, "comment_list", String.valueOf(mCommentId), getScheme());
                mQuickAction.setOnActionItemClickListener(click);
                click.setOnItemClickListener(new CommentClick.OnItemClickListener() {
                    @Override
                    public void itemClick(String commentId, int type, int deleteType, boolean isReply) {
                        if (type == 4) {
                            // The share uses the article thumbnail, the article share title or
                            // else getTitle, and the article share URL, falling back to the reward
                            // entity's share link and then to "". Nothing is shown when the
                            // comment's author is unknown.
                            String share_picture = mCommentModel == null ? null : mCommentModel.thumb;
                            String title = mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_title) ?
                                    getTitle(mClickEntity) : mCommentModel.share_title;
                            String url = mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_url) ?mRewardEntity == null ? "" : mRewardEntity.getShare() : mCommentModel.share_url;
                            UserEntity userEntity = getUserEntity(mClickEntity.getUser_id());
                            if (userEntity != null) {
                                mSharePicView.setupView(getActivity(), mClickEntity, share_picture, title, userEntity, url);
                            }
                        } else if (type == 1) {
                            // When isReply is false, the comment is stored and mJump is set, so
                            // that onResume opens the reply editor once a login is present.
                            if (!isReply) {
                                mTempComment = mClickEntity;
                                mJump = true;
                            }else{
                                gotoCreateComment(mClickEntity, false);
                            }
                        } else {
                            requestCommentUp(commentId, type, deleteType);
                        }
                    }
                });
                mQuickAction.show(mSimpleTitleView, y);
                mQuickAction.setAnimStyle(4);
            }
        }
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
        mImm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }


    /**
     * Created when the fragment is constructed and bound to that thread's looper. It turns both
     * kinds of click messages into a showPop call, and onDestroy clears its queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            int y = msg.arg2;
            switch (msg.what) {
                case SINGLE_CLICK:
                case LONG_CLICK:
                    showPop(position, y, msg.what);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns null when the id does not parse or the author is not in mUserEntities.
     */
    public String getUserName(String id) {
        UserEntity entity = getUserEntity(id);
        return entity == null ? null : entity.getUsername();
    }

    /**
     * Parses the id and searches mUserEntities. A parse failure is logged and gives null.
     */
    public UserEntity getUserEntity(String stringId) {
        UserEntity entity = null;
        try {
            entity = getUserEntity(mUserEntities, Lang.parseLong(stringId));

        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return entity;
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // One progress dialog is created lazily and reused. It is never shown twice at the same
        // time.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
            VdsAgent.showDialog((Dialog) mDialog);
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Picks the "mine" share text when the comment's author id equals the cached logged-in user's
     * id, and the other-user text otherwise.
     */
    private String getTitle(CommentEntity entity) {
        return (getUserEntity(entity.getUser_id()) != null && UserDbHelper.getCachedUser(
                getContext()) != null &&
                getUserEntity(entity.getUser_id()).getId() == UserDbHelper.getCachedUser(
                        getContext()).getId()) ?
                AppSharePreferences.getShareMine(getContext()) : AppSharePreferences.getShareUser(
                getContext());
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page once scrolling stops with the last adapter item visible and no
            // request running. For example, with 20 items and the last visible position 19, 20
            // equals 19 + 1.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting && mAdapter.getItemCount() == (mLinearLayoutManager
                    .findLastVisibleItemPosition() + 1)) {
                onLoadMore();
            }
        }

    };

    /**
     * 喜爱球队点击事件
     */
    public View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {


        @Override
        @Instrumented
        public void onClick(View view) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            // Every path leaves through onClickEventExit, which keeps the instrumentation enter
            // and exit calls paired.
            if (view == null) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Confirming leads to setLoveTeam, and cancelling does nothing.
            NewConfirmDialog dialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    setLoveTeam();
                }


                @Override
                public void onCancel(View v) {

                }
            });
            dialog.show();
            dialog.setContentAndPadding(getContext().getString(R.string.set_love_team_title));
            dialog.setCancleAndConfirmBtnStyle(getContext().getString(R.string.cancel),getContext().getString(R.string.setting),0,0);
            SensorsTracker.trackWithIds(StatEvent.fromPage(BaseCommentFragment.this).markClick(), "community_click", mReportTag, "team_logo", mCommentId + "", "", "");
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * A logged-out user is sent to login, and mJumpMeed makes onResume open the team page
     * afterwards.
     */
    private void setLoveTeam() {
        if (!AppUtils.isLogin(getContext())) {
            ARouter.getInstance().build("/BnUserCenter/Login")
                    .withString("msg_refer", getScheme())
                    .navigation();
            mJumpMeed = true;
        } else {
            setLoveTeamCommonCode();
        }
    }

    /**
     * Opens a fixed URI with ACTION_VIEW, leaving the choice of handler to the system.
     */
    private void setLoveTeamCommonCode(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shanglan://url/https://team.example/webapp/my-team.html"));
        startActivity(intent);
    }


    /**
     * 打赏更新界面
     */
    public void setData(NewsVideoEntity entity) {
        // The placeholder is added here only when a list response already arrived without it. If
        // the entity is null at that point, the empty-comments view is shown.
        mRewardEntity = entity;
        if (mNeedRewardAdd) {
            if (mRewardEntity == null){
                mEmptyView.showNothingData(getString(R.string.empty_comments_article),R.drawable.lib_icon_empty_comment);
            }else {
                addReward(1,true);
            }
        }

    }

    /**
     * Stops any pending request and shows the no-comments state. With a reward entity, the list is
     * rebuilt as placeholder, header and empty entry, and pull-to-refresh is reduced to stopping
     * its spinner for the rest of the view's life.
     */
    public void showNotCommonts() {
        mEmptyView.show(false);
        dismissDialog();
        cancelRequests();
        isRequesting = false;
        if (mRewardEntity == null) {
            mEmptyView.showNothingData(getString(R.string.empty_comments_article),R.drawable.lib_icon_empty_comment);
        }else {
            mCommentList.clear();
            CommentEntity rewardEntity = new CommentEntity();
            rewardEntity.setType(15);
            mCommentList.add(0,rewardEntity);
            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments)));
            addEmptyItem();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            mAdapter.setLoadMoreState(6);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打赏有效
     */

    public void rewardUpdate(NewsVideoEntity entity){
        // Only redraws with the new entity. The list entries stay the same.
        if (mAdapter != null){
            mAdapter.setRewardEntity(entity);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 当前播放器视频
     */
    @Override
    public void playResult(Thumb2Model model, final int position) {
        // A null model is ignored. Otherwise the player is shown and started, and row flags are
        // updated only once it reports ready.
        if (model != null) {
            mPlayingModel = model;
            mVideoLayout.setVisibility(View.VISIBLE);
            final Thumb2Model finalModel = model;
            mVideoLayout.dealPlayVideo(getActivity(), model, getChildFragmentManager(), tag, new VideoPlayerView.OnPlayReadyListener() {
                @Override
                public void onPlayReady() {
                    dealPlayState(finalModel, position);
                }
            });


        }
    }


    /**
     * 根据当前播放的videoId去找到评论中的等id 然后置成播放状态
     */
    private void dealPlayState(Thumb2Model model, final int position) {
        // Only each comment's first video is checked. It is marked playing only when its id
        // matches and its row index equals position, and every other first video is set to not
        // playing. For example, two rows with the same video id at 4 and 7 and position 7 leave
        // only row 7 playing.
        List<CommentEntity> list = mAdapter.getCommentList();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommentEntity entity = list.get(i);
                if (entity != null && entity.getVideo_info() != null && entity.getVideo_info().size() > 0) {
                    Thumb2Model videoEntity = entity.getVideo_info().get(0);
                    if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getId()) && videoEntity.getId().equals(model.getId()) && i == position) {
                        videoEntity.setPlaying(true);
                    } else {
                        if (videoEntity != null) {
                            videoEntity.setPlaying(false);
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * A StopVideoEvent and a VideoCloseEvent both close the player the same way.
     */
    public void onEvent(StopVideoEvent event) {
        closeVideo();
    }

    /**
     * 关闭视频
     */
    public void closeVideo() {
        // The player view is hidden in both cases.
        mVideoLayout.setVisibility(View.GONE);
        // In full screen the player is only hidden. It is not closed and mPlayingModel is kept.
        if (!mVideoLayout.isVideoIsFullScreen()) {
            mVideoLayout.closeVideo(getChildFragmentManager());
            if (mPlayingModel != null) {
                mPlayingModel.setPlaying(false);
            }
            mAdapter.notifyDataSetChanged();
            mPlayingModel = null;

        }
    }


    public void onEvent(VideoCloseEvent event) {
        closeVideo();
    }


    /**
     * 视频全屏切换
     */
    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        // Only events carrying this fragment's tag are applied. Both the player layout and the
        // activity orientation follow the event's orientation.
        if (tag.equals(event.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), event.orientation, mSimpleTitleView);
            getActivity().setRequestedOrientation(event.orientation);
        }
    }

    /**
     * Not a framework callback, so the host must call it. Back while the player is full screen
     * returns it to portrait and consumes the key; in every other case it returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoLayout.isVideoIsFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mSimpleTitleView);
            return true;
        }
        return false;
    }

    /**
     * Scheme built from "article/commentlist" and the article id. It is passed to login, the
     * adapter and the popup.
     */
    @Override
    public String getScheme() {
        return super.getScheme("article/commentlist", mCommentId + "");
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }

    /**
     * Event carrying a row position. This fragment's handler for it does nothing.
     */
    public static class BaseCommentEvent {
        int position;

        public BaseCommentEvent(int position) {
            this.position = position;
        }
    }

}
