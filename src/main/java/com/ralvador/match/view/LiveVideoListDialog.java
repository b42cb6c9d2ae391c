/*
 * Shows a cancelable list dialog whose single adapter lays out three kinds of rows in a fixed
 * order: live-stream entries, then ad entries, then one optional text row taken from
 * nozhiboSource. setData must be called before the dialog is first shown, because onCreate and
 * getCount read the live list's size with no null check. A tap on a live or ad row first cancels
 * the dialog and then passes the row to onItemClicked or onAdsClick. The cancel button and touches
 * outside the dialog only cancel it, and subclasses must supply onItemClicked.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.match.R;
import com.ralvador.news.model.MatchLiveModel;
import com.alvoro.core.Lang;

import java.util.List;

public abstract class LiveVideoListDialog extends BaseDialog implements DialogInterface.OnCancelListener,View.OnClickListener{

    /**
     * Row positions map onto the three sources by offset. With 3 live entries, 2 ads and a
     * non-empty nozhiboSource, getCount returns 6: positions 0–2 are live entries, 3–4 are ads (ad
     * list index is position minus 3) and 5 is the text row. A null ad list counts as zero ads.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            int adsNum = 0;
            int matchLiveNum = mMatchLiveModels.size();
            if (mAdsModels != null){
                adsNum = mAdsModels.size();
            }
            int total = matchLiveNum + adsNum;
            if (!TextUtils.isEmpty(nozhiboSource)){
                total++;
            }
            return total;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            int matchLiveNum = mMatchLiveModels.size();
            int adsNum = 0;
            if (mAdsModels != null){
                adsNum = mAdsModels.size();
            }
            if (position < matchLiveNum){
                item = mMatchLiveModels.get(position);
            }else if (position-matchLiveNum < adsNum){
                item = mAdsModels.get(position-matchLiveNum);
            }else {
                item = nozhiboSource;
            }
            return item;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused: every call inflates a fresh layout for the row's kind,
            // so a row can never receive a view built for another kind.
            Object item = getItem(position);
            if (item instanceof AdsModel){
                final AdsModel adsModel = (AdsModel) item;
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_ads,null);
                TextView tvTitle = convertView.findViewById(R.id.title);
                TextView tvLabel = convertView.findViewById(R.id.ads_label);
                tvTitle.setText(adsModel.ad_source.title);
                // Caps the title at 7/9 of the screen width minus Lang.dip2px(35); on a
                // 1080px-wide screen that is 840px less the converted 35.
                tvTitle.setMaxWidth((Lang.getScreenWidth()  * 7 / 9) - Lang.dip2px(35.0F));
                if (!TextUtils.isEmpty(adsModel.ad_source.label)){
                    AdParamProvider.setLabelStyle(getContext(),tvLabel,adsModel.ad_source.label_color,false);
                    tvLabel.setText(adsModel.ad_source.label);
                    tvLabel.setVisibility(View.VISIBLE);
                }else {
                    tvLabel.setVisibility(View.GONE);
                }
                // Because a fresh view is built on every getView call, the show report fires each
                // time this ad row is bound, including re-binds while scrolling.
                DQDAds.reportShow(adsModel);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is cancelled, which also runs the empty onCancel, before the
                        // callback gets the row.
                        cancel();
                        onAdsClick(v,adsModel);
                    }
                });
            }else if (item instanceof MatchLiveModel){
                final MatchLiveModel model = (MatchLiveModel) item;
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list,null);
                TextView textView = convertView.findViewById(R.id.title);
                View view = convertView.findViewById(R.id.img);
                textView.setText(model.getTitle());
                // index is the position given to the constructor; only the live row at that
                // position gets the title colour and a visible img marker, all others get the grey
                // text and a hidden marker.
                if (index == position) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.title));
                    view.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(0xff333333);
                    view.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        onItemClicked(v, mMatchLiveModels.get(position),position);
                    }
                });
            }else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list_more,null);
                TextView textView = convertView.findViewById(R.id.text_living_more);
                textView.setText(nozhiboSource);
            }
            return convertView;
        }
    };
    ListView listview;
    /**
     * Position of the live row to highlight, fixed at construction.
     */
    private int index;
    private List<MatchLiveModel> mMatchLiveModels;
    private List<AdsModel> mAdsModels;
    private String nozhiboSource;

    public LiveVideoListDialog(Context context, int index) {
        super(context);
        setCanceledOnTouchOutside(true);
        this.index = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_video_list);
        listview = findViewById(R.id.list_view);
        findViewById(R.id.cancel).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 4/5 of the screen, capped at 800px: a 1080px-wide screen gives 864, which is
        // clamped to 800.
        int min_width = (getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        if (min_width > 800) min_width = 800;
        params.width = min_width;
        window.setAttributes(params);
        listview.setAdapter(adapter);
        // && binds tighter than ||, so the list is held to half the screen height when there are
        // more than 3 live entries in landscape or more than 5 in any other orientation; ads and
        // the text row are not counted.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (mMatchLiveModels.size()>3) ||
                getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && (mMatchLiveModels.size()>5) ){
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) listview.getLayoutParams();
            params1.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            listview.setLayoutParams(params1);
        }
        setOnCancelListener(this);
        resetWidth();
    }

    public void setData(List<MatchLiveModel> matchLives, List<AdsModel> adsModels,String nozhibo){
        mMatchLiveModels = matchLives;
        mAdsModels = adsModels;
        nozhiboSource = nozhibo;
        // The lists are kept by reference; the notify refreshes rows if the adapter is already
        // attached to the list view.
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the tapped live entry and its position after the dialog has been cancelled.
     */
    public abstract void onItemClicked(View view, MatchLiveModel model, int index);

    @Override
    public void onClick(View v) {
        cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public void onAdsClick(View view,AdsModel model){

    }

    /**
     * 设置对话框的宽度
     */
    @Override
    public void resetWidth() {
        // Sets the window width to 7/9 of the screen width, so 1080px gives 840px; onCreate calls
        // this as its last step, so this is the width the window ends with.
        WindowManager.LayoutParams para = this.getWindow().getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        para.width = width;
        this.getWindow().setAttributes(para);
    }
}
