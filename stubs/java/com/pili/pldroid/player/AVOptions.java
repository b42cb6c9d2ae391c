// Stand-in for the PLDroid player's AVOptions (com.pili.pldroid.player, not served by any registry): player options by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器选项。
 */
public class AVOptions {
    private final Map<String, Integer> mIntegers = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }
}
