/*
 * Shows the comments for one article in a RecyclerView whose rows live in mCommentList, a list
 * handed to CommentSetAdapter when the adapter is built. onRefresh first asks for the article's
 * related "Zhanbao" news entity and passes it to setData; only when that entity is non-null does
 * requestComments fetch the first comment page. That page is turned into an optional hot-comments
 * section, a header row and the plain comments, and ads loaded in parallel are merged in by
 * joinAds. Scrolling to the bottom follows the server's next URL, and touches on items go through
 * a Handler to a QuickAction popup for reply, up, share, report and admin requests. EventBus
 * events refresh the list or close the inline video player, and the mJump and mJumpMeed flags hold
 * an action across a login round trip until onResume.
 */
package com.ralvador.match.fragment;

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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.event.CloseVideoEvent;
import com.ralvador.event.RefreshEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.match.R;
import com.ralvador.match.adapter.CommentSetAdapter;
import com.ralvador.match.util.CommentClick;
import com.ralvador.match.view.SimpleEmptyChildNoDividerItemDecoration;
import com.ralvador.match.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.match.view.stickly.callback.OnHeaderClickAdapter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.event.PlayStopEvent;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.ZhanbaoEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.IdParser;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.StatsReporter;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.VideoPlayerView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Listens for clicks on the compose field and the retry button, and acts as the adapter's play
 * listener so that a tapped comment video opens in mVideoLayout.
 */
public class BaseCommentFragment extends BaseFragment implements View.OnClickListener, CommentSetAdapter.OnPlayListener {
    /**
     * Built in onCreate before any view exists and given mCommentList itself, so every change to
     * that list here needs an adapter notify before it shows on screen.
     */
    private CommentSetAdapter mAdapter;

    private RelativeLayout mBottomLayout;
    private TextView mEditComment;
    private MyRecyclerView mRecyclerView;
    private View mSimpleTitleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Comment to reply to once the compose screen can open; set by the popup's non-quote reply
     * path, then used and cleared in onResume.
     */
    private CommentEntity mTempComment;
    private VideoPlayerView mVideoLayout;
    private EmptyView mEmptyView;

    private QuickAction mQuickAction;
    private CommonLinearLayoutManager mLinearLayoutManager;

    /**
     * Sort selector read by getNormalPrev: 0 requests sort=down and any other value requests
     * sort=up. The adapter sets it through onSort.
     */
    private int mType = 0;
    private List<CommentEntity> mCommentList;
    /**
     * True from the start of requestComments until dealRequestUI runs on success or error. It
     * blocks scroll-triggered paging and tells the ad callback whether it may merge ads now or
     * must leave that to the comment response.
     */
    private boolean isRequesting = false;

    private ProgressDialog mDialog;

    /**
     * Request tag for ad loads, made of the class name and the creation time, so that refreshes,
     * empty-list errors and onDestroy can cancel this fragment's pending ad request.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();
    /**
     * Ads still waiting for a slot; joinAds removes each ad as it inserts it, so repeated calls
     * across pages place each ad at most once.
     */
    private List<AdsModel> mAds;

    /**
     * setData adds the reward row or shows the empty state only while this is true; a comment
     * response that arrives before mRewardEntity sets it to true again.
     */
    private boolean mNeedRewardAdd = true;

    /**
     * Paging trigger: when scrolling comes to rest (state 0), no request is running and the last
     * visible position is the adapter's last item, the next page loads. Example: with 20 items, a
     * last visible index of 19 gives 19 + 1 == 20, so onLoadMore runs.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The isRequesting check keeps a second page request from starting while one is still
            // in flight.
            if (newState == 0 && !isRequesting)
                if (mAdapter.getItemCount() == mLinearLayoutManager.findLastVisibleItemPosition() + 1) {
                    onLoadMore();
                }
        }
    };

    /**
     * Hot comments from the latest response, including their header row. A re-sort response
     * without a recommend list reuses them, because the refresh has already cleared mCommentList.
     */
    private List<CommentEntity> mRecommendList;
    /**
     * News entity from the Zhanbao request. When it is non-null, a type 15 row goes at the top of
     * the list, and its share value is the fallback share URL in the popup.
     */
    private NewsGsonModel mRewardEntity;
    private PageEntryPoseModel mPose;

