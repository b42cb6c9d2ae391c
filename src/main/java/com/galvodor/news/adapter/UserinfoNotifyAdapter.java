/*
 * Feeds a list view with message-notification rows. Each MsgnotifyGsonModel in the supplied list
 * becomes one inflated row showing the author's name and avatar, the message content and a
 * formatted creation time. Rows are recycled through a holder stored in the view's tag, so getView
 * must reset every field on each call. A row is marked activated when its notification is flagged
 * as new.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.util.List;

public class UserinfoNotifyAdapter extends BaseAdapter
{
	private List<MsgnotifyGsonModel> data;
	private LayoutInflater layoutInflater;
	private Context mContext;

	public UserinfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> msgnotifyGsonModels)
	{
		mContext = context;
		this.data = msgnotifyGsonModels;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount()
	{
		// A null list is treated as empty, so the view shows no rows instead of calling size on
		// null.
		return data == null ? 0 : data.size();
	}

	@Override
	public MsgnotifyGsonModel getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		NotifyItemHolder holder;
		final MsgnotifyGsonModel notifyItem = getItem(position);
		// A fresh row is inflated only when there is no recycled view; otherwise the holder saved
		// in its tag supplies the child views without repeating the lookups.
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.item_msg_notify, null);
			holder = new NotifyItemHolder(view);
			view.setTag(holder);
		}
		else
		{
			holder = (NotifyItemHolder) view.getTag();
		}
		/**
		 *  set  user  name
		 */

		if (notifyItem.author != null && !TextUtils.isEmpty(notifyItem.author.username))
		{
			// Both branches set the text, so a recycled row never keeps the previous item's name;
			// a missing author or an empty username shows a dash.
			holder.titleView.setText(notifyItem.author.username);
		}
		else
			holder.titleView.setText("-");
		/**
		 *  set  user pic
		 */
		if (notifyItem.author != null && !TextUtils.isEmpty(notifyItem.author.avatar))
		{
			// When there is no avatar, the image is set from a null string, replacing whatever
			// picture the recycled row showed.
			holder.headImage.setImageURI(AppUtils.parseImageUri(notifyItem.author.avatar));
		}
		else
			holder.headImage.setImageURI(AppUtils.parseImageUri((String) null));

		// Only an is_new value of exactly 1 activates the row; 0 or any other value clears the
		// state left by a previous item.
		if(notifyItem.is_new == 1)
			view.setActivated(true);
		else
			view.setActivated(false);

		/**
		 *  set  notify content
		 */
		holder.descView.setText(notifyItem.content);
		/**
		 *  set  created time
		 */


		holder.timeView.setText(TextUtils.isEmpty(notifyItem.getCreated_at()) ? "" : TimeUtils.formatTime(notifyItem.getCreated_at()));

		return view;
	}

	static class NotifyItemHolder
	{
		SimpleDraweeView headImage;
		TextView titleView;
		TextView timeView;
		TextView descView;
		RelativeLayout topLayout;
		RelativeLayout contentLayout;
		RelativeLayout notifyItemLayout;
		NotifyItemHolder(View view)
		{
			headImage = (SimpleDraweeView) view.findViewById(R.id.head);
			titleView = (TextView) view.findViewById(R.id.title);
			timeView = (TextView) view.findViewById(R.id.time);
			descView = (TextView) view.findViewById(R.id.desc);
			topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
			contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
			notifyItemLayout = (RelativeLayout) view.findViewById(R.id.notify_item);
		}
	}
}
