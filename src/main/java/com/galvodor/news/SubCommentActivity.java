/*
 * Shows one comment with its replies in a RecyclerView and lets the user reply to, praise, share,
 * report or moderate each reply. onCreate reads the target comment id from the intent, and
 * requestComment loads the first page for it, then follows the next and prev URLs the server
 * returns. Each response is turned into typed rows (article title, parent comment, reply count,
 * load-previous row, replies) and handed to SubCommentAdapter. A touch on a reply row posts a
 * Handler message that opens a QuickAction menu, whose choices lead to the reply editor, a share
 * picture or requestCommentUp. mIsRequesting keeps page loads from overlapping, mLocationId and
 * mLocationIndex carry the row to scroll to after a load, and EventBus events close or rotate the
 * inline video player.
 */
package com.galvodor.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.event.CloseVideoEvent;
import com.ralvador.event.MajorTeamEvent;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.event.PlayStopEvent;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.SubCommentListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.VideoFragment;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentClick;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.IdParser;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.StatsReporter.EventTracker;
import com.ralvador.news.util.StatsReporter.ReportBuilder;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.SharePlayerEvaluateView;
import com.ralvador.news.view.VideoPlayerView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;
import com.galvodor.news.adapter.SubCommentAdapter;
import com.galvodor.news.router.ActivityJumper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/SubComment")
public class SubCommentActivity extends BaseActivity {
    /**
     * Message.what values posted by mOnTouchListener; the handler passes them to showPop as the
     * style, where LONG_CLICK from an admin user gets the moderation menu instead of the normal
     * one.
     */
    private static final int SINGLE_CLICK = 1;   //单击
    private static final int LONG_CLICK = 2;     //长按
    /**
     * Passed as the page tag to every EventTracker.track call and to CommentClick, so all tracked
     * actions here share one tag.
     */
    public static final String mReportTag = "comment_detail";

    /**
     * Intent extra keys. The relocate id is both the comment the first request loads and the row
     * to scroll to; when it is empty, onCreate finishes at once.
     */
    public static final String EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id";
    private static final String EXTRA_PLAYER = "extra_player";
    private static final String EXTRA_PLAYER_ID = "extra_player_id";
    private MyRecyclerView mCommentRecyclerView;
    private QuickAction mQuickAction;
    private CommonLinearLayoutManager mLayoutManager;
    private InputMethodManager mInputManager;
    private List<UserEntity> mUserEntities;
    /**
     * Sort options from the latest response that carried any; getDefaultUrl indexes this list with
     * mSortType, so mSortType has to be a valid index once the list is set.
     */
    private List<SubCommentListEntity.Sort> mSorts;
    private SubCommentAdapter mAdapter;
    /**
     * Only read and reset to null in showPop; while it is null the popup menu is built.
     */
    private CommentEntity mReviewEntity;
    /**
     * The reply whose popup was opened last; the popup callbacks, sharePicture and getTitle all
     * act on it.
     */
    private CommentEntity mClickEntity;
    private int mSortType = 0;
    /**
     * Adapter position of mLocationId after the last load, or -1; onScrolled uses it to finish a
     * scroll that moveToPosition could not finish in one step.
     */
    private int mLocationIndex = -1;
    /**
     * Set before a load-more or load-previous request and cleared on response, on error or when
     * there is no network; the scroll listener and onLoadPrev skip new requests while it is true,
     * but refreshes do not check it.
     */
    private boolean mIsRequesting = false;

    private ArticleCommentModel mArticleModel;


    private SharePicView mSharePicView;
    private SharePlayerEvaluateView mSharePlayerEvaluateView;
    private EmptyView mEmptyView;
    private TextView mEditComment;
    /**
     * Ext block of the parent comment from the last response; while set, isFromPlayer is true and
     * replies carry the player id instead of the article id.
     */
    private ExtModel mExtModel;
    /**
     * Full URLs of the following and the earlier page as returned by the server; an empty mNext
     * stops automatic load-more, and a non-empty mPrev adds the load-previous row.
     */
    private String mNext;
    private String mPrev;
    /**
     * Id of the parent comment from the last refresh; once set, getDefaultUrl requests this id
     * instead of mLocationId, and it is sent with tracking events.
     */
    private String mParentId;
    /**
     * Comment id to scroll to after the next load; it starts as the intent's relocate id and is
     * cleared on pull-to-refresh, on a sort change and on each next-page load.
     */
    private String mLocationId;
    public static final String tag = "SubCommentActivity";
    private ProgressDialog mProgressDialog;
    /**
     * Switched to "source_player" when opened from a player or when a response carries an ext
     * block; handleCommentReturn passes it to CreateCommentActivity.
     */
    private String mSource = "subComment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by moveToPosition when the target row lay below the visible range; the next onScrolled
     * call aligns that row's top and clears the flag.
     */
    private boolean mIsNeedMove = false;
    /**
     * Reply chosen from the popup while logged out; onResume opens the reply editor for it after
     * login and then clears it.
     */
    private CommentEntity mTempComment;
    /**
     * Set before sending the user to login; onResume acts on them only if the user is now logged
     * in and clears them either way, so a cancelled login drops the pending action.
     */
    private boolean mIsNeedJump;
    private boolean mIsFromComment;
    private boolean mFromPlayer;
    private String mPlayerId;
    /**
     * From the "needHideArticleTitle" extra; when true no title row and no pinned header are
     * added, which moves every later row up by one position.
     */
    private boolean mNeedHideArticleTitle = false;
    private boolean mIsNeedJumpMeed;
    private int mNetStatus = -1;
    private SimpleBackTitleView mSimpleTitleView;
    private VideoPlayerView mVideoLayout;
    /**
     * Video model currently shown in mVideoLayout; closeVideo clears its playing flag and drops
     * the reference.
     */
    private Thumb2Model mPlayingModel;
    /**
     * Parent comment from the last refresh; gotoCreateComment() replies to it, and every reply
     * intent uses its id as parent_id.
     */
    private CommentEntity mParentComment;

