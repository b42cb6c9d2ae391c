/*
 * A click listener that receives the tapped position and a type code.
 */
package com.ralvador.news.callback;

public interface OnBottomDialogClickListener {
    void onBottomItemClick(int position, int type);
}
