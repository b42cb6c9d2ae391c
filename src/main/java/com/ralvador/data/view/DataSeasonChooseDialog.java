/*
 * Shows a full-width bottom dialog with a wheel of seasons and preselects the season whose name
 * matches the one passed in. On confirm it passes the chosen season's name and sub tabs to the
 * subclass through onConfirm. The constructor keeps the list and the current season name. onCreate
 * checks that a window and context exist, binds the list to the wheel, sizes the window and posts
 * the preselection. The wheel index is used directly as an index into the same list, so the list
 * must stay unchanged while the dialog is shown.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widget.OnWheelChangedListener;
import com.ralvador.news.view.wheel.widget.OnWheelClickedListener;
import com.ralvador.news.view.wheel.widget.WheelView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Description：Data赛季选择Dialog
 */
@NBSInstrumented
public abstract class DataSeasonChooseDialog extends BaseDialog implements View.OnClickListener{
    private List<RankingGsonModel> data;
    private WheelView mWheelView;
    private Context mContext;
    private String mCurrentSeason;

    public DataSeasonChooseDialog(Context context, List<RankingGsonModel> data, String seasonName) {
        super(context);
        this.mContext = context;
        this.data = data;
        this.mCurrentSeason = seasonName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_schedule_choose);

        // Without a window or a context none of the setup below can run, so the dialog closes
        // itself and returns early.
        if (getWindow() == null || mContext == null) {
            dismiss();
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popup_anim_style);
        mWheelView = findViewById(R.id.wheel);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        SeasonWheelAdapter seasonWheelAdapter = new SeasonWheelAdapter(mContext, data);
        mWheelView.setViewAdapter(seasonWheelAdapter);
        mWheelView.setVisibleItems(5);
        mWheelView.addChangingListener(onWheelChangedListener);
        mWheelView.addClickingListener(onWheelClickedListener);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the window keeps its default width.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

            Point size = new Point();
            // size.x is the display width in pixels, used to make the dialog span the whole
            // screen.
            display.getSize(size);

            layoutParams.width = size.x;
            getWindow().setAttributes(layoutParams);
        }

        // Runs after the wheel is set up. A season matches only when both names are non-empty and
        // equal, and only the first match is selected. An empty seasonName therefore leaves the
        // wheel at its default row.
        mWheelView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0, size = data.size(); i < size; i++) {
                    RankingGsonModel model = data.get(i);
                    if (model != null && !TextUtils.isEmpty(model.season_name) && !TextUtils.isEmpty(mCurrentSeason) && model.season_name.equals(mCurrentSeason)) {
                        mWheelView.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
    }

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    private OnWheelClickedListener onWheelClickedListener = new OnWheelClickedListener() {
        @Override
        public void onItemClicked(WheelView wheel, int itemIndex) {
            // Tapping a row animates it into the selected slot.
            mWheelView.setCurrentItem(itemIndex, true);
        }
    };

    @Override @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.confirm) {
            cancel();

            // An empty list yields no model, so confirm just closes the dialog.
            RankingGsonModel model = data.isEmpty() ? null : data.get(mWheelView.getCurrentItem());
            // Needs at least one sub tab and checks only the first one. If sub_tabs[0] is null or
            // has no url, onConfirm is skipped even when later tabs have urls.
            if (model != null && model.sub_tabs != null && model.sub_tabs.size() > 0 && model.sub_tabs.get(0) != null && !TextUtils.isEmpty(model.sub_tabs.get(0).url)) {
                onConfirm(model.season_name, model.sub_tabs);
            }
            cancel();

        } else if (view.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the selected season's name and its whole sub tab list, whose first entry is known
     * to carry a url.
     */
    public abstract void onConfirm(String seasonName, List<RankingTabModel> url);

    public class SeasonWheelAdapter extends AbstractWheelTextAdapter {

        private List<RankingGsonModel> seasons;

        SeasonWheelAdapter(Context context, List<RankingGsonModel> provinces) {
            super(context, R.layout.item_location_wheel);
            this.seasons = provinces;
        }

        @Override protected CharSequence getItemText(int index) {
            // Labels each row with its season name, or with an empty label for a null entry.
            return seasons.get(index) != null ? seasons.get(index).season_name : "";
        }

        @Override
        public int getItemsCount() {
            // A null list counts as no seasons.
            return seasons == null ? 0 : seasons.size();
        }
    }
}
