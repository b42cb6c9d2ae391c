/*
 * Renders external-link feed items in a multi-type quick-adapter list, with item types 0 and 1
 * sharing one row layout. convert fills the author, note, icons, HTML content, publish time and
 * comment count from the FeedListModel. It then sets the translation area from auto_translation
 * and has_translate; tapping the translate button sets has_translate on the bound model and
 * redraws the whole list. Album pictures are placed in imageLayout by count: one scaled picture,
 * two side-by-side columns, or two columns of inflated picture rows for three and for four or
 * more. setupMediaSimpleDraweeView configures each picture tile, choosing its media type and, for
 * videos, opening the feed's scheme with auto-play.
 */
package com.ralvador.news.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.library.ui.view.MediaSimpleDraweeView;
import com.ralvador.module.news.R;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.FeedAlbumModel;
import com.ralvador.news.model.FeedListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 外链的新闻adapter
 */
public class NewsExternal2Adapter extends BaseMultiItemQuickAdapter<FeedListModel, BaseViewHolder> {

    /**
     * Refer value passed to AppSchemeRouter.startWithRefer when a video tile opens the feed's
     * scheme.
     */
    private String mRefer;

    /**
     * Item types 0 and 1 are both mapped to the same layout here.
     */
    public NewsExternal2Adapter(List<FeedListModel> data) {
        super(data);
        addItemType(0, R.layout.item_news_external);
        addItemType(1, R.layout.item_news_external);
    }

