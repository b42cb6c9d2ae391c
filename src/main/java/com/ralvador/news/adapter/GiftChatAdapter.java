/*
 * Shows a chat message list in a RecyclerView, with an optional blank top row at position 0 that
 * shifts every data index by one. getItemViewType picks a row type from each MessageModel's
 * chat_type, emojiType and image. onCreateViewHolder inflates the matching chat view and attaches
 * the shared IChatViewListener, and onBindViewHolder passes the item to that view's setupView.
 * Tapping message content opens a QuickAction menu. Its selection either removes a failed outgoing
 * message and posts it on the EventBus, or hands the message to the subclass's report; subclasses
 * also receive each bound timestamp through onRefreshUnread.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.event.NameHolder;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.chat.AbsChatGiftTextView;
import com.ralvador.news.view.chat.AbsChatTextView;
import com.ralvador.news.view.chat.IChatView;
import com.ralvador.news.view.chat.IChatViewListener;
import com.ralvador.news.view.chat.ReceiverChatGraphicView;
import com.ralvador.news.view.chat.SenderChatGraphicView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Logger;
import com.alvoro.kit.QuickAction;
import com.alvoro.kit.QuickActionItem;
import com.football.core.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class GiftChatAdapter extends RecyclerView.Adapter {

    public static final int TYPE_MATCH = 0;
    /**
     * Action ids given to the QuickAction entries built in onContentClicked; the id of the tapped
     * entry reaches report as its type argument unless the message is a failed outgoing one.
     */
    public static final int ID_REPORT = 0;
    public static final int ID_RESEND = 1;
    public static final int ID_OUT = 2;
    public static final int ID_FORBIDDEN_NOW = 3;
    public static final int ID_FORBIDDEN_FOREVER = 4;

    private static final String TAG = "GiftChatAdapter";
    private ArrayList<MessageModel> data;
    private Context context;
    /**
     * Only the value 2 matters in the shown code: with it, tapping message content opens no menu
     * at all.
     */
    private int mType;

    /**
     * Handed to the graphic views through initLimitWidth, so those views can ask for a full
     * refresh of the list.
     */
    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            GiftChatAdapter.this.notifyDataSetChanged();
        }
    };
    /**
     * When true, position 0 is a placeholder row, and getItem, getItemCount, getItemViewType and
     * onBindViewHolder all account for the one-row offset.
     */
    private boolean mHasTopView = false;

    protected GiftChatAdapter(Context context, ArrayList<MessageModel> data, int type) {
        this.context = context;
        this.data = data;
        this.mType = type;
    }

    /**
     * Creates an empty list when none was given, so callers can add to it; the other methods read
     * the field directly and do not create it.
     */
    public ArrayList<MessageModel> getData() {
        if (data == null) {
            data = new ArrayList<MessageModel>();
        }
        return data;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to request
     * a refresh.
     */
    public void setData(ArrayList<MessageModel> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Type map: 7 is the top placeholder; chat_type 0 gives 3 for emoji, 5 for image and 0 for
        // text; chat_type 1 gives 4, 6 and 1 in the same order; any other chat_type gives 2, the
        // timestamp row. Emoji is checked first, so chat_type 1 with emojiType "1" and an image
        // gives 4, not 6.
        int type = 1;
        MessageModel item = getItem(position);
        if (position == 0 && mHasTopView) {
            type = 7;
        } else {
            if (item.chat_type == 0) {
                if (StringUtils.toIntOrZero(item.emojiType) == 1) {
                    type = 3;
                } else if (item.image != null) {
                    type = 5;
                } else {
                    type = 0;
                }
            } else if (item.chat_type == 1) {
                if (StringUtils.toIntOrZero(item.emojiType) == 1) {
                    type = 4;
                } else if (item.image != null) {
                    type = 6;
                } else {
                    type = 1;
                }

            } else {
                type = 2;
            }
        }
        return type;
    }

    /**
     * Removes the top-row offset before indexing and returns null outside the list; with a top
     * view, position 0 maps to -1 and so gives null.
     */
    public MessageModel getItem(int position) {
        if (mHasTopView) {
            position--;
        }
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The layouts are inflated with a null parent, so these match-width, wrap-height params
        // have to be set explicitly on each inflated view.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_send_normal, null);
                view.setLayoutParams(params);
                ((AbsChatGiftTextView) view).setChatViewListener(mIChatViewListener);
                holder = new ViewHolder(view);
            }
            break;
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_send_normal, null);
                view.setLayoutParams(params);
                ((AbsChatGiftTextView) view).setChatViewListener(mIChatViewListener);
                holder = new ViewHolder(view);
            }
            break;
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_match_chat_timestamp, null);
                view.setLayoutParams(params);
                holder = new TimeStampViewHolder(view);
            }
            break;
            case 3: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gitf_chat_send_emoji, null);
                view.setLayoutParams(params);
                ((AbsChatTextView) view).setChatViewListener(mIChatViewListener);
                holder = new ViewHolder(view);
            }
            break;
            case 4: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gitf_chat_send_emoji, null);
                view.setLayoutParams(params);
                ((AbsChatTextView) view).setChatViewListener(mIChatViewListener);
                holder = new ViewHolder(view);
            }
            break;
            // A failed inflate or cast here is caught and replaced with a blank View. That row's
            // later setupView cast then fails inside the try block of onBindViewHolder, so the row
            // stays empty instead of crashing.
            case 5: {
                try {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_receive_graphic, null);
                    view.setLayoutParams(params);
                    SenderChatGraphicView sendView = (SenderChatGraphicView) view;
                    sendView.setChatViewListener(mIChatViewListener);
                    sendView.initLimitWidth(mNotifyRunnable);
                    sendView.initLimitWidth(mNotifyRunnable);
                    holder = new ViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder = new ViewHolder(new View(context));
                }
            }
            break;
            case 6: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_receive_graphic, null);
                view.setLayoutParams(params);
                ((AbsChatTextView) view).setChatViewListener(mIChatViewListener);
                ((ReceiverChatGraphicView) view).initLimitWidth(mNotifyRunnable);
                holder = new ViewHolder(view);
            }
            break;
            // The placeholder starts with no content; onBindViewHolder sets its height.
            case 7: {
                View view = new View(context);
                holder = new ViewHolder(view);
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The top row is 35dp high. It shrinks to 1 pixel only when the list has more than two
        // messages and the first message row (position 1) is a timestamp.
        if (position == 0 && mHasTopView) {
            boolean needHideRoomTips = false;
            if (data.size() > 2) {
                int type = getItemViewType(1);
                if (type == 2) {
                    needHideRoomTips = true;
                }
            }
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, needHideRoomTips ? 1 : DensityUtils.dpToPx(context, 35f));
            ((ViewHolder) holder).mHolderView.setLayoutParams(params);
        } else {
            MessageModel item = getItem(position);
            if (item == null) {
                return;
            }
            switch (item.chat_type) {
                case 2:
                    ((TimeStampViewHolder) holder).mChatTime.setText(DateUtil.formatTimestampSmart(item.timestamp));
                    break;
                default:
                    // A failed cast or setupView call is printed and swallowed, and
                    // onRefreshUnread is then skipped for that row.
                    try {
                        ((IChatView) ((ViewHolder) holder).mHolderView).setupView(item);
                        onRefreshUnread(item.timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 even when the top view is enabled; the extra row is
        // counted only when there is at least one message.
        int count = 0;
        if (data != null && !data.isEmpty()) {
            count = data.size();
            if (mHasTopView) {
                count++;
            }
        }

        return count;
    }

    /**
     * Called for each non-timestamp row that binds successfully, with that message's timestamp.
     */
    public abstract void onRefreshUnread(long timestamp);

    public boolean isHasTopView() {
        return mHasTopView;
    }

    /**
     * Changing this does not notify the RecyclerView; counts and offsets change on the next
     * refresh.
     */
    public void setHasTopView(boolean hasTopView) {
        mHasTopView = hasTopView;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mHolderView;

        public ViewHolder(View itemView) {
            super(itemView);
            mHolderView = itemView;
        }
    }

    private IChatViewListener mIChatViewListener = new IChatViewListener() {

        @Override
        public void onHeadClicked(View view, MessageModel data) {
            // Opens the sender's profile, passing userName, then the same name prefixed with "@",
            // and the avatar.
            RouterNavigator.openPersonalInfoCenter(((Context) context), data.userName, null, "@" + data.userName, data.avatar, null);
        }

        @Override
        public void onContentClicked(View view, MessageModel data) {
            // A failed outgoing message (chat_type 0, sendStatus 2) gets one resend entry.
            // Otherwise only admins, whose stored "user_match_is_admin" preference equals "1", get
            // a menu. It has an id -1 label showing the user name, then three moderation entries.
            // Names longer than 8 characters are cut, e.g. "abcdefghij" becomes "abcdefgh...".
            // Non-admins get no menu.
            if (mType != 2) {
                boolean isAdmin = "1".equals(AppSharePreferences.getObject("user_match_is_admin", String.class));
                Logger.log(TAG, "isAdmin = " + isAdmin);

                QuickAction mQuickAction = new QuickAction(context, 0);
                if (data.chat_type == 0 && data.sendStatus == 2) {
                    QuickActionItem mActionItem1 = new QuickActionItem(ID_RESEND, context.getString(R.string.resend));
                    mQuickAction.addActionItem(mActionItem1);
                    mQuickAction.show(view);
                } else {
                    if (isAdmin) {
                        QuickActionItem mActionItem2 = new QuickActionItem(ID_OUT, context.getString(R.string.forbidden_out));
                        QuickActionItem mActionItem3 = new QuickActionItem(ID_FORBIDDEN_NOW, context.getString(R.string.forbidden_now));
                        QuickActionItem mActionItem4 = new QuickActionItem(ID_FORBIDDEN_FOREVER, context.getString(R.string.forbidden_forever));
                        if (!TextUtils.isEmpty(data.getUserName()) && data.getUserName().length() > 8) {
                            QuickActionItem mActionItem5 = new QuickActionItem(-1, "用户ID : " + data.getUserName().substring(0, 8) + "...");
                            mQuickAction.addActionItem(mActionItem5);
                        } else {
                            QuickActionItem mActionItem5 = new QuickActionItem(-1, "用户ID : " + data.getUserName());
                            mQuickAction.addActionItem(mActionItem5);
                        }
                        mQuickAction.addActionItem(mActionItem2);
                        mQuickAction.addActionItem(mActionItem3);
                        mQuickAction.addActionItem(mActionItem4);
                        mQuickAction.show(view);
                    }
                }

                // The click listener and animation style are set after show, for whichever menu
                // was built.
                mQuickAction.setOnActionItemClickListener(new ActionItemClickListener(data));
                mQuickAction.setAnimStyle(4);
            }

        }

        @Override
        public void onImageClicked(View view, String url) {
            // The context is cast to Activity here, so the adapter has to be created with an
            // Activity context for image taps to work.
            ShowPicActivity.showPictures(((Activity) context), url);
        }
    };

    private class ActionItemClickListener implements QuickAction.OnActionItemClickListener {

        /**
         * The message the menu was opened for; the selection always applies to it and not to the
         * current row at that position.
         */
        private MessageModel message;

        private ActionItemClickListener(MessageModel data) {
            this.message = data;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {

            // With no network, the user only sees a prompt. Otherwise a failed outgoing message is
            // taken out of the list, the list refreshes, and a NameHolder carrying its text is
            // posted; any other message goes to report with the tapped action id.
            if (NetworkUtils.isNetworkConnected(context)) {
                if (message.chat_type == 0 && message.sendStatus == 2) {
                    data.remove(message);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new NameHolder(message.message));
                } else {
                    //举报
                    report(message, actionId);
                }
            } else {
                PromptUtils.showPrompt(context, context.getString(R.string.communicating_failed));
            }
        }
    }

    /**
     * Receives the message and one of the action ids above.
     */
    public abstract void report(MessageModel item, int type);

    private static class TimeStampViewHolder extends RecyclerView.ViewHolder {
        TextView mChatTime;

        TimeStampViewHolder(View convertView) {
            super(convertView);
            // Binds to the chat_time text view in the timestamp layout, which onBindViewHolder
            // fills with DateUtil.formatTimestampSmart.
            mChatTime = (TextView) convertView.findViewById(R.id.chat_time);
        }
    }

}
