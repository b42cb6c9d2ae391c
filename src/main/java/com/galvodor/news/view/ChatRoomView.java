/*
 * Shows a scrollable list of chat rooms built from a ChatRoomStateModel: a title row holding the
 * model's tips text, then one clickable row per room. Clicking any row hides the whole view and
 * hands that room's model to the registered ChatRoomListener. setChatRoomStateModel must come
 * after onFinishInflate, because the inflater and the container it fills are assigned there.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.ChatRoomModel;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.util.DensityUtils;
import com.galvodor.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

public class ChatRoomView extends NestedScrollView {

    LayoutInflater mLayoutInflater;
    LinearLayout mChatRoomContainer;
    Context mContext;
    ArrayList<ChatRoomModel> mChatRoomList;
    ChatRoomStateModel chatRoomStateModel;

    public ChatRoomView(Context context) {
        this(context, null);
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutInflater = LayoutInflater.from(getContext());
        // Expects the inflated layout to contain chat_room_lay; setViews adds every row to this
        // container.
        mChatRoomContainer = findViewById(R.id.chat_room_lay);
    }

    public void setChatRoomStateModel(ChatRoomStateModel chatRoomStateModel) {
        this.chatRoomStateModel = chatRoomStateModel;
        setViews(chatRoomStateModel);
    }

    private void setViews(ChatRoomStateModel chatRoomStateModel) {
        // Hides the view when any level of the model is missing; an empty but non-null list
        // instead leaves it visible with no rows at all.
        if (chatRoomStateModel == null || chatRoomStateModel.rooms == null || chatRoomStateModel.rooms.list == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String tips = chatRoomStateModel.rooms.tips;
        // Clears rows from an earlier call so a new model replaces the list rather than appending
        // to it.
        mChatRoomContainer.removeAllViews();
        mChatRoomList = chatRoomStateModel.rooms.list;
        if (mChatRoomList != null && mChatRoomList.size() != 0) {
            TextView titleView = (TextView) mLayoutInflater.inflate(R.layout.item_chat_rooms_title, null);
            titleView.setText(tips);
            // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, height of the
            // text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10.0f);
            layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10.0f);
            mChatRoomContainer.addView(titleView, layoutParams);
            for (int i = 0; i < mChatRoomList.size(); i++) {
                ChatRoomModel chatRoomModel = mChatRoomList.get(i);
                TextView view = (TextView) mLayoutInflater.inflate(R.layout.chat_room_item, null);
                view.setText(chatRoomModel.getTitle());
                // Each row gets its own listener bound to its room, and the same room model is
                // stored as the view's tag.
                view.setOnClickListener(new ChatRoomClickListener(chatRoomModel));
                view.setTag(mChatRoomList.get(i));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.topMargin = DensityUtils.dip2px(getContext(), 10.0f);
                mChatRoomContainer.addView(view, layoutParams2);
            }
        }
    }

    private ChatRoomListener listener;

    public void setChatRoomListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    @NBSInstrumented
    class ChatRoomClickListener implements View.OnClickListener {

        ChatRoomModel model;

        public ChatRoomClickListener(ChatRoomModel model) {
            this.model = model;

        }

        @Override
        public void onClick(View view) {
            // Hides the whole ChatRoomView, not only the clicked row, before notifying; a later
            // setChatRoomStateModel with a usable list makes it visible again.
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onClicked(model);
            }
        }

    }

    public interface ChatRoomListener {
        void onClicked(ChatRoomModel chatRoomModel);
    }

}