    /**
     * Binds item types 0 and 1 the same way. Any other type gets no binding in this method.
     */
    @Override
    protected void convert(BaseViewHolder holder, FeedListModel feed) {
        // Types 0 and 1 share one binding path and any other type gets nothing, so a new type
        // needs both a layout registered in the constructor and a case here.
        switch (feed.getItemType()) {
            case 0:
            case 1:
                ImageView head = ((ImageView) holder.getView(R.id.head));
                TextView name = ((TextView) holder.getView(R.id.name));
                TextView type = ((TextView) holder.getView(R.id.type));
                TextView content = ((TextView) holder.getView(R.id.content));
                TextView translation = ((TextView) holder.getView(R.id.translation));
                TextView time = ((TextView) holder.getView(R.id.time));
                TextView reply = ((TextView) holder.getView(R.id.reply_count));
                LinearLayout imageLayout = (LinearLayout) holder.getView(R.id.imageLayout);
                SimpleDraweeView typeImage = holder.getView(R.id.typeImage);
                TextView translate_button = holder.getView(R.id.translate_button);
                LinearLayout translate_result_layout = holder.getView(R.id.translate_result_layout);
                SimpleDraweeView iv_translate_platform = holder.getView(R.id.iv_translate_platform);

                // The count text is set even when the label is hidden. A total of 0 or below hides
                // it, while a total of 5 shows the feed_comments string formatted with "5".
                reply.setVisibility(feed.getComments_total() > 0 ? View.VISIBLE : View.GONE);
                String replyCount = mContext.getString(R.string.feed_comments, String.valueOf(feed.getComments_total()));
                reply.setText(replyCount);
                name.setText(Lang.safeText(feed.getAccount()));
                type.setText(Lang.safeText(feed.getNote()));
                head.setImageURI(AppUtils.parseUri(feed.getAvatar()));
                typeImage.setImageURI(AppUtils.parseUri(feed.getRelate_ico()));
                HtmlSpanHelper.setHtmlTextSafe(content, feed.getOriginal_text());
                FrescoUtils.showImage(iv_translate_platform, Lang.safeText(feed.auto_translation_img), 1);
                // There are three translation states. With no auto_translation everything is
                // hidden. A translation not yet requested shows only the button. A requested one
                // (has_translate) shows the text and result layout and hides the button. Every
                // branch sets all three views because holders are reused across rows.
                if (!TextUtils.isEmpty(feed.getAuto_translation())) {
                    HtmlSpanHelper.setHtmlTextSafe(translation, feed.getAuto_translation());
                    if (feed.isHas_translate()) {
                        translation.setVisibility(View.VISIBLE);
                        translate_result_layout.setVisibility(View.VISIBLE);
                        translate_button.setVisibility(View.GONE);
                    } else {
                        translate_button.setText(mContext.getString(R.string.show_translate));
                        translate_button.setVisibility(View.VISIBLE);
                        translation.setVisibility(View.GONE);
                        translate_result_layout.setVisibility(View.GONE);
                    }
                } else {
                    translation.setVisibility(View.GONE);
                    translate_button.setVisibility(View.GONE);
                    translate_result_layout.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind. It looks the model up by the holder's
                // current adapter position rather than the captured feed, sets has_translate, and
                // refreshes the whole list so the next convert takes the has_translate branch
                // above.
                translate_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // click tracing hooks
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        getData().get(holder.getAdapterPosition()).setHas_translate(true);
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                translation.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
                // An empty or null published_at gives an empty label without calling DateUtil.
                String timeStr = TextUtils.isEmpty(feed.getPublished_at()) ? "" : DateUtil.formatPublishTime(feed.getPublished_at());
                time.setText(timeStr);

                FeedAlbumModel album = feed.getAlbum();
                // A null album, a null list or an empty list hides the picture area. Its old child
                // views stay in place, hidden, until the next non-empty bind clears them.
                if (album == null || album.getPics() == null || album.getPics().isEmpty()) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    // Clearing first is needed because a recycled holder still carries the tiles
                    // of the row it showed before; without it, pictures would pile up across
                    // binds.
                    imageLayout.removeAllViews();
                    imageLayout.setVisibility(View.VISIBLE);
                    int padding = 24;
                    // Available width is the screen width minus 24 dp. For example, a 1080 px
                    // screen where dp2px gives 72 leaves 1008 px.
                    int width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(mContext, padding);
                    // halfWidth holds the full available width; the column cases divide it by 2
                    // themselves.
                    int halfWidth = width;
                    // Shared by the two columns in the multi-picture cases: weight 1 on both makes
                    // them split the row's width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    LinearLayout infoLayout2;
                    LinearLayout infoLayout3;
                    FeedAbumPicModel infoModel;
                    MediaSimpleDraweeView simpleDraweeView;
                    View divider;
                    // Picks the arrangement by picture count. Any count of 4 or more goes to
                    // default, where only pictures 0 to 3 are shown.
                    switch (album.getPics().size()) {
                        case 1:
                            FeedAbumPicModel model0 = album.getPics().get(0);
                            // The height keeps the picture's aspect ratio, so a null model or a
                            // zero width or height adds nothing and leaves imageLayout visible but
                            // empty. For example, an 800x600 picture on 1008 px gets 1008 x
                            // 1008*600/800 = 756 px.
                            if (model0 != null && model0.getWidth() != 0 && model0.getHeight() != 0) {
                                // Each album row is a newly inflated item_news_exter_image whose
                                // pic1, pic2 and divider children are shown or hidden per case.
                                // Inflating with a null parent leaves sizing to the LayoutParams
                                // set afterwards.
                                LinearLayout infoLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                                MediaSimpleDraweeView img1 = infoLayout.findViewById(R.id.pic1);
                                img1.setLayoutParams(new LinearLayout.LayoutParams(halfWidth, halfWidth * model0.getHeight() / model0.getWidth()));
                                setupMediaSimpleDraweeView(img1, model0, feed.getScheme());
                                infoLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                                infoLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                                infoLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                                imageLayout.addView(infoLayout);
                            }
                            break;
                        case 2:
                            FeedAbumPicModel model1 = album.getPics().get(0);
                            // Only picture 0 is null-checked here. A null picture 1 is skipped
                            // inside setupMediaSimpleDraweeView, which leaves its tile sized but
                            // empty.
                            if (model1 != null) {
                                // Integer arithmetic runs left to right: 1008*9/16 = 567, then /2
                                // = 283 px, a 16:9 height for half the width (504 px).
                                int height = halfWidth * 9 / 16 / 2;
                                LinearLayout infoLayout1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                                FeedAbumPicModel infoModel1 = album.getPics().get(0);
                                MediaSimpleDraweeView img1 = infoLayout1.findViewById(R.id.pic1);
                                // Both tiles reuse this one LayoutParams object, so they always
                                // match in size.
                                LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(halfWidth / 2, height);
                                img1.setLayoutParams(imgparams);
                                setupMediaSimpleDraweeView(img1, infoModel1, feed.getScheme());
                                infoLayout1.findViewById(R.id.pic2).setVisibility(View.GONE);
                                infoLayout1.findViewById(R.id.divider).setVisibility(View.GONE);
                                infoLayout2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                                infoModel = album.getPics().get(1);
                                MediaSimpleDraweeView img2 = infoLayout2.findViewById(R.id.pic1);
                                img2.setLayoutParams(imgparams);
                                setupMediaSimpleDraweeView(img2, infoModel, feed.getScheme());
                                img2.refresh();
                                infoLayout2.findViewById(R.id.pic2).setVisibility(View.GONE);
                                infoLayout2.findViewById(R.id.divider).setVisibility(View.GONE);
                                // A 6 dp spacer sits between the two weighted columns; it keeps
                                // its own width and the columns share the rest.
                                View divider1 = new View(mContext);
                                divider1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 6), LinearLayout.LayoutParams.MATCH_PARENT));
                                infoLayout1.setLayoutParams(params);
                                infoLayout2.setLayoutParams(params);
                                imageLayout.addView(infoLayout1);
                                imageLayout.addView(divider1);
                                imageLayout.addView(infoLayout2);
                            }
                            break;
                        case 3:
                            int height = halfWidth * 9 / 16 / 2;
                            infoLayout2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                            infoModel = album.getPics().get(0);
                            simpleDraweeView = infoLayout2.findViewById(R.id.pic1);
                            // The left tile is taller than the right ones. With 1008 px it is 504
                            // wide and 1008*200 = 201600, /173 = 1165, /2 = 582 px high, against
                            // 283 px for each right-hand slot.
                            simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(halfWidth / 2, halfWidth * 200 / 173 / 2));
                            setupMediaSimpleDraweeView(simpleDraweeView, infoModel, feed.getScheme());
                            simpleDraweeView.refresh();
                            infoLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                            infoLayout2.findViewById(R.id.pic2).setVisibility(View.GONE);
                            infoLayout2.findViewById(R.id.divider).setVisibility(View.GONE);
                            LinearLayout.LayoutParams pics2params = new LinearLayout.LayoutParams(halfWidth / 2, height);
                            infoLayout3 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                            // The right column holds pictures 1 and 2 in its pic1 and pic2 slots,
                            // both using pics2params.
                            FeedAbumPicModel infoModel2 = album.getPics().get(1);
                            // Picture index 1 goes into the pic1 slot, and index 2 goes into the
                            // pic2 slot below.
                            MediaSimpleDraweeView img2 = infoLayout3.findViewById(R.id.pic1);
                            img2.setLayoutParams(pics2params);
                            setupMediaSimpleDraweeView(img2, infoModel2, feed.getScheme());
                            MediaSimpleDraweeView img1 = infoLayout3.findViewById(R.id.pic2);
                            FeedAbumPicModel infoModel3 = album.getPics().get(2);
                            img1.setLayoutParams(pics2params);
                            setupMediaSimpleDraweeView(img1, infoModel3, feed.getScheme());
                            infoLayout3.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                            infoLayout3.findViewById(R.id.pic2).setVisibility(View.VISIBLE);
                            infoLayout2.setLayoutParams(params);
                            infoLayout3.setLayoutParams(params);
                            divider = new View(mContext);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 6), LinearLayout.LayoutParams.MATCH_PARENT));
                            imageLayout.addView(infoLayout2);
                            imageLayout.addView(divider);
                            imageLayout.addView(infoLayout3);
                            break;
                        default:
                            // Four-or-more layout: two columns, each filling both its pic1 and
                            // pic2 slots. Pictures 0 and 1 go in the left column and 2 and 3 in
                            // the right. In the 1008 px example every tile is 504 x 283 px.
                            int height1 = halfWidth * 9 / 16 / 2;
                            infoLayout2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                            infoModel = album.getPics().get(0);
                            LinearLayout.LayoutParams pics4params = new LinearLayout.LayoutParams(halfWidth / 2, height1);
                            MediaSimpleDraweeView img11 = infoLayout2.findViewById(R.id.pic1);
                            img11.setLayoutParams(pics4params);
                            setupMediaSimpleDraweeView(img11, infoModel, feed.getScheme());
                            MediaSimpleDraweeView img22 = infoLayout2.findViewById(R.id.pic2);
                            FeedAbumPicModel infoModel1 = album.getPics().get(1);
                            img22.setLayoutParams(pics4params);
                            setupMediaSimpleDraweeView(img22, infoModel1, feed.getScheme());
                            infoLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                            infoLayout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);
                            infoLayout3 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                            FeedAbumPicModel thirdInfoModel = album.getPics().get(2);
                            MediaSimpleDraweeView img31 = infoLayout3.findViewById(R.id.pic1);
                            LinearLayout.LayoutParams pics4params2 = new LinearLayout.LayoutParams(halfWidth / 2, height1);
                            img31.setLayoutParams(pics4params2);
                            setupMediaSimpleDraweeView(img31, thirdInfoModel, feed.getScheme());
                            MediaSimpleDraweeView img32 = infoLayout3.findViewById(R.id.pic2);
                            FeedAbumPicModel infoModel4 = album.getPics().get(3);
                            img32.setLayoutParams(pics4params2);
                            setupMediaSimpleDraweeView(img32, infoModel4, feed.getScheme());
                            infoLayout3.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                            infoLayout3.findViewById(R.id.pic2).setVisibility(View.VISIBLE);
                            infoLayout2.setLayoutParams(params);
                            infoLayout3.setLayoutParams(params);
                            divider = new View(mContext);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 6), LinearLayout.LayoutParams.MATCH_PARENT));
                            imageLayout.addView(infoLayout2);
                            imageLayout.addView(divider);
                            imageLayout.addView(infoLayout3);
                            break;
                    }
                }

                break;
        }
    }

    /**
     * Gives a picture tile its media model. A video (is_video equal to the string "true") gets
     * type 3 and a click listener. A picture whose url has text gets type 2, and anything else
     * gets type 1. A null model returns early, leaving the tile with only its layout params.
     * Non-video tiles get no listener here.
     */
    private void setupMediaSimpleDraweeView(MediaSimpleDraweeView simpleDraweeView, FeedAbumPicModel model, String scheme) {
        if (model == null) {
            return;
        }
        int mediaType;
        // Comparing from the literal means a null is_video is simply treated as not a video.
        if ("true".equals(model.getIs_video())) {
            mediaType = 3;
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // click tracing hooks
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // A tap resolves the feed's scheme, not the picture url, into an Intent. If
                    // nothing resolves, the tap does nothing; otherwise the auto-play extra is
                    // added and the intent is started with mRefer.
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, scheme);
                    if (intent != null) {
                        intent.putExtra("intent_external_info_auto_play_video", true);
                        AppSchemeRouter.startWithRefer(mContext, intent, mRefer);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (DensityUtils.hasText(model.getUrl())) {
            mediaType = 2;
        } else {
            mediaType = 1;
        }
        // The url is passed even for type 1, where it has no text.
        simpleDraweeView.setMediaModel(new MediaSimpleDraweeView.MediaModel(model.getUrl(), mediaType));
    }
}
