/*
 * Shows a paged list of the followers of the user whose id comes from the fragment arguments, with
 * a follow or unfollow toggle on each row. The first page loads each time the view is created and
 * again on pull-to-refresh or a matching UserIdEvent, and later pages load through the response's
 * next URL when scrolling stops at the last row. The data list is shared in place with the
 * adapter, followListModel keeps the latest response as the paging cursor, and isLoading blocks a
 * second page request while one is pending. Swipe refresh is enabled only when the first row is
 * fully visible and the list sits at or below the top recorded by the layout tracker.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.R;
import com.galvodor.news.adapter.PersonalFollowAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.util.UserNavigator;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFollowerFragment extends BaseFragment {
    RecyclerView mListView;
    private EmptyView mEmptyView;
    PersonalFollowAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    CommonLinearLayoutManager layoutManager;
    /**
     * Latest page response, or null before the first reply or after a null reply; its next URL is
     * the cursor for load-more and the fallback for footer state on a page error.
     */
    FollowListModel followListModel;
    /**
     * The same list instance is handed to the adapter, so a refresh clears and refills it in place
     * instead of replacing it, and changes show after notifyDataSetChanged.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    /**
     * The tracker holds the fragment weakly, so the view tree listener does not keep it reachable;
     * onDestroyView unregisters it.
     */
    private GlobalLayoutTracker mOnGlobalLayoutListener = new GlobalLayoutTracker(this);
    /**
     * Set only by the scroll listener before a page request and cleared by both request listeners;
     * refreshes do not set it.
     */
    boolean isLoading = false;
    /**
     * Read from the "ID" argument in onCreate; used in the first-page URL and to match
     * UserIdEvent.
     */
    private String id;
    public static PersonalFollowerFragment newInstance(String id, String pageRefer) {
        Bundle arguments = new Bundle();
        PersonalFollowerFragment instance = new PersonalFollowerFragment();
        arguments.putString("ID", id);
        arguments.putString("msg_refer", pageRefer);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            id = getArguments().getString("ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_personal_follower, container, false);
        mListView = inflate.findViewById(R.id.personal_info_list);
        mEmptyView = inflate.findViewById(R.id.view_list_empty_layout);
        // Follow taps from a logged-out user open LoginActivity with the page scheme as referrer
        // and send no request; otherwise the row's relation is toggled through requestFollow.
        adapter = new PersonalFollowAdapter(getActivity(), data, itemListener) {
            @Override
            public void onFollow(int position) {
                if (!AppUtils.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.startActivityWithRefer(getContext(), intent, getScheme());
                    return;
                }
                requestFollow(adapter.getItem(position));
            }

            @Override
            public boolean isUnreadItem(int position) {
                return false;
            }

        };
        layoutManager = new CommonLinearLayoutManager(getActivity(), CommonLinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), CommonLinearLayoutManager.VERTICAL, 0.5f, getResources().getColor(R.color.lib_color_divider)));

        swipeRefreshLayout = inflate.findViewById(R.id.swipe_refresh_layout);
        // Starts a first-page request and keeps the spinner showing; the request listeners turn it
        // off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onXListViewListener.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Lets the tracker record the highest on-screen top of the refresh layout, the threshold
        // used when scrolling stops.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Page loading needs an idle scroll state, no pending page request, the last
                // visible position equal to the item count minus one (for example 20 items and
                // position 19), and a non-empty next URL; the footer is switched to state 2 before
                // the request.
                if (newState == 0 && !PersonalFollowerFragment.this.isLoading && PersonalFollowerFragment.this.adapter.getItemCount() == 1 + PersonalFollowerFragment.this.layoutManager.findLastVisibleItemPosition() && PersonalFollowerFragment.this.followListModel != null && !TextUtils.isEmpty(PersonalFollowerFragment.this.followListModel.next)) {
                    PersonalFollowerFragment.this.isLoading = true;
                    PersonalFollowerFragment.this.adapter.setLoadMoreEnable(true);
                    PersonalFollowerFragment.this.adapter.setLoadMoreState(2);
                    PersonalFollowerFragment.this.adapter.notifyDataSetChanged();
                    PersonalFollowerFragment.this.onXListViewListener.onLoadMore();
                } else if (PersonalFollowerFragment.this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mListView.getGlobalVisibleRect(mRect);
                    if (mRect.top >= listRectTop) {
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                swipeRefreshLayout.setEnabled(false);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement disables refresh; it is reconsidered only when scrolling
                // stops.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        onXListViewListener.onRefresh();
        mEmptyView.showBottom(true);
        // Pads the empty view's bottom by a third of the screen height.
        mEmptyView.setPadding(0, 0, 0, Lang.getScreenHeight() / 3);
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (!(swipeRefreshLayout == null || swipeRefreshLayout.getViewTreeObserver() == null || !swipeRefreshLayout.getViewTreeObserver().isAlive())) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending requests that carry the unique tag, which first-page requests use.
        cancelRequests(getUniqueRequestTag());
        super.onDestroy();
    }

    /**
     * state is 0 for a refresh of the first page and 1 for the next page.
     */
    private void request(String url, final int state) {
        // Parses the reply into FollowListModel with the fragment headers; state 0 replaces the
        // rows and posts the total, state 1 appends.
        GsonRequest<FollowListModel> request = new GsonRequest<FollowListModel>(url, FollowListModel.class, getHeader(), new Response.Listener<FollowListModel>() {

            public void onResponse(FollowListModel result) {
                handleFollowList(result);
            }

            public void handleFollowList(FollowListModel result) {
                // Stored even when null, so the next load-more decision always uses the latest
                // reply.
                followListModel = result;
                // The list is cleared and the follower total is posted whenever a refresh returns
                // a result, even one without rows. A missing result keeps the old rows.
                if (state == 0 && result != null) {
                    data.clear();
                    EventBus.getDefault().post(new PersonalInfoCenterActivity.FollowCountEvent(1, result.total));
                }
                // A missing or empty data field adds no rows but still updates footer and empty
                // view.
                if (!(result == null || result.data == null || result.data.isEmpty())) {
                    data.addAll(result.data);

                }
                if (state == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                isLoading = false;
                // Footer state 3 when there is no reply or no next URL, 0 when another page
                // exists.
                if (result == null || TextUtils.isEmpty(result.next)) {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(3);
                } else {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(0);
                }
                adapter.notifyDataSetChanged();
                // A refresh that returns a total but no rows ends here with the follower-empty
                // message.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.show(true);
                    mEmptyView.onFailed(getString(R.string.user_follower_empty));
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The failure message shows only when the list has nothing to display; rows
                // already loaded stay.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.onFailed(getString(R.string.load_failed));
                }
                isLoading = false;
                // A failed refresh only stops the spinner and leaves the footer as it was.
                if (state == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A failed page load restores the footer from the previous response, and because
                // isLoading is cleared, stopping at the bottom again retries.
                if (followListModel == null || TextUtils.isEmpty(followListModel.next)) {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(3);
                } else {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // A newer refresh drops the one still in flight, whose follower total would be stale.
        if (state == 0) {
            cancelRequests(getUniqueRequestTag());
        }
        // First pages carry the unique tag so the next refresh and onDestroy can cancel them;
        // pages use mRequestTag.
        addRequest(request, state == 0 ? getUniqueRequestTag() : mRequestTag);
    }

    private ProgressDialog dialog;

    final void requestFollow(final RelationshipModel item) {
        // Method 0 is a Volley GET; the path picks unfollow when the row's current relation counts
        // as following, else follow.
        com.android.volley2.request.StringRequest followRequest = new com.android.volley2.request.StringRequest(0, AppGlobals.ApiUrls.bkbApiHost + "/user/" + (AppUtils.isFollowing(item.relation) ? "unfollow" : "follow") + "/" + item.id, new Response.Listener<String>() {
            public void onResponse(String response) {
                handleFollowResponse(response);
            }

            public void handleFollowResponse(String response) {
                if (dialog != null) {
                    dialog.cancel();
                }
                // An empty body closes the dialog and leaves the row unchanged with no prompt.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("relation")) {
                        // Taken from the relation before it is replaced, so it reflects the state
                        // the user is leaving.
                        boolean following = AppUtils.isFollowing(item.relation);
                        if (AppUtils.needCheckUserFollow(getActivity(), following ? 1 : 0)) {
                            AppService.startCheckUserFollow(getActivity());
                        }
                        String string = jsonObject.getString("relation");
                        if (!TextUtils.isEmpty(string)) {
                            // The server's relation replaces the local one and the row's follower
                            // count moves by one, for example 10 becomes 11 when the new relation
                            // counts as following.
                            item.setRelation(string);
                            if (AppUtils.isFollowing(item.relation)) {
                                item.followers_total++;
                            } else {
                                item.followers_total--;
                            }

                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when the reply has no relation, an empty relation, or cannot be parsed.
                PromptUtils.showPrompt(getActivity(), getActivity().getString(R.string.threadl_failed));
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }
                String message = getString(R.string.threadl_failed);
                // An error body parsed as ErrorEntity supplies the prompt text when its message is
                // non-empty; a parse failure keeps the default text.
                if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                    try {
                        ErrorEntity errorEntity = JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
                        message = (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) ? message : errorEntity.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PromptUtils.showPrompt(getActivity(), message);
            }
        });
        followRequest.addHeaders(getHeader());
        addRequest(followRequest);
        // One dialog is created lazily and reused; it is non-cancelable, so only the request
        // listeners close it.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.show();
        dialog.setCancelable(false);
    }


    /**
     * Events for other users are ignored, and an empty id ignores every event.
     */
    public void onEventMainThread(PersonalInfoCenterActivity.UserIdEvent event) {
        if (!TextUtils.isEmpty(id) && id.equals(event.userId)) {
            onXListViewListener.onRefresh();
        }
    }

    /**
     * Records in listRectTop the highest top value the refresh layout has had on screen.
     */
    private static class GlobalLayoutTracker implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<PersonalFollowerFragment> fragmentRef;

        GlobalLayoutTracker(PersonalFollowerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Rect rect = new Rect();
                PersonalFollowerFragment fragment = fragmentRef.get();
                fragment.swipeRefreshLayout.getGlobalVisibleRect(rect);
                // The value only rises, for example tops of 0, 150 then 120 leave 150.
                if (fragment.listRectTop < rect.top) {
                    fragment.listRectTop = rect.top;
                }
            }
        }
    }

    /**
     * Maps the clicked row view to its adapter position and opens that user's page; a null item is
     * ignored.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RelationshipModel item = adapter.getItem(mListView.getChildAdapterPosition(v));
            if (item != null) {
                UserNavigator.openUser(getActivity(), item.username, String.valueOf(item.id), item.avatar, getScheme());
            }
        }
    };

    /**
     * Scratch rectangle reused on each scroll-stop check.
     */
    Rect mRect = new Rect();
    int listRectTop;

    /**
     * Unlike the tracker, this setter can lower the threshold.
     */
    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }
    XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always uses the id-based first-page URL, never the saved next URL.
            request(AppGlobals.ApiUrls.bkbApiHost + "/user/followers/" + id, 0);
        }

        @Override
        public void onLoadMore() {
            // Uses the saved next URL as-is and does nothing when there is none.
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                request(followListModel.next, 1);
            }
        }
    };

    @Override
    public String getScheme() {
        // When hosted by PersonalInfoCenterActivity its scheme is used for referrers; any other
        // host falls back to the base scheme.
        if (getActivity() instanceof PersonalInfoCenterActivity){
            return ((PersonalInfoCenterActivity) getActivity()).getScheme();
        }
        return super.getScheme();
    }
}
