/*
 * Shows the user's followed channels in a list and lets the user unfollow one after confirming.
 * The list arrives through a SubscriptionListEvent on the default EventBus. A PositionEvent opens
 * a confirm dialog for the item at that index. On confirm, a POST asks the server to unfollow it.
 * A successful reply lowers the cached following count and removes the row. If the removed channel
 * was the stored major team, it clears that team and notifies other subscribers. The fragment
 * registers on the bus in init and unregisters in onDestroy, so the handlers only fire while both
 * the adapter and the view exist.
 */
package com.galvodor.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.event.CountHolder;
import com.ralvador.event.FlagPair;
import com.ralvador.event.TeamHolder;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.ProgressDialog;
import com.galvodor.news.R;
import com.galvodor.news.adapter.SubscriptionEditAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class FocusFansFragment extends BaseFragment {

    /**
     * Built in init; both event handlers read it, so no event may arrive before init has run.
     */
    private SubscriptionEditAdapter adapter;
    /**
     * Re-read from preferences on every successful unfollow rather than cached, so it reflects
     * what other screens last stored.
     */
    private MajorTeamGsonModel majorTeamGsonModel;
    /**
     * Created lazily on first dialogShow and reused for later requests.
     */
    private ProgressDialog dialog;
    public Context context;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because init looks up the RecyclerView from it later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.focus_player, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, because init takes its context from getActivity.
        init();
    }

    /**
     * Called by the unfollow success path once the last row is gone.
     */
    public void onAllItemRemoved() {

    }

    public void init() {
        context = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusable(false);
        adapter = new SubscriptionEditAdapter(context, 1);
        recyclerView.setAdapter(adapter);
        // The check keeps a repeated call to init from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(FocusFansFragment.this)) {
            EventBus.getDefault().register(FocusFansFragment.this);
        }
    }

    /**
     * Sends the unfollow for one channel and updates local state only on success; the passed model
     * is the same instance held in the adapter's list, so it can be removed by reference.
     */
    private void requestUnFollow (final SubscriptionModel subscription) {
        // method 1 is a POST request
        StringRequest apiRequest = new StringRequest(1, AppGlobals.apiUrls.bkbApiHost
                + "/channel/unfollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String unfollowResponse) {
                dialogCancel();
                UserEntity userEntity = AppUtils.getCurrentUser(context);
                if (userEntity != null) {
                    // The new total comes from the current user record, not from the list size;
                    // for example, 12 followed channels become 11.
                    int count = userEntity.following_total - 1;
                    UserDbHelper.updateFollowingTotal(context, count);
                    adapter.getData().remove(subscription);
                    if (adapter.getData().isEmpty()) {
                        onAllItemRemoved();
                    }
                    majorTeamGsonModel = AppSharePreferences.getMajorTeam(context);
                    // This code writes channel_id 0 to clear the major team, so a cleared record
                    // can never match a real subscription id.
                    if (majorTeamGsonModel != null && majorTeamGsonModel.channel_id != 0 && subscription.id == majorTeamGsonModel.channel_id) {
                        AppSharePreferences.setMajorTeam(context, new MajorTeamGsonModel(0));
                        majorTeamGsonModel = null;
                        EventBus.getDefault().post(new CountHolder(101));
                        EventBus.getDefault().post(new TeamHolder(null));
                    }
                    if (adapter.getData().size() > 0) {
                        // Posted only while rows remain; when the list empties, onAllItemRemoved
                        // runs instead.
                        EventBus.getDefault().post(new FlagPair(true));
                    }
                    // Called after every list change above, so the view redraws once per reply.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogCancel();
                PromptUtils.showPrompt(context, FocusFansFragment.this.getString(R.string.request_fail));
            }
        });
        apiRequest.setParams(new HashMap<String, String>() {{
            // The server takes the id as a string under channel_ids, here a single id.
            put("channel_ids", String.valueOf(subscription.id));
        }});
        apiRequest.addHeaders(getHeader());
        addRequest(apiRequest);
        // The dialog is shown after the request is queued, and both callbacks cancel it.
        dialogShow();
    }

    private void dialogShow() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.show();
    }

    public void dialogCancel() {
        // Checking for null and showing lets both callbacks call this even if the dialog was never
        // created.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SubscriptionListEvent event) {
        // Replaces the whole adapter list; later unfollows remove from this same list.
        adapter.setData(event.subscriptions);
    }

    public void onEventMainThread(final PositionEvent event) {
        // The model is read as soon as the event arrives, so the dialog text and the later
        // unfollow refer to the same item.
        final SubscriptionModel model = (SubscriptionModel) adapter.getData().get(event.position);
        final NewConfirmDialog confirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                // Unfollows the item that was named in the dialog.
                requestUnFollow(model);
            }

            @Override
            public void onCancel(View v) {
                // Cancelling only logs an analytics event; nothing is sent to the server.
                MobclickAgent.onEvent(AppCore.getApplication(), "customized_modify_cancelfollow_click");
            }
        });
        confirmDialog.show();
        // The text is set after show, and it combines a localized prefix, the channel name and a
        // question mark.
        confirmDialog.setContent(getString(R.string.unfollow_somebody) + model.name + "?");
    }

    /**
     * Carries an index into the adapter's current list, not a channel id.
     */
    public static class PositionEvent {
        public int position;

        public PositionEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Carries the full list that replaces the adapter's data.
     */
    public static class SubscriptionListEvent {
        public List<SubscriptionModel> subscriptions;
    }
}
