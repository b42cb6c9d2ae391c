/*
 * Fills a grid with MatchClockEntity key/value cells through a BaseAdapter that reuses views with
 * a tag-held holder. Each cell shows the value large with a unit chosen from the key, puts the key
 * underneath, and hides the divider on the last cell.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.MatchClockModel;
import com.alvoro.core.Lang;

import java.util.List;

public class KeyValueGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<MatchClockModel.MatchClockEntity> list;

	public KeyValueGridAdapter(Context context, List<MatchClockModel.MatchClockEntity> list) {
		super();
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		if (list == null || list.size() == 0){
			return 0;
		}

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Uses the list directly, so callers must stay within 0..getCount()-1.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		KeyValueHolder holder;
		if(convertView==null){
			holder = new KeyValueHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_key_value, null);
			holder.resultView = (TextView) convertView.findViewById(R.id.match_result);
			holder.nameView = (TextView) convertView.findViewById(R.id.match_name);
			holder.divider = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		}else{
			holder = (KeyValueHolder) convertView.getTag();
		}

		// A null entity leaves the reused cell's previous texts in place; only the divider is
		// updated for it.
		MatchClockModel.MatchClockEntity entity = list.get(position);

		if (entity != null) {
			// The unit depends on the key: one literal key takes the first unit and all others
			// take the second. The unit is tested with getKey(), while the label shows the key
			// field.
			String unit = TextUtils.equals("累计打卡", entity.getKey()) ? "天" : "场";
			// The value (or the "-" default given to Lang.orDefault) is wrapped in two big tags so
			// it renders larger than the unit after it.
			Spanned value = Html.fromHtml("<font><big><big>" + Lang.orDefault(entity.value,"-") + "</big></big></font> " + unit);
			holder.resultView.setText(value);
			holder.nameView.setText(entity.key);
		}

		// Set on every call because reused cells keep the previous visibility; e.g. with 4 entries
		// only position 3 hides its divider.
		if(getCount() == position + 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class KeyValueHolder {
		TextView resultView;
		TextView nameView;
		View divider;
	}
}
