/*
 * Shows a match's related article as a header row, then the comments on it, with pull-to-refresh
 * and paging. A refresh first asks the server for the article tied to the comment id. setData2
 * stores it and puts a type-19 header row at the top of the adapter list. Only when that article
 * exists does requestComments load the first page, clearing the list. It then adds recommended
 * comments, an "all comments" row with the total, and the visible comments, and sets the paging
 * state from the next cursor. Page type 3 or 5 also scrolls to that "all comments" row.
 */
package com.ralvador.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.match.R;
import com.ralvador.news.OnPlayListener;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.ZhanbaoEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.List;

public class MatchCommentFragment extends BaseCommentFragment implements View.OnClickListener, OnPlayListener {
    /**
     * Bottom padding for the root view, read from the "collapsingHeight" argument in getExtraData.
     */
    private int mCollapsingHeight;
    private boolean mNeedPkReportAdd = true;
    /**
     * Related article from the last refresh; when non-null, addReward puts the type-19 row in
     * front of the comments.
     */
    private NewsGsonModel mPkReportEntity;

    /**
     * Same as the five-argument form with isPostNoThanks false.
     */
    public static MatchCommentFragment newInstance(String comeFrom, String id, PageEntryPoseModel pose, int collapsingHeight) {
        return newInstance(comeFrom, id, pose, false, collapsingHeight);
    }

    public static MatchCommentFragment newInstance(String comeFrom, String id, PageEntryPoseModel pose, boolean isPostNoThanks, int collapsingHeight) {
        MatchCommentFragment fragment = new MatchCommentFragment();
        Bundle args = new Bundle();
        args.putString("source", comeFrom);
        args.putString("NEWS_ID_KEY", id);
        args.putBoolean("type", isPostNoThanks);
        args.putInt("collapsingHeight", collapsingHeight);
        if (pose != null) {
            args.putSerializable("pose", pose);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        this.mSwipeRefreshLayout.setNestedScrollingEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_comment, null);
        // Uses the value getExtraData stored; if that has not run yet, the padding is 0.
        view.setPadding(0, 0, 0, this.mCollapsingHeight);
        return view;
    }

    @Override
    public void getExtraData() {
        super.getExtraData();
        this.mCollapsingHeight = getArguments().getInt("collapsingHeight");
        Logger2.debug(this.TAG, "collapsingHeight is " + this.mCollapsingHeight);
    }

    @Override
    public void onRefresh() {
        // An id of 0 skips both requests: refreshing stops and setData2(null) shows the empty
        // match-article message.
        if (this.mCommentId == 0) {
            this.mSwipeRefreshLayout.setRefreshing(false);
            setData2(null);
            return;
        }
        requestZhanbao();
    }

