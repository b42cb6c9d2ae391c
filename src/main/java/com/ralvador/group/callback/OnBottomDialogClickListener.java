/*
 * Callback for a tap on a bottom dialog item or cancel.
 */
package com.ralvador.group.callback;

public interface OnBottomDialogClickListener {
    void onBottomItemClick(int position, int type);
}
