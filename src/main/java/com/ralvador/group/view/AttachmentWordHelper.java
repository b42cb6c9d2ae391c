/*
 * Creates clickable image views for a post's body pictures, remembering each address in creation
 * order. A click opens ShowPicActivity at the tapped image with every image created so far. Each
 * address is swapped for its attachment's large address when one matches.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.view.WordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 WordView 生成正文里的图片：按附件地址建图片控件，点击用大图浏览。
 */
public class AttachmentWordHelper {

    private final Context mContext;
    private final List<AttachmentEntity> mAttachments;
    /** 已经生成控件的图片，按顺序 */
    private final List<String> mShownUrls = new ArrayList<>();

    /** 帖子详情头部用；type、position 是帖子的类型和位置，图片点击都按附件打开，不受影响 */
    public AttachmentWordHelper(Context context, ThreadEntity model, int type, int position, WordView wordView) {
        // A null model passes null attachments, which the other constructor turns into an empty
        // list.
        this(context, model == null ? null : model.getAttachments(), model == null ? null : model.getContent(), wordView, position);
    }

    /** 问答列表用：直接给附件；正文由 WordView 自己显示 */
    public AttachmentWordHelper(Context context, List<AttachmentEntity> attachments, String content, WordView wordView, int position) {
        mContext = context;
        mAttachments = attachments != null ? attachments : new ArrayList<AttachmentEntity>();
    }

    /** 一张正文图片的控件；点击从这张开始浏览全部正文图片 */
    public View createImageView(final String url) {
        // The index is taken before adding, so the first image gets 0 and the third gets 2.
        final int index = mShownUrls.size();
        mShownUrls.add(url);
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        image.setAspectRatio(4f / 3f);
        image.setImageURI(url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so images created after this one are included
                // too.
                String[] urls = new String[mShownUrls.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = largeOf(mShownUrls.get(i));
                }
                ShowPicActivity.showPictures(mContext, urls, index);
            }
        });
        return image;
    }

    /** 附件里有大图地址时用大图 */
    private String largeOf(String url) {
        for (AttachmentEntity attachment : mAttachments) {
            // An address matches an attachment by url or file_name; the first match with a
            // non-empty large address wins, otherwise the address is kept as given.
            if (attachment != null && (TextUtils.equals(url, attachment.url) || TextUtils.equals(url, attachment.file_name))
                    && !TextUtils.isEmpty(attachment.large)) {
                return attachment.large;
            }
        }
        return url;
    }
}
