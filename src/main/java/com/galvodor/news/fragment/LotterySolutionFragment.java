/*
 * Shows a paged list of plans in a RecyclerView, choosing the endpoint and tracking label from the
 * source given to newInstance, and runs a refund flow started from rows in the list.
 * onActivityCreated runs setupView and then onRefresh. requestData fetches a page, handleData
 * turns it into typed adapter rows, and mNextUrl carries the cursor that onLoadMore follows when
 * the list is scrolled to its end. A refund click passes through requestRefund, goAliPayRefund,
 * optional SMS checks in requestGetVerifyCode and requestVerify, then verifyAliPayCode and
 * requestDoRefund, with mRefundPlanID and mAlipayCode holding state between the steps. Pay results
 * arrive over EventBus and are applied in onResume through mPaySuccess and mClickPlanID.
 */
package com.galvodor.news.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.android.volley2.request.StringRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.event.FlagState;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.entity.CommonData2Entity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.ExpertDataEntity;
import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.entity.RefundRequestEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.AuthorizationAliDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.model.VerifyCodeModel;
import com.ralvador.usercenter.ui.SmsVerifyActivity;
import com.alvoro.core.Lang;
import com.galvodor.news.ExpertLotteryDetailActivity;
import com.galvodor.news.LotteryCaseDetailActivity;
import com.galvodor.news.R;
import com.galvodor.news.adapter.LotterySolutionAdapter;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.view.SmsVerifyDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 方案列表 Fragment，用于专家/专家详情页/已经购买/比赛方案tab几种情况
 */
