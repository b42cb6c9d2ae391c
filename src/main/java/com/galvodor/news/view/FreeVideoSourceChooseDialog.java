/*
 * Shows a full-width list of choices pinned to the bottom of the screen, with the entry at the
 * given index highlighted by colour and an icon. The constructor only stores the list and index;
 * onCreate inflates the layout, attaches the adapter and click listener, and sizes the list and
 * window, and the adapter reads the stored list whenever rows are drawn. Tapping the cancel button
 * or any row only cancels the dialog, and the tapped position is not passed on. Each click handler
 * runs cancel() inside try so the analytics exit hooks in finally still run if it throws.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频线路对话框
 */
@Deprecated
public class FreeVideoSourceChooseDialog extends BaseDialog {

    /**
     * Package-private and assigned only in onCreate, so it is null until the dialog has been
     * created.
     */
    ListView listview;

    /**
     * Position of the row drawn as current. The adapter compares it with each row position, so a
     * value outside the list simply highlights nothing.
     */
    private int index;
    private List<String> data;
    private TextView mTitle;


    /**
     * Keeps references to the caller's list and index without copying them. Touching outside the
     * dialog cancels it.
     */
    public FreeVideoSourceChooseDialog(Context context, List<String> data, int index) {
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
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            // AspectJ static part describing this onClick, built once in the static initializer of
            // the anonymous class and reused for every click.
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("FreeVideoSourceChooseDialog.java", java.lang.invoke.MethodHandles.lookup().lookupClass());
                ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.galvodor.news.view.FreeVideoSourceChooseDialog$3", "android.view.View", "view", "", "void"), 97);
            }

            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                // A new join point per click carries the clicked view so the Sensors aspect in the
                // finally block can record it.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                try {
                    cancel();
                } finally {
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);
        // && binds tighter than ||, so the list is capped when landscape has more than 3 entries
        // or any other orientation has more than 5. For example, 6 entries in portrait on a 1920
        // px high display fix the list at 960 px and it scrolls. Shorter lists keep the height
        // from the layout.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3 || getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5) {
            // The cast requires the list's parent in the layout to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            listview.setLayoutParams(layoutParams);
        }
        // The window takes the full display width and gravity bottom, so the dialog spans the
        // screen along its lower edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * Field initialisers run before the constructor body stores data, but the adapter reads data
     * only when the list asks for rows, which is after onCreate.
     */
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
            // A new row is inflated on every call and the recycled view is ignored. Passing a null
            // parent drops the layout params of the row root.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list, null);
            TextView textView = view.findViewById(R.id.title);
            View imageView = view.findViewById(R.id.img);
            textView.setText(name);
            // The current row gets the title colour and a visible marker. Every other row gets a
            // fixed dark ARGB colour and the marker is removed with GONE.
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
    /**
     * A row tap only cancels; nothing here records or reports the chosen position.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("FreeVideoSourceChooseDialog.java", java.lang.invoke.MethodHandles.lookup().lookupClass());
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.galvodor.news.view.FreeVideoSourceChooseDialog$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 75);
        }

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSActionInstrumentation.onItemClickEnter(view, i, this);
            VdsAgent.onItemClick(this, adapterView, view, i, l);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
            try {
                cancel();
            } finally {
                AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                NBSActionInstrumentation.onItemClickExit();
            }
        }
    };

    /**
     * mTitle is found in onCreate, so a title set before the dialog is first shown is silently
     * dropped.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
