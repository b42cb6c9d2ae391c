/*
 * Bottom-anchored dialog that shows a list of BattleFormationModel entries on a wheel and hands
 * the chosen one to a subclass. onCreate inflates the layout, stretches the window to the display
 * width, attaches a ProvinceAdapter and posts a selection of the first non-null entry. A tap on
 * confirm reads the wheel position and calls onConfirm. The isFormation constructor flag fixes
 * whether the wheel shows each entry's type or its value.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.model.BattleFormationModel;
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widget.OnWheelChangedListener;
import com.ralvador.news.view.wheel.widget.WheelView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

@NBSInstrumented
public abstract class BattleDialog extends BaseDialog implements View.OnClickListener {

    private List<BattleFormationModel> data;
    private ProvinceAdapter provinceAdapter;
    private boolean mIsFormation;
    WheelView mWheelView;

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    public BattleDialog(Context context, List<BattleFormationModel> data, boolean isFormation) {
        super(context);
        this.data = data;
        this.mIsFormation = isFormation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_schedule_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popup_anim_style);
        // mWheelView is assigned only here, so setCurrentItem must not be called before onCreate
        // has run.
        mWheelView = findViewById(R.id.wheel);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        provinceAdapter = new ProvinceAdapter(getContext(), data);
        mWheelView.setViewAdapter(provinceAdapter);

        int visibleItem = 5;
        mWheelView.setVisibleItems(visibleItem);
        mWheelView.addChangingListener(onWheelChangedListener);

        WindowManager m = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // The default selection is posted so it runs after the wheel is attached. Leading null
        // entries are skipped, and a null or empty list selects nothing.
        mWheelView.post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0, length = data == null ? 0 : data.size(); i < length; i++) {
                    if (data.get(i) != null) {
                        mWheelView.setCurrentItem(i);
                        break;
                    }
                }

            }
        });

    }

    /**
     * Posted like the default selection. Posted runnables run in order, so a call made after
     * onCreate overrides the first-non-null choice.
     */
    public void setCurrentItem(final int index) {
        mWheelView.post(new Runnable() {
            @Override
            public void run() {
                mWheelView.setCurrentItem(index);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.confirm) {
            cancel();
            int index = mWheelView.getCurrentItem();
            // The index is range-checked; an out-of-range index or a null entry closes the dialog
            // without calling onConfirm.
            BattleFormationModel model = data != null && index >= 0 && index < data.size() ? data.get(index) : null;
            if (model != null) {
                onConfirm(model);
            }
            cancel();
        } else if (view.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onConfirm(BattleFormationModel entity);

    /**
     * Wheel adapter with its own reference to the list. A null list reports zero items, and a null
     * entry shows as an empty string.
     */
    public class ProvinceAdapter extends AbstractWheelTextAdapter {
        private List<BattleFormationModel> data;

        public ProvinceAdapter(Context context, List<BattleFormationModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The formation flag chooses type; otherwise value is shown.
            return mIsFormation ? (data.get(index) != null ? data.get(index).type : "") : (data.get(index) != null ? data.get(index).value : "");
        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.size();
        }
    }
}
