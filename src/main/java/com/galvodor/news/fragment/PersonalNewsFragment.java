/*
 * Shows one user's timeline as a paged list with pull-to-refresh, and opens the matching screen
 * when a row is tapped. newInstance packs the profile user and the event type into the arguments,
 * onCreate reads them back, and onCreateView builds the list, wires the refresh and scroll
 * listeners and requests the first page. Refresh and load-more both go through request, whose
 * callbacks fill the shared data list, keep the last response for its next-page URL, and update
 * the adapter footer and the empty view. The isLoading flag blocks duplicate page loads, and
 * listRectTop, kept by a layout listener, decides when pulling down may refresh.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.entity.PersonalTimeLineEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.galvodor.news.ExternalInfoActivity;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.R;
import com.galvodor.news.SubCommentActivity;
import com.galvodor.news.adapter.PersonalInfoCenterAdapter;
import com.galvodor.news.notify.SchemeRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalNewsFragment extends BaseFragment implements XListView.OnXListViewListener {
    RecyclerView mListView;
    SwipeRefreshLayout swipeRefreshLayout;
    CommonLinearLayoutManager layoutManager;
    private EmptyView mEmptyView;
    /**
     * The empty message uses the post text only when mType equals POST, and the reply text for any
     * other value.
     */
    public static final String POST = "post";
    public static final String REPLY = "reply";
    private ProfileUser mProfileUser;
    /**
     * Sent as the event query parameter of the timeline URL. It must be non-null when a response
     * arrives, since mType.equals is called on it there.
     */
    private String mType;
    PersonalInfoCenterAdapter mAdapter;
    /**
     * Last response, which may be null, kept for its next URL; onLoadMore and the failure path
     * read it.
     */
    private PersonalTimeLineEntity mPersonalTimeLineEntity;

    /**
     * The refer value is stored under "msg_refer", but this class never reads it back.
     */
    public static PersonalNewsFragment newInstance(ProfileUser profileUser, String type, String refer) {
        PersonalNewsFragment personalNewsFragment = new PersonalNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ProfileUser", profileUser);
        bundle.putString("type", type);
        bundle.putString("msg_refer", refer);
        personalNewsFragment.setArguments(bundle);
        return personalNewsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mProfileUser must end up non-null here, because onCreateView builds the timeline URL
        // from its id without a check.
        if (getArguments() != null) {
            mProfileUser = (ProfileUser) getArguments().getSerializable("ProfileUser");
            mType = getArguments().getString("type");
        }
    }

    /**
     * An item-level scheme wins over the item type. Article, reply and comment items each need
     * their nested object to be present. A topic item, or a missing nested object, leaves intent
     * null, so nothing opens.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TimeLineListEntity pl = mAdapter.getItem(mListView.getChildAdapterPosition(view));
            if (null == pl) {
                return;
            }
            Intent intent = null;
            if (pl.scheme != null) {
                intent = SchemeRouter.getIntentForUrl(getContext(), pl.scheme);
            } else if ("topic".equals(pl.type)) {
                if (pl.topic != null) {
                }
            } else if ("article".equals(pl.type)) {
                if (pl.article != null) {
                    // An article with a scheme goes through the router; otherwise the news detail
                    // screen opens with its id and the current time as navigation start.
                    if (!TextUtils.isEmpty(pl.article.scheme)) {
                        intent = SchemeRouter.getIntentForUrl(getActivity(), pl.article.scheme);
                    } else {
                        intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(pl.article.id).navigationStartTime(System.currentTimeMillis()).build());
                    }
                }
            } else if ("reply".equals(pl.type)) {
                // A reply opens the thread screen with the reply id to relocate to and the topic
                // id as tid, both passed as strings.
                if (pl.reply != null && pl.reply.topic != null) {
                    intent = new Intent(getActivity(), ThreadInfoActivity.class);
                    intent.putExtra("relocate_reply_id", String.valueOf(pl.reply.id));
                    intent.putExtra("tid", String.valueOf(pl.reply.topic.id));
                }
            } else if ("comment".equals(pl.type)) {
                if (pl.comment != null) {
                    if ("article".equalsIgnoreCase(pl.comment.type) && pl.comment.article != null) {
                        // A comment on an article opens its sub-comments keyed by location_id when
                        // that is present, and by comment_id otherwise.
                        if (TextUtils.isEmpty(pl.comment.location_id)) {
                            intent = SubCommentActivity.getIntent(getActivity(), pl.comment.comment_id);
                        } else {
                            intent = SubCommentActivity.getIntent(getActivity(), pl.comment.location_id);
                        }
                    } else if ("weibo".equalsIgnoreCase(pl.comment.type) && pl.comment.weibo != null) {
                        intent = ExternalInfoActivity.getIntent(getActivity(), pl.comment.type, String.valueOf(pl.comment.weibo.id));
                    } else if ("twitter".equalsIgnoreCase(pl.comment.type) && pl.comment.twitter != null) {
                        intent = ExternalInfoActivity.getIntent(getActivity(), pl.comment.type, String.valueOf(pl.comment.twitter.id));
                    } else if ("instagram".equalsIgnoreCase(pl.comment.type) && pl.comment.instagram != null) {
                        intent = ExternalInfoActivity.getIntent(getActivity(), pl.comment.type, String.valueOf(pl.comment.instagram.id));
                    }
                }
            }
            // The fragment's scheme is passed along as the refer of the started screen.
            if (null != intent) SchemeRouter.startActivityWithRefer(getActivity(), intent, getScheme());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_news, container, false);
        mListView = view.findViewById(R.id.personal_info_list);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        // The adapter gets the same data list that request later clears and fills, so
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new PersonalInfoCenterAdapter(getActivity(), data, mProfileUser, listener, getScheme());
        layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PersonalNewsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
                Rect rect = new Rect();
                mListView.getGlobalVisibleRect(rect);
            }
        });
        // Records the refresh layout's top edge on each layout pass; onDestroyView removes this
        // listener.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when idle, not already loading, and the last visible position is
                // the last item. For example, with 20 items, position 19 gives 19 + 1 == 20.
                // isLoading is set first so further idle events send no second request.
                if (!isLoading && mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    PersonalNewsFragment.this.onLoadMore();
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mListView.getGlobalVisibleRect(mRect);
                    if (mRect.top >= listRectTop) {
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement disables refresh until the next idle state checks again.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // The first page uses what 0, so a non-empty result replaces data.
        request(AppGlobals.ApiUrls.bkbApiHost + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
        mEmptyView.showBottom(true);
        mEmptyView.setPadding(0, 0, 0, Lang.getScreenHeight() / 3);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed only from a live observer, since a dead one cannot be used.
        if (swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null && swipeRefreshLayout.getViewTreeObserver().isAlive()) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Holds the fragment weakly, so the view tree's listener does not keep it reachable.
     */
    private ListRectTopTracker mOnGlobalLayoutListener = new ListRectTopTracker(this);

    private List<TimeLineListEntity> data = new ArrayList<>();
    boolean isLoading = false;
    Rect mRect = new Rect();
    int listRectTop;

    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }

    /**
     * Keeps the largest on-screen top edge of the refresh layout, which decides when pull-to-refresh is enabled.
     */
    private static class ListRectTopTracker implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<PersonalNewsFragment> fragmentRef;

        ListRectTopTracker(PersonalNewsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            // Does nothing once the fragment is no longer reachable.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Rect rect = new Rect();
            fragmentRef.get().swipeRefreshLayout.getGlobalVisibleRect(rect);
            // Only raises the value: tops of 200 then 150 keep 200.
            if (fragmentRef.get().listRectTop < rect.top) fragmentRef.get().listRectTop = rect.top;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // Same URL as the first load; what 0 makes a non-empty result replace data.
        request(AppGlobals.ApiUrls.bkbApiHost + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
    }

    public void updateProfileUser(ProfileUser profileUser) {
        mProfileUser = profileUser;
        // The adapter exists only after onCreateView, so before that only the field changes.
        if (mAdapter != null) mAdapter.updateProfileUser(profileUser);
    }

    @Override
    public void onLoadMore() {
        // Sends no request, and clears isLoading, when there is no previous response or it
        // carried no next URL.
        if (mPersonalTimeLineEntity != null && !TextUtils.isEmpty(mPersonalTimeLineEntity.getNext())) {
            request(mPersonalTimeLineEntity.getNext(), 1);
        } else {
            isLoading = false;
        }
    }

    /**
     * @param what 0 reloads the first page, any other value appends the next page
     */
    private void request(String url, final int what) {
        GsonRequest request = new GsonRequest(url, PersonalTimeLineEntity.class, getHeader(),
                new Response.Listener<PersonalTimeLineEntity>() {
                    @Override
                    public void onResponse(PersonalTimeLineEntity response) {
                        // Stored even when null, which clears the previous next URL, so onLoadMore
                        // then sends nothing.
                        mPersonalTimeLineEntity = response;
                        if (mPersonalTimeLineEntity == null) return;
                        // An empty timeline leaves data as it was, even on refresh, and shows the
                        // empty view. A non-empty one also overwrites the profile user's id and
                        // username from the response.
                        if (!Lang.isEmpty(mPersonalTimeLineEntity.timeline)) {
                            if (what == 0) data.clear();
                            data.addAll(mPersonalTimeLineEntity.timeline);
                            mProfileUser.setId(String.valueOf(mPersonalTimeLineEntity.id));
                            mProfileUser.setUsername(mPersonalTimeLineEntity.username);
                            mAdapter.updateProfileUser(mProfileUser);
                        } else {
                            mEmptyView.show(true);
                        }
                        // The footer is enabled in both cases, with state 2 when a next URL exists
                        // and state 3 when it does not.
                        if (!TextUtils.isEmpty(mPersonalTimeLineEntity.next)) {
                            mAdapter.setLoadMoreEnable(true);
                            mAdapter.setLoadMoreState(2);
                        } else {
                            mAdapter.setLoadMoreEnable(true);
                            mAdapter.setLoadMoreState(3);
                        }
                        mAdapter.notifyDataSetChanged();
                        // A first-page load ends the refresh spinner; a page load clears isLoading
                        // so scrolling can trigger the next one.
                        if (what == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            isLoading = false;
                        }
                        // The empty message depends on the adapter's item count rather than on the
                        // size of data.
                        if (mAdapter.getItemCount() <= 0) {
                            mEmptyView.onEmpty((mType.equals(POST)) ? getString(R.string.user_post) : getString(R.string.user_reply));
                        } else {
                            mEmptyView.show(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.log(TAG, error.getMessage());
                        // The failure message is shown for both first-page and next-page requests.
                        mEmptyView.onFailed(getString(R.string.request_fail));
                        if (what == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            isLoading = false;
                            // After a failed page load, the footer state is worked out again from
                            // the last stored response's next URL.
                            if (mPersonalTimeLineEntity != null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)) {
                                mAdapter.setLoadMoreEnable(true);
                                mAdapter.setLoadMoreState(2);
                            } else {
                                mAdapter.setLoadMoreEnable(true);
                                mAdapter.setLoadMoreState(3);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        addRequest(request);
    }

    @Override
    public String getScheme() {
        // Takes the scheme from the host activity when that is PersonalInfoCenterActivity, and
        // otherwise from the base fragment.
        if (getActivity() instanceof PersonalInfoCenterActivity) {
            return ((PersonalInfoCenterActivity) getActivity()).getScheme();
        }
        return super.getScheme();
    }
}
