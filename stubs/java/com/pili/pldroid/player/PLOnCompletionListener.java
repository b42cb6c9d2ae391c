// Stand-in for the PLDroid player's PLOnCompletionListener (com.pili.pldroid.player, not served by any registry).
package com.pili.pldroid.player;

/**
 * 播放完成。
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
