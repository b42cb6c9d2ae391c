// Stand-in for the dqdlib video player's UrlMapUtils (com.dqdlib.video, a player library no registry serves): picks a URL out of a definition-to-URL map.
package com.dqdlib.video;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 清晰度到地址的表。
 */
public class UrlMapUtils {

    /** 第 index 个地址，越界或没有时为 null。 */
    public static String getUrlAt(LinkedHashMap<?, ?> map, int index) {
        if (map == null || index < 0) {
            return null;
        }
        int i = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (i++ == index) {
                return entry.getValue() != null ? entry.getValue().toString() : null;
            }
        }
        return null;
    }
}
