/*
 * Abstract list dialog that shows string choices with the entry at the stored index highlighted
 * and reports a tapped row to the subclass. onCreate sizes the window to four fifths of the
 * display width, capped at 800 px, attaches the adapter, and registers the dialog itself as both
 * the cancel button's click listener and its own cancel listener. Subclasses must implement
 * onItemClicked and also onCancel, which this class declares through the interface but does not
 * define. A row tap first cancels the dialog and then calls onItemClicked with the row's text and
 * position.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galvodor.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public abstract class ListDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Package-private and assigned only in onCreate, so it is null before the dialog is created.
     */
    ListView listview;

    /**
     * The adapter compares each row position with this value to pick the highlighted row.
     */
    private int index;
    private List<String> data;
    private TextView mTitle;


    public ListDialog(Context context, List<String> data, int index) {
        super(context);
        setCanceledOnTouchOutside(true);
        this.index = index;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_video_list);
        listview = findViewById(R.id.list_view);
        mTitle = findViewById(R.id.download_title);
        findViewById(R.id.cancel).setOnClickListener(this);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // For example, a 1080 px wide display gives 864 px, which is capped to 800. A 720 px
        // display gives 576 px.
        int dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if (dialogWidth > 800) dialogWidth = 800;
        layoutParams.width = dialogWidth;
        this.getWindow().setAttributes(layoutParams);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);
        // && binds tighter than ||: more than 3 entries in landscape or more than 5 otherwise fix
        // the list at half the display height so it scrolls.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3 ||
                getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5) {
            LinearLayout.LayoutParams layoutParamsList = (LinearLayout.LayoutParams) listview.getLayoutParams();
            layoutParamsList.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            listview.setLayoutParams(layoutParamsList);
        }

        // Because row taps also call cancel(), onCancel can fire after a real choice, so a
        // subclass cannot take onCancel to mean that nothing was picked.
        this.setOnCancelListener(this);
        resetWidth();
    }


    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String name = getItem(i);
            // A new row is inflated on every call, ignoring the recycled view.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list, null);
            TextView textView = view.findViewById(R.id.title);
            View imageView = view.findViewById(R.id.img);
            textView.setText(name);
            if (index == i) {
                textView.setTextColor(getContext().getResources().getColor(R.color.title));
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(0xff333333);
                imageView.setVisibility(View.GONE);
            }
            return view;
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("ListDialog.java", java.lang.invoke.MethodHandles.lookup().lookupClass());
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.galvodor.news.view.ListDialog$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 73);
        }

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSActionInstrumentation.onItemClickEnter(view, i, this);
            VdsAgent.onItemClick(this, adapterView, view, i, l);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
            try {
                // cancel() comes before the callback, so onItemClicked runs with the dialog
                // already dismissed. The position maps straight into data, matching getItemId
                // returning the position.
                cancel();
                onItemClicked(view, data.get(i), i);
            } finally {
                AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
                NBSActionInstrumentation.onItemClickExit();
            }
        }
    };


    /**
     * The view passed is the tapped row, and index is its position in the list given to the
     * constructor.
     */
    public abstract void onItemClicked(View parent, String name, int index);

    /**
     * Calls made before onCreate are dropped, because mTitle is still null then.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * AspectJ static part for the dialog's own onClick, created once when the class is
     * initialised.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        Factory factory = new Factory("ListDialog.java", ListDialog.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.galvodor.news.view.ListDialog", "android.view.View", "v", "",
                        "void"), 117);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        try {
            cancel();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
