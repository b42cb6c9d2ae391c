/*
 * Adapts a list of thread entities into the rows of a pinned-section ListView: a head view for the
 * thread and its replies, a sort/author title bar, a load-more-from-top row and an empty-reply
 * row. getItemViewType reduces each entity's type to one of five view types, and getView picks the
 * layout to inflate or reuse from that value. Subclasses supply the three abstract callbacks. The
 * click listeners flip the adapter-held sort and author flags between 0 and 1 before calling those
 * callbacks, and getView reads the same flags whenever it rebuilds a title bar.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.ThreadInfoHeadView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.PinnedSectionListView;

import java.util.List;

public abstract class ThreadInfoAdapter extends BaseAdapter implements AbsListView.RecyclerListener, PinnedSectionListView.PinnedSectionListAdapter {
    private List<ThreadEntity> mList;
    private boolean mAnonymous;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Passed unchanged to every head view through setStar on each bind.
     */
    private int mStar;
    private String mScheme;
    private View.OnTouchListener onTouchListener;

    public void setAnonymous(boolean anonymous) {
        mAnonymous = anonymous;
    }

    /**
     * mSort and mAuthor live in the adapter rather than in the button, so a title bar that is
     * recycled and rebound by getView still shows the last toggled state.
     */
    private int mSort;
    private int mAuthor;

    public List<ThreadEntity> getList() {
        return mList;
    }

    public void setList(List<ThreadEntity> list) {
        mList = list;
    }

    public ThreadInfoAdapter(Context context, List<ThreadEntity> list, boolean anonymous, int star, String scheme,View.OnTouchListener onTouchListener) {
        mList = list;
        mContext = context;
        mAnonymous = anonymous;
        mInflater = LayoutInflater.from(context);
        mStar = star;
        mScheme = scheme;
        this.onTouchListener = onTouchListener;
    }

    public void cleanMemory(){

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never calls getItem on it.
        return mList != null ? mList.size() : 0;
    }


    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the value 1 is pinned; 1 is also the view type getItemViewType gives the title bar
        // rows.
        return position == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: entity type 4 gives view type 3 and is drawn as a head view like type 0, while
        // an entity type such as 3 or 5 falls to view type 2 and becomes the load-more row.
        int viewType = getItem(position).type;
        int result;
        // maps the entity type to one of the five list view types
        if (viewType == 0) {
            result = 0;
        } else if (viewType == 1 || viewType == 2) {
            result = 1;
        }else if(viewType == 4){
            result = 3;
        }else if(viewType == 6){
            result = 4;
        }else {
            result = 2;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the range 0 to 4 returned by getItemViewType, or the ListView's recycler
        // would index past its scrap lists.
        return 5;
    }

    @Override
    public ThreadEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        // Each recycled view is reused only within its own view type, so the layout inflated here
        // matches the branch that rebinds it.
        if (type == 2) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_top_load_more,null);
            }
            TextView load = view.findViewById(R.id.title);
            load.setText(R.string.top_load_more);
            view.setOnClickListener(mLoadMoreFromTop);
        } else if (type == 1) {
            if(view==null){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_group_sort_title,viewGroup,false);
            }
            ((TextView) view.findViewById(R.id.text)).setText(getItem(i).getContent());
            Button author = view.findViewById(R.id.author);
            Button sortView = view.findViewById(R.id.sort);
            // Entity type 1 shows a plain title with both buttons hidden; type 2 shows the sort
            // and author buttons.
            sortView.setVisibility(getItem(i).type==1?View.GONE:View.VISIBLE);
            author.setVisibility(getItem(i).type==1?View.GONE:View.VISIBLE);
            if (getItem(i).type == 2) {
                // mSort 0 draws the down arrow and 1 the up arrow, sized 6 by 12 dp converted to
                // pixels so it keeps its size across screen densities.
                Drawable drawable = mContext.getResources().getDrawable(mSort == 0 ? R.drawable.sort_down : R.drawable.sort_up);
                drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6), DensityUtils.dip2px(mContext, 12));
                sortView.setCompoundDrawablePadding(10);
                sortView.setCompoundDrawables(null, null, drawable, null);
                sortView.setOnClickListener(mSortOnClickListener);
            }
            // The author button's look is reapplied on every bind, because a recycled title bar
            // may still carry another state.
            if (mAuthor == 0) {
                author.setBackgroundResource(R.drawable.btn_author_nomal);
                author.setTextColor(mContext.getResources().getColor(R.color.lib_color_font3));
            } else {
                author.setBackgroundResource(R.drawable.btn_author_selected);
                author.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            author.setOnClickListener(mAuthorOnClickListener);
        }else if(type == 4){
            if(view==null){
                view = LayoutInflater.from(mContext).inflate(R.layout.group_reply_empty,null);
            }
            TextView text = view.findViewById(R.id.text);
            text.setText(getItem(i).getContent());
        } else {
            ThreadInfoHeadView headView;
            // A recycled view of type 0 or 3 is reused only if it really is a head view; otherwise
            // a new one is inflated.
            if (view == null || !(view instanceof ThreadInfoHeadView)) {
                headView = (ThreadInfoHeadView) mInflater.inflate(R.layout.item_thread_info_head,null);
                view = headView;
            } else {
                headView = (ThreadInfoHeadView) view;
            }
            headView.setData(getItem(i),i,type,mScheme);
            // Anonymous threads make the head's author area unclickable.
            headView.setHeadClickable(!mAnonymous);
            headView.setStar(mStar);
            headView.setOnTouchListener(onTouchListener);
        }
        return view;
    }

    public abstract void loadMoreFromTop();

    public abstract void onSort(int sort);

    public abstract void onAuthor(int author);

    private View.OnClickListener mLoadMoreFromTop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMoreFromTop();
        }
    };

    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked button's arrow is redrawn in place, because no data-change notification
            // is sent that would make getView redraw it; onSort then receives the new value.
            mSort = mSort == 0 ? 1 : 0;
            Drawable drawable = mContext.getResources().getDrawable(mSort == 0 ? R.drawable.sort_down : R.drawable.sort_up);
            drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6), DensityUtils.dip2px(mContext, 12));
            ((Button) v).setCompoundDrawables(null, null, drawable, null);
            ((Button) v).setCompoundDrawablePadding(10);
            onSort(mSort);
        }
    };

    private View.OnClickListener mAuthorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the author filter, restyles the clicked button directly and reports the new
            // value 0 or 1 through onAuthor.
            mAuthor = mAuthor == 0 ? 1 : 0;
            if (mAuthor == 0) {
                v.setBackgroundResource(R.drawable.btn_author_nomal);
                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.author_bg));
            } else {
                v.setBackgroundResource(R.drawable.btn_author_selected);
                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.white));
            }
            onAuthor(mAuthor);
        }
    };
}
