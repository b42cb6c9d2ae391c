/*
 * Lists the videos related to one video, and handles following its author and opening the reward
 * screen. Data comes in from outside: setData rebuilds the related-video rows, and addData appends
 * rows, stores the author id and, when logged in, asks for the follow status. showData is called
 * both from setupView in onActivityCreated and from setData, and returns early until the view
 * exists and an entity is set, so either call order ends with the rows shown. When a follow tap
 * comes without a login, the fragment opens login and retries the follow in onResume. A successful
 * payment event makes onResume move the current user to the top of the reward list.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.VideoInfoAdapter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoFragment extends BaseFragment {

    /**
     * Request code the reward screen is opened with.
     */
    private static final int REQUEST_CODE_REWARD = 101;


    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private VideoInfoAdapter mAdapter;
    private View mParentView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsVideoEntity mEntity;
    /**
     * Set by onEvent from a payment result and used once in the next onResume.
     */
    private boolean isPaySuccess;
    /**
     * Set when a follow tap arrives without a login. Once a login exists, onResume performs the
     * follow a single time.
     */
    private boolean isNeedFollow = false;

    //打赏id
    private String mRewardId;
    /**
     * Stored by addData and sent in the follow URLs and as the account_id parameter. The follow
     * listener returns at once while it is empty.
     */
    private String mAuthorId;

    public interface FollowListener {
        public void onFollow(boolean done);
    }

    public static VideoInfoFragment newInstance(String rewardId) {
        VideoInfoFragment fragment = new VideoInfoFragment();
        Bundle args = new Bundle();
        args.putString("id", rewardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEvent receives PayResultEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mRewardId = getArguments().getString("id");
        }

        // The adapter is built in onCreate, before any view exists, so setData or addData calls
        // made before onActivityCreated still reach it. The listener fields are already assigned
        // because field initializers run at construction.
        mAdapter = new VideoInfoAdapter(getContext(), mFollowListener, mRewardClickListener, mRewardId, getPreRefer());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_info, container, false);
        return mParentView;
    }


    public void setupView() {
        mSwipeRefreshLayout = mParentView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = mParentView.findViewById(R.id.list);
        mEmptyView = mParentView.findViewById(R.id.view_list_empty_layout);
        // The empty view shows loading until showData hides it. Swipe refresh stays disabled.
        mEmptyView.onLoading();
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);

        mRecyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        mAdapter.setLoadMoreState(6);
        mRecyclerView.setAdapter(mAdapter);
        showData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //获取数据成功
    public void setData(NewsVideoEntity entity) {
        mEntity = entity;
        showData();
    }

    //展示数据
    public void showData() {
        // Returns while the fragment is detached or before setupView has found mEmptyView.
        // setupView calls this again, so an entity set earlier is shown then.
        if (getActivity() == null || mEmptyView == null) return;
        NewsVideoEntity entity = mEntity;
        if (entity == null) return;
        List<NewsVideoEntity> datas = new ArrayList<>();

        //获得相关视频
        if (entity.getRelate_video() != null && entity.getRelate_video().getVideos() != null) {
            // Each related VideosBean is wrapped in a new entity with view type 43. With no
            // related videos, an empty list is passed and the empty view is still hidden.
            for (NewsVideoEntity.VideosBean videosBean : entity.getRelate_video().getVideos()) {
                NewsVideoEntity tmp = new NewsVideoEntity();
                tmp.setViewType(43);
                tmp.setVideo(videosBean);
                datas.add(tmp);
            }
        }

        if (mAdapter != null) mAdapter.showData(datas);

        mEmptyView.show(false);
    }

    public void showEmpty(){
    }


    //添加数据
    public void addData(List<NewsVideoEntity> list,String authorId) {
        // A null list adds no rows, but the author id is still stored and the follow status still
        // checked.
        if(list != null && mAdapter != null) mAdapter.addData(list);

        mAuthorId = authorId;

        //查询是否已关注
        if(AppUtils.isLogin(getContext())) requestFollow(getFollowUrl(true,authorId),false);

    }



    @Override
    public void onResume() {
        super.onResume();
        //判断是否已经支付成功了
        if (isPaySuccess) {
            isPaySuccess = false;
            // The flag is cleared before this check, so a payment that arrives when there is no
            // reward list is dropped.
            if (mEntity == null || mEntity.getList() == null) return;
            UserEntity userEntity = AppUtils.getUserInfo(getContext());
            // With no stored user info, an empty UserEntity is inserted instead.
            if(userEntity == null){
                userEntity = new UserEntity();
            }
            List<UserEntity> list = mEntity.getList();
            // Removes entries with the same non-zero id, then inserts the user first, so the user
            // appears once, at the top. Example: [A(5), B(7)] with user id 7 becomes [user, A(5)].
            for(Iterator<UserEntity> iterator = list.iterator();iterator.hasNext();){
                UserEntity tmp = iterator.next();
                if(tmp != null && tmp.getId() != 0 && tmp.getId() == userEntity.getId()){
                    iterator.remove();
                }
            }
            list.add(0,userEntity);
            mAdapter.changeRewordNum(mEntity);
        }

        // The follow retried after login uses click=true, so a prompt reports the result.
        if(isNeedFollow && AppUtils.isLogin(getContext())){
            isNeedFollow = false;
            requestFollow(getFollowUrl(false,mAuthorId),true);
        }
    }

    private View.OnClickListener mRewardClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Opens "/app/Reward" with the reward id for a result under request code 101.
            ARouter.getInstance().build("/app/Reward").withString("id", mRewardId).navigation(VideoInfoFragment.this.getActivity(),REQUEST_CODE_REWARD);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private FollowListener mFollowListener = new FollowListener() {
        @Override
        public void onFollow(boolean done) {
            // done is the current follow state: true unfollows and false follows. Without a login,
            // the follow is queued for onResume.
            if(TextUtils.isEmpty(mAuthorId)) return;
            if(AppUtils.isLogin(getContext())){
                if (done) {
                    requestUnFollow(getUnFollowUrl(mAuthorId));
                } else {
                    requestFollow(getFollowUrl(false, mAuthorId), true);
                }
            } else {
                isNeedFollow = true;
                login();
            }
        }
    };

    public void onEvent(PayLauncher.PayResultEvent result) {
        if (result != null) {
            isPaySuccess = result.success;
        }
    }


    //关注
    private void requestFollow(String url, final boolean click) {
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(response);
                    // Expects rs true and a data.data.ret boolean, which becomes the adapter's
                    // follow state. A missing or false rs, or a JSONException, shows the failure
                    // prompt. A data object without an inner data or ret changes nothing.
                    if (json.has("rs") && json.getBoolean("rs")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null && data.has("data")) {
                            data = data.getJSONObject("data");
                            if (data.has("ret")) {
                                boolean done = data.getBoolean("ret");
                                mAdapter.setFollow(done);
                                if (click)
                                    PromptUtils.showPrompt(getContext(), getString(done ? R.string.coterie_has_followed : R.string.coterie_has_unfollow));
                            }
                        }
                    } else {
                        PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
            }
        });
        Map<String,String> map = new HashMap<>();
        // account_id is sent as a body parameter taken from mAuthorId, in addition to the URL
        // query.
        map.put("account_id",mAuthorId);
        request.setParams(map);
        request.addHeaders(getHeader());
        addRequest(request);
    }

    //取消关注
    private void requestUnFollow(String url) {
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(response);
                    JSONObject data = json.getJSONObject("data");
                    // Only data.ret true shows the unfollow prompt and clears the follow state. A
                    // false ret changes nothing silently.
                    if (data != null && data.has("ret") && data.getBoolean("ret")) {
                        PromptUtils.showPrompt(getContext(), getString(R.string.coterie_has_unfollow));
                        mAdapter.setFollow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtils.showPrompt(getContext(), getString(R.string.request_fail));
            }
        });

        Map<String,String> map = new HashMap<>();
        map.put("account_id",mAuthorId);
        request.setParams(map);
        request.addHeaders(getHeader());
        addRequest(request);
    }

    private String getFollowUrl(boolean check, String id) {
        // Example for id "42" with check true: bkbApiHost + "/v2/account/is_follow?account_id=42".
        // With check false the path ends in "follow".
        return AppGlobals.ApiUrls.bkbApiHost + "/v2/account/" + (check ? "is_follow" : "follow") + "?account_id=" + id;
    }


    private String getUnFollowUrl(String id) {
        // Unfollow goes to feedHost, unlike follow and is_follow, which use bkbApiHost.
        return AppGlobals.ApiUrls.feedHost + "/account/unfollow?account_id=" + id;
    }

    private void login() {
        // Opens login without jumping on success, passing mScheme as msg_refer. onResume then
        // carries out the pending follow.
        ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", mScheme).navigation();
    }
}
