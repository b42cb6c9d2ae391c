/*
 * Callback that receives a Thumb2Model and its position when playback is reported.
 */
package com.ralvador.news;

import com.ralvador.news.model.Thumb2Model;

public interface OnPlayListener {
    void playResult(Thumb2Model model, int position);
}
