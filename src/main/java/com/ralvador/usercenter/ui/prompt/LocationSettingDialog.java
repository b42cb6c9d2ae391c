/*
 * Bottom dialog built in code, with a Cancel/OK button row over two side-by-side WheelViews. The
 * province list holds the distinct region names of the given rows in first-seen order. When the
 * province wheel's current item changes, updateCities refills mCities with that province's rows
 * and gives the city wheel a new adapter set to its first item. OK reads the city wheel's current
 * row and passes its label and id to the subclass's onConfirm.
 */
package com.ralvador.usercenter.ui.prompt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.football.core.R;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.view.DialogViews;
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widget.OnWheelChangedListener;
import com.ralvador.news.view.wheel.widget.WheelView;
import com.ralvador.usercenter.data.region.RegionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在地的底部对话框：左边滚轮选省份，右边滚轮选该省的城市，“确定”回调 onConfirm（显示的文字和地区 id）。
 */
public abstract class LocationSettingDialog extends BaseDialog {

    /**
     * Rows with regions A, B, A give [A, B].
     */
    private final List<String> mProvinces = new ArrayList<>();
    private final List<RegionData> mRegions;
    private final List<RegionData> mCities = new ArrayList<>();
    private final WheelView mProvinceWheel;
    private final WheelView mCityWheel;

    public LocationSettingDialog(Context context, List<RegionData> regions) {
        super(context);
        // A null list is treated as no regions.
        mRegions = regions != null ? regions : new ArrayList<RegionData>();
        for (RegionData data : mRegions) {
            // Null rows and rows without a region never become provinces.
            if (data != null && data.region != null && !mProvinces.contains(data.region)) {
                mProvinces.add(data.region);
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = DialogViews.buttonRow(context);
        DialogViews.button(context, bar, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogViews.button(context, bar, "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onConfirm runs; with no city rows nothing is reported.
                dismiss();
                // The city wheel clamps its index, so with rows present it is a valid position in
                // mCities.
                RegionData city = mCities.isEmpty() ? null : mCities.get(mCityWheel.getCurrentItem());
                if (city != null) {
                    onConfirm(label(city), city.id);
                }
            }
        });
        layout.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mProvinceWheel = new WheelView(context);
        mCityWheel = new WheelView(context);
        // Zero width with weight 1 gives each wheel half the row.
        wheels.addView(mProvinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(mCityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(wheels);
        setContentView(layout);

        mProvinceWheel.setViewAdapter(new TextAdapter(context) {
            @Override
            protected CharSequence getItemText(int index) {
                return mProvinces.get(index);
            }

            @Override
            public int getItemsCount() {
                return mProvinces.size();
            }
        });
        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Province changes also arrive mid-drag, so the city wheel is rebuilt as each
                // province passes the middle.
                updateCities(newValue);
            }
        });
        // Setting the province adapter notifies no listener, so the first city list is filled
        // here.
        updateCities(0);
    }

    /** 所选省份的城市（没有城市的地区按省份本身算一项） */
    private void updateCities(int provinceIndex) {
        mCities.clear();
        // An index past the end, as with no provinces, leaves province null, and TextUtils.equals
        // then matches only rows whose region is also null.
        String province = provinceIndex < mProvinces.size() ? mProvinces.get(provinceIndex) : null;
        for (RegionData data : mRegions) {
            if (data != null && TextUtils.equals(province, data.region)) {
                mCities.add(data);
            }
        }
        mCityWheel.setViewAdapter(new TextAdapter(getContext()) {
            @Override
            protected CharSequence getItemText(int index) {
                RegionData city = mCities.get(index);
                // A row with an empty city shows its region instead.
                return TextUtils.isEmpty(city.city) ? city.region : city.city;
            }

            @Override
            public int getItemsCount() {
                return mCities.size();
            }
        });
        mCityWheel.setCurrentItem(0);
    }

    /**
     * Region A with city B gives "A B"; an empty city or one equal to the region gives just A.
     */
    private static String label(RegionData data) {
        if (TextUtils.isEmpty(data.city) || TextUtils.equals(data.city, data.region)) {
            return data.region;
        }
        return data.region + " " + data.city;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // Applied after super.show(), pinning the dialog full-width to the bottom.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 滚轮的一行（布局 item_location_wheel） */
    private abstract static class TextAdapter extends AbstractWheelTextAdapter {
        TextAdapter(Context context) {
            super(context, R.layout.item_location_wheel);
        }
    }

    /**
     * 选好了地区。
     *
     * @param text 显示的文字（省份 城市）
     * @param id   地区 id
     */
    public abstract void onConfirm(String text, int id);
}
