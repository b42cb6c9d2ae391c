/*
 * Starts pages from activities, fragments or plain contexts, attaching an entry "pose" and
 * referral extras. openScheme resolves a URI to a native intent through AppSchemeRouter. When no
 * intent resolves, openScheme instead opens the URI in the "/app/Web" ARouter page.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.IStatPage;
import com.ralvador.news.PageEntryPoseModel;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;

public class SchemeUtils {

    /**
     * 进入下一个页面
     *
     * @param clz    页面类
     * @param intent 传入Intent
     */
    public static void startPageWithPose(IStatPage clz, Intent intent, PageEntryPoseModel pose) {
        // The pose is stored under the "pose" extra only when given. An IStatPage that is neither
        // an Activity nor a support Fragment starts nothing.
        if (pose != null) {
            intent.putExtra("pose", pose);
        }
        if (clz instanceof Activity) {
            Activity activity = (Activity) clz;
            activity.startActivity(intent);
        } else if (clz instanceof Fragment) {
            Fragment fragment = (Fragment) clz;
            fragment.startActivity(intent);
        }
    }

    /**
     * 进入下一个页面,并且获取回调
     *
     * @param clz         页面类
     * @param intent      传入Intent
     * @param requestCode 请求Code
     */
    public static void startPageForResultWithPose(IStatPage clz, Intent intent, int requestCode, PageEntryPoseModel pose) {
        // Same dispatch as startPageWithPose, but the result comes back to whichever Activity or
        // Fragment started it, under requestCode.
        if (pose != null) {
            intent.putExtra("pose", pose);
        }
        if (clz instanceof Activity) {
            Activity activity = (Activity) clz;
            activity.startActivityForResult(intent, requestCode);
        } else if (clz instanceof Fragment) {
            Fragment fragment = (Fragment) clz;
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 非统计页面启动时带上来源, 并以新任务启动
     *
     * @param clz        页面类型
     * @param intent     Intent
     * @param multiRefer 来源
     */
    public static void startIntentWithRefer(final Context clz, final Intent intent, final String multiRefer, PageEntryPoseModel pose) {
        // Stat pages go through startPageWithPose without a "multi_refer" extra. Other contexts
        // get a one-item referral list and FLAG_ACTIVITY_NEW_TASK, because starting from a
        // non-activity context needs a new task. setFlags replaces any flags already on the
        // intent.
        if (clz instanceof IStatPage) {
            startPageWithPose((IStatPage) clz, intent, pose);
        } else {
            ArrayList<String> refers = new ArrayList<>();
            refers.add(multiRefer);
            intent.putExtra("multi_refer", refers);
            if (pose != null) {
                intent.putExtra("pose", pose);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clz.startActivity(intent);
        }
    }

    public static Intent openScheme(Context context, String uri, String multiRefer) {
        Logger2.debug("scheme", "try to open uri: " + uri + " ---from " + multiRefer);
        // The URI is resolved before the null check, but a null context still makes the method
        // return null and start nothing.
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, uri);
        if (context == null) {
            intent = null;
        } else if(intent != null){
            // The raw URI and a "msg_refer" are attached: the scheme of a BaseDqdActivity, or else
            // the context's simple class name.
            intent.putExtra(Routers.KEY_RAW_URL,uri);
            if (context instanceof BaseDqdActivity) {
                intent.putExtra("msg_refer", ((BaseDqdActivity) context).getScheme());
            } else {
                intent.putExtra("msg_refer", context.getClass().getSimpleName());
            }
            SchemeUtils.startIntentWithRefer(context, intent, multiRefer, null);
        }else if(!TextUtils.isEmpty(uri)) {
            ARouter.getInstance()
                    .build("/app/Web")
                    .withString("url",uri)
                    .navigation();
        }
        return intent;
    }
}
