/*
 * Shows the users that one account follows, in a paged list with pull-to-refresh and a follow or
 * unfollow button on each row. onCreate reads the account id, and createViewBody builds the
 * RecyclerView, adapter, refresh layout and scroll listener, then starts the first load. request
 * fetches one page: state 0 replaces the shared data list and posts the follow total, while state
 * 1 appends the page whose URL came from the previous result's next field. isLoading and
 * followListModel control when the scroll listener may start a load-more. listRectTop, kept up to
 * date by a layout listener, decides when pull-to-refresh is allowed. requestFollow flips one
 * row's relation and updates the stored following count.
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
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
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
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.R;
import com.galvodor.news.adapter.PersonalFollowAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.util.UserNavigator;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFollowedFragment extends BaseFragment{
    private ProgressDialog dialog;
    RecyclerView mListView;
    private EmptyView mEmptyView;
    CommonLinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    private static final String tag = "PersonalFollowedFragment";
    /**
     * Largest on-screen top seen for the refresh layout; the scroll listener allows
     * pull-to-refresh only while the list's top is at or below this value.
     */
    int listRectTop;
    PersonalFollowAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so request changes it in place and then
     * notifies the adapter.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    /**
     * Last page result; a null value or an empty next means there are no more pages to load.
     */
    FollowListModel followListModel;
    /**
     * Set when a load-more starts and cleared by both request listeners, so a second idle scroll
     * at the bottom cannot start another page while one is pending.
     */
    boolean isLoading = false;
    private String id;
    /**
     * Reused on every scroll-state change instead of allocating a new Rect each time.
     */
    Rect mRect = new Rect();
    private static JoinPoint.StaticPart onCreateViewJoinPoint;

    public static PersonalFollowedFragment newInstance(String id,String msg_refer) {
        PersonalFollowedFragment fragment = new PersonalFollowedFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("msg_refer", msg_refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so id is already set when createViewBody starts the
        // first refresh.
        if (getArguments() != null) {
            id = getArguments().getString("ID");
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PersonalFollowedFragment.java", PersonalFollowedFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.galvodor.news.fragment.PersonalFollowedFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 151);
        // The field assigned here is declared further down without an initializer, so the later
        // static declaration does not overwrite this value; adding "= null" there would wipe it.
        setUserVisibleHintJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.galvodor.news.fragment.PersonalFollowedFragment", "boolean", "isVisibleToUser", "", "void"), 236);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new PersonalFollowedCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final View createViewBody(final PersonalFollowedFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View rootView = inflater.inflate(R.layout.fragment_personal_followed, container, false);
        fragment.mListView = rootView.findViewById(R.id.personal_info_list);
        fragment.mEmptyView = rootView.findViewById(R.id.view_list_empty_layout);
        // itemListener is a field initializer, so it already exists when the adapter is built
        // here.
        fragment.adapter = new PersonalFollowAdapter(fragment.getActivity(), fragment.data, fragment.itemListener) {
            @Override
            public boolean isUnreadItem(int position) {
                // No row is ever shown as unread in this list.
                return false;
            }

            @Override
            public void onFollow(int position) {
                // A logged-out user is sent to the login screen with jump_when_success false, and
                // no follow request is sent, so the tap has to be repeated after login.
                if (!AppUtils.isLogin(fragment.getActivity())) {
                    Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.startActivityWithRefer(fragment.getContext(), intent, fragment.getScheme());
                    return;
                }
                fragment.requestFollow(fragment.adapter.getItem(position));
            }
        };
        fragment.layoutManager = new CommonLinearLayoutManager(fragment.getActivity(), CommonLinearLayoutManager.VERTICAL, false);
        fragment.mListView.setLayoutManager(fragment.layoutManager);
        fragment.mListView.setAdapter(fragment.adapter);
        fragment.mListView.addItemDecoration(new SimpleDividerItemDecoration(fragment.getActivity(), CommonLinearLayoutManager.VERTICAL, 0.5f, fragment.getResources().getColor(R.color.lib_color_divider)));
        fragment.swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        fragment.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts a state 0 request for the first page, then keeps the spinner visible
                // until a listener turns it off.
                fragment.onXListViewListener.onRefresh();
                fragment.swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Records the layout's top on screen after each layout pass. It is removed in
        // onDestroyView.
        fragment.swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(fragment.mOnGlobalLayoutListener);
        fragment.mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement turns pull-to-refresh off; only an idle state back at the
                // top can turn it on again.
                fragment.swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped (state 0 is idle), no load is
                // pending, the adapter's last item is visible and a next URL exists; for example,
                // with 21 items the last visible position must be 20.
                if (newState == 0 && !fragment.isLoading && fragment.adapter.getItemCount() == fragment.layoutManager.findLastVisibleItemPosition() + 1 && fragment.followListModel != null && !TextUtils.isEmpty(fragment.followListModel.next)) {
                    fragment.isLoading = true;
                    fragment.adapter.setLoadMoreEnable(true);
                    // Load-more state 2 is set before the request, and the listeners later change
                    // it to 0 or 3.
                    fragment.adapter.setLoadMoreState(2);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.onXListViewListener.onLoadMore();
                } else if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    fragment.mListView.getGlobalVisibleRect(fragment.mRect);
                    if (fragment.mRect.top >= fragment.listRectTop) {
                        fragment.swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                fragment.swipeRefreshLayout.setEnabled(false);
            }
        });
        // The first page is fetched whenever the view is created, so a recreated view loads page
        // one again.
        fragment.onXListViewListener.onRefresh();
        fragment.mEmptyView.showBottom(true);
        // Bottom padding of one third of the screen height, for example 640 px on a 1920 px
        // screen.
        fragment.mEmptyView.setPadding(0, 0, 0, Lang.getScreenHeight() / 3);
        return rootView;
    }

    XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {
        public void onRefresh() {
            // Refresh always starts from the first-page URL built from the host and the account
            // id.
            request(AppGlobals.ApiUrls.bkbApiHost + "/user/following/" + id, 0);
        }

        public void onLoadMore() {
            // Does nothing when there is no next page.
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                request(followListModel.next, 1);
            }
        }
    };

    private void request(String follow_url, final int state) {
        // state is captured by both listeners to tell a refresh (0) from a load-more (1); the
        // response body is parsed into a FollowListModel.
        addRequest(new GsonRequest<>(follow_url, FollowListModel.class, getHeader(), new Response.Listener<FollowListModel>() {
            @Override
            public void onResponse(FollowListModel response) {
                onFollowListLoaded(response);
            }

            public void onFollowListLoaded(FollowListModel model) {
                // Replaced even by a null result, and a null result ends paging because later next
                // checks fail.
                followListModel = model;
                // The list is cleared and the follow total is posted whenever a refresh returns a
                // result, even one without rows. A missing result keeps the old rows.
                if (state == 0 && model != null) {
                    data.clear();
                    EventBus.getDefault().post(new PersonalInfoCenterActivity.FollowCountEvent(0, model.total));
                }
                if (model != null && model.data != null && !model.data.isEmpty()) {
                    data.addAll(model.data);
                }
                // Only a refresh turns off the pull-to-refresh spinner.
                if (state == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                isLoading = false;

                // The footer is enabled either way, with state 3 when there is no next page and
                // state 0 when there is one.
                if (model == null || TextUtils.isEmpty(model.next)) {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(3);
                } else {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(0);
                }
                adapter.notifyDataSetChanged();
                // 需要加入emptyView
                if(adapter.getItemCount()<=0){
                    mEmptyView.show(true);
                    mEmptyView.onFailed(getString(R.string.user_followed_empty));
                }else{
                    mEmptyView.show(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 错误加入loadding view
                if(adapter.getItemCount()<=0){
                    mEmptyView.onFailed(getString(R.string.load_failed));
                }
                isLoading = false;
                // A failed refresh only stops the spinner, while a failed load-more resets the
                // footer from the last successful result so the user can try again.
                if (state == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(0);
                    } else {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(3);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RelationshipModel user = adapter.getItem(mListView.getChildAdapterPosition(v));
            // A null row makes the click do nothing.
            if (user != null) {
                UserNavigator.openUserPage(getActivity(), user.username, String.valueOf(user.id), user.avatar, mScheme);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Listeners can only be removed from a live ViewTreeObserver, so a dead observer is
        // skipped.
        if (swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null && swipeRefreshLayout.getViewTreeObserver().isAlive()) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Holds the fragment only weakly, so the registered listener does not keep the fragment
     * reachable.
     */
    private static class ListRectTopUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<PersonalFollowedFragment> fragmentRef;

        ListRectTopUpdater(PersonalFollowedFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                final Rect r = new Rect();
                fragmentRef.get().swipeRefreshLayout.getGlobalVisibleRect(r);
                // listRectTop is only ever raised; for example, tops of 0 and then 210 store 210,
                // and a later 150 is ignored.
                if (fragmentRef.get().listRectTop < r.top) {
                    fragmentRef.get().listRectTop = r.top;
                }
            }
        }


    }

    /**
     * Created during construction, before createViewBody registers it on the refresh layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ListRectTopUpdater(this);

    /**
     * Overrides the recorded top; a later layout pass with a larger top raises it again.
     */
    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            JoinPoint makeJP = Factory.makeJP(setUserVisibleHintJoinPoint, this, this, Conversions.booleanObject(isVisibleToUser));
            try {
                // The aspect method runs in finally, so it is called even when the super call
                // throws.
                super.setUserVisibleHint(isVisibleToUser);
            } finally {
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart setUserVisibleHintJoinPoint;


    final void requestFollow(final RelationshipModel user) {
        // The path is unfollow when the row's current relation counts as following, and follow
        // otherwise.
        com.android.volley2.request.StringRequest request = new com.android.volley2.request.StringRequest(0, AppGlobals.ApiUrls.bkbApiHost + "/user/" + (AppUtils.isFollowing(user.relation) ? "unfollow" : "follow") + "/" + user.id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFollowResponse(response);
            }

            public void handleFollowResponse(String content) {
                Logger2.log(tag, "requestFollow:" + content);
                if (dialog != null) {
                    dialog.cancel();
                }
                // An empty body closes the dialog and returns with no prompt and no change.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject json = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(content);
                    // A change counts only when the response has a non-empty relation; every other
                    // outcome, including a JSON error, reaches the failure prompt at the end.
                    if (json.has("relation")) {
                        // This check uses the relation from before the change, passing 1 when the
                        // user was following.
                        if (AppUtils.shouldCheckFollow(getActivity(), AppUtils.isFollowing(user.relation) ? 1 : 0)) {
                            AppService.startCheckUserFollow(getActivity());
                        }
                        String relation = json.getString("relation");
                        if (!TextUtils.isEmpty(relation)) {
                            // The relation is updated before the counts, so the check below sees
                            // the new state; for example, a follow raises followers_total by one
                            // and a stored following count of 5 becomes 6.
                            user.setRelation(relation);
                            UserEntity entity = AppUtils.getUserInfo(getActivity());
                            if (entity == null) {
                                // Without a stored user, the new relation is kept but neither
                                // count changes.
                                return;
                            }
                            int followingCount = entity.following_total;
                            if (AppUtils.isFollowing(user.relation) == true) {
                                user.followers_total++;
                                followingCount++;
                            } else {
                                user.followers_total--;
                                followingCount--;
                            }
                            UserDbHelper.updateFollowingTotal(getActivity(), followingCount);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } catch (JSONException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
                PromptUtils.showPrompt(getActivity(), getActivity().getString(R.string.threadl_failed));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.cancel();
                }
                String message = getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // The error body is decoded with the platform default charset; a non-empty
                        // message from it replaces the default text, and a parse failure keeps the
                        // default.
                        ErrorEntity entity = JSON.parseObject(new String(error.networkResponse.data), ErrorEntity.class);
                        message = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : message;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                PromptUtils.showPrompt(getActivity(), message);
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
        // One dialog is reused across requests; it is made non-cancelable and is closed by
        // whichever listener runs.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.show();
        dialog.setCancelable(false);
    }


    @Override
    public String getScheme() {
        // Takes the scheme from the hosting PersonalInfoCenterActivity when there is one,
        // otherwise from the base fragment.
        if (getActivity() instanceof PersonalInfoCenterActivity) {
            return ((PersonalInfoCenterActivity) getActivity()).getScheme();
        }
        return super.getScheme();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
