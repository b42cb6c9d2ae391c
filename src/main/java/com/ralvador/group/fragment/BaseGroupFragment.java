/*
 * Shows a tabbed group screen whose tabs come from the "group_tabs" preference, or from
 * AppUtils.getGroupTabs when nothing is saved, and it opens on the default index. setupViews
 * builds the pager with MyAdapter and binds a tab indicator to it. Each StrictGroupFragment child
 * gets this fragment as its listener. When a child reports its GroupListEntity, the publish
 * permission is stored and the create button appears. That button opens a bottom dialog whose item
 * clicks return to onBottomItemClick, which either routes to login, shows the permission error or
 * opens the post editor. EventBus events refresh the avatar and rebroadcast the current page.
 */
package com.ralvador.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppCore;
import com.ralvador.core.ColorTabNavigatorAdapter;
import com.ralvador.core.CommonNavigator2;
import com.ralvador.core.OnFragmentInteractionListener;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.event.FlagHolder;
import com.ralvador.event.IntHolder;
import com.ralvador.group.GroupAddTopicFragment;
import com.ralvador.group.GroupCreateCommentActivity;
import com.ralvador.group.R;
import com.ralvador.library.ui.view.MainTitleView;
import com.ralvador.news.callback.OnBottomDialogClickListener;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.FavouriteChangedEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.model.gson.GroupTabsEntity;
import com.ralvador.news.ui.BottomDialogView;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BaseGroupFragment extends BaseFragment implements StrictGroupFragment.OnRequestFragmentListener,
OnBottomDialogClickListener {

    private MainTitleView mMainTitleView;
    private FlingLeftViewPager mViewPager;
    private TextView mCreateIcon;
    private List<GroupTabsEntity> mTabsData;
    private int mPosition;
    private boolean mCanPublish;
    private String mPublishErrorMsg;
    private OnFragmentInteractionListener onFragmentInteractionListener;
    private BottomDialog mBottomDialog;
    /**
     * Head clicks record an analytics event and are then forwarded to the host activity if it
     * implements the listener; title clicks are ignored.
     */
    private MainTitleView.OnMainTitleViewListener mOnMainTitleViewListener = new MainTitleView.OnMainTitleViewListener() {

        @Override
        public void onHeadClicked() {
            MobclickAgent.onEvent(AppCore.getApplication(), "enter_sidebar_click");
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onHeadClick();
            }
        }

        @Override
        public void onTitleClicked() {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement OnFragmentInteractionListener, the field stays
        // null and head clicks only log analytics.
        if (activity instanceof OnFragmentInteractionListener)
            onFragmentInteractionListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so onEvent and
        // onEventMainThread are delivered for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        GroupTabsEntity tabsEntity = AppSharePreferences.getObject("group_tabs", GroupTabsEntity.class);
        // Saved tabs take priority over the fallback. If both are null, mTabsData stays null and
        // mPosition stays 0, so the pager has zero pages and no indicator is built.
        if (tabsEntity == null) {
            tabsEntity = AppUtils.getGroupTabs(getContext());
        }
        if (tabsEntity != null) {
            this.mPosition = tabsEntity.getDefault_index();
            this.mTabsData = tabsEntity.getList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_group, null);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        mMainTitleView = view.findViewById(R.id.main_title_view);
        mMainTitleView.setListener(mOnMainTitleViewListener);
        mMainTitleView.showTitleForGroup();
        // updateHead does nothing while mMainTitleView is null, so it has to run after the title
        // view is looked up.
        updateHead();
        mViewPager = view.findViewById(R.id.view_pager);
        mCreateIcon = view.findViewById(R.id.iv_create_thread);
        // The create button stays hidden until a child reports its group entity through
        // onRequestFragment.
        mCreateIcon.setVisibility(View.GONE);
        initMagicIndicator(view);
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), mTabsData));
        mViewPager.setCurrentItem(mPosition);
        mCreateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // A new dialog is built on each tap and kept in mBottomDialog so that
                // onBottomItemClick can dismiss it. bindView casts the inflated root to
                // BottomDialogView and routes its item clicks back to this fragment.
                mBottomDialog = BottomDialog.create(getFragmentManager())
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                ((BottomDialogView)v).setOnBottomDialogClickListener(BaseGroupFragment.this);
                            }
                        })
                        .setLayoutRes(R.layout.create_dialog_layout);
                mBottomDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initMagicIndicator(View view) {
        // When the tab list is null or empty, the indicator is left without a navigator.
        if (!Lang.isEmpty(mTabsData)) {
            MagicIndicator indicator = view.findViewById(R.id.base_standings_indicator);
            CommonNavigator2 commonNavigator = new CommonNavigator2(getContext());
            commonNavigator.setAdjustMode(true, mTabsData.size());
            commonNavigator.setAdapter(new ColorTabNavigatorAdapter(getContext(), getLabels(), mViewPager));
            indicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(indicator, mViewPager);
        }
    }

    /**
     * Returns null when there are no tabs. Its only caller runs the same emptiness check first, so
     * the labels passed to the navigator adapter are never null.
     */
    private String[] getLabels() {
        String[] labels = null;
        if (!Lang.isEmpty(mTabsData)) {
            labels = new String[mTabsData.size()];
            for (int i = 0; i < mTabsData.size(); i++) {
                labels[i] = mTabsData.get(i).label;
            }
        }
        return labels;
    }

    @Override
    public void onBottomItemClick(int item, int position) {
        if (!isFragmentDetached()) {
            if (!AppUtils.isLogin(getContext()) && position != 3) {
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .withString("msg_refer", getScheme())
                        .navigation();
            } else {
                if (!mCanPublish) {
                    ToastManager.showShort(Lang.isEmpty(mPublishErrorMsg) ?
                            "没有发表权限" : this.mPublishErrorMsg);
                    if (mBottomDialog != null) {
                        mBottomDialog.dismiss();
                    }
                    return;
                }
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        Intent intent = GroupCreateCommentActivity.getIntent(getContext(), position);
                        startActivity(intent);
                        break;
                    case 3:
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                        break;
                }
                if (mBottomDialog != null) {
                    mBottomDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onRequestFragment(GroupListEntity entity) {
        if (entity != null) {
            this.mCanPublish = entity.isCan_publish();
            this.mPublishErrorMsg = entity.getPublish_errmsg();
            this.mCreateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tabs of type "topic" get a GroupAddTopicFragment built from the tab's api, and every other
     * tab gets a StrictGroupFragment built from the tab entity and its index.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        private List<GroupTabsEntity> data;

        MyAdapter(FragmentManager fm, List<GroupTabsEntity> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            return TextUtils.equals(data.get(position).type, "topic") ?
                    GroupAddTopicFragment.getInstance("topic", data.get(position).api) :
                    StrictGroupFragment.newInstance(data.get(position), position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab's type, not its label. The modulo keeps the index inside the
            // list.
            return data.get(position % data.size()).type;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return Lang.isEmpty(data) ? 0 : data.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageGenericName() {
        return "/circle";
    }

    /**
     * Only event type 3 is handled: it posts the currently shown page index as an IntHolder. Other
     * types are ignored.
     */
    public void onEvent(FavouriteChangedEvent event) {
        switch (event.type) {
            case 3:
                EventBus.getDefault().post(new IntHolder(mViewPager.getCurrentItem()));
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof StrictGroupFragment) {
            ((StrictGroupFragment) childFragment).setOnRequestFragmentListener(this);
        }
    }

    /**
     * A FlagHolder event redraws the avatar on the main thread.
     */
    public void onEventMainThread(FlagHolder event) {
        updateHead();
    }

    private void updateHead() {
        if (mMainTitleView != null) {
            // Uses the cached user's avatar only if AppUtils.isValidUser accepts the entity;
            // otherwise null is passed to getHeadUrl.
            UserEntity entity = UserDbHelper.getCachedUser(getContext());
            mMainTitleView.setHeadView(AppUtils.getHeadUrl(AppUtils.isValidUser(entity) ? entity.getAvatar() : null));
        }
    }
}
