/*
 * A clickable text span that opens a picture viewer for a list of attachments. On click it builds
 * two parallel arrays, one full-size URL and one preview URL per attachment. It then starts
 * ShowPicActivity at the first picture.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.DensityUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ImageClickable extends ClickableSpan implements View.OnClickListener{
    private List<AttachmentEntity> receiver_attachments;
    private Context mContext;
    public ImageClickable(Context context, List<AttachmentEntity> receiver_attachments) {
        this.receiver_attachments = receiver_attachments;
        this.mContext = context;
    }
    @Override
    @Instrumented
    public void onClick(View widget) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(widget, this);
        VdsAgent.onClick(this, widget);
        // urls[i] and smallUrls[i] describe the same attachment, so both arrays must be built from
        // the same list in the same order.
        String[] urls = new String[receiver_attachments.size()];
        for (int i = 0; i < urls.length; i++) {
            AttachmentEntity attachmentModel = receiver_attachments.get(i);
            urls[i] = attachmentModel.getUrl();
        }
        String[] smallUrls = new String[receiver_attachments.size()];
        // The preview URL is chosen per attachment. A gif URL uses the large version. Otherwise
        // the thumb is used, or the full URL when the thumb is empty. For example, a jpg
        // attachment with an empty thumb gets its own URL as preview.
        for (int i = 0; i < smallUrls.length; i++) {
            AttachmentEntity attachmentModel = receiver_attachments.get(i);
            smallUrls[i] = DensityUtils.isGifUrl(attachmentModel.getUrl()) ? attachmentModel.getLarge() :
                    TextUtils.isEmpty(attachmentModel.getThumb()) ? attachmentModel.getUrl() : attachmentModel.getThumb();
        }
        // The viewer always opens at index 0, whichever picture in the text was tapped.
        ShowPicActivity.showPictures(mContext, urls, smallUrls, 0);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
    }
}
