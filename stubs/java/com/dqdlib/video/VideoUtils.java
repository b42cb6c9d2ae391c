// Stand-in for the dqdlib video player's VideoUtils (com.dqdlib.video, a player library no registry serves): finds the Activity behind a Context.
package com.dqdlib.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 播放器工具。
 */
public class VideoUtils {

    /** context 所属的 Activity，没有时为 null。 */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
