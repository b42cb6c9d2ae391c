/*
 * Builds a bottom sheet layout that, once inflated from XML, fills a grid with three fixed publish
 * entries (video, image, text) and reports taps to a single listener. onFinishInflate finds the
 * grid and the cancel view, adds the entries, attaches a ShareAdapter over them, and then wires
 * the clicks. A grid tap passes its position as both arguments, and a cancel tap passes -1 with
 * TYPE_CANCEL. Until setOnBottomDialogClickListener is called, or if it is given null, taps are
 * ignored.
 */
package com.ralvador.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.adapter.ShareAdapter;
import com.ralvador.news.callback.OnBottomDialogClickListener;
import com.ralvador.news.model.ShareItemModel;
import com.ralvador.news.view.expression.ExpandGridView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogView extends LinearLayout{

    /**
     * The first three values equal grid positions because addData adds video, image and text in
     * that order. TYPE_CANCEL is sent only by the cancel view.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_CANCEL = 3;

    private ExpandGridView mGridView;
    private TextView mCancelView;
    private List<ShareItemModel> mShareList = new ArrayList<>();
    private OnBottomDialogClickListener mOnBottomDialogClickListener;

    public BottomDialogView(Context context) {
        super(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGridView = (ExpandGridView) findViewById(R.id.grid_view);
        mCancelView = findViewById(R.id.cancel);
        // mShareList is filled here, before the adapter is built over it.
        addData();
        ShareAdapter shareAdapter = new ShareAdapter(getContext(), mShareList);
        mGridView.setAdapter(shareAdapter);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(mOnBottomDialogClickListener != null) {
                    // -1 stands for "no grid position", so listeners should branch on the type,
                    // not the position.
                    mOnBottomDialogClickListener.onBottomItemClick(-1, TYPE_CANCEL);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                if(mOnBottomDialogClickListener != null) {
                    // The position doubles as the type, which relies on the order in addData:
                    // tapping the third cell sends (2, TYPE_TEXT).
                    mOnBottomDialogClickListener.onBottomItemClick(position, position);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * This appends without clearing, so each extra call after inflation adds another three entries
     * to mShareList.
     */
    public void addData() {
        ShareItemModel videoItem = new ShareItemModel(getContext().getString(R.string.publish_group_video), R.drawable.icon_group_video);
        mShareList.add(videoItem);

        ShareItemModel imageItem = new ShareItemModel(getContext().getString(R.string.publish_group_image), R.drawable.icon_group_pic);
        mShareList.add(imageItem);

        ShareItemModel textItem = new ShareItemModel(getContext().getString(R.string.publish_group_text), R.drawable.icon_group_text);
        mShareList.add(textItem);
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        mOnBottomDialogClickListener = listener;
    }
}
