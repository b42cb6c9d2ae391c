/*
 * Shows one team's detail screen. It checks the team id from the launching intent, builds the
 * header, toolbar and tab pager, and then queues two independent requests, one for the team's base
 * info and one for whether the user follows it. The follow button toggles the follow state on the
 * server. On success it flips the shared followed flag, redraws the button, and either offers a
 * follow-all dialog or removes the team's favourites; it also updates the stored major team and
 * posts EventBus events. The model field stays null until base info arrives, and the dialog and
 * favourite requests read its id and name.
 */
package com.ralvador.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.MajorTeamEvent;
import com.ralvador.event.SubscriptionRefreshEvent;
import com.ralvador.favourite.FavouriteManager;
import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.data.fragment.TeamOrPlayerDataWebViewFragment;
import com.ralvador.data.view.TeamHeadInfoView;
import com.ralvador.data.view.TeamOrPlayerViewPager;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.DataTabsInfoModel;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.FavConfirmDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both routing patterns carry a teamId segment, which matches the extra key that getIntentValue
 * reads.
 */
@Router({"team/:teamId", "v1/data/team/:teamId"})
@Route(path = "/data/TeamInfo")
public class TeamInfoActivity extends BaseFragmentActivity {

    private static final String tag = "TeamInfoActivity";
    // Extra key for the team id. getIntentValue reads the same literal "teamId" directly, so
    // renaming it here alone would break launches made through start and getIntent.
    private static final String TEAM_ID = "teamId";
    // Set only after getIntentValue has accepted the extra, and then built into every team URL
    // this screen requests.
    private String teamId;
    private Button mFollowBtn;
    // Local copy of the server follow state. It starts false, is set by the follow-state response,
    // and is inverted after each successful follow or unfollow. Both the request path and the
    // dialog's wording depend on it.
    private boolean followed;
    // Progress dialog for the follow-all request. It is created on first use and reused
    // afterwards.
    private ProgressDialog mDialog;
    // Team base info. It stays null until the base-info request returns data, so the follow
    // handler checks it before calling showDialog, and requestCancelFavAll returns early when it
    // is null.
    private TeamBaseInfoModel model;
    private EmptyView mEmptyView;
    private TeamHeadInfoView mTeamHeadInfoView;
    private TeamOrPlayerViewPager viewPager;
    private Toolbar toolbar;
    private TextView titleTextView;
    private FloatingTextView floatTextView;
    // Assigned near the end of setupView, after the toolbar runnable has been posted. The runnable
    // runs only after setupView returns, so by then this field is set.
    private View mTitleLayout;