    /**
     * Click handler for the pinned header: a tap on the sort button there lets the adapter apply
     * the sort to that button, then redraws every row.
     */
    OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
        @Override
        public void onHeaderClick(View view, int headerPos, int layoutPos) {
            if (view.getId() == R.id.sort) {
                if (mAdapter != null) {
                    Button button = view.findViewById(R.id.sort);
                    mAdapter.dealOnSort(button);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Argument key for the source string; the same key forwards the source to
     * CreateCommentActivity.
     */
    public static final String EXTRA_SOURCE = "source";

    public static final String DEFAULT_SOURCE = "comment";

    /**
     * Fixed tag given to the video player; ScreenChangeEvent handling reacts only to events that
     * carry this tag.
     */
    private static final String tag = "BaseCommentFragment";

    /**
     * Source string from the arguments, "comment" when empty; hasVideo compares it to decide the
     * pinned header and the bottom bar.
     */
    private String mSource;

    private List<UserEntity> mUserEntities;

    /**
     * Read from the boolean argument stored under "type" and passed to the adapter.
     */
    private boolean isFeed;

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Delegates with feed false and the nested flag true, which getExtraData inverts, so nested
     * scrolling is disabled for fragments built this way.
     */
    public static BaseCommentFragment newInstance(String type, String id, PageEntryPoseModel pose, int bottomHeight) {
        return newInstance(type, id, pose, false, true, bottomHeight);
    }

    /**
     * The flag stored under "fragment_arguments_match_fix" is read inverted into
     * mIsNestedScrollingEnabled, and collapsingHeight becomes the bottom padding of the root view.
     */
    public static BaseCommentFragment newInstance(String type, String id, PageEntryPoseModel pose, boolean feed, boolean isNestedScrollingEnabled, int collapsingHeight) {
        Bundle b = new Bundle();
        BaseCommentFragment fragment = new BaseCommentFragment();
        b.putString(EXTRA_SOURCE, type);
        b.putString("NEWS_ID_KEY", id);
        b.putBoolean("fragment_arguments_match_fix", isNestedScrollingEnabled);
        b.putBoolean("type", feed);
        b.putInt("collapsingHeight", collapsingHeight);
        if (pose != null) {
            b.putSerializable("pose", pose);
        }
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Stores false for the nested flag, so nested scrolling stays enabled, and stores no
     * collapsingHeight, so getInt yields 0 and no bottom padding is added.
     */
    public static BaseCommentFragment newInstance(String type, String id, PageEntryPoseModel pose, boolean feed) {
        Bundle b = new Bundle();
        BaseCommentFragment fragment = new BaseCommentFragment();
        b.putString(EXTRA_SOURCE, type);
        b.putString("NEWS_ID_KEY", id);
        b.putBoolean("fragment_arguments_match_fix", false);
        b.putBoolean("type", feed);
        if (pose != null) {
            b.putSerializable("pose", pose);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        super.onActivityCreated(savedInstanceState);
        setupViews();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, then padded at the bottom by the collapsing
        // height that getExtraData read in onCreate.
        View view = inflater.inflate(R.layout.fragment_base_comment, null);
        view.setPadding(0, 0, 0, mCollapsingHeight);
        return view;
    }

    /**
     * Requires arguments set by one of the newInstance methods. The article id is kept as the
     * business id, and it is also parsed to a long; if parsing throws NumberFormatException,
     * mCommentId keeps 0, which makes onRefresh skip the network.
     */
    private void getExtraData() {
        Bundle args = getArguments();
        if (args.getBoolean("push_type", false)) {
            PreferenceHelper.setFromPush(getContext(), true);
        }
        isFeed = args.getBoolean("type");
        mSource = args.getString(EXTRA_SOURCE);
        mCollapsingHeight = args.getInt("collapsingHeight");
        Logger.log(TAG, "collapsingHeight is " + mCollapsingHeight);
        // Inverted on purpose: true stored under this key turns nested scrolling off.
        mIsNestedScrollingEnabled = !getArguments().getBoolean("fragment_arguments_match_fix");
        if (TextUtils.isEmpty(mSource)) {
            mSource = DEFAULT_SOURCE;
        }
        String _id = args.getString("NEWS_ID_KEY");
        setBusinessId(_id);
        try {
            mCommentId = Lang.parseLong(_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        // The anonymous subclass receives sort changes from the adapter's header button and
        // reloads from the first page.
        mAdapter = new CommentSetAdapter(getContext(), hasVideo(), mCommentList, getScheme(), mCommentId + "", isFeed, this, mOnTouchListener, mOnLoveTeamClickListener) {
            @Override
            public void onSort(int type) {
                // mType must be set before getNormalPrev builds the URL, and the progress dialog
                // stays up until dealRequestUI or the offline path dismisses it.
                mType = type;
                showDialog();
                // jump back to the hot comments if they are still on screen, else to all comments
                requestComments(getNormalPrev() + "&recommend=0",
                        mRecommendList != null && !mRecommendList.isEmpty()
                                && mLinearLayoutManager.findFirstVisibleItemPosition() < mRecommendList.size() ? 5 : 3, true);
            }
        };
        // Hands this fragment to the adapter as its stats page.
        mAdapter.setStatPage(this);
    }

    /**
     * Example: for mCommentId 42 and mType 0 the result is BASE_URL +
     * "/v2/article/42/comment?sort=down&version=" plus the app's version name.
     */
    private String getNormalPrev() {
        return ApiConfig.ApiUrls.BASE_URL + "/v2/article/" + mCommentId + "/comment?sort=" + (mType == 0 ? "down" : "up") + "&version=" + AppUtils.getVersionName(getContext());
    }

    /**
     * Returns early when the view is gone. The title view is taken from the activity, or the local
     * divider when the activity has none; it anchors the popup and the fullscreen video switch.
     */
    private void setupViews() {
        View view = getView();
        if (view == null) return;
        mSimpleTitleView = getActivity().findViewById(R.id.simple_title_view);
        if (mSimpleTitleView == null)
            mSimpleTitleView = view.findViewById(R.id.divider);
        mSharePicView = view.findViewById(R.id.share_pic_view);
        mRecyclerView = view.findViewById(R.id.list);
        // This listener is what drives onLoadMore.
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mLinearLayoutManager = new CommonLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The pinned sort header exists only when hasVideo is true; taps on R.id.sort inside it go
        // to clickAdapter.
        if (hasVideo()) {
            PinnedHeaderItemDecoration mPinnedHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(3).setClickIds(new int[]{R.id.sort}).disableHeaderClick(false).setHeaderClickListener(clickAdapter).create();
            mRecyclerView.addItemDecoration(mPinnedHeaderItemDecoration);
        }
        mRecyclerView.addItemDecoration(new SimpleEmptyChildNoDividerItemDecoration(getContext(), 1, 0.5f, getResources().getColor(R.color.lib_color_divider)));
        mRecyclerView.setAdapter(mAdapter);
        mEditComment = view.findViewById(R.id.news_detail_edit_comment);
        mBottomLayout = view.findViewById(R.id.view_relativelayout);
        // The compose bar shows under the same condition as the pinned header.
        mBottomLayout.setVisibility(hasVideo() ? View.VISIBLE : View.GONE);
        mEditComment.setOnClickListener(this);


        mVideoLayout = view.findViewById(R.id.video);
        // Returning true for every touch keeps touches on the player from reaching the list under
        // it.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Kept for showPop, which hides the soft keyboard through it after every item tap.
        mImm = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mSwipeRefreshLayout.setNestedScrollingEnabled(mIsNestedScrollingEnabled);

        // showNotCommonts later replaces this listener with one that only stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseCommentFragment.this.onRefresh();
                StatsReporter.EventTracker.report(StatsReporter.ReportBuilder.of(BaseCommentFragment.this).buildRefresh(), "community_click", "comment_list", "refresh", mCommentId + "", "", "");
            }
        });

        // Tapping the empty view hides it, clears the network warning and starts the load chain
        // again.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.show(false);
                mEmptyView.showNetworkNotGoodStatus(false);
                onRefresh();
            }
        });
    }

    /**
     * True for every source except "source_news_video".
     */
    private boolean hasVideo() {
        return !"source_news_video".equals(mSource);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onResume();

        if (mJump && AppUtils.isLogin(getContext())) {
            if (mTempComment == null) {
                gotoCreateComment();
            } else {
                gotoCreateComment(mTempComment);
            }
        }
        mTempComment = null;

        if (mJumpMeed && AppUtils.isLogin(getContext())) {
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
        DQDAds.cancelRequest(mAdsTag);
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_detail_send_comment
                || v.getId() == R.id.news_detail_edit_comment) {
            if (!AppUtils.isLogin(getContext())) {
                // Sets mJump so that onResume opens the compose screen once the login screen
                // returns with a logged-in user.
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                mJump = true;
            } else {
                gotoCreateComment();
                StatsReporter.EventTracker.report(StatsReporter.ReportBuilder.of(this).build(), "community_click", "comment_list", "post", mCommentId + "", "", "");
            }
        } else if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }

    /**
     * Request code for a new top-level comment; onActivityResult routes its result to addItem.
     */
    public static final int REQUEST_CODE_REPLY = 0x01;

    /**
     * Request code for a reply to a comment; any request code other than REQUEST_CODE_REPLY is
     * routed to addQuoteForItem.
     */
    public static final int REQUEST_CODE_QUOTE = 0x02;

    private void gotoCreateComment() {
        gotoCreateComment(null);
    }

    /**
     * With a comment, the compose screen gets its id as parent and review id, plus the author's
     * name when mUserEntities can resolve it. The host activity starts the screen, so its result
     * first reaches the activity's onActivityResult.
     */
    private void gotoCreateComment(CommentEntity commentEntity) {
        Intent intent = new Intent(getActivity(), CreateCommentActivity.class);
        if (commentEntity != null) {
            String name = getUserName(commentEntity.getUser_id());
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra("reviewName", name);
            }
            intent.putExtra("parent_id", commentEntity.getId());
            intent.putExtra("reviewId", commentEntity.getId());
        }
        intent.putExtra("NEWS_ID_KEY", mCommentId);
        intent.putExtra(EXTRA_SOURCE, mSource);
        getActivity().startActivityForResult(intent, commentEntity == null ? REQUEST_CODE_REPLY : REQUEST_CODE_QUOTE);
        getActivity().overridePendingTransition(R.anim.activity_up, 0);
    }

