/*
 * Builds the settings screen: reads local preferences and the stored notification models to set
 * each switch, then writes user changes back to preferences or to the server. Push and region
 * toggles send a request with the checkbox's new state; on failure the checkbox is flipped back
 * and a toast is shown. Other paths cover text size, night mode, version check, cache cleaning
 * (ended by an EventBus event), sharing, logout, and a language change that recreates the
 * activity. A hidden API line switcher with traffic stats appears after repeated taps on the
 * title.
 */
package com.galvodor.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.CleanCacheEvent;
import com.ralvador.core.UserCenter;
import com.ralvador.core.service.AppService;
import com.ralvador.core.social.ShareManager;
import com.ralvador.core.social.callback.ShareCallback;
import com.ralvador.core.social.model.ShareInfo;
import com.ralvador.core.social.utils.SocialUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.FollowHelper;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.data.store.UserNotificationStore;
import com.ralvador.usercenter.model.UserNotificationModel;
import com.ralvador.usercenter.ui.prompt.RecommendDialog;
import com.google.gson.Gson;
import com.galvodor.news.router.ActivityJumper;
import com.galvodor.news.util.ApiLineSwitcher;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles row taps through its own onClick. Most toggles use anonymous listeners wired in
 * initView, which runs once from onCreate.
 */
public class SettingActivity extends BaseDqdActivity implements View.OnClickListener {

    public static int RESULT_CODE_SETTING_REQUEST_CODE = 0x2001;
    /**
     * Sent from finish() as the result code when a language change happened while this screen was
     * open.
     */
    public static int RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE = 0x2002;

    /**
     * Built lazily by initPopWindow on the first tap of the line row, then reused for later taps.
     */
    private PopupWindow popupWindows;
    private TextView mLineText;
    private View changLine;
    private View trafficLayout;
    private TextView trafficTextView;
    /**
     * Holds the radio group inside the popup, not the text-size group; initView declares a local
     * variable of the same name that shadows it.
     */
    private RadioGroup radio_group;
    /**
     * Its text becomes the API base URL when the user-defined option is confirmed in the popup.
     */
    private EditText user_line;
    private SharedPreferences prefs;
    private CheckBox systemPushCheckbox;
    private CheckBox atCheckbox;
    private CheckBox replyCheckbox;
    private CheckBox countryInside;
    private CheckBox countryOutside;
    private CheckBox nightDisturbCheckbox;
    /**
     * Progress dialog shown while the cache is cleaned; onEventMainThread cancels it when the
     * CleanCacheEvent arrives.
     */
    private Dialog dialog;

