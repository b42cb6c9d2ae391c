/*
 * Backs a search screen's list, showing search history, hot search words and grouped search
 * results (players, teams, users, news, topics, products, groups) in one adapter. All rows come
 * from one shared list of SearchModel, where each item's itemType string picks one of eleven row
 * layouts. History rows are inserted at the front, hot-search rows are appended, and history can
 * later be stripped out again. getView inflates a layout for the row's type only when no recycled
 * view is given, then binds that type's fields from the model.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.news.model.HotWordsWrapperModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.HotSearchView;
import com.alvoro.core.Lang;
import com.alvoro.core.ViewHolderUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {
    public static final String TAG = "SearchAdapter";
    private Context context;
    /**
     * Backing rows, read by position in every getView and getItemViewType call; may stay null
     * until the first add, in which case getCount reports zero.
     */
    private List<SearchModel> list;
    /**
     * Tag listener handed to the hot-search row at bind time, so it must be set before that row is
     * bound to take effect there.
     */
    private TagFlowLayout.OnTagClickListener mOnTagClickListener;

    public SearchAdapter(Context context, List<SearchModel> list) {
        this.context = context;
        this.list = list;
    }

    public List<SearchModel> getList() {
        return list;
    }

    /**
     * Replaces the backing list reference outright and redraws; later add and remove calls then
     * change the list passed in here.
     */
    public void setList(List<SearchModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts the given items at index 0, so history always sits above any hot-search or result
     * rows already present; creates the list if it was null.
     */
    public void addHistoryData(List<SearchModel> list) {
        if (this.list == null) this.list = new ArrayList<>();
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Appends one item at the end, after any history rows.
     */
    public void addHotData(SearchModel data) {
        if (this.list == null) this.list = new ArrayList<>();
        this.list.add(data);
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Drops every row whose itemType is "clear" or "search", i.e. the history entries and their
     * clear row, leaving results and hot-search rows. Null items are kept, and nothing is redrawn
     * when the list is null or empty.
     */
    public void removeHistoryData() {
        if (!Lang.isEmpty(list)) {
            Iterator<SearchModel> itemIterator = list.iterator();
            while (itemIterator.hasNext()) {
                SearchModel item = itemIterator.next();
                if (item != null && ("clear".equals(item.itemType) || "search".equals(item.itemType))) itemIterator.remove();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return list != null && 0 != list.size() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers must read rows through getList() by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 to 10); the list
        // view sizes its recycling pools by this count.
        return 11;
    }

    /**
     * Maps itemType to a view-type index that getView uses for both inflating and binding; a null
     * itemType would throw in the string switch.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        switch (list.get(position).itemType) {
            case "search":
                result = 0;
                break;
            case "clear":
                result = 1;
                break;
            case "player":
                result = 2;
                break;
            case "team":
                result = 3;
                break;
            case "user":
                result = 4;
                break;
            case "new":
                result = 5;
                break;
            case "title":
                result = 6;
                break;
            case "topic":
                result = 7;
                break;
            case "product":
                result = 8;
                break;
            case "hot_search":
                result = 9;
                break;
            case "group":
                result = 10;
                break;
            default:
                // BaseAdapter returns 0 here, so an unknown itemType is inflated and bound as a
                // plain history keyword row.
                result = super.getItemViewType(position);
                break;

        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view only hands back a recycled view of the same view type, so inflation
        // happens just once per recycled row and binding below always runs.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_clear, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_player, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_team, null);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_user, null);
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_news, null);
                    break;
                case 6:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_title, null);
                    break;
                case 7:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_thread, null);
                    break;
                case 8:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_goods, null);
                    break;
                case 9:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, null);
                    break;
                case 10:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_result_group, null);
                    break;
            }
        }
        // Type 1 (the clear row) has no case here, so its layout is shown as inflated without any
        // data.
        switch (getItemViewType(position)) {
        case 0: {
                TextView tv = ViewHolderUtils.get(convertView, R.id.text);
                SearchModel data = list.get(position);
                tv.setText(data.keyword);
            }
            break;
        case 2: {
                TextView name = ViewHolderUtils.get(convertView, R.id.name);
                TextView en_name = ViewHolderUtils.get(convertView, R.id.english_name);
                TextView info = ViewHolderUtils.get(convertView, R.id.info);
                SimpleDraweeView img = ViewHolderUtils.get(convertView, R.id.image);
                SearchModel data = list.get(position);
                name.setText(Html.fromHtml(data.person_name));
                // Falls back to a placeholder string resource when there is no English name.
                en_name.setText(Html.fromHtml(TextUtils.isEmpty(data.person_en_name) ? context.getString(R.string.null_value) : data.person_en_name));
                String s = TextUtils.isEmpty(data.nationality) ? "" : list.get(position).nationality;
                // Nationality is cut to six characters plus an ellipsis, e.g. "Argentina" becomes
                // "Argent...".
                if (s.length() > 6) s = s.substring(0, 6) + "...";
                String team = TextUtils.isEmpty(data.team) ? "" : data.team;
                String playerPosition = TextUtils.isEmpty(data.position) ? "" : data.position;
                s = Lang.isEmpty(s) ? "" : s;
                // Builds a slash-joined line from nationality, age, team and position, skipping
                // empty parts; e.g. "Brazil", 27, "Santos", "FW" gives "Brazil/27/Santos/FW".
                s = Lang.isEmpty(data.age) ? s : s + "/" + data.age;
                s = Lang.isEmpty(team) ? s : s + "/" + team;
                s = Lang.isEmpty(playerPosition) ? s : s + "/" + playerPosition;
                info.setText(s);
                img.setImageURI(AppUtils.parseUri("" + data.person_img));
            }
            break;
        case 3: {
                SearchModel data = list.get(position);
                TextView name = ViewHolderUtils.get(convertView, R.id.name);
                TextView en_name = ViewHolderUtils.get(convertView, R.id.english_name);
                TextView country = ViewHolderUtils.get(convertView, R.id.country);
                TextView court = ViewHolderUtils.get(convertView, R.id.court);
                TextView capacity = ViewHolderUtils.get(convertView, R.id.capacity);
                SimpleDraweeView img = ViewHolderUtils.get(convertView, R.id.image);
                name.setText(Html.fromHtml(data.team_name));
                en_name.setText(Html.fromHtml(TextUtils.isEmpty(data.team_en_name) ? "" : data.team_en_name));
                String s = TextUtils.isEmpty(data.country) ? "" : list.get(position).country;
                if (s.length() > 6) s = s.substring(0, 6) + "...";
                // The trailing slash separates the country from the venue text shown next to it;
                // with no country the field is cleared so a recycled row shows nothing stale.
                if (!Lang.isEmpty(s)) country.setText(s + "/");
                else country.setText("");
                String s1 = TextUtils.isEmpty(data.venue_name) ? "" : data.venue_name;
                // Venue name is cut to seven characters plus an ellipsis.
                if (s1.length() > 7) s1 = s1.substring(0, 7) + "...";
                court.setText(s1);
                String s2 = TextUtils.isEmpty(data.venue_capacity) ? "" : data.venue_capacity;
                if (!Lang.isEmpty(s2)) {
                    // Capacity is placed into a formatted string resource; an empty capacity
                    // clears the field.
                    capacity.setText(String.format(context.getResources().getString(R.string.search_team_info), s2));
                } else {
                    capacity.setText("");
                }
                img.setImageURI(AppUtils.parseUri(data.team_img));
            }
            break;
        case 4: {
                SearchModel data = list.get(position);
                GridView gv = ViewHolderUtils.get(convertView, R.id.grid);
                // Column count follows the user count: one user uses one column, two use two,
                // anything else uses five. users must be non-null here.
                switch (data.users.size()) {
                    case 1:
                        gv.setNumColumns(1);
                        break;
                    case 2:
                        gv.setNumColumns(2);
                        break;
                    default:
                        gv.setNumColumns(5);
                        break;
                }
                // A new inner adapter is created on every bind, so the grid always reflects this
                // row's users even when the view is recycled.
                gv.setAdapter(new SearchUsersAdapter(context, data.users));
                // Colour 0 is fully transparent, which removes the grid's press highlight.
                gv.setSelector(new ColorDrawable(0));
            }
            break;
        case 5: {
                SearchModel data = list.get(position);
                SimpleDraweeView img = ViewHolderUtils.get(convertView, R.id.image);
                TextView title = ViewHolderUtils.get(convertView, R.id.title);
                TextView desc = ViewHolderUtils.get(convertView, R.id.desc);
                TextView time = ViewHolderUtils.get(convertView, R.id.time);
                img.setImageURI(AppUtils.parseUri("" + data.thumb));
                // Without a description the title may wrap to two lines to fill the space; with
                // one, the title stays on a single line.
                if (TextUtils.isEmpty(data.description)) {
                    title.setSingleLine(false);
                    title.setMaxLines(2);
                } else {
                    title.setMaxLines(1);
                    title.setSingleLine(true);
                }
                desc.setText(Html.fromHtml(TextUtils.isEmpty(data.description) ? "" : data.description));
                title.setText(Html.fromHtml(data.title));

                // The video marker is shown only for items whose channel is "video"; it is hidden
                // otherwise so recycled rows do not keep it.
                if (!TextUtils.isEmpty(data.channel) && data.channel.equals("video")) {
                    convertView.findViewById(R.id.video_thumbnails).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.video_thumbnails).setVisibility(View.GONE);
                }
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Parsing reads only the leading year-month-day part and ignores any trailing
                    // text, so re-formatting trims a longer timestamp to the day; a null or
                    // unparsable value lands in the catch and clears the field.
                    Date date = simpleDateFormat.parse(data.pubdate);
                    time.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
                } catch (Exception e) {
                    time.setText("");
                    e.printStackTrace();
                }

            }
            break;
        case 6: {
                SearchModel data = list.get(position);
                TextView title = ViewHolderUtils.get(convertView, R.id.text);
                TextView more = ViewHolderUtils.get(convertView, R.id.more);
                View diverline = ViewHolderUtils.get(convertView, R.id.diver);
                View diverline1 = ViewHolderUtils.get(convertView, R.id.diver1);
                String cstr = null;
                // Heading text comes from the result section's type; a type not listed leaves cstr
                // null, which TextView shows as empty text. data.type must be non-null for this
                // switch.
                switch (data.type) {
                    case "team":
                        cstr = context.getString(R.string.contain_keyword_team1);
                        break;
                    case "user":
                        cstr = context.getString(R.string.contain_keyword_user1);
                        break;
                    case "product":
                        cstr = context.getString(R.string.contain_keyword_product1);
                        break;
                    case "topic":
                        cstr = context.getString(R.string.contain_keyword_topic1);
                        break;
                }
                title.setText(cstr);
                // The "more" link appears only when the section has further results.
                if (data.hasMore) more.setVisibility(View.VISIBLE);
                else more.setVisibility(View.GONE);
                if (data.showDivider) diverline.setVisibility(View.VISIBLE);
                else diverline.setVisibility(View.GONE);
                // Team sections hide both dividers; other sections show the second divider and
                // show the first only when showDivider is set.
                if (data.type.equals("team")) {
                    diverline.setVisibility(View.GONE);
                    diverline1.setVisibility(View.GONE);
                } else {
                    diverline.setVisibility(data.showDivider ? View.VISIBLE : View.GONE);
                    diverline1.setVisibility(View.VISIBLE);

                }

            }
            break;
        case 7: {
                SearchModel data = list.get(position);
                TextView tvDescribe = ViewHolderUtils.get(convertView, R.id.tv_describe);
                TextView tvGroupName = ViewHolderUtils.get(convertView, R.id.group_title);
                TextView tvTime = ViewHolderUtils.get(convertView, R.id.tv_time);
                tvDescribe.setText(Html.fromHtml(data.description));
                if (data != null) {
                    // Videos take priority over image attachments for the trailing icon; with
                    // neither, the icon is removed so a recycled row does not keep it.
                    if (data.videos != null && data.videos.size() > 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_search_video1);
                        // setCompoundDrawables draws using the drawable's bounds, so they are set
                        // to its minimum size first or the icon would not be drawn at its size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDescribe.setCompoundDrawables(null, null, drawable, null);
                    } else if (data.attachments_total > 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_search_img1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDescribe.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        tvDescribe.setCompoundDrawables(null, null, null, null);
                    }
                } else tvDescribe.setCompoundDrawables(null, null, null, null);
                // Group name is inserted into a formatted string resource.
                tvGroupName.setText(String.format(context.getResources().getString(R.string.search_group_title), data.group_title));
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Same day-only parse and re-format as the news row; on failure the time text
                    // is left unchanged.
                    Date date = simpleDateFormat.parse(data.created_at);
                    tvTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case 8: {
                SearchModel data = list.get(position);
                SimpleDraweeView icon = ViewHolderUtils.get(convertView, R.id.icon);
                TextView tvPrice = ViewHolderUtils.get(convertView, R.id.tv_price);
                TextView tvTitle = ViewHolderUtils.get(convertView, R.id.tv_title);
                TextView tvSales = ViewHolderUtils.get(convertView, R.id.tv_sales_volume);
                SimpleDraweeView icon2 = ViewHolderUtils.get(convertView, R.id.icon2);
                TextView tvPrice2 = ViewHolderUtils.get(convertView, R.id.tv_price2);
                TextView tvTitle2 = ViewHolderUtils.get(convertView, R.id.tv_title2);
                RelativeLayout rl_product2 = ViewHolderUtils.get(convertView, R.id.rl_product2);
                RelativeLayout rl_product = ViewHolderUtils.get(convertView, R.id.rl_product);
                // At least one product is required; only the first two products are ever shown.
                icon.setImageURI(AppUtils.parseUri(data.products.get(0).img_url));
                tvPrice.setText(context.getString(R.string.mall_price_text, data.products.get(0).sale_price));
                tvTitle.setText(Html.fromHtml(data.products.get(0).title));
                tvSales.setVisibility(View.VISIBLE);
                tvSales.setText(String.format(context.getResources().getString(R.string.mall_sales_volume), data.products.get(0).sales));
                if (data.products.size() == 1) {
                    rl_product2.setVisibility(View.GONE);
                    tvTitle.setSingleLine();
                    tvTitle.setTextSize(14);
                } else {
                    tvTitle.setSingleLine(false);
                    tvTitle.setMaxLines(2);
                    tvTitle.setTextSize(13);
                    tvTitle2.setMaxLines(2);
                    tvTitle2.setTextSize(13);
                    rl_product2.setVisibility(View.VISIBLE);
                    icon2.setImageURI(AppUtils.parseUri(data.products.get(1).img_url));
                    tvPrice2.setText(context.getString(R.string.mall_price_text, data.products.get(1).sale_price));
                    tvTitle2.setText(Html.fromHtml(data.products.get(1).title));

                    tvSales.setVisibility(View.GONE);
                }

            }
            break;
        case 9: {
                SearchModel data = list.get(position);
                // Binding needs the inflated hot-search layout to be a HotSearchView; otherwise,
                // or when the row's model is null, the row is hidden and returned as is.
                if (data == null || !(convertView instanceof HotSearchView)) {
                    if (convertView != null) convertView.setVisibility(View.GONE);
                    return convertView;
                }
                convertView.setVisibility(View.VISIBLE);
                HotSearchView hotSearchView = (HotSearchView) convertView;
                hotSearchView.setEnableSizeSearch(false);
                // Wraps this row's hot entries and keywords in the model that HotSearchView
                // expects, then builds the tags with the current tag listener.
                HotWordsWrapperModel mode = new HotWordsWrapperModel();
                mode.hots = data.hot;
                mode.keywords = data.word;
                hotSearchView.setupView(mOnTagClickListener, null, mode);
            }
            break;
        case 10: {
                final SearchModel mGroupModel = list.get(position);
                TextView group_title = ViewHolderUtils.get(convertView, R.id.title);// 小组名
                SimpleDraweeView group_thumb = ViewHolderUtils.get(convertView, R.id.image);// 小组图标
                TextView count1 = ViewHolderUtils.get(convertView, R.id.topic_total);
                TextView count2 = ViewHolderUtils.get(convertView, R.id.join_user_total);
                // Falls back to a small placeholder icon when the group has no thumbnail.
                if (!TextUtils.isEmpty(mGroupModel.thumb)) {
                    group_thumb.setImageURI(AppUtils.parseUri(mGroupModel.thumb));
                } else {
                    group_thumb.setImageResource(R.drawable.empty_ico_small);
                }

                boolean invite = false;
                // A group whose status is "invite" shows its support count in the second counter
                // instead of its joined-user count.
                if (!TextUtils.isEmpty(mGroupModel.getStatus())) {
                    invite = "invite".equals(mGroupModel.getStatus());
                }

                group_title.setText(AppUtils.formatText(mGroupModel.title));

                count1.setText(AppUtils.formatText(mGroupModel.getTopic_total_str()));
                count2.setText(invite ? context.getString(R.string.group_support_count, "" + mGroupModel.getSupport_total()) : AppUtils.formatText(mGroupModel.getJoin_user_total_str()));

            }
            break;
    }
        return convertView;
    }
}
