/*
 * Shows the comment list for one group thread. A refresh first loads the thread detail, stores it
 * with setData2 and then requests the first comment page. Comment responses are merged into the
 * inherited mCommentList in this order: optional header rows (type 20, and type 21 when there is
 * share info), recommended comments, a type-3 "all comments" title row, then comments, with each
 * self-only comment removed unless the viewer wrote it. Header rows may be inserted either when
 * the detail arrives or when the comments arrive, whichever comes last. A Placement event updates
 * the bottom bar's praise state.
 */
package com.ralvador.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.event.Placement;
import com.ralvador.group.R;
import com.ralvador.news.OnPlayListener;
import com.ralvador.news.adapter.CommentSetAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.CommentBottomView;
import com.alvoro.core.Lang;

import java.util.List;

public class GroupCommentFragment extends BaseCommentFragment implements View.OnClickListener, OnPlayListener {

    /**
     * Assigned to mSource in getExtraData and forwarded to the editor as "source_key".
     */
    public static final String SOURCE_GROUP_FEED = "source_group_feed";
    /**
     * Private and only ever assigned true in this class, so setData2 always goes past its check.
     */
    private boolean mNeedPkReportAdd = true;
    private GroupListEntity mGroupEntity;
    private CommentBottomView mCommentBottomView;

