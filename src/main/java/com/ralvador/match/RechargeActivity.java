/*
 * Recharge screen. On open it loads the balance, rate and product list, shows the products in a
 * grid, lets the user pick one, and asks for WeChat or Alipay. It then posts an order and hands
 * the returned PayModel to PayManager. The selection lives in the PointView cells: the selected
 * cell has activated set to false, and every MoneyAdapter getter returns data from the first such
 * cell. The pay outcome comes back as a PayLauncher.PayResultEvent through EventBus. Each network
 * callback returns early once the activity is finishing or destroyed.
 */
package com.ralvador.match;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.toolbox.HttpHeaderParser;
import com.ralvador.event.ResetBalanceEvent;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.pay.PayManager;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.match.view.PointView;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.RechargeEntity;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyGridView;
import com.ralvador.news.view.PayDialog;
import com.ralvador.news.view.PopRewardDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.ShowPaySuccessDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseFragmentActivity implements View.OnClickListener,
        PopRewardDialog.DialogListener, PopRewardDialog.PayListener {

    public static final String TAG = "RechargeActivity";

    /**
     * Null until the first successful load. The grid click listener reads it, which only happens
     * after setData has given the grid an adapter.
     */
    private RechargeEntity mRechargeData;

    private MyGridView mGridView;
    private TextView mBalance;
    /**
     * Stays null until setData sees a non-empty product list; onClick returns early while it is
     * null.
     */
    private MoneyAdapter mAdapter;
    private String mNewsId;
    private ProgressDialog mProgressDialog;

    private TextView mRate;
    private TextView mTip;

    private DeprecatedTitleView mTitle;
    private PayDialog mPayDialog;
    /**
     * Rebuilt on every pay-button click with the WeChat and Alipay labels for the dialog.
     */
    private List<String> mPayInfo;
    private EmptyView mEmptyView;
    private TextView mRewardBtn;

    /**
     * Builds an explicit intent with no extras; this screen reads none.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in finish() or onDestroy(), so PayLauncher.PayResultEvent reaches onEvent
        // only while the screen is open.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_recharge);
        setupView();
        // Must run after setupView, because the response callbacks write into the views that
        // setupView looks up.
        request();
    }

    private void setupView() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitleViewListener(mTitleViewListener);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.recharge_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the title bar gets top padding equal to the status bar height, so
            // its content starts below the status bar area.
            mTitle.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
        mBalance = (TextView) findViewById(R.id.balance);
        mProgressDialog = new ProgressDialog(context, false);

        mGridView = (MyGridView) findViewById(R.id.gridView);

        mTip = (TextView) findViewById(R.id.recharge_tip);
        mRate = (TextView) findViewById(R.id.exchange_rate);

        mRewardBtn = (TextView) findViewById(R.id.reward_btn);
        // Clicks arrive at onClick(View) in this class, which opens the pay-channel dialog.
        findViewById(R.id.reward_btn).setOnClickListener(this);


        // Each channel button first fires a report request, then calls onPayRequest with the
        // button's tag as the pay type and the product id of the selected cell.
        mPayDialog = new PayDialog(context, new PayDialog.PayDialogListener() {
            @Override
            public void onWXPay(View view) {
                AppService.startUARequestUrl(context, getReprotUrl("weixin_btn"));
                RechargeActivity.this.onPayRequest((String) view.getTag(),
                        mAdapter.getProductId());
            }

            @Override
            public void onAliPay(View view) {
                AppService.startUARequestUrl(context, getReprotUrl("alipay_btn"));
                RechargeActivity.this.onPayRequest((String) view.getTag(), mAdapter.getProductId());
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the bounds before using the position, then relabels the button with the
                // tapped product's medal title and price.
                if (mRechargeData.getProduct_list() != null && mRechargeData.getProduct_list().size() > position)
                    mRewardBtn.setText(getString(R.string.recharge_btn, mRechargeData.getProduct_list().get(position).getMedal_title(), mRechargeData.getProduct_list().get(position).getProduct_price()));
                if (mAdapter != null) {
                    // Stores the tapped position so later getView calls draw the same cell as
                    // selected; setStatus then marks every stored cell unselected and the tapped
                    // one selected.
                    mAdapter.defaultPrice = position;
                    mAdapter.setStatus(view);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reward_btn) {
            if (mAdapter == null) {
                return;
            }
            // An empty price means no stored cell is selected, since the getter then returns "".
            if (TextUtils.isEmpty(mAdapter.getProductPrice())) {
                ToastUtils.showToast(context, getString(R.string.money_error));
            } else {
                mPayInfo = new ArrayList<>();
                mPayInfo.add(getString(R.string.wx_pay));
                mPayInfo.add(getString(R.string.ali_pay));
                mPayDialog.show();
                mPayDialog
                        .setDialogTitle(getString(R.string.should_pay_num))
                        .setDialogSubTitle("￥" + mAdapter.getProductPrice())
                        .setPayButton(mPayInfo);

            }
        }
    }

    @Override
    public void onPayRequest(String payType, String productId) {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showToast(context, getString(R.string.money_error));
        } else if (!NetworkUtils.isNetworkConnectedQuietly(context)) {
            ToastUtils.showToast(context, getString(R.string.network_disable));
        } else {
            requestPay(mProgressDialog, "wx".equals(payType), context, mNewsId, productId, "",
                    1);
        }
    }

    /**
     * 请求充值信息
     */
    public void request() {
        String rechargeUrl = ApiConfig.ApiUrls.apiBaseUrl + "/v2/recharge/";

        GsonRequest<RechargeEntity> rechargeRequest = new GsonRequest<>(
                rechargeUrl, RechargeEntity.class, getHeader(),
                new Response.Listener<RechargeEntity>() {
                    @Override
                    public void onResponse(RechargeEntity entity) {
                        onRechargeLoaded(entity);
                    }

                    public void onRechargeLoaded(RechargeEntity entity) {
                        // The response can arrive after the screen has closed. isDestroyed exists
                        // only from API 17, so older devices check isFinishing only.
                        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                            return;
                        }
                        // A null entity leaves the empty view as it was.
                        if (entity != null) {
                            mRechargeData = entity;
                            setData();
                            mEmptyView.show(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
                // A 404 shows the server's message as the empty state, or a default string if the
                // message is blank. Any other error shows a retry state whose refresh shows
                // loading and calls request again.
                if (errorEntity != null && errorEntity.getErrCode() == 404) {
                    mEmptyView.onEmpty(TextUtils.isEmpty(errorEntity.getMessage()) ? getString(R.string.request_message_fail) : errorEntity.getMessage());
                } else {
                    AppUtils.showRequestError(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            mEmptyView.show(true);
                            mEmptyView.showLoading(true);
                            request();
                        }
                    }, R.drawable.no_network);
                }
            }
        });

        // Queued through addRequest, which this activity gets from its base class.
        RechargeActivity.this.addRequest(rechargeRequest);
    }


    private void requestPay(final ProgressDialog progressDialog, final boolean isWeChat, final Context context, final String newsId, final String rewardId, final String awardTip, final int type) {
        new PayManager();
        // If the chosen channel is not available, the method does nothing: no progress dialog, no
        // request and no message.
        if (PayManager.isPayAvailable(isWeChat)) {
            String url = ApiConfig.ApiUrls.apiBaseUrl + "/v2/recharge/order";

            // Shown before the request goes out and dismissed in both callbacks, unless the screen
            // is already closing.
            progressDialog.show();
            Map<String, String> headers = getHeader();
            Map<String, String> params = new HashMap<>();
            params.put("product_id", rewardId);
            // The server expects "weixin" or "alipay", not the "wx" tag used in onPayRequest.
            params.put("pay_type", isWeChat ? "weixin" : "alipay");

            // 1 is the POST method
            GsonRequest<PayModel> gsonRequest = new GsonRequest<PayModel>(
                    1,
                    url,
                    PayModel.class,
                    headers,
                    params,
                    new Response.Listener<PayModel>() {
                        @Override
                        public void onResponse(PayModel payModel) {
                            onPayModelLoaded(payModel);
                        }

                        public void onPayModelLoaded(PayModel payModel) {
                            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                return;
                            }

                            // The progress dialog is dismissed before control passes to
                            // PayManager.pay, together with the awardTip and type values given to
                            // requestPay.
                            progressDialog.dismiss();
                            new PayManager().pay(RechargeActivity.this, payModel, awardTip, false, type);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                        return;
                    }
                    progressDialog.dismiss();
                    ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
                    // Uses the server's message when there is one; otherwise the generic
                    // request_fail string.
                    String message = errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : context.getResources().getString(R.string.request_fail);
                    ToastUtils.showToast(context, message);
                }
            }, new GsonRequest.OnParseNetworkResponseListener() {
                @Override
                public Response onParse(NetworkResponse response) {
                    // Custom parsing: the body is decoded with the charset named in the response
                    // headers and passed to PayModel.parse, and cache headers are kept. An
                    // unsupported charset becomes a ParseError, which reaches the error listener
                    // above.
                    Response response1;
                    try {
                        response1 = Response.success(
                                PayModel
                                        .parse(new String(response.data,
                                                HttpHeaderParser.parseCharset(response.headers))),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        response1 = Response.error(new ParseError(e));
                    }
                    return response1;
                }
            }
            );

            addRequest(gsonRequest);
        }
    }

    private void setData() {
        // A null or empty balance shows as an empty string.
        mBalance.setText(TextUtils.isEmpty(mRechargeData.getBalance()) ? "" : mRechargeData.getBalance());
        if (mRechargeData.getProduct_list() != null && !mRechargeData.getProduct_list().isEmpty()) {
            // The adapter is replaced only when the list has items; an empty or null list leaves
            // the grid's previous adapter in place.
            mAdapter = new MoneyAdapter(mRechargeData.getProduct_list(), mRechargeData.getDefault_select());
            mGridView.setAdapter(mAdapter);
        }
        // The button label starts from the default_select product, or the first one when that index is out of range.
        if(mRechargeData.getProduct_list() != null && mRechargeData.getProduct_list().size() > 0) {
            int sel = mRechargeData.getDefault_select();
            // With 3 products and default_select 5, sel falls back to 0, so the label shows the
            // first product's title and price.
            if (sel < 0 || sel >= mRechargeData.getProduct_list().size()) sel = 0;
            mRewardBtn.setText(getString(R.string.recharge_btn, mRechargeData.getProduct_list().get(sel).getMedal_title(), mRechargeData.getProduct_list().get(sel).getProduct_price()));
        }
        // Rate text is shown exactly as the server sent it.
        mRate.setText(mRechargeData.getRate());
        // The tip comes from a string resource and is rendered as HTML.
        mTip.setText(Html.fromHtml(getString(R.string.recharge_tip_second)));

    }

    /**
     * Grid adapter in which selection is each cell's activated flag: false means selected, true
     * means not selected.
     */
    class MoneyAdapter extends BaseAdapter {
        List<RechargeEntity.CurrencyEntity> mList;
        private ArrayList<PointView> mViewsList;
        int defaultPrice;

        /**
         * For example, with cells 0 to 3 stored, tapping cell 2 sets cells 0, 1 and 3 to activated
         * (unselected) and cell 2 to not activated (selected).
         */
        public void setStatus(View view) {
            for (PointView pointView : mViewsList) {
                if (pointView != null) pointView.setActivated(true);
            }
            view.setActivated(false);
        }

        public MoneyAdapter(List<RechargeEntity.CurrencyEntity> list, int defaultPrice) {
            mList = list;
            mViewsList = new ArrayList<>();
            this.defaultPrice = defaultPrice;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public RechargeEntity.CurrencyEntity getItem(int position) {
            // A position outside the list throws from List.get; only a null list returns null.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // convertView is ignored. Every call builds a new PointView and stores it in
            // mViewsList at its position, replacing the earlier view there; the getters scan that list.
            PointView view = new PointView(context);
            view.setData(getItem(position));
            // The cell at defaultPrice is drawn selected and every other cell unselected.
            if (position == defaultPrice) {
                view.setActivated(false);
            } else {
                view.setActivated(true);
            }
            // Pads the list with nulls so set(position) is valid. For example, an empty list and
            // position 3 gets four nulls added, and index 3 is then replaced.
            while (mViewsList.size() <= position) {
                mViewsList.add(null);
            }
            mViewsList.set(position, view);
            return view;
        }

        /**
         * Returns the first stored cell that is not activated, or "" when there is none; the other
         * getters below use the same scan.
         */
        public String getProductId() {
            for (PointView view : mViewsList) {
                if (view != null && !view.isActivated()) {
                    return view.getProductId();
                }
            }
            return "";
        }

        public String getProductPrice() {
            for (PointView view : mViewsList) {
                if (view != null && !view.isActivated()) {
                    return view.getProductPrice();
                }
            }
            return "";
        }

        /**
         * This getter and the two after it supply the point, medal title and medal time that
         * onEvent puts into the success message.
         */
        public String getProductPoint() {
            for (PointView view : mViewsList) {
                if (view != null && !view.isActivated()) {
                    return view.getDqdPoint();
                }
            }
            return "";
        }

        public String getMedal_title() {
            for (PointView view : mViewsList) {
                if (view != null && !view.isActivated()) {
                    return view.getMedal_title();
                }
            }
            return "";
        }

        public String getMedal_time() {
            for (PointView view : mViewsList) {
                if (view != null && !view.isActivated()) {
                    return view.getMedal_time();
                }
            }
            return "";
        }

    }

    /**
     * Back goes through finish, which also unregisters from EventBus.
     */
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.SimpleTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }
    };

    @Override
    public void onDismissListener() {
        setPayButtonShow(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Unregistering here stops events as soon as the screen starts closing; onDestroy also
        // unregisters, for the case where the activity is destroyed without finish.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers posted PayResultEvent objects to this onEvent method. Only success is
     * handled; a failed result changes nothing here.
     */
    public void onEvent(PayLauncher.PayResultEvent event) {
        if (event.success) {
            final ShowPaySuccessDialog dialog = new ShowPaySuccessDialog(context, new ShowPaySuccessDialog.ShowDialogListener() {
                @Override
                public void onConfirm(View view) {
                    // Confirming the success dialog closes the screen.
                    finish();
                }
            });
            dialog.show();
            dialog.setMyTitle(getString(R.string.pay_result_success));
            // The message is built from the cell that is currently selected in the adapter.
            dialog.setContent(getString(R.string.recharge_success, mAdapter.getMedal_title(), mAdapter.getMedal_time(), mAdapter.getProductPoint()));
            // Posted to any other subscribers of ResetBalanceEvent after a successful payment.
            EventBus.getDefault().post(new ResetBalanceEvent());
        }

    }

    private void setPayButtonShow(int visibility) {
        findViewById(R.id.reward_btn).setVisibility(visibility);

    }

    private String getReprotUrl(String btn_name) {
        // For example, product id "12" with "weixin_btn" gives reportBaseUrl +
        // "recharge?product_id=12&type=weixin_btn".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConfig.ApiUrls.reportBaseUrl);
        urlBuilder.append("recharge");
        urlBuilder.append("?product_id=");
        urlBuilder.append(mAdapter.getProductId());
        urlBuilder.append("&type=");
        urlBuilder.append(btn_name);
        return urlBuilder.toString();
    }
}
