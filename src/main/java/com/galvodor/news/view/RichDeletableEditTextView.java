/*
 * EditText whose input connection is wrapped so that a one-character backward delete from the
 * input method becomes a KEYCODE_DEL press and release. Code that listens for DEL key events then
 * also sees those deletes. Any other sendKeyEvent or deleteSurroundingText call goes to the
 * original connection unchanged.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class RichDeletableEditTextView extends EditText{

    public RichDeletableEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichDeletableEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichDeletableEditTextView(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // mutable true lets the wrapper's target be replaced later through setTarget.
        return new DeletableInputConnection(connection, true);
    }

    private class DeletableInputConnection extends InputConnectionWrapper {

        public DeletableInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        // deleting one character before the cursor is sent as a DEL key press
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // Because of &&, the key-up is sent only if the key-down was accepted, and the
                // result is true only when both were sent.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }
}