    /**
     * Stores the thread id under "NEWS_ID_KEY", the same key gotoCreateComment uses to pass
     * mCommentId to the editor.
     */
    public static GroupCommentFragment newInstance(String articleId) {
        GroupCommentFragment fragment = new GroupCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NEWS_ID_KEY", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_comment2, null);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        if (getView() != null) {
            // The bottom bar is looked up only when a view exists; setData2 and the Placement
            // handler both use it.
            mCommentBottomView = getView().findViewById(R.id.view_relativelayout);
        }
    }

    @Override
    public void getExtraData() {
        super.getExtraData();
        mSource = SOURCE_GROUP_FEED;
    }

    @Override
    public void onRefresh() {
        // An id of 0 means there is no thread. The spinner stops and setData2(null) shows the
        // empty view and hides the bottom layout, without any request.
        if (mCommentId == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            setData2(null);
            return;
        }
        requestZhanbao();
    }

    @Override
    public void setupAdapter() {
        // On a sort change the adapter stores the new order, shows the loading dialog and reloads
        // with recommend=0. It uses request type 5 when cached recommendations exist and the first
        // visible row is still inside them, and type 3 otherwise. Both types later scroll to the
        // comment title row.
        mAdapter = new CommentSetAdapter(getContext(), hasVideo(), mCommentList, getScheme(), mCommentId + "", isFeed, this, mOnTouchListener, mOnLoveTeamClickListener, true) {
            @Override
            public void onSort(int type) {
                GroupCommentFragment.this.mType = type;
                GroupCommentFragment.this.showDialog();
                GroupCommentFragment.this.requestComments(GroupCommentFragment.this.getNormalPrev() + "&recommend=0", GroupCommentFragment.this.mRecommendList != null && !GroupCommentFragment.this.mRecommendList.isEmpty() && GroupCommentFragment.this.mLinearLayoutManager.findFirstVisibleItemPosition() < GroupCommentFragment.this.mRecommendList.size() ? 5 : 3, true);
            }
        };
        mAdapter.setStatPage(this);
    }

    @Override
    public String getNormalPrev() {
        // mType 0 sorts down and any other value sorts up. For example, id 42 with mType 0 gives
        // ".../v2/topics/42/comment?sort=down&version=" followed by the app version.
        return AppGlobals.ApiUrls.bkbApiHost + "/v2/topics/" + mCommentId + "/comment?sort=" + (mType == 0 ? "down" : "up") + "&version=" + AppUtils.getVersionName(getContext());
    }

    private void requestZhanbao() {
        int networkType = NetworkUtils.getWifiStatus(getContext());
        // Status 2 is handled as offline: the fragment shows a prompt, stops the spinner, resets
        // the load-more footer to state 0 and sends no request.
        if (networkType == 2) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Comments are requested only after the detail has loaded and returned non-null data, as a
        // refreshing type-1 request. A failed detail request falls back to the base class's
        // setData(null).
        String url = AppGlobals.ApiUrls.bkbApiHost + "/group/app/thread/detail?id=" + mCommentId;
        addRequest(new GsonRequest<GroupListEntity>(url, GroupListEntity.class, getHeader(), new Response.Listener<GroupListEntity>() {
            @Override
            public void onResponse(GroupListEntity response) {
                setData2(response.getData());
                if (response.getData() != null) {
                    requestComments(getNormalPrev(), 1, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setData(null);
            }
        }));
    }

    private void requestComments(String url, final int type, final boolean refresh) {
        int networkType = NetworkUtils.getWifiStatus(getContext());
        if (networkType == 2) {
            PromptUtils.showPrompt(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        isRequesting = true;
        processStatAction(refresh);
        addRequest(new GsonRequest<CommonDataEntity>(url, CommonDataEntity.class, getHeader(), new Response.Listener<CommonDataEntity>() {
            @Override
            public void onResponse(CommonDataEntity response) {
                // Responses that arrive after the fragment is detached are dropped before any UI
                // work.
                if (isFragmentDetached())
                    return;
                dealRequestUI();
                CommentNewListEntity dataEntity = response.getData();
                if (dataEntity != null) {
                    // The article model is taken only from the first response that carries it.
                    if (dataEntity.getArticle() != null && mCommentModel == null) {
                        mCommentModel = dataEntity.getArticle();
                    }
                    if (refresh) {
                        mCommentList.clear();
                    }
                    mNext = dataEntity.getNext();
                    // An unparsable total leaves the previous mCommentTotal in place.
                    try {
                        mCommentTotal = Integer.parseInt(dataEntity.getComment_total());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // With no comments, the list gets a plain title row and an empty item. Header
                    // rows are added now only if the thread detail is already loaded; otherwise
                    // setData2 adds them later.
                    if (mCommentTotal <= 0) {
                        mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments)));
                        addEmptyItem();
                        mAdapter.notifyDataSetChanged();
                        if (mGroupEntity != null) {
                            mAdapter.setGroupEntity(mGroupEntity);
                            addReward(type, true);
                        } else {
                            mNeedPkReportAdd = true;
                        }
                    } else {
                        mUserEntities = dataEntity.getUser_list();
                        // Type 0 appends a further page of comments only. Any other type also adds
                        // recommendations from the response, or for sort reloads (types 3 and 5)
                        // the cached mRecommendList, followed by a title row with the count, such
                        // as "(12)".
                        if (type != 0) {
                            List<CommentEntity> recommendEntities = dataEntity.getRecommend_list();
                            if (!Lang.isEmpty(recommendEntities)) {
                                addRecommends(recommendEntities);
                            } else if (type == 3 || type == 5) {
                                if (mRecommendList != null && !mRecommendList.isEmpty())
                                    mCommentList.addAll(mRecommendList);
                            }
                            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + mCommentTotal + ")"));
                            addCommends(dataEntity.getComment_list());
                        } else {
                            addCommends(dataEntity.getComment_list());
                        }
                        notifyDataSetChanged(type);
                    }
                } else {
                    // A response with no data shows the no-comment empty view.
                    mEmptyView.onEmpty(getString(R.string.no_comment));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorResponse(error);
                if (mEmptyView.isShowing())
                    mEmptyView.onEmpty();
            }
        }));
    }

    /**
     * The footer shows state 3 (end) when there is no next cursor and state 0 otherwise. For sort
     * reloads, the scroll is posted so it runs after the adapter update, and it stops 50 px below
     * the first title row that is not a recommendation.
     */
    private void notifyDataSetChanged(int type) {
        if (TextUtils.isEmpty(mNext)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        if (mGroupEntity != null) {
            addReward(type, false);
        } else {
            mNeedPkReportAdd = true;
        }
        mAdapter.setGroupEntity(mGroupEntity);
        mAdapter.notifyDataSetChanged();
        if (type == 3 || type == 5) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> commentEntities = mAdapter.getCommentList();
                    if (commentEntities != null && commentEntities.size() > 0) {
                        int count = commentEntities.size();
                        for (int i = 0; i < count; i++) {
                            CommentEntity entity = commentEntities.get(i);
                            if (entity != null && 3 == entity.getType() && !entity.isRecommend()) {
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
     * Any non-zero type puts a type-20 row at index 0, and a type-21 row at index 1 when the share
     * list is non-empty. The footer state becomes 6 with no comments, 3 with no next cursor, and 0
     * otherwise.
     */
    private void addReward(int type, boolean notify) {
        if (mGroupEntity != null) {
            List<CommentEntity> entities = mAdapter.getCommentList();
            if (type != 0) {
                CommentEntity entity = new CommentEntity();
                entity.setType(20);
                entities.add(0, entity);
                if (mGroupEntity.getShare_info() != null && !Lang.isEmpty(mGroupEntity.getShare_info().getList())) {
                    CommentEntity shareEntity = new CommentEntity();
                    shareEntity.setType(21);
                    entities.add(1, shareEntity);
                }
            }
            mAdapter.setLoadMoreState(mCommentTotal <= 0 ? 6 : TextUtils.isEmpty(mNext) ? 3 : 0);
            if (notify)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The author is resolved from mUserEntities by the parsed user id. If parsing throws, the
     * self-only check is skipped and the comment is kept with a null user. Quotes and replies are
     * filled in before the comment is appended.
     */
    private void addCommends(List<CommentEntity> comments) {
        UserEntity userEntity = AppUtils.getCurrentUser(getContext());
        for (CommentEntity entity : comments) {
            if (entity != null) {
                try {
                    UserEntity commentUser = getUserEntity(mUserEntities, Lang.parseLong(entity.getUser_id()));
                    // A comment with selfonly "1" is skipped when the viewer is not logged in or
                    // is not its author.
                    if (TextUtils.equals(entity.getSelfonly(), "1")
                            && (userEntity == null || userEntity.getId() != Lang.parseLong(entity.getUser_id())))
                        continue;
                    entity.setUser(commentUser);
                } catch (NumberFormatException e) {
                    entity.setUser(null);
                    e.printStackTrace();
                }
                addUserDataForQuote(entity.getQuote());
                List<CommentEntity> replyEntities = entity.getReply_list();
                if (replyEntities != null && replyEntities.size() > 0) {
                    addReplyCommends(mUserEntities, replyEntities);
                }
                mCommentList.add(entity);
            }
        }
    }

    /**
     * A null entity shows the empty view and hides the bottom layout. Otherwise the reward header
     * is inserted only when the first row is not already type 20, so comments loaded earlier do
     * not receive a second header.
     */
    public void setData2(GroupListEntity entity) {
        mGroupEntity = entity;
        mAdapter.setGroupEntity(mGroupEntity);
        mCommentBottomView.setData(mGroupEntity);
        if (mNeedPkReportAdd) {
            if (mGroupEntity == null) {
                mEmptyView.onEmpty();
                mBottomLayout.setVisibility(View.GONE);
            } else if (Lang.isEmpty(mAdapter.getCommentList()) || mAdapter.getCommentList().get(0) == null
                    || mAdapter.getCommentList().get(0).getType() != 20)
                addReward(1, true);
        }
    }

    @Override
    public void gotoCreateComment(CommentEntity item, boolean isTitle) {
        Intent intent = new Intent(getActivity(), CreateCommentActivity.class);
        if (item != null) {
            String name = getUserName(item.getUser_id());
            if (!TextUtils.isEmpty(name))
                intent.putExtra("reviewName", name);
            intent.putExtra("parent_id", item.getId());
            intent.putExtra("reviewId", item.getId());
        } else {
            if (mGroupEntity != null && mGroupEntity.getAuthor() != null && !isTitle) {
                intent.putExtra("reviewName", mGroupEntity.getAuthor().getUsername());
            }
        }
        intent.putExtra("NEWS_ID_KEY", mCommentId);
        intent.putExtra("source_key", mSource);
        getActivity().startActivityForResult(intent, item == null ? 1 : 2);
        getActivity().overridePendingTransition(com.football.core.R.anim.activity_up, 0);
    }

    public void onEventMainThread(Placement placement) {
        // Handled only when the list has rows and startY equals MODE_SECOND. An endIndex of 1 or 2
        // counts as a successful praise, and any other value as a failure.
        if (mAdapter != null && !Lang.isEmpty(mAdapter.getCommentList()) && placement.startY == Placement.MODE_SECOND) {
            if (placement.endIndex == 1 || placement.endIndex == 2) {
                ToastManager.showShort(getString(com.football.core.R.string.praise_succ));
                mCommentBottomView.setAgree(true);
            } else {
                ToastManager.showShort(getString(com.football.core.R.string.praise_fail));
                mCommentBottomView.setAgree(false);
            }
        }
    }

    @Override
    public int getSpecialType() {
        // Matches the type of the header row that addReward inserts.
        return 20;
    }

    @Override
    public String getScheme() {
        // The scheme combines the "article/commentlist" path with the thread id.
        return super.getScheme("article/commentlist", "" + mCommentId);
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }
}