    /**
     * When true in onResume and the user is logged in, it is reset and the login web page is
     * opened, so that happens once per set.
     */
    private boolean mIsFromLoginPage = false;
    /**
     * Kept across recreate() through onSaveInstanceState and the bundle read in onCreate, so
     * finish() still reports the change after the activity is rebuilt.
     */
    private boolean mIsLanguageChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        // prefs must be assigned before initView, which reads the "msg" flag from it.
        prefs = PreferenceHelper.getPreferences(getApplicationContext());
        initView();
        // Read after initView; initView does not use this flag, so the order does not matter here.
        if (savedInstanceState != null) {
            mIsLanguageChanged = savedInstanceState.getBoolean("is_language_changed", false);
        }
    }

    /**
     * Binds every view, sets each control's starting state from stored values, and attaches
     * listeners. Several switches get their listener after setChecked, so the starting state does
     * not write itself back.
     */
    private void initView() {
        RelativeLayout huawei_push_setting_layout = findViewById(R.id.huawei_push_setting_layout);

        LinearLayout common_push_setting_layout = findViewById(R.id.common_push_setting_layout);

        LinearLayout ll_login_web = findViewById(R.id.ll_login_web);
        LinearLayout ll_about = findViewById(R.id.ll_about);
        LinearLayout ll_evaluate = findViewById(R.id.ll_evaluate);
        LinearLayout ll_recommend = findViewById(R.id.ll_recommend);
        LinearLayout ll_language = findViewById(R.id.ll_language);
        ll_language.setVisibility(View.GONE);
        Button bt_logout = findViewById(R.id.bt_logout);

        // With no stored about URL the about row is hidden.
        if (TextUtils.isEmpty(PreferenceHelper.getAboutUrl(context))) {
            ll_about.setVisibility(View.GONE);
        }

        ll_login_web.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_evaluate.setOnClickListener(this);
        ll_recommend.setOnClickListener(this);
        ll_language.setOnClickListener(this);
        bt_logout.setOnClickListener(this);

        CheckBox wifi_change = findViewById(R.id.wifi_change);
        boolean isWifiChecked = PreferenceHelper.getWifiSetting(this);
        // setChecked runs before the listener is attached, so loading the stored value does not
        // call setWifiSetting again.
        wifi_change.setChecked(isWifiChecked);
        wifi_change.setOnCheckedChangeListener(new WifiChangeCheckListener());
        changLine = findViewById(R.id.chang_line);
        trafficLayout = findViewById(R.id.traffic_layout);
        trafficTextView = findViewById(R.id.traffic_text);
        // Both rows stay hidden until the title has been tapped five times in onResume.
        changLine.setVisibility(View.GONE);
        trafficLayout.setVisibility(View.GONE);


        mLineText = findViewById(R.id.line_text);
        // Shows the current API and data base URLs on two lines, joined by the newline string
        // resource.
        mLineText.setText(ApiConfig.ApiUrls.apiUrl + getString(R.string.newline) + ApiConfig.ApiUrls.dataUrl);

        CheckBox msg_change = findViewById(R.id.msg_change);
        msg_change.setChecked(prefs.getBoolean("msg", true));
        msg_change.setOnCheckedChangeListener(new MsgChangeCheckListener());

        PackageManager manager = context.getPackageManager();
        String packName = context.getPackageName();
        String version = "";
        int versionCode = 0;
        // If the package lookup fails, version stays empty and versionCode stays 0, so the badge
        // check below compares 0 against the stored newest code.
        try {
            PackageInfo info = manager.getPackageInfo(packName, 0);
            version = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView version_tv = findViewById(R.id.version);
        version_tv.setText(getString(R.string.version, version));

        CheckBox night_change = findViewById(R.id.night_change);
        if (!PreferenceHelper.isNightMode(this)) {
            night_change.setChecked(false);
        } else {
            night_change.setChecked(true);
        }
        night_change.setOnCheckedChangeListener(new NightChangeCheckListener());

        ImageView update_pic = findViewById(R.id.version_new);
        LinearLayout version_up = findViewById(R.id.version_up);
        // Example: installed code 120 and stored newest 121 shows the new-version badge. A missing
        // key defaults to 0, so the badge stays hidden.
        if (versionCode >= PreferenceHelper.getPreferences(getApplicationContext()).getInt("newest_version_code", 0)) {
            update_pic.setVisibility(View.GONE);
        } else {
            update_pic.setVisibility(View.VISIBLE);
        }
        version_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes the stored check timestamp before FollowHelper.checkVersion is called
                // with true.
                PreferenceHelper.getPreferences(getApplicationContext()).edit().putLong("check_version_timestamp", 0).apply();
                FollowHelper.checkVersion(SettingActivity.this, true);
            }
        });
        // This local group is the text-size selector and shadows the radio_group field used by the
        // popup.
        RadioGroup radio_group = findViewById(R.id.radio_group);
        // 大、中、小三个按钮的 id 就是下面 check() 和监听里用的序号 0、1、2
        for (int i = 0; i < radio_group.getChildCount(); i++) {
            radio_group.getChildAt(i).setId(i);
        }
        // The listener is attached before check(), so the initial check writes the same size back.
        // Example: stored 115, check(1), the listener maps 1 to 115 and saves 115. A stored size
        // other than 75, 115 or 150 leaves nothing checked and writes nothing.
        radio_group.setOnCheckedChangeListener(onCheckedChangeListener);
        int textSize = PreferenceHelper.getTextSize(this);
        switch (textSize) {
            case 75:
                radio_group.check(2);
                break;
            case 115:
                radio_group.check(1);
                break;
            case 150:
                radio_group.check(0);
                break;
            default:
                break;
        }

        // Registered here and unregistered in onDestroy; this enables onEventMainThread to receive
        // CleanCacheEvent.
        EventBus.getDefault().register(this);

        //推送选项
        systemPushCheckbox = (CheckBox) findViewById(R.id.system_push);
        atCheckbox = findViewById(R.id.at_me_checkbox);
        countryInside = findViewById(R.id.country_inside_checkbox);
        countryOutside = findViewById(R.id.country_outside_checkbox);
        replyCheckbox = findViewById(R.id.replyme_checkbox);
        nightDisturbCheckbox = findViewById(R.id.night_disturb);
        final TextView detailTextView = findViewById(R.id.push_detail);

        // Missing stored models are replaced with fresh instances, so the isX() reads below need
        // no null checks.
        UserNotificationModel notificationModel = UserNotificationStore.getNotification();
        UserNotificationModel chinaModel = UserNotificationStore.getCountryNotification();
        if (notificationModel == null) {
            notificationModel = new UserNotificationModel();
        }
        if (chinaModel == null) {
            chinaModel = new UserNotificationModel();
        }
        // The checked-change listener only shows or hides the do-not-disturb row. The click
        // listener sends the request. A programmatic setChecked, including the rollback after a
        // failed request, fires the first but not the second, so it never sends a new request.
        countryInside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (findViewById(R.id.night_disturb_layout).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.night_disturb_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!isChecked && !replyCheckbox.isChecked()) {
                        if (findViewById(R.id.night_disturb_layout).getVisibility() != View.GONE) {
                            findViewById(R.id.night_disturb_layout).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        countryInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a CompoundButton toggles it before onClick runs, so isChecked() here
                // is the new state being requested.
                requestGetCountryNotification(countryInside, "china", countryInside.isChecked());
            }
        });
        // Set after both listeners are attached, so the stored value also sets the do-not-disturb
        // row's visibility.
        countryInside.setChecked(chinaModel.isChina());
        countryOutside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (findViewById(R.id.night_disturb_layout).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.night_disturb_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!isChecked && !replyCheckbox.isChecked()) {
                        if (findViewById(R.id.night_disturb_layout).getVisibility() != View.GONE) {
                            findViewById(R.id.night_disturb_layout).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        countryOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetCountryNotification(countryOutside, "international", countryOutside.isChecked());
            }
        });
        countryOutside.setChecked(chinaModel.isInternational());


        // On the two device makers ScreenUtils checks for, the in-app push switch is replaced by a
        // message and a button that opens the system notification settings.
        if (ScreenUtils.isHuawei() || ScreenUtils.isMeizu()) {
            huawei_push_setting_layout.setVisibility(View.VISIBLE);
            common_push_setting_layout.setVisibility(View.GONE);

            TextView tvMsg = findViewById(R.id.phone_push_setting_not_avaiable);
            if (ScreenUtils.isMeizu()) {
                tvMsg.setText(getString(R.string.phone_push_setting_not_avaiable_msg, getString(R.string.meizu)));
            } else {
                tvMsg.setText(getString(R.string.phone_push_setting_not_avaiable_msg, getString(R.string.huawei)));
            }

            findViewById(R.id.huawei_go_to_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //进入到通知设置页
                    try {

                        // From API 26 the public notification-settings action with the package
                        // extra is used. API 21 to 25 use the same action string with package and
                        // uid extras. Older versions open the app details page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            startActivity(i);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("app_package", getActivity().getPackageName());
                            localIntent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                            startActivity(localIntent);
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(localIntent);
                        }
                    } catch (Exception e) {
                        //直接进入到设置
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                }
            });

            detailTextView.setText(R.string.open_notification_receive_msg);
        } else {
            // Shows the push sub-options only while system push is on. The do-not-disturb row
            // follows it only when mention or reply is on.
            systemPushCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    findViewById(R.id.system_push_layout).setVisibility(systemPushCheckbox.isChecked() ? View.VISIBLE : View.GONE);
                    if (atCheckbox.isChecked() || replyCheckbox.isChecked()) {
                        findViewById(R.id.night_disturb_layout).setVisibility(systemPushCheckbox.isChecked() ? View.VISIBLE : View.GONE);
                    }
                }
            });
            systemPushCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetNotification(systemPushCheckbox, "notice", systemPushCheckbox.isChecked());
                }
            });
            // Set after both listeners, so the stored value drives the sub-option layout without
            // sending a request.
            systemPushCheckbox.setChecked(notificationModel.isNotice());
        }


        // With no logged-in user, the mention, reply and do-not-disturb switches are disabled and
        // get no listeners, so they never send requests.
        if (LoginStateHelper.getCurrentUser(getApplicationContext()) == null) {
            findViewById(R.id.at_me_text).setEnabled(false);
            findViewById(R.id.reply_me_text).setEnabled(false);
            findViewById(R.id.night_disturb_title).setEnabled(false);
            atCheckbox.setEnabled(false);
            replyCheckbox.setEnabled(false);
            nightDisturbCheckbox.setEnabled(false);
            detailTextView.setEnabled(false);
            detailTextView.setText(getString(R.string.setting_receive_some_message_after_login));
        } else {
            // The do-not-disturb row is shown while either mention or reply is on, and hidden only
            // when both are off.
            atCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (findViewById(R.id.night_disturb_layout).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.night_disturb_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!isChecked && !replyCheckbox.isChecked()) {
                            if (findViewById(R.id.night_disturb_layout).getVisibility() != View.GONE) {
                                findViewById(R.id.night_disturb_layout).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            atCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetNotification(atCheckbox, "mention", atCheckbox.isChecked());
                }
            });
            atCheckbox.setChecked(notificationModel.isMention());
            replyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (findViewById(R.id.night_disturb_layout).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.night_disturb_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!isChecked && !atCheckbox.isChecked()) {
                            if (findViewById(R.id.night_disturb_layout).getVisibility() != View.GONE) {
                                findViewById(R.id.night_disturb_layout).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            replyCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetNotification(replyCheckbox, "reply", replyCheckbox.isChecked());
                }
            });
            replyCheckbox.setChecked(notificationModel.isReply());
            nightDisturbCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling do-not-disturb only refreshes the system push sub-layout from the
                    // system push checkbox. The change itself goes to the server in the click
                    // listener below.
                    findViewById(R.id.system_push_layout).setVisibility(systemPushCheckbox.isChecked() ? View.VISIBLE : View.GONE);
                }
            });
            nightDisturbCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSetNotification(nightDisturbCheckbox, "silent", nightDisturbCheckbox.isChecked());
                }
            });
            nightDisturbCheckbox.setChecked(notificationModel.isSilent());
        }

        // Records the positions of the first two pointers when a second finger goes down. It
        // returns false, so the touch is not consumed and the views still receive it.
        findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        x0 = event.getX(0);
                        y0 = event.getY(0);
                        x1 = event.getX(1);
                        y1 = event.getY(1);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        if (event.getPointerCount() == 2) {
                            if (event.getY(1) - y1 > 300) {
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Pointer coordinates captured by the parent view's touch listener.
     */
    float x0;
    float y0;
    float x1;
    float y1;

    class WifiChangeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the checkbox state into the Wi-Fi preference.
            if (isChecked)
                PreferenceHelper.setWifiSetting(SettingActivity.this, true);
            else
                PreferenceHelper.setWifiSetting(SettingActivity.this, false);
        }
    }

    /**
     * Stores the checkbox state under "msg", the same key initView reads to set the box.
     */
    class MsgChangeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences preferences = PreferenceHelper.getPreferences(getApplicationContext());
            if (isChecked) {
                preferences.edit().putBoolean("msg", true).apply();
            } else {
                preferences.edit().putBoolean("msg", false).apply();
            }
        }
    }

    class NightChangeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Besides saving the mode, sets ApiConfig.AppConfig.channelId to 2 for night and 1 for
            // day, then calls the inherited night() or day().
            if (isChecked) {
                PreferenceHelper.setNightMode(SettingActivity.this, true);
                ApiConfig.AppConfig.channelId = 2;
                night();
            } else {
                PreferenceHelper.setNightMode(SettingActivity.this, false);
                ApiConfig.AppConfig.channelId = 1;
                day();
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int textSize;
            // Maps the index-based ids set in initView back to sizes: 0 gives 150, 2 gives 75, and
            // anything else gives 115.
            if (checkedId == 0) {
                textSize = 150;
            } else if (checkedId == 2) {
                textSize = 75;
            } else {
                textSize = 115;
            }
            PreferenceHelper.setTextSize(getApplicationContext(), textSize);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(R.string.setting));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // A new listener is set on each resume, so titleClickCount starts again at 0 every time
        // the screen returns to the foreground.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.OnTitleViewListener() {
            int titleClickCount;

            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onTitleClicked() {
                ++titleClickCount;
                // the fifth tap on the title reveals the line switch and traffic stats
                if (titleClickCount == 5) {
                    changLine.setVisibility(View.VISIBLE);
                    trafficLayout.setVisibility(View.VISIBLE);
                    changLine.setOnClickListener(SettingActivity.this);
                    try {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
                        // Shows this app's received and sent bytes since boot in KB using integer
                        // division. Example: 5000 bytes shows 4 KB, and an unsupported -1 shows 0.
                        trafficTextView.setText("↓" + TrafficStats.getUidRxBytes(applicationInfo.uid) / 1024 + " KB" + "\n" + "↑" + TrafficStats.getUidTxBytes(applicationInfo.uid) / 1024 + " KB");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        // Only acts once the user is logged in; otherwise the flag stays set for the next resume.
        if (mIsFromLoginPage) {
            if (AppUtils.isLogin(getApplicationContext())) {
                mIsFromLoginPage = false;
                AppUtils.openLoginWeb(this);
            }
        }
    }

    /**
     * Handles only the clean_cache id. Cleaning starts first, then a progress dialog is shown
     * until onEventMainThread cancels it.
     */
    public void run(View v) {
        switch (v.getId()) {
            case R.id.clean_cache:
                FollowHelper.cleanCache(SettingActivity.this);
                dialog = new ProgressDialog(SettingActivity.this);
                dialog.show();
                break;
        }
    }

    /**
     * Inflates the line-switch layout as a full-screen popup. Focusable plus outside-touchable
     * with a background drawable lets taps outside or the back key dismiss it.
     */
    public void initPopWindow() {
        final View layout = getLayoutInflater().inflate(R.layout.change_line,
                null);
        popupWindows = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);

        popupWindows.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_transparent));

        // Stored in the field so the confirm handler reads the popup's group, not the text-size
        // group.
        radio_group = layout.findViewById(R.id.radio_group);
        RadioButton apiRadio = layout.findViewById(R.id.api);
        apiRadio.setText("线上环境" + "\n"
                + "https://api.sports.example" + "\n"
                + "https://data.sports.example" + "\n"
                + "im-auth.sports.example" + " " + "\n"
                + "https://upload.sports.example");
        RadioButton testRadio = layout.findViewById(R.id.test1);
        testRadio.setText("测试环境" + "\n"
                + "http://test-api.sports.example" + "\n"
                + "http://test-data.sports.example" + "\n"
                + "test-im-auth.sports.example" + " " + "\n"
                + "http://test-upload.sports.example");
        RadioButton betaRadio = layout.findViewById(R.id.beta);
        betaRadio.setText("beta环境" + "\n"
                + "http://test-api.sports.example" + "\n"
                + "http://test-data.sports.example" + "\n"
                + "test-im-auth.sports.example" + " " + "\n"
                + "http://test-upload.sports.example");
        user_line = layout.findViewById(R.id.user_line);
        Button comfirm_btn = layout.findViewById(R.id.comfirm);
        comfirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked id picks which ApiLineSwitcher preset applies. With nothing checked
                // (-1), no preset changes, but the label is refreshed and the popup still closes.
                int id = radio_group.getCheckedRadioButtonId();
                if (id == R.id.api) {
                    ApiLineSwitcher.useOnline();
                } else if (id == R.id.beta) {
                    ApiLineSwitcher.useBeta();
                } else if (id == R.id.test1) {
                    ApiLineSwitcher.useTest();
                } else if (id == R.id.user_defined) {
                    // The typed text must be assigned before useCustom() is called.
                    ApiLineSwitcher.apiUrl = user_line.getText().toString();
                    ApiLineSwitcher.useCustom();
                }
                mLineText.setText(ApiLineSwitcher.apiUrl + getString(R.string.newline) + ApiLineSwitcher.dataUrl);
                // Social config is refreshed after the switch so it follows the newly chosen line.
                SocialUtils.refreshConfig(getActivity());
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chang_line) {
            // The popup is built once on first use; later taps reuse the same window and its
            // selection.
            if (popupWindows == null) {
                initPopWindow();
            }
            ToastUtils.show(getApplicationContext(), ApiConfig.ApiUrls.apiUrl);
            popupWindows.showAtLocation((View) findViewById(R.id.parent),
                    Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.ll_about) {
            // With no stored about URL, a fixed article id is opened instead of the URL route.
            if (TextUtils.isEmpty(PreferenceHelper.getAboutUrl(context))) {
                AppUtils.openArticle(this, "5855", true);
            } else {
                startActivity(ActivityJumper.buildIntent(context, PreferenceHelper.getAboutUrl(context)));
            }
        } else if (id == R.id.ll_login_web) {
            AppUtils.openLoginWeb(this);
        } else if (id == R.id.ll_evaluate) {
            // Opens the app-store details page for this package. If no store app handles the URI,
            // a toast is shown.
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(this, getString(R.string.app_rank_no_market));
            }
        } else if (id == R.id.ll_recommend) {
            showRecommendDialog();
        } else if (id == R.id.ll_language) {
            // The result comes back in onActivityResult under the same request code.
            startActivityForResult(new Intent(this, LanguageChangeActivity.class),
                    LanguageChangeActivity.LANGUAGE_CHANGE_REQUEST_CODE);
        } else if (id == R.id.bt_logout) {
            requestLogout();
        }
    }

    @Override
    public void finish() {
        // The result is set only after a language change; otherwise the caller gets the default
        // result.
        if (mIsLanguageChanged) {
            setResult(RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE);
        }
        super.finish();
    }

    /**
     * Posts one parameter, the region name mapped to "1" or "0". Success means errno 0, which
     * updates only that region in the stored model. A non-zero errno or an unparsable body flips
     * the checkbox back and shows a toast. An empty body changes nothing, so the box keeps the new
     * state.
     */
    private void requestGetCountryNotification(final CheckBox checkBox, final String region, final boolean isChecked) {
        StringRequest request = new StringRequest(1, ApiConfig.ApiUrls.apiUrl + "/v3/device/app/tags/pushtype",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int errno = jsonObject.getInt("errno");
                                if (errno == 0) {
                                    // Re-reads the stored model so the other region's saved value
                                    // is kept when this one is updated.
                                    UserNotificationModel chinaModel = UserNotificationStore.getCountryNotification();
                                    if (chinaModel == null) {
                                        chinaModel = new UserNotificationModel();
                                    }
                                    if (region.equals("china")) {
                                        chinaModel.china = isChecked;
                                    } else if (region.equals("international")) {
                                        chinaModel.international = isChecked;
                                    }
                                    UserNotificationStore.saveCountryNotification(new Gson().toJson(chinaModel));
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Flipping back fires the checked-change listener, so the
                            // do-not-disturb row follows the rollback; onClick does not fire, so
                            // no new request is sent.
                            checkBox.setChecked(!checkBox.isChecked());
                            ToastUtils.show(context, getString(R.string.push_setting_failed));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkBox.setChecked(!checkBox.isChecked());
                ToastUtils.show(context, getString(R.string.push_setting_failed));
            }
        });

        request.addHeaders(getHeader());
        // Builds a one-entry map with a double-brace anonymous HashMap. Example: unchecking the
        // domestic box sends china=0.
        request.setParams(new HashMap<String, String>() {{
            put(region, isChecked ? "1" : "0");
        }});
        addRequest(request);
    }

    /**
     * Posts one field such as notice, mention, reply or silent as "1" or "0". The call counts as
     * successful when the body has a "notification" object. getJSONObject throws if it is missing,
     * which leads to the catch and the checkbox rollback.
     */
    private void requestSetNotification(final CheckBox checkBox, final String type, final boolean isChecked) {
        StringRequest request = new StringRequest(1, ApiConfig.ApiUrls.apiUrl + "/users/notification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject notificationObject = jsonObject.getJSONObject("notification");
                                if (notificationObject != null) {
                                    // The whole returned notification object replaces the stored
                                    // one, so every switch's server value is saved, not just the
                                    // one changed.
                                    UserNotificationStore.saveNotification(notificationObject.toString());
                                    if (type.equals("notice")) {
                                        UserNotificationModel model = UserNotificationStore.getNotification();
                                        // For the notice type, the saved model decides the push
                                        // service state: it is closed when notice is off, and
                                        // opened when it is on or the model could not be read.
                                        if (model != null && !model.isNotice()) {
                                            AppService.closePush(getApplicationContext());
                                        } else {
                                            FollowHelper.openPush(getApplicationContext());
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkBox.setChecked(!checkBox.isChecked());
                            ToastUtils.show(context, getString(R.string.push_setting_failed));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                checkBox.setChecked(!checkBox.isChecked());
                ToastUtils.show(context, getString(R.string.push_setting_failed));
            }
        });

        request.addHeaders(getHeader());
        request.setParams(new HashMap<String, String>() {{
            put(type, isChecked ? "1" : "0");
        }});
        addRequest(request);
    }

    /**
     * EventBus delivers this by method name on the main thread after the cache is cleaned. It
     * closes the progress dialog if it is still showing, then confirms with a toast.
     */
    public void onEventMainThread(CleanCacheEvent cleanCacheEvent) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        ToastUtils.show(SettingActivity.this, getString(R.string.cache_clear));
    }

    /**
     * Fills one ShareInfo with a fixed image, link and localized title and text, then shares it
     * through ShareManager. Each dialog button passes its own numeric channel code.
     */
    private void showRecommendDialog() {
        final ShareInfo shareData = new ShareInfo();
        shareData.imageUrl = "https://img1.sports.example/fastdfs/M00/00/02/ChOlBluwidaAS90FAAEv2U2mmHE751.jpg";
        shareData.url = "https://app.sports.example";
        shareData.title = getString(R.string.lsmenu_recomend);
        shareData.content = getString(R.string.lsmenu_content);
        new RecommendDialog(this) {
            @Override
            public void onWechatClicked(Dialog dialog, View v) {
                ShareManager.getInstance().share(4, SettingActivity.this, shareData, new ShareCallback() {
                });
            }

            @Override
            public void onQQClicked(Dialog dialog, View v) {
                ShareManager.getInstance().share(2, SettingActivity.this, shareData, new ShareCallback() {
                });
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the language screen returns its change result. Stored language config,
        // cached data and the saved language list are cleared, and the locale is updated before
        // the flag is set and the activity recreated.
        if (requestCode == LanguageChangeActivity.LANGUAGE_CHANGE_REQUEST_CODE
                && resultCode == LanguageChangeActivity.LANGUAGE_CHANGE_RESULT_CODE) {
            PreferenceHelper.resetLanguageConfig(getApplicationContext());
            PreferenceHelper.clearCachedData(getApplicationContext());
            PreferenceHelper.saveLanguageList(this, null);
            PreferenceHelper.updateLocale(this);
            mIsLanguageChanged = true;
            recreate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the language flag before recreate() tears the activity down, so the new instance
        // can read it in onCreate.
        outState.putBoolean("is_language_changed", mIsLanguageChanged);
    }

    /**
     * The response body is not checked; any successful response counts. The dialog is closed,
     * WebView cookies are cleared, UserCenter logs out the current user, and the screen finishes.
     * On error the server's message is shown when parseError yields one, or a generic failure text
     * otherwise.
     */
    private void requestLogout() {
        final ProgressDialog progressDialog = new ProgressDialog(context, false);
        progressDialog.show();
        StringRequest request = new StringRequest(ApiConfig.ApiUrls.apiUrl + "/v2/user/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.cancel();
                        logoutSns(context);
                        UserCenter.getInstance().logout(UserCenter.getInstance().getCurrentUser());
                        SettingActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    ToastUtils.show(getApplicationContext(), errorEntity.getMessage());
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.logout_failed));
                }
            }
        });

        request.addHeaders(getHeader());
        addRequest(request);

    }


    /**
     * Delegates to logoutSina, the only step it performs.
     */
    public static void logoutSns(Context context) {
        logoutSina(context);
    }

    public static void logoutSina(Context context) {
        // createInstance must run before CookieSyncManager.getInstance(), which throws if no
        // instance exists. removeAllCookie then clears every cookie held by the WebView cookie
        // store.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }
}
