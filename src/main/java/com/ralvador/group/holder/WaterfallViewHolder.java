/*
 * Looks up the image waterfall and reply-count views once when the row is created, keeping them in
 * package-visible fields for the binding code.
 */
package com.ralvador.group.holder;

import android.view.View;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.WaterfallView;

/**
 * 瀑布流样式的帖子：在普通帖子的头像、标题等之外，image_layout 是帖子图片的瀑布流，
 * reply_count 显示回复数（由 BaseCoterieViewHolder 填写）。
 */
public class WaterfallViewHolder extends BaseCoterieViewHolder {

    WaterfallView mImageLayout;
    TextView mComment;

    public WaterfallViewHolder(View itemView) {
        super(itemView);
        mImageLayout = itemView.findViewById(R.id.image_layout);
        mComment = itemView.findViewById(R.id.reply_count);
    }
}
