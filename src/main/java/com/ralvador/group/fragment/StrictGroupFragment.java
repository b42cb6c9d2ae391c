/*
 * Shows a paged feed of group posts in a pull-to-refresh list and auto-starts the video in the
 * middle visible row. onCreate works out the first-page URL from the arguments, and
 * onActivityCreated sends the first request. request() sends a GsonRequest whose callbacks lead to
 * handleResponse or dealErrorResponse; both clear mRequesting, stop the spinner and update the
 * adapter's load-more footer. mNextUrl carries the next page's URL from one response to the next
 * load-more call. EventBus events patch follow and like state on rows already loaded, or refresh
 * the list and scroll it back to the top.
 */
package com.ralvador.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvador.core.player.custom.JZVideoPlayerStandardGroupView;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.CustomLoadMoreView;
import com.ralvador.event.IntHolder;
import com.ralvador.event.Placement;
import com.ralvador.group.GroupCommentActivity;
import com.ralvador.group.R;
import com.ralvador.group.adapter.Group2Adapter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.model.gson.GroupTabsEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.dqdlib.video.JZVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/group/fragment")
public class StrictGroupFragment extends BaseFragment {
    /**
     * Receives the data object of every response whose getData() is non-null, before any rows are
     * built from it.
     */
    private OnRequestFragmentListener mOnRequestFragmentListener;
    /**
     * Tab index from the "position" argument. It is 0 when the fragment was built without one,
     * because Bundle.getInt defaults to 0. onEvent compares it with IntHolder.value.
     */
    private int mPosition;
    public void setOnRequestFragmentListener(OnRequestFragmentListener listener) {
        this.mOnRequestFragmentListener = listener;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Group2Adapter mGroupAdapter;
    private EmptyView mEmptyView;
    /**
     * URL of the first page. It is used by the first load, by pull-to-refresh, by the error-retry
     * handlers and by IntHolder events.
     */
    private String mRefreshUrl;
    /**
     * URL of the next page, set from getNext() on each response with data. It is cleared when a
     * load-more returns no rows, which makes later load-more calls return at once.
     */
    private String mNextUrl;
    /**
     * Set by request() and cleared by the handlers. It lets a second pull-to-refresh be dropped
     * while a request is still in flight.
     */
    private boolean mRequesting = false;
    private String mId;
    /**
     * Read from "is_team". It is false when absent, and only matters when no tab model was passed.
     */
    private boolean isTeam;
    /**
     * Linear manager used to find the first and last visible rows and to scroll back to the top.
     */
    private CommonLinearLayoutManager mGridLayoutManager;

    /**
     * Tab-page factory: the model's api becomes the refresh URL, and position ties the page to
     * IntHolder refresh events.
     */
    public static StrictGroupFragment newInstance(GroupTabsEntity model, int position) {
        StrictGroupFragment fragment = new StrictGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Id-only factory. With no "is_team" key, onCreate builds the topicFeedList?id= URL.
     */
    public static StrictGroupFragment newInstance(String id) {
        StrictGroupFragment fragment = new StrictGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isTeam true, onCreate builds a team_id=…&all=1 URL instead of id=….
     */
    public static StrictGroupFragment newInstance(String id, boolean isTeam) {
        StrictGroupFragment fragment = new StrictGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("is_team", isTeam);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When the page becomes visible and its list exists, it retries autoPlay on mAutoPlayPosition
     * after 100 ms on the list's queue. In every other case, including becoming visible before
     * onCreateView, all players are released.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlay(mAutoPlayPosition);
                }
            }, 100);
        } else {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            GroupTabsEntity model = (GroupTabsEntity) args.getSerializable("model");
            mId = args.getString("id");
            isTeam = args.getBoolean("is_team");
            mPosition = args.getInt("position");
            // A tab model takes priority: its api is used as is, and any id or is_team value is
            // ignored for the URL.
            if (model != null) {
                mRefreshUrl = model.api;
            } else {
                if (isTeam) {
                    mRefreshUrl = AppGlobals.ApiUrls.bkbApiHost + "/group/app/thread/topicFeedList?team_id=" + mId + "&all=1";
                } else {
                    mRefreshUrl = AppGlobals.ApiUrls.bkbApiHost + "/group/app/thread/topicFeedList?id=" + mId;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_group_layout, null);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        // The adapter starts with no rows; every row comes from handleResponse.
        mGroupAdapter = new Group2Adapter(null);
        mGroupAdapter.setLoadMoreView(new CustomLoadMoreView());
        mGridLayoutManager = new CommonLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mGroupAdapter);

        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mEmptyView = (EmptyView) root.findViewById (R.id.view_list_empty_layout);
        // The empty view is shown as a placeholder until handleResponse hides it on the first
        // refresh that returns rows.
        mEmptyView.show(true);

        // Load-more always asks for mNextUrl as a non-refresh. When that URL is empty, request()
        // returns without sending anything.
        mGroupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                request(mNextUrl, false);
            }
        }, mRecyclerView);
        // A row opens whatever its scheme resolves to. When the router returns no intent, it falls
        // back to the comment screen for the row's id with an empty second argument.
        mGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupListEntity model = (GroupListEntity) adapter.getItem(position);
                if (model != null) {
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), model.getScheme());
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        startActivity(GroupCommentActivity.getIntent(getContext(), String.valueOf(model.getId()), ""));
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //滑动停止时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                        int lastPosition = mGridLayoutManager.findLastVisibleItemPosition();
                        Logger2.debug(TAG, " firstPos = " + firstPosition + ", lastPos = " + lastPosition);


                        // Flags that the last auto-played row is off-screen. autoPlay then
                        // releases all players if the new middle row has no video.
                        if (mAutoPlayPosition < firstPosition || mAutoPlayPosition > lastPosition) {
                            //正在播放的控件已移出屏幕
                            isOutSide = true;
                        }
                        if (lastPosition >= firstPosition) {
                            //逻辑：找出中间位置的那个Item，如果它是一个视频播放控件，尝试去播放它
                            int autoPlayPosition = (lastPosition - firstPosition > 1) ? firstPosition +
                                    ((lastPosition - firstPosition) / 2) : firstPosition;
                            // For example, visible rows 3 to 8 give 3 + 5/2 = 5. Rows 3 to 4
                            // differ by only 1, so row 3 is used.
                            autoPlay(autoPlayPosition);
                        } else {
                            Logger2.debug(TAG, " firstPos > firstPos，条件不满足播放");
                        }
                        break;
                }
            }

        });
        return root;
    }

    /**
     * Row last started by autoPlay. It starts at 0, and setUserVisibleHint reuses it when the page
     * comes back into view.
     */
    private int mAutoPlayPosition;
    private boolean isOutSide;
    /**
     * Does nothing without an adapter, when NetworkUtils.getWifiStatus is not 0, or while the page
     * is not user-visible. A row with video_info and a bound video_layout player whose
     * currentState is not 3 becomes mAutoPlayPosition and starts. A row without video releases all
     * players only when isOutSide was set, then clears the flag. So a video scrolled off-screen
     * keeps playing until an idle stop centres on a non-video row.
     */
    private void autoPlay(int autoPlayPosition) {
        if (mGroupAdapter == null)
            return;
        if (NetworkUtils.getWifiStatus(getContext()) != 0) {
            return;
        }

        //可见
        if (getUserVisibleHint()) {
            GroupListEntity model = mGroupAdapter.getItem(autoPlayPosition);
            if (model != null && model.getVideo_info() != null) {
                // The null check covers rows whose view holder is not currently bound, such as
                // rows scrolled out of view.
                JZVideoPlayerStandardGroupView vp = (JZVideoPlayerStandardGroupView) mGroupAdapter.getViewByPosition
                        (autoPlayPosition , R
                                .id
                                .video_layout);

                if (vp != null && vp.currentState != 3) {
                    // 播放当前视频
                    Logger2.debug(TAG, "满足条件，尽情的播放哇");
                    mAutoPlayPosition = autoPlayPosition;
                    vp.startVideo();
                }
            } else {
                if (isOutSide) {
                    JZVideoPlayer.releaseAllVideos();
                    isOutSide = false;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load. It is sent as a refresh, so its rows replace the adapter's data.
        request(mRefreshUrl, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported under the class's simple name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases every player when the fragment is destroyed, so playback does not outlive it.
        JZVideoPlayer.releaseAllVideos();
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull during an in-flight request only stops the spinner, so two refreshes never
            // overlap.
            if (mRequesting) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                request(mRefreshUrl, true);
            }
        }
    };

    /**
     * An empty URL returns before mRequesting is set. isRefresh is captured by every callback and
     * decides whether rows are replaced or appended, and whether the load-more footer is updated.
     */
    private void request(String api, final boolean isRefresh) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        mRequesting = true;
        GsonRequest<GroupListEntity> request = new GsonRequest<GroupListEntity>(api, GroupListEntity.class, getHeader(), new Response.Listener<GroupListEntity>() {
            @Override
            public void onResponse(GroupListEntity response) {
                handleGroupListResponse(response);
            }

            public void handleGroupListResponse(GroupListEntity response) {
                // A response that arrives after the fragment was detached is dropped before it
                // reaches handleResponse. On this path, and on the detached error path,
                // mRequesting stays set.
                if (isFragmentDetached()) {
                    return;
                }
                // Records the current time under "key_group_red_dot" for each response that
                // arrives while attached, whether or not it has data.
                AppSharePreferences.putLong2("key_group_red_dot",
                        System.currentTimeMillis());
                handleResponse(response, isRefresh);
            }
        }, null, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                // A not-modified reply clears mRequesting, stops the refresh spinner and ends the
                // pending load-more.
                mRequesting = false;
                // Unlike the success and error paths, mRequesting is cleared here before the
                // detached check.
                if (isFragmentDetached()) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (!isRefresh) {
                    mGroupAdapter.loadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) {
                    return;
                }
                dealErrorResponse(error, isRefresh);
            }
        });
        // addRequest is inherited from BaseFragment and sends the request built above.
        addRequest(request);
    }

    /**
     * Checks run in order: no network, timeout, VolleyErrorHelper.isServerProblem, server message, anything else. In each case
     * an empty list gets a full-screen error with retry, while a filled list keeps its rows and
     * shows a prompt.
     */
    public void dealErrorResponse(VolleyError error, boolean isRefresh) {
        // The flag and spinner are reset before branching, so every error kind leaves the fragment
        // ready for another pull.
        mRequesting = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (!NetworkUtils.isNetworkConnectedQuietly(getContext())) {
            //全局判断网络问题
            if (mGroupAdapter.getItemCount() == 0) {
                // With no network and an empty list, the empty view shows the message without a
                // retry handler. The other branches below attach one.
                mEmptyView.onEmpty(getString(R.string.network_disable));
            } else {
                PromptUtils.showPrompt(getActivity(),getString(R.string.network_disable));
            }
        } else if (error instanceof com.android.volley2.error.TimeoutError) {
            //网络超时,网速较慢
            if (mGroupAdapter.getItemCount() == 0) {
                //首页显示无数据错误
                AppUtils.showEmptyViewError(getContext(),
                        getString(R.string.network_not_good_retry),
                        new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                // Retry always reloads mRefreshUrl, reusing the failed call's
                                // isRefresh flag, after showing the loading state again.
                                request(mRefreshUrl, isRefresh);
                            }
                        },
                        R.drawable.no_network);
            } else {
                PromptUtils.showPrompt(getActivity(),getString(R.string.network_not_good));
            }
        } else if (com.android.volley2.error.VolleyErrorHelper.isServerProblem(error)) {
            //服务器异常
            String value = "UNKNOWN";
            // The status code, such as 500, goes into the message; without a network response the
            // text reads "UNKNOWN".
            if (error.networkResponse != null) {
                value = String.valueOf(error.networkResponse.statusCode);
            }
            if (mGroupAdapter.getItemCount() == 0) {
                AppUtils.showEmptyViewError(getContext(),
                        getResources().getString(R.string.error_server_error_retry, value),
                        new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                request(mRefreshUrl, isRefresh);
                            }
                        },
                        R.drawable.no_network);
            } else {
                PromptUtils.showPrompt(getActivity(),getResources().getString(R.string.error_server_error, value));

            }
        } else {
            // Message text comes from the error body. If there is none, a filled list shows
            // nothing beyond the load-more failure below.
            ErrorEntity entity = AppUtils.getErrorEntity(error);
            if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                if (mGroupAdapter.getItemCount() == 0) {
                    AppUtils.showEmptyViewError(getContext(),
                            getResources().getString(R.string.error_message_retry, entity.getMessage()),
                            new EmptyViewErrorManager(mEmptyView) {
                                @Override
                                public void onRefresh() {
                                    mEmptyView.show(true);
                                    mEmptyView.showLoading(true);
                                    request(mRefreshUrl, isRefresh);
                                }
                            },
                            R.drawable.no_network);
                } else {
                    PromptUtils.showPrompt(getActivity(), entity.getMessage());
                }
            } else {
                if (mGroupAdapter.getItemCount() == 0) {
                    mEmptyView.onEmpty(getString(R.string.no_data));
                }
            }
        }
        // Runs after every branch, so a failed page leaves the footer in its failed state rather
        // than loading forever.
        if(!isRefresh){
            mGroupAdapter.loadMoreFail();
        }
    }

    /**
     * Builds the new rows in order: an optional banner row of type 1 built from topic_banner, then
     * feed rows of type 0. The listener call and the "can_publish" flag come first. A null
     * response, or one with null data, yields no rows and leaves mNextUrl unchanged.
     */
    private void handleResponse(GroupListEntity response, boolean isRefresh) {
        List<GroupListEntity> dataList = new ArrayList<>();
        if (response !=null && response.getData() != null) {
            GroupListEntity data = response.getData();
            if (null != mOnRequestFragmentListener) {
                mOnRequestFragmentListener.onRequestFragment(data);
            }
            AppSharePreferences.putBoolean2("can_publish",
                    data.isCan_publish());
            if (data.getTopic_banner() != null && !Lang.isEmpty(data.getTopic_banner().getTopic_list())) {
                GroupListEntity bannerEntity = new GroupListEntity();
                bannerEntity.setItemType(1);
                bannerEntity.setTitle(data.getTopic_banner().getTitle());
                bannerEntity.setIcon(data.getTopic_banner().getIcon());
                bannerEntity.setTopic_list(data.getTopic_banner().getTopic_list());
                dataList.add(bannerEntity);
            }

            if (!Lang.isEmpty(data.getFeeds_list())) {
                UserEntity userEntity = AppUtils.getLoginUser(getContext());
                //仅自己可见的动态只展示给作者本人
                List<GroupListEntity> items = new ArrayList<>();
                for (GroupListEntity model : data.getFeeds_list()) {
                    // Self-only posts are hidden from logged-out users. For a logged-in user they
                    // are hidden when Lang.parseLong(user_id) differs from the user's id, but this
                    // check runs only when the post has an author. So a self-only post with a null
                    // author stays visible to any logged-in user.
                    if (model == null || (model.getSelf_only() && userEntity == null)) {
                        continue;
                    }
                    UserEntity creator = model.getAuthor();
                    if (userEntity != null && creator != null && model.getSelf_only()
                            && (userEntity.getId() != Lang.parseLong(model.getUser_id()))) {
                        continue;
                    }
                    model.setItemType(0);
                    items.add(model);
                }
                dataList.addAll(items);
            }
        }

        if (response != null && response.getData() != null) {
            // Assigned even when getNext() is null or empty, which makes the footer show its end
            // state below.
            mNextUrl = response.getData().getNext();
        }

        if (dataList.isEmpty()) {
            // An empty refresh keeps existing rows and only shows a prompt. With no rows at all,
            // the empty view shows "no data".
            if (isRefresh) {
                if (mGroupAdapter.getItemCount() == 0) {
                    mEmptyView.onEmpty(getString(R.string.no_data));
                } else {
                    PromptUtils.showPrompt(getActivity(),getString(R.string.request_failed_retrynodata));
                }
            } else {
                // An empty load-more page ends paging: mNextUrl is cleared and the footer shows
                // its end state.
                mNextUrl = null;
                mGroupAdapter.loadMoreEnd();
            }
        } else {
            if (isRefresh) {
                // A refresh with rows hides the placeholder and replaces all data; a load-more
                // appends.
                mEmptyView.show(false);
                mGroupAdapter.setNewData(dataList);
            } else {
                mGroupAdapter.addData(dataList);
            }
            if (!TextUtils.isEmpty(mNextUrl)) {
                mGroupAdapter.loadMoreComplete();
            } else {
                mGroupAdapter.loadMoreEnd();
            }
        }

        // Cleared only after the adapter was updated, so pull-to-refresh is accepted again from
        // here.
        mRequesting = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * startY selects the mode and startX is the id to match. MODE_FIRST sets follow status to 1
     * when animated, else 0, on every row by that author. MODE_SECOND sets agree on the first row
     * with that id unless endIndex is 3 or 0, and adds one like only when endIndex is 1.
     * MODE_THIRD does the same for the first row whose god_comment has that id, but there only
     * endIndex 3 clears agree. The last two modes show the praise toast on a match.
     */
    public void onEventMainThread(Placement event) {
        if(mGroupAdapter != null && !Lang.isEmpty(mGroupAdapter.getData())){
            if(event.startY == Placement.MODE_FIRST){
                int count = mGroupAdapter.getData().size();
                for (int i = 0; i < count; i++) {
                    GroupListEntity model = mGroupAdapter.getData().get(i);
                    if (model != null && model.getAuthor() != null && model.getAuthor().getId() == event.startX) {
                        model.getAuthor().setFollow_status(event.animated ? 1 : 0);
                        mGroupAdapter.notifyItemChanged(i);
                    }
                }
            }else if(event.startY == Placement.MODE_SECOND){
                int count = mGroupAdapter.getData().size();
                for (int i = 0; i < count; i++) {
                    GroupListEntity model = mGroupAdapter.getData().get(i);
                    if (model == null || model.getId() != event.startX)
                        continue;
                    // For example, endIndex 2 sets agree to true but leaves like_num unchanged;
                    // endIndex 0 sets it to false.
                    model.setAgree(event.endIndex != 3 && event.endIndex != 0);
                    if(event.endIndex == 1){
                        model.setLike_num(model.getLike_num() + 1);
                    }
                    mGroupAdapter.notifyItemChanged(i);
                    ToastManager.showShort(getString(R.string.praise_succ));
                    break;
                }
            }else if(event.startY == Placement.MODE_THIRD){
                int count = mGroupAdapter.getData().size();
                for (int i = 0; i < count; i++) {
                    GroupListEntity model = mGroupAdapter.getData().get(i);
                    if (model == null || model.getGod_comment() == null)
                        continue;
                    if(model.getGod_comment().getId() == event.startX){
                        model.getGod_comment().setAgree(event.endIndex != 3);
                        if(event.endIndex == 1){
                            model.getGod_comment().setLike_num(model.getGod_comment().getLike_num() + 1);
                        }
                        mGroupAdapter.notifyItemChanged(i);
                        ToastManager.showShort(getString(R.string.praise_succ));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes only the page whose mPosition equals the event value, and only if it is not
     * already refreshing. Setting the spinner from code does not call the refresh listener, so
     * request() is called directly. The list is then scrolled to row 0 with a -90 px offset.
     */
    public void onEvent(IntHolder holder) {
        if (holder.value == mPosition) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
                request(mRefreshUrl, true);
                mGridLayoutManager.scrollToPositionWithOffset(0, -90);
            }
        }
    }

    @Override
    public String getScheme() {
        // Scheme path passed to BaseFragment's two-argument getScheme, with null as the second
        // argument.
        return super.getScheme("main/group/index", null);
    }

    @Override
    public String getPageGenericName() {
        // Fixed page name returned for this fragment whatever arguments it was built with.
        return "/circle/circle_choiceness";
    }

    /**
     * Implemented by the host to receive each response's data, set through
     * setOnRequestFragmentListener.
     */
    public interface OnRequestFragmentListener {
        void onRequestFragment(GroupListEntity data);
    }

}
