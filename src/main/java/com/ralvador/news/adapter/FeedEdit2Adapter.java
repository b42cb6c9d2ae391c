/*
 * Drives the subscription editing list with four item types: 0 a title, 1 a followed team or other
 * subscription, 2 the home team setting card, and 3 a follow-more entry. Only types 1 and 2 are
 * bound, and types 0 and 3 show their layouts as inflated. The setting card ignores its item and
 * reads the home team from AppSharePreferences on every bind.
 */
package com.ralvador.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FeedEdit2Adapter extends BaseMultiItemQuickAdapter<SubscriptionModel, BaseViewHolder> {

    public FeedEdit2Adapter(List<SubscriptionModel> data) {
        super(data);

        // BaseMultiItemQuickAdapter picks the layout from each SubscriptionModel's item type, so
        // each model must report one of these four values.
        addItemType(1, R.layout.item_feed_team_follow);
        addItemType(2, R.layout.item_feed_fav_setting);
        addItemType(3, R.layout.item_feed_fav_follow_more);
        addItemType(0, R.layout.item_feed_follow_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscriptionModel item) {
        switch (helper.getItemViewType()) {
            case 2:
                setupSettingView(helper, item);
                break;
            case 1:
                setupFollowTitle(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * The card has three states. A saved team with a non-zero team_id shows its icon and name with
     * a modify button. A saved model with team_id 0 shows the "has no favourite" text, and a
     * missing model the "not set" text. In both of those cases a logged-in user sees the setting
     * button and a logged-out user a login button.
     */
    private void setupSettingView(BaseViewHolder helper, SubscriptionModel item) {
        RelativeLayout hasTeamLayout = helper.getView(R.id.has_team_layout);
        SimpleDraweeView icon = helper.getView(R.id.icon);
        TextView teamName = helper.getView(R.id.team_name);

        Button editButton = helper.getView(R.id.edit);
        LinearLayout noFavLayout = helper.getView(R.id.no_fav_layout);
        TextView settingDes = helper.getView(R.id.setting_des);

        Button settingButton = helper.getView(R.id.setting);

        //主队
        MajorTeamGsonModel majorTeamGsonModel = AppSharePreferences.getMajorTeam(mContext);
        if (null != majorTeamGsonModel && majorTeamGsonModel.team_id != 0) {
            hasTeamLayout.setVisibility(View.VISIBLE);
            noFavLayout.setVisibility(View.INVISIBLE);
            editButton.setText(R.string.modify);
            // Icon and name are only replaced when the saved values are non-empty; otherwise the
            // views keep what they showed before.
            if (!TextUtils.isEmpty(majorTeamGsonModel.avatar)) {
                icon.setImageURI(AppUtils.toUri(majorTeamGsonModel.avatar));
            }
            if (!TextUtils.isEmpty(majorTeamGsonModel.name)) {
                teamName.setText(majorTeamGsonModel.name);
            }
        } else {
            hasTeamLayout.setVisibility(View.INVISIBLE);
            noFavLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isLogin(mContext)) {
                settingButton.setText(R.string.feed_setting);
                // This runs only when the earlier test failed, so a non-null model here always has
                // team_id 0.
                settingDes.setText((null != majorTeamGsonModel && majorTeamGsonModel.team_id == 0) ? mContext.getString(R.string.has_no_favourite) : mContext.getString(R.string.has_not_set));
            } else {
                settingButton.setText(R.string.login);
                settingDes.setText("登录即可设置主队，点亮勋章");
            }
        }
    }

    /**
     * Binds a type 1 row; a null item leaves the row as it was.
     */
    private void setupFollowTitle(BaseViewHolder helper, SubscriptionModel item) {
        if (item != null) {
            SimpleDraweeView teamIcon = helper.getView(R.id.team_icon);
            TextView name = helper.getView(R.id.name);
            ImageView attention = helper.getView(R.id.attention);
            TextView followBtn = helper.getView(R.id.follow_btn);

            teamIcon.setImageURI(AppUtils.toUri(item.avatar));
            // The adapter position at bind time is stored as the tag, so a click listener can find
            // the item from the clicked view; the attention icon is tagged and shown only for
            // "team" items.
            followBtn.setTag(helper.getAdapterPosition());
            if ("team".equals(item.type)) {
                attention.setTag(helper.getAdapterPosition());
                attention.setVisibility(View.VISIBLE);
            } else {
                attention.setVisibility(View.GONE);
            }

            // The selected state is set even when the icon is hidden, so a reused row never keeps
            // the previous item's state.
            attention.setSelected(item.is_favourite());
            name.setText(Lang.sanitize(item.getName()));
        }
    }
}
