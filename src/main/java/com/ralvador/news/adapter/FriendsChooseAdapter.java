/*
 * Shows friends from a database cursor. Rows with a negative _id are marker rows: -1 is a section
 * title and -2 is a "no recent" placeholder, and both show their username column as plain text.
 * Any other row is parsed into a RelationshipModel and shown with an avatar and a name with a
 * medal. getItemViewType and newView make the same choice from _id, so recycled views always suit
 * bindView's casts.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.config.RelationshipParser;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.football.core.R;

public class FriendsChooseAdapter extends CursorAdapter {

	public FriendsChooseAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	@Override
	public RelationshipModel getItem(int position) {
		Cursor c = getCursor();
		c.moveToPosition(position);

		int id = c.getInt(c.getColumnIndex("_id"));
		if (id < 0) return null;

		return RelationshipParser.parse(c);
	}

	@Override
	public int getCount() {
		int count = super.getCount();

		// A closed cursor reports zero rows even if super still counts some, so the list is not
		// read from a closed cursor.
		if (count > 0 && getCursor().isClosed()) {
			return 0;
		} else {
			return count;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		Cursor c = getCursor();
		c.moveToPosition(position);

		int id = c.getInt(c.getColumnIndex("_id"));
		// -1 maps to 1 and -2 maps to 2. Every other id, including other negative ones, maps to 0,
		// the friend layout.
		switch (id) {
			case -1: {
				return 1;
			}

			case -2: {
				return 2;
			}

			default: {
				return 0;
			}
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		int id = cursor.getInt(cursor.getColumnIndex("_id"));

		// Uses the same mapping from _id as getItemViewType, so a recycled view of the same type
		// is never cast to the wrong thing in bindView.
		switch (id) {
			case -1: {
				view = LayoutInflater.from(context).inflate(R.layout.item_friends_choose_title, null);
				break;
			}

			case -2: {
				view = LayoutInflater.from(context).inflate(R.layout.item_friends_no_recent, null);
				break;
			}

			default: {
				view = LayoutInflater.from(context).inflate(R.layout.item_friends_choose, null);
				// Only friend rows carry a holder tag; marker rows are bare TextViews.
				view.setTag(new ChooseHolder(view));
			}
		}
		
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("_id"));

		switch (id) {
			case -1: {
				((TextView)view).setText(cursor.getString(cursor.getColumnIndex("username")));
				break;
			}

			case -2: {
				((TextView)view).setText(cursor.getString(cursor.getColumnIndex("username")));
				break;
			}

			default: {
				RelationshipModel model = RelationshipParser.parse(cursor);
				ChooseHolder holder = (ChooseHolder)view.getTag();

				// With an avatar URL, the image is loaded. With no avatar but a relation, the
				// default head is shown. With neither, the avatar is hidden and the name is
				// prefixed with "@", so a username "abc" is shown as "@abc".
				if (!TextUtils.isEmpty(model.avatar)) {
					holder.avatarView.setVisibility(View.VISIBLE);
					holder.avatarView.setImageURI(AppUtils.parseUri(model.avatar));
					holder.usernameView.setUsername(model.username, model.getMedal_url());
				} else {
					if (!TextUtils.isEmpty(model.relation)) {
						holder.avatarView.setVisibility(View.VISIBLE);
						holder.avatarView.setImageResource(R.drawable.lib_icon_default_user_head);
						holder.usernameView.setUsername(model.username, model.getMedal_url());
					} else {
						holder.avatarView.setVisibility(View.GONE);
						holder.usernameView.setUsername("@"+model.username, model.getMedal_url());
					}
				}
			}
		}

	}

	/**
	 * Holds a friend row's avatar and name views, looked up once when the row is inflated.
	 */
	static class ChooseHolder {
		ImageView avatarView;
		MarkTextView usernameView;
		
		ChooseHolder(View view) {
			avatarView = view.findViewById(R.id.head);
			usernameView = view.findViewById(R.id.username);
		}
	}
}
