/*
 * Shows a titled list of strings as a dialog, marks the entry at the selected index with a
 * highlight colour and a visible icon, and hands a tapped entry to the subclass through
 * onItemClicked after cancelling itself. The list data and selected index come from the
 * constructors or from setData and setIndex. onCreate reads them to size the list, so they must be
 * set before the dialog is first shown. setTitle uses a view bound in onCreate, so a title can
 * only be set after that point. The cancel button and a touch outside both just cancel the dialog.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class CommonListChooseDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private Context mContext;

    TextView mTitle;
    ListView listview;

    private List<String> data;
    /**
     * Position drawn as selected. It is not range-checked, so a value outside the list highlights
     * no row. The constructor without an index leaves it at 0.
     */
    private int index;

    public CommonListChooseDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        mContext = context;
    }
    public CommonListChooseDialog(Context context, int index) {
        super(context);
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.index = index;
    }

    public CommonListChooseDialog(Context context, List<String> data, int index) {
        super(context);
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.index = index;
        this.data = data;
    }

    /**
     * mTitle is only assigned in onCreate, so calling this before the dialog has been created
     * fails on a null view.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_video_list);
        mTitle = findViewById(R.id.download_title);
        listview = findViewById(R.id.list_view);
        findViewById(R.id.cancel).setOnClickListener(this);

        final android.view.Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is four fifths of the screen width, capped at 800 px. A 1080 px wide screen
        // gives 864, which is cut to 800, while a 720 px screen gives 576.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if (width > 800) {
            width = 800;
        }
        windowParams.width = width;
        window.setAttributes(windowParams);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);

        // Long lists are limited to half the screen height: more than 3 entries in landscape or
        // more than 5 in portrait. Shorter lists keep the layout's own height. This reads
        // data.size() directly, so data must be non-null by this point.
        if ((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3) || (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listview.getLayoutParams();
            params.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            listview.setLayoutParams(params);
        }

        setOnCancelListener(this);

        resetWidth();
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = getItem(position);
            // A fresh row is inflated for every position and convertView is ignored, so no row
            // carries state over from another position.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list, null);
            TextView titleTv = view.findViewById(R.id.title);
            View img = view.findViewById(R.id.img);
            titleTv.setText(key);
            // Only the row whose position equals index gets the highlight colour and icon. Every
            // other row is reset to dark grey with the icon hidden.
            if (index == position) {
                titleTv.setTextColor(getContext().getResources().getColor(R.color.kit_title));
                img.setVisibility(View.VISIBLE);
            } else {
                titleTv.setTextColor(0xff333333);
                img.setVisibility(View.GONE);
            }
            return view;
        }
    };

    /**
     * The adapter is not notified here, so the new list is picked up when the ListView next asks
     * the adapter for its rows.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickEnter(view, position, this);
            VdsAgent.onItemClick(this, parent, view, position, id);
            // The dialog is cancelled before the subclass callback runs, so onItemClicked runs
            // with the dialog already closing.
            cancel();
            onItemClicked(view, data.get(position), position);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onItemClickExit();
        }
    };
    @Override
    @Instrumented
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        cancel();
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Receives the tapped row view, its string and its position.
     */
    public abstract void onItemClicked(View view, String key, int position);

}