    /**
     * With no article id, the spinner stops and setData(null) shows the empty state. Otherwise the
     * chain starts with requestZhanbao, which calls requestComments when the news entity is
     * non-null.
     */
    public void onRefresh() {
        if (mCommentId == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            setData(null);
        } else {
            requestZhanbao();
        }
    }

    public void finish() {
        if (null != getActivity()) {
            getActivity().finish();
        }
    }

    private static final String mReportTag = "comment_list";

    /**
     * Next-page URL from the latest response; when it is empty, paging stops and load-more state 3
     * is set.
     */
    private String mNext;

    /**
     * Requests the next page only when mNext is present: load-more state 2, then type 0 and
     * isRefresh false, so rows are appended. The stats event is reported whether or not a page was
     * requested.
     */
    public void onLoadMore() {
        if (!TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(2);
            mAdapter.notifyDataSetChanged();
            requestComments(mNext, 0, false);
        }
        StatsReporter.EventTracker.report(StatsReporter.ReportBuilder.of(this).buildLoadMore(), "community_click", "comment_list", "load_more", mCommentId + "", "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            if (data != null) {
                String response = data.getStringExtra("CREATE_RESPONSE");
                if (!TextUtils.isEmpty(response)) {
                    CommentEntity entity = null;
                    try {
                        entity = JSON.parseObject(response, CommentEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (entity != null) {
                        if (requestCode == REQUEST_CODE_REPLY) {
                            addItem(entity);
                        } else {
                            addQuoteForItem(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first type 18 row is removed first. If the list is empty, or holds only a type 15 row, a
     * header reading all comments "(1)" and the entity are appended; otherwise the entity goes
     * right after the first non-recommend type 3 or type 15 row. If no row matches, the entity is
     * not inserted.
     */
    private void addItem(CommentEntity entity) {
        removeItem(18);
        if (mCommentList.size() == 0 || (mCommentList.size() == 1 && 15 == mCommentList.get(0).type)) {
            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + 1 + ")"));
            mCommentList.add(entity);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            mEmptyView.show(false);
        } else {
            int position = 0;
            for (CommentEntity newsEntity : mCommentList) {
                if (((newsEntity.type == 3
                        || newsEntity.type == 15) && !newsEntity.isRecommend())) {
                    // Example: for [all-comments header, c1, c2], position 0 matches, the entity
                    // lands at index 1, and the scroll places index 1 at 120 px from the top once
                    // layout has run.
                    mCommentList.add(position + 1, entity);
                    mAdapter.notifyDataSetChanged();
                    final int finalPosition1 = position + 1;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mLinearLayoutManager.scrollToPositionWithOffset(finalPosition1, 120);
                        }
                    });
                    return;
                }
                position++;
            }
        }
    }

    /**
     * Scrolls the first type 3 row, hot or not, to the top with no offset; an empty or null list
     * is a no-op. The post defers the scroll until after the pending layout.
     */
    public void scrollToFirstComment() {
        List<CommentEntity> list = mAdapter.getCommentList();
        if (list == null || list.isEmpty()) return;
        int position = 0;
        for (CommentEntity newsEntity : list) {
            if (newsEntity.type == 3) {
                final int finalPosition1 = position;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinearLayoutManager.scrollToPositionWithOffset(finalPosition1, 0);
                    }
                });
                return;
            }
            position++;
        }
    }

    /**
     * Prepends the returned reply to the comment last chosen in the popup and bumps reply_total
     * when present, e.g. "4" becomes "5". Nothing happens when no popup has set mClickEntity.
     */
    private void addQuoteForItem(CommentEntity entity) {
        if (mClickEntity != null) {
            List<CommentEntity> _entities = mClickEntity.getReply_list();
            if (_entities == null) {
                _entities = new ArrayList<>();
            }
            _entities.add(0, entity);
            CommentEntity _commentEntity = new CommentEntity();
            mClickEntity.setReply_list(_entities);
            if (!TextUtils.isEmpty(mClickEntity.getReply_total())) {
                int reply_total = IdParser.toInt(mClickEntity.getReply_total());
                mClickEntity.setReply_total(reply_total + 1 + "");
            }
            mClickEntity.setPublish(true);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handler what-codes set by mOnTouchListener; showPop gets the code as its type argument.
     */
    private static final int SINGLE_CLICK = 1;

    private static final int LONG_CLICK = 2;

    /**
     * Comment chosen in the latest popup; share, reply and addQuoteForItem all act on it.
     */
    private CommentEntity mClickEntity;

    /**
     * Asks for confirmation before setLoveTeam; cancelling does nothing.
     */
    private View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null) {
                NewConfirmDialog mConfirmDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm(View v) {
                        setLoveTeam();
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
                mConfirmDialog.show();
                mConfirmDialog.setContentAndPadding(getContext().getString(R.string.set_love_team_title));
                mConfirmDialog.setCancleAndConfirmBtnStyle(getContext().getString(R.string.cancel), getContext().getString(R.string.setting), 0, 0);
                StatsReporter.EventTracker.report(StatsReporter.ReportBuilder.of(BaseCommentFragment.this).build(), "community_click", "comment_list", "team_logo", mCommentId + "", "", "");
            }
        }
    };

