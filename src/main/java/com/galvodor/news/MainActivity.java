/*
 * Hosts the app's bottom-tab home screen: five tab slots (news, matches, feed, video list,
 * standings) share the fragmentRoot container, and a start-side drawer holds a sliding menu
 * fragment. mFragment is the fragment now showing and index is its slot from 0 to 4. Tab changes
 * come from the bottom bar callback, from location codes via relocation and onNewIntent, from
 * router intents through dealLocation, and from EventBus events. Each tab method either posts a
 * TabSwitchEvent to the fragment already showing, or swaps fragments in one transaction: the news
 * and feed fragments are hidden and kept, and the others are removed. onCreate sets up services,
 * receivers and the drawer, and onDestroy releases them and resets shared static state.
 */
package com.galvodor.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.event.BadgeClearEvent;
import com.ralvador.event.FollowChangedEvent;
import com.ralvador.event.LeagueIdEvent;
import com.ralvador.event.MajorTeamEvent;
import com.ralvador.event.NightModeEvent;
import com.ralvador.event.UserInfoChangedEvent;
import com.ralvador.store.CachedData;
import com.ralvador.store.DataInitializer;
import com.ralvador.store.ModuleStore;
import com.ralvador.core.AppCore;
import com.ralvador.core.NotifyCenter;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.service.AppService;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.library.ui.view.MainTitleView;
import com.ralvador.match.fragment.BaseTournamentFragment;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.FollowHelper;
import com.ralvador.news.event.FeedRefreshEvent;
import com.ralvador.news.event.TabSwitchEvent;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.fragment.BaseNewsFragment;
import com.ralvador.news.fragment.NewsVideoListFragment;
import com.ralvador.news.helper.LifecycleHelper;
import com.ralvador.news.manager.RedPacketManager;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.ui.homepop.HomePopCache;
import com.ralvador.news.ui.homepop.HomePopManager;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.StatsReporter.EventTracker;
import com.ralvador.news.util.StatsReporter.ReportBuilder;
import com.ralvador.news.util.StatusBarHelper;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.NotificationSettingDialog;
import com.ralvador.usercenter.data.store.UserNotificationStore;
import com.ralvador.usercenter.model.UserNotificationModel;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.galvodor.news.helper.FeedRefresher;
import com.galvodor.news.fragment.MainFeedFragment;
import com.galvodor.news.fragment.RightSlidingMenuFragment;
import com.galvodor.news.ui.hometab.HomeTabIconManager;
import com.galvodor.news.util.AppInitializer;
import com.galvodor.tinker.CustomTinkerLike;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(value = { "v1/main/:base_type/tablist/:id", "v1/main/:base_type/sidebar", "v1/main/:base_type/index", "v1/main/:base_type/league/:id" })
@Route(path = "/app/Main")
public class MainActivity extends BaseActivity {
	// Tag that finish and onDestroy pass to HttpTools.cancelAll to drop pending requests.
	private static final String TAG_REQUEST = "MainActivity_REQUEST_TAG";
	private static final String TAG = "MainActivity";

	// Set in onCreate and used by night and day to add and remove the overlay view, so neither may
	// run before onCreate.
	public WindowManager mWindowManager;
	public View mNightView = null;

	// Location codes for relocation and openSubPage. openSubPage acts only on codes 1 to 5; any
	// other value, including 6 and 9, leaves the current tab unchanged.
	public static final int LOCATION_NEWS = 1;
	public static final int LOCATIOB_ALIVE = 2;
	public static final int LOCATION_FEED = 3;
	public static final int LOCATION_GROUP = 4;
	public static final int LOCATION_DATA = 5;
	public static final int LOCATION_MALL_HOME = 6;
	public static final int LOCATION_MALL_CENTER = 9;

	// Intent extra that onNewIntent reads through Lang.getIntExtra with default 0, a value that
	// matches no location code.
	public static final String KEY_LOCATION = "sub-page-location";
	// Set when the language changes while the news tab is not showing. The next onNewsClicked then
	// builds a fresh news fragment instead of reusing the old one.
	private boolean mLanguageChange;
	// Selected tab slot: 0 news, 1 matches, 2 feed, 3 video list, 4 standings. The same numbers
	// are used for HomeTabIconManager positions and TabSwitchEvent. It is saved under "INDEX".
	private int index;
	// Fragment now showing in fragmentRoot. After a restore it stays null if no saved fragment
	// matches the saved index.
	private BaseFragment mFragment;

	private FragmentManager fMgr;
	// Kept across tab switches because leaving the news tab only hides this fragment. The matches,
	// video and standings fragments are removed and rebuilt on every visit.
	private BaseNewsFragment mBaseNewsFragment;
	// Created on the first feed visit and then shown or hidden, never rebuilt, while this activity
	// lives.
	private MainFeedFragment mFeedFragment;
	private DrawerLayout mDrawerLayout;
	private RightSlidingMenuFragment mRightSlidingMenuFragment;
	private ScreenActionReceiver mScreenActionReceiver;
	private MainTitleView mMainTitleView;

