/*
 * Builds a horizontal row of tab buttons from a list of RankingTabModel and keeps exactly one
 * button selected. setupView stores the parent model and the list, then creates one button per tab
 * with its list index as the tag. Tapping an unselected tab passes its URL to the listener, moves
 * the selection to it and reports a change_tab event tagged with the parent model's id. Taps are
 * ignored until setListener has been called.
 */
package com.ralvador.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据排名二级tab横向布局
 */
public class DataTabButtonLayout extends LinearLayout
{

    @SuppressWarnings("unused")
    public DataTabButtonLayout(Context context)
    {
        super(context);
    }

    @SuppressWarnings("unused")
    public DataTabButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DataTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Supplies parent_id for the tab-change event. It is assigned only from non-null models.
     */
    private RankingGsonModel    mRankingGsonModel;
    /**
     * Tabs currently shown. Each button's tag is an index into this list.
     */
    private List<RankingTabModel> mData;
    private OnDataTabClickListener mListener;

    /**
     * Rebuilds the tab buttons. The first tab uses the centre layout and starts selected; the
     * others use the right layout. A non-null model is stored even on early return, while null or
     * empty data keeps the existing buttons.
     */
    public void setupView(RankingGsonModel gsonModel,
                          List<RankingTabModel> data)
    {
        if (gsonModel != null) {
            this.mRankingGsonModel = gsonModel;
        }
        if (gsonModel == null || data == null || data.isEmpty()) {
            return;
        }

        this.mData = data;

        // remove all views
        removeAllViews();

        // With a single tab, only the selected centre-layout button is added.
        if(mData.size() == 1){
            RankingTabModel tabModel = mData.get(0);
            if(tabModel == null){
                return;
            }

            Button button = createButton(tabModel, R.layout.item_data_title_center, 0);
            button.setSelected(true);
            addView(button);
            return;
        }

        // A null first tab returns after removeAllViews, which leaves the row empty.
        RankingTabModel tabModel = mData.get(0);
        if(tabModel == null){
            return;
        }

        Button button = createButton(tabModel, R.layout.item_data_title_center, 0);
        button.setSelected(true);
        addView(button);

        int size = mData.size();
        // A null entry ends the loop, so no later tabs are added even though they remain in mData.
        for (int i=1; i<size; i++) {
            tabModel = mData.get(i);
            if (tabModel == null) {
                break;
            }

            button = createButton(tabModel, R.layout.item_data_title_right, i);
            button.setSelected(false);
            addView(button);
        }
    }

    /**
     * Builds the row from the model's own sub_tabs. A null model is ignored.
     */
    public void setupView(RankingGsonModel rankingGsonModel)
    {
        if(rankingGsonModel != null){
            setupView(rankingGsonModel, rankingGsonModel.sub_tabs);
        }
    }

    private Button createButton(RankingTabModel model,
                                int layoutId,
                                int index)
    {
        // Inflated with attachToRoot false, so setupView controls when the button is added. The
        // index tag is what the click handler maps back into mData.
        Button button = (Button) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        button.setText(model.title);
        button.setTag(index);
        button.setOnClickListener(mOnClickListener);
        return button;
    }

    /**
     * One listener is shared by every button. It returns early when there is no data, when the
     * tapped tab is already selected, when the tag is not an Integer, when no listener is set, or
     * when the index is out of range.
     */
    private OnClickListener mOnClickListener = new OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if(mData == null || mData.isEmpty()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Tapping the current tab does nothing and reports no event.
            if(v.isSelected()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if(!(v.getTag() instanceof Integer) || mListener == null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            int index = (int) v.getTag();
            if(index < 0 || index >= mData.size()){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }


            RankingTabModel tabModel = mData.get(index);
            // The listener is notified before the selection changes.
            mListener.onClicked(tabModel.url);

            int count = getChildCount();
            // Clearing every child and then selecting v keeps exactly one tab selected.
            for (int i=0; i<count; i++) {
                View view = getChildAt(i);
                view.setSelected(false);
            }

            v.setSelected(true);
            // mRankingGsonModel is non-null here, because buttons exist only after setupView has
            // stored a non-null model. For example, tapping the third tab under a model with id 7
            // reports parent_id "7" and tab_id "2".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("module","data");
                jsonObject.put("level","2");
                jsonObject.put("parent_id",String.valueOf(mRankingGsonModel.id));
                jsonObject.put("tab_id",String.valueOf(index));
                jsonObject.put("value",1);
                EventReporter.trackEvent("change_tab",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();

        }
    };

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setListener(OnDataTabClickListener listener)
    {
        this.mListener = listener;
    }

    public interface OnDataTabClickListener
    {
        /**
         * 负责执行点击事件所需的必要操作
         * @param url 需要加载的Url
         */
        void onClicked(String url);
    }

}
