/*
 * Bottom dialog view that offers video, image and text publish choices plus a cancel button, and
 * reports taps through one listener. Once inflated, it finds its grid and cancel children, fills
 * the item list, binds it to the grid and wires both click handlers.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.callback.OnBottomDialogClickListener;
import com.ralvador.news.adapter.ShareAdapter;
import com.ralvador.news.model.ShareItemModel;
import com.ralvador.news.view.expression.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogView extends LinearLayout {
    /**
     * These values 0 to 2 must match the order of items in addData, because grid clicks pass the
     * position as the type.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_CANCEL = 3;

    private List<ShareItemModel> mShareList = new ArrayList<>();
    private ExpandGridView mGridView;
    private TextView mCancelView;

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

        // Children are looked up here rather than in the constructors, so the view works only when
        // inflated from a layout with grid_view and cancel.
        mGridView = findViewById(R.id.grid_view);
        mCancelView = findViewById(R.id.cancel);

        addData();
        mGridView.setAdapter(new ShareAdapter(getContext(), mShareList));

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBottomDialogClickListener != null) {
                    // Cancel has no grid position, so -1 is passed.
                    mOnBottomDialogClickListener.onBottomItemClick(-1, TYPE_CANCEL);
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnBottomDialogClickListener != null) {
                    // Position doubles as type: tapping the item at position 1 gives type 1,
                    // TYPE_IMAGE.
                    mOnBottomDialogClickListener.onBottomItemClick(position, position);
                }
            }
        });
    }


    /**
     * Each call appends three more items rather than replacing them.
     */
    public void addData() {
        mShareList.add(new ShareItemModel(getContext().getString(R.string.publish_group_video), R.drawable.icon_group_video));
        mShareList.add(new ShareItemModel(getContext().getString(R.string.publish_group_image), R.drawable.icon_group_pic));
        mShareList.add(new ShareItemModel(getContext().getString(R.string.publish_group_text), R.drawable.icon_group_text));
    }

    /**
     * Until a listener is set, or when null is set, taps are ignored.
     */
    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        mOnBottomDialogClickListener = listener;
    }
}
