/*
 * Binds one feed item into a list row: author name, note, avatar, an optional related icon, the
 * original HTML text, an optional automatic translation, the publish time, the comment count and a
 * grid of up to four album pictures. setData fills the header and text views first and then calls
 * setupImages. setupImages clears the image container and rebuilds it, choosing the layout by the
 * number of pictures. Each picture goes through setupMediaSimpleDraweeView, which picks a media
 * type and, for videos, adds a click that opens the item's scheme. The translate button reports
 * the row's position through a ViewHolderCallback registered with setViewHolderCallback.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.library.ui.view.MediaSimpleDraweeView;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.gson.AlbumGsonModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class NewsExternal3Holder extends RecyclerView.ViewHolder {

    private ImageView mHead;
    private TextView mName;
    private TextView mType;
    private TextView mTime;
    private LinearLayout mImageLayout;
    private TextView mContent;
    private TextView mTranslation;
    private TextView mTranslateBtn;
    private SimpleDraweeView mTypeImage;
    private SimpleDraweeView mTranslateChannelIcon;
    private LinearLayout mTranslateLayout;
    private TextView mReplyCount;

    /**
     * Looks up every child view once, so each later setData call on a recycled row only rebinds
     * values.
     */
    public NewsExternal3Holder(View itemView) {
        super(itemView);
        mHead = itemView.findViewById(R.id.head);
        mName = itemView.findViewById(R.id.name);
        mType = itemView.findViewById(R.id.type);
        mContent = itemView.findViewById(R.id.content);
        mTranslation = itemView.findViewById(R.id.translation);
        mTime = itemView.findViewById(R.id.time);
        mReplyCount = itemView.findViewById(R.id.reply_count);
        mImageLayout = itemView.findViewById(R.id.imageLayout);
        mTypeImage = itemView.findViewById(R.id.typeImage);
        mTranslateBtn = itemView.findViewById(R.id.translate_button);
        mTranslateLayout = itemView.findViewById(R.id.translate_result_layout);
        mTranslateChannelIcon = itemView.findViewById(R.id.iv_translate_platform);
    }

    /**
     * Every visibility is set in both branches on each call, so a recycled row never shows the
     * previous item's state; position is captured only for the translate button's callback.
     */
    public void setData(Context context, final NewsGsonModel content, final int position) {
        // A comment total that Lang.toInt turns into zero or less hides the counter, but its text
        // is still set.
        mReplyCount.setVisibility(Lang.toInt(content.getComments_total()) <= 0 ? View.GONE : View.VISIBLE);
        mReplyCount.setText(context.getString(R.string.feed_comments, String.valueOf(content.getComments_total())));
        mName.setText(Lang.toSafeString(content.getAccount_name()));
        mType.setText(Lang.toSafeString(content.getNote()));
        mHead.setImageURI(AppUtils.parseUri(content.getAvatar()));
        if (Lang.isEmpty(content.getRelate_ico())) {
            mTypeImage.setVisibility(View.GONE);
        } else {
            mTypeImage.setVisibility(View.VISIBLE);
            mTypeImage.setImageURI(AppUtils.parseUri(content.getRelate_ico()));
        }

        HtmlSpanHelper.setHtmlTextSafe(mContent, content.getOriginal_text());
        // A null translation-platform icon URL is replaced with an empty string before it is
        // passed to FrescoUtils.
        FrescoUtils.loadImage(mTranslateChannelIcon, content.getAuto_translation_img() == null ? "" : content.getAuto_translation_img(), 1);

        // In both branches the translate button is hidden, so the listener below fires only if
        // something else makes the button visible; with a translation present, only the
        // translation text and its layout are shown.
        if (TextUtils.isEmpty(content.getAuto_translation())) {
            mTranslation.setVisibility(View.GONE);
            mTranslateBtn.setVisibility(View.GONE);
            mTranslateLayout.setVisibility(View.GONE);
        } else {
            HtmlSpanHelper.setHtmlTextSafe(mTranslation, content.getAuto_translation());
            mTranslation.setVisibility(View.VISIBLE);
            mTranslateLayout.setVisibility(View.VISIBLE);
            mTranslateBtn.setVisibility(View.GONE);
        }
        // A new listener is created on every bind so that it captures the current position rather
        // than one from an earlier bind.
        mTranslateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body; any new click logic belongs
                // between them.
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (null != mViewHolderCallback) {
                    mViewHolderCallback.callback(position);
                }
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTranslation.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());

        // A null or empty publish time shows an empty string instead of being passed to
        // DateUtil.formatTime.
        mTime.setText(TextUtils.isEmpty(content.getPublished_at()) ? "" : DateUtil.formatTime(content.getPublished_at()));
        setupImages(context, content);
    }

    private void setupImages(final Context context, NewsGsonModel content) {

        AlbumGsonModel model = content.getAlbum();
        // No album or an empty picture list hides the container and leaves its old children in
        // place, because the early return comes before removeAllViews.
        if (null == model || Lang.isEmpty(model.getPics_entity())) {
            mImageLayout.setVisibility(View.GONE);
            return;
        }

        List<FeedAbumPicModel> images = model.getPics_entity();
        // Children from the previous bind are removed before new ones are inflated, so the grid
        // never accumulates images across recycles.
        mImageLayout.removeAllViews();
        mImageLayout.setVisibility(View.VISIBLE);
        // Usable width is the screen width minus 24dp; for example, a 1080px screen at density 3
        // gives 1080 - 72 = 1008px.
        final int width = Lang.getScreenWidth() - DensityUtils.dip2px(context, 24.0F);
        FeedAbumPicModel picEntity;
        // One weighted params object is shared by both inflated rows in the multi-picture cases,
        // so they split the container's space equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        MediaSimpleDraweeView img1, img2;
        int w, h;
        LinearLayout imgLayout1, imgLayout2;
        LinearLayout.LayoutParams param1mg;
        View divider;
        // A count of zero is already excluded above; the default branch therefore handles four or
        // more pictures and uses only indexes 0 to 3.
        switch (images.size()) {
            case 1:
                picEntity = images.get(0);
                // A zero width or height would divide by zero below; returning here leaves the
                // container visible but empty, since it was already cleared.
                if (picEntity == null || picEntity.getWidth() == 0 || picEntity.getHeight() == 0) {
                    return;
                }
                LinearLayout imgLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                MediaSimpleDraweeView img = imgLayout.findViewById(R.id.pic1);
                w = width / 2;
                // The single picture is half the usable width and keeps its aspect ratio; with
                // width 1008 and an 800x600 picture, w = 504 and h = 504 * 600 / 800 = 378.
                h = w * picEntity.getHeight() / picEntity.getWidth();
                img.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                setupMediaSimpleDraweeView(context, img, picEntity, getScheme(content));
                imgLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imgLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                imgLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                mImageLayout.addView(imgLayout);
                break;
            case 2:
                picEntity = images.get(0);
                // Only the first entry is null-checked here; a null second entry reaches
                // setupMediaSimpleDraweeView, which leaves that view without a media model.
                if (null == picEntity) return;
                // The height is a 16:9 height for half the width; with width 1008, 1008 * 9 / 16 =
                // 567 and 567 / 2 = 283 after integer division.
                h = width * 9 / 16 / 2;
                imgLayout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                img1 = imgLayout1.findViewById(R.id.pic1);
                param1mg = new LinearLayout.LayoutParams(width / 2, h);
                img1.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img1, images.get(0), getScheme(content));
                imgLayout1.findViewById(R.id.pic2).setVisibility(View.GONE);
                imgLayout1.findViewById(R.id.divider).setVisibility(View.GONE);

                imgLayout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                img2 = imgLayout2.findViewById(R.id.pic1);
                img2.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img2, images.get(1), getScheme(content));
                img2.refresh();
                imgLayout2.findViewById(R.id.pic2).setVisibility(View.GONE);
                imgLayout2.findViewById(R.id.divider).setVisibility(View.GONE);
                // A 6dp-wide spacer placed between the two inflated layouts.
                divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6.0F), LinearLayout.LayoutParams.MATCH_PARENT));

                imgLayout1.setLayoutParams(layoutParams);
                imgLayout2.setLayoutParams(layoutParams);

                mImageLayout.addView(imgLayout1);
                mImageLayout.addView(divider);
                mImageLayout.addView(imgLayout2);
                break;
            case 3:
                // Three pictures: the first layout holds one taller picture and the second layout
                // holds two pictures at the 16:9 half-width size.
                h = width * 9 / 16 / 2;
                imgLayout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                img1 = imgLayout1.findViewById(R.id.pic1);
                // The first picture's height uses a 200:173 ratio; with width 1008, 1008 * 200 /
                // 173 = 1165 and 1165 / 2 = 582.
                img1.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width * 200 / 173 / 2));
                setupMediaSimpleDraweeView(context, img1, images.get(0), getScheme(content));
                img1.refresh();
                imgLayout1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imgLayout1.findViewById(R.id.pic2).setVisibility(View.GONE);
                imgLayout1.findViewById(R.id.divider).setVisibility(View.GONE);

                param1mg = new LinearLayout.LayoutParams(width / 2, h);
                imgLayout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                // In the second layout, pic2 gets the second picture and pic1 gets the third.
                img2 = imgLayout2.findViewById(R.id.pic2);
                img2.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img2, images.get(1), getScheme(content));
                img1 = imgLayout2.findViewById(R.id.pic1);
                img1.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img1, images.get(2), getScheme(content));
                imgLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imgLayout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                imgLayout1.setLayoutParams(layoutParams);
                imgLayout2.setLayoutParams(layoutParams);

                divider = new View(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6.0F), LinearLayout.LayoutParams.MATCH_PARENT));

                mImageLayout.addView(imgLayout1);
                mImageLayout.addView(divider);
                mImageLayout.addView(imgLayout2);
                break;
            // Four or more pictures: two inflated layouts, each holding two pictures at half width
            // and 16:9 height, give a 2x2 grid of the first four pictures.
            default:
                h = width * 9 / 16 / 2;
                imgLayout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                img1 = imgLayout1.findViewById(R.id.pic1);
                param1mg = new LinearLayout.LayoutParams(width / 2, h);
                img1.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img1, images.get(0), getScheme(content));

                img2 = imgLayout1.findViewById(R.id.pic2);
                img2.setLayoutParams(param1mg);
                setupMediaSimpleDraweeView(context, img2, images.get(1), getScheme(content));

                imgLayout1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imgLayout1.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                imgLayout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                img1 = imgLayout2.findViewById(R.id.pic1);
                LinearLayout.LayoutParams param2mg = new LinearLayout.LayoutParams(width / 2, h);
                img1.setLayoutParams(param2mg);
                setupMediaSimpleDraweeView(context, img1, images.get(2), getScheme(content));
                img2 = imgLayout2.findViewById(R.id.pic2);
                img2.setLayoutParams(param2mg);
                setupMediaSimpleDraweeView(context, img2, images.get(3), getScheme(content));
                imgLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imgLayout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                imgLayout1.setLayoutParams(layoutParams);
                imgLayout2.setLayoutParams(layoutParams);

                View divider1 = new View(context);
                divider1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6.0F), LinearLayout.LayoutParams.MATCH_PARENT));

                mImageLayout.addView(imgLayout1);
                mImageLayout.addView(divider1);
                mImageLayout.addView(imgLayout2);
                break;
        }

    }

    /**
     * Every picture in an item opens the same scheme, the item's own.
     */
    private String getScheme(NewsGsonModel news){
        return news.getScheme();
    }

    /**
     * A null model leaves the view untouched. Otherwise the type is 3 for video, 2 for GIF and 1
     * for any other image, and the type is passed with the URL to MediaModel. Only videos get a
     * click listener here; the views are freshly inflated on every bind, so no listener carries
     * over from an earlier bind.
     */
    private void setupMediaSimpleDraweeView(final Context context, MediaSimpleDraweeView simpleDraweeView, final FeedAbumPicModel model, final String scheme){
        if(model != null){
            final int type;
            // Only the exact string "true" counts as video; any other value, including null, is
            // treated as an image.
            if("true".equals(model.getIs_video())){
                type = 3;
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // If the scheme does not resolve to an intent, the click does nothing;
                        // otherwise the target is asked to start playback automatically.
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, scheme);
                        if(intent != null){
                            intent.putExtra("intent_external_info_auto_play_video", true);
                            AppSchemeRouter.startWithRefer(context, intent, null);
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }else{
                // GIF versus static image is decided only from the URL, by DensityUtils.isGif.
                boolean isGif = DensityUtils.isGif(model.getUrl());
                if (isGif) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
            simpleDraweeView.setMediaModel(new MediaSimpleDraweeView.MediaModel(model.getUrl(), type));
        }
    }


    /**
     * Null until setViewHolderCallback is called; while it is null, translate clicks are ignored.
     */
    private ViewHolderCallback mViewHolderCallback;

    /**
     * Receives the position that was passed to the most recent setData call.
     */
    public interface ViewHolderCallback {
        void callback(int position);
    }

    public void setViewHolderCallback(ViewHolderCallback viewHolderCallback) {
        mViewHolderCallback = viewHolderCallback;
    }
}
