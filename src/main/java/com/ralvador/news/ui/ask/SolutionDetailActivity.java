/*
 * Shows one answer to a question together with its paged comments, and lets the user favourite,
 * praise, report, reply to and share it. onCreate checks the "id" extra, builds the views and
 * calls requestSolution. In that request, the parse callback turns the JSON into a flat list of
 * typed ThreadEntity rows and records mPrev, and onResponse then merges those rows into the
 * adapter according to the load type. Paging state lives in mPrev, mNext and isRequesting, which
 * the scroll listener reads before asking for the next page. Tapping a row opens a QuickAction
 * popup whose choices go to requestThreadUp or CreateSolutionActivity, and a new reply comes back
 * through onActivityResult.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.android.volley2.toolbox.HttpHeaderParser;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.library.ui.view.FixedWidthTextView;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.event.CommentPublishedEvent;
import com.ralvador.news.adapter.SolutionDetailAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.SolutionListEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.ui.base.create.olution.CreateSolutionActivity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Router("v1/article/answer/:id")
public class SolutionDetailActivity extends BaseActivity {
    /**
     * When this extra equals FROM_QUESTION, clicking the title finishes back to the question
     * instead of opening QuestionActivity; the value is also handed to the adapter.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String FROM_QUESTION = "from_question";
    /**
     * Comment id to scroll to after the first load; onCreate also sends it to the server as the
     * wenda_comment_id query parameter.
     */
    public static final String EXTRA_RELOCATE_REPLY_ID = "relocate_reply_id";

    /**
     * Action ids of the popup items, dispatched in PopItemClickListener; getRequestType maps
     * ID_AGREE to "up" and any other id to "report".
     */
    private static final int ID_REVIEW = 31;
    private static final int ID_AGREE = 32;
    private static final int ID_REPORT = 33;

    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private TextView mComment;
    private SwipeRefreshLayout swipeRefreshLayout;

    private SolutionDetailAdapter mAdapter;
    private SolutionListEntity mEntity;
    private ImageView mFavourite;
    private ProgressDialog mDialog;
    private String questionId;
    private String mFrom;
    private String answerId;
    private ArrayList<AttachmentEntity> mAttachments;
    private boolean mHasFav;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    /**
     * Set to true when requestSolution starts and back to false in both its success and error
     * listeners; the scroll listener starts no NEXT page while it is true.
     */
    private boolean isRequesting = false;
    /**
     * NEXT appends the page at mNext; PREV is the full load that rebuilds the question, answer and
     * title rows (see isRefresh); LOAD_MORE_FROM_TOP inserts the page at mPrev after the
     * load-from-top row.
     */
    private static final int NEXT = 0;
    private static final int PREV = 1;
    private static final int LOAD_MORE_FROM_TOP = 2;

    /**
     * Page URLs taken from responses, where an empty value means there is nothing more in that
     * direction; onParse updates mPrev for every load except NEXT, and onResponse updates mNext
     * for every load except LOAD_MORE_FROM_TOP.
     */
    private String mPrev;
    private String mNext;
    private String mId;
    /**
     * Pending comment to scroll to; it is cleared after the first non-empty successful load has
     * tried to locate it.
     */
    private String mCommentId;
    /**
     * Index just after the view-type-7 row, computed by setLoadFromTopPos; rows loaded from the
     * top are inserted here. If no such row exists it keeps its old value, starting at 0.
     */
    private int mListFirstPosition;
    private CommonLinearLayoutManager mLinearLayoutManager;
    /**
     * Row index of the located comment, where -1 means none. onRefresh sets it to 0, and setLocate
     * scrolls whenever it is not -1.
     */
    private int mIndex = -1;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Acts only once scrolling has stopped and no load is running, so one fling starts at
            // most one page request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting) {
                // The last row is on screen when its index plus one equals the count, e.g. 20
                // items with the last visible index 19.
                if (mAdapter.getItemCount() == mLinearLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (!TextUtils.isEmpty(mNext)) {
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        requestSolution(mNext, NEXT, false);
                    } else {
                        // With no next URL the adapter gets state 3, the same state onResponse
                        // sets when mNext is empty.
                        mAdapter.setLoadMoreState(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The cast needs the adapter to have put the row position on the view as an
                    // Integer tag; a missing tag fails on unboxing.
                    int position = (int) v.getTag();
                    // Raw Y is the screen coordinate, used to place the popup below the title
                    // view.
                    showPop(position, (int) event.getRawY());
                    break;
            }
            // The listener returns whatever the activity's own onTouchEvent returns for this
            // event.
            return SolutionDetailActivity.super.onTouchEvent(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_detail);
        // Registration comes before the id check; finish() unregisters, so the early-exit path
        // below also unregisters.
        EventBus.getDefault().register(this);
        // A missing, empty or "0" id shows a prompt and closes the screen without sending any
        // request.
        if (!getIntentValue()) {
            PromptUtils.showPrompt(context, getString(R.string.parameter_error_retry));
            finish();
            return;
        }
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
        setupView();
        if (getIntent().hasExtra(EXTRA_RELOCATE_REPLY_ID)) {
            mCommentId = getIntent().getStringExtra(EXTRA_RELOCATE_REPLY_ID);
            // getIntent(context, id) stores a null relocate id, which is treated as empty here, so
            // the plain request runs instead.
            if (!TextUtils.isEmpty(mCommentId)) {
                // The return keeps the plain detail request below from also being sent.
                requestSolution(getNormalPrev() + "?wenda_comment_id=" + mCommentId, PREV, true);
                return;
            }
        }
        requestSolution(getNormalPrev(), PREV, true);
    }

    /**
     * Stores mId as a side effect; returns false when there is no intent or no "id" extra.
     */
    public boolean getIntentValue() {
        if (getIntent() != null && getIntent().hasExtra("id")) {
            mId = getIntent().getStringExtra("id");
            return !TextUtils.isEmpty(mId) && !"0".equals(mId);
        }
        return false;
    }

    public static Intent getIntent(Context context, String id) {
        return getIntent(context, id, null);
    }

    public static Intent getIntent(Context context, String id, String relocateId) {
        Intent intent = new Intent(context, SolutionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(EXTRA_RELOCATE_REPLY_ID, relocateId);
        return intent;
    }

    private void setupView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mRecyclerView = findViewById(R.id.list);
        swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mComment = findViewById(R.id.news_detail_edit_comment);
        mFavourite = findViewById(R.id.news_detail_fav);
        mTitleView.setTitle(getString(R.string.dqd_question_solution));
        mTitleView.setLeftButton(R.drawable.lib_icon_title_back);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onTitleClicked() {

                // handleTitle makes the title clickable only when the adapter reports a previous
                // page and mEntity is loaded.
                if (FROM_QUESTION.equals(mFrom)) { // 返回详情页
                    finish();
                } else if (mEntity != null) { // 打开详情页
                    QuestionActivity.start(context, mEntity.getQuestion_id(), mScheme);
                }
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SolutionDetailActivity.this.onRefresh();
            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin opens the login route and returns false when the user is logged out, so
                // nothing else happens.
                if (isLogin()) {
                    Intent intent = new Intent(SolutionDetailActivity.this, CreateSolutionActivity.class);
                    // answerId and questionId come from the last PREV parse; request code 100
                    // routes the result to onActivityResult.
                    intent.putExtra("id", answerId);
                    intent.putExtra("type", 200);
                    intent.putExtra("questionId", questionId);
                    startActivityForResult(intent, 100);
                }
            }
        });
        mFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // Toggles against the button's current selected state, which requestFavourite
                    // changes only after a successful reply.
                    requestFavourite(!mFavourite.isSelected());
                }
            }
        });
        // The empty view covers the list with a loading state until the first response hides it.
        mEmptyView.show(true);
        mEmptyView.onLoading();
        mLinearLayoutManager = new CommonLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        mAdapter = new SolutionDetailAdapter(this, mOnTouchListener, getScheme(), mFrom) {
            @Override
            public void loadMoreFromTop() {
                // The dialog is created once. Cancelling it stops the refresh spinner and calls
                // cancelRequest, and because dialogDismiss also uses cancel(), the same listener
                // runs after each response.
                if (mDialog == null) {
                    mDialog = new ProgressDialog(context);
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            cancelRequest();
                        }
                    });
                }
                mDialog.show();
                // With mPrev set, that page is inserted above the existing comments without
                // clearing. Without it, the detail URL is reloaded and the list cleared.
                requestSolution(TextUtils.isEmpty(mPrev) ? getNormalPrev() : mPrev, LOAD_MORE_FROM_TOP, TextUtils.isEmpty(mPrev));
            }

            @Override
            public void handleTitle(boolean hasPrev) {
                if (!hasPrev || mEntity == null) {
                    mTitleView.setTitle(getString(R.string.dqd_question_solution));
                    mTitleView.setTitleClickable(false);
                } else {
                    // A missing or non-numeric answer total is shown as 0 by toIntOrZero.
                    mTitleView.setTitle(getResources().getString(R.string.answer_total, StringUtils.toIntOrZero(mEntity.getAnswer_total())));
                    mTitleView.setTitleClickable(true);
                }
            }
        };
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setLoadMoreState(0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Uses cancel rather than dismiss, so the dialog's OnCancelListener fires.
     */
    private void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * Used by pull-to-refresh and by the error retry buttons. Without mPrev the whole screen is
     * rebuilt as a PREV load; otherwise the previous page is fetched into the top without
     * clearing.
     */
    private void onRefresh() {
        mIndex = 0;
        if (TextUtils.isEmpty(mPrev)) {
            requestSolution(getNormalPrev(), PREV, true);
        } else {
            requestSolution(mPrev, LOAD_MORE_FROM_TOP, false);
        }

    }

    /**
     * The same base URL serves the first load, refreshes and retries, e.g. BKB_API_HOST +
     * "/v2/answer/detail/" + mId.
     */
    private String getNormalPrev() {
        return AppGlobals.ApiUrls.BKB_API_HOST + "/v2/answer/detail/" + mId;
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Unregisters again here as well as in finish(), covering destruction that does not go through
     * finish().
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Three callbacks cooperate: onParse builds typed rows and updates mPrev, onResponse merges
     * those rows into the adapter by loadType, and onErrorResponse reports the failure; all three
     * paths end with isRequesting reset.
     */
    public void requestSolution(String url, final int loadType, final boolean clearList) {
        isRequesting = true;
        GsonRequest<SolutionListEntity> request = new GsonRequest<SolutionListEntity>(url, SolutionListEntity.class, getHeader(), new Response.Listener<SolutionListEntity>() {
            @Override
            public void onResponse(final SolutionListEntity response) {
                // Every response first stops the spinner, hides the empty view and closes the
                // progress dialog.
                swipeRefreshLayout.setRefreshing(false);
                mEmptyView.show(false);
                dialogDismiss();
                mEntity = response;
                // A null entity or a missing row list counts as a failure: existing rows stay and
                // a prompt is shown, or an empty list gets the retry view.
                if (mEntity == null || mEntity.getUIList() == null) {
                    if (mAdapter.getItemCount() > 0) {
                        PromptUtils.showPrompt(context, getString(R.string.request_failed_retry));
                        mEmptyView.show(false);
                    } else {
                        AppUtils.showEmptyError(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                SolutionDetailActivity.this.onRefresh();
                            }
                        }, R.drawable.no_network);
                    }
                } else {
                    // A page loaded at the top leaves mNext alone, so paging at the bottom
                    // continues where it was.
                    switch (loadType) {
                        case LOAD_MORE_FROM_TOP:
                            break;
                        default:
                            mNext = response.getNext();
                            break;
                    }
                    if (TextUtils.isEmpty(mNext)) {
                        mAdapter.setLoadMoreState(3);
                    } else {
                        mAdapter.setLoadMoreState(0);
                    }
                    if (clearList) {
                        mAdapter.clearList();
                    }
                    // mHasFav is only refreshed by addAnswerItem during PREV parses, so only those
                    // loads reset the favourite button.
                    if (isRefresh(loadType)) {
                        mFavourite.setSelected(mHasFav);
                    }
                    if (response.getUIList().size() > 0) {
                        // NEXT and PREV both append; PREV usually follows clearList, so it fills
                        // an empty list.
                        switch (loadType) {
                            case NEXT:
                                mAdapter.addData(response.getUIList());
                                break;
                            case PREV:
                                mAdapter.addData(response.getUIList());
                                break;
                            case LOAD_MORE_FROM_TOP:
                                List<ThreadEntity> entities = mAdapter.getList();
                                // For example, with the marker at index 3 the new rows go in at
                                // index 4, between the marker and the comments already shown.
                                setLoadFromTopPos();
                                entities.addAll(mListFirstPosition, response.getUIList());
                                // When the server returns no further previous page, the marker row
                                // is removed because nothing remains above.
                                if (TextUtils.isEmpty(mPrev)) {
                                    removeLoadTop();
                                }
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The located comment is searched for once, after the first non-empty
                        // load, then forgotten so later loads do not jump.
                        if (!TextUtils.isEmpty(mCommentId)) {
                            setLoadFromTopPos();
                            setLocate(mAdapter.getList());
                            mCommentId = null;
                        }
                    } else {
                        // An empty page from a PREV or top load means nothing lies above, so the
                        // marker is removed; an empty NEXT leaves it.
                        if (loadType != NEXT) {
                            removeLoadTop();
                        }
                        mAdapter.setLoadMoreState(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                isRequesting = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network errors, a list that already has rows only gets a prompt; an empty
                // list gets the retry view. Other errors show the server message or a generic
                // text, and close the screen when nothing is loaded.
                if (NetworkUtils.isNetworkError(error)) {
                    if (mAdapter.getItemCount() > 0) {
                        PromptUtils.showPrompt(context, getString(R.string.communicating_failed));
                    } else {
                        AppUtils.showEmptyError(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                SolutionDetailActivity.this.onRefresh();
                            }
                        }, R.drawable.no_network);
                    }
                } else {
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    PromptUtils.showPrompt(context, (entity == null || TextUtils.isEmpty(entity.getMessage())) ? getString(R.string.request_fail) : entity.getMessage());
                    if (mAdapter.getItemCount() == 0) {
                        finish();
                    } else {
                        mEmptyView.show(false);
                    }
                }
                // Cleanup runs for every error so the dialog, the spinner and the isRequesting
                // flag never stay active.
                dialogDismiss();
                swipeRefreshLayout.setRefreshing(false);
                isRequesting = false;
            }
        }, new GsonRequest.OnParseNetworkResponseListener() {
            @Override
            public Response onParse(NetworkResponse response) {
                try {
                    // Decodes the body with the charset from the response headers; an unknown
                    // charset becomes a ParseError.
                    String jsonString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    SolutionListEntity entity = JSON.parseObject(jsonString, SolutionListEntity.class);
                    if (entity == null) {
                        return null;
                    }
                    // mPrev must be set here before addLoadFromTop runs below, because that method
                    // reads it to decide whether to add the marker.
                    switch (loadType) {
                        case NEXT:
                            break;
                        default:
                            mPrev = entity.pre;
                            break;
                    }

                    List<ThreadEntity> items = new ArrayList<ThreadEntity>();
                    // A PREV load builds the full screen in order: question (index 0), answer
                    // (index 1), comment title, optional marker, then comments or a placeholder.
                    // If the answer or the comment list is missing, no rows are built.
                    if (isRefresh(loadType)) {
                        if (entity.getAnswer() != null && entity.getAns_comment_list() != null) {
                            addQuestionItem(entity, items);
                            addAnswerItem(entity, items);
                            addCommentTitleItem(entity, items);
                            addLoadFromTop(entity, items);
                            addCommentItems(entity, items);
                        }
                    } else if (entity.getAns_comment_list() != null && entity.getAns_comment_list().size() > 0) {
                        if (entity.getAns_comment_list().isEmpty()) {
                            entity.setNext("");
                        }
                        for (ThreadEntity comment : entity.getAns_comment_list()) {
                            // view type: comment
                            comment.setViewType(4);
                            items.add(comment);
                        }
                    }

                    // The built rows ride on the entity so onResponse can merge them without
                    // rebuilding.
                    entity.setUIList(items);
                    return Response.success(entity, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return Response.error(new ParseError(e));
                }
            }
        });
        addRequest(request);
    }

    // 列表中可能有加载顶部提示项,移除掉
    private void removeLoadTop() {
        // Removes every marker row; the iterator's own remove avoids a
        // ConcurrentModificationException during the loop.
        Iterator<ThreadEntity> iterator = mAdapter.getList().iterator();
        while (iterator.hasNext()) {
            ThreadEntity entity = iterator.next();
            if (7 == entity.getViewType()) {
                iterator.remove();
            }
        }
    }

    private boolean isRefresh(int loadType) {
        return PREV == loadType;
    }

    /**
     * An empty comment list yields one placeholder row of view type 5; the caller has already
     * checked that the list is not null.
     */
    private void addCommentItems(SolutionListEntity entity, List<ThreadEntity> items) {
        if (entity != null && items != null) {
            if (entity.getAns_comment_list().isEmpty()) {
                ThreadEntity emptyRecommendsItem = new ThreadEntity();
                // view type: no comments placeholder
                emptyRecommendsItem.setViewType(5);
                items.add(emptyRecommendsItem);
            } else {
                for (ThreadEntity comment : entity.getAns_comment_list()) {
                    comment.setViewType(4);
                    items.add(comment);
                }
            }
        }
    }

    /**
     * Picks the first row whose id equals mCommentId and scrolls it to 50 pixels below the top of
     * the list.
     */
    private void setLocate(List<ThreadEntity> entities) {
        if (entities != null) {
            int count = entities.size();
            for (int i = 0; i < count; i++) {
                if (entities.get(i) != null && !TextUtils.isEmpty(entities.get(i).getId()) && entities.get(i).getId().equals(mCommentId)) {
                    mIndex = i;
                    break;
                }
            }
            if (mIndex != -1) {
                mLinearLayoutManager.scrollToPositionWithOffset(mIndex, 50);
            }
        }
    }

    private void addCommentTitleItem(SolutionListEntity entity, List<ThreadEntity> items) {
        if (entity != null && items != null) {
            ThreadEntity commentTitle = new ThreadEntity();
            // view type: comment section title
            commentTitle.setViewType(3);
            commentTitle.setContent(getString(R.string.all_comments));
            // A missing comment total is shown as "0".
            commentTitle.setTotal(TextUtils.isEmpty(entity.getComment_total()) ? "0" : entity.getComment_total());
            items.add(commentTitle);
        }
    }

    /**
     * Adds the marker only when mPrev, set earlier in the same parse, says older comments exist.
     */
    private void addLoadFromTop(SolutionListEntity entity, List<ThreadEntity> threadItems) {
        if (!TextUtils.isEmpty(mPrev)) {
            ThreadEntity item = new ThreadEntity();
            // view type: load more from top
            item.setViewType(7);
            threadItems.add(item);
        }
    }

    /**
     * Leaves mListFirstPosition unchanged when the list is empty or has no marker row.
     */
    private void setLoadFromTopPos() {
        List<ThreadEntity> list = mAdapter.getList();
        if (list == null || list.size() == 0) {
            return;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).getViewType() == 7) {
                mListFirstPosition = i + 1;
                break;
            }
        }
    }

    /**
     * Also captures the favourite flag, the answer id and the share content, URL and attachments
     * used by other actions; it is only called when getAnswer() is not null.
     */
    private void addAnswerItem(SolutionListEntity entity, List<ThreadEntity> items) {
        ThreadEntity answer = entity.getAnswer();
        // view type: answer
        answer.setViewType(2);
        mHasFav = answer.has_fav;
        answerId = answer.getId();
        mShareContent = answer.getContent();
        mShareUrl = answer.getShare_url();
        mAttachments = answer.getAttachments();
        items.add(answer);
    }

    /**
     * Also records questionId and the share title, both read later by reply and share.
     */
    private void addQuestionItem(SolutionListEntity entity, List<ThreadEntity> items) {
        if (entity != null && items != null) {
            ThreadEntity question = new ThreadEntity();
            question.setContent(entity.getQuestion_content());
            question.setTotal(entity.getAnswer_total());
            question.setId(entity.getQuestion_id());
            question.setHas_answered(entity.getHas_answered());
            mShareTitle = entity.getQuestion_content();
            questionId = entity.getQuestion_id();
            // view type: question
            question.setViewType(1);
            items.add(question);
        }
    }

    private QuickAction quickAction;

    /**
     * A fresh popup is built on every tap, dismissing any open one, with reply, praise and report
     * items in that order.
     */
    private void showPop(int position, int y) {
        if (mAdapter.getItemCount() > 0 && position >= 0) {
            if (quickAction == null) {
                quickAction = new QuickAction(context, 0);
            } else {
                quickAction.dismiss();
                quickAction = new QuickAction(context, 0);
            }
            QuickActionItem reviewItem = new QuickActionItem(ID_REVIEW, getString(R.string.reply), null);
            QuickActionItem agreeItem = new QuickActionItem(ID_AGREE, getString(R.string.praise), null);
            QuickActionItem reportItem = new QuickActionItem(ID_REPORT, getString(R.string.report), null);
            quickAction.addActionItem(reviewItem);
            quickAction.addActionItem(agreeItem);
            quickAction.addActionItem(reportItem);
        }
        // The listener keeps the tapped row's position so its actions target that row.
        quickAction.setOnActionItemClickListener(new PopItemClickListener(position));
        quickAction.show(mTitleView, y);
        quickAction.setAnimStyle(4);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
    }

    public void requestFavourite(final boolean favourite) {
        // For example, favouriting answer 42 calls BKB_API_HOST + "/v2/answer/fav/42", and
        // unfavouriting calls ".../unfav/42".
        String url = (favourite ? "/fav/" : "/unfav/")
                + answerId;
        StringRequest request = new StringRequest(AppGlobals.ApiUrls.BKB_API_HOST + "/v2/answer" + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean success = false;
                String msg = "";
                try {
                    // The reply must be JSON with "success" and "msg"; if parsing fails before
                    // "success" is read, the request counts as failed.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    success = jsonObject.getBoolean("success");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success) {
                    if (favourite) {
                        PromptUtils.showPrompt(context, getString(R.string.fav_success));
                    } else {
                        PromptUtils.showPrompt(context, getString(R.string.cancel_success));
                    }
                    mFavourite.setSelected(favourite);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        PromptUtils.showPrompt(context, getString(R.string.threadl_failed));
                    } else {
                        PromptUtils.showPrompt(context, msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // The server message is shown only when the error has a non-zero code and a
                // non-empty message; otherwise a generic failure text is shown.
                if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                    PromptUtils.showPrompt(context, entity.getMessage());
                } else {
                    PromptUtils.showPrompt(context, getString(R.string.threadl_failed));
                }
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    private void requestThreadUp(int type, final int position, int reason) {
        final String requestType = getRequestType(type);
        String channel = getChannel(position);
        // Examples: praising row 1 calls host + "/v2/answer/up/" + id; reporting row 4 with reason
        // 5 calls host + "/v2/ans_comment/report/" + id + "?reason=5".
        StringRequest request = new StringRequest(AppGlobals.ApiUrls.BKB_API_HOST + channel + requestType + "/" + mAdapter.getItem(position).getId() + ((reason == 0) ? "" : "?reason=" + reason), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean success = false;
                String msg = "";
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    success = jsonObject.getBoolean("success");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success) {
                    if (requestType.equals("up")) {
                        PromptUtils.showPrompt(context, getString(R.string.praise_succ));
                        ThreadEntity entity = mAdapter.getItem(position);
                        // Updates the count locally instead of reloading; e.g. "4" becomes 5,
                        // which also sets the recommend flag because it reaches 5.
                        Integer up = Integer.valueOf(entity.getUp());
                        up++;
                        if (up >= 5)
                            entity.setRecommend(true);
                        entity.setUp("" + up);
                        entity.setHas_up(true);
                        mAdapter.notifyDataSetChanged();
                    } else if (requestType.equals("report")) {
                        PromptUtils.showPrompt(context, getString(R.string.commit_success));
                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        PromptUtils.showPrompt(context, getString(R.string.threadl_failed));
                    } else {
                        PromptUtils.showPrompt(context, msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                    PromptUtils.showPrompt(context, entity.getMessage());
                } else {
                    PromptUtils.showPrompt(context, getString(R.string.threadl_failed));
                }
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @NonNull
    private String getChannel(int position) {
        // Position 1 is the answer row in the layout built by a PREV load, and every other row is
        // treated as a comment.
        return position == 1 ? "/v2/answer/" : "/v2/ans_comment/";
    }

    @NonNull
    private String getRequestType(int type) {
        return type == ID_AGREE ? "up" : "report";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches both reply launches. The "ret" object of the create response becomes a
        // comment row stamped as just posted and appended after clearEmptyView.
        if (requestCode == 100 && data != null) {
            String createResponse = data.getStringExtra("CREATE_RESPONSE");
            if (!TextUtils.isEmpty(createResponse)) {
                JSONObject jsonObject;
                try {
                    jsonObject = NBSJSONObjectInstrumentation.init(createResponse);
                    jsonObject = jsonObject.getJSONObject("ret");
                    ThreadEntity item = JSON.parseObject(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject), ThreadEntity.class);
                    item.setViewType(4);
                    item.setCreated_at(getString(R.string.just_moment));
                    mAdapter.clearEmptyView();
                    mAdapter.addData(item);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 欧啦、点赞刷新Event
     */
    public static class PraiseEvent {
    }

    public void onEventMainThread(PraiseEvent event) {
        // Praises the answer row, which sits at position 1.
        requestThreadUp(ID_AGREE, 1, 0);
    }

    public void onEvent(final CommentPublishedEvent event) {
        if (event != null && event.thread != null) {
            // Rows whose follow view is tagged with the author's user id get their follow state
            // updated; whether event.type is 1 is passed on as the boolean.
            FixedWidthTextView fixedWidthTextView = (FixedWidthTextView) mRecyclerView.findViewWithTag(event.thread.getUser_id());
            if (fixedWidthTextView != null) {
                AppUtils.updateFollowView(this, fixedWidthTextView, event.type == 1);
            }
        }
    }

    class PopItemClickListener implements QuickAction.OnActionItemClickListener {
        private int position;

        public PopItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            switch (actionId) {
                case ID_REVIEW:
                    if (isLogin()) {
                        Intent intent = CreateSolutionActivity
                                .getIntent(context, answerId, 200, questionId);
                        // Replying to any row other than the answer quotes that row's id and its
                        // author's username.
                        if (position != 1) {
                            intent.putExtra("quoteId", mAdapter.getItem(position).getId());
                            intent.putExtra("refUserName", mAdapter.getItem(position).getAuthor().getUsername());
                        }
                        startActivityForResult(intent, 100);
                    }
                    break;
                case ID_AGREE:
                    requestThreadUp(ID_AGREE, position, 0);
                    break;
                case ID_REPORT:
                    // Reports send reason 5, while praises send 0, which drops the query
                    // parameter.
                    requestThreadUp(ID_REPORT, position, 5);
                    break;
            }
        }
    }

    /**
     * Has side effects: when logged in it sets result code 1; when logged out it opens the login
     * route with the referrer and returns false.
     */
    public boolean isLogin() {
        boolean loggedIn = true;
        if (AppUtils.isLogin(context)) {
            setResult(1);
        } else {
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getPreRefer()).navigation();
            loggedIn = false;
        }
        return loggedIn;
    }

    public void onClick(View v) {
        startShare();
    }

    /**
     * Collects the non-empty attachment file names and passes them to replaceAttachments for the
     * content and the title. The results overwrite the fields, so a later share starts from the
     * replaced text.
     */
    private void startShare() {
        List<String> fileNames = new ArrayList<>();
        if (mAttachments != null) {
            for (AttachmentEntity entity : mAttachments) {
                if (entity != null && !TextUtils.isEmpty(entity.getFile_name())) {
                    fileNames.add(entity.getFile_name());
                }
            }
        }
        if (mAttachments != null && !mAttachments.isEmpty()) {
            if (!TextUtils.isEmpty(mShareContent)) {
                mShareContent = AppUtils.replaceAttachments(mShareContent, fileNames);
            }
            if (!TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = AppUtils.replaceAttachments(mShareTitle, fileNames);
            }
        }
        // Shares with the type "topic" and the question id captured by addQuestionItem.
        RouterNavigator.share(this, mShareTitle, mShareContent, mShareUrl, "topic", questionId);
    }

    @Override
    public String getScheme() {
        // Builds the scheme from "answer" and mId; the adapter receives this value when setupView
        // creates it.
        return super.getScheme("answer", mId);
    }

}