    // Launches this screen with the id stored under TEAM_ID, the same key getIntentValue checks.
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra(TEAM_ID, teamId);
        context.startActivity(intent);
    }

    /** 打开球队页的Intent，teamId存在TEAM_ID下 */
    public static Intent getIntent(Context context, String teamId) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra(TEAM_ID, teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        // An invalid id has already sent the activity back, so views and requests are skipped; the
        // analytics event below still fires in both cases.
        if (getIntentValue()) {
            setupView();
            setModel();
        }
        MobclickAgent.onEvent(AppCore.getContext(), "team_data_show");
    }

    // Login gate for the follow button. A logged-out user is sent to the login screen with this
    // page's scheme and jump_when_success set to false. A logged-in user triggers the follow or
    // unfollow toggle.
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!AppUtils.isLogin(
                    getApplicationContext())) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("jump_when_success", false);
                SchemeUtils.startActivity(context, intent, getScheme());
            } else {
                requestFollow();
            }
        }
    };

    // A left fling reported by the pager closes the screen, and finish adds the slide-right exit
    // animation.
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {

        @Override
        public void onFlingLeft() {
            finish();
        }
    };

    // Turns the base activity's slide-out gesture on only while the first tab is showing, so
    // horizontal swipes on later tabs page the pager instead of closing the screen. The null check
    // covers the case where setupView never ran because the id was rejected.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 初始化界面
    public void setupView() {
        // Follow button clicks go through the login gate in onClickListener.
        mFollowBtn = findViewById(R.id.follow_btn);
        mFollowBtn.setOnClickListener(onClickListener);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        // 球队头部信息的View
        mTeamHeadInfoView = findViewById(R.id.head_view);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        floatTextView = findViewById(R.id.title);
        final View line = findViewById(R.id.line);
        // The divider starts hidden to match the transparent toolbar set below; the title listener
        // shows it again.
        line.setVisibility(View.GONE);
        // When the floating title reports itself visible, the toolbar takes the team name (only if
        // base info has loaded), the title colour and the divider. When it reports itself hidden,
        // all three revert to the empty, transparent state.
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {

            @Override
            public void onTitleVisibleChanged(boolean isVisible) {
                if (isVisible) {
                    if (model != null && !TextUtils.isEmpty(model.name)) {
                        titleTextView.setText(model.name);
                    }
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                    line.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setText("");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPaddingChanged(int padding) {

            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {

            }
        });

        titleTextView = findViewById(R.id.toolbar_title);
        titleTextView.setText("");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Posted so it runs after layout, when mTitleLayout has a measured height. On KitKat and
        // later the toolbar is made taller by the status bar height and padded down by the same
        // amount. For example, a 120px title layout with a 60px status bar gives a 180px toolbar
        // with 60px top padding and a floating threshold of 180.
        toolbar.post(new Runnable() {

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    toolbar.getLayoutParams().height = mTitleLayout.getHeight();
                }
                floatTextView.setThreshold(toolbar.getLayoutParams().height);

            }
        });
        // Must be assigned before the posted runnable above executes, because that runnable reads
        // its height.
        mTitleLayout = findViewById(R.id.title_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every exit path, including back, the toolbar back view and a left fling, comes through
        // here and so gets the slide-right-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    // 请求球队信息和关注状态
    public void setModel() {
        request();
        requestFollowState();
    }

    // 从intent中取出参数
    public boolean getIntentValue() {
        // Rejects a missing id, an empty id and the id "0". It shows a toast, goes back and
        // returns false so onCreate skips view setup and both requests.
        if (getIntent().getStringExtra("teamId") == null || getIntent().getStringExtra("teamId").equals("") || getIntent().getStringExtra("teamId").equals("0")) {
            ToastUtils.showToast(context, getString(R.string.notfind_team_info));
            onBackPressed();
            return false;
        }
        teamId = getIntent().getStringExtra("teamId");
        setBusinessId(teamId);
        return true;
    }

    // 初始化顶部的球队信息和标签页
    private void setupBaseInfo(TeamBaseInfoModel model) {
        // The tabs from base info drive the pager, which is told this is a "team" page for the
        // current id.
        DataTabsInfoModel data = model.getTabs();

        viewPager.setViewPagerData(data, teamId, "team");
        mTeamHeadInfoView.setupBaseInfo(model);
    }

    private void request() {
        // Shows the loading state. Every response path below, whether success, no data or network
        // error, hides it again.
        mEmptyView.show(true);
        String url;
        // With teamId "42" this is dataHost + "/sd/biz/team/sample/42?version=" + the app version.
        url = ApiConfig.Hosts.dataHost + "/sd/biz/team/sample/" + teamId + "?version=" + ApiConfig.AppInfo.version;
        GsonRequest<TeamBaseInfoModel> request = new GsonRequest<TeamBaseInfoModel>(url, TeamBaseInfoModel.class, getHeader(),
                new Response.Listener<TeamBaseInfoModel>() {
                    @Override
                    public void onResponse(TeamBaseInfoModel response) {
                        handleTeamData(response);
                    }

                    void handleTeamData(TeamBaseInfoModel response) {
                        // A null body or null data counts as failure: the user gets a toast, and
                        // model keeps its previous value, which is null on first load.
                        if (response == null || (response != null && response.getData() == null)) {
                            mEmptyView.show(false);
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
                            return;
                        }
                        // Stored before the views are filled so the title listener and follow
                        // handlers can read the team name and id.
                        model = response.getData();
                        setupBaseInfo(model);
                        mEmptyView.show(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmptyView.show(false);
                ToastUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        addRequest(request);
    }

    private void requestFollowState() {
        // Asks whether the current user follows this team; the body is expected to be JSON with a
        // boolean "followed".
        StringRequest request = new StringRequest(ApiConfig.Hosts.apiHost + "/team/followed/" + teamId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFollowStateResponse(response);
            }

            void handleFollowStateResponse(String response) {
                // A null body changes nothing, so the button keeps whatever state it already
                // shows.
                if (response != null) {
                    Logger.log(tag, "requestFollowState:" + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A missing key or a parse failure falls through to redraw the button from
                        // the current flag, which is still false on first load.
                        if (obj.has("followed")) {
                            followed = obj.getBoolean("followed");
                            setFollowText();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setFollowText();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the button is drawn from the current flag, so it shows
                // not-followed until a later success.
                setFollowText();
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    // Redraws the follow button from the followed flag.
    private void setFollowText() {
        AppUtils.setFollowButtonState(context, mFollowBtn, followed);
    }

    // Confirm dialog shown after a follow. The confirm action reads followed when pressed: true
    // requests follow-all, false requests cancel-all. Cancel does nothing.
    private void showDialog() {
        FavConfirmDialog dialog = new FavConfirmDialog(this, new FavConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm(View v) {
                if (followed) {
                    requestFavAll();
                } else {
                    requestCancelFavAll();
                }

            }

            @Override
            public void onCancel(View v) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (followed) {
            // The name is passed through the string format, and an empty name becomes "".
            String text = getString(R.string.attention_all_des, TextUtils.isEmpty(model.getName()) ? "" : model.getName());
            dialog.setContent(TextUtils.isEmpty(text) ? "" : text);
            dialog.setCancel(getString(R.string.not_attention));
            dialog.setConfirm(getString(R.string.attention_all));
            dialog.setTitle(getString(R.string.attention_success));
            dialog.showTitle(true);
        } else {
            dialog.setContent(getString(R.string.cancel_all_des));
            dialog.setCancel(getString(R.string.not_cancel));
            dialog.setConfirm(getString(R.string.attention_cancel));
            dialog.showTitle(false);
        }
    }

    // Cancels the progress dialog only if it exists and is showing, so calling it repeatedly is
    // harmless.
    private void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    // Adds the team to favourites through the server using model's id, not teamId. The call site
    // is reached only after model is known to be non-null.
    private void requestFavAll() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
        }
        mDialog.show();
        String url = ApiConfig.Hosts.apiHost + "/v2/favourites/addTeam?team_id=" + model.getId();
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFavAllResponse(response);
            }

            // The progress dialog is dismissed and favourites are marked changed before parsing.
            // Each entry of data.result becomes a FavModel with id and type. A missing "data" or
            // "result" key throws, and the catch swallows it, so nothing is added.
            void handleFavAllResponse(String response) {
                dialogDismiss();
                PreferenceHelper.setFavouriteChanged(context, true);
                List<FavModel> modelList = new ArrayList<>();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject != null) {
                            JSONArray data = dataObject.getJSONArray("result");
                            if (data != null && data.length() > 0) {
                                int size = data.length();
                                for (int i = 0; i < size; i++) {
                                    FavModel favModel = new FavModel();
                                    JSONObject jsonObj = data.getJSONObject(i);
                                    favModel.id = jsonObj.getString("id");
                                    favModel.type = jsonObj.getString("type");
                                    modelList.add(favModel);
                                }
                            }
                        }
                        if (!modelList.isEmpty()) {
                            initMatchIds(context, modelList);
                        }
                    } catch (Exception e) {
                        dialogDismiss();
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogDismiss();
            }
        });

        // This request and the cancel request send the auth headers, while the follow-state and
        // follow requests use getHeader.
        request.addHeaders(AppUtils.getAuthHeaders(this.context));
        addRequest(request);
    }

    // Stores the returned favourites locally. Only when the returned count is positive does it
    // schedule a tab refresh 300ms later.
    private void initMatchIds(Context context, List<FavModel> modelList) {
        int count = FavouriteManager.addFavourites(context, modelList);
        if (count > 0) {
            mTitleLayout.postDelayed(new Runnable() {

                public void run() {
                    // The delayed runnable can fire after the screen closes, so it stops if the
                    // activity is finishing.
                    if (TeamInfoActivity.this.isFinishing())
                        return;
                    dialogDismiss();
                    //刷新关注标记
                    for (Integer i : viewPager.getRefreshTabs()) {
                        Fragment fragment = viewPager.getItem(i);
                        if (fragment == null || !(fragment instanceof TeamOrPlayerDataWebViewFragment)) {
                            // Returning ends the whole loop, so tabs after the first one that is
                            // not a web fragment are not refreshed.
                            return;
                        } else {
                            ((TeamOrPlayerDataWebViewFragment) viewPager.getItem(i)).onRefresh();
                        }
                    }
                }
            }, 300);

        }
    }

    // Removes all of this team's favourites on the server, and then locally for each id returned
    // in data.result. Without base info there is no id to send, so it does nothing.
    private void requestCancelFavAll() {
        if (model == null) {
            return;
        }
        String url = ApiConfig.Hosts.apiHost + "/v2/favourites/delTeam?team_id=" + model.getId();

        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCancelFavAllResponse(response);
            }

            void handleCancelFavAllResponse(String response) {
                PreferenceHelper.setFavouriteChanged(context, true);
                boolean hasCanceled = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject != null) {
                            JSONArray data = dataObject.getJSONArray("result");
                            if (data != null && data.length() > 0) {
                                int size = data.length();
                                for (int i = 0; i < size; i++) {
                                    FavModel favModel = new FavModel();
                                    JSONObject jsonObj = data.getJSONObject(i);
                                    favModel.id = jsonObj.getString("id");
                                    favModel.type = jsonObj.getString("type");
                                    // Each returned id string is converted to an int, because the
                                    // local favourite store removes entries by int id.
                                    int mId = Lang.toInt(favModel.id);
                                    FavouriteManager.removeFavourite(context, mId);
                                    hasCanceled = true;
                                }
                            }
                        }
                        // Tabs are refreshed only if at least one favourite was removed, and
                        // refreshing stops at the first tab that is not a web fragment.
                        if (hasCanceled) {
                            for (Integer i : viewPager.getRefreshTabs()) {
                                Fragment fragment = viewPager.getItem(i);
                                if (fragment == null || !(fragment instanceof TeamOrPlayerDataWebViewFragment)) {
                                    return;
                                } else {
                                    ((TeamOrPlayerDataWebViewFragment) viewPager.getItem(i)).onRefresh();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.addHeaders(AppUtils.getAuthHeaders(this.context));
        addRequest(request);
    }

    // Chooses the endpoint from the state before the toggle. With followed false and teamId "42"
    // the path is "/team/follow/42"; with followed true it is "/team/unfollow/42".
    private void requestFollow() {
        // team/follow/%teamId %teamId 球队id
        StringRequest request = new StringRequest(0, ApiConfig.Hosts.apiHost + "/team/" + (followed ? "unfollow" : "follow") + "/" + teamId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFollowResponse(response);
            }

            void handleFollowResponse(String response) {
                Logger.log(tag, "requestFollow:" + response);
                // Passes 1 if the team was followed before this toggle and 0 otherwise, to decide
                // whether to start the follow-check service.
                if (AppUtils.needCheckUserFollow(getApplicationContext(), followed ? 1 : 0)) {
                    AppService.startCheckUserFollow(getApplicationContext());
                }
                // Flipped before the dialog is shown, because showDialog and its confirm action
                // choose their wording and action from the new value.
                followed = !followed;
                setFollowText();
                // After a follow, the user is offered the follow-all dialog once the base info has
                // loaded. After an unfollow, all of the team's favourites are removed without asking.
                if (followed) {
                    if (model != null) {
                        showDialog();
                    }
                } else {
                    requestCancelFavAll();
                }
                //set major team
                MajorTeamGsonModel major = PreferenceHelper.getMajorTeam(getApplicationContext());
                // On unfollow, the stored major team is cleared only when it matches this team by
                // id or by name. Two events are then posted: a subscription refresh with code 101
                // and a major-team event with null.
                if (!followed) {
                    if (major != null && model != null && (String.valueOf(major.team_id)
                            .equals(model.getId()) || (major.name != null && major.name.equals(model.getName())))) {
                        PreferenceHelper.setMajorTeam(getApplicationContext(),
                                (MajorTeamGsonModel) null);
                        EventBus.getDefault().post(new SubscriptionRefreshEvent(101));
                        EventBus.getDefault().post(new MajorTeamEvent(null));
                    }
                } else {
                    // On follow, the follow state is marked changed, and a null major-team event
                    // is posted only when no major team is stored.
                    PreferenceHelper.setFollowStateChanged(TeamInfoActivity.this, true);
                    if (major == null) {
                        EventBus.getDefault().post(new MajorTeamEvent(null));
                    }
                }
                // Posted after every successful toggle, whichever direction it went.
                EventBus.getDefault().post(new FollowChangedEvent(true));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The default failure text is replaced by the server's message when the error body
                // parses as ErrorEntity with a non-empty message. A parse failure keeps the
                // default text.
                String msg = context.getString(R.string.threadl_failed);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        ErrorEntity errorEntity = JSON.parseObject(new String(
                                error.networkResponse.data), ErrorEntity.class);
                        msg = errorEntity != null && !TextUtils.isEmpty(
                                errorEntity.getMessage()) ? errorEntity.getMessage() : msg;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showToast(context, msg);
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public String getScheme() {
        // This page's scheme, built from "data/team" and the team id, which is also handed to the
        // login screen in onClickListener.
        return super.getScheme("data/team", teamId);
    }

    @Override
    public String getPageGenericName() {
        // A fixed generic name for this page, independent of the team id.
        return "/rank/team";
    }
}
