/*
 * Binds one feed entry into views that the constructor looks up once: author, note, avatar,
 * original text, translation line, reply count, relative time and an image album. News items come
 * in through bindNewsModel, which copies their fields into a FeedListModel and passes it to
 * bindFeedModel; feed items go to bindFeedModel directly. bindFeedModel sets every text and
 * visibility on each call, so a reused holder shows nothing from the previous item. It wires taps
 * on both text lines to the item's scheme, then calls bindAlbum, which rebuilds the picture grid
 * from inflated rows and sends each picture through bindPicView.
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

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.library.ui.view.MediaSimpleDraweeView;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.FeedAlbumModel;
import com.ralvador.news.model.FeedListModel;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Extends nothing: it only caches the children of an inflated item view, so the caller keeps one
 * per item view and calls a bind method whenever that view shows new data.
 */
public class FeedItemViewHolder {
    private ImageView mHeadImage;
    private TextView mNameText;
    private TextView mTypeText;
    private TextView mContentText;
    private TextView mTranslationText;
    private TextView mTimeText;
    private TextView mReplyCountText;
    private LinearLayout mImageLayout;
    private SimpleDraweeView mTypeImage;
    private TextView mTranslateButton;
    private LinearLayout mTranslateResultLayout;
    private SimpleDraweeView mTranslatePlatformImage;
    /**
     * v must be the inflated item layout that contains every one of these ids; a missing id leaves
     * its field null, and binding then fails on it.
     */
    public FeedItemViewHolder(View v) {
        mHeadImage = v.findViewById(R.id.head);
        mNameText = v.findViewById(R.id.name);
        mTypeText = v.findViewById(R.id.type);
        mContentText = v.findViewById(R.id.content);
        mTranslationText = v.findViewById(R.id.translation);
        mTimeText = v.findViewById(R.id.time);
        mReplyCountText = v.findViewById(R.id.reply_count);
        mImageLayout = v.findViewById(R.id.imageLayout);
        mTypeImage = v.findViewById(R.id.typeImage);
        mTranslateButton = v.findViewById(R.id.translate_button);
        mTranslateResultLayout = v.findViewById(R.id.translate_result_layout);
        mTranslatePlatformImage = v.findViewById(R.id.iv_translate_platform);
    }

    /**
     * Adapter from the news model to the feed model. The comment total is converted with
     * Lang.toInt, and the album's pics and total are copied into a fresh FeedAlbumModel. The news
     * item must carry a non-null album, because its fields are read directly.
     */
    public void bindNewsModel(final Context context, NewsGsonModel news, int position){
        final FeedListModel model = new FeedListModel();
        model.setComments_total(Lang.toInt(news.getComments_total()));
        model.setAccount(news.getAccount_name());
        model.setNote(news.getNote());
        model.setAvatar(news.getAvatar());
        model.setOriginal_text(news.getOriginal_text());
        model.setAuto_translation_img(news.getAuto_translation_img());
        model.setTranslation_text(news.getTranslation_text());
        model.setAuto_translation(news.getAuto_translation());
        model.setPublished_at(news.getPublished_at());

        AlbumGsonModel albumGson = news.getAlbum();
        FeedAlbumModel albumModel = new FeedAlbumModel();
        albumModel.setPics(albumGson.pics_entity);
        albumModel.setTotal(albumGson.total);

        model.setAlbum(albumModel);

        bindFeedModel(context, model, position);
    }