public class LotterySolutionFragment extends BaseFragment implements TournamentDetailActivity.TournamentFragmentInterface,
        XListView.OnXListViewListener{

    /**
     * Holds a match id for the match tab but an expert id for SOURCE_EXPERT_DETAIL, because getUrl
     * builds the expert/detail query from the same mMatchId.
     */
    public static final String EXTRA_ID = "match_id";
    public static final String EXTRA_SOURCE = "source";
    /**
     * 从专家跳转过来的
     */
    public static final int SOURCE_EXPERT = 1;

    /**
     * 从专家详情跳转过来的
     */
    public static final int SOURCE_EXPERT_DETAIL = 2;

    /**
     * 已经购买的方案
     */
    public static final int SOURCE_HAS_PAY = 3;

    /**
     * 解决方案tab
     */
    public static final int SOURCE_LOTTERY_SOLUTION = 4;

    private MyRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * Guards against overlapping loads. It is set before a pull refresh or a scroll-triggered load
     * more, and cleared only in hideLoading or in the no-network branch of requestData.
     */
    private boolean isLoading = false;
    private EmptyView mEmptyView;
    /**
     * Reused by the scroll listener for each getGlobalVisibleRect call, so no Rect is allocated on
     * every scroll state change.
     */
    private Rect mRect = new Rect();
    /**
     * Largest on-screen top the list has had, as recorded by GlobalLayoutListener. The scroll
     * listener enables pull-to-refresh only while the list's top is at or below this value.
     */
    private int listRectTop;
    private LotterySolutionAdapter mAdapter;
    private String mMatchId;
    private int mSource;
    /**
     * Read only for SOURCE_LOTTERY_SOLUTION, where 0, 1 and 2 pick different report labels; -1 is
     * the value when the argument is absent.
     */
    private int mMatchStatus = -1;
    /**
     * Next-page URL from the last successful response. When it is empty, requestData ends load
     * more at once without sending a request.
     */
    private String mNextUrl;
    /**
     * Set by goAliPayRefund and read later by verifyAliPayCode, which may run only after the SMS
     * verification round trip.
     */
    private String mAlipayCode;
    /**
     * Plan id of the last refund click. It is kept because requestDoRefund and updateHasPay run
     * several callbacks later, and the id is not passed along to them.
     */
    private String mRefundPlanID;
    private int mCollapsingHeight;
    private ProgressDialog mProgressDialog;
    /**
     * Set by onEvent when a pay result succeeds; onResume consumes it and resets it, so each
     * success is applied once.
     */
    private boolean mPaySuccess;

    /**
     * 用于支付后的刷新
     */
    private String mClickPlanID;
    /**
     * Label passed to every tracking call in this fragment; onCreate picks it from mSource and
     * mMatchStatus.
     */
    private String mReportString;
    private NewConfirmDialog mNewConfirmDialog;

    /**
     * Closing the tip does two things: closeToastRequest tells the server, and the row is removed
     * locally without waiting for that reply.
     */
    private View.OnClickListener mToastCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeToastRequest();
            deleteItemByType();
        }
    };

    /**
     * 删除文案提示这一条数据
     */
    private void deleteItemByType() {
        // Only the first row with view type 3 is removed; that is the copywriter tip row that
        // handleData adds. The method returns right after the removal, so the loop never reads the
        // list again using the old index and cached size.
        List<LotteryDataEntity> entities =  mAdapter.getEntities();
        if(entities != null && entities.size() > 0){
            int size = entities.size();
            for(int index = 0; index < size; index ++){
                if(entities.get(index) != null && entities.get(index).getViewType() == 3){
                    entities.remove(index);
                    mAdapter.notifyItemRemoved(index);
                    mAdapter.notifyItemRangeChanged(index,size);
                    return;
                }
            }

        }

    }

    /**
     * Kept so requestVerify can tell whether the dialog is still open, and then close it or mark
     * it as failed.
     */
    private SmsVerifyDialog mVerifyDialog;
    private int mPadding;
    /**
     * A value of 0 means no visible session has started, so setUserVisibleHint skips reporting a
     * hide that comes before any show.
     */
    private long mStartTime = 0;
    private boolean isNestedScrollingEnabled = true;//是否允许recyclerview 分发嵌套滑动事件，默认开启
    /**
     * Sends the code typed into SmsVerifyDialog, together with the phone number, to requestVerify.
     */
    private SmsVerifyDialog.VerifyDialogListener mVerifyDialogListener =new SmsVerifyDialog.VerifyDialogListener() {
        @Override
        public void onVerifyCode(String phoneNumber, String code) {
            requestVerify(phoneNumber, code);
        }
    };

    @Override
    public void setCollapsingHeight(int collapsingHeight, int padding) {
        // The passed padding is stored and added, so a height of 120 and padding of 20
        // give a bottom padding of 140 px.
        mCollapsingHeight = collapsingHeight;
        mPadding = padding;
        changePadding(mPadding);
    }

    /**
     * Does nothing before setupView has found the list. setupView calls it again at its end, so a
     * height set before the view existed still takes effect.
     */
    @Override
    public void changePadding(int padding) {
        if (null != mRecyclerView) {
            // Only the bottom padding changes, and it is always the stored collapsing height plus
            // the argument; changePadding(10) after a height of 120 gives 130 px.
            mRecyclerView.setPadding(0, 0, 0, mCollapsingHeight + padding);
        }
    }

    /**
     * Passes a collapsing height and padding of zero, so the list gets no bottom padding until
     * setCollapsingHeight is called.
     */
    public static LotterySolutionFragment newInstance(String matchId, int source,int matchStatus, boolean isFixHead) {
        return newInstance(matchId, source, matchStatus, isFixHead, 0, 0);
    }

    /**
     * Packs every value into the arguments Bundle; onCreate reads them back under the same keys.
     */
    public static LotterySolutionFragment newInstance(String matchId, int source,int matchStatus, boolean isFixHead,int collapsingHeight, int padding) {
        LotterySolutionFragment fragment = new LotterySolutionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, matchId);
        bundle.putInt(EXTRA_SOURCE, source);
        bundle.putInt("match_status",matchStatus);
        bundle.putInt("collapsingHeight", collapsingHeight);
        bundle.putInt("padding", padding);
        // isFixHead is stored here and inverted in onCreate, so a fixed head turns nested
        // scrolling off.
        bundle.putBoolean("isFixHeadFragment", isFixHead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life to receive pay results and FlagState changes;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mMatchId = getArguments().getString(EXTRA_ID, "");
        mSource = getArguments().getInt(EXTRA_SOURCE, -1);
        mMatchStatus = getArguments().getInt("match_status", -1);
        // The default is true when the key is missing, so nested scrolling stays off unless the
        // arguments say otherwise.
        isNestedScrollingEnabled = !getArguments().getBoolean("isFixHeadFragment",true);

        mCollapsingHeight = getArguments().getInt("collapsingHeight");
        mPadding = getArguments().getInt("padding");

        // The adapter is created here, before any view exists, so the same adapter and its
        // listeners are set on the list each time setupView runs.
        mAdapter = new LotterySolutionAdapter(getContext(),mItemClickListener,mToastCloseListener,mRefundClickListener, mSource);
        // Any source other than the four constants leaves mReportString null.
        switch (mSource){
            case SOURCE_EXPERT:
                mReportString = "zjjh";
                break;
            case SOURCE_EXPERT_DETAIL:
                mReportString = "zjgr";
                break;
            case SOURCE_HAS_PAY:
                mReportString = "ygfa";
                break;
            case SOURCE_LOTTERY_SOLUTION:
                mReportString = "bsxq-fa";
                // A match status outside 0 to 2 keeps the plain tab label set just above.
                if(mMatchStatus == 0){
                    mReportString = "bsxq-sq-fa";
                }else if(mMatchStatus == 1){
                    mReportString = "bsxq-sz-fa";
                }else if(mMatchStatus == 2){
                    mReportString = "bsxq-sh-fa";
                }
                break;
        }

        // Records that the page was opened, tagged with the source label and mMatchId.
        SensorsTracker.trackBasic(null, "community_click",mReportString, "page", mMatchId);
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked row's position comes from the RecyclerView. A null item from getItem
            // ends the click without doing anything.
            int position = mRecyclerView.getChildAdapterPosition(v);
            LotteryDataEntity item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item.getPlanInfo() != null) {
                String scheme = item.getPlanInfo().getScheme();
                // A plan with a scheme opens as a web page, and is neither remembered nor tracked.
                // A plan without one opens the detail screen.
                if (!TextUtils.isEmpty(scheme)){
                    Intent intent = SchemeRouter.getWebIntent(getContext(), scheme);
                    startActivity(intent);
                }else {
                    // Remembered so that onPayedNotify can mark this plan as bought if a
                    // successful pay result arrives before the next resume.
                    mClickPlanID = item.getPlanInfo().getPlanId();
                    Intent intent = LotteryCaseDetailActivity.getIntent(getContext(), item.getPlanInfo().getPlanId());
                    startActivity(intent);
                    //埋点
                    SensorsTracker.trackFull(StatEvent.fromPage(getMyself()).markClick(), "community_click",
                            mReportString,"list",mMatchId,position + "",item.getPlanInfo().getPlanId(),0f,"0".equals(item.getPlanInfo().getStatus())?"bought":"notBuy");

                }
            }
        }
    };

    private View.OnClickListener mRefundClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The refund button carries its plan id as the view tag. An empty or missing tag does
            // nothing, because TextUtils.isEmpty treats null as empty.
            String planId = (String) v.getTag();
            if (!TextUtils.isEmpty(planId)) {
                mRefundPlanID = planId;
                requestRefund(planId);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onEvent only flags a successful pay result. The list is updated here when the fragment
        // resumes, and the flag is cleared so the update runs once.
        if (mPaySuccess) {
            onPayedNotify();
            mPaySuccess = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_info, null);
    }

    /**
     * Needs the fragment's view to exist and returns silently if it does not. mStartTime is
     * restarted here as well as in setUserVisibleHint.
     */
    public void setupView() {
        mStartTime = System.currentTimeMillis();
        View rootView = getView();
        if (null == rootView) {
            return;
        }

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.list);
        mEmptyView = rootView.findViewById(R.id.view_list_empty_layout);
        // The empty view shows its loading state until hideLoading hides it in a response
        // callback.
        mEmptyView.onLoading();
        mLayoutManager = new CommonLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The footer starts in state 6 before the first page arrives; handleData and the scroll
        // listener change it later.
        mAdapter.setLoadMoreState(6);
        mRecyclerView.setAdapter(mAdapter);
        //处理嵌套滑动事件分发
        mRecyclerView.setNestedScrollingEnabled(isNestedScrollingEnabled);

        // The layout listener records listRectTop for the scroll listener; onDestroyView removes
        // it.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the top of the list, swipe refresh is enabled only if the list sits at or
                // below listRectTop, and the method returns. Every other path ends by disabling
                // swipe refresh.
                if(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                    mRecyclerView.getGlobalVisibleRect(mRect);
                    if(mRect.top >= listRectTop){
                        mSwipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }else if(!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The footer switches to state 2 and is redrawn before the request.
                        // isLoading then stays true until hideLoading runs in a response.
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While scrolling, refresh follows only whether the first item is fully visible;
                // the listRectTop check runs only when the scroll state changes.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running is ignored. The spinner is then stopped by the
                // running request's hideLoading.
                if (!isLoading) {
                    isLoading = true;
                    LotterySolutionFragment.this.onRefresh();
                }
            }
        });
        // Applies any padding given through arguments or setCollapsingHeight before the list
        // existed.
        changePadding(mPadding);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up before the first request, because requestData and its callbacks use
        // mSwipeRefreshLayout and mEmptyView.
        setupView();
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            mStartTime = System.currentTimeMillis();
        }else if(mStartTime != 0){
            // Leaving view reports the elapsed time. A hide before any show is skipped because
            // mStartTime is still 0.
            reportDuration();
        }
    }

    private void reportDuration(){
        // Whole seconds by integer division, so 12,900 ms since mStartTime reports 12.
        int duration = (int)((System.currentTimeMillis() - mStartTime)/1000);
        SensorsTracker.trackWithDuration(StatEvent.fromPage(this).markEventDuration(),"community_click",
                mReportString,"session",mMatchId,"","",duration);
    }


    private void requestData(final boolean isLoadMore) {
        // Load more follows mNextUrl. A refresh builds the first-page URL from getUrl and checks
        // the network before sending.
        String url = "";
        if(isLoadMore){
            // No next URL means the last page was already loaded, so the footer goes to state 3
            // without a request.
            if(TextUtils.isEmpty(mNextUrl)){
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }else{
                url = mNextUrl;
            }
        }else {
            url = getUrl();
            // When getWifiStatus returns 2, the refresh stops here. hideLoading is not called on
            // this path, so the spinner and isLoading are reset directly before the retry view is
            // shown.
            if (NetworkUtils.getWifiStatus(getContext()) == 2) {
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                showNetWorkErr();
                return;
            }
        }

        GsonRequest request = new GsonRequest<CommonData2Entity>(url, CommonData2Entity.class, getHeader(), new Response.Listener<CommonData2Entity>() {
            @Override
            public void onResponse(CommonData2Entity response) {
                // hideLoading runs first on every response, so isLoading is cleared even when the
                // body or its data is null.
                hideLoading();
                if (response == null || response.getData() == null) {
                    return;
                }

                // For expert detail, the whole response is also handed to the host activity for
                // its header.
                if (fromExportDetail()) {
                    setDataToParent(response.getData());
                }

                LotteryDataEntity lotteryEntity = response.getData();
                // Each page replaces mNextUrl, so an empty next value ends paging.
                mNextUrl = lotteryEntity.getNext();

                if (null != lotteryEntity.getList() && lotteryEntity.getList().size() > 0) {
                    handleData(lotteryEntity, isLoadMore);
                } else {
                    // An empty first page clears the list and shows an empty message, which
                    // differs for purchased plans. An empty later page only resets the footer to
                    // state 0.
                    if (!isLoadMore) {
                        mAdapter.clearData();
                        String emptyMsg = (SOURCE_HAS_PAY == mSource) ? getString(R.string.plan_is_null) : getString(R.string.no_data);
                        mEmptyView.showCustomStatus(emptyMsg, R.drawable.icon_lottery_empty);
                    }else {
                        mAdapter.setLoadMoreState(0);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // A non-empty server message replaces the generic failure text.
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String message = getString(R.string.request_fail);
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    message = errorEntity.getMessage();
                }
                if (isLoadMore) {
                    //加载更多情况下，显示errToast
                    PromptUtils.showPromptResource(message);
                    mAdapter.setLoadMoreState(3);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A failed first page shows the network view for network errors, and the empty
                    // view with the message for any other error.
                    if(NetworkUtils.isNetworkError(error)){
                        mEmptyView.showNetworkNotGoodStatus(true);
                    }else{
                        mEmptyView.onEmpty(message);
                    }
                }
            }
        });
        addRequest(request);
    }

    /**
     * Asks the server to start a refund for planId. Code 201 with data means authorization is
     * needed, and the flow moves to goAliPayRefund with the returned code and SMS flag. Code 200
     * means the refund is already done. Any other code only shows the server's message.
     */
    private void requestRefund(final String planId) {
        // The progress dialog is created once and reused for later refund attempts.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext(),false);
        }
        mProgressDialog.show();
        String url = AppGlobals.ApiUrls.lotteryHost + "refund/apply?plan_id=" + planId;
        GsonRequest<RefundRequestEntity> request = new GsonRequest<RefundRequestEntity>(url, RefundRequestEntity.class, getHeader(), new Response.Listener<RefundRequestEntity>() {
            @Override
            public void onResponse(RefundRequestEntity response) {
                // Callbacks that arrive after the fragment has lost its activity return before
                // touching dialogs or resources.
                if(getActivity() == null) return;
                mProgressDialog.cancel();
                if (response == null) {
                    return;
                }

                if (response.getCode() == 201 && response.getData() != null) {
                    String alicode = response.getData().getAlicode();
                    goAliPayRefund(alicode,response.getData().isNeed_sms_verify());
                }else if(response.getCode() == 200){
                    //已经成功的情况下要发出信息。并刷新
                    PromptUtils.showPromptResource(response.getMessage());
                    updateHasPay();
                }else {
                    PromptUtils.showPromptResource(response.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getActivity() == null) return;
                mProgressDialog.cancel();
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                if(NetworkUtils.isNetworkError(error)){
                    // A network failure offers a retry dialog for the same plan; any other failure
                    // shows the server message, or a generic refund failure when there is none.
                    showNetWorkDialog(planId);
                }else {
                    PromptUtils.showPromptResource(errorEntity == null ? getString(R.string.refund_fail) : errorEntity.getMessage());
                }
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @NonNull
    private String getUrl() {
        String url;
        switch (mSource) {
            case SOURCE_EXPERT:
                url = AppGlobals.ApiUrls.lotteryHost + "plan/getAll";
                break;
            case SOURCE_EXPERT_DETAIL:
                url = AppGlobals.ApiUrls.lotteryHost + "expert/detail?expert_id=" + mMatchId;
                break;
            case SOURCE_HAS_PAY:
                url = AppGlobals.ApiUrls.lotteryHost + "plan/getAllPurchased";
                break;
            case SOURCE_LOTTERY_SOLUTION:
                url = AppGlobals.ApiUrls.lotteryHost + "plan/index?match_id=" + mMatchId;
                break;
            default:
                url = AppGlobals.ApiUrls.lotteryHost + "plan/getAll";
        }
        return url;
    }

    /**
     * True only for SOURCE_EXPERT_DETAIL. That source both feeds the host header and renders its
     * plans as view type 1.
     */
    private boolean fromExportDetail() {
        return SOURCE_EXPERT_DETAIL == mSource;
    }

    /**
     * On a first page, rows are built in this order: the tip row (type 3) when copywriter is set
     * and tip_status is "open", then the experts row (type 4), then an earnings row (type 5) for
     * SOURCE_EXPERT, then the plans. A load-more page only appends plans.
     */
    private void handleData(LotteryDataEntity data, boolean isLoadMore) {
        //适配器中的数据列表
        List<LotteryDataEntity> lastLists;
        // Rows are added to the list returned by getEntities and are shown by the single
        // notifyDataSetChanged at the end.
        lastLists = mAdapter.getEntities();
        if (!isLoadMore) {
            mAdapter.clearData();
        }
        if(!TextUtils.isEmpty(data.getCopywriter()) && !isLoadMore && "open".equals(data.getTip_status())){
            LotteryDataEntity condition = new LotteryDataEntity();
            condition.setCopywriter(data.getCopywriter());
            condition.setViewType(3);
            lastLists.add(condition);
        }
        List<LotteryDataEntity> dataList = data.getList();
        LotteryDataEntity expertInfo = data.getExpertInfo();
        ExpertDataEntity expert = data.getExperts();
        if (!isLoadMore) {
            //高手推荐
            if (expert != null) {
                LotteryDataEntity entity = new LotteryDataEntity();
                entity.setExperts(expert);
                entity.setViewType(4);
                lastLists.add(entity);
            }
        }
        if (dataList != null && dataList.size() > 0) {
            //收益模块
            if (!isLoadMore && SOURCE_EXPERT == mSource) {
                LotteryDataEntity recentEarnings = new LotteryDataEntity();
                recentEarnings.setViewType(5);
                lastLists.add(recentEarnings);
            }
            boolean isFirst = true;
            LotteryDataEntity item;
            for (LotteryDataEntity tempDataEntity : dataList) {
                // Only the first plan of a first page hides its line. Every other plan shows it,
                // including the first plan of a load-more page.
                if (isFirst && !isLoadMore) {
                    tempDataEntity.setHideLine(true);
                    isFirst = false;
                }else {
                    tempDataEntity.setHideLine(false);
                }
                item = tempDataEntity;
                if (fromExportDetail()) {
                    // In expert detail, each plan gets the shared expertInfo from the response so
                    // its row can show the expert.
                    item.setExpertInfo(expertInfo);
                    item.setViewType(1);
                }else {
                    item.setViewType(0);
                }
                lastLists.add(item);
            }
        }
        // The footer state depends on mNextUrl, which the response handler sets before calling
        // this method: 3 when it is empty, 0 otherwise.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showNetWorkErr(){
        // The empty view's refresh button retries a first-page load directly, without setting
        // isLoading.
        mEmptyView.showNetworkNotGoodStatus(getActivity().getString(R.string.network_not_good),R.drawable.no_network);
        mEmptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                requestData(false);
            }
        });
    }

    /**
     * Shared end of every data request: it hides the empty view, stops the spinner and clears
     * isLoading, so scrolling or pulling can start another load.
     */
    private void hideLoading(){
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    // 用户购买完成之后，更新方案的购买状态
    private void onPayedNotify() {
        // Marks only the first plan whose id equals mClickPlanID with status "0", the value the
        // click tracker reports as bought. The adapter redraws even when no plan matched.
        if (!TextUtils.isEmpty(mClickPlanID) && mAdapter != null && mAdapter.getEntities() != null) {
            for (LotteryDataEntity wrap : mAdapter.getEntities()) {
                LotteryDataEntity plan = wrap.getPlanInfo();
                if (plan != null && !TextUtils.isEmpty(plan.getPlanId()) && plan.getPlanId().equals(mClickPlanID)) {
                    plan.setStatus("0");
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    private void closeToastRequest(){
        // Tells the server the tip was closed. Both callbacks are empty, so a failure changes
        // nothing here, and the row was already removed locally.
        String url = AppGlobals.ApiUrls.lotteryHost + "plan/closeTip";
        StringRequest stringRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        stringRequest.addHeaders(getHeader());
        this.addRequest(stringRequest);
    }

    @Override
    public void onDestroyView() {
        // ViewTreeObserver methods throw once the observer is no longer alive, so the layout
        // listener is removed only from a live observer, before the views go.
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.getViewTreeObserver() != null && mSwipeRefreshLayout.getViewTreeObserver().isAlive()){
            mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate. The final duration is reported
        // as the fragment goes away.
        EventBus.getDefault().unregister(this);

        reportDuration();
    }

    /**
     * Lets the host turn pull-to-refresh on or off; a call before setupView is ignored. The scroll
     * listener can change the setting again on the next scroll.
     */
    public void setSwipeEnabled(boolean isEnabled) {
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    /**
     * Only a host of type ExpertLotteryDetailActivity receives the header data; other hosts and a
     * null entity are skipped.
     */
    private void setDataToParent(LotteryDataEntity entity) {
        if (entity == null) {
            return;
        }
        if (getActivity() instanceof ExpertLotteryDetailActivity) {
            ((ExpertLotteryDetailActivity) getActivity()).setHeadData(entity);
        }
    }

    private GlobalLayoutListener mOnGlobalLayoutListener = new GlobalLayoutListener(this);

    /**
     * Holds the fragment through a WeakReference, so the view tree observer's reference to this
     * listener does not by itself keep the fragment reachable.
     */
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private WeakReference<LotterySolutionFragment> fragmentRef;

        public GlobalLayoutListener(LotterySolutionFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if(fragmentRef == null || fragmentRef.get() == null) return;
            Rect rect = new Rect();
            fragmentRef.get().mRecyclerView.getGlobalVisibleRect(rect);
            // Keeps the largest top seen across layouts; for example, tops of 300 and then 180
            // leave listRectTop at 300.
            if(fragmentRef.get().listRectTop < rect.top){
                fragmentRef.get().listRectTop = rect.top;
            }

        }
    }

    /**
     * Only a successful result sets the flag, and a failure leaves any earlier success in place.
     * The list update itself waits for onResume.
     */
    public void onEvent(PayLauncher.PayResultEvent event){
        if(event.success){
            mPaySuccess = true;
        }
    }

    /**
     * EventBus calls this on the main thread, so it can touch the view directly. An active flag
     * turns nested scrolling off, and the value is kept in the field for the next setupView.
     */
    public void onEventMainThread(FlagState state) {
        isNestedScrollingEnabled= !state.active;
        mRecyclerView.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    /**
     * Confirm sends the same refund request again. Cancel does nothing, and the cancel button is
     * hidden.
     */
    private void showNetWorkDialog(final String planId){
        mNewConfirmDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                requestRefund(planId);
            }
            @Override
            public void onCancel(View v) {

            }
        });

        mNewConfirmDialog.show();
        mNewConfirmDialog.setConfirm(getString(R.string.retry))
                         .setContent(getString(R.string.request_fail_tip))
                         .showCancel(false);
    }

    /**
     * 判断是否有安装支付宝，如没有安装提示用户
     */
    private boolean hasAliPayWay(){
        // Looks up the payment app by its package name and shows a prompt when it is not
        // installed.
        if(!PackageUtils.isPackageInstalled(AppCore.getApplication(),"com.eg.android.AlipayGphone")){
            PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.has_zhifubao));
            return false;
        }
        return true;
    }

    /**
     * 支付宝授权退款处理
     */
    private void goAliPayRefund(String alipayCode,boolean needVerify){
        // The code is stored before any check, so verifyAliPayCode can read it after an SMS round
        // trip.
        mAlipayCode = alipayCode;
        if(hasAliPayWay()){
            // With verification required and a phone number on record, a code is sent and the
            // dialog is shown unless one is already open. Without a number, SmsVerifyActivity is
            // started with type 2 and the refund goes no further here.
            if(needVerify){
                UserEntity userInfo = AppUtils.getUserInfo(getContext());
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhone_number())){
                    requestGetVerifyCode(userInfo.getPhone_number());
                    if (mVerifyDialog == null || !mVerifyDialog.isShowing()) {
                        mVerifyDialog = new SmsVerifyDialog(getContext(), mVerifyDialogListener, userInfo.getPhone_number());
                        mVerifyDialog.setCancelable(false);
                        mVerifyDialog.show();
                    }
                }else {
                    Intent intent = new Intent(getActivity(), SmsVerifyActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            }else {
                // When no verification is needed, the flow goes straight to authorization.
                verifyAliPayCode();
            }
        }else {
            PromptUtils.showPromptResource(getString(R.string.has_zhifubao));
        }
    }

    /**
     * Posts phone_number, type "verify" and country_code "CN" as form parameters. The reply only
     * produces a prompt and leaves the dialog as it is.
     */
    private void requestGetVerifyCode(String phoneNumber) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("phone_number", phoneNumber);
        map.put("type", "verify");
        map.put("country_code", "CN");
        Map<String,String> header = getHeader();
        // 1: POST
        addRequest(new GsonRequest(1, AppGlobals.ApiUrls.bkbApiHost + "/v2/sms/send", VerifyCodeModel.class, header, map, new Response.Listener<VerifyCodeModel>() {
                @Override
                public void onResponse(VerifyCodeModel response) {
                    if (getActivity() != null) {
                        PromptUtils.showPromptResource(getString(response.isSuccess() ? R.string.verify_code_send : R.string.request_fail));
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(errorResponse);
                PromptUtils.showPromptResource(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : getString(R.string.request_fail));
            }
        }));
    }

    /**
     * Checks the typed code on the server, and applies the result only while the dialog is still
     * open. Success closes the dialog and continues to verifyAliPayCode; a rejection calls
     * verifyFail and keeps it open; a request error closes it.
     */
    public void requestVerify(final String phoneNumber, final String code) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("phone_number", phoneNumber);
        map.put("code",code);
        map.put("country_code", "CN");
        Map<String,String> header = getHeader();
        // 1: POST
        addRequest(new GsonRequest(1, AppGlobals.ApiUrls.bkbApiHost + "/v2/sms/verify", VerifyCodeModel.class, header, map, new Response.Listener<VerifyCodeModel>() {
                @Override
                public void onResponse(VerifyCodeModel response) {
                    if (getActivity() != null && mVerifyDialog != null && mVerifyDialog.isShowing()) {
                        if(response.isSuccess() ) {
                            mVerifyDialog.cancel();
                            PromptUtils.showPromptResource(getString(R.string.phone_number_verify_success));
                            verifyAliPayCode();
                        }else {
                            mVerifyDialog.verifyFail();
                            PromptUtils.showPromptResource(getString(R.string.phone_number_verify_fail));
                        }
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                if (getActivity() != null) {
                    if(mVerifyDialog != null && mVerifyDialog.isShowing()){
                        mVerifyDialog.cancel();
                    }
                    PromptUtils.showPromptResource(getString(R.string.phone_number_verify_fail));
                }
            }
        }));
    }

    /**
     * Shows the authorization dialog built from mAlipayCode. On success, it reads user_id out of
     * the result string and finishes the refund for mRefundPlanID.
     */
    private void verifyAliPayCode(){
        AuthorizationAliDialog dialog = new AuthorizationAliDialog(getActivity(), new AuthorizationAliDialog.AuthorizationListener() {
            @Override
            public void onSuccess(String result) {
                String user_id = "";
                if(!TextUtils.isEmpty(result)){
                    // The first and last characters are dropped before splitting on "&". For
                    // example, "{a=1&user_id=42}" becomes "a=1&user_id=42", and the pair
                    // "user_id=42" is the first to contain user_id, yielding "42".
                    result = result.substring(1,result.length() - 1);
                    String[] array = result.split("&");
                    for (String temp:array){
                        if(temp.contains("user_id")){
                            String[] ids = temp.split("=");
                            if(ids.length > 1){
                                user_id = ids[1];
                            }
                            // The search stops at the first segment containing user_id even if
                            // that segment has no "=" value, which leaves user_id empty.
                            break;
                        }
                    }
                }
                // An empty account id ends the flow with a refund failure prompt, and no request
                // is sent.
                if(TextUtils.isEmpty(user_id)){
                    PromptUtils.showPromptResource(getString(R.string.refund_fail));
                }else {
                    requestDoRefund(mRefundPlanID,user_id);
                }
            }

            @Override
            public void onFailed() {

            }
        },mAlipayCode);
        dialog.show();
    }

    /**
     * Finishes the refund with the plan and account ids as query parameters. Success shows a
     * prompt and marks the plan refunded through updateHasPay; failure shows the server message or
     * a generic refund failure.
     */
    private void requestDoRefund(String planId, String aliAccountID) {
        String url = AppGlobals.ApiUrls.lotteryHost + "refund/doRefund?plan_id=" + planId + "&alipay_account_id=" + aliAccountID;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PromptUtils.showPromptResource(getString(R.string.refund_success));
                updateHasPay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                PromptUtils.showPromptResource(errorEntity == null ? getString(R.string.refund_fail) : errorEntity.getMessage());
            }
        });

        request.addHeaders(getHeader());
        addRequest(request);
    }

    /**
     * 退款成功之后更新方案的退款状态
     */
    private void updateHasPay(){
        // Flags only the first row whose plan id equals mRefundPlanID as refunded, then redraws
        // the whole list.
        List<LotteryDataEntity> dataList = mAdapter.getEntities();
        if(!dataList.isEmpty()){
            for(LotteryDataEntity tempData:dataList){
                if(tempData.getPlanInfo() != null && tempData.getPlanInfo().getPlanId().equals(mRefundPlanID)){
                    tempData.getPlanInfo().setHasRefund(true);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
