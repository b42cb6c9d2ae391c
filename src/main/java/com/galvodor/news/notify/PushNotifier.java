/*
 * Sets up push delivery and handles its side effects. initPush closes push when the stored user
 * setting has notices off. Otherwise it uses MiPush on Xiaomi devices, after stopping JPush, and
 * JPush everywhere else. initJPush picks a notification layout that contrasts with the system's
 * notification text colours, detecting them once and caching the result in preferences, and
 * registers it as JPush builder 1. The remaining methods update the launcher badge and route a
 * tapped notification to a URI or the splash screen.
 */
package com.galvodor.news.notify;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.ProcessUtils;
import com.ralvador.usercenter.data.store.UserNotificationStore;
import com.ralvador.usercenter.model.UserNotificationModel;
import com.alvoro.core.Logger2;
import com.galvodor.news.BaseSplashActivity;
import com.galvodor.news.R;
import com.galvodor.tinker.CustomTinkerLike;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PushNotifier {

	public static void initPush(Context context) {
		UserNotificationModel userNotificationModel = UserNotificationStore.getUserNotification();
		// A null model means no setting is stored, and push is then set up as if enabled.
		if(userNotificationModel != null && !userNotificationModel.isNotice()){
			AppService.closePush(context);
		}else{
			if(DeviceUtils.isXiaomi()){
				JPushInterface.stopPush(context);
				registerMiPush(context);
			}else{
				initJPushAndRegisterDevice(context);
			}
		}
	}

	private static void registerMiPush(Context context) {
		Logger2.log("NotifyManager", "mipush registerId:"+MiPushClient.getRegId(context));
		MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	}

	public static void initJPushAndRegisterDevice(Context context) {
		initJPush(context);
		// The registration ID is empty until JPush has registered, so the device is registered
		// with the service only once an ID exists.
		if(!TextUtils.isEmpty(JPushInterface.getRegistrationID(context))){
			AppService.startRegisterDevice(context, JPushInterface.getRegistrationID(context), 0);
		}
	}

	public static void initJPush(Context context) {
		Logger2.log("jpush", "JPush Init....");
		JPushInterface.setDebugMode(CustomTinkerLike.DEBUG);
		JPushInterface.init(context);

		int layoutId = 0;
		// Before Lollipop the custom layout is always used, with no colour detection.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			layoutId = R.layout.notification_custom;
		} else {

			// 0: not detected yet, 1: white background, 2: light layout, 3: dark layout
			int notificationType = AppSharePreferences.getNotificationType(context);

			// Detection runs only while nothing is cached. After that, the stored type is reused.
			if(notificationType == 0){
				Notification mBuilder = new NotificationCompat.Builder(context).build();

				// From targetSdkVersion 24 build() leaves contentView empty: the builder makes it.
				int contentView = (mBuilder.contentView != null ? mBuilder.contentView
						: Notification.Builder.recoverBuilder(context, mBuilder).createContentView()).getLayoutId();

				// The first TextView in the system's default notification layout serves as the
				// sample of its content text colour.
				TextView content = findFirstTextView(LayoutInflater.from(context).inflate(contentView, null));

				View customLayout = LayoutInflater.from(context).inflate(R.layout.notification_custom, null);

				TextView title = customLayout.findViewById(R.id.title);

				float[] contentHsv = AppUtils.colorToHsv(content.getTextColors().getDefaultColor());
				float[] titleHsv = AppUtils.colorToHsv(title.getTextColors().getDefaultColor());
				// Element 0 of each converted colour is compared with 0.5. For example, content
				// 0.8 and title 0.2 gives type 3 (dark layout), the reverse gives type 2, and null
				// or empty results fall back to type 1.
				if(contentHsv!=null && titleHsv!=null && contentHsv.length > 0 && titleHsv.length > 0){
					if(contentHsv[0]>0.5f && titleHsv[0]<0.5f){
						notificationType = 3;
					}else if(contentHsv[0]<0.5f && titleHsv[0]> 0.5f){
						notificationType = 2;
					}else{
						notificationType = 1;
					}
				}else{
					notificationType = 1;
				}
				// Stored so later calls skip the inflation and colour comparison.
				AppSharePreferences.setNotificationType(context, notificationType);

			}

			if(notificationType == 3){
				layoutId = R.layout.notification_dark;
			}else if (notificationType == 2) {
				layoutId = R.layout.notification_light;
			}else{
				layoutId = R.layout.notification_white_bg;
			}
		}
		 
		 // The builder binds the chosen layout's icon, title and text view ids.
		 CustomPushNotificationBuilder builder = new
		 CustomPushNotificationBuilder(context, layoutId, R.id.icon, R.id.title, R.id.text);
		 builder.layoutIconDrawable = R.mipmap.ic_launcher;
		 builder.statusBarDrawable = R.mipmap.icon_bar;
		 builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS |
		 Notification.FLAG_AUTO_CANCEL;
		 builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE |
		 Notification.DEFAULT_LIGHTS; 
		 // Registered under builder id 1.
		 JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * Depth-first search in child order. It returns the first TextView found, or null if the tree
	 * has none.
	 */
	private static TextView findFirstTextView(View view){
		if(view instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)view;
			int count = viewGroup.getChildCount();
			for(int i=0; i<count; ++i){
				TextView textView = findFirstTextView(viewGroup.getChildAt(i));
				if(textView != null){
					return textView;
				}
			}
		}else if(view instanceof TextView){
			return (TextView)view;
		}
		return null;
	}

	public static void updateBadgeCount(Context context, int num) {
		// While the app process runs, the service handles the count; otherwise the badge is set
		// directly on the launcher icon.
		if (ProcessUtils.isAppProcessRunning(AppCore.getApplication())) {
			AppService.startNotifyMessageCount(context, num);
		} else {
			ShortcutBadger.applyCount(context, num);
		}
	}

	/**
	 * 点击推送
	 * @param context
	 * @param data
	 */
	public static void openNotification(Context context, String data) {
		Intent intent = null;
		// Data that starts with the app's scheme prefix, in any letter case, is opened as an
		// in-app URI, and the raw data is also passed along as new_msg_type.
		if(!TextUtils.isEmpty(data) && data.toLowerCase().startsWith("shanglan")){
			intent = new Intent(Intent.ACTION_VIEW, AppUtils.parseUri(data));
			intent.putExtra("new_msg_type", data);
		}else{
			intent = new Intent(context, BaseSplashActivity.class);
		}
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks the launch as coming from a notification.
		intent.putExtra("Notifi", true);
		context.startActivity(intent);
	}

}