    /**
     * Rebinds every view from model on each call. position is used only as an intent extra, so the
     * opened screen knows which list entry was tapped.
     */
    public void bindFeedModel(final Context context, final FeedListModel model, final int position) {
        // The count text is set even when hidden. With 0 comments the view is GONE; with 5 it is
        // visible and reads the feed_comments string filled with "5".
        mReplyCountText.setVisibility(model.getComments_total() > 0 ? View.VISIBLE : View.GONE);
        mReplyCountText.setText(context.getString(R.string.feed_comments,
                String.valueOf(model.getComments_total())));

        // Empty values are written as "" rather than skipped, so a recycled view does not keep the
        // previous item's name or note.
        if (!TextUtils.isEmpty(model.getAccount())) {
            mNameText.setText(model.getAccount());
        } else {
            mNameText.setText("");
        }

        if (!TextUtils.isEmpty(model.getNote())) {
            mTypeText.setText(model.getNote());
        } else {
            mTypeText.setText("");
        }

        mHeadImage.setImageURI(AppUtils.toUri(model.getAvatar()));

        // The type icon shows only when a relate icon is present, and it is hidden otherwise so a
        // stale icon cannot remain.
        if(Lang.isEmpty(model.getRelate_ico())){
            mTypeImage.setVisibility(View.GONE);
        }else{
            mTypeImage.setVisibility(View.VISIBLE);
            mTypeImage.setImageURI(AppUtils.toUri(model.getRelate_ico()));
        }

        // The original text is rendered as HTML through the helper rather than set as plain text.
        HtmlSpanHelper.setHtmlTextSafe(mContentText, model.getOriginal_text());

        // A null translation-platform image URL is passed to the loader as an empty string.
        FrescoUtils.loadImage(mTranslatePlatformImage, model.auto_translation_img == null? "": model.auto_translation_img, 1);
        // The translation line is always visible, even when transText stays empty. The translate
        // button and result layout are always hidden by this holder.
        mTranslationText.setVisibility(View.VISIBLE);
        mTranslateResultLayout.setVisibility(View.GONE);
        mTranslateButton.setVisibility(View.GONE);
        // A manual translation wins over the automatic one. With translation_text "Hi" the line
        // reads "[Hi]". Only when that is empty is auto_translation used, wrapped in brackets with
        // a fixed attribution prefix. With neither, the line is blank.
        String transText = "";
        if (!Lang.isEmpty(model.getTranslation_text())) {
            transText = "[" +model.getTranslation_text() +"]";
        }else if(!Lang.isEmpty(model.getAuto_translation())){
            transText = "[" + "由Bing翻译提供："+model.getAuto_translation() +"]";
        }

        HtmlSpanHelper.setHtmlTextSafe(mTranslationText, transText);

        // Both listeners are replaced on every bind and capture the final model and position, so a
        // tap always opens the item currently bound. An unresolvable scheme gives a null intent,
        // and the tap then does nothing.
        mContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                if (intent != null) {
                    intent.putExtra("intent_news_position", position);
                    AppSchemeRouter.startWithRefer(context, intent,null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Same target as the content tap, so tapping either the original text or its translation
        // opens the same screen.
        mTranslationText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                if (intent != null) {
                    intent.putExtra("intent_news_position", position);
                    AppSchemeRouter.startWithRefer(context, intent,null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 交换方法, 可以通过修改setMovementMethod参数来控制clicknable / unclickable
        mTranslationText.setMovementMethod(TextViewFixTouchConsume.MovementMethodFactory.getInstance());
        // The publish time is shown as relative Chinese text; an empty value clears the field
        // instead of being passed to the formatter.
        mTimeText.setText(TextUtils.isEmpty(model.getPublished_at()) ? "" : DateUtil.formatRelativeTimeChinese(model.getPublished_at()));
        // The album is bound last; its early returns only skip the picture area and leave the text
        // fields above intact.
        bindAlbum(context, model);
    }

    /**
     * Rebuilds the picture area from scratch. With no album or an empty picture list the area is
     * hidden; otherwise old children are removed and the pictures are laid out by count: one, two,
     * three, or four and more. Each layout inflates item_news_exter_image rows holding pic1, pic2
     * and a divider, and sizes cells from screenWidth.
     */
    private void bindAlbum(Context context,FeedListModel model){
        FeedAlbumModel albumModel=model.getAlbum();
        if(albumModel == null||Lang.isEmptyCollection(albumModel.getPics())){
            mImageLayout.setVisibility(View.GONE);
            return;
        }
        mImageLayout.removeAllViews();
        mImageLayout.setVisibility(View.VISIBLE);
        LinearLayout parentLayout=null;
        LinearLayout layout1 =null;
        LinearLayout layout2 =null;
        MediaSimpleDraweeView pic1 = null;
        MediaSimpleDraweeView pic2 = null;
        FeedAbumPicModel model1 =null;
        FeedAbumPicModel model2 =null;
        FeedAbumPicModel model3 =null;
        View v = null;
        int height, width;
        // The usable width is the screen width minus 24dp of side margins. For example, a 1080px
        // screen at density 3 loses 72px, leaving 1008px, so a half-width cell is 504px.
        int screenWidth = Lang.getScreenWidth() - DensityUtils.dip2px(context, 12 + 12);
        // Shared by the two column containers. Weight 1 on each makes them split the space equally
        // around the 6dp spacer view.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;
        switch (albumModel.getPics().size()){
            case 1://一张
                model1 = albumModel.getPics().get(0);
                // A zero width or height would divide by zero in the aspect-ratio step below. Such
                // an image, or a null entry, therefore leaves the area visible but empty, since
                // old views were already removed.
                if (model1 == null || model1.getWidth() == 0||model1.getHeight() == 0) return;
                parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);
                pic1 = parentLayout.findViewById(R.id.pic1);
                //按照传过来图片的size大小显示
                width = screenWidth / 2;
                // Keeps the source aspect ratio at half width: an 800x600 picture at width 504
                // gets a height of 600*504/800 = 378.
                height = model1.getHeight() * width / model1.getWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                pic1.setLayoutParams(params);

                bindPicView(context, pic1, model1, schemeOf(model));

                parentLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                parentLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                parentLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                mImageLayout.addView(parentLayout);
                break;
            case 2://两张
                // A null first entry abandons this case after the old views were removed, leaving
                // an empty visible area.
                if(albumModel.getPics().get(0)==null) break;
                //一张
                width = screenWidth / 2;
                // A 16:9 cell at half width: 1008*9/16 = 567, and /2 gives 283 with integer
                // division, so each cell is 504x283.
                height = screenWidth * 9 / 16 / 2;

                 parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);
                model1 = albumModel.getPics().get(0);
                pic1 = (MediaSimpleDraweeView) parentLayout
                        .findViewById(R.id.pic1);
                params = new LinearLayout.LayoutParams(width, height);
                pic1.setLayoutParams(params);
                bindPicView(context, pic1, model1, schemeOf(model));
                parentLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                parentLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                //两张
                 layout1 = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);

                model2 = albumModel.getPics().get(1);
                MediaSimpleDraweeView pic3 = (MediaSimpleDraweeView) layout1
                        .findViewById(R.id.pic1);
                pic3.setLayoutParams(params);
                bindPicView(context, pic3, model2, schemeOf(model));
                // Only the second picture is refreshed explicitly after its media model is set.
                pic3.refresh();
                layout1.findViewById(R.id.pic2).setVisibility(View.GONE);
                layout1.findViewById(R.id.divider).setVisibility(View.GONE);

                v = new View(context);
                LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(vParams);

                parentLayout.setLayoutParams(itemParams);
                layout1.setLayoutParams(itemParams);

                mImageLayout.addView(parentLayout);
                mImageLayout.addView(v);
                mImageLayout.addView(layout1);

                break;
            case 3://三张
                //一行一张
                width = screenWidth / 2;
                // The first of three pictures sits alone in its own row with a taller 173:200
                // cell. For example, 1008*200/173 = 1165 in integer math, and /2 gives 582, so the
                // cell is 504x582.
                height = screenWidth * 200 / 173 / 2;

                layout1 = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);
                model1 = albumModel.getPics().get(0);
                pic1 = (MediaSimpleDraweeView) layout1
                        .findViewById(R.id.pic1);
                params = new LinearLayout.LayoutParams(width, height);
                pic1.setLayoutParams(params);
                bindPicView(context, pic1, model1, schemeOf(model));
                pic1.refresh();
                layout1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                layout1.findViewById(R.id.pic2).setVisibility(View.GONE);
                layout1.findViewById(R.id.divider).setVisibility(View.GONE);

                //一行两张
                width = screenWidth / 2;
                // The remaining two pictures share a second row of 16:9 cells, 504x283 each in the
                // same example.
                height = screenWidth * 9 / 16 / 2;
                params = new LinearLayout.LayoutParams(width,
                        height);
                layout2 = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);

                // The second picture fills slot pic2 and the third fills pic1; the divider in this
                // row is left as the layout declares it.
                model2 = albumModel.getPics().get(1);
                pic2 = (MediaSimpleDraweeView) layout2
                        .findViewById(R.id.pic2);
                pic2.setLayoutParams(params);
                bindPicView(context, pic2, model2, schemeOf(model));

                MediaSimpleDraweeView pic4 = (MediaSimpleDraweeView) layout2
                        .findViewById(R.id.pic1);
                model3 = albumModel.getPics().get(2);
                pic4.setLayoutParams(params);
                bindPicView(context, pic4, model3, schemeOf(model));
                layout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                layout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                layout1.setLayoutParams(itemParams);
                layout2.setLayoutParams(itemParams);

                v = new View(context);
                vParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(vParams);

                mImageLayout.addView(layout1);
                mImageLayout.addView(v);
                mImageLayout.addView(layout2);
                break;
            // For four or more pictures, only the first four are shown, two per inflated row.
            // Every cell is 16:9 at half width, and any further entries are not displayed.
            default://四张和大于四张的大图
                height = screenWidth * 9 / 16 / 2;

                 parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);
                model1 = albumModel.getPics().get(0);
                params = new LinearLayout.LayoutParams(screenWidth / 2, height);
                pic1 = parentLayout.findViewById(R.id.pic1);
                pic1.setLayoutParams(params);
                bindPicView(context, pic1, model1, schemeOf(model));