    private void requestZhanbao() {
        // A status of 2 is handled as no network: a prompt shows, refreshing stops and the
        // load-more row is reset to state 0 before anything is requested.
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network));
            this.mSwipeRefreshLayout.setRefreshing(false);
            this.mAdapter.setLoadMoreState(0);
            this.mAdapter.notifyDataSetChanged();
            return;
        }
        String url = AppGlobals.ApiUrls.bkbApiHost + "/v3/archive/app/article/relatematch?id=" + this.mCommentId;
        addRequest(new GsonRequest(url, ZhanbaoEntity.class, getHeader(), new Response.Listener<ZhanbaoEntity>() {
            @Override
            public void onResponse(ZhanbaoEntity response) {
                // The article is stored even when null. Comments load only when it is non-null, so
                // with no article the page stays on the empty message.
                setData2(response.getNews());
                if (response.getNews() != null) {
                    requestComments(getNormalPrev(), 1, true);
                } else {
                    MatchCommentFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setData(null);
            }
        }));
    }

    private void requestComments(String http, final int type, final boolean clear) {
        if (NetworkUtils.getWifiStatus(getContext()) == 2) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network));
            this.mSwipeRefreshLayout.setRefreshing(false);
            this.mAdapter.setLoadMoreState(0);
            this.mAdapter.notifyDataSetChanged();
            return;
        }
        // isRequesting is set before the request is queued; dealRequestUI is run first in the
        // success callback.
        this.isRequesting = true;
        processStatAction(clear);
        addRequest(new GsonRequest(http, CommonDataEntity.class, getHeader(), new Response.Listener<CommonDataEntity>() {
            @Override
            public void onResponse(CommonDataEntity response) {
                // Skips all UI work if the response comes after the fragment is detached.
                if (!MatchCommentFragment.this.isFragmentDetached()) {
                    MatchCommentFragment.this.dealRequestUI();
                    CommentNewListEntity data = response.getData();
                    if (data != null) {
                        if (data.getArticle() != null && MatchCommentFragment.this.mCommentModel == null) {
                            MatchCommentFragment.this.mCommentModel = data.getArticle();
                        }
                        // clear is true on refresh, so the new first page replaces the old list;
                        // paging passes false and appends.
                        if (clear) {
                            MatchCommentFragment.this.mCommentList.clear();
                        }
                        MatchCommentFragment.this.mNext = data.getNext();
                        try {
                            // If comment_total isn't a number, mCommentTotal keeps its last value,
                            // which then picks the empty or non-empty branch below.
                            MatchCommentFragment.this.mCommentTotal = Integer.parseInt(data.getComment_total());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // With no comments, the list gets only a plain "all comments" row and an
                        // empty item. The article row is added only if the article has already
                        // arrived.
                        if (MatchCommentFragment.this.mCommentTotal <= 0) {
                            MatchCommentFragment.this.mCommentList.add(new CommentEntity(3, MatchCommentFragment.this.getResources().getString(R.string.all_comments)));
                            MatchCommentFragment.this.addEmptyItem();
                            MatchCommentFragment.this.mAdapter.notifyDataSetChanged();
                            if (MatchCommentFragment.this.mPkReportEntity != null) {
                                MatchCommentFragment.this.mAdapter.setPkReportEntity(MatchCommentFragment.this.mPkReportEntity);
                                MatchCommentFragment.this.addReward(type, true);
                            } else {
                                MatchCommentFragment.this.mNeedPkReportAdd = true;
                            }
                        } else {
                            MatchCommentFragment.this.mUserEntities = data.getUser_list();
                            // Type 0 is handled as a next page: only comments are appended. Other
                            // types rebuild the head: the new recommended list, or for types 3 and
                            // 5 the saved mRecommendList, then "all comments (N)" and the
                            // comments.
                            if (type != 0) {
                                List<CommentEntity> recommendCommentList = data.getRecommend_list();
                                if (!Lang.isEmpty(recommendCommentList)) {
                                    MatchCommentFragment.this.addRecommends(recommendCommentList);
                                } else if ((type == 3 || type == 5) && MatchCommentFragment.this.mRecommendList != null && !MatchCommentFragment.this.mRecommendList.isEmpty()) {
                                    MatchCommentFragment.this.mCommentList.addAll(MatchCommentFragment.this.mRecommendList);
                                }
                                MatchCommentFragment.this.mCommentList.add(new CommentEntity(3, MatchCommentFragment.this.getResources().getString(R.string.all_comments) + "(" + MatchCommentFragment.this.mCommentTotal + ")"));
                                MatchCommentFragment.this.addCommends(data.getComment_list());
                            } else {
                                MatchCommentFragment.this.addCommends(data.getComment_list());
                            }
                            MatchCommentFragment.this.notifyDataSetChanged(data, type);
                        }
                    } else {
                        MatchCommentFragment.this.mEmptyView.onEmpty(MatchCommentFragment.this.getString(R.string.no_comment));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorResponse(error);
            }
        }));
    }

    private void notifyDataSetChanged(CommentNewListEntity data, final int type) {
        // An empty next cursor sets load-more state 3, otherwise 0, so paging stops when the
        // server sends no cursor.
        if (TextUtils.isEmpty(this.mNext)) {
            this.mAdapter.setLoadMoreState(3);
        } else {
            this.mAdapter.setLoadMoreState(0);
        }
        if (this.mPkReportEntity != null) {
            addReward(type, false);
        } else {
            this.mNeedPkReportAdd = true;
        }
        this.mAdapter.setPkReportEntity(this.mPkReportEntity);
        this.mAdapter.notifyDataSetChanged();
        // Types 3 and 5 scroll to the first "all comments" row (type 3, not recommended) with a 50
        // offset. It is posted so it runs after the adapter change has been laid out.
        if (type == 3 || type == 5) {
            this.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> part = MatchCommentFragment.this.mAdapter.getCommentList();
                    if (part != null && part.size() > 0) {
                        int nums = part.size();
                        for (int i = 0; i < nums; i++) {
                            CommentEntity commentEntity = part.get(i);
                            if (commentEntity != null && 3 == commentEntity.getType() && !commentEntity.isRecommend()) {
                                MatchCommentFragment.this.mLinearLayoutManager.scrollToPositionWithOffset(i, 50);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only acts when an article is stored. For any type other than 0 it inserts a type-19 row at
     * index 0 of the adapter's list. Load-more state is 6 when the total is 0 or less, 3 with no
     * next cursor, else 0: total 12 and an empty cursor give 3.
     */
    private void addReward(int type, boolean notify) {
        if (this.mPkReportEntity != null) {
            List<CommentEntity> mCommentList = this.mAdapter.getCommentList();
            if (type != 0) {
                CommentEntity bg = new CommentEntity();
                bg.setType(19);
                mCommentList.add(0, bg);
            }
            this.mAdapter.setLoadMoreState(this.mCommentTotal <= 0 ? 6 : TextUtils.isEmpty(this.mNext) ? 3 : 0);
            if (notify) {
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addCommends(List<CommentEntity> list) {
        UserEntity userEntity = AppUtils.getLoginUser(getContext());
        // Null items are dropped. A selfonly item that the viewer may not see is skipped before it
        // is added, so it is never shown.
        for (CommentEntity item : list) {
            if (item != null) {
                try {
                    UserEntity user = getUserEntity(this.mUserEntities, Lang.parseLong(item.getUser_id()));
                    // Hides a comment when selfonly is "1" and the viewer is not logged in or is
                    // not the author. Otherwise the comment is shown.
                    if (Lang.isEqual(item.getSelfonly(), "1") && (userEntity == null || userEntity.getId() != Lang.parseLong(item.getUser_id()))) {
                        continue;
                    }
                    item.setUser(user);
                } catch (NumberFormatException e) {
                    item.setUser(null);
                    e.printStackTrace();
                }
                addUserDataForQuote(item.getQuote());
                List<CommentEntity> replyList = item.getReply_list();
                if (replyList != null && replyList.size() > 0) {
                    addReplyCommends(this.mUserEntities, replyList);
                }
                this.mCommentList.add(item);
            }
        }
    }

    /**
     * Stores the article before checking mNeedPkReportAdd, so later requestComments calls can use
     * it even when no row is added here. A null article shows the empty message and hides the
     * bottom layout.
     */
    public void setData2(NewsGsonModel news) {
        this.mPkReportEntity = news;
        if (!this.mNeedPkReportAdd) {
            return;
        }
        if (this.mPkReportEntity == null) {
            this.mEmptyView.onEmpty(getString(R.string.empty_match_zhanbao));
            this.mBottomLayout.setVisibility(View.GONE);
            return;
        }
        // Type 1 makes addReward insert the header row, and true refreshes the adapter at once.
        addReward(1, true);
    }

    /**
     * 19 is the same type as the article row that addReward inserts.
     */
    @Override
    public int getSpecialType() {
        return 19;
    }

    @Override
    public String getScheme() {
        // The scheme is the "article/commentlist" path with the current comment id.
        return super.getScheme("article/commentlist", "" + this.mCommentId);
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }
}
