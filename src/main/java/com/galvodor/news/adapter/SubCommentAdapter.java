/*
 * Backs a RecyclerView showing the replies under one comment, where each CommentEntity's type
 * picks the row kind: article title, sort header, load-earlier button, comment row or empty
 * placeholder, with the load-more row left to the superclass. The caller owns the list and grows
 * it through addData, addPrevData and addLocalData, each of which rebinds every row. The sort
 * header opens a popup that is built once, stores the chosen index in mSectionType, reports it
 * through OnSubCommentListener and rebinds when closed. Gif helpers of attached comment rows are
 * tracked so the host can pause and resume their animation together.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvador.news.IStatPage;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.SubCommentListEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.CommentItemGifHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galvodor.news.R;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.view.CommentItemView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends LoadMoreRecyclerViewAdapter {
    private Context mContext;
    /**
     * Live list shared with the caller; the adapter changes it in place, except addData with
     * addTop, which swaps in the given list.
     */
    private List<CommentEntity> mCommentList;
    /**
     * Index into mSorts of the active sort, seeded by the constructor's type and overwritten when
     * the user picks an entry in the popup.
     */
    private int mSectionType = 0;
    private OnSubCommentListener mOnSubCommentListener;

    private View.OnClickListener mOnLoveTeamClickListener;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Built on the first header tap by initSortPopup and reused for every later tap.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the helpers of comment rows currently attached to the window, filled and drained by
     * the attach and detach callbacks.
     */
    private ArrayList<CommentItemGifHelper> commentItemGifHelpers = new ArrayList<>();
    private List<SubCommentListEntity.Sort> mSorts;
    private String mRefer;
    private String mPendant;

    /**
     * The list is kept by reference, so later changes the caller makes to it appear after the next
     * notify; type becomes the starting sort index.
     */
    public SubCommentAdapter(Context context, View.OnClickListener mOnLoveTeamClickListener, OnSubCommentListener listener, View.OnTouchListener onTouchListener, List<CommentEntity> CommentList, String refer, int type) {
        super(context);
        mContext = context;
        mCommentList = CommentList;
        mSectionType = type;
        mRefer = refer;
        this.mOnLoveTeamClickListener = mOnLoveTeamClickListener;
        mOnSubCommentListener = listener;
        mOnTouchListener = onTouchListener;
    }

    private IStatPage mStatPage;

    /**
     * Must be set before comment rows are created, because each CommentViewHolder reads mStatPage
     * only once, in its constructor.
     */
    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
    }



    /** 楼主的挂件（接口随回复列表返回），在刷新时更新 */
    public void setPendant(String pendant) {
        mPendant = pendant;
    }

    public void setSorts(List<SubCommentListEntity.Sort> sorts) {
        mSorts = sorts;
    }

    /**
     * With addTop true the given list replaces the current one outright rather than being
     * prepended; otherwise the entries are appended at the end. Either way the whole list is
     * rebound.
     */
    public void addData(List<CommentEntity> entityList, boolean addTop) {
        if (addTop)
            mCommentList = entityList;
        else mCommentList.addAll(entityList);
        notifyDataSetChanged();
    }

    /**
     * Inserts a locally created reply, forced to comment type 1, and returns where it landed. The
     * loop records the index of the second type-1 row, so the reply goes right after the first
     * comment: types [200, 3, 1, 1, 1] give index 3.
     */
    public int addLocalData(CommentEntity entity) {
        entity.setType(1);
        int firstIndex = 0;
        int count = 0;
        for (int i = 0; i < mCommentList.size(); i++) {
            if (mCommentList.get(i) != null && mCommentList.get(i).getType() == 1) {
                count++;
                if (count == 2) {
                    firstIndex = i;
                }
            }
        }
        // Fewer than two comment rows leave firstIndex at 0, so the reply goes just before the
        // last row instead; with types [200, 3, -1] that is index 2.
        if (firstIndex == 0) {
            firstIndex = mCommentList.size() - 1;
        }
        mCommentList.add(firstIndex, entity);
        // A trailing type -1 row is the empty placeholder, dropped once a real reply exists, so
        // [200, 3, -1] ends as [200, 3, new].
        if (mCommentList.get(mCommentList.size() - 1).getType() == -1) {
            mCommentList.remove(mCommentList.size() - 1);
        }
        notifyDataSetChanged();
        return firstIndex;
    }

    /**
     * Earlier replies are spliced in at index 2, after the two leading rows, so the list must
     * already hold at least two entries for the insert to succeed.
     */
    public void addPrevData(List<CommentEntity> entityList) {
        // If the row at index 2 is the load-earlier button (type 8) it is removed first, so the
        // new entries take its place instead of landing after it.
        if (mCommentList != null && mCommentList.size() > 2 && mCommentList.get(2).getType() == 8) {
            mCommentList.remove(2);
        }
        mCommentList.addAll(2, entityList);
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first row whose id matches; a null or empty id, or no match, yields -1.
     */
    public int getLocationIndex(String id) {
        if (!TextUtils.isEmpty(id)) {
            int length = mCommentList.size();
            for (int i = 0; i < length; i++) {
                if (id.equals(mCommentList.get(i).getId())) return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live backing list, so changes made through it skip the notify calls the add
     * methods make.
     */
    public List<CommentEntity> getCommentList() {
        return mCommentList;
    }

    /**
     * Each view type equals an entity type from getItemViewType; 100 is passed to the superclass,
     * and a value with no case leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(context).inflate(R.layout.item_comment_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            case 200:
                view = LayoutInflater.from(context).inflate(R.layout.item_comment_article_title, parent, false);
                viewHolder = new ArticleViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_sub_comment_sort_title, parent, false);
                viewHolder = new SectionSortViewHolder(view);


                break;
            case 100:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            // The load-earlier row only forwards taps to the listener, which is expected to fetch
            // rows and hand them to addPrevData.
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_sub_comment_load_prev, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        try {
                            mOnSubCommentListener.onLoadPrev();
                        } finally {
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });
                viewHolder = new LoadPrevViewHolder(view);
                break;

        }
        return viewHolder;
    }

    /**
     * Rows the superclass flags as its load-more view are bound there; every other position reads
     * mCommentList, and the row kind is told apart by holder class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        } else {
            CommentEntity entity = mCommentList.get(position);
            if (holder instanceof SectionSortViewHolder) {
                ((SectionSortViewHolder) holder).setData(entity);
            } else if (holder instanceof CommentViewHolder) {

                ((CommentViewHolder) holder).setData(entity, position);


            } else if (holder instanceof ArticleViewHolder) {


                ((ArticleViewHolder) holder).title.setText(entity.getContent());
                ((ArticleViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        try {
                            // The entity is looked up again at tap time, by the position captured
                            // at bind time, and opened only if it carries a scheme that
                            // SchemeRouter turns into an Intent.
                            CommentEntity entity = getItem(position);
                            if (entity != null && !TextUtils.isEmpty(entity.getScheme())) {
                                Intent intent = SchemeRouter.getIntentForUrl(mContext, entity.getScheme());
                                if (intent != null)
                                    SchemeRouter.startActivityWithRefer(mContext, intent, mRefer);
                            }
                        } finally {
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });

            }


        }
    }

    /**
     * The entity type doubles as the view type, matching the cases in onCreateViewHolder; with no
     * list every position reports type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return super.getItemViewType(position);
        }
        return mCommentList == null ? 1 : mCommentList.get(position).getType();
    }

    public CommentEntity getItem(int position) {
        return mCommentList == null ? null : mCommentList.get(position);
    }


    @Override
    public int getCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    public class LoadPrevViewHolder extends RecyclerView.ViewHolder {
        View view;

        LoadPrevViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.article_title);

        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private CommentItemView commentItemView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentItemView = (CommentItemView) itemView;
            commentItemView.setStatPage(mStatPage);
        }


        public void setData(CommentEntity entity, int mPosition) {
            commentItemView.setData(mOnSubCommentListener, mOnLoveTeamClickListener, mOnTouchListener, entity, mPosition, mRefer);
        }

        public CommentItemGifHelper getCommentItemGifHelper() {
            return commentItemView.getCommentItemGifHelper();
        }
    }

    public class SectionSortViewHolder extends RecyclerView.ViewHolder {

        private Button mSortButton;
        private TextView mContent;

        SectionSortViewHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.text);
            mSortButton = itemView.findViewById(R.id.sort);
        }

        /**
         * A non-null entity shows its text and the active sort's label; a null one hides the
         * button and shows the all-replies string instead.
         */
        public void setData(CommentEntity entity) {


            if (entity != null) {


                // The label comes from mSorts at mSectionType, so after picking the second popup
                // entry the index is 1 and the rebound header shows that entry's value.
                if (null != mSorts && !mSorts.isEmpty()) {
                    String value = mSorts.get(mSectionType).getValue();
                    mSortButton.setVisibility(View.VISIBLE);
                    mSortButton.setText(value);
                }
                else
                {
                    mSortButton.setText("");
                }



                mContent.setText(entity.getContent());


                // The down arrow is reset on every bind, sized 9 by 6 dp; because closing the
                // popup calls notifyDataSetChanged, this bind also undoes the up arrow set on tap.
                final Drawable downIcon = context.getResources().getDrawable(R.drawable.icon_reply_title_down);
                downIcon.setBounds(0, 0, DensityUtils.dp2px(context, 9f), DensityUtils.dp2px(context, 6f));
                mSortButton.setCompoundDrawablePadding(10);
                mSortButton.setCompoundDrawables(null, null, downIcon, null);

                mSortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        try {
                            // Swaps to the up arrow while the popup is open, then builds the popup
                            // if needed and drops it below the button, shifted 100 pixels to the
                            // right.
                            Drawable downIcon = context.getResources().getDrawable(R.drawable.icon_reply_title_up);
                            downIcon.setBounds(0, 0, DensityUtils.dp2px(context, 9f), DensityUtils.dp2px(context, 6f));
                            mSortButton.setCompoundDrawablePadding(10);
                            mSortButton.setCompoundDrawables(null, null, downIcon, null);
                            initSortPopup();
                            mPopupWindow.showAsDropDown(mSortButton, 100, 0);
                            VdsAgent.showAsDropDown(mPopupWindow, mSortButton, 100, 0);
                        } finally {
                            NBSActionInstrumentation.onClickEventExit();
                        }

                    }
                });
            } else {
                mSortButton.setVisibility(View.INVISIBLE);
                mContent.setText(mContext.getString(R.string.all_reply));
            }

        }
    }

    /**
     * Callbacks to the host: onLoadPrev fires from the load-earlier row and onSortChange receives
     * the popup position the user picked.
     */
    public interface OnSubCommentListener {
        void onLoadPrev();

        void onSortChange(int type);

        void playResult(Thumb2Model model, int postion);
    }

    /**
     * Attaching a comment row registers its gif helper and starts it, so onPause and onResume
     * reach only rows on screen; detaching below stops and unregisters it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentViewHolder) {
            CommentItemGifHelper mCommentItemGifHelper = ((CommentViewHolder) holder).getCommentItemGifHelper();

            commentItemGifHelpers.add(mCommentItemGifHelper);
            mCommentItemGifHelper.play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentViewHolder) {
            CommentItemGifHelper mCommentItemGifHelper = ((CommentViewHolder) holder).getCommentItemGifHelper();
            commentItemGifHelpers.remove(mCommentItemGifHelper);

            mCommentItemGifHelper.pauseAnimation();
        }
    }

    /**
     * Host lifecycle hooks that touch only the helpers registered by the attach callback.
     */
    public void onPause() {
        for (CommentItemGifHelper helper : commentItemGifHelpers) {
            helper.pauseAnimation();
        }
    }

    public void onResume() {
        for (CommentItemGifHelper helper : commentItemGifHelpers) {
            helper.play();
        }
    }

    /**
     * Creates the popup only once; later calls do nothing and the existing window is shown again
     * with its sort list.
     */
    private void initSortPopup() {

        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_sort_popup, null);
            ListView mListView = view.findViewById(R.id.listView);
            mListView.setAdapter(new SortAdapter());
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    try {
                        // The listener gets the chosen position first; mSectionType must be
                        // updated before the tracking call so that the key it logs belongs to the
                        // newly chosen sort.
                        mOnSubCommentListener.onSortChange(position);
                        mSectionType = position;
                        // Dismissing fires the listener set below, which rebinds the header so it
                        // shows the new label and the down arrow.
                        mPopupWindow.dismiss();

                        StatEvent event = StatEvent.fromPage(mStatPage).markClick().withIndex(position);
                        SensorsTracker.trackWithIds(event, "community_click","comment_detail",mSorts.get(mSectionType).getKey(),"","","");
                    } finally {
                        NBSActionInstrumentation.onItemClickExit();
                    }
                }
            });
            mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SubCommentAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Lists each entry of mSorts by its value; a row's position is the index passed to
     * onSortChange and stored as mSectionType.
     */
    public class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSorts == null ? 0 : mSorts.size();
        }

        @Override
        public Object getItem(int position) {
            return mSorts == null ? null : mSorts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_comment_sort, parent, false);
            View.inflate(mContext, R.layout.item_sub_comment_sort, null);
            TextView sort = view.findViewById(R.id.sort_time_up);
            sort.setText(mSorts.get(position).getValue());
            return view;
        }
    }
}