    /**
     * Runs showPop on the main thread with the row position in arg1 and the raw touch Y in arg2;
     * messages with any other what value are ignored.
     */
    @SuppressLint("HandlerLeak")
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
                default:
                    break;
            }
        }

    };
    /**
     * Pull-to-refresh drops the scroll target, so the list reloads from the first page without
     * jumping to a row, and the refresh is tracked.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLocationId = "";
            mLocationIndex = -1;
            requestComment(true, false);
            EventTracker.track(ReportBuilder.of(getMyself()).refer(), "community_click", mReportTag, "refresh", mParentId, "", "");

        }
    };
    /**
     * The title bar's back button simply closes the screen.
     */
    private SimpleBackTitleView.BackClickListener mBaseOnSimpleTitleListener = new SimpleBackTitleView.BackClickListener() {
        @Override
        public void onBackClicked() {
            finish();
        }
    };
    /**
     * Asks for confirmation before setTeam flow starts; setLoveTeam sends logged-out users to
     * login first. The dialog is shown before its text and button labels are set.
     */
    private View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                NewConfirmDialog newConfirmDialog = new NewConfirmDialog(context,
                        new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                setLoveTeam();
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        });
                newConfirmDialog.show();
                newConfirmDialog.setContentAndPadding(context.getString(R.string.set_love_team_title));
                newConfirmDialog.setCancleAndConfirmBtnStyle(context.getString(R.string.cancel),
                        context.getString(R.string.setting), 0, 0);
            }
        }
    };

    private SubCommentAdapter.OnSubCommentListener mOnSubCommentListener = new SubCommentAdapter.OnSubCommentListener() {

        // Shows the inline player for the tapped video; once the player is ready, dealPlayState
        // marks only that row's video as playing.
        @Override
        public void playResult(final Thumb2Model model, final int position) {
            if (model != null) {
                mPlayingModel = model;
                mVideoLayout.setVisibility(View.VISIBLE);
                mVideoLayout.dealPlayVideo(getActivity(),model, getSupportFragmentManager(), tag, new VideoPlayerView.OnPlayReadyListener() {
                    @Override
                    public void onPlayReady() {
                        dealPlayState(model, position);
                    }
                });
            }
        }

        // Stores the sort index that getDefaultUrl uses and reloads the first page with the
        // spinner shown and no scroll target.
        @Override
        public void onSortChange(int type) {
            mSortType = type;
            mSwipeRefreshLayout.setRefreshing(true);
            mLocationId = "";
            mLocationIndex = -1;
            requestComment(true, false);

        }

        /**
         * 加载前面的楼层
         */
        @Override
        public void onLoadPrev() {
            if (!mIsRequesting) {
                mIsRequesting = true;
                // The first reply, at adapter position 3, or 4 after a title row, is used as the
                // anchor row. Its id goes into mLocationId, so
                // once the earlier replies are prepended, getLocationIndex finds it again and
                // moveToPosition scrolls back to it. This position depends on the rows a refresh
                // puts in front of the replies: the optional title row, the parent comment, the
                // reply-count row and the load-previous row.
                mLocationId = mAdapter.getItem(mAdapter.getItem(0).getType() == 200 ? 4 : 3).getId();
                mSwipeRefreshLayout.setRefreshing(true);
                requestComment(false, true);
            }
            // This tracking call runs even when a request is already in progress and no load is
            // started.
            EventTracker.track(ReportBuilder.of(getMyself()).refer("load_prev"), "community_click", mReportTag, "load_prev", mParentId + "", "", "");


        }
    };

    /**
     * Walks every comment and sets the playing flag on the first video of each: true only when its
     * id matches model and the comment sits at position, false otherwise; comments without video
     * are skipped. Example: the same video id at rows 5 and 9, tapped at row 9, marks only row 9
     * as playing. The whole list is then redrawn.
     */
    private void dealPlayState(Thumb2Model model, int position) {
        List<CommentEntity> list = mAdapter.getCommentList();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommentEntity commentEntity = list.get(i);
                if (commentEntity != null && commentEntity.getVideo_info() != null && commentEntity.getVideo_info().size() > 0) {
                    Thumb2Model thumb2Model = commentEntity.getVideo_info().get(0);
                    if (thumb2Model != null && !TextUtils.isEmpty(thumb2Model.getId()) && thumb2Model.getId().equals(model.getId()) && i == position) {
                        thumb2Model.setPlaying(true);
                    } else if (thumb2Model != null) {
                        thumb2Model.setPlaying(false);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Time of the last ACTION_DOWN on a reply row, compared on ACTION_UP to tell a long press from
     * a tap.
     */
    private long time = 0;

    /**
     * Consumes every touch on a reply row; on ACTION_UP the row position is read from the view's
     * tag, which has to be an Integer. A press held over 500 ms is a long click: down at 1000 ms
     * and up at 1600 ms gives 600 > 500, LONG_CLICK; up at 1400 ms gives SINGLE_CLICK.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    time = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    int position = (Integer) v.getTag();
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.arg2 = (int) event.getRawY();
                    if (System.currentTimeMillis() - time > 500) {
                        msg.what = LONG_CLICK;
                    } else {
                        msg.what = SINGLE_CLICK;
                    }
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only once scrolling stops on the last row (20 items with last
            // visible position 19 qualifies), no request is running, the load-more state isn't 3
            // and a next URL exists.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !mIsRequesting                                                                     //是否正在请求中
                    && mAdapter.getItemCount() == (mLayoutManager.findLastVisibleItemPosition() + 1)      //判断是否到底
                    && mAdapter.getLoadMoreState() != 3                                                   //加载已经加载完
                    && !TextUtils.isEmpty(mNext)) {                                                        //是否有下一页数据
                mAdapter.setLoadMoreEnable(true);
                mAdapter.setLoadMoreState(2);
                mAdapter.notifyDataSetChanged();
                // No scroll target for an appended page, so the list stays where the user is.
                mLocationIndex = -1;
                mIsRequesting = true;
                requestComment(false, false);
                EventTracker.track(ReportBuilder.of(getMyself()).loadMore(), "community_click", mReportTag, "load_more", mParentId, "", "");

            }
        }

        // Finishes moveToPosition's long jump: after scrollToPosition brought the target on
        // screen, its child index is its position minus the first visible position, e.g. target 12
        // with first visible 9 gives child 3, and scrolling by that child's top puts it at the
        // top. An index outside the attached children is ignored.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mIsNeedMove) {
                mIsNeedMove = false;
                int n = mLocationIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mCommentRecyclerView.getChildCount()) {
                    int top = mCommentRecyclerView.getChildAt(n).getTop();
                    mCommentRecyclerView.scrollBy(0, top);
                }
            }

        }
    };
    /**
     * Clicking the pinned title header opens the scheme stored on that title row through
     * ActivityJumper; nothing happens when no intent resolves for it.
     */
    OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
        @Override
        public void onHeaderClick(View view, int headerId, int position) {
            if (mAdapter != null && mAdapter.getItem(position) != null) {
                CommentEntity entity = mAdapter.getItem(position);
                Intent intent = ActivityJumper.getIntent(SubCommentActivity.this, entity.getScheme());
                if (intent != null) {
                    ActivityJumper.jump(SubCommentActivity.this, intent, mPreRefer);
                }
            }
        }
    };

    /**
     * Shorter overloads default isFromCommentList and the player flag to false and the player id
     * to null.
     */
    public static Intent getIntent(Context context, String relocateId) {
        return getIntent(context, relocateId, false, false, null);
    }

    public static Intent getIntent(Context context, String relocateId, boolean isFromCommentList) {
        return getIntent(context, relocateId, isFromCommentList, false, null);
    }

    /**
     * onCreate falls back to relocateId when playerId is empty.
     */
    public static Intent getIntent(Context context, String relocateId, boolean isFromCommentList, boolean isFormPlayer, String playerId) {
        Intent intent = new Intent(context, SubCommentActivity.class);
        intent.putExtra(EXTRA_RELOCATE_COMMENT_ID, relocateId);
        intent.putExtra("isFromComment", isFromCommentList);
        intent.putExtra(EXTRA_PLAYER, isFormPlayer);
        intent.putExtra(EXTRA_PLAYER_ID, playerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetStatus = NetworkUtils.getWifiStatus(this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mLocationId = intent.getStringExtra(EXTRA_RELOCATE_COMMENT_ID);
        mIsFromComment = intent.getBooleanExtra("isFromComment", false);
        mFromPlayer = intent.getBooleanExtra(EXTRA_PLAYER, false);
        mPlayerId = intent.getStringExtra(EXTRA_PLAYER_ID);
        mNeedHideArticleTitle = intent.getBooleanExtra("needHideArticleTitle", false);
        // Without an explicit player id the relocate id is used as the player id.
        if (TextUtils.isEmpty(mPlayerId))
            mPlayerId = mLocationId;
        // 在播放页面跳进来设置subcommentactivity
        if (mFromPlayer)
            mSource = "source_player";
        // Without a target id there is nothing to load, so a message is shown and the activity
        // finishes before any layout or adapter is set up.
        if (TextUtils.isEmpty(mLocationId)) {
            ToastUtils.show(this, getString(R.string.no_comment));
            finish();
        } else {
            setContentView(R.layout.activity_sub_comment);
            setUpView();
            // Has to come after setUpView, because the input manager is taken from mEditComment's
            // context.
            mInputManager = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            requestComment(true, false);
        }
    }

    /**
     * Finishes an action that login interrupted: replying to mTempComment or to the parent
     * comment, or opening the team page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.onResume();
        if (mIsNeedJump) {
            if (AppUtils.isLogin(this)) {
                if (mTempComment == null)
                    gotoCreateComment();
                else
                    gotoCreateComment(mTempComment);
            }
        }
        mTempComment = null;
        if (mIsNeedJumpMeed) {
            if (AppUtils.isLogin(this)) {
                setLoveTeamCommonCode();
            }
        }
        mIsNeedJump = false;
        mIsNeedJumpMeed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdapter.onPause();
    }

    private void setUpView() {
        mSimpleTitleView = findViewById(R.id.simple_title_view);
        mCommentRecyclerView = findViewById(R.id.comment_listView);
        mSharePicView = findViewById(R.id.share_pic_view);
        mSharePlayerEvaluateView = findViewById(R.id.share_player_evaluate_view);
        mEditComment = findViewById(R.id.news_detail_edit_comment);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isLogin(SubCommentActivity.this)) {
                    gotoLoginActivity();
                } else {
                    gotoCreateComment();
                    EventTracker.track(ReportBuilder.of(getMyself()).post(), "community_click", mReportTag, "post", mParentId, "", "");
                }
            }
        });
        mSimpleTitleView.setListener(mBaseOnSimpleTitleListener);
        mLayoutManager = new CommonLinearLayoutManager(this);
        mCommentRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty and receives rows only from requestComment and
        // onActivityResult; mSortType is still 0 here.
        mAdapter = new SubCommentAdapter(this, mOnLoveTeamClickListener, mOnSubCommentListener, mOnTouchListener, new ArrayList<CommentEntity>(),mPreRefer, mSortType);
        mAdapter.setStatPage(this);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mCommentRecyclerView.setAdapter(mAdapter);
        mCommentRecyclerView.setOnScrollListener(mOnScrollListener);
        mProgressDialog = new ProgressDialog(this, false);

        mVideoLayout = findViewById(R.id.video);
        // Swallows every touch on the video container so it never reaches the list underneath.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Pins rows of type 200, the article title row built in requestComment, as a header;
        // header clicks go to clickAdapter.
        if (!mNeedHideArticleTitle) {
            PinnedHeaderItemDecoration pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(200).disableHeaderClick(false).setHeaderClickListener(clickAdapter).create();
            mCommentRecyclerView.addItemDecoration(pinnedHeaderItemDecoration);
        }
    }

    /**
     * Flags mIsNeedJump so onResume opens the reply editor after a successful login; the login
     * screen is told not to jump on its own.
     */
    private void gotoLoginActivity() {
        Intent bindIntent = new Intent(this, LoginActivity.class);
        bindIntent.putExtra("jump_when_success", false);
        mIsNeedJump = true;
        ActivityJumper.jump(this, bindIntent, getScheme());
    }

    private void gotoCreateComment() {
        gotoCreateComment(mParentComment);
    }

    /**
     * Opens CreateCommentActivity with request code 1 to reply to comment, passing its author name
     * and id, the parent comment id and a news id: the ext player id when isFromPlayer, else the
     * article id. A non-numeric id throws NumberFormatException, which is caught, so the editor
     * still opens without NEWS_ID_KEY. A null comment opens nothing.
     */
    private void gotoCreateComment(CommentEntity comment) {
        if (comment != null) {
            Intent intent = new Intent(SubCommentActivity.this, CreateCommentActivity.class);
            intent.putExtra("source_key", isFromPlayer() ? "source_player" : null);
            if (comment.getUser() != null)
                intent.putExtra("reviewName", comment.getUser().getUsername());
            intent.putExtra("reviewId", comment.getId());
            intent.putExtra("parent_id", mParentComment.getId());
            try {
                if (isFromPlayer()) {
                    if (mExtModel != null) {
                        intent.putExtra("NEWS_ID_KEY", Long.parseLong(mExtModel.getPlayer_id()));
                    }
                } else if (mArticleModel != null) {
                    intent.putExtra("NEWS_ID_KEY", Long.parseLong(mArticleModel.id));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.activity_up, 0);
        }
    }

    /**
     * True when opened from a player screen or when the parent comment carried an ext block.
     */
    private boolean isFromPlayer() {
        return mFromPlayer || mExtModel != null;
    }

    /**
     * 设置主队
     */
    private void setLoveTeam() {
        if (!AppUtils.isLogin(context)) {
            Intent bindIntent = LoginActivity.getIntent(context);
            ActivityJumper.jump(context, bindIntent, getScheme());
            mIsNeedJumpMeed = true;
        } else {
            setLoveTeamCommonCode();
        }
    }

    /**
     * Opens the team page as an ACTION_VIEW intent with a custom-scheme URI, which some installed
     * activity has to handle.
     */
    private void setLoveTeamCommonCode() {
        final Intent intent =
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("shanglan://url/https://m.sports.example/webapp/my-team.html"));
        startActivity(intent);
    }

    /**
     * Builds the first-page URL from the parent id, or the relocate id before the first refresh,
     * the app version and, once sorts are known, the selected sort key. Example: mParentId empty,
     * mLocationId "42" and no sorts give baseUrl + "/v2/comment/42?version=" + version. It also
     * sets the business id to that same comment id.
     */
    private String getDefaultUrl() {
        String sort = (mSorts == null) ? "" : "&sort=" + mSorts.get(mSortType).getKey();
        String defaultUrl = ApiConfig.ApiUrls.baseUrl + "/v2/comment/" + (TextUtils.isEmpty(mParentId) ? mLocationId : mParentId) + "?version=" + AppUtils.getVersion((Context) this) + sort;
        setBusinessId(TextUtils.isEmpty(mParentId) ? mLocationId : mParentId);
        return defaultUrl;
    }


    /**
     * Tags the page pose with load_prev, refresh or pagedown; the very first refresh after
     * creation is not tagged, because mIsFirstRequest starts true.
     */
    private void processStatAction(boolean isRefresh, boolean isPrev) {
        if (isPrev) {
            getPose().action("load_prev");
        } else if (isRefresh) {
            if (mIsFirstRequest) {
                mIsFirstRequest = false;
            } else {
                getPose().action("refresh");
            }
        } else {
            getPose().action("pagedown");
        }
    }

    private boolean mIsFirstRequest = true;

    /**
     * Three modes: isRefresh loads getDefaultUrl and replaces the list, isPrev follows mPrev and
     * prepends, otherwise mNext is followed and appended. Without a network connection it stops
     * the spinner, resets the load-more state and mIsRequesting, and returns without a request.
     */
    private void requestComment(final boolean isRefresh, final boolean isPrev) {
        boolean hasInternet = NetworkUtils.getWifiStatus(context) != 2;           //还有网络连接
        if (!hasInternet) {
            ToastUtils.show(context, context.getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            mIsRequesting = false;
            return;
        }
        String url = "";
        if (isRefresh) {
            url = getDefaultUrl();
        } else if (isPrev && !TextUtils.isEmpty(mPrev)) {
            url = mPrev;
        } else if (!TextUtils.isEmpty(mNext)) {
            url = mNext;
        }
        processStatAction(isRefresh, isPrev);
        GsonRequest<SubCommentListEntity> request =
                new GsonRequest<SubCommentListEntity>(url, SubCommentListEntity.class, getHeader(),
                        new Response.Listener<SubCommentListEntity>() {
                            // Handles a page: stores users, sorts, ext, article and paging URLs,
                            // builds the rows for this mode, hands them to the adapter and scrolls
                            // to the target row.
                            private void handleSubCommentList(SubCommentListEntity response) {
                                mIsRequesting = false;
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (response != null && response.getData() != null) {
                                    SubCommentListEntity.Data data = response.getData();
                                    List<UserEntity> userList = data.getUser_list();

                                    mUserEntities = data.getUser_list();

                                    // 获取排序信息
                                    if (data.getSort() != null && !data.getSort().isEmpty()) {
                                        mSorts = data.getSort();
                                        mAdapter.setSorts(mSorts);
                                    }

                                    if (data.getComment_info() != null)
                                        mExtModel = data.getComment_info().getExt();
                                    if (mExtModel != null)
                                        mSource = "source_player";
                                    // Users arrive as a separate list; this map keyed by the id as
                                    // a string lets each comment and quote look up its author.
                                    Map<String, UserEntity> userMap = new HashMap<String, UserEntity>();
                                    for (UserEntity entity : userList) {
                                        userMap.put(entity.getId() + "", entity);
                                    }

                                    // The article is kept from the first response that has one and
                                    // is not replaced by later pages.
                                    if (data.getArticle() != null && mArticleModel == null) {
                                        mArticleModel = data.getArticle();
                                    }

                                    // A next-page load keeps mPrev and a previous-page load keeps
                                    // mNext, so both ends stay correct as pages are added on
                                    // either side.
                                    if (isRefresh || !isPrev)
                                        mNext = data.getNext();
                                    if (isRefresh || isPrev)
                                        mPrev = data.getPrev();

                                    List<CommentEntity> subList = new ArrayList<>();
                                    // A refresh puts the optional title row first, then the parent
                                    // comment as a host row of type 1, then the reply-count row,
                                    // e.g. all_reply text plus "(12)" for 12 replies.
                                    if (isRefresh) {
                                        if (!mNeedHideArticleTitle && data.getArticle() != null) {
                                            if (!TextUtils.isEmpty(data.getArticle().title)) {
                                                CommentEntity commentEntity = new CommentEntity(200, data.getArticle().title);
                                                commentEntity.setScheme(data.getArticle().schema);
                                                subList.add(commentEntity);
                                            }
                                        }
                                        if (data.getComment_info() != null) {
                                            CommentEntity commentEntity = data.getComment_info();
                                            commentEntity.setUser(userMap.get(commentEntity.getUser_id()));
                                            mParentComment = commentEntity;
                                            commentEntity.setType(1);
                                            commentEntity.setIs_host(true);
                                            subList.add(commentEntity);
                                            subList.add(new CommentEntity(3, getResources().getString(R.string.all_reply) + "(" + data.getComment_total() + ")"));
                                            mParentId = commentEntity.getId();
                                        }
                                    }

                                    // The load-previous row is added only on a refresh or
                                    // previous-page load while earlier pages still exist.
                                    if ((isRefresh || isPrev)
                                            && !TextUtils.isEmpty(mPrev)) {
                                        subList.add(new CommentEntity(8, ""));
                                    }

                                    // Next-page loads drop the scroll target so appending never
                                    // moves the list.
                                    if (!isRefresh && !isPrev) {
                                        mLocationId = "";
                                        mLocationIndex = -1;
                                    }
                                    if (data.getReply_list() != null
                                            && !data.getReply_list().isEmpty()) {
                                        for (CommentEntity entity : data.getReply_list()) {
                                            entity.setType(1);
                                            entity.setUser(userMap.get(entity.getUser_id()));
                                            if (entity.getQuote() != null)
                                                entity.getQuote().setUser(userMap.get(entity.getQuote().getUser_id()));
                                            subList.add(entity);
                                        }
                                    }
                                    // A zero reply total adds a row of type -1 after any replies.
                                    if (data.getComment_total() == 0) {
                                        subList.add(new CommentEntity(-1, ""));
                                    }
                                    // The empty view is used only when a refresh finds no replies
                                    // and no parent comment. Otherwise the load-more state becomes
                                    // 6 for zero replies, 3 when there is no next URL, else 0.
                                    if (isRefresh && data.getComment_total() <= 0 && data.getComment_info() == null) {
                                        mEmptyView.showNothingData(
                                                getString(R.string.empty_comments_article),
                                                R.drawable.lib_icon_empty_comment);
                                    } else {
                                        mAdapter.setPendant(data.getPendant());
                                        mAdapter.setLoadMoreState(
                                                data.getComment_total() == 0
                                                        ? 6
                                                        : (TextUtils.isEmpty(mNext)
                                                        ? 3
                                                        : 0));
                                        if (isPrev) {
                                            mAdapter.addPrevData(subList);
                                        } else {
                                            mAdapter.addData(subList, isRefresh);
                                        }
                                        // The target row is looked up after the rows are added,
                                        // since its position depends on them.
                                        mLocationIndex = mAdapter.getLocationIndex(mLocationId);
                                        mEmptyView.show(false);
                                        // When opened from a comment list, the view scrolls once
                                        // to the reply-count row: position 2 after title and
                                        // parent, or 1 with no title row. The flag is cleared so
                                        // later loads don't repeat it.
                                        if (mIsFromComment) {
                                            moveToPosition(mNeedHideArticleTitle ? 1 : 2);
                                            mIsFromComment = false;
                                        } else if (mLocationIndex > 0) {
                                            moveToPosition(mLocationIndex);
                                        }
                                    }
                                } else if (response != null) {
                                    showError(mAdapter.getCount() > 0, response.getErrMesg());
                                }
                            }


                            @Override
                            public void onResponse(SubCommentListEntity response) {
                                handleSubCommentList(response);
                            }
                        }, new Response.ErrorListener() {
                    // Every failure sets load-more state 3, which blocks further automatic loads.
                    // With an empty list, a 404 closes the screen and a network error shows the
                    // retry view whose button refreshes; any other case goes to showError.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIsRequesting = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.setLoadMoreState(3);
                        if (mAdapter.getCount() == 0
                                && error.networkResponse != null
                                && error.networkResponse.statusCode == 404) {
                            finish();

                            ErrorEntity errorEntity = AppUtils.parseError(error);
                            showError(
                                    true,
                                    errorEntity != null
                                            && !TextUtils.isEmpty(errorEntity.getMessage())
                                            ? errorEntity.getMessage()
                                            : getString(R.string.request_fail));
                        } else if (NetworkUtils.isNetworkError(error) && mAdapter.getCount() == 0) {
                            mEmptyView.showNetworkNotGoodStatus(true);

                            findViewById(R.id.refresh)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mEmptyView.onLoading();
                                                    mOnRefreshListener.onRefresh();
                                                }
                                            });
                        } else {
                            showError(
                                    mAdapter.getCount() != 0,
                                    getString(R.string.request_fail));
                        }
                    }
                });
        addRequest(request);
    }

    /**
     * CreateCommentActivity returns result code 1 with the new comment as JSON under
     * CREATE_RESPONSE; it is parsed with fastjson, inserted locally and scrolled to with a 50 px
     * offset. Missing data or a parse failure leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data == null)
                return;
            String pojoData = data.getStringExtra("CREATE_RESPONSE");
            if (TextUtils.isEmpty(pojoData))
                return;
            CommentEntity commentEntity = null;
            try {
                commentEntity = JSON.parseObject(pojoData, CommentEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (commentEntity == null) {
                return;
            }
            int position = mAdapter.addLocalData(commentEntity);
            mLayoutManager.scrollToPositionWithOffset(position, 50);
        }
    }

    /**
     * With rows on screen only a toast is shown, falling back to request_fail for an empty
     * message; with an empty list the retry view appears and its button reloads the first page.
     */
    private void showError(boolean normal, String error) {
        if (normal) {
            ToastUtils.show(
                    getApplicationContext(),
                    TextUtils.isEmpty(error) ? getString(R.string.request_fail) : error);
        } else {
            mEmptyView.showNetworkNotGoodStatus(true);
            findViewById(R.id.refresh)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mEmptyView.onLoading();
                                    requestComment(true, false);
                                }
                            });
        }
    }

    /**
     * Builds a fresh QuickAction each time, dismissing the previous one. Admins on a long press
     * get delete and forbid, plus hot-down for recommended comments; everyone else gets reply,
     * praise, share and report. Item ids match the cases in requestCommentUp. Afterwards focus
     * moves to the list and the keyboard is hidden.
     */
    private void showPop(int position, int y, int style) {
        if (!isFinishing()) {
            if (mReviewEntity == null) {
                // Only rows of type 1, the parent comment and replies, get a menu.
                if (mAdapter.getCount() > 0 && mAdapter.getCommentList().get(position).getType() == 1) {
                    if (mQuickAction == null) {
                        mQuickAction = new QuickAction(this, 0);
                    } else {
                        mQuickAction.dismiss();
                        mQuickAction = new QuickAction(this, 0);
                    }
                    mClickEntity = mAdapter.getItem(position);
                    QuickActionItem itemReview =
                            new QuickActionItem(
                                    1, getResources().getString(R.string.reply), null);
                    QuickActionItem itemUp =
                            new QuickActionItem(
                                    2, getResources().getString(R.string.praise), null);
                    QuickActionItem itemShare =
                            new QuickActionItem(
                                    4, getResources().getString(R.string.share), null);
                    QuickActionItem itemReport =
                            new QuickActionItem(
                                    3, getResources().getString(R.string.report), null);
                    QuickActionItem itemDelete =
                            new QuickActionItem(5, getResources().getString(R.string.delete), null);
                    QuickActionItem itemForbbiden =
                            new QuickActionItem(6, getResources().getString(R.string.forbidden), null);
                    QuickActionItem itemHotDown =
                            new QuickActionItem(7, getResources().getString(R.string.hot_down), null);

                    // The admin flag is a preference stored as a string, and only "1" counts as
                    // admin.
                    String user_is_admin =
                            ("1".equals(PreferenceHelper.get(
                                    "user_is_admin",
                                    String.class))) ? "1"
                                    : "0";
                    if (style == LONG_CLICK && "1".equals(user_is_admin)) {
                        if (mClickEntity.isRecommend()) {
                            mQuickAction.addActionItem(itemHotDown);
                        }
                        mQuickAction.addActionItem(itemDelete);
                        mQuickAction.addActionItem(
                                itemForbbiden); // 加入禁止action
                    } else {
                        mQuickAction.addActionItem(itemReview); // 回复
                        mQuickAction.addActionItem(itemUp); // 赞
                        mQuickAction.addActionItem(itemShare); // 分享
                        mQuickAction.addActionItem(itemReport); // 举报
                    }
                    CommentClick click = new CommentClick(getActivity(), mClickEntity, mReportTag, String.valueOf(mParentId), getScheme());
                    mQuickAction.setOnActionItemClickListener(click);
                    // Item 4 shares and item 1 replies, through login first when needed with the
                    // reply kept in mTempComment; every other id becomes a request.
                    click.setItemClickListener(new CommentClick.OnItemClickListener() {
                        @Override
                        public void itemClick(String id, int itemId, int type, boolean isSelected) {
                            if (itemId == 4) {
                                sharePicture();
                            } else if (itemId == 1) {
                                if (!AppUtils.isLogin(context)) {
                                    mTempComment = mClickEntity;
                                    gotoLoginActivity();
                                } else {
                                    gotoCreateComment(mClickEntity);
                                }
                            } else {
                                requestCommentUp(id, itemId, type);
                            }
                        }
                    });
                    // The popup needs a live window, so it is skipped while the activity is
                    // finishing or destroyed; isDestroyed exists only from API 17.
                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                        return;
                    }
                    mQuickAction.show(mSimpleTitleView, y);
                    mQuickAction.setAnimStyle(4);
                }
            }
            mCommentRecyclerView.setFocusable(true);
            mCommentRecyclerView.setFocusableInTouchMode(true);
            mCommentRecyclerView.requestFocus();
            mReviewEntity = null;
            mInputManager.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
        }
    }

    /**
     * Uses the article's share title, URL and thumbnail when present, else a preference-based
     * title and an empty URL. A comment with an ext block is shared as a player-evaluation picture
     * after requestPlayerInfo returns; others use the plain share picture. Nothing happens when
     * the author isn't in mUserEntities.
     */
    public void sharePicture() {
        if (mSharePicView != null) {
            String icon = (mArticleModel == null ? null : mArticleModel.thumb);
            String title = mArticleModel == null || TextUtils.isEmpty(mArticleModel.share_title) ? getTitle(mClickEntity) : mArticleModel.share_title;
            String url = mArticleModel == null || TextUtils.isEmpty(mArticleModel.share_url) ? "" : mArticleModel.share_url;
            UserEntity entity = getUserEntity(mClickEntity.getUser_id());
            if (entity != null) {
                //有扩展信息时分享球员评价图片
                if (mClickEntity.getExt() == null) {
                    mSharePicView.setupView(getActivity(), mClickEntity, icon, title, entity, url, false);
                } else {
                    mSharePlayerEvaluateView.setShareData(mClickEntity, icon, title);
                    mProgressDialog.show();
                    requestPlayerInfo(mClickEntity.getExt().getPlayer_id());
                }
            }
        }
    }

    /**
     * Parses the id to an int and searches the last response's user list linearly; returns null
     * when the list is empty or has no match.
     */
    private UserEntity getUserEntity(String userId) {
        int id = IdParser.parseId(userId);
        if (mUserEntities != null && mUserEntities.size() != 0) {
            for (UserEntity entity : mUserEntities) {
                if (entity != null && entity.getId() == id) {
                    return entity;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Maps the menu item id to an endpoint: 2 praise, 3 report, 5 delete, 6 forbid, 7 hot-down,
     * then appends the comment id and, for a non-zero type, a reason query. Example: itemId 3, id
     * "77", type 2 gives baseUrl + "/comments/report/77?reason=2".
     */
    private void requestCommentUp(final String id, final int itemId, final int type) {
        String apiUrl = null;
        switch (itemId) {
            case 2:
                apiUrl = "/comments/up/";
                break;

            case 3:
                apiUrl = "/comments/report/";
                break;

            case 5:
                apiUrl = "/v2/api/comment/appdel/";
                break;

            case 6:
                apiUrl = "/v2/api/comment/appforbidden/";
                break;
            case 7:
                apiUrl = "/v2/api/comment/appcold/";
                break;
        }
        String requestUrl =
                ApiConfig.ApiUrls.baseUrl + apiUrl + id
                        + (type == 0 ? "" : "?reason=" + type);
        GsonRequest<CommentReturnEntity> request =
                new GsonRequest<CommentReturnEntity>(
                        requestUrl,
                        CommentReturnEntity.class,
                        getHeader(),
                        new Response.Listener<CommentReturnEntity>() {

                            private void handleCommentReturn(CommentReturnEntity response) {
                                // When the activity was started with resNes set, any response also
                                // opens a new-comment editor for the intent's news id.
                                boolean resNes = getIntent().getBooleanExtra("resNes", false);
                                if (resNes) {
                                    Intent intent = new Intent(SubCommentActivity.this, CreateCommentActivity.class);
                                    intent.putExtra("NEWS_ID_KEY", getIntent().getLongExtra("NEWS_ID_KEY", 0));
                                    intent.putExtra("source_key", mSource);
                                    startActivityForResult(intent, 1);
                                    overridePendingTransition(R.anim.activity_up, 0);
                                }
                                if (response != null && response.getError() == null) {

                                    // For a praise, the matching row gets the new count and agreed
                                    // flag, then the whole list is passed back through
                                    // addData(list, true) to redraw it.
                                    if (itemId == 2) {
                                        List<CommentEntity> list =
                                                mAdapter.getCommentList();
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getId() != null
                                                    && list.get(i).getId()
                                                    .equals(response.getId())) {
                                                list.get(i).setUp(
                                                        response.getUp());
                                                list.get(i).setAgreed(true);
                                            }
                                        }
                                        mAdapter.addData(list, true);
                                        ToastUtils.show(context, getResources().getString(R.string.up_success));
                                    } else if (itemId == 3
                                            || itemId == 5
                                            || itemId == 6
                                            || itemId == 7) {
                                        ToastUtils.show(SubCommentActivity.this,
                                                getResources().getString(R.string.commit_success));
                                    }
                                } else if (response != null && response.getError() != null) {
                                    ToastUtils.show(context, response.getError().getMessage());
                                } else if (mAdapter.getCount() < 1) {
                                    mEmptyView.onEmpty();
                                }
                            }


                            @Override
                            public void onResponse(CommentReturnEntity response) {
                                handleCommentReturn(response);
                            }
                        },
                        new Response.ErrorListener() {
                            // Tries to read a JSON error body and shows its message when it has a
                            // non-zero code and a message; any other case falls through to the
                            // generic failure toast.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error != null
                                        && error.networkResponse != null
                                        && error.networkResponse.data != null) {
                                    try {
                                        ErrorEntity errorEntity =
                                                JSON.parseObject(
                                                        new String(error.networkResponse.data), ErrorEntity.class);
                                        if (errorEntity != null
                                                && errorEntity.getErrCode() != 0
                                                && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                            ToastUtils.show(context, errorEntity.getMessage());
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                ToastUtils.show(context, getString(R.string.request_fail));
                            }
                        });
        addRequest(request);
    }

    /**
     * Target at or above the first visible row: scrollToPosition; inside the visible range: scroll
     * by its child's top, e.g. first 3, last 8, target 5 uses child 2; below: scrollToPosition and
     * let onScrolled align it through mIsNeedMove.
     */
    private void moveToPosition(int n) {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mCommentRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mCommentRecyclerView.getChildAt(n - firstItem).getTop();
            mCommentRecyclerView.scrollBy(0, top);
        } else {
            mCommentRecyclerView.scrollToPosition(n);
            mIsNeedMove = true;
        }
        // With the title shown, an extra 32 dp upward scroll keeps the target from sitting under
        // the pinned header.
        if (!mNeedHideArticleTitle)
            mCommentRecyclerView.scrollBy(0, - DensityUtils.dipToPx(getApplicationContext(), 32.0F));
    }

    /**
     * Unregisters from EventBus to balance the registration in onCreate, which happens before the
     * possible early finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化分享标题
     *
     * @param ce 实体
     * @return 分享标题
     */
    private String getTitle(CommentEntity ce) {
        // The user's own share title when the comment's author is the logged-in user, otherwise
        // the title for other users' comments.
        String title;
        if (ce.getUser() != null
                && LoginStateHelper.getUser(context) != null
                && ce.getUser().getId() == LoginStateHelper.getUser(context).getId())
            title = PreferenceHelper.getMyShareTitle(context);
        else title = PreferenceHelper.getOtherShareTitle(context);
        return title;
    }

    /**
     * CloseVideoEvent and PlayStopEvent both close the inline player.
     */
    public void onEvent(CloseVideoEvent event) {
        closeVideo();
    }

    /**
     * The container is always hidden, but the player is torn down, the playing flag cleared and
     * the list redrawn only when not in full screen.
     */
    public void closeVideo() {
        mVideoLayout.setVisibility(View.GONE);
        if (!mVideoLayout.isVideoIsFullScreen()) {
            mVideoLayout.closeVideo(getSupportFragmentManager());
            if (mPlayingModel != null)
                mPlayingModel.setPlaying(false);
            mAdapter.notifyDataSetChanged();
            mPlayingModel = null;
        }
    }


    public void onEvent(PlayStopEvent event) {
        closeVideo();
    }

    /**
     * Only events tagged with this activity's tag, the tag given to dealPlayVideo, switch the
     * player's orientation.
     */
    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        if (SubCommentActivity.tag.equals(event.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), event.orientation, mSimpleTitleView);
            getActivity().setRequestedOrientation(event.orientation);
        }
    }


    /**
     * Delivered on the main thread by EventBus; logs the team name only when the event's team has
     * both an avatar and a name.
     */
    public void onEventMainThread(MajorTeamEvent event) {
        if (event.team != null && !TextUtils.isEmpty(event.team.avatar) && !TextUtils.isEmpty(event.team.name)) {
            String teamName = event.team.name;
            Logger.log(tag, "onEventMainThread event team is1 " + teamName);
            MajorTeamGsonModel currentTeamModel = AppUtils.getTeam(this);
            if (currentTeamModel != null) {

            }
        }
    }

    /**
     * Sets the new team icon on the author of every loaded comment whose user id matches, then
     * redraws the list once.
     */
    private void updateItemByUserId(String userId, MajorTeamGsonModel newTeam) {
        if (!mAdapter.getCommentList().isEmpty()) {
            for (CommentEntity entity : mAdapter.getCommentList()) {
                if (entity == null) {
                    continue;
                }
                if (TextUtils.equals(userId, entity.getUser_id())) {
                    UserEntity userEntity = entity.getUser();
                    if (userEntity != null) {
                        userEntity.setTeam_icon(newTeam.getAvatar());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back while the video is full screen returns to portrait instead of leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoLayout.isVideoIsFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mSimpleTitleView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取球员页面的详情数据
     *
     * @param playerId 球员id
     */
    private void requestPlayerInfo(String playerId) {
        // Fetches the player's details for the evaluation picture; sharePicture shows the progress
        // dialog before this call, and both outcomes cancel it.
        String requestUrl = ApiConfig.ApiUrls.baseUrl + "/data/v1/sample/person/" + playerId + "?version=" + ((ApiConfig.AppConfig) null).version;
        GsonRequest<PlayerInfoModel> request = new GsonRequest<>(requestUrl, PlayerInfoModel.class
                , getHeader(), new Response.Listener<PlayerInfoModel>() {
            @Override
            public void onResponse(PlayerInfoModel response) {
                handlePlayerInfo(response);
            }

            private void handlePlayerInfo(PlayerInfoModel response) {
                // The picture is drawn only while the activity is alive, because the response can
                // arrive after it closes.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                mProgressDialog.cancel();
                mSharePlayerEvaluateView.setPlayerInfo(response);
                mSharePlayerEvaluateView.createPic(SubCommentActivity.this);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(getApplicationContext(), getString(R.string.share_failure));
                mProgressDialog.cancel();
            }
        });
        addRequest(request);
    }

    /**
     * Generic page name reported for this screen.
     */
    @Override
    public String getPageGenericName() {
        return "/floorcomment";
    }
}
