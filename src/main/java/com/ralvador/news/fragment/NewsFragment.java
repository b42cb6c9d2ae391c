/*
 * Base for news tab fragments that unpacks tab arguments into mModel and mPosition and registers
 * with EventBus from onCreate to onDestroy. It inflates getLayoutId(), then calls initView and
 * setListener on the new view. While the tab is visible, it reports a "change_tab" event after a
 * delay.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.config.AppConstants;
import com.ralvador.library.report.EventReporter;
import com.ralvador.news.model.db.TabsDbModel;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public abstract class NewsFragment extends BaseFragment {
    /**
     * 新闻频道
     */
    public static final int TAB_HEADLINE = 1;
    public TabsDbModel mModel;
    public int mPosition;

    /**
     * Keys "model" and "position" are the ones read in the parcelable branch of onCreate.
     */
    public static Bundle getBundle(TabsDbModel model, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putInt("position", position);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Two argument forms: b_api, b_label and b_id build a model directly, leaving
            // mPosition at 0 and mTabId unset; otherwise the parcelable model and position are
            // read, and mTabId takes the model id.
            if (bundle.getString("b_api") != null){
                String api = bundle.getString("b_api");
                String label = bundle.getString("b_label");
                int id = bundle.getInt("b_id");
                mModel = new TabsDbModel();
                mModel.setApi(api);
                mModel.setLabel(label);
                mModel.setId(id);
            } else {
                mModel = bundle.getParcelable("model");
                mPosition = bundle.getInt("position");
                if (null != mModel) {
                    mTabId = String.valueOf(mModel.getId());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because subclasses attach listeners in setListener to views found in
        // initView.
        initView(view);
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(null != mMainHandler) {
            if (isVisibleToUser) {
                // Hiding the tab before the delay ends cancels the report, so tabs that are only
                // swiped past are not counted.
                mMainHandler.postDelayed(mPointRunnable, AppConstants.POST_DELAY);
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
            }
        }
    }

    /**
     * 切tab打点
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when mTabId is empty, as in the b_api argument form.
            if (!TextUtils.isEmpty(mTabId)) {
                reportByEventName("change_tab");
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed so the report cannot fire after the view is gone.
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    public abstract int getLayoutId();

    public abstract void initView(View parent);

    public abstract void setListener();


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void reportRefresh() {
        reportByEventName("refresh_tab");
    }

    public void reportByEventName(String eventName) {
        // Sends fixed module, level and value fields plus the current tab id; any failure is only
        // printed.
        JSONObject object = new JSONObject();
        try {
            object.put("module", "index");
            object.put("level", "1");
            object.put("tab_id", mTabId);
            object.put("value", 1);
            EventReporter.report(eventName, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
