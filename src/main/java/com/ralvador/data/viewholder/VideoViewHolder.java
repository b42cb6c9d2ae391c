/*
 * Binds a news video card from a NewsVideoEntity, showing the thumbnail, the title, a formatted
 * comment count and a read mark on the title. It also shows either a GIF badge or a play button,
 * depending on the video type. A null entity, or one without a video bean, clears the image, the
 * text and the read mark.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.data.R;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView videoPic;
    private ImageView mGifView;
    private TextView title;
    private TextView commentCount;
    private ImageView mPlayBtn;

    public VideoViewHolder(View itemView) {
        super(itemView);
        videoPic = itemView.findViewById(R.id.news_item_thumbnails);
        mGifView = itemView.findViewById(R.id.img_gif);
        title = itemView.findViewById(R.id.news_item_title);
        commentCount = itemView.findViewById(R.id.comment_item_count);
        mPlayBtn = itemView.findViewById(R.id.play_btn);
    }

    public void setData(Context context, NewsVideoEntity model) {
        if (model != null && model.getVideo() != null) {
            NewsVideoEntity.VideosBean videosBean = model.getVideo();
            videoPic.setImageURI(AppUtils.parseUri(videosBean.getLitpic()));
            title.setText(TextUtils.isEmpty(videosBean.getTitle()) ? "" : videosBean.getTitle());
            commentCount.setText(context.getString(R.string.feed_comments, videosBean.getComments_total()));
            // The title is selected only when ReadRecordUtils reports this aid as read, and the
            // clear branch resets it to false.
            boolean isRead = ReadRecordUtils.hasRead(videosBean.getAid());
            title.setSelected(isRead);
            // Only the exact type string gif shows the GIF badge; any other type, including null,
            // shows the play button.
            if ("gif".equals(videosBean.getType())) {
                mGifView.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.GONE);
            } else {
                mGifView.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // This branch leaves the GIF badge and play button visibilities as the previous
            // binding set them.
            videoPic.setImageURI(AppUtils.parseUri(""));
            title.setText("");
            commentCount.setText("");
            title.setSelected(false);
        }
    }
}
