/*
 * Callbacks that chat rows fire for clicks on the avatar or user name and on the content, plus the
 * inherited image click. BaseChatViewListener makes all three no-ops, so a subclass overrides only
 * what it needs.
 */
package com.ralvador.news.view.chat;

import android.view.View;

import com.ralvador.news.model.MessageModel;

public interface IChatViewListener extends IChatGraphicViewListener{
    void onHeadClicked(View head, MessageModel model);

    void onContentClicked(View head, MessageModel model);

    public class BaseChatViewListener implements IChatViewListener {
        @Override
        public void onHeadClicked(View head, MessageModel model) {

        }

        @Override
        public void onContentClicked(View head, MessageModel model) {

        }

        @Override
        public void onImageClicked(View draweeView, String url) {

        }
    }
}
