package com.galvodor.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.request.GsonRequest;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.event.FlagHolder;
import com.ralvador.event.NotifyHolder;
import com.ralvador.event.TeamHolder;
import com.ralvador.core.AppCore;
import com.ralvador.core.NotifyCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.hybrid.FlutterAppActivity;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.SubscriptionEditActivity;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiUrls;
import com.ralvador.news.view.UserInfoBadgeView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.ralvador.usercenter.ui.UserInfoEditActivity;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galvodor.news.MainActivity;
import com.galvodor.news.MyCommentActivity;
import com.galvodor.news.MyMessageActivity;
import com.galvodor.news.NotifyActivity;
import com.galvodor.news.R;
import com.galvodor.news.SearchActivity;
import com.galvodor.news.SettingActivity;
import com.galvodor.news.UserFollowActivity;
import com.galvodor.news.WebActivity;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.view.MenuModuleTableView;
import com.galvodor.news.view.MenuModuleView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
public class RightSlidingMenuFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView mCirHead;
    private MenuModuleTableView mMenuModuleTableView;
    private ImageView mIvArrow, mIvVMark, mFavTeamView, mIvCouponNotify;
    private TextView mTvUserName, mTvTime, mTvPraise, mTvCountFollow, mTvCountFans, mTvCountComment, mTvAuthorize;
    private ImageView mIvSex;
    private Context mContext;
    private int mIMCount = 0;
    private int mFeedBackCount = 0;

    private UserEntity mUserEntity;

    private int mRedPoint;

    private boolean showMark = false; //控制底部栏,My 里的标签显示

    private RelativeLayout mRlHeadIsLogin;
    private RelativeLayout mRlHeadNotLogin;

    private SimpleDraweeView mSideBackGroundImg;
    private SimpleDraweeView mMemberName;

    private UserInfoBadgeView mBadgeNotify;

    private UserInfoBadgeView mBadgeMessage;

    private TextView mBadgeFan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        AppServiceStarter.startUpdateUserInfo(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(R.layout.fragment_right_sliding_menu, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.ll_name).setOnClickListener(this);
        contentView.findViewById(R.id.layout_info).setOnClickListener(this);
        mCirHead = contentView.findViewById(R.id.cir_head);
        mIvSex = contentView.findViewById(R.id.iv_sex);
        mTvUserName = contentView.findViewById(R.id.tv_user_name);
        mTvTime = contentView.findViewById(R.id.tv_time);
        mTvPraise = contentView.findViewById(R.id.tv_praise);
        contentView.findViewById(R.id.ll_follow).setOnClickListener(this);
        mTvCountFollow = contentView.findViewById(R.id.tv_count_follow);
        mTvCountComment = contentView.findViewById(R.id.tv_count_comment);
        mTvCountFans = contentView.findViewById(R.id.tv_count_fans);
        contentView.findViewById(R.id.ll_fans).setOnClickListener(this);
        contentView.findViewById(R.id.ll_comment).setOnClickListener(this);
        View myNotifyButton = contentView.findViewById(R.id.btn_my);
        View myMessageButton = contentView.findViewById(R.id.btn_my_message);
        contentView.findViewById(R.id.btn_login).setOnClickListener(this);
        contentView.findViewById(R.id.ll_btn_setting).setOnClickListener(this);
        contentView.findViewById(R.id.ll_btn_search).setOnClickListener(this);
        contentView.findViewById(R.id.ll_btn_feedback).setOnClickListener(this);
        mRlHeadIsLogin = contentView.findViewById(R.id.rl_head_has_logined);
        mRlHeadNotLogin = contentView.findViewById(R.id.rl_head_not_logged_in);
        mIvArrow = contentView.findViewById(R.id.iv_arrow);
        mTvAuthorize = contentView.findViewById(R.id.tv_authorize);
        mIvVMark = contentView.findViewById(R.id.iv_v_mark);
        mFavTeamView = contentView.findViewById(R.id.iv_v_fav_team);
        mIvCouponNotify = contentView.findViewById(R.id.iv_coupon_notify);
        contentView.findViewById(R.id.ll_my).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_host).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_message).setOnClickListener(this);
        contentView.findViewById(R.id.ll_my_order).setOnClickListener(this);
        contentView.findViewById(R.id.ll_collect).setOnClickListener(this);
        mSideBackGroundImg = contentView.findViewById(R.id.side_bg_image);
        mMemberName = contentView.findViewById(R.id.member_name);
        mBadgeNotify = new UserInfoBadgeView(mContext, myNotifyButton);
        mBadgeMessage = new UserInfoBadgeView(mContext, myMessageButton);
        mBadgeMessage.hide();
        mBadgeFan = ((TextView) contentView.findViewById(R.id.tv_fan_badge));

        mMenuModuleTableView = contentView.findViewById(R.id.menu_module);

        mCirHead.setOnClickListener(this);
        mIvArrow.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvPraise.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        initMenuModuleViews();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cir_head:
            case R.id.iv_arrow:
            case R.id.ll_name:
            case R.id.tv_praise:
            case R.id.tv_time:
            case R.id.tv_user_name:
            case R.id.layout_info:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_not_logged_in_face_click");
                } else {
                    startActivity(new Intent(mContext, UserInfoEditActivity.class));
                }
                break;
            case R.id.btn_login:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_login_click");
                } else {
                    startActivity(new Intent(mContext, UserInfoEditActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_avatar_area_click");
                }
                break;
            case R.id.ll_follow:
                startActivity(UserFollowActivity.getIntent(mContext, 0, 0));
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_my_follow_area_click");
                break;
            case R.id.ll_fans:
                startActivity(UserFollowActivity.getIntent(mContext, 1, 0));
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_my_fans_area_click");
                break;
            case R.id.ll_comment:
                startActivity(new Intent(mContext, MyCommentActivity.class));
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_my_deliver_area_click");
                break;
            case R.id.ll_my_host:
                startActivity(SubscriptionEditActivity.getIntent(getContext()));
                break;
            case R.id.ll_my:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_not_logged_in_face_click");
                } else {
                    NotifyActivity.start(getContext());
                }
                break;
            case R.id.ll_collect:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_not_logged_in_face_click");
                } else {
                    startActivity(new Intent(mContext, FavouriteListActivity.class));
                    MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_my_shoucang_click");
                }
                break;
            case R.id.ll_my_message:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    ConfigModel configModel = AppSharePreferences.getObject("sl_config_key", ConfigModel.class);
                    if (configModel == null || configModel.getClose_flutter()) {
                        Intent myMessageIntent = new Intent(mContext, MyMessageActivity.class);
                        if (mNotifyEntity != null) {
                            myMessageIntent.putExtra("UnReadCountCommunityMsg", mNotifyEntity.getMessage());
                        }
                        myMessageIntent.putExtra("UnReadServerMsg", mIMCount);
                        startActivity(myMessageIntent);
                    } else {
                        FlutterAppActivity.start(getContext(), "systemInfo");
                    }

                }
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_my_message_click");
                break;
            case R.id.ll_my_order:
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).closeDrawer();
                    ((MainActivity) getActivity()).relocation(9);
                }
                MobclickAgent.onEvent(AppCore.getAppContext(), "idebar_my_order_click");
                break;
            case R.id.ll_btn_feedback:
                startActivity(SchemeRouter.getIntentForUrl(getContext(), "shanglan://user_feedback"));
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_feedback_click");
                break;
            case R.id.ll_btn_search:
                startActivity(new Intent(getActivity(), SearchActivity.class)); //搜索
                MobclickAgent.onEvent(getActivity(), "sidebar_search_click");
                break;
            case R.id.ll_btn_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivityForResult(intent, SettingActivity.RESULT_CODE_SETTING_REQUEST_CODE);
                MobclickAgent.onEvent(AppCore.getAppContext(), "sidebar_setup_click");
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        if (AppUtils.isLoggedIn(mContext)) {
            requestNotify();
        } else {
            mBadgeFan.setVisibility(View.GONE);
            mBadgeMessage.hide();
            mBadgeNotify.hide();
            mIvCouponNotify.setVisibility(View.GONE);
        }
    }

    private boolean isLogin() {
        return AppUtils.isLoggedIn(mContext);
    }

    private void initMenuModuleViews() {
        if (mMenuModuleTableView != null) {
            List<ModuleModel> moduleModels = AppPreferenceStore.loadMenuModules(getContext());
            mMenuModuleTableView.setupView(moduleModels, mOnMenuModelClickListener);
            if (moduleModels != null && moduleModels.size() > 0) {
                for (ModuleModel model : moduleModels) {
                    if (model.firstTip == 1) {
                        showMark = true;
                    }
                }
            }
            showMainMark();
        }
    }

    private void updateUserInfo() {
        mUserEntity = UserDbHelper.getCachedUser(getActivity());

        String bgUrl = AppSharePreferences.getMemberBg(mContext);
        if (!TextUtils.isEmpty(bgUrl)) {
            mSideBackGroundImg.setImageURI(AppUtils.parseUri(bgUrl));
        } else {
            mSideBackGroundImg.setImageURI(AppUtils.parseUri(AppSharePreferences.getSidebarBg(mContext)));
        }

        mMemberName.setImageURI(AppUtils.parseUri(AppSharePreferences.getMemberTitle(mContext)));

        if (AppUtils.isValidUser(mUserEntity)) {
            mRlHeadNotLogin.setVisibility(View.GONE);
            mRlHeadIsLogin.setVisibility(View.VISIBLE);
            mTvTime.setText(mUserEntity.getIntroduction());
            mTvPraise.setText(String.format(getString(R.string.user_info_praise), mUserEntity.getUp_total()));
            mTvCountFollow.setText(AppUtils.formatCount(mUserEntity.getFollowing_total()));
            mTvCountFans.setText(AppUtils.formatCount(mUserEntity.getFollowers_total()));
            mTvUserName.setText(mUserEntity.getUsername());
            mTvCountComment.setText(AppUtils.formatCount(mUserEntity.getPost_total()));
            mIvArrow.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mUserEntity.getMedal_desc())) {
                mTvAuthorize.setText(mUserEntity.getMedal_desc());
                mTvAuthorize.setVisibility(View.VISIBLE);
            }
            mCirHead.setImageURI(mUserEntity.getAvatar());
            if ("female".equals(mUserEntity.getGender())) {
                mIvSex.setVisibility(View.VISIBLE);
                mIvSex.setImageResource(R.drawable.mark_female);
            } else if ("male".equals(mUserEntity.getGender())) {
                mIvSex.setVisibility(View.VISIBLE);
                mIvSex.setImageResource(R.drawable.mark_male);
            } else {
                mIvSex.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mUserEntity.getMedal_url())) {
                mIvVMark.setImageURI(AppUtils.parseUri(mUserEntity.getMedal_url()));
                mIvVMark.setVisibility(View.VISIBLE);
            } else {
                mIvVMark.setVisibility(View.GONE);
            }
            MajorTeamGsonModel team = AppSharePreferences.getMajorTeam(AppCore.getAppContext());
            if (team != null && !TextUtils.isEmpty(team.avatar)) {
                mFavTeamView.setImageURI(AppUtils.parseUri(team.avatar));
                mFavTeamView.setVisibility(View.VISIBLE);
            } else {
                mFavTeamView.setVisibility(View.GONE);
            }
            if (mUserEntity.getNotify() != null) {
                mRedPoint = mUserEntity.getNotify().getCoupon();
                if (mUserEntity.getNotify().getCoupon() > 0) {
                    mIvCouponNotify.setVisibility(View.VISIBLE);
                } else {
                    mIvCouponNotify.setVisibility(View.GONE);
                }
            }
        } else {
            mTvAuthorize.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.GONE);
            mRlHeadNotLogin.setVisibility(View.VISIBLE);
            mRlHeadIsLogin.setVisibility(View.GONE);
        }
    }

    private void requestNotify() {

        GsonRequest<NotifyEntity> notifyEntityGsonRequest = new GsonRequest<>(ApiUrls.bkbApiHost + "/users/notify",
                NotifyEntity.class, getHeader(), result -> updateNotify(result), error -> {

        });
        addRequest(notifyEntityGsonRequest);
    }

    private void updateNotify(NotifyEntity result) {

        if (result != null) {
            NotifyCenter.getInstance().setAlertCount("7", result.getCoupon());
            NotifyCenter.getInstance().setAlertCount("8", result.getMessage());
            mNotifyEntity = result;
            int count = 0;
            if (result.getQuote() == null || result.getQuote().equals("") || result.getQuote().equals("0")) {
                AppSharePreferences.setNotifyReplyCount(AppCore.getAppContext(), 0);
            } else {
                try {
                    int value = Integer.parseInt(result.getQuote());
                    count += value;
                    AppSharePreferences.setNotifyReplyCount(AppCore.getAppContext(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result.getUp() == null || result.getUp().equals("") || result.getUp().equals("0")) {
                AppSharePreferences.setNotifyUpCount(AppCore.getAppContext(), 0);
            } else {
                try {
                    int value = Integer.parseInt(result.getUp());
                    count += value;
                    AppSharePreferences.setNotifyUpCount(AppCore.getAppContext(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result.getMention() == null || result.getMention().equals("") || result.getMention().equals("0")) {
                AppSharePreferences.setNotifyAtCount(AppCore.getAppContext(), 0);
            } else {
                try {
                    int value = Integer.parseInt(result.getMention());
                    count += value;
                    AppSharePreferences.setNotifyAtCount(AppCore.getAppContext(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (count > 0) {
                mBadgeNotify.setText(String.valueOf(count));
                mBadgeNotify.show();
            } else {
                mBadgeNotify.hide();
            }

            if (result.getFollow() > 0) {
                mBadgeFan.setVisibility(View.VISIBLE);
                mBadgeFan.setText("+" + result.getFollow());
                mBadgeFan.setTextColor(Color.parseColor("#CCFF0000"));
            } else {
                mBadgeFan.setVisibility(View.GONE);
            }

            if (result.getMessage() > 0 || mIMCount > 0) {
                mBadgeMessage.setText(String.valueOf(result.getMessage() + mIMCount));
                mBadgeMessage.show();
            } else {
                mBadgeMessage.hide();
                result.setMessage(0);
            }
            mRedPoint = result.getCoupon();
            if (result.getCoupon() > 0) {
                mIvCouponNotify.setVisibility(View.VISIBLE);
            } else {
                mIvCouponNotify.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(result.getUser_feedback()) || result.getUser_feedback().equals("") || result.getUser_feedback().equals("0")) {

                mFeedBackCount = 0;
            } else {
                try {
                    mFeedBackCount = Integer.parseInt(result.getUser_feedback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int total = result.getFollow() + count + result.getMessage();
            AppSharePreferences.setNotifyCount(mContext, total);
            AppSharePreferences.setNotifyCoupon(mContext, mRedPoint);
            showMainMark();
        }
    }

    private NotifyEntity mNotifyEntity;

    public void onEvent(NotifyEntity entity) {
        mIvCouponNotify.setVisibility(View.GONE);
    }

    public void onEventMainThread(NotifyHolder holder) {
        if (AppUtils.isLoggedIn(getContext())) {
            showMainMark();
            if (holder != null && holder.notify != null) {
                updateNotify(holder.notify);
            } else {
                requestNotify();
            }
        }
    }

    private void showMainMark() {
        if (AppUtils.isLoggedIn(mContext)) {
            int replyCount = AppSharePreferences.getUnreadNotifyCount(getActivity());
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMark((replyCount > 0 || AppUtils.hasUnreadMark(getActivity()) ||
                        mRedPoint > 0 || (showMark && AppSharePreferences.isShowMark(getActivity())) ||
                        mFeedBackCount>0));
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMark(AppUtils.hasUnreadMark(getActivity()) || mRedPoint > 0 || (showMark && AppSharePreferences.isShowMark(getActivity())));
            }
        }
    }

    public void onEventMainThread(FlagHolder holder) {
        updateUserInfo();
    }

    public void onEventMainThread(AppService.MenuModuleChangedEvent holder) {
        initMenuModuleViews();
    }

    public void onEventMainThread(TeamHolder holder) {
        if (holder.team != null && !TextUtils.isEmpty(holder.team.avatar) && !TextUtils.isEmpty(holder.team.name)) {
            if (mUserEntity != null) {
                mFavTeamView.setImageURI(AppUtils.parseUri(holder.team.avatar));
            }
        }
    }

    public void onEventMainThread(AppService.MenuModuleUpdateEvent holder) {
        Logger2.log(TAG, "update menu module views");
        if (holder != null) {
            initMenuModuleViews();
        }
    }

    private MenuModuleView.OnMenuModelClickListener mOnMenuModelClickListener = new MenuModuleView.OnMenuModelClickListener() {
        @Override
        public void onClick(MenuModuleView view, ModuleModel model) {
            AppPreferenceStore.saveMenuModuleTip(getContext(), model.id, false);
            List<ModuleModel> moduleModels = AppPreferenceStore.loadMenuModules(getContext());
            boolean isShowMark = false;
            if (moduleModels != null && !moduleModels.isEmpty()) {
                if (model.firstTip != 0) {
                    view.updateMarkView(false);
                    for (ModuleModel moduleModel : moduleModels) {
                        if (moduleModel != null && model.id == moduleModel.id) {
                            moduleModel.setFirstTip(0);
                            try {
                                AppPreferenceStore.saveMenuModules(getContext(), JSON.toJSONString(moduleModels));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    model.setFirstTip(0);
                }
                for (ModuleModel moduleModel : moduleModels) {
                    if (moduleModel.firstTip == 1) {
                        isShowMark = true;
                        break;
                    }
                }
            }
            showMark = isShowMark;
            final String scheme = model.scheme;
            if (!TextUtils.isEmpty(scheme)) {
                AppService.startReportSlideBar(getContext(), "CLICK", scheme);
                if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("http://") || scheme.startsWith("https://"))) {
                    Intent webIntent = new Intent(getActivity(), WebActivity.class);
                    webIntent.putExtra("url", scheme);
                    webIntent.putExtra("navigation_start_time", System.currentTimeMillis());
                    getActivity().startActivity(webIntent);
                } else {
                    Intent targetIntent = SchemeRouter.getIntentForUrl(getContext(), scheme);
                    if (targetIntent != null) {
                        getActivity().startActivity(targetIntent);
                    }
                }
            }
        }
    };

}