                pic2 = parentLayout.findViewById(R.id.pic2);
                model2 = albumModel.getPics().get(1);
                pic2.setLayoutParams(params);
                bindPicView(context, pic2, model2, schemeOf(model));

                parentLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                parentLayout.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                //第二行两张
                layout2 = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_news_exter_image, null);
                MediaSimpleDraweeView pic6 = layout2.findViewById(R.id.pic1);

                model3 = albumModel.getPics().get(2);
                params = new LinearLayout.LayoutParams(screenWidth / 2, height);
                pic6.setLayoutParams(params);
                bindPicView(context, pic6, model3, schemeOf(model));

                MediaSimpleDraweeView pic7 = layout2.findViewById(R.id.pic2);
                FeedAbumPicModel model4 = albumModel.getPics().get(3);
                pic7.setLayoutParams(params);
                bindPicView(context, pic7, model4, schemeOf(model));

                layout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                layout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                parentLayout.setLayoutParams(itemParams);
                layout2.setLayoutParams(itemParams);

                v = new View(context);
                vParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(vParams);

                mImageLayout.addView(parentLayout);
                mImageLayout.addView(v);
                mImageLayout.addView(layout2);
                break;
        }

    }
    /**
     * Every picture in the album opens the feed item's own scheme, not a per-picture link.
     */
    private String schemeOf(FeedListModel model){
        return model.getScheme();
    }
    /**
     * Assigns each cell a media type for MediaSimpleDraweeView: 3 when is_video is the string
     * "true", 2 when the URL is judged to be a GIF, and 1 otherwise. A null picture model leaves
     * the cell untouched.
     */
    private void bindPicView(final Context context, MediaSimpleDraweeView pic, FeedAbumPicModel model, final String scheme){
        if(model == null) return;
        // 媒体类型：1 图片，2 gif，3 视频
        int type = 1;
        // is_video is a string flag. Comparing from the "true" literal makes null, or any other
        // value, count as not video.
        boolean isVideo = "true".equals(model.getIs_video());//是否视频
        if(isVideo){
            type = 3;
            // Only video cells get a click handler. It resolves the item scheme and sets
            // intent_external_info_auto_play_video, so the opened screen starts playback directly.
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, scheme);
                    if (intent != null) {
                        intent.putExtra("intent_external_info_auto_play_video", true);
                        AppSchemeRouter.startWithRefer(context, intent, null);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            boolean isGif = DensityUtils.isGif(model.getUrl());
            if (isGif) {
                type = 2;
            }
        }
        pic.setMediaModel(new MediaSimpleDraweeView.MediaModel(model.getUrl(), type));
    }

}