	// Tab id from the intent "id" extra. It is handed to the news, matches and standings
	// fragments. Every switch made without an id sets it back to null.
	private String mTabId;

	// The only scene value this class assigns. currentScene is saved under "scene".
	private static final int SCENE_TRADITION = 1;
	HomeTabIconManager mTabIconManager;

	// Delegates to mTabIconManager, which exists only after dealBottomButtonsClickEvent has run in
	// onCreate.
	public boolean isBadgeShow() {
		return mTabIconManager.isBadgeShow();
	}

	public void setMainBadge(boolean isShow) {
		mTabIconManager.setBadgeShow(isShow);
	}

	// A head click opens the start drawer and logs an analytics event. Title clicks are ignored.
	private MainTitleView.OnMainTitleViewListener mOnMainTitleViewListener = new MainTitleView.OnMainTitleViewListener() {

		@Override
		public void onTitleClicked() {
		}

		@Override
		public void onHeadClicked() {

			mDrawerLayout.openDrawer(Gravity.START);
			MobclickAgent.onEvent(AppCore.getAppContext(), "enter_sidebar_click");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 更改状态栏
		StatusBarHelper.setTransparent(this);
		// When the red packet manager wants a popup, it shows the cached home popup on this
		// activity. onDestroy clears this listener so the manager drops its reference to the
		// activity.
		RedPacketManager.getInstance().load();
		RedPacketManager.getInstance().setShowAdListener(new RedPacketManager.OnShowAdListener() {
			@Override
			public void onShowPop() {
				HomePopCache.getInstance().show(MainActivity.this);
			}
		});
		// 检查新版本，结果回来后请求红包和首页弹窗广告（ServiceActionHandler.loadAdsOrRedPacket）
		AppServiceStarter.startCheckVersion(getApplicationContext(), false);
		/*
			Jzd播放器视频属性配置
			1. 是否保存播放进度
			2. 屏幕旋转方向
		 */
		JZVideoPlayer.SAVE_PROGRESS = false;
		JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Read before initFragment, which passes it to the first news fragment.
		mTabId = getIntent().getStringExtra("id");
		getSwipeBackLayout().setSwipeBackEnable(false);
		AppUtils.initAppState(getApplicationContext());
		// init wx sdk
		final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		EventBus.getDefault().register(this);
		AppService.startPushNotificationStatus(getApplicationContext());

		FrescoUtils.init(this);

		// Must come before any findViewById below. mMainTitleView must be bound before
		// initFragment, because the showTitleFor methods reached through initBottomButton use it.
		setContentView(R.layout.activity_main);

		Logger.info(TAG, ">>>>analyse<<<< onCreate main2");

		fMgr = getSupportFragmentManager();
		mMainTitleView = findViewById(R.id.main_title_view);
		mMainTitleView.setListener(mOnMainTitleViewListener);
		View backView = mMainTitleView.findViewById(R.id.lib_main_title_back_btn);
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					relocation(LOCATION_MALL_HOME);
				}
			});
		}
		// Creates mTabIconManager. This must run before initFragment, since initBottomButton calls
		// into the manager.
		dealBottomButtonsClickEvent();
		mDrawerLayout = findViewById(R.id.drawer);
		// ARGB colour: black at alpha 0x66 (102 of 255, about 40 percent), drawn over the content
		// while the drawer is open.
		mDrawerLayout.setScrimColor(0x66000000);
		initFragment(savedInstanceState);

		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		FollowHelper.setup(this, false);

		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();

		// Launch counter. It rises by one per launch up to 28 and then stops being written.
		// Example: a stored 3 shows the push prompt if notifications are off (status 0), then
		// stores 4. A stored 28 skips the whole block.
		int launchCount = PreferenceHelper.getLaunchCount();

		// 启动次数为3、9、27且未开启推送时，提示开启推送
		if (launchCount <= 27) {
			if (launchCount == 3 || launchCount == 9 || launchCount == 27) {
				if (ScreenUtils.getNotificationStatus(AppCore.getAppContext()) == 0) {
					showNotificationSettingDialog(getString(R.string.notification_setting_title_normal), getString(R.string.notification_setting_desc_normal));
				}
			}
			++launchCount;
			PreferenceHelper.setLaunchCount(launchCount);
		}
		FeedRefresher.refresh(getApplicationContext());

		// Screen on and off broadcasts go to ScreenActionReceiver. onDestroy unregisters it.
		IntentFilter screenActionFilter = new IntentFilter();
		screenActionFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mScreenActionReceiver = new ScreenActionReceiver();
		registerReceiver(mScreenActionReceiver, screenActionFilter);
		AppService.startClearShoutCutBadger(getApplicationContext());
		AppService.startInitExpressionParser(getApplicationContext());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		mRightSlidingMenuFragment = new RightSlidingMenuFragment();
		// The drawer panel takes 85 percent of the screen width, truncated to int: a 1080 px wide
		// screen gives 918 px.
		FrameLayout frame = findViewById(R.id.slide_frame);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		frame.getLayoutParams().width = (int) (0.85 * dm.widthPixels);
		// The sliding menu is placed in slide_frame, outside fragmentRoot. initFragment's restore
		// path skips RightSlidingMenuFragment so this replacement owns it.
		transaction.replace(R.id.slide_frame, mRightSlidingMenuFragment);
		transaction.commitAllowingStateLoss();

		// Only the close callback does work. It updates the title mark and clears first-use tips
		// once the user has seen the menu.
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
				PreferenceHelper.setDrawerOpened(getApplicationContext(), false);

				int count = PreferenceHelper.getUnreadCount(getApplicationContext());
				// The mark shows when any of these holds: the stored unread count is above 0,
				// AppUtils reports an unread message, or the follow count is above 0.
				showMark(count > 0 || AppUtils.hasUnreadMessage(getApplicationContext()) || PreferenceHelper.getFollowCount(getApplicationContext()) > 0 ? true : false);
				List<ModuleModel> moduleModels = ModuleStore.loadModules(MainActivity.this);
				if (moduleModels != null && !moduleModels.isEmpty()) {
					// Each module whose firstTip is not 0 gets it set to 0 in memory and its
					// stored flag set to false. The whole list is then saved again below.
					for (ModuleModel model : moduleModels) {
						if (model.firstTip != 0) {
							model.setFirstTip(0);
							ModuleStore.saveFirstTip(MainActivity.this, model.id, false);
						}
					}
				}
				// Serialises the modules and saves them, then tells listeners the menu changed. If
				// serialisation throws, neither the save nor the event happens.
				try {
					String result = JSON.toJSONString(moduleModels);
					ModuleStore.saveModules(MainActivity.this, result);
					EventBus.getDefault().post(new AppService.MenuModuleChangedEvent());
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		LifecycleHelper.start();
		AppInitializer.init();
	}



	// Cancels tagged requests, turns off the exit animation with zero transition resources, stops
	// the lifecycle helper and unsubscribes from NotifyCenter. onDestroy repeats the last step.
	@Override
	public void finish() {
		super.finish();
		HttpTools.getInstance().cancelAll(TAG_REQUEST);
		overridePendingTransition(0, 0);
		LifecycleHelper.stop();
		NotifyCenter.getInstance().unsubscribe(this);
	}

	@Override
	protected  void onDestroy() {
		Logger.debug("tester", "onDestroy");
		// Closes the red packet socket and drops the popup listener, so the singleton no longer
		// references this activity.
		RedPacketManager.getInstance().closeSocket(1000,"");
		RedPacketManager.getInstance().setShowAdListener(null);
		EventBus.getDefault().unregister(this);
		NotifyCenter.getInstance().unsubscribe(this);

		// 更新主页面状态
		CustomTinkerLike.setMainActivityState(0);
		
		// Resets static sync, tip and popup state in ApiConfig and HomePopManager, so the next
		// MainActivity instance starts from a clean state.
		ApiConfig.lastSyncTime = 0;
		ApiConfig.lastTipTime = 0;
		ApiConfig.lastShowTime = 0;
		ApiConfig.pendingItems.clear();
		ApiConfig.needRefresh = false;
		HomePopManager.isPopEnabled = false;
		HomePopManager.shownPops.clear();
		HomePopManager.currentPop = null;
		AppService.deleteLog(getApplicationContext(), false);
		// The receiver is only set in onCreate, so this guards the unregister.
		if (mScreenActionReceiver != null) {
			unregisterReceiver(mScreenActionReceiver);
		}
		HttpTools.getInstance().cancelAll(TAG_REQUEST);

		// 主页面fragment
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Detaches the menu fragment and the current tab fragment and clears their references
		// before the activity is torn down.
		if (transaction != null) {
			if (mRightSlidingMenuFragment != null) {
				transaction.detach(mRightSlidingMenuFragment);
				mRightSlidingMenuFragment = null;
			}
			if (mFragment != null) {
				transaction.detach(mFragment);
				mFragment = null;
			}
			transaction.commitAllowingStateLoss();
		}

		AppUtils.clearActivityCache(this);
		// 清除主页面的内存缓存
		CustomTinkerLike.clearMainMemoryCache();
		// 请求垃圾回收
		System.gc();
		// The base class tears down last, after all of this activity's own cleanup.
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The feed slot is saved as news: index 2 is written as 0, while index 3 is written as 3.
		// On restore, initFragment then keeps a BaseNewsFragment and removes the saved
		// MainFeedFragment.
		int savedIndex = index;
		if (savedIndex == 2) {
			savedIndex = 0;
		}
		outState.putInt("INDEX", savedIndex);
		outState.putInt("scene", currentScene);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the settings request when the result is the language-changed code. Other
		// results pass through to super alone.
		if (requestCode == SettingActivity.RESULT_CODE_SETTING_REQUEST_CODE
				&& resultCode == SettingActivity.RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE) {
			PreferenceHelper.clearUserCache(this.getApplicationContext());
			PreferenceHelper.clearTabCache(this.getApplicationContext());
			// The shared data is rebuilt when any of moduleList, categoryList or tabList is null
			// or empty.
			if(CachedData.moduleList == null || CachedData.moduleList.size() == 0 || CachedData.categoryList == null || CachedData.categoryList.size() == 0 || CachedData.tabList == null || CachedData.tabList.size() ==0){
				DataInitializer.initialize(getApplicationContext());
				AppUtils.reloadConfig(getApplicationContext());
			}
			PreferenceHelper.setModuleList(this,null);
			PreferenceHelper.resetLanguage(this);
			// On the news tab, a new news fragment replaces the current one before recreate. On
			// any other tab, mLanguageChange is set first, then the activity recreates.
			if (index == 0) {
				mBaseNewsFragment = BaseNewsFragment.newInstance(mTabId);
				mFragment = mBaseNewsFragment;
				FragmentTransaction transaction = fMgr.beginTransaction();
				transaction.replace(R.id.fragmentRoot, mFragment);
				transaction.commitAllowingStateLoss();
				mLanguageChange = false;
				recreate();
			}
			else {
				mLanguageChange = true;
				recreate();
			}
		}
	}

	// First start (null bundle): a news fragment built from mTabId goes into fragmentRoot and
	// index stays 0. Restore with saved fragments: index comes from "INDEX", and the one fragment
	// whose type matches that slot becomes mFragment and is shown. Every other fragment except the
	// sliding menu is removed. Each fragment in the manager must be a BaseFragment, or the cast
	// throws. Example: INDEX 1 keeps a BaseTournamentFragment and removes a saved
	// BaseNewsFragment. A restore with no saved fragments builds a fresh news fragment without
	// reading INDEX.
	private void initFragment(Bundle bundle) {
		if (bundle == null) {
			FragmentTransaction transaction = fMgr.beginTransaction();
			mBaseNewsFragment = BaseNewsFragment.newInstance(mTabId);
			mFragment = mBaseNewsFragment;
			initBottomButton();
			transaction.replace(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
		}
		else {
			List<Fragment> fragmentList = fMgr.getFragments();
			if (fragmentList != null && !fragmentList.isEmpty()) {
				index = bundle.getInt("INDEX");
				initBottomButton();
				FragmentTransaction transaction = fMgr.beginTransaction();
				for (Fragment fragment : fragmentList) {
					BaseFragment baseFragment = (BaseFragment) fragment;
					if (baseFragment != null) {
						if (baseFragment instanceof BaseNewsFragment && index == 0) {
							mBaseNewsFragment = (BaseNewsFragment) baseFragment;
							mFragment = mBaseNewsFragment;
						}
						else if (baseFragment instanceof BaseTournamentFragment && index == 1) {
							mFragment = baseFragment;
						}
						else if (baseFragment instanceof MainFeedFragment && index == 2) {
							mFragment = baseFragment;
							mFeedFragment = (MainFeedFragment) mFragment;
						}
						else if (baseFragment instanceof NewsVideoListFragment && index == 3) {
							mFragment = baseFragment;
						}
						else if (baseFragment instanceof BaseStandingsFragment && index == 4) {
							mFragment = baseFragment;
						}
						else if (!(baseFragment instanceof RightSlidingMenuFragment)) {
							transaction.remove(baseFragment);
						}
					}
				}
				if (mFragment != null) {
					transaction.show(mFragment);
				}
				Logger.info(TAG,"mFragment:"+mFragment);
				transaction.commitAllowingStateLoss();
			}
			else {

				FragmentTransaction transaction = fMgr.beginTransaction();
				mBaseNewsFragment = BaseNewsFragment.newInstance(mTabId);
				mFragment = mBaseNewsFragment;
				transaction.replace(R.id.fragmentRoot, mFragment);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	// Closes drawers only when the start drawer is open.
	public void closeDrawer() {
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawers();
		}
	}

	// Clears all five tab selections, then selects the tab at index and sets the title to match.
	// An index outside 0 to 4 leaves no tab selected and the title unchanged.
	private void initBottomButton() {

		mTabIconManager.updateTabSelection(0, false);
		mTabIconManager.updateTabSelection(1, false);
		mTabIconManager.updateTabSelection(2, false);
		mTabIconManager.updateTabSelection(3, false);
		mTabIconManager.updateTabSelection(4, false);
		switch (index) {
			case 0:
				mTabIconManager.updateTabSelection(0, true);
				showTitleForNews();
				break;
			case 1:
				showTitleForMatch();
				mTabIconManager.updateTabSelection(1, true);
				break;
			case 2:
				mTabIconManager.updateTabSelection(2, true);
				// The feed title takes the stored feed-tip-shown flag as its argument.
				if (PreferenceHelper.isFeedTipShown(getApplicationContext())) {
					showTitleForFeed(true);
				}
				else {
					showTitleForFeed(false);
				}
				break;
			case 3:
				showTitleForGroup();
				mTabIconManager.updateTabSelection(3, true);
				break;
			case 4:
				showTitleForData();
				mTabIconManager.updateTabSelection(4, true);
				break;
			default:
				break;
		}
	}

	// Skips when the feed is already showing, so no TabSwitchEvent is posted in that case.
	private void goToFeed() {
		if (!(mFragment instanceof MainFeedFragment)) {
			onFeedClicked();
		}
	}

	private void onNewsClicked() {
		currentScene = SCENE_TRADITION;
		onNewsClicked(false);
	}

	// There are three paths. After a language change, a fresh news fragment replaces what is in
	// the container. If news is already showing, it forwards the tab id when given and posts
	// TabSwitchEvent(0) with the refresh indicator on. Otherwise it updates the bar, hides the
	// feed fragment or removes any other fragment, and then shows the kept news fragment or adds a
	// new one. hasTabId false clears mTabId first.
	private void onNewsClicked(final boolean hasTabId) {
		currentScene = SCENE_TRADITION;
		index = 0;
		if (!hasTabId) {
			mTabId = null;
		}
		if (mLanguageChange) {
			mBaseNewsFragment = BaseNewsFragment.newInstance(mTabId);
			mFragment = mBaseNewsFragment;
			FragmentTransaction transaction = fMgr.beginTransaction();
			transaction.replace(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
			mLanguageChange = false;
		}
		else if (mFragment instanceof BaseNewsFragment) {
			if (hasTabId) {
				((BaseNewsFragment) mFragment).setPageTabId(mTabId);
			}
			EventBus.getDefault().post(new TabSwitchEvent(0));
			mTabIconManager.setRefreshing(true);
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof MainFeedFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			if (mBaseNewsFragment == null) {
				mBaseNewsFragment = BaseNewsFragment.newInstance(mTabId);
				mFragment = mBaseNewsFragment;
				transaction.add(R.id.fragmentRoot, mFragment);
			}
			else {
				if (hasTabId) {
					mBaseNewsFragment.setPageTabId(mTabId);
				}
				mFragment = mBaseNewsFragment;
				transaction.show(mFragment);
			}
			EventTracker.track(ReportBuilder.create(getMyself()).begin().setPage("tab_main").setRef(null).setIndex(0).setExtra(null));
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_1");
		}
	}

	private void onGameClicked() {
		currentScene = SCENE_TRADITION;
		onGameClicked(false);
	}

	// A new BaseTournamentFragment is built on every switch into this tab, from mTabId. News and
	// feed fragments are hidden so they can be shown again later; other fragments are removed.
	private void onGameClicked(final boolean hasTabId) {
		currentScene = SCENE_TRADITION;
		index = 1;
		if (!hasTabId) {
			mTabId = null;
		}
		if (mFragment instanceof BaseTournamentFragment) {
			if (hasTabId) {
				((BaseTournamentFragment) mFragment).setPageTabId(mTabId);
			}
			EventBus.getDefault().post(new TabSwitchEvent(1));
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof BaseNewsFragment || mFragment instanceof MainFeedFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			mFragment = BaseTournamentFragment.newInstance(mTabId);
			EventTracker.track(ReportBuilder.create(getMyself()).begin().setPage("tab_live").setRef(null).setIndex(1).setExtra(null));
			transaction.add(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_2");
		}
	}

	// Entry used by LeagueIdEvent. It builds the matches fragment from a league id and leaves
	// mTabId and currentScene untouched. If matches is already showing, it only posts
	// TabSwitchEvent(1) and the league id goes nowhere.
	private void onGameClicked(long leagueId) {
		index = 1;
		if (mFragment instanceof BaseTournamentFragment) {
			EventBus.getDefault().post(new TabSwitchEvent(1));
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof BaseNewsFragment || mFragment instanceof MainFeedFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			mFragment = BaseTournamentFragment.newInstance(leagueId);
			transaction.add(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_2");
		}
	}

	// The feed fragment is created once, from the stored feed tab id, and shown on later visits.
	// Only a news fragment is hidden when leaving for the feed; any other current fragment is
	// removed.
	private void onFeedClicked() {
		currentScene = SCENE_TRADITION;
		index = 2;
		if (mFragment instanceof MainFeedFragment) {
			EventBus.getDefault().post(new TabSwitchEvent(2));
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof BaseNewsFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			if (mFeedFragment == null) {
				mFeedFragment = MainFeedFragment.newInstance(PreferenceHelper.getFeedTabId(AppCore.getAppContext()));
				mFragment = mFeedFragment;
				transaction.add(R.id.fragmentRoot, mFeedFragment);
			}
			else {
				mFragment = mFeedFragment;
				transaction.show(mFeedFragment);
			}
			EventTracker.track(ReportBuilder.create(getMyself()).begin().setPage("tab_fav").setRef(null).setIndex(2).setExtra(null));
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(getApplication(), "feed_fragment");
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_3");
		}
	}

	// Builds a new video list fragment on every switch into this tab, then tags it with the fixed
	// tab arguments below.
	private void onThreadClicked() {
		currentScene = SCENE_TRADITION;
		index = 3;
		if (mFragment instanceof NewsVideoListFragment) {
			EventBus.getDefault().post(new TabSwitchEvent(3));
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof BaseNewsFragment || mFragment instanceof MainFeedFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			mFragment = new NewsVideoListFragment();
			// The tab's list is tab 100043 (the one NewsVideoListFragment requests), handed on as
			// NewsFragment's b_api arguments: without a model its onCreate fails.
			Bundle videoTab = new Bundle();
			videoTab.putString("b_api", "/app/tabs/android/100043.json");
			videoTab.putString("b_label", getString(R.string.tabbtn_video));
			videoTab.putInt("b_id", 100043);
			mFragment.setArguments(videoTab);
			EventTracker.track(ReportBuilder.create(getMyself()).begin().setPage("tab_circle").setRef(null).setIndex(3).setExtra(null));
			transaction.add(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_4");
		}
	}

	private void onDataClicked() {
		currentScene = SCENE_TRADITION;

		onDataClicked(false);

	}

	// Same flow as the matches tab, with a new BaseStandingsFragment built from mTabId.
	private void onDataClicked(final boolean hasTabId) {
		currentScene = SCENE_TRADITION;
		index = 4;
		if (!hasTabId) {
			mTabId = null;
		}
		if (mFragment instanceof BaseStandingsFragment) {
			if (hasTabId) {
				((BaseStandingsFragment) mFragment).setPageTabId(mTabId);
			}
			EventBus.getDefault().post(new TabSwitchEvent(4));
		}
		else {
			initBottomButton();
			FragmentTransaction transaction = fMgr.beginTransaction();
			if (mFragment instanceof BaseNewsFragment || mFragment instanceof MainFeedFragment) {
				transaction.hide(mFragment);
			}
			else if (mFragment != null) {
				transaction.remove(mFragment);
			}
			mFragment = BaseStandingsFragment.newInstance(mTabId);
			EventTracker.track(ReportBuilder.create(getMyself()).begin().setPage("tab_data").setRef(null).setIndex(4).setExtra(null));
			transaction.add(R.id.fragmentRoot, mFragment);
			transaction.commitAllowingStateLoss();
			MobclickAgent.onEvent(AppCore.getAppContext(), "bottom_tab_show_5");
		}
	}

	// Creates the tab icon manager and routes bar taps by position. Tabs 1 to 4 also hide the
	// badge. Any tab other than 0 asks HomePopManager for a popup.
	private void dealBottomButtonsClickEvent() {
		mTabIconManager = new HomeTabIconManager();
		mTabIconManager.bind(this, (ViewGroup) findViewById(R.id.ll_bottom), new HomeTabIconManager.OnTabClickCallback() {
			@Override
			public void onTabClick(int index) {
				if (index == 0) {
					onNewsClicked();
				}
				else if (index == 1) {
					onGameClicked();
					mTabIconManager.setBadgeShow(false);
				}
				else if (index == 2) {
					onFeedClicked();
					mTabIconManager.setBadgeShow(false);
				}
				else if (index == 3) {
					onThreadClicked();
					mTabIconManager.setBadgeShow(false);
				}
				else if (index == 4) {
					onDataClicked();
					mTabIconManager.setBadgeShow(false);
				}
				if (index != 0) {
					HomePopManager.getInstance().trigger("from Main-bottom-tab-change");
				}
			}
		});
	}

	// Back closes an open drawer first, then lets the video player take the press (for example to
	// leave full screen). Otherwise a second press within 1500 ms finishes. Example: a press at t
	// toasts and stores t; a press at t+1000 finishes; a press at t+2000 toasts again. exitTime
	// starts at 0, so the first press always toasts.
	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			closeDrawer();
		}
		else if (!JZVideoPlayer.backPress()) {
			if ((System.currentTimeMillis() - exitTime) > 1500L) {
				ToastUtils.show(getApplicationContext(), getString(R.string.exit_message));
				exitTime = System.currentTimeMillis();
			}
			else {
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private long exitTime = 0l;

	@Override
	protected void onResume() {
		super.onResume();
		HomePopManager.getInstance().resume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		JZVideoPlayer.goOnPlayOnResume();
		/*
			侧边栏弹出逻辑
		 */
		if (mDrawerLayout != null && ApiConfig.AppConfig.openDrawerOnResume) {
			ApiConfig.AppConfig.openDrawerOnResume = false;
			mDrawerLayout.openDrawer(Gravity.START);
		}
		// 更新主页面状态
		CustomTinkerLike.setMainActivityState(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);

		// Gives HomePopManager a chance to act each time the home screen pauses.
		HomePopManager.getInstance().trigger("Main-onPause");

		// 更新主页面状态
		CustomTinkerLike.setMainActivityState(2);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Starts this activity with the go_order and defaultPagePosition extras set from the
	// arguments.
	public static void openOrderList(Context context, int position) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("go_order", true);
		intent.putExtra("defaultPagePosition", position);
		context.startActivity(intent);
	}

	/**
	 * 重新定位。
	 *
	 * @param location see KEY_LOCATION
	 */
	public void relocation(int location) {
		openSubPage(location);
	}

	// Maps codes 1 to 5 to the parameterless tab methods, so each of these switches clears mTabId.
	private void openSubPage(int location) {
		if (location == LOCATION_NEWS) {
			onNewsClicked();
		}
		else if (location == LOCATIOB_ALIVE) {
			onGameClicked();
		}
		else if (location == LOCATION_FEED) {
			onFeedClicked();
		}
		else if (location == LOCATION_GROUP) {
			onThreadClicked();
		}
		else if (location == LOCATION_DATA) {
			onDataClicked();
		}
	}

	private int currentScene = SCENE_TRADITION;

	// setIntent makes getIntent return this intent. Priority goes: the comment-to-feed flag first,
	// then a KEY_LOCATION code, then router data handled by dealLocation.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("TAG","===========&&& NEWS onNewIntent");
		setIntent(intent);
		if (getIntent().getBooleanExtra("flag_from_comment_to_feed", false)) {
			goToFeed();
		}
		else if (getIntent().hasExtra(KEY_LOCATION)) {
			openSubPage(Lang.getIntExtra(getIntent(), KEY_LOCATION, 0));
		}
		else if (intent.hasExtra(KEY_LOCATION)) {
			openSubPage(Lang.getIntExtra(intent, KEY_LOCATION, 0));
		}
		else {
			dealLocation(intent);
		}
	}

	// Router entry. mTabId is overwritten from the "id" extra even when there is no base_type. The
	// base_type picks the tab: "living" for matches, "group" for video, "data" for standings,
	// "home" for news. For "home", a raw URL containing "sidebar" opens the drawer instead.
	// Example: v1/main/home/sidebar opens the drawer and leaves it open. Any other route closes an
	// open drawer. Unknown base_type values only close the drawer.
	private void dealLocation(Intent intent) {
		boolean needCloseDrawer = true;
		if (intent != null) {
			mTabId = intent.getStringExtra("id");
			if (intent.hasExtra("base_type")) {
				String base_type = intent.getStringExtra("base_type");
				if ("living".equals(base_type)) {
					onGameClicked(true);
				}
				else if ("group".equals(base_type)) {
					onThreadClicked();
				}
				else if ("data".equals(base_type)) {
					onDataClicked(true);
				}
				else if ("home".equals(base_type)) {
					mScheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);
					if (mScheme != null && mScheme.contains("sidebar")) {
						mDrawerLayout.openDrawer(Gravity.START);
						needCloseDrawer = false;
					}
					else {
						onNewsClicked(true);
					}
				}
			}
			if (mDrawerLayout.isDrawerOpen(Gravity.START) && needCloseDrawer) {
				closeDrawer();
			}
		}
	}

	@Override
	public void night() {
		// Full-screen overlay that takes no focus and no touches, so input passes to the content
		// beneath. It sits at the bottom with a 10 px offset.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		params.y = 10;
		if (mNightView == null) {
			mNightView = new TextView(this);
			// Black at alpha 0x80 (128 of 255, about half), which dims the content.
			mNightView.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
		}
		AppUtils.setStatusBarColor(this, R.color.night_status_bar_background);
		try {
			// The parent check stops the same view from being added twice when night mode is
			// requested again.
			if (mNightView.getParent() == null) {
				mWindowManager.addView(mNightView, params);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void day() {
		// The overlay view is only removed, not cleared, so a later night call can reuse it.
		// Removing a view that is not attached throws, and the catch absorbs that.
		try {
			if (mNightView != null) {
				mWindowManager.removeView(mNightView);
				AppUtils.setStatusBarColor(this, R.color.transparent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMark(boolean showMark) {
		mMainTitleView.showMark(showMark);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the start drawer. The event still reaches super, so the return
		// value comes from the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			else {
				mDrawerLayout.closeDrawers();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private class ScreenActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On screen on, the feed is refreshed only if ScreenUtils allows it, the device runs
			// Lollipop or later, and the user's notification model is absent or has notices
			// enabled.
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (ScreenUtils.isScreenOnAllowed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					UserNotificationModel m = UserNotificationStore.getModel();
					if (m == null || m.isNotice()) {
						FeedRefresher.refresh(context.getApplicationContext());
					}
				}
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// free fresco's memory cache
				Fresco.getImagePipeline().clearMemoryCaches();
			}
		}
	}

	@Override
	public boolean isFlingEnable() {
		return false;
	}

	// Rebuilds the favourite tab icon when the major team changes.
	@SuppressWarnings("unused")
	public void onEventMainThread(final MajorTeamEvent event) {
		mTabIconManager.bindFavouriteTab(this);
	}

	// Changes the feed edit view only while the feed tab is showing. The follow flag picks whether
	// it is shown or hidden.
	public void onEventMainThread(FollowChangedEvent event) {
		Logger.info(TAG,"onEventMainThread FollowFlagEvent flag = " + event.isFollow+", of MainFeedFragment "+(mFragment instanceof MainFeedFragment));
		if(event.isFollow && mFragment instanceof MainFeedFragment){
			mMainTitleView.showFeedEditView(true);
		}else if(mFragment instanceof MainFeedFragment){
			mMainTitleView.showFeedEditView(false);
		}

	}

	public void showFeedEditView(boolean show){
		if(mMainTitleView != null){
			mMainTitleView.showFeedEditView(show);
		}
	}

	public void setFeedEditText(String text){
		if(mMainTitleView != null){
			mMainTitleView.setFeedEditText(text);
		}
	}

	// Jumps to the matches tab for the given league only from the news tab, and only when the
	// league id is not 0.
	public void onEventMainThread(LeagueIdEvent event) {
		if (this.index == 0 && event.leagueId != 0) {
			onGameClicked(event.leagueId);
		}
	}

	// Shows the user's avatar when logged in; otherwise builds the avatar from null.
	public void onEventMainThread(UserInfoChangedEvent event) {
		if (this.mMainTitleView != null) {
			UserEntity user = LoginStateHelper.getUser(this);
			this.mMainTitleView.setHeadView(AppUtils.buildAvatar(AppUtils.isLoggedIn(user) ? user.getAvatar() : null));
		}
	}

	// isDayMode 0 means day. Any other value switches to the night overlay.
	public void onEventMainThread(NightModeEvent event) {
		if (event.isDayMode == 0) {
			day();
		}
		else {
			night();
		}
	}

	public void onEventMainThread(NotificationSettingEvent event) {
		showNotificationSettingDialog(event.title, event.message);
	}

	@SuppressWarnings("unused")
	public void onEvent(FeedRefreshEvent event) {
	}

	// Clears the bottom badge only when it is currently shown.
	public void onEvent(final BadgeClearEvent ev) {
		if (isBadgeShow()) {
			setMainBadge(false);
		}
	}

	private void showNotificationSettingDialog(String title, String message) {
		NotificationSettingDialog dialog = new NotificationSettingDialog(this, title, message);
		dialog.show();
	}

	// All five title setups share the same left, right-extra, divider and left-extra settings and
	// differ only in the middle call that sets the heading.
	public void showTitleForNews() {
		mMainTitleView.showLeft(true);
		mMainTitleView.showNews(getString(R.string.app_name));
		mMainTitleView.hideRightExtraView(1);
		mMainTitleView.showDivider(true);
		mMainTitleView.showLeftExtra1(false);
	}

	public void showTitleForMatch() {
		mMainTitleView.showLeft(true);
		mMainTitleView.showMatch(getString(R.string.tab_match));
		mMainTitleView.hideRightExtraView(1);
		mMainTitleView.showDivider(true);
		mMainTitleView.showLeftExtra1(false);
	}

	public void showTitleForFeed(boolean isFeedTip) {
		mMainTitleView.showLeft(true);
		mMainTitleView.showFeed(isFeedTip);
		mMainTitleView.hideRightExtraView(1);
		mMainTitleView.showDivider(true);
		mMainTitleView.showLeftExtra1(false);
	}

	public void showTitleForGroup() {
		mMainTitleView.showLeft(true);
		mMainTitleView.showGroup(getString(R.string.tabbtn_video));
		mMainTitleView.hideRightExtraView(1);
		mMainTitleView.showDivider(true);
		mMainTitleView.showLeftExtra1(false);

	}

	public void showTitleForData() {
		mMainTitleView.showLeft(true);
		mMainTitleView.showData(getString(R.string.title_football_top));
		mMainTitleView.hideRightExtraView(1);
		mMainTitleView.showDivider(true);
		mMainTitleView.showLeftExtra1(false);
	}

	@Override
	public String getPageGenericName() {
		// Page name returned to the base activity for this screen.
		return "/main";
	}

	// Payload posted to ask this activity for the notification-permission dialog. Its title and
	// message go straight into NotificationSettingDialog.
	public static class NotificationSettingEvent {

		public String title;
		public String message;
	}
}
