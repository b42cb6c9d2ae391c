/*
 * Screen listing the channels the user follows, where a row can be unfollowed, a team's related
 * channels can be followed in bulk, and add or settings screens can be opened. onCreate builds the
 * list and fetches the followed channels; each successful response rebuilds listPlayer and the
 * adapter rows around it. A RESULT_OK from a child screen, or a SubscriptionRefreshEvent of type
 * 100, fetches again. mComplete, set by the first non-null response, decides whether leaving the
 * screen posts follow-state events based on listPlayer. EventBus registration in setupViews is
 * paired with unregistration in onDestroy.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.FavouriteCancelEvent;
import com.ralvador.event.MajorTeamEvent;
import com.ralvador.event.SubscriptionRefreshEvent;
import com.ralvador.data.FavouriteManager;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.prompt.RemindDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.FeedEditAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.MySpecialListEntity;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ApiConfig.ApiUrls;
import com.ralvador.news.view.AllFollowDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/news/SubscriptionEdit")
public class SubscriptionEditActivity extends BaseActivity {
    /**
     * Extras set to true on the intent for SubscriptionAddActivity when no team is among the
     * followed channels.
     */
    public static final String EXTRA_SUBSCRIPTION_SETTING = "subscription_setting";
    public static final String EXTRA_SUBSCRIPTION_REFRESH = "subscription_refresh";

    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private FeedEditAdapter mAdapter;
    private ProgressDialog mDialog;

    /**
     * Followed channels from the latest non-null response, each with view type 1, excluding
     * entries of type "user"; addDataByType(1) copies them into the adapter and onBack reads its
     * size.
     */
    private List<SubscriptionModel> listPlayer = new ArrayList<>();
    /**
     * Stays false until a response arrives with a non-null body, so leaving before that or after a
     * failed load posts no events.
     */
    private boolean mComplete;

    /**
     * Row whose follow-all button was last tapped; requestFavAll, its response handler and
     * onEvent(FavouriteCancelEvent) all read or update it.
     */
    private SubscriptionModel mSubModel;

    public static Intent getIntent(Context context){
        return new Intent(context, SubscriptionEditActivity.class);
    }

    public static void start(Context context){
        context.startActivity(getIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_edit);
        setupViews();
        // The first load shows no progress dialog, unlike reloads from onActivityResult.
        request();
    }

    private void setupViews() {
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        // The onEvent methods below receive events only after this call; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        // The fav and follow-all listeners both expect the clicked view's tag to be an Integer
        // index into the adapter data.
        mAdapter = new FeedEditAdapter(this, modifyClickListener, favClickListener, allFollowClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is set up again on every resume, and its left button runs the same onBack
        // as the system back key.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
            @Override
            public void onLeftClicked() {
                onBack();
            }
        });
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitle(getString(R.string.my_followed));
    }

    /**
     * Before any load completes it just finishes. Otherwise an empty listPlayer clears the
     * subscription flag and posts FollowChangedEvent(false) plus MajorTeamEvent(null). A non-empty
     * list with no stored major team, or one whose channel_id is 0, posts MajorTeamEvent(null) and
     * a refreshing FollowChangedEvent(true). With a major team stored, nothing is posted.
     */
    private void onBack(){
        if (!mComplete) {
            finish();
        } else {
            if (listPlayer.size() == 0) {
                PreferenceHelper.setHasSubscription(SubscriptionEditActivity.this, false);
                EventBus.getDefault().post(new FollowChangedEvent(false));
                EventBus.getDefault().post(new MajorTeamEvent(null));
            } else {
                MajorTeamGsonModel majorTeam = PreferenceHelper.getMajorTeam(this);
                if (majorTeam == null || majorTeam.channel_id == 0) {
                    EventBus.getDefault().post(new MajorTeamEvent(null));
                    FollowChangedEvent event = new FollowChangedEvent(true);
                    event.shouldRefresh = true;
                    EventBus.getDefault().post(event);
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so RESULT_OK from either child screen (100 or 101)
        // reloads, with the progress dialog the response callback dismisses.
        if (resultCode == RESULT_OK) {
            dialogShow();
            request();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including both branches of onBack.
        overridePendingTransition(0, R.anim.activity_down);
    }

    // View type 1 adds the followed channels; the other types add a single placeholder row
    private void addDataByType(int type) {
        switch (type) {
            case 0: {
                SubscriptionModel model = new SubscriptionModel();
                model.setViewType(type);
                mAdapter.getData().add(model);
            }
            break;
            case 1: {
                if (listPlayer != null) {
                    // The same model instances go into the adapter, which is why requestUnFollow
                    // can remove one object from both lists.
                    mAdapter.getData().addAll(listPlayer);
                }
            }
            break;
            case 2: {
                SubscriptionModel model = new SubscriptionModel();
                model.setViewType(type);
                mAdapter.getData().add(model);
            }
            break;
            case 3: {
                SubscriptionModel model = new SubscriptionModel();
                model.setViewType(type);
                mAdapter.getData().add(model);
            }
            break;
        }
    }

    /**
     * Collects the listPlayer entries whose type field is "team". With none, it opens
     * SubscriptionAddActivity under request 100; otherwise it passes them to
     * SubscriptionFavSettingActivity under request 101. Both results come back through
     * onActivityResult.
     */
    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(AppCore.getContext(), "customized_modify_favorite_click");
            ArrayList<SubscriptionModel> list = new ArrayList<>();
            for (SubscriptionModel model : listPlayer) {
                if (model != null && "team".equals(model.type)) {
                    list.add(model);
                }
            }
            if (list.isEmpty()) {
                Intent intent = new Intent(SubscriptionEditActivity.this, SubscriptionAddActivity.class);
                intent.putExtra(EXTRA_SUBSCRIPTION_SETTING, true);
                intent.putExtra(EXTRA_SUBSCRIPTION_REFRESH, true);
                startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(context, SubscriptionFavSettingActivity.class);
                intent.putExtra("extra_subscription_model", list);
                startActivityForResult(intent, 101);
            }
        }
    };

    /**
     * Looks up the tapped row by its tag index and asks for confirmation; confirming calls
     * requestUnFollow with that model, while cancelling only logs an analytics event.
     */
    private View.OnClickListener favClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                final SubscriptionModel model = mAdapter.getData().get((Integer) v.getTag());
                NewConfirmDialog dialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        requestUnFollow(model);
                    }

                    @Override
                    public void onCancel(View v) {
                        MobclickAgent.onEvent(AppCore.getContext(), "customized_modify_cancelfollow_click");
                    }
                });
                dialog.show();
                // The prompt is the unfollow string followed by the row's name and a question
                // mark.
                dialog.setContent(getString(R.string.unfollow_somebody) + model.name + "?");
            }
        }
    };

    /**
     * Shows the progress dialog, then acts on the tapped row. A row already marked favourite goes
     * through FollowHelper.setFollowState with state 1; any other row calls requestFavAll. The
     * dialog is closed by dialogDismiss in the requestFavAll callbacks or in
     * onEvent(FavouriteCancelEvent).
     */
    private View.OnClickListener allFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                dialogShow();
                mSubModel = mAdapter.getData().get((Integer) v.getTag());
                if (mSubModel != null) {
                    if(mSubModel.is_favourite()){
                        FollowHelper.setFollowState(SubscriptionEditActivity.this, mSubModel.getObject_id(), 1);
                    }else{
                        requestFavAll();
                    }
                }
            }
        }
    };

    /**
     * One ProgressDialog is created lazily and reused for every later show.
     */
    private void dialogShow() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
        }
        mDialog.show();

    }

    /**
     * Fetches the followed channels with the page headers. Adapter data and listPlayer are cleared
     * before the null check, so a null response leaves an empty list and leaves mComplete
     * unchanged.
     */
    private void request() {
        final String url = ApiUrls.baseUrl + "/user/followed_channels_new";
        GsonRequest request = new GsonRequest<>(url, MySpecialListEntity.class, getHeader(),
                new Response.Listener<MySpecialListEntity>() {
                    @Override
                    public void onResponse(MySpecialListEntity response) {
                        mEmptyView.show(false);
                        dialogDismiss();
                        mAdapter.getData().clear();
                        listPlayer.clear();
                        if (null == response) {
                            return;
                        }
                        boolean showDialog = false;
                        // The favourite team goes first in listPlayer, then the favourite_list
                        // entries; showDialog becomes true once at least one channel is added.
                        SubscriptionModel mSubscriptionModel = response.getFavourite_team();
                        if (mSubscriptionModel != null) {
                            mSubscriptionModel.setViewType(1);
                            showDialog = true;
                            listPlayer.add(mSubscriptionModel);
                        }
                        if (null != response.getFavourite_list() && response.getFavourite_list().size() > 0) {
                            for (SubscriptionModel model : response.getFavourite_list()) {
                                // Entries of type "user" are skipped, so they never reach
                                // listPlayer or the adapter.
                                if (!model.getType().equals("user")) {
                                    model.setViewType(1);
                                    listPlayer.add(model);
                                    showDialog = true;
                                }
                            }
                        }
                        mComplete = true;
                        // The first-follow dialog appears only when the preference allows it and
                        // at least one channel was loaded; the preference is updated with false
                        // just before the dialog is shown.
                        if (PreferenceHelper.shouldShowFirstFollowDialog(SubscriptionEditActivity.this)) {
                            if (showDialog) {
                                PreferenceHelper.setFirstFollowDialogShown(SubscriptionEditActivity.this, false);
                                showFirstDialog();
                            }
                        }
                        // Rows end up as placeholder 2, placeholder 0, the channels, then
                        // placeholder 3. A team plus two channels gives six rows, and an empty
                        // result gives three.
                        addDataByType(2);
                        addDataByType(0);
                        addDataByType(1);
                        addDataByType(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogDismiss();
                ErrorEntity entity = AppUtils.parseErrorEntity(error);
                // Shows the server's message when the error parses with a non-empty message,
                // otherwise the generic retry string.
                mEmptyView.onFailed((entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_failed_retry));
            }
        });
        addRequest(request);
    }

    /**
     * Sends the channel id as the channel_ids parameter with request method 1. On success the row
     * leaves both the adapter and listPlayer; on failure a toast is shown and the lists stay
     * unchanged.
     */
    private void requestUnFollow(final SubscriptionModel model) {
        final String url = ApiUrls.baseUrl + "/channel/unfollow";
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialogDismiss();
                mAdapter.getData().remove(model);
                if (listPlayer.contains(model)) {
                    listPlayer.remove(model);
                }
                // Updates the follow state for the unfollowed object's id with the same state 1
                // the follow-all listener uses for favourite rows.
                FollowHelper.setFollowState(SubscriptionEditActivity.this, model.getObject_id(), 1);
                MajorTeamGsonModel majorTeam = PreferenceHelper.getMajorTeam(context);
                // When the unfollowed channel is the stored major team, the stored team is
                // replaced by a new empty MajorTeamGsonModel and no FollowChangedEvent is posted.
                if (null != majorTeam && majorTeam.channel_id != 0 && model.id == majorTeam.channel_id) {
                    PreferenceHelper.setMajorTeam(context, new MajorTeamGsonModel());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Only the followed channels are counted, not the placeholder rows.
                    if (listPlayer.size() > 0) {
                        EventBus.getDefault().post(new FollowChangedEvent(true));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogDismiss();
                ToastUtils.show(context, getString(R.string.request_fail));
            }
        });
        request.setParams(new HashMap<String, String>() {{
            put("channel_ids", String.valueOf(model.id));
        }});
        request.addHeaders(getHeader());
        addRequest(request);
        // Shown after the request is queued; both callbacks dismiss it.
        dialogShow();
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * Type 100 puts the empty view into its loading state and fetches again; type 101 only redraws
     * the current rows. Any other type is ignored.
     */
    public void onEvent(SubscriptionRefreshEvent event) {
        if (event.type == 100) {
            mEmptyView.onLoading();
            mEmptyView.show(true);
            mAdapter.notifyDataSetChanged();
            request();
        } else if (event.type == 101) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The progress dialog is dismissed for every event, even a null one; only type 1 changes
     * state, marking the last follow-all row as not favourite with "0".
     */
    public void onEvent(FavouriteCancelEvent event) {
        dialogDismiss();
        if (event != null) {
            switch (event.type) {
                case 1: {
                    if (mSubModel != null) {
                        mSubModel.setIs_favourite("0");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

        }
    }

    /**
     * The name is formatted into the tip text, and the preference is updated after showing, once
     * the check has passed.
     */
    private void showFirstFavAllDialog(String name) {
        if (PreferenceHelper.shouldShowFavAllTip(context)) {
            RemindDialog prompt = new RemindDialog(context, context.getString(R.string.fav_dialog_desc, name), null, context.getString(R.string.has_know));
            prompt.show();
            PreferenceHelper.setFavAllTipShown(context, false);
        }
    }

    /**
     * The dialog's cancel callback does nothing.
     */
    private void showFirstDialog() {
        AllFollowDialog rateDialog = new AllFollowDialog(context, new AllFollowDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View v) { }
        });
        rateDialog.show();
    }

    /**
     * Requests with method 0 and the row's object id as team_id in the query string; failure only
     * dismisses the progress dialog, leaving the row unchanged.
     */
    private void requestFavAll() {
        final String url = ApiUrls.baseUrl + "/v2/favourites/addTeam" + "?team_id=" + mSubModel.getObject_id();
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleFavAllResponse(response);
            }

            private void handleFavAllResponse(String response) {
                dialogDismiss();
                // An empty response only dismisses the dialog. Otherwise each entry of data.result
                // becomes a FavModel with its id and type, the list is stored through
                // FavouriteManager when non-empty, and the row is marked favourite with "1".
                List<FavModel> list = new ArrayList<>();
                if (!TextUtils.isEmpty(response)) {
                    // The tip is shown before parsing, so it appears even when the JSON later
                    // fails to parse.
                    showFirstFavAllDialog(mSubModel.getName());
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            JSONArray array = data.getJSONArray("result");
                            if (array != null && array.length() > 0) {
                                int size = array.length();
                                for (int i = 0; i < size; i++) {
                                    FavModel model = new FavModel();
                                    JSONObject object = array.getJSONObject(i);
                                    model.id = object.getString("id");
                                    model.type = object.getString("type");
                                    list.add(model);
                                }
                            }
                        }
                        if (!list.isEmpty()) {
                            FavouriteManager.addFavourites(context, list);
                        }
                        mSubModel.setIs_favourite("1");
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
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
        request.addHeaders(AppUtils.getRequestHeaders(context));
        addRequest(request);
    }

    @Override
    public String getPageGenericName() {
        // Fixed page name for this screen, the same on every call.
        return "/hometeam/fav_edit";
    }
}