    /**
     * Type selects the path: 2 up, 3 report, and 5, 6 and 7 the admin paths. A non-zero subType
     * adds a reason query. Example: tag "123", type 3, subType 4 gives BASE_URL +
     * "/comments/report/123?reason=4".
     */
    private void requestCommentUp(final String tag, final int type, int subType) {
        String action = null;
        switch (type) {
            case 2:
                action = "/comments/up/";
                break;

            case 3:
                action = "/comments/report/";
                break;

            case 5:
                action = "/v2/api/comment/appdel/";
                break;

            case 6:
                action = "/v2/api/comment/appforbidden/";
                break;

            case 7:
                action = "/v2/api/comment/appcold/";
                break;
        }
        String url = ApiConfig.ApiUrls.BASE_URL + action + tag + (subType == 0 ? "" : "?reason=" + subType);
        addRequest(new GsonRequest(url, CommentReturnEntity.class, getHeader(), new Response.Listener<CommentReturnEntity>() {

            @Override
            public void onResponse(CommentReturnEntity returnEntity) {
                onCommentActionResult(returnEntity);
            }

            public void onCommentActionResult(CommentReturnEntity commentEntity) {
                // When the "resNes" argument is set, the compose screen opens after every response
                // that reaches this listener.
                boolean resNes = getArguments().getBoolean("resNes", false);
                if (resNes) {
                    gotoCreateComment();
                }
                if (commentEntity != null && commentEntity.getError() == null) {
                    if (type == 2) {
                        // The up count is updated through the TextView tagged with the comment id,
                        // so it changes only when that row is currently bound; a missing value
                        // shows "0".
                        TextView textView = (TextView) mRecyclerView.findViewWithTag(tag);
                        if (textView != null) {
                            textView.setText(TextUtils.isEmpty(commentEntity.getUp()) ? "0" : commentEntity.getUp());
                        }
                        ToastUtils.show(getContext(), getResources().getString(R.string.up_success));
                    } else if (type == 3 || type == 5 || type == 6 || type == 7) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.commit_success));
                    }
                } else if (commentEntity != null && commentEntity.getError() != null) {
                    ToastUtils.show(getContext(), commentEntity.getError().getMessage());
                } else {
                    // A null response shows the empty state only when the adapter holds no rows.
                    if (mAdapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorEntity entity = null;
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    try {
                        String jsonString = new String(volleyError.networkResponse.data);
                        entity = JSON.parseObject(jsonString, ErrorEntity.class);
                        if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                            ToastUtils.show(getContext(), entity.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.show(getContext(), getString(R.string.request_fail));
            }
        }));
    }

    /**
     * Model of the video now playing; closeVideo clears its playing flag and the reference.
     */
    private Thumb2Model mPlayingModel;
    private boolean mIsNestedScrollingEnabled;
    /**
     * Lets processStatAction skip the first comment request, so the initial load keeps the entry
     * pose action.
     */
    private boolean mIsFirstRequest = true;

    /**
     * 如果是刷新则触发refresh，如果是加点击载更多则触发pagedown
     *
     * @param isRefresh
     */
    private void processStatAction(boolean isRefresh, int type) {
        // Later requests switch the pose action to "refresh" or "pagedown".
        if (mIsFirstRequest) {
            mIsFirstRequest = false;
            return;
        }
        if (isRefresh) {
            getPose().action("refresh");
        } else {
            getPose().action("pagedown");
        }
    }

    /**
     * Article metadata taken from the first response that carries it and never replaced; the share
     * action reads its thumb, title and URL.
     */
    private ArticleCommentModel mCommentModel;

    /**
     * Network status 2 is handled as offline: a toast, the spinner stopped and load-more state 0,
     * with no request made.
     */
    private void requestZhanbao() {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        final String url = ApiConfig.ApiUrls.BASE_URL + "/v3/archive/app/article/relatematch?id=" + mCommentId;
        addRequest(new GsonRequest(url, ZhanbaoEntity.class, getHeader(), new Response.Listener<ZhanbaoEntity>() {

            @Override
            public void onResponse(ZhanbaoEntity zhanbaoEntity) {
                onZhanbaoLoaded(zhanbaoEntity);
            }

            public void onZhanbaoLoaded(ZhanbaoEntity zhanbaoEntity) {
                // The news entity goes to setData before comments are requested, so the reward row
                // can be placed first; comments load only when the entity is non-null, and a
                // request error calls setData(null).
                setData(zhanbaoEntity.getNews());
                if (zhanbaoEntity.getNews() != null) {
                    requestComments(getNormalPrev(), 1, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setData(null);
            }
        }));
    }

    /**
     * type is 0 for the next page, 1 for the first load and 3 or 5 after a re-sort. isRefresh
     * clears the list on success and also restarts the ad load below, which runs alongside the
     * comment request.
     */
    private void requestComments(final String url, final int type, final boolean isRefresh) {
        // The offline path also dismisses the sort dialog, since dealRequestUI will not run.
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            dismissDialog();
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Set before the request is queued, so the ad callback and scroll paging see the request
        // as running.
        isRequesting = true;
        processStatAction(isRefresh, type);
        addRequest(new GsonRequest(url, CommonDataEntity.class, getHeader(), new Response.Listener<CommonDataEntity>() {

            @Override
            public void onResponse(CommonDataEntity commonDataEntity) {
                onCommentsLoaded(commonDataEntity);
            }

            public void onCommentsLoaded(CommonDataEntity entity) {
                // A null activity means the fragment is detached; the response is then ignored.
                if (getActivity() == null)
                    return;
                dealRequestUI();
                CommentNewListEntity commentEntity = entity.getData();
                if (commentEntity != null) {
                    if (commentEntity.getArticle() != null && mCommentModel == null) {
                        mCommentModel = commentEntity.getArticle();

                    }
                    // Clearing only on success keeps the old rows on screen when a refresh fails.
                    if (isRefresh) {
                        mCommentList.clear();
                    }

                    // mNext is updated on every page. If comment_total cannot be parsed,
                    // mCommentTotal keeps its previous value.
                    mNext = commentEntity.getNext();
                    try {
                        mCommentTotal = Integer.parseInt(commentEntity.getComment_total());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // No comments: a header and a type 18 row are added; the reward row is added
                    // now if the news entity is known, otherwise mNeedRewardAdd lets setData add
                    // it. The early return skips ads and the load-more update.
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
                        return;
                    }
                    mUserEntities = commentEntity.getUser_list();
                    // On non-zero types a new recommend list rebuilds the hot section. A re-sort
                    // (3 or 5) without one re-adds the stored section, since the refresh cleared
                    // it. Then the header with the total follows, e.g. a total of 57 gives all
                    // comments "(57)". Next pages only append comments.
                    if (type != 0) {
                        List<CommentEntity> list = commentEntity.getRecommend_list();
                        if (list != null && list.size() > 0) {
                            addRecommends(list);
                        } else {
                            if ((type == 3 || type == 5) && mRecommendList != null && !mRecommendList.isEmpty()) {
                                mCommentList.addAll(mRecommendList);
                            }
                        }
                        mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + mCommentTotal + ")"));
                        addCommends(commentEntity.getComment_list());
                    } else {
                        addCommends(commentEntity.getComment_list());
                    }

                    // joinAds runs over the whole list on every page; ads placed earlier have left
                    // mAds, so only ads still waiting can be inserted.
                    joinAds(mCommentList);
                    notifyDataSetChanged(commentEntity, type);
                } else {
                    mEmptyView.onEmpty(getString(R.string.no_comment));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // If the list is empty, ads are cancelled, and a 404 closes the activity with the
                // server's message or a generic one; other errors show the empty-comments state. A
                // failed refresh with rows still present cancels ads too.
                if (getActivity() == null)
                    return;
                dealRequestUI();
                if (mAdapter.getCount() == 0) {
                    DQDAds.cancelRequest(mAdsTag);
                    if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404) {
                        finish();
                        ErrorEntity errorEntity = AppUtils.parseError(volleyError);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtils.showMessage(errorEntity.getMessage());
                        } else {
                            ToastUtils.showMessage(getString(R.string.request_fail));
                        }
                        return;
                    }
                    mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
                } else if (isRefresh) {
                    DQDAds.cancelRequest(mAdsTag);
                }
                // Network errors show the retry banner and bind its refresh button to onClick.
                if (NetworkUtils.isNetworkError(volleyError)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    View view = getView();
                    if (view != null) {
                        view.findViewById(R.id.refresh).setOnClickListener(BaseCommentFragment.this);
                    }
                }
            }
        }));
        // Previous ads are dropped and their request cancelled. Supported ads are collected and
        // sorted by AdsModel's natural order; they are merged at once only when the comment
        // request has finished, otherwise that response's joinAds call places them.
        if (isRefresh) {
            mAds = null;
            DQDAds.cancelRequest(mAdsTag);
            DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
                @Override
                public void onSuccess(List<AdsModel> adsList) {
                    if (adsList == null || adsList.isEmpty()) return;
                    for (AdsModel adsModel : adsList) {
                        if (adsModel != null && DQDAds.isSupportedType(adsModel.ad_type)) {
                            if (mAds == null) {
                                mAds = new ArrayList<AdsModel>();
                            }
                            mAds.add(adsModel);
                        }
                    }
                    if (null != mAds) {
                        Collections.sort(mAds);
                        if (!isRequesting) {
                            joinAds(mAdapter.getCommentList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            }, mAdsTag, new AdsRequestModel("tab", "8", String.valueOf(1)));
        }

    }

    /**
     * Load-more state 3 when there is no next URL, else 0. The reward row is added when the news
     * entity is known, the pendant and reward are handed to the adapter, and after a re-sort the
     * first non-recommend header is scrolled to 50 px from the top once layout has run.
     */
    private void notifyDataSetChanged(CommentNewListEntity commentEntity, int type) {
        if (TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }

        if (mRewardEntity != null) {
            addReward(type, false);
        } else {
            mNeedRewardAdd = true;
        }
        mAdapter.setPendTant(commentEntity.getPendant());
        mAdapter.setRewardEntity(mRewardEntity);
        mAdapter.notifyDataSetChanged();
        if (type == 3 || type == 5) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> comments = mAdapter.getCommentList();
                    if (comments != null && comments.size() > 0) {
                        int len = comments.size();
                        for (int i = 0; i < len; i++) {
                            CommentEntity entity = comments.get(i);
                            if (entity != null && 3 == entity.getType() && !entity.isRecommend()) {
                                mLinearLayoutManager.scrollToPositionWithOffset(i, 50);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * For non-zero types an empty type 15 row goes at index 0, since those responses start from a
     * cleared list. The load-more state becomes 6 with no comments, otherwise 3 or 0 depending on
     * mNext.
     */
    private void addReward(int type, boolean isNotify) {
        if (mRewardEntity != null) {
            List<CommentEntity> commentEntities = mAdapter.getCommentList();
            if (type != 0) {
                CommentEntity _entity = new CommentEntity();
                _entity.setType(15);
                commentEntities.add(0, _entity);
            }
            mAdapter.setLoadMoreState(mCommentTotal <= 0 ? 6 : (TextUtils.isEmpty(mNext) ? 3 : 0));
            if (isNotify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    // Inserts ads into the list, either after a threshold of comments or at their configured positions.
    private void joinAds(List<CommentEntity> commentEntities) {
        if (mAds == null || mAds.isEmpty() || commentEntities == null || commentEntities.isEmpty()) return;
        // The first ad picks the mode: position -1 means threshold placement, with a default of 6
        // replaced by ad_source.threshold when that is all digits. A value too large for int
        // throws, is caught and leaves 6.
        AdsModel mAdsModel = mAds.get(0);
        int threshold = 0;
        if (null != mAdsModel && mAdsModel.position == -1) {
            threshold = 6;
            if (null != mAdsModel.ad_source
                    && !TextUtils.isEmpty(mAdsModel.ad_source.threshold)
                    && TextUtils.isDigitsOnly(mAdsModel.ad_source.threshold)) {
                try {
                    threshold = Integer.parseInt(mAdsModel.ad_source.threshold);
                } catch (Exception e) {
                }
            }
        }
        // Offset that positional ads count from; it stays 1 when the scan finds no header.
        int index = 1;
        // Scans the leading rows, skipping hot headers and counting commentType 2 rows until the
        // first non-recommend type 3 header. Any other row ends the scan. Example: threshold 6,
        // hot header, seven hot comments, then the header at 8: the ad goes in at 8 and index
        // becomes 10, just after the header.
        if (threshold >= 1) {
            int commentCount = 0;
            int size = commentEntities.size();
            CommentEntity commentEntity;
            for (int i = 0; i < size; i++) {
                commentEntity = commentEntities.get(i);
                if (commentEntity == null) continue;
                if (3 == commentEntity.type) {
                    if (commentEntity.isRecommend()) continue;
                    index = i + 1;
                    if (commentCount >= threshold) {
                        commentEntities.add(i, new CommentEntity(mAdsModel));
                        mAds.remove(0);
                        index = i + 2;
                    }
                    break;
                }
                if (2 != commentEntity.getCommentType()) {
                    break;
                }
                commentCount++;
            }
        } else {
            // Threshold below 1: a -1 ad is dropped, and index is set just after the first
            // non-recommend header, skipping type 1 rows and stepping over hot comments and ad
            // rows.
            if (null != mAdsModel && mAdsModel.position == -1) {
                mAds.remove(mAdsModel);
            }
            int size = commentEntities.size();
            CommentEntity commentEntity;
            for (int i = 0; i < size; i++) {
                commentEntity = commentEntities.get(i);
                if (commentEntity != null && 1 != commentEntity.type) {
                    if (3 == commentEntity.type) {
                        if (commentEntity.isRecommend()) continue;
                        index = i + 1;
                        break;
                    }
                    if (2 != commentEntity.getCommentType() && null == commentEntity.adsModel) {
                        break;
                    }
                }
            }
        }

        // A threshold ad that was not placed stays in mAds here, and the loop below drops it
        // because its position is negative.
        if (mAds.isEmpty()) {
            return;
        }

        // Each remaining ad goes at position + index when that fits the current size; larger
        // positions stay for a later page. Example: index 9, size 30: position 5 lands at 14,
        // position 25 waits because 25 > 21.
        Iterator<AdsModel> iterator = mAds.iterator();
        AdsModel adsModel;
        while (iterator.hasNext()) {
            adsModel = iterator.next();
            if (adsModel == null) {
                iterator.remove();
                continue;
            }
            if (adsModel.position < 0) {
                iterator.remove();
                continue;
            }
            if (adsModel.position <= commentEntities.size() - index) {
                commentEntities.add(adsModel.position + index, new CommentEntity(adsModel));
                iterator.remove();
            }
        }
    }

    /**
     * Rebuilds the hot section: a recommend-marked header "hot comments(n)", then each item marked
     * commentType 2, which joinAds counts, with its author, its quote author and its reply authors
     * resolved from mUserEntities. The caller sets mUserEntities before calling this.
     */
    private void addRecommends(List<CommentEntity> list) {
        if (mRecommendList != null) {
            mRecommendList.clear();
        } else {
            mRecommendList = new ArrayList<CommentEntity>();
        }

        CommentEntity mCommentEntity = new CommentEntity(3, getResources().getString(R.string.hot_comments) + "(" + list.size() + ")");
        mCommentEntity.setRecommend(true);
        mRecommendList.add(mCommentEntity);
        for (CommentEntity commentEntity : list) {
            commentEntity.setCommentType(2);
            try {
                commentEntity.setUser(getUserEntity(mUserEntities, Lang.parseLong(commentEntity.getUser_id())));
            } catch (NumberFormatException e) {
                commentEntity.setUser(null);
                e.printStackTrace();
            }
            addUserDataForQuote(commentEntity.getQuote());
            List<CommentEntity> replys = commentEntity.getReply_list();
            if (replys != null && replys.size() > 0) {
                addReplyCommends(mUserEntities, replys);
            }
            mRecommendList.add(commentEntity);
        }
        mCommentList.addAll(mRecommendList);
    }

    /**
     * Appends the page's comments with their author, quote author and reply authors resolved; null
     * entries are skipped. An id that cannot be parsed leaves that comment without a user.
     */
    private void addCommends(List<CommentEntity> commentEntities) {
        for (CommentEntity _entity : commentEntities) {
            if (_entity == null) continue;
            try {
                _entity.setUser(getUserEntity(mUserEntities, Lang.parseLong(_entity.getUser_id())));
            } catch (NumberFormatException e) {
                _entity.setUser(null);
                e.printStackTrace();
            }
            addUserDataForQuote(_entity.getQuote());
            List<CommentEntity> replys = _entity.getReply_list();
            if (replys != null && replys.size() > 0) {
                addReplyCommends(mUserEntities, replys);
            }
            mCommentList.add(_entity);
        }
    }

    /**
     * Adds the type 18 row used in the no-comments layouts; addItem removes it when the first
     * comment is posted.
     */
    private void addEmptyItem() {
        CommentEntity mCommentEntity;
        mCommentEntity = new CommentEntity();
        mCommentEntity.setType(18);
        mCommentList.add(mCommentEntity);
    }

    /**
     * Removes only the first row of the given type; the break right after the removal keeps the
     * for-each loop from reading the changed list.
     */
    private void removeItem(int type) {
        for (CommentEntity entity : mCommentList) {
            if (entity != null && type == entity.getType()) {
                mCommentList.remove(entity);
                break;
            }
        }
    }

    /**
     * Total from the latest comment response; a value of 0 or below selects the no-comments layout
     * and load-more state 6.
     */
    private int mCommentTotal;
    /**
     * Parsed article id, 0 when the argument is missing or cannot be parsed; used in every URL,
     * stats event and the page scheme.
     */
    private long mCommentId;
    private int mCollapsingHeight;

    /**
     * Goes through the String overload, so it also resolves against mUserEntities and gives null
     * for ids that cannot be parsed.
     */
    private void addUserDataForQuote(CommentEntity commentEntity) {
        if (commentEntity != null && !TextUtils.isEmpty(commentEntity.getUser_id())) {
            commentEntity.setUser(getUserEntity(commentEntity.getUser_id()));
        }
    }

    /**
     * Linear search by id; returns null for an empty list or no match.
     */
    private UserEntity getUserEntity(List<UserEntity> list, long id) {
        if (list == null || list.size() == 0) return null;
        for (UserEntity userEntity : list) {
            if (userEntity != null) {
                if (userEntity.getId() == id)
                    return userEntity;
            }
        }
        return null;
    }

    /**
     * The try sits inside the loop, so an id that cannot be parsed skips the rest of that reply's
     * lookup while the other replies are still processed.
     */
    private void addReplyCommends(List<UserEntity> list, List<CommentEntity> list2) {
        for (CommentEntity _entity2 : list2) {
            if (_entity2 != null) {
                try {
                    _entity2.setUser(getUserEntity(list, Lang.parseLong(_entity2.getUser_id())));
                    if (_entity2.getQuote() != null && !TextUtils.isEmpty(_entity2.getQuote().getUser_id())) {
                        _entity2.getQuote().setUser(getUserEntity(list, Lang.parseLong(_entity2.getQuote().getUser_id())));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on both success and error of requestComments; clearing isRequesting here allows paging
     * again and lets late ads be merged directly.
     */
    public void dealRequestUI() {
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.show(false);
        isRequesting = false;
    }

    public static class MainThreadEvent {}

    public void onEventMainThread(final MainThreadEvent event) {
    }

    /**
     * Any posted RefreshEvent restarts the whole load chain from requestZhanbao.
     */
    public void onEvent(RefreshEvent times) {
        onRefresh();
    }

    private InputMethodManager mImm;

    /**
     * Set when the compose screen must wait for a login or, on the popup's plain reply, for the
     * next onResume.
     */
    private boolean mJump;

    /**
     * Set when the team page must wait for a login; onResume opens it if the user is logged in by
     * then.
     */
    private boolean mJumpMeed;

    /**
     * Created with the constructing thread's looper. arg1 carries the row position and arg2 the
     * raw touch Y; both click kinds go to showPop, which picks its menu from what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            int y = msg.arg2;

            int what = msg.what;
            switch (what) {
                case SINGLE_CLICK:
                case LONG_CLICK:
                    showPop(position, y, what);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Position 0 never opens a popup, nor do type 1 rows. Any earlier popup is dismissed and a new
     * one built. The admin flag is the stored preference equal to "1".
     */
    private void showPop(int position, int y, int type) {
        if (null == getActivity() || isDetached()) return;
        boolean isAdmin = "1".equals(PreferenceHelper.get("user_is_admin", String.class));
        if (mCommentList.size() > 0 && position > 0 && mCommentList.get(position).getType() != 1) {
            if (mQuickAction == null) {
                mQuickAction = new QuickAction(getActivity(), 0);
            } else {
                mQuickAction.dismiss();
                mQuickAction = new QuickAction(getActivity(), 0);
            }

            mClickEntity = mAdapter.getItem(position);
            StatsReporter.EventTracker.report(StatsReporter.ReportBuilder.of(this).build(), "community_click", "comment_list", "comment", "" + mCommentId, "" + position, mClickEntity.getId());

            // Item ids match the types handled below: 1 reply, 2 up, 3 report, 4 share, and 5 to 7
            // the admin paths in requestCommentUp.
            QuickActionItem reply = new QuickActionItem(1, getResources().getString(R.string.reply), null);

            QuickActionItem praise = new QuickActionItem(2, getResources().getString(R.string.praise), null);

            QuickActionItem share = new QuickActionItem(4, getResources().getString(R.string.share), null);

            QuickActionItem report = new QuickActionItem(3, getResources().getString(R.string.report), null);

            QuickActionItem admin_delete = new QuickActionItem(5, getResources().getString(R.string.delete), null);

            QuickActionItem admin_forbidden = new QuickActionItem(6, getResources().getString(R.string.forbidden), null);

            QuickActionItem admin_hot_down = new QuickActionItem(7, getResources().getString(R.string.hot_down), null);

            // A long press by an admin shows only admin actions, with hot-down offered just for
            // hot rows (commentType 2); everyone else gets the four regular actions.
            if (type == LONG_CLICK && isAdmin) {
                if (mClickEntity.getCommentType() == 2) {
                    mQuickAction.addActionItem(admin_hot_down);
                }
                mQuickAction.addActionItem(admin_delete);
                mQuickAction.addActionItem(admin_forbidden);
            } else {
                mQuickAction.addActionItem(reply);
                mQuickAction.addActionItem(praise);
                mQuickAction.addActionItem(share);
                mQuickAction.addActionItem(report);
            }

            final CommentClick mCommentClick = new CommentClick(getActivity(), mClickEntity, "comment_list", String.valueOf(mCommentId), getScheme());
            mQuickAction.setOnActionItemClickListener(mCommentClick);
            mCommentClick.setOnItemClickListener(new CommentClick.OnItemClickListener() {
                @Override
                public void itemClick(String commentId, int type, int subType, boolean isQuote) {
                    // Share uses the article's thumb, its share title or else getTitle, and its
                    // share URL or else the news entity's share value or "". The share picture
                    // opens only when the comment author can be resolved.
                    if (type == 4) {
                        String thumb = mCommentModel == null ? null : mCommentModel.thumb;
                        String shareTitle = mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_title) ? getTitle(mClickEntity) : mCommentModel.share_title;

                        String shareUrl = mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_url) ? (mRewardEntity == null ? "" : mRewardEntity.getShare()) : mCommentModel.share_url;
                        UserEntity userEntity = getUserEntity(mClickEntity.getUser_id());
                        if (userEntity != null) {
                            mSharePicView.setupView(getActivity(), mClickEntity, thumb, shareTitle, userEntity, shareUrl);
                        }
                    } else {
                        // A plain reply is deferred through mTempComment and mJump to onResume; a
                        // quote opens the compose screen at once with REQUEST_CODE_QUOTE.
                        if (type == 1) {
                            if (!isQuote) {
                                mTempComment = mClickEntity;
                                mJump = true;
                            } else {
                                gotoCreateComment(mClickEntity);
                            }
                        } else {
                            requestCommentUp(commentId, type, subType);
                        }
                    }

                }
            });
            // Anchored to the title view at the touch's raw Y.
            mQuickAction.show(mSimpleTitleView, y);
            mQuickAction.setAnimStyle(4);
        }
        // Whether or not a popup opened, the list takes focus and the soft keyboard is hidden.
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
        mImm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    /**
     * Handed to the adapter for item views. The view's tag must be an Integer position. A press
     * longer than 500 ms counts as long, e.g. down at 1000 ms and up at 1620 ms gives LONG_CLICK.
     * Every event is consumed.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    time = System.currentTimeMillis();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int _index = (Integer) v.getTag();
                    Message _message = new Message();
                    _message.arg1 = _index;
                    _message.arg2 = (int) event.getRawY();
                    if (System.currentTimeMillis() - time > 500) {
                        _message.what = LONG_CLICK;
                    } else {
                        _message.what = SINGLE_CLICK;
                    }
                    handler.sendMessage(_message);
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Timestamp of the last ACTION_DOWN, read on ACTION_UP to tell long presses from short ones.
     */
    private long time = 0;

    /**
     * Returns null when the user is not in the current page's user list.
     */
    public String getUserName(String userId) {
        UserEntity userEntity = getUserEntity(userId);
        return userEntity == null ? null : userEntity.getUsername();
    }

    /**
     * Looks the id up in mUserEntities from the latest comment response; an id that cannot be
     * parsed gives null.
     */
    public UserEntity getUserEntity(String userId) {
        UserEntity userEntity = null;
        try {
            userEntity = getUserEntity(mUserEntities, Lang.parseLong(userId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userEntity;
    }

    /**
     * Created lazily and shown only when not already visible, so repeated sorts share one dialog.
     */
    private void showDialog() {
        if (null == mDialog) {
            mDialog = new ProgressDialog(getActivity());
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Picks the stored share title for the logged-in user's own comments and the general one
     * otherwise, comparing the resolved author id with the logged-in user's id.
     */
    private String getTitle(CommentEntity entity) {
        String shareTitle;
        if (getUserEntity(entity.getUser_id()) != null && LoginStateHelper.getLoginUser(getContext()) != null && (getUserEntity(entity.getUser_id()).getId() == LoginStateHelper.getLoginUser(getContext()).getId())) {
            shareTitle = PreferenceHelper.getOwnCommentShareTitle(getContext());
        } else {
            shareTitle = PreferenceHelper.getCommentShareTitle(getContext());
        }
        return shareTitle;
    }

    /**
     * Without a login, opens login and sets mJumpMeed so that onResume opens the team page
     * afterwards.
     */
    private void setLoveTeam() {
        if (!AppUtils.isLogin(getContext())) {
            ARouter.getInstance().build("/BnUserCenter/Login").withString("msg_refer", getScheme()).navigation();
            mJumpMeed = true;
        } else {
            setLoveTeamCommonCode();
        }
    }

    /**
     * Opens a fixed app-scheme URI with ACTION_VIEW.
     */
    private void setLoveTeamCommonCode() {
        String url = "shanglan://url/https://m.sportsapp.example/webapp/my-team.html";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Stores the news entity. While mNeedRewardAdd holds, null shows the empty state and hides the
     * compose bar, and a value adds the type 15 row at the top with an adapter notify.
     */
    public void setData(NewsGsonModel zhanbaoEntity) {
        this.mRewardEntity = zhanbaoEntity;
        if (mNeedRewardAdd) {
            if (null == mRewardEntity) {
                mEmptyView.onEmpty(getString(R.string.empty_match_zhanbao));
                mBottomLayout.setVisibility(View.GONE);
            } else {
                addReward(1, true);
            }
        }
    }

    /**
     * Cancels requests and either shows the empty-comments state or, with a news entity, rebuilds
     * the list as reward row, header and type 18 row. The new swipe listener only stops the
     * spinner, so pulling no longer reloads.
     */
    public void showNotCommonts() {
        mEmptyView.show(false);
        dismissDialog();
        cancelRequests();
        isRequesting = false;
        if (mRewardEntity == null) {
            mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
        } else {

            mCommentList.clear();
            CommentEntity mCommentEntity;
            mCommentEntity = new CommentEntity();
            mCommentEntity.setType(15);
            mCommentList.add(0, mCommentEntity);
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
     * Replaces the reward data shown by the adapter without rebuilding the list.
     */
    public void rewardUpdate(NewsGsonModel model) {
        if (mAdapter != null) {
            mAdapter.setRewardEntity(model);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playResult(final Thumb2Model thumb2Model, final int position) {
        if (null != thumb2Model) {
            mPlayingModel = thumb2Model;
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoLayout.dealPlayVideo(getActivity(), thumb2Model, getChildFragmentManager(), tag, new VideoPlayerView.OnPlayReadyListener() {
                @Override
                public void onPlayReady() {
                    dealPlayState(thumb2Model, position);
                }
            });
        }
    }

    /**
     * Only the row at the tapped position whose first video id matches is marked playing; every
     * other row with a video is cleared. Example: id "v9" at positions 4 and 7, tapped at 4: only
     * row 4 plays.
     */
    private void dealPlayState(Thumb2Model thumb2Model, int position) {
        List<CommentEntity> commentEntities = mAdapter.getCommentList();
        if (commentEntities != null && commentEntities.size() > 0) {
            int len = commentEntities.size();
            for (int i = 0; i < len; i++) {
                CommentEntity commentEntity = commentEntities.get(i);
                if (commentEntity != null && commentEntity.getVideo_info() != null && commentEntity.getVideo_info().size() > 0) {
                    Thumb2Model currentModel = commentEntity.getVideo_info().get(0);
                    if (currentModel != null && !TextUtils.isEmpty(currentModel.getId())
                            && currentModel.getId().equals(thumb2Model.getId()) && i == position) {
                        currentModel.setPlaying(true);
                    } else if (currentModel != null) {
                        currentModel.setPlaying(false);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A CloseVideoEvent closes the inline player the same way a PlayStopEvent does.
     */
    public void onEvent(CloseVideoEvent loginChange) {
        closeVideo();
    }

    /**
     * The player is always hidden, but it is torn down and the playing flag cleared only when it
     * is not fullscreen.
     */
    public void closeVideo() {
        mVideoLayout.setVisibility(View.GONE);
        if (!mVideoLayout.isVideoIsFullScreen()) {
            mVideoLayout.closeVideo(getChildFragmentManager());
            if (mPlayingModel != null) {
                mPlayingModel.setPlaying(false);
            }
            mAdapter.notifyDataSetChanged();
            mPlayingModel = null;
        }
    }

    public void onEvent(PlayStopEvent times) {
        closeVideo();
    }

    /**
     * Reacts only to events carrying this fragment's player tag, then applies the orientation to
     * both the player and the activity.
     */
    public void onEvent(VideoFragment.ScreenChangeEvent screenChangeEvent) {
        if (tag.equals(screenChangeEvent.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), screenChangeEvent.orientation, mSimpleTitleView);
            getActivity().setRequestedOrientation(screenChangeEvent.orientation);
        }
    }

    private SharePicView mSharePicView;

    /**
     * Returns true only when Back takes the video out of fullscreen, so a caller can skip the
     * default Back handling in that case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoLayout.isVideoIsFullScreen()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mSimpleTitleView);
                isConsume = true;
            }
        }
        return isConsume;
    }



    @Override
    public String getScheme() {
        return super.getScheme("article/commentlist", mCommentId + "");
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }
}
