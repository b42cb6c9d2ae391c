/*
 * Shows a full-width dialog pinned to the bottom of the screen with a wheel of schedule rounds,
 * and passes the chosen round's url to the subclass through onConfirm. onCreate binds the round
 * list to the wheel adapter and, once the wheel is set up, scrolls to the first round flagged as
 * current. Tapping a row moves it into the selection. On confirm the wheel's current index is read
 * back into the same list, so that list must not change while the dialog is open.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.model.data.DataScheduleModel;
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

@NBSInstrumented
public abstract class DataScheduleChooseDialog extends BaseDialog implements View.OnClickListener{
    private List<DataScheduleModel.ScheduleRoundsModel> data;
    private WheelView mWheelView;
    private ScheduleRoundAdapter provinceAdapter;

    public DataScheduleChooseDialog(Context context, List<DataScheduleModel.ScheduleRoundsModel> data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_schedule_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popup_anim_style);
        mWheelView = findViewById(R.id.wheel);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        provinceAdapter = new ScheduleRoundAdapter(getContext(), data);
        mWheelView.setViewAdapter(provinceAdapter);
        mWheelView.setVisibleItems(5);
        mWheelView.addChangingListener(onWheelChangedListener);
        mWheelView.addClickingListener(onWheelClickedListener);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the window to the display width so the bottom sheet runs from one screen edge
        // to the other.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);

        // Posted so the selection is applied after the wheel has been attached. Only the first
        // round with current set is chosen, and if no round has it the wheel keeps its default
        // position.
        mWheelView.post(new Runnable() {
            @Override public void run() {

                for (int i = 0, size = data.size(); i < size; i++) {
                    DataScheduleModel.ScheduleRoundsModel mode = data.get(i);
                    if (mode != null && mode.current) {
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
            // Tapping a row scrolls it into the selected slot with animation, so taps and swipes
            // select the same way.
            mWheelView.setCurrentItem(itemIndex, true);
        }
    };

    public class ScheduleRoundAdapter extends AbstractWheelTextAdapter {

        private List<DataScheduleModel.ScheduleRoundsModel> rounds;

        public ScheduleRoundAdapter(Context context, List<DataScheduleModel.ScheduleRoundsModel> rounds) {
            super(context, R.layout.item_location_wheel);
            this.rounds = rounds;
        }

        @Override protected CharSequence getItemText(int index) {
            // A null round shows as an empty label instead of failing.
            return rounds.get(index) != null ? rounds.get(index).name : "";
        }

        @Override public int getItemsCount() {
            // A null list is treated as zero rounds.
            return rounds == null ? 0 : rounds.size();
        }
    }

    @Override @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.confirm) {
            cancel();

            // The wheel index maps straight into data because the adapter shows that same list. An
            // empty list yields no model.
            DataScheduleModel.ScheduleRoundsModel model = data.isEmpty() ? null : data.get(mWheelView.getCurrentItem());
            // A round without a url closes the dialog without calling onConfirm.
            if (model != null && !TextUtils.isEmpty(model.url)) {
                onConfirm(model.url);
            }
            cancel();

        } else if (view.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the non-empty url of the round that was selected when confirm was tapped.
     */
    public abstract void onConfirm(String url);
}
