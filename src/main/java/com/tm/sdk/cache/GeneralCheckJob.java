/*
 * Posts the client parameter string as a URL-encoded form to a fixed check URL and applies the
 * server's answer to the shared account. A successful response must carry returnCode 1; otherwise
 * the raw response goes to the listener's onFailure. The content field holds a nested JSON
 * document in which available and expired are required. Every other key is optional and, when
 * present and not null, overwrites the matching account setting. After the account update, Proxy
 * is asked to authenticate, optionally re-authenticate and schedule authentication, and then the
 * listener hears the availability.
 */
package com.tm.sdk.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralCheckJob extends HttpJob {
    private static final String TAG = "generalCheckWspxAvailableJob";
    private GeneralCheckCallback listener;

    public GeneralCheckJob() {
        super(GeneralCheckJob.class.getSimpleName());
    }

    public void setListener(GeneralCheckCallback l) {
        listener = l;
    }

    @Override
    protected void onReportSucceeded(String response) {
        try {
            JSONObject responseJObj = new JSONObject(response);
            // A missing returnCode counts as 0, so it takes the failure path, as does any value
            // other than 1.
            int returnCode = responseJObj.has("returnCode") ? responseJObj.getInt("returnCode") : 0;
            if (returnCode != 1) {
                if (listener != null) {
                    listener.onFailure(response);
                }
                return;
            }

            // content is a string that holds JSON, so it is parsed a second time; if it is absent,
            // getString throws, the exception is only printed and the listener is not called.
            JSONObject contentObj = new JSONObject(responseJObj.getString("content"));

            // available and expired are both read before any account update, so if either is
            // missing, no setting changes.
            int isAvailable = contentObj.getInt("available");

            long expired = contentObj.getLong("expired");

            if (!contentObj.isNull("simStatus")) {
                int simStatus = contentObj.getInt("simStatus");
                // If getAccount() returns null, this call throws and the catch clauses end
                // processing with no listener call.
                int currentSimStatus = BusinessUtil.getAccount().getSimStatus();
                // Only the pair of server value 3 with local value 5 is skipped; every other
                // combination, including equal values, goes to onSimStatusChanged.
                if(!(simStatus == 3 && currentSimStatus == 5)){
                    BusinessUtil.onSimStatusChanged(simStatus, currentSimStatus);
                }
            }

            if (!contentObj.isNull("microRegCode")) {
                String micro = contentObj.getString("microRegCode");
                BusinessUtil.getAccount().setMicroRegCode(micro);
            }

            if (!contentObj.isNull("microIspCode")) {
                String ispCode = contentObj.getString("microIspCode");
                BusinessUtil.getAccount().setMicroIspCode(ispCode);
            }

            if (!contentObj.isNull("isXiaowo")) {
                int isXiaowo = contentObj.getInt("isXiaowo");
                BusinessUtil.getAccount().setIsXiaowo(isXiaowo);
            }

            if (!contentObj.isNull("cpOrderUrl")) {
                String url = contentObj.getString("cpOrderUrl");
                BusinessUtil.getAccount().setCpOrderUrl(url);
            }

            if (!contentObj.isNull("xiaowoAuthAlways")) {
                int freq = contentObj.getInt("xiaowoAuthAlways");
                BusinessUtil.getAccount().setXiaowoAuthAlways(freq);
            }

            if (!contentObj.isNull("xiaowoAuthFreq")) {
                long freqTime = contentObj.getLong("xiaowoAuthFreq");
                BusinessUtil.getAccount().setXiaowoAuthFreq(freqTime);
            }

            if (!contentObj.isNull("xiaowoOrderUrl")) {
                String statusUrl = contentObj.getString("xiaowoOrderUrl");
                BusinessUtil.getAccount().setXiaowoOrderUrl(statusUrl);
            }

            if (!contentObj.isNull("xiaowoFlowUrl")) {
                String flowUrl = contentObj.getString("xiaowoFlowUrl");
                BusinessUtil.getAccount().setXiaowoFlowUrl(flowUrl);
            }

            if (!contentObj.isNull("cpID")) {
                String cpid = contentObj.getString("cpID");
                BusinessUtil.getAccount().setCpId(cpid);
            }

            if (!contentObj.isNull("appID")) {
                String appID = contentObj.getString("appID");
                BusinessUtil.getAccount().setAppId(appID);
            }

            if (!contentObj.isNull("appKey")) {
                String appKey = contentObj.getString("appKey");
                BusinessUtil.getAccount().setAppKey(appKey);
            }

            if (!contentObj.isNull("dsHost")) {
                // After trimming, at most one trailing slash is removed, so a value ending in //
                // keeps one slash.
                String dsHost = contentObj.getString("dsHost").trim();
                if (dsHost.length() > 0 && dsHost.charAt(dsHost.length() - 1) == '/') {
                    dsHost = dsHost.substring(0, dsHost.length() - 1);
                }

                if (dsHost.startsWith("http://") || dsHost.startsWith("https://")) {
                    BusinessUtil.getAccount().setDsHost(dsHost);
                }
            }

            if (!contentObj.isNull("pmsHost")) {
                // This applies the same normalisation and scheme check as dsHost.
                String pmsHost = contentObj.getString("pmsHost").trim();
                if (pmsHost.length() > 0 && pmsHost.charAt(pmsHost.length() - 1) == '/') {
                    pmsHost = pmsHost.substring(0, pmsHost.length() - 1);
                }

                if (pmsHost.startsWith("http://") || pmsHost.startsWith("https://")) {
                    BusinessUtil.getAccount().setPmsHost(pmsHost);
                }
            }

            if (!contentObj.isNull("sysBlackList")) {
                JSONArray appList = contentObj.getJSONArray("sysBlackList");
                // The array is stored as its JSON text, not as a list.
                BusinessUtil.getAccount().setSysBlackList(appList.toString());
            }

            //小沃认证
            Proxy.doXiaowoAuth();

            //小沃重认证
            if(BusinessUtil.getAccount().getXiaowoAuthAlways() == 1){
                // Re-authentication runs only when the flag, which may have just been updated
                // above, equals 1.
                Proxy.doXiaowoReauth();
            }

            // This is called on every successful check, not only on the first one.
            Proxy.startSchedualXiaowoAuth();

            if (listener != null) {
                // Reached only after all account updates and Proxy calls return normally; the
                // values passed are those read from content.
                listener.onAvailable(isAvailable, expired);
            }

        } catch (JSONException e) {
            // Every failure, including Errors caught by the Throwable clause, is only printed, and
            // the listener is not told.
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onReportFailed(int responseCode, String content) {
        if (listener != null) {
            listener.onFailure(content);
        }
    }

    @Override
    public String getUrl() {
        return ServerConfig.GENERAL_CHECK_URL;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HttpEntity buildEntity() {
        // Returns null if getGeneralClientParam or the form encoding throws.
        UrlEncodedFormEntity uefe = null;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("clientParam", Proxy.getGeneralClientParam()));
            uefe = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return uefe;
    }

    public interface GeneralCheckCallback {
        /**
         * available and expired are passed on unchanged from the content JSON.
         */
        void onAvailable(int isAvailable, long expiredTime);

        void onFailure(String reason);
    }
}
