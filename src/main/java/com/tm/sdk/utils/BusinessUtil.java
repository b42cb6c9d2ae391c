/*
 * Holds the SDK's shared static state, namely the app context, a lazily built UserInfo account and
 * the proxy-running flag. From the account's token and order status it works out whether the proxy
 * may start. Encrypted payloads that arrive in callback URLs are decrypted and either forwarded to
 * the listener from Proxy.getTMCPListener or applied through applyOrderStatus, which rewrites
 * account fields and may start the proxy and re-authenticate. startProxy serializes launches
 * through a lock file in the app files directory, then reschedules the periodic real-time traffic
 * query. Report and order jobs run on Proxy's async executor, and each success triggers another
 * send up to a small bound.
 */
package com.tm.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.sdk.cache.ErrorCodeReportJob;
import com.tm.sdk.cache.OrderJob;
import com.tm.sdk.cache.RealTimeTrafficJob;
import com.tm.sdk.common.JsonUtils;
import com.tm.sdk.schedule.ScheduledTask;
import com.tm.sdk.schedule.Scheduler;
import com.tm.sdk.schedule.TaskHandle;
import com.tm.sdk.model.NetworkInfo2;
import com.tm.sdk.model.ProxyException;
import com.tm.sdk.model.UserInfo;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyContext;
import com.tm.sdk.proxy.ProxyLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BusinessUtil {
	/**
	 * Set by startProxy after ProxyLauncher.start returns; applyOrderStatus reads it to decide
	 * whether a service-status change needs a proxy restart.
	 */
	private static boolean proxyRunning = false;
	private static UserInfo account;
	private static Context appContext = null;
	/**
	 * Reset to true by init, which startProxy calls on every start.
	 */
	public static boolean useDefaultConfig = true;
	/**
	 * Separate from the account's SIM status: getSimStatus returns this field, while
	 * onSimStatusChanged writes only the account's value.
	 */
	private static int simStatus = 1;
	/**
	 * Number of ErrorCodeReportJob sends in the current chain; shouldStartProxy resets it to 0,
	 * which caps each chain at three sends.
	 */
	private static int retryCount = 0;
	private static final int NUMS = 10;
	/**
	 * Per-type send counters for startQuery, indexed directly by type, so a type outside 0–9
	 * throws ArrayIndexOutOfBoundsException; the activity callbacks use types 6 and 7.
	 */
	private static int[] count = new int[NUMS];
	public static final String TAG = "BusinessUtil";
	/**
	 * Handle of the currently scheduled traffic task, or null if none has been scheduled yet.
	 */
	private static TaskHandle trafficTask = null;
	private static Scheduler scheduler = null;
	
	public static void setSimStatus(int status){
		simStatus = status;
	}

	public static Context getAppContext() {

		return appContext;
	}

	/**
	 * With special version 0 this always returns true. Otherwise, when the proxy is enabled or an
	 * order is active and ElfHookAll is set, it starts an error-code report chain. isStartEnabled
	 * is false whenever ElfHookAll is set, so that case reports but returns false.
	 */
	public static boolean shouldStartProxy() {
		if (NetworkType.getSpecialVersion() == 0) {
			return true;
		}
		
		if (isWspxEnabled() && appContext!=null && Config.getBoolean(appContext, "ElfHookAll", false)) {
			retryCount = 0;
			queryWithRetry(NetworkInfo2.getInstance(appContext).getNetworkType());
		} 
		return isStartEnabled() && !isVersionBlocked();
	}

	private static void queryWithRetry(final String networkType) {
		try {
			retryCount++;
			ErrorCodeReportJob job = new ErrorCodeReportJob(networkType);
			job.setListener(new ErrorCodeReportJob.ErrorCodeReportCallback() {
				@Override
				public void onFailure(String response) {
				}

				// Each success sends again while the count is below 3: the counter reads 1 after
				// the first send, 2 after the second and 3 after the third, so a chain has at most
				// three sends, and a failure ends it early. The network type is read again for
				// every send.
				@Override
				public void onSuccess() {
					if (retryCount < 3) {
						String networkType = NetworkInfo2.getInstance(appContext).getNetworkType();
						queryWithRetry(networkType);
					}
				}
			});
			Proxy.getGeneralAsyncHttpExecutor().execute(job);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * The first non-null context wins and later calls are ignored.
	 */
	public static void setAppContext(Context context) {
		if (appContext == null){
			appContext = context;
		}
			
	}

	public static boolean isProxyEnabled() {
		int proxyState = BusinessUtil.getProxyState();
		return proxyState == 1;
	}

	public static boolean isProxyRunning() {

		return proxyRunning;
	}

	public static void setProxyRunning(boolean run) {
		proxyRunning = run;
	}

	/**
	 * Active means order status 4 with a non-empty token; getProxyState instead tests for status
	 * 1.
	 */
	public static boolean isOrderActive() {
		if (getAccount() != null) {
			String token = getAccount().getToken();
			int orderStatus = getAccount().getOrderStatus();
			if (!TextUtils.isEmpty(token) && orderStatus == 4) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static void clearOrderState() {
		if (NetworkType.getSpecialVersion() == 1) {
			BusinessUtil.getAccount().setSimStatus(0);
		}
	}

	private static boolean isWspxEnabled() {
		return getProxyState() == 1 || isOrderActive();
	}

	/**
	 * Unlike shouldStartProxy, this requires ElfHookAll to be false, so the two paths exclude each
	 * other.
	 */
	private static synchronized boolean isStartEnabled() {
		if (NetworkType.getSpecialVersion() == 0) {
			return true;
		}
		Context context = BusinessUtil.getAppContext();
		return isWspxEnabled() && context != null && !Config.getBoolean(context, "ElfHookAll", false);
	}

	public static void registerActivityListener(Context context) {
        try {
            // A context that is not an Application throws ClassCastException, which is caught, so
            // no callback gets registered.
            ActivityMonitor activityMonitor = ActivityMonitor.getInstance((Application) context);
            ActivityMonitor.Callback callback = new ActivityMonitor.Callback() {
            	@Override
                public void onForeground() {
            		// An empty token is sent when there is no account yet; foreground sends type 6
            		// with inner action 2.
            		String token = "";
            		if (getAccount() != null){
            			token = getAccount().getToken();
            		}
                    startQuery(6, 2, 0, token, Proxy.getImsi());
                }
            	
            	@Override
                public void onBackground() {
            		String token = "";
            		if (getAccount() != null){
            			token = getAccount().getToken();
            		}
                    // Background sends type 7 with inner action 3.
                    startQuery(7, 3, 0, token, Proxy.getImsi());
                }
            };
            activityMonitor.addCallback(callback);
        } catch (Exception e) {
		    ThrowableExtension.printStackTrace(e);
        }
	}

	/**
	 * Returns an empty string, never the exception, when special version is 0 or decryption
	 * throws, so callers get "" rather than an error.
	 */
	private static String decodeWspx(String content) {
		String resultJson = "";
		if (NetworkType.getSpecialVersion() == 0) {
			Log.e(TAG, "SPECIAL_VERSION: decodeWspxContent");
		} else {
			try {
				resultJson = CryptoUtils.decrypt("YOUR_WSPX_KEY", content);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return resultJson;
	}

	private static String decodeXiaowo(String content) {
		String resultJson = "";
		try {
			resultJson = CryptoUtils.decrypt("YOUR_XIAOWO_KEY", content);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return resultJson;
	}

	/**
	 * Returns null until a context is set through setAppContext, unless initAccount has already
	 * built the account.
	 */
	public static UserInfo getAccount() {

		if (account == null && getAppContext() != null) {
            account = new UserInfo(getAppContext());
		}
		return account;
	}

	/**
	 * Uses the given context only to build the account; it does not store it as appContext.
	 */
	public static void initAccount(Context context) {
		if (account == null) {
		    account =  new UserInfo(context);
		}

	}

	/**
	 * Returns 1 (enabled) only for a non-empty token with order status 1; special version 0 forces
	 * 1 without consulting the account.
	 */
	public static int getProxyState() {
		if (NetworkType.getSpecialVersion() == 0) {
			return 1;
		}
		
		int state = 0;
		if (getAccount() != null) {
			String token = getAccount().getToken();
			int orderStatus = getAccount().getOrderStatus();
			if (!TextUtils.isEmpty(token) && orderStatus == 1) {
				state = 1;
			}
		}
		return state;
	}

	public static boolean handleXiaowoCall(Context context, String xiaowoUrl) {

		// Takes the text after the last "xiaowocall/"; for example, in "x/xiaowocall/ABC" start is
		// 2 and startIndex is 13, giving "ABC". If the marker is absent, start is -1 and the
		// substring begins at index 10.
		int start = xiaowoUrl.lastIndexOf("xiaowocall/");
		int startIndex = start + "xiaowocall/".length();
		String xiaowoJson = "";
		if (startIndex < xiaowoUrl.length()) {
			xiaowoJson = xiaowoUrl.substring(startIndex);
		}
		String jsonStr = decodeXiaowo(xiaowoJson);
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject callbackJson = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(jsonStr);
				if (callbackJson != null) {
					// When the flag is already 1, the values go to the external SDK's setWoState;
					// otherwise they are stored in the account and the flag is set, so the first
					// callback only records them. A missing key throws JSONException, which is
					// caught.
					if (BusinessUtil.getAccount().getWoFlag() == 1) {
						com.unicom.xiaowo.XiaowoSdk.getInstance().setWoState(context, callbackJson.getInt("woType"), callbackJson.getInt("woStatus"),
								callbackJson.getString("phoneNumber"), callbackJson.getString("woIdkey"));
					} else {
						BusinessUtil.getAccount().setWoFlag(1);
						BusinessUtil.getAccount().setWoType(callbackJson.getInt("woType"));
						BusinessUtil.getAccount().setWoStatus(callbackJson.getInt("woStatus"));
						BusinessUtil.getAccount().setWoPhoneNumber(callbackJson.getString("phoneNumber"));
						BusinessUtil.getAccount().setWoIdkey(callbackJson.getString("woIdkey"));
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			// Sits outside the parsing try, so it runs even when the fields above failed to parse;
			// the method returns true in every case that reaches its end.
			applyOrderStatus(jsonStr);
			BusinessUtil.getAccount().setSimStatus(0);
			if (BusinessUtil.getAccount().getWspxFlag() == 1) {
				Proxy.checkWspxAvailable();
			}
		}
		return true;
	}

	public static boolean processXiaowoCall(String xiaowoUrl) {

		int start = xiaowoUrl.lastIndexOf("xiaowocall/");
		int startIndex = start + "xiaowocall/".length();
		String xiaowoJson = "";
		if (startIndex < xiaowoUrl.length()) {
			xiaowoJson = xiaowoUrl.substring(startIndex);
		}
		// Same extraction as handleXiaowoCall, but the decrypted text only goes to the listener,
		// with no change to account state.
		String jsonStr = decodeXiaowo(xiaowoJson);
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(jsonStr);
		}
		return true;
	}

	public static boolean processWspxEvent(String wspxEventUrl) {

		// Drops the first 20 characters; a shorter URL throws StringIndexOutOfBoundsException to
		// the caller.
		String wspxJson = wspxEventUrl.substring(20);
		String jsonStr = decodeWspx(wspxJson);
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(jsonStr);
		}
		return true;
	}

	public static boolean processWspxOrder(String wspxOrderUrl) {
		// Drops the first 23 characters before decrypting and applying the order status; the
		// boolean result of applyOrderStatus is ignored.
		String wspxJson = wspxOrderUrl.substring(23);
		String jsonStr = decodeWspx(wspxJson);
		applyOrderStatus(jsonStr);

		return true;
	}

	public static boolean processWspxStatus(String wspxStatusUrl) {
		// Drops the first 25 characters, then follows the same path as processWspxOrder.
		String wspxJson = wspxStatusUrl.substring(25);
		String jsonStr = decodeWspx(wspxJson);    
		applyOrderStatus(jsonStr);
		
		return true;
	}

	/**
	 * Opens the messaging app with an ACTION_SENDTO intent that has the recipient and body filled
	 * in. Any failure, such as bad JSON or no matching activity, is caught, and the method still
	 * returns true.
	 */
	public static boolean sendSmsFromUrl(Context context, String smsUrl) {
		String wspxJson = smsUrl.substring(23);
		String jsonStr = decodeWspx(wspxJson);
		boolean allowToSend = true;
		try {
			JSONObject rson = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(jsonStr);
			String content    = rson.optString("smsText");
			String phoneNum   = rson.optString("destNum");
			Uri smsToUri = Uri.parse("smsto:" + phoneNum);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO,smsToUri); 
			sendIntent.putExtra("sms_body", content);
			context.startActivity(sendIntent);      
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return allowToSend;
	}

	/**
	 * Parses a status JSON and updates the account. A missing token, orderStatus, ispCode or
	 * regionCode throws and returns false. Optional fields are written before the token check, so
	 * an empty token still leaves them updated while returning false.
	 */
	public static boolean applyOrderStatus(String content) {
		if (NetworkType.getSpecialVersion() == 0) {
			Log.e(TAG, "SPECIAL_VERSION: setWspxOrderStatus");
			return false;
		} else {
			try {
				UserInfo account = getAccount();
				JSONObject statusJson = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(content);
				String token = statusJson.getString("token");
				int orderStatus = statusJson.getInt("orderStatus");
				String ispCode = statusJson.getString("ispCode");
				String regionCode = statusJson.getString("regionCode");
				JSONArray proxyNodes = statusJson.optJSONArray("defaultProxyNodes");
				if (proxyNodes != null && proxyNodes.length() > 0) {
					String nodes = com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation.toString(proxyNodes);
					account.setProxyNodes(nodes);
				}

				if (!statusJson.isNull("phoneNumber")) {
					String phoneNumber = statusJson.getString("phoneNumber");
					account.setPhoneNumber(phoneNumber);
				}

				if (!statusJson.isNull("serviceStatus")) {
					int serviceStatus = statusJson.getInt("serviceStatus");
					int oldStatus = account.getServiceStatus();
					account.setServiceStatus(serviceStatus);
					// Restarts whenever serviceStatus is present and the proxy is running, even if
					// the value did not change.
					if (proxyRunning) {
						ProxyContext.restart();
					}
					NetUtils.onServiceStatusChanged(oldStatus, serviceStatus);
				}

				if (!statusJson.isNull("appId")) {
					String appId = statusJson.getString("appId");
					account.setAppId(appId);
				}
				if (!statusJson.isNull("cpId")) {
					String cpId = statusJson.getString("cpId");
					account.setCpId(cpId);
				}
				if (!statusJson.isNull("isXiaowo")) {
					int isXiaowo = statusJson.getInt("isXiaowo");
					account.setIsXiaowo(isXiaowo);
				}
				
				if (!statusJson.isNull("orderType")) {
					int orderType = statusJson.getInt("orderType");
					account.setOrderType(orderType);
				} else {
					// Absent optional fields reset to fixed defaults (orderType 1001, pId empty,
					// packageId -1) rather than keeping earlier values.
					account.setOrderType(1001);
				}
				
				if (!statusJson.isNull("pId")) {
					String pId = statusJson.getString("pId");
					account.setPId(pId);
				} else {
					account.setPId("");
				}

				if (!statusJson.isNull("packageId")) {
					long packageId = statusJson.getLong("packageId");
					account.setPackageId(packageId);
				} else {
					account.setPackageId(-1L);
				}
				
				// Order status 0 forces service status 0, overriding any serviceStatus value
				// applied above.
				if (orderStatus == 0) {
					account.setServiceStatus(0);
				}

				boolean tokenNotEmpty = !TextUtils.isEmpty(token);
				if (tokenNotEmpty) {
					account.setToken(token);
				} else {
					return false;
				}

				// Read before setOrderStatus so the transition can be detected: moving from 0 or 4
				// to 1 fires onOrderCheckCallback(1).
				int preStatus = account.getOrderStatus();
				if (Proxy.getTMCPListener() != null) {
					if ((preStatus == 0 || preStatus == 4) && orderStatus == 1) {
						Proxy.getTMCPListener().onOrderCheckCallback(1);
					}
				}
				account.setOrderStatus(orderStatus);
				account.setIspCode(ispCode);
				account.setRegionCode(regionCode);
				// Evaluated after the new token and status are stored, so shouldStartProxy and the
				// proxy-state checks see the updated account.
				if (BusinessUtil.shouldStartProxy()) {
					Proxy.setViaProxy(true);
					Proxy.doAuth(true);
					BusinessUtil.startProxy(appContext);
				}
				Proxy.startSchedualXiaowoAuth();

				// Leaving any nonzero order status for 0 triggers another authentication.
				if (preStatus != 0 && orderStatus == 0) {
					Proxy.doAuth(true);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return false;
			}
		}
		return true;
	}

	public static void notifyOrderCheck(int errCode, int status) {
		// Fires only for the exact pair errCode 4 and status 1.
		if (Proxy.getTMCPListener() != null && errCode == 4 && status == 1) {
			Proxy.getTMCPListener().onOrderCheckCallback(1);
		}

	}

	public static synchronized void queryRealTimeTraffic(final int type) {
		RealTimeTrafficJob job = new RealTimeTrafficJob();
		job.setListener(new RealTimeTrafficJob.RealTimeTrafficCallback() {
			@Override
			public void onFailure(String response) {
			}

			@Override
			public void onSuccess(String response) {
				if (Proxy.getTMCPListener() != null) {
					if(type == 1){
						Proxy.getTMCPListener().onQueryRealTimeTrafficCallBack(response);
					}else if(type == 2){
						try {
							JSONObject respJson = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(response);
							int returnCode = 0;
							boolean hasReturnCode = respJson.has("returnCode");
							if (hasReturnCode) {
								returnCode = respJson.getInt("returnCode");
							}
							if (returnCode == 1) {
								String content = respJson.getString("content");
								JSONObject contentJason = com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation.init(content);
								String status = contentJason.getString("flowStatus");
								if(!status.equals("0")){
									Proxy.getTMCPListener().onRealtimeTrafficAlert(response);
								}
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});

		Proxy.getGeneralAsyncHttpExecutor().execute(job);
	}


	public static void startQuery (final int type, final int innerAction, final int appAction,final String token, final String imsi) {
		// Resets the counter for this type, so each call starts a new chain of up to three sends;
		// type 8 gets retryNum 0 and is sent once.
		count[type] = 0;
		int retryNum = 3;
		if(type == 8){
			retryNum = 0;
		}
		sendWithRetry(retryNum, type, innerAction, appAction, token, imsi);
	}

	private static void sendWithRetry(final int retryNum, final int type, final int innerAction, final int appAction,final String token, final String imsi) {
		try {
			count[type]++;
			OrderJob job = new OrderJob(innerAction, appAction, token, imsi);
			job.setListener(new OrderJob.OrderCallback() {
				@Override
				public void onSuccess() {
					// count[type] is incremented before each send, so the third success stops the
					// chain; retryNum only switches resending on or off.
					if (retryNum > 0 && count[type] < 3) {
						sendWithRetry(retryNum, type, innerAction, appAction, token, imsi);
					}
				}
			});
			Proxy.getGeneralAsyncHttpExecutor().execute(job);

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static int getSimStatus() {
		return simStatus;
	}

	/**
	 * Acts only on an actual change, and writes the account's SIM status rather than the static
	 * simStatus field.
	 */
	public static void onSimStatusChanged(final int status, final int statusBak) {
		if (status != statusBak) {
			BusinessUtil.getAccount().setSimStatus(status);
			if (Proxy.getTMCPListener() != null) {
				Proxy.getTMCPListener().onSimStatusCheckCallback(status);
			}
		}
	}

	private static class RealTimeTrafficTask extends ScheduledTask {
		private final long intervalMs;

		public RealTimeTrafficTask(long intervalMinutes) {
			// Converts minutes to milliseconds; for example 5 becomes 300000.
			intervalMs = 1000 * 60 * intervalMinutes;
		}

		@Override
		protected void run() {
			queryRealTimeTraffic(2);
		}
		@Override
		protected long getIntervalMs() {
			return intervalMs;
		}

		@Override
		protected long getDelayMs() {
			// Zero delay makes the first query run as soon as the task is scheduled.
			return 0;
		}
	}

	public static synchronized void rescheduleRealTimeTraffic() {
		if (NetworkType.getSpecialVersion() == 0) {
			return;
		}
		// Scheduling needs a running proxy, an account, proxy state 1 and a positive interval.
		boolean schedule = isProxyRunning() && getAccount()!=null && getProxyState() == 1 && BusinessUtil.getAccount().getRealTimeTrafficInterval() > 0;
		try {
			if (trafficTask != null) {
				// Example: a running task at 300000 ms with an unchanged 5-minute interval is
				// kept; changing to 10 minutes cancels it and submits a new task at 600000 ms.
				long intervalMs = BusinessUtil.getAccount().getRealTimeTrafficInterval() * 60 * 1000;
				RealTimeTrafficTask task = (RealTimeTrafficTask) trafficTask.getTask();
				// keep the running task when it already uses the current interval
				if (!schedule || (task != null && intervalMs != task.getIntervalMs())) {
					trafficTask.cancel();
				} else {
					schedule = false;
				}
			}
			if (schedule) {
				trafficTask = submit(new RealTimeTrafficTask(BusinessUtil.getAccount().getRealTimeTrafficInterval()));
			}
		} catch (Throwable e) {
			Logger2.error(TAG, "startSchedualQueryRealTimeTraffic error", e);
		}
	}

	/**
	 * Every task goes to one scheduler that is created on first use.
	 */
	public static TaskHandle submit(ScheduledTask task) {
		return getScheduler().schedule(task);
	}

	private static Scheduler getScheduler() {
		if (scheduler == null) {
			scheduler = new Scheduler();
		}

		return scheduler;
	}
	
	public static boolean isVersionBlocked() {
		try {
			String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
			// Matches the decimal string of SDK_INT against the list with equals; for example a
			// list ["19","21"] on API 21 returns true. A JSON parse error counts as not blocked.
			JSONArray blockedVersions = com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation.init(getAccount().getBlockedVersions());
			Collection<?> blockedList = JsonUtils.toList(blockedVersions);
			int occurrenceCount = Collections.frequency(blockedList, apiLevel);
			if (occurrenceCount > 0) {
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}

	/**
	 * Initialize the SDK.
	 * 
	 * @param context
	 *            The android context
	 */
	public static void init(Context context) {
		BusinessUtil.useDefaultConfig = true;
		ProxyContext.init(context);
	}

	/**
	 * Start the proxy server.
	 * 
	 * @param context The Android context
	 * @return The start result
	 */
	public static synchronized int startProxy(Context context) {
		// Results: 0 for success or already running, the ProxyException error code, -6 for any
		// other launch error, -1 when the lock file fails.
		int result = 0;
		BusinessUtil.init(context);
		
		FileOutputStream fos = null;
		FileChannel channel = null;
		FileLock lock = null;
		try {
			String imsi = NetUtils.getImsi(context);
			if (TextUtils.isEmpty(imsi)) {
				imsi = "";
			}
			String lockFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "lock.tmp";
			File lockFile = new File(lockFilePath);
			fos = new FileOutputStream(lockFile);
			channel = fos.getChannel();
			// channel.lock blocks until this process holds the exclusive file lock, so starts from
			// other processes wait; within the process the synchronized method serializes callers.
			lock = channel.lock();
			try {
				if (isProxyRunning()) {
					Log.d(TAG, "Maa proxy is already running.");
				} else {
					ProxyLauncher.start(context, imsi, BusinessUtil.useDefaultConfig);
					BusinessUtil.setProxyRunning(true);
				}
			} catch (ProxyException e) {
				Log.e(TAG, "Fialed to initialize the proxy: " + e.getMessage());
				ThrowableExtension.printStackTrace(e);
				ProxyContext.stop();
				result = e.getErrorCode();
			} catch (Throwable e) {
				Log.e(TAG, "Error occurred while starting the Maa proxy:" + e.getMessage());
				ThrowableExtension.printStackTrace(e);
				ProxyContext.stop();
				result = -6;
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			// flag that the lock file could not be acquired
			ProxyContext.setFlags(ProxyContext.getFlags() | 0x100);
			ProxyContext.stop();
			result = -1;
		} finally {
			// Released in the reverse order of acquisition, each step guarded so that one failure
			// does not skip the others.
			if (lock != null) {
				try {
					lock.release();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		// Runs on every outcome; after a failed first start proxyRunning is still false, so no
		// traffic task is scheduled and any existing one is cancelled.
		rescheduleRealTimeTraffic();
		return result;
	}
}
