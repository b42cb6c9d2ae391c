// Stand-in for ActivityRouter's MethodInvoker (com.github.mzule.activityrouter, not served by any registry): a route served by a method instead of an activity.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

/**
 * 路由到方法而不是 Activity 时调用。
 */
public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
