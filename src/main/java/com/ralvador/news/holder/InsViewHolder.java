/*
 * Binds one social feed entry into a list row. setItemData fills the author, avatar, body,
 * translation, reply count and relative time. It then calls setupImages, which rebuilds the
 * picture grid from the entry's album. Each picture cell goes through setupMediaSimpleDraweeView,
 * which picks image, gif or video display and, for videos, adds a click that opens the entry's
 * scheme with auto-play. The refer string from the latest setItemData call is kept in a field,
 * because those video click listeners read it only when tapped. The translate button's click flags
 * the model and asks the NewsList2Adapter to rebind this row.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.library.ui.view.MediaSimpleDraweeView;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.NewsList2Adapter;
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

public class InsViewHolder extends BaseViewHolder {
    /**
     * Overwritten on every setItemData. Video click listeners read it when tapped, so they pass
     * the refer of the item bound most recently.
     */
    private String mRefer;
    private Context mContext;
    private LinearLayout mTranslateLayout, mImageLayout;
    private TextView mContent,mTranslation, mName, mType, mTime, mReplyCount, mTranslateBtn;
    private ImageView mHead;
    private SimpleDraweeView mTypeImage, mTranslateChannelIcon;

    public InsViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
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
     * Every field is set on each call, with empty values written explicitly. A recycled holder
     * therefore never shows text left over from a previous item.
     */
    public void setItemData(final FeedListModel model, String refer, final NewsList2Adapter adapter) {
        mRefer = refer;
        // Hidden when the total is zero or negative. The text is still set, so it is ready if a
        // later bind makes it visible.
        mReplyCount.setVisibility(model.getComments_total() <= 0 ? View.GONE : View.VISIBLE);
        mReplyCount.setText(mContext.getString(R.string.feed_comments, String.valueOf(model.getComments_total())));
        // An empty account clears the name instead of skipping the call. Skipping would leave the
        // previous row's name on a recycled holder.
        if (!TextUtils.isEmpty(model.getAccount())) {
            mName.setText(model.getAccount());
        } else {
            mName.setText("");
        }

        if (!TextUtils.isEmpty(model.getNote())) {
            mType.setText(model.getNote());
        } else {
            mType.setText("");
        }

        mHead.setImageURI(AppUtils.parseUri(model.getAvatar()));
        mTypeImage.setImageURI(AppUtils.parseUri(model.getRelate_ico()));
        HtmlSpanHelper.setHtmlTextSafe(mContent, model.getOriginal_text());

        // A null translation icon field is replaced with an empty string before it is handed to
        // FrescoUtils.
        FrescoUtils.loadImage(mTranslateChannelIcon, model.auto_translation_img == null ? "" : model.auto_translation_img, 1);
        // On every bind the translation line is shown, while the translate result layout and the
        // translate button are hidden.
        mTranslation.setVisibility(View.VISIBLE);
        mTranslateLayout.setVisibility(View.GONE);
        mTranslateBtn.setVisibility(View.GONE);
        // A manual translation wins over an automatic one. Either is wrapped in square brackets,
        // and the automatic one also gets a fixed Chinese attribution prefix. For example, a
        // translation text of "Hi" becomes "[Hi]". When both are empty the translation view gets
        // an empty string.
        String translation_text= "";
        if (!Lang.isEmpty(model.getTranslation_text())) {
            translation_text = "["+model.getTranslation_text()+"]";
        } else if (!Lang.isEmpty(model.getAuto_translation())) {
            translation_text = "[由Bing翻译提供："+model.getAuto_translation()+"]";
        }
        HtmlSpanHelper.setHtmlTextSafe(mTranslation, translation_text);

        // The click does not change any views directly. It flags the model, and the adapter's
        // rebind of this row redraws it from the updated model. getAdapterPosition is read at
        // click time, so the current position is used even after the list shifted.
        mTranslateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                model.setHas_translate(true);
                adapter.notifyItemChanged(getAdapterPosition());
                com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTranslation.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.create());
        // An empty publish time gives a blank label rather than passing it to the date formatter.
        mTime.setText(TextUtils.isEmpty(model.getPublished_at()) ? "" : DateUtil.formatRelativeTimeChinese(model.getPublished_at()));
        setupImages(model);
    }

    /**
     * Lays out the album pictures by count: one full-width picture, two side by side, three as one
     * tall column beside two stacked ones, or four or more as two columns of two. Pictures after
     * the fourth are not shown.
     */
    private void setupImages(final FeedListModel model) {
        FeedAlbumModel albumModel = model.getAlbum();
        if (albumModel != null && albumModel.getPics() != null && !albumModel.getPics().isEmpty()) {
            // The holder is reused across items, so old picture views are removed before new ones
            // are added. Without this, pictures from earlier items would pile up.
            mImageLayout.removeAllViews();
            mImageLayout.setVisibility(View.VISIBLE);
            // Usable width is the screen width minus 24dp. On a 1080px screen at density 3 that is
            // 1080 - 72 = 1008. newsWithPx is then 1008*9/16/2 = 283, a half-width 16:9 cell.
            // newsWithPx1 is 1008*200/173/2 = 582, the taller cell used for the lone picture in
            // the three-picture layout. Integer division truncates at each step.
            int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(mContext, 24f);
            int newsWithPx = windowWidth * 9 / 16 / 2;
            int newsWithPx1 = windowWidth * 200 / 173 / 2;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(windowWidth / 2, newsWithPx);
            // One weighted MATCH_PARENT params object is shared by both columns, so after the 6dp
            // spacer they split the remaining width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            MediaSimpleDraweeView simpleDraweeView;
            LinearLayout linearLayout;
            LinearLayout linearLayout1;
            FeedAbumPicModel model1, model2, model3, model4;
            switch (albumModel.getPics().size()) {
                case 1:
                    model1 = albumModel.getPics().get(0);
                    // A single picture is drawn only if it is non-null and has non-zero width and
                    // height. That avoids dividing by zero and keeps its aspect ratio: an 800x600
                    // picture at width 1008 gets height 600*1008/800 = 756. Otherwise the image
                    // area stays visible but empty.
                    if (model1 != null && model1.getWidth() != 0 && model1.getHeight() != 0) {
                        linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                        simpleDraweeView = linearLayout.findViewById(R.id.pic1);
                        simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth,
                                model1.getHeight() * windowWidth / model1.getWidth()));
                        setupMediaSimpleDraweeView(simpleDraweeView, model1, model.getScheme());
                        linearLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                        linearLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                        linearLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                        mImageLayout.addView(linearLayout);
                    }
                    break;
                case 2:
                    // Only the first picture is checked for null here. The second goes to
                    // setupMediaSimpleDraweeView, which leaves its view untouched when the model
                    // is null.
                    if (albumModel.getPics().get(0) != null){
                        linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                        model1 = albumModel.getPics().get(0);
                        simpleDraweeView = linearLayout.findViewById(R.id.pic1);
                        simpleDraweeView.setLayoutParams(params1);
                        setupMediaSimpleDraweeView(simpleDraweeView, model1, model.getScheme());
                        linearLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                        linearLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                        model2 = albumModel.getPics().get(1);
                        simpleDraweeView = linearLayout2.findViewById(R.id.pic1);
                        simpleDraweeView.setLayoutParams(params1);
                        setupMediaSimpleDraweeView(simpleDraweeView, model2, model.getScheme());
                        simpleDraweeView.refresh();
                        linearLayout2.findViewById(R.id.pic2).setVisibility(View.GONE);
                        linearLayout2.findViewById(R.id.divider).setVisibility(View.GONE);
                        // 6dp wide spacer with MATCH_PARENT height between the two columns.
                        View spacer = new View(mContext);
                        spacer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,6f), LinearLayout.LayoutParams.MATCH_PARENT));

                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout2.setLayoutParams(layoutParams);
                        mImageLayout.addView(linearLayout);
                        mImageLayout.addView(spacer);
                        mImageLayout.addView(linearLayout2);
                    }
                    break;
                case 3:
                    // Left column: the first picture alone, half width and newsWithPx1 high. Right
                    // column: the second and third pictures, both half width and newsWithPx high.
                    linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                    model1 = albumModel.getPics().get(0);
                    simpleDraweeView = linearLayout.findViewById(R.id.pic1);
                    simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth / 2, newsWithPx1));
                    setupMediaSimpleDraweeView(simpleDraweeView, model1, model.getScheme());
                    simpleDraweeView.refresh();
                    linearLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                    linearLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                    linearLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(windowWidth / 2, newsWithPx);
                    linearLayout1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                    model2 = albumModel.getPics().get(1);
                    simpleDraweeView = linearLayout1.findViewById(R.id.pic2);
                    simpleDraweeView.setLayoutParams(params2);
                    setupMediaSimpleDraweeView(simpleDraweeView, model2, model.getScheme());
                    simpleDraweeView = linearLayout1.findViewById(R.id.pic1);
                    model3 = albumModel.getPics().get(2);
                    simpleDraweeView.setLayoutParams(params2);
                    setupMediaSimpleDraweeView(simpleDraweeView, model3, model.getScheme());
                    linearLayout1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                    linearLayout1.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout1.setLayoutParams(layoutParams);
                    View view = new View(mContext);
                    view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,6f), LinearLayout.LayoutParams.MATCH_PARENT));
                    mImageLayout.addView(linearLayout);
                    mImageLayout.addView(view);
                    mImageLayout.addView(linearLayout1);
                    break;
                default:
                    // For four or more pictures, indices 0 and 1 fill the left column and indices
                    // 2 and 3 fill the right column. Every cell is half width and newsWithPx high.
                    linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                    model1 = albumModel.getPics().get(0);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(windowWidth / 2, newsWithPx);

                    simpleDraweeView = linearLayout.findViewById(R.id.pic1);
                    simpleDraweeView.setLayoutParams(layoutParams1);
                    setupMediaSimpleDraweeView(simpleDraweeView, model1, model.getScheme());
                    simpleDraweeView = linearLayout.findViewById(R.id.pic2);
                    model2 = albumModel.getPics().get(1);
                    simpleDraweeView.setLayoutParams(layoutParams1);
                    setupMediaSimpleDraweeView(simpleDraweeView, model2, model.getScheme());
                    linearLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                    linearLayout.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                    linearLayout1 = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_news_exter_image, null);
                    model3 = albumModel.getPics().get(2);
                    simpleDraweeView = linearLayout1.findViewById(R.id.pic1);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(windowWidth / 2, newsWithPx);

                    simpleDraweeView.setLayoutParams(layoutParams2);
                    setupMediaSimpleDraweeView(simpleDraweeView, model3, model.getScheme());
                    simpleDraweeView = linearLayout1.findViewById(R.id.pic2);
                    model4 = albumModel.getPics().get(3);
                    simpleDraweeView.setLayoutParams(layoutParams2);
                    setupMediaSimpleDraweeView(simpleDraweeView, model4, model.getScheme());
                    linearLayout1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                    linearLayout1.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout1.setLayoutParams(layoutParams);
                    View viewNew = new View(mContext);
                    viewNew.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,6f), ViewGroup.LayoutParams.MATCH_PARENT));
                    mImageLayout.addView(linearLayout);
                    mImageLayout.addView(viewNew);
                    mImageLayout.addView(linearLayout1);

                    break;
            }

        } else {
            // With no album, a null picture list or an empty one, the image area is hidden
            // entirely. Because of this, the switch above never sees a count of zero.
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null model leaves the view as inflated. The picture views are inflated fresh on each
     * setupImages, so a non-video cell never keeps a click listener from an earlier bind.
     */
    private void setupMediaSimpleDraweeView(MediaSimpleDraweeView draweeView, FeedAbumPicModel model, final String scheme) {
        if (model != null) {
            // media type: 3 video, 2 gif, 1 image
            int type;
            // Only the exact string "true" marks a video.
            if ("true".equals(model.getIs_video())) {
                type = 3;
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The scheme is the whole feed entry's scheme, not a per-picture one. When
                        // the router resolves no intent, the tap does nothing.
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, scheme);
                        if(intent != null){
                            intent.putExtra("intent_external_info_auto_play_video", true);
                            AppSchemeRouter.startWithRefer(mContext, intent, mRefer);
                        }
                        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Non-video pictures get no click listener here. The display type depends only on
                // whether the URL is a gif.
                type = DensityUtils.isGifUrl(model.getUrl()) ? 2 : 1;
            }
            draweeView.setMediaModel(new MediaSimpleDraweeView.MediaModel(model.getUrl(), type));
        }
    }
}
