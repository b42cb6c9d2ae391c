/*
 * Declares one no-argument callback, switchToMatchGiftLiveChatFragment, for implementers to
 * handle.
 */
package com.ralvador.match.fragment.listener;

public interface SwitchFragmentListener {
    void switchToMatchGiftLiveChatFragment();
}
