/*
 * Rebuilds a vertical post body from scratch on each setData call. The order is: an HTML-parsed
 * text block, then one image view per non-empty URL built by the helper with an 8dp top margin,
 * then one placeholder line per video id, then one grey notice per blocked-video index. All text
 * rows share the style from newText and differ only in colour. Nothing is kept between calls.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.view.AttachmentWordHelper;

import java.util.List;

/**
 * 帖子、回答的正文：先是文字（可含简单 HTML），下面依次是图片；每个视频显示为一行“[视频]”，
 * 被屏蔽的视频各显示一行提示。
 */
public class WordView extends LinearLayout {

    public WordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param content            正文
     * @param attachmentUrls     图片地址
     * @param illegalAttachments 不显示的图片的序号（已从 attachmentUrls 里去掉，这里不再单独提示）
     * @param videoIds           视频 id
     * @param illegalVideos      被屏蔽的视频的序号
     * @param helper             生成图片控件
     */
    public void setData(String content, List<String> attachmentUrls, List<Integer> illegalAttachments,
                        List<String> videoIds, List<Integer> illegalVideos, AttachmentWordHelper helper) {
        removeAllViews();
        // Null or empty content adds no text row.
        if (!TextUtils.isEmpty(content)) {
            TextView text = newText(0xFF333333);
            text.setText(Html.fromHtml(content));
            addView(text);
        }
        // Images need both the URL list and the helper; without a helper, no images appear.
        if (attachmentUrls != null && helper != null) {
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            for (String url : attachmentUrls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                addView(helper.createImageView(url), params);
            }
        }
        if (videoIds != null) {
            // Only the number of ids matters here; every id produces the same placeholder line.
            for (int i = 0; i < videoIds.size(); i++) {
                TextView video = newText(0xFF5B7BA8);
                video.setText("[视频]");
                addView(video);
            }
        }
        addNotices(illegalVideos, "该视频已被屏蔽");
    }

    private void addNotices(List<Integer> indexes, String notice) {
        if (indexes == null) {
            return;
        }
        // One notice is added per entry, so two indexes add two identical rows.
        for (int i = 0; i < indexes.size(); i++) {
            TextView text = newText(0xFF999999);
            text.setText(notice);
            addView(text);
        }
    }

    /**
     * Every text row is 15sp with 1.3 line spacing and 4dp of padding above and below.
     */
    private TextView newText(int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(color);
        text.setLineSpacing(0, 1.3f);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        return text;
    }
}
