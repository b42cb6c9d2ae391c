/*
 * Holds the RecyclerView view holders for the news feed's item layouts, plus an author binder
 * shared by two of them. Each constructor caches child views by id and, where a wrapper is used,
 * casts the item's root view to an ads layout. The set...Data methods then fill those views from a
 * NewsGsonModel. Holders are recycled, so the null-model branches reset text, images and
 * visibilities to keep a previous item's content from staying on screen. Read state from
 * ReadRecordUtils is pushed onto several views through setSelected, and most binds end by calling
 * setUpCountDown on the wrapper once the content is set.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MicroFeedItemView;
import com.ralvador.news.view.NewsCoverItemView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.QuestionsView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only as a container: the holders are static nested classes, so an adapter can create them
 * without an outer instance.
 */
public class NewsViewHolders {

    /**
     * Binds a group topic entry whose content lives in model.topic rather than in the model's own
     * title and thumb fields.
     */
    public static class CoterieViewHolder extends RecyclerView.ViewHolder {

        public AdsRelativeLayout mRelativeLayoutWrapper;
        public SimpleDraweeView mNewsItemThumbnails;
        public TextView mNewsItemTitle;
        public TextView mCommentCount;
        public TextView mNewsDesc;
        public TextView mLabel;
        public TextView mTop;

        public CoterieViewHolder(View view) {
            super(view);
            // The inflated layout's root must be an AdsRelativeLayout; any other root makes this
            // cast throw ClassCastException when the holder is created.
            mRelativeLayoutWrapper = (AdsRelativeLayout) view;
            mNewsItemThumbnails = view.findViewById(R.id.news_item_thumbnails);
            mNewsItemTitle = view.findViewById(R.id.news_item_title);
            mNewsDesc = view.findViewById(R.id.news_desc);
            mTop = view.findViewById(R.id.news_top);
            mCommentCount = view.findViewById(R.id.comment_item_count);
            mLabel = view.findViewById(R.id.news_item_label);
        }

        /**
         * Both model and model.topic must be non-null to fill the row; if either is missing, the
         * else branch clears it instead.
         */
        public void setCoterieViewData(Context context, NewsGsonModel model) {
            if (model != null && model.topic != null) {
                mNewsDesc.setVisibility(View.GONE);
                //标题
                String feedTitle = model.topic.content;
                mNewsItemTitle.setText(feedTitle);

                // The item id is the key into the read record; selected state lets the layouts'
                // state-based styles mark read items on all three text views at once.
                boolean isRead = ReadRecordUtils.isRead(model.id);
                mNewsItemTitle.setSelected(isRead);
                mCommentCount.setSelected(isRead);
                mNewsDesc.setSelected(isRead);
                //显示收藏，评论标志
                String username = model.topic.author == null ? "" : model.topic.author.username;
                String title = model.topic.group == null ? "" : model.topic.group.title;
                // A missing author or group becomes an empty string, so a null author gives just
                // the resource text followed by the group title. The result goes through
                // Html.fromHtml, so markup in the resource or in the names is interpreted.
                String desc = username + context.getString(R.string.fav_comment) + title;
                mNewsDesc.setText(Html.fromHtml(desc));
                mNewsDesc.setVisibility(View.VISIBLE);
                // Compares a character count with half the view's width in pixels. Before the
                // first layout getWidth() is 0, so the check is skipped and the layout's one line
                // with an end ellipsis is kept.
                if (mNewsDesc.getWidth() > 0 && username.length() > mNewsDesc.getWidth() / 2) {
                    mNewsDesc.setSingleLine(true);
                    mNewsDesc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                } else {
                    mNewsDesc.setSingleLine(false);
                    mNewsDesc.setMaxLines(1);
                    mNewsDesc.setEllipsize(TextUtils.TruncateAt.END);
                }
                mNewsItemThumbnails.setImageURI(AppUtils.getImageUri(model.topic.thumb));
                if (model.isShow_comments()) {
                    // An empty comments_total is formatted into the resource as an empty string
                    // rather than skipping the text.
                    mCommentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                    mCommentCount.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the count's space so the neighbouring views
                    // do not shift between rows.
                    mCommentCount.setVisibility(View.INVISIBLE);
                }

                // A pinned marker or a label both blank the description text; the description view
                // stays VISIBLE, so the row keeps its height.
                if (model.isTop()) {
                    mTop.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, mTop, model.top_color, false);
                    mNewsDesc.setText("");
                } else {
                    mTop.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(model.label)) {
                    mLabel.setVisibility(View.GONE);
                } else {
                    mLabel.setText(model.label);
                    mLabel.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, mLabel, model.label_color, false);
                    mNewsDesc.setText("");
                }

                // Runs only after a successful bind; the clearing branch never starts it.
                mRelativeLayoutWrapper.setUpCountDown();
            } else {
                // Resets a recycled holder; the description view's single-line and ellipsize
                // settings from an earlier bind are left as they were.
                mNewsItemTitle.setText("");
                mNewsDesc.setText("");
                mNewsItemThumbnails.setImageURI(AppUtils.getImageUri(""));
                mCommentCount.setVisibility(View.INVISIBLE);
                mTop.setVisibility(View.GONE);
                mLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delegates all binding to NewsCoverItemView; the root view itself must be that type, or the
     * constructor's cast fails.
     */
    public static class CoverViewHolder extends RecyclerView.ViewHolder {

        public NewsCoverItemView mNewsCoverItemView;

        public CoverViewHolder(View view) {
            super(view);
            mNewsCoverItemView = (NewsCoverItemView) view;

        }

        public void setCoverViewData(NewsGsonModel model) {
            mNewsCoverItemView.setCoverViewData(model);
        }
    }

    /**
     * Binds the common thumbnail, title and summary row, and shows video overlays for video items.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public AdsRelativeLayout mRelativeLayoutWrapper;


        public SimpleDraweeView mNewsItemThumbnails;
        public ImageView mVideoItemVideoThumbnails;
        public ImageView mTransfer;
        public TextView mVideoTime;
        public TextView mTop;
        public TextView mNewsItemTitle;
        public TextView mNewsItemSummary;
        public TextView mNewsItemLabel;
        public TextView mCommentCount;
        public LinearLayout mRightBottomLayout;

        public MarkTextView mFeedAuthorTextView;

        public BaseViewHolder(View view) {
            super(view);

            mRelativeLayoutWrapper = (AdsRelativeLayout) view;

            mNewsItemThumbnails = view.findViewById(R.id.news_item_thumbnails);
            mVideoItemVideoThumbnails = view.findViewById(R.id.video_item_video_thumbnails);
            mTransfer = view.findViewById(R.id.transfer);
            mNewsItemTitle = view.findViewById(R.id.news_item_title);
            mNewsItemSummary = view.findViewById(R.id.news_item_summary);
            mNewsItemLabel = view.findViewById(R.id.news_item_label);
            mTop = view.findViewById(R.id.news_top);
            mCommentCount = view.findViewById(R.id.comment_item_count);
            mFeedAuthorTextView = view.findViewById(R.id.news_feed_author);
            mRightBottomLayout = view.findViewById(R.id.right_layout);
            mVideoTime = view.findViewById(R.id.video_time);
        }

        /**
         * Fills thumbnail, badges, title, summary, comment text and author in that order, and
         * defers the summary until layout. A null model clears the views and returns before
         * setUpCountDown is reached.
         */
        public void setChildViewData(final Context context, final NewsGsonModel model) {
            if (model == null) {
                mNewsItemThumbnails.setImageURI(AppUtils.getImageUri(""));
                mTop.setVisibility(View.GONE);
                mVideoItemVideoThumbnails.setVisibility(View.GONE);
                mNewsItemTitle.setText("");
                mNewsItemSummary.setText("");
                mNewsItemLabel.setVisibility(View.GONE);
                mCommentCount.setVisibility(View.INVISIBLE);
                mFeedAuthorTextView.setVisibility(View.GONE);
                return;
            }
            String thumb = model.thumb;
            // Relative thumbnail paths are prefixed with a fixed image host. Values that already
            // start with "http", which covers https, pass through unchanged, and so do null or
            // empty ones.
            if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                thumb = "http://images.example/" + thumb;
            }
            mNewsItemThumbnails.setImageURI(AppUtils.getImageUri(thumb));

            // The channel check and the is_video flag are alternatives: either one marks the row
            // as video.
            boolean isVideo = "video".equals(model.channel);
            if (model.isTop()) {
                mTop.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, mTop, model.top_color, false);
            } else {
                mTop.setVisibility(View.GONE);
            }

            // The duration text is hidden in both branches; only the non-video branch also clears
            // it.
            if (isVideo || model.is_video) {
                mVideoItemVideoThumbnails.setVisibility(View.VISIBLE);
                mTransfer.setVisibility(View.VISIBLE);
                mVideoTime.setVisibility(View.GONE);
            } else {
                mVideoItemVideoThumbnails.setVisibility(View.GONE);
                mTransfer.setVisibility(View.GONE);
                mVideoTime.setVisibility(View.GONE);
                mVideoTime.setText("");
            }

            // One read lookup drives the selected state of all four text views, so their
            // state-based styles change together.
            boolean isRead = ReadRecordUtils.isRead(model.id);
            mFeedAuthorTextView.setSelected(isRead);
            mCommentCount.setSelected(isRead);
            mNewsItemTitle.setSelected(isRead);
            mNewsItemSummary.setSelected(isRead);

            if (!Lang.isEmptyText(model.getTitle())) {
                mNewsItemTitle.setText(model.getTitle());
                mNewsItemTitle.setVisibility(View.VISIBLE);
            } else {
                mNewsItemTitle.setText("");
                mNewsItemTitle.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(model.label)) {
                mNewsItemLabel.setVisibility(View.GONE);
            } else {
                mNewsItemLabel.setText(model.label);
                mNewsItemLabel.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, mNewsItemLabel, model.label_color, false);
            }

            // Posted so that it runs after the pending layout pass, when mRightBottomLayout has a
            // measured width; read earlier, that width could still be 0. setTextWithinWidth then
            // fits the description into that width with 1 as its last argument.
            mNewsItemSummary.post(new Runnable() {
                @Override
                public void run() {
                    int width = mRightBottomLayout.getMeasuredWidth();
                    AppUtils.setTextWithinWidth(context, mNewsItemSummary, model.getDescription(), width, 1);
                }
            });

            // The title gets two lines when there is no description and one line when there is.
            // setSingleLine(false) lifts the line limit, so setMaxLines(2) has to come after it.
            if (TextUtils.isEmpty(model.getDescription())) {
                mNewsItemTitle.setSingleLine(false);
                mNewsItemTitle.setMaxLines(2);
            } else {
                mNewsItemTitle.setMaxLines(1);
                mNewsItemTitle.setSingleLine(true);
            }

            // Comment_content takes priority over the formatted count; the count appears only when
            // there is no comment_content and show_comments is set.
            if (!TextUtils.isEmpty(model.getComment_content())) {
                mCommentCount.setVisibility(View.VISIBLE);
                mCommentCount.setText(model.getComment_content());
            } else if (model.isShow_comments()) {
                mCommentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                mCommentCount.setVisibility(View.VISIBLE);
            } else {
                mCommentCount.setVisibility(View.INVISIBLE);
            }
            // Runs on every non-null bind, so the author view's visibility is recalculated each
            // time.
            AuthorBinder.bindAuthor(mFeedAuthorTextView, model);
            mRelativeLayoutWrapper.setUpCountDown();
        }
    }

    /**
     * Holds only the grid; filling it is left to the code that uses the holder.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public GridView gridview;

        public TopicViewHolder(View view) {
            super(view);
            gridview = view.findViewById(R.id.grid);

        }
    }


    /**
     * Holds the views of a live-show row; no bind method is defined here, so the caller sets every
     * field.
     */
    public static class ShowViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView background;
        public TextView present;
        public TextView online_count;
        public TextView live_mark;
        public TextView match_living;
        public SimpleDraweeView team_a_ico;
        public TextView today_item_start_time;
        public TextView today_item_competition_name;

        public ShowViewHolder(View view) {
            super(view);

            team_a_ico = view.findViewById(R.id.team_a_ico);
            today_item_start_time = view.findViewById(R.id.today_item_starttime);
            today_item_competition_name = view.findViewById(R.id.today_item_competitionname);
            present = view.findViewById(R.id.present);
            online_count = view.findViewById(R.id.online_count);
            live_mark = view.findViewById(R.id.live_mark);
            match_living = view.findViewById(R.id.match_living);
            background = view.findViewById(R.id.program_background);
        }
    }

    /**
     * Binds a single question row from the news model's title and answer_total.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView mQuestion;
        public TextView mAnswerCount;
        public AdsLinearLayout mLinearLayoutWrapper;


        public QuestionViewHolder(View view) {
            super(view);

            mLinearLayoutWrapper = (AdsLinearLayout) view;

            mQuestion = view.findViewById(R.id.tv_question);
            mAnswerCount = view.findViewById(R.id.tv_answer_count);
        }

        /**
         * Reads model fields without a null check, so the model must be non-null.
         */
        public void setQuestionData(Context context, NewsGsonModel model) {
            // answer_total is parsed with toIntOrZero, so unparsable, zero or small values up to 5
            // all show the generic check_answer text. A value of "6" is above 5 and is formatted
            // as it stands into answer_count.
            if (StringUtils.toIntOrZero(model.answer_total) <= 5) {
                mAnswerCount.setText(R.string.check_answer);
            } else {
                mAnswerCount.setText(context.getString(R.string.answer_count, model.answer_total + ""));
            }
            if (!TextUtils.isEmpty(model.getTitle())) {
                mQuestion.setText(model.getTitle());
            } else {
                mQuestion.setText("");
            }
            mLinearLayoutWrapper.setUpCountDown();

        }

    }

    /**
     * Hands the model and channel to NewsGifGalleryView, then starts the wrapper's countdown.
     */
    public static class GifViewHolder extends RecyclerView.ViewHolder {

        public AdsLinearLayout mLinearLayoutWrapper;
        public NewsGifGalleryView mGifGalleryView;

        public GifViewHolder(View view) {
            super(view);

            mLinearLayoutWrapper = (AdsLinearLayout) view;
            mGifGalleryView = view.findViewById(R.id.view_gif_gallery);
        }

        public void setGifViewData(NewsGsonModel model, String channel) {
            mGifGalleryView.setData(model, channel);
            mLinearLayoutWrapper.setUpCountDown();
        }

    }

    /**
     * Holds an icon, a title and the ads wrapper; binding is left to the caller.
     */
    public static class ScoverViewHolder extends RecyclerView.ViewHolder {

        public AdsRelativeLayout mRelativeLayoutWrapper;
        public SimpleDraweeView mIcon;
        public TextView mTitle;

        public ScoverViewHolder(View view) {
            super(view);

            mIcon = view.findViewById(R.id.icon);
            mTitle = view.findViewById(R.id.title);
            mRelativeLayoutWrapper = (AdsRelativeLayout) view;
        }

    }

    /**
     * Binds a picture-album row: a title, up to four image slots, a picture count badge, and the
     * usual label, pinned, comment and author views.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        /**
         * Refers to the same object as mRelativeLayoutWrapper and is used as the click target for
         * the whole row.
         */
        View mView;
        public AdsRelativeLayout mRelativeLayoutWrapper;
        public TextView mNewsTitle;
        public SimpleDraweeView mNewsAlbum1;
        public SimpleDraweeView mNewsAlbum2;
        public SimpleDraweeView mNewsAlbum3;
        public SimpleDraweeView mNewsAlbum4;
        public TextView mAlbumCount;
        public TextView mNewsLabel;
        public TextView mTop;
        public MarkTextView mFeedAuthorTextView;
        public TextView mCommentCount;

        public AlbumViewHolder(View view) {
            super(view);
            mView = view;
            mRelativeLayoutWrapper = (AdsRelativeLayout) view;
            mNewsTitle = view.findViewById(R.id.news_item_title);
            mAlbumCount = view.findViewById(R.id.album_count);
            mNewsLabel = view.findViewById(R.id.news_label);
            mNewsAlbum1 = view.findViewById(R.id.news_album1);
            mNewsAlbum2 = view.findViewById(R.id.news_album2);
            mNewsAlbum3 = view.findViewById(R.id.news_album3);
            mNewsAlbum4 = view.findViewById(R.id.news_album4);
            mCommentCount = view.findViewById(R.id.comment_item_count);
            mTop = view.findViewById(R.id.news_top);
            mFeedAuthorTextView = view.findViewById(R.id.news_feed_author);
        }


        /**
         * 处理album的显示
         *
         * @param model
         */
        private void handleAlumView(final Context context, final NewsGsonModel model, TextView mAlbumCount, SimpleDraweeView mNewsAlbum1, SimpleDraweeView mNewsAlbum2, SimpleDraweeView mNewsAlbum3, SimpleDraweeView mNewsAlbum4) {
            // Hides every slot and the count first so a recycled holder shows only what this model
            // needs; the switch below makes the needed slots visible again.
            mNewsAlbum1.setVisibility(View.GONE);
            mNewsAlbum2.setVisibility(View.GONE);
            mNewsAlbum3.setVisibility(View.GONE);
            mNewsAlbum4.setVisibility(View.GONE);
            mAlbumCount.setVisibility(View.GONE);
            // The three grid slots use a fixed 1.33 aspect ratio; the fourth, single-image slot is
            // sized by setImageSize instead.
            mNewsAlbum1.setAspectRatio(1.33f);
            mNewsAlbum2.setAspectRatio(1.33f);
            mNewsAlbum3.setAspectRatio(1.33f);

            // Set before the album null check, so a row without an album still opens the model's
            // scheme. Each bind replaces the listener, so it always captures the current model.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The enter and exit calls bracket the handler for the two analytics agents.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // AppSchemeRouter turns the scheme into an Intent; when it returns null,
                    // nothing is started.
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            if (model.album == null) {
                return;
            }
            // When pics_entity is empty, entries are built from the plain URL array and stored
            // back on model.album. Later binds of the same model then take pics_entity directly;
            // only the URL is set on each entry.
            if (Lang.isEmptyCollection(model.album.pics_entity)) {
                String[] pics = model.album.pics;
                if (pics == null) {
                    return;
                }
                List<FeedAbumPicModel> picModels = new ArrayList<>();
                for (String pic : pics) {
                    FeedAbumPicModel feedAbumPicModel = new FeedAbumPicModel();
                    feedAbumPicModel.setUrl(pic);
                    picModels.add(feedAbumPicModel);
                }
                model.album.setPics_entity(picModels);
            }
            List<FeedAbumPicModel> models = model.album.pics_entity;
            // Layout depends on the picture count: 0 shows nothing, 1 uses the large fourth slot,
            // 2 fills slots one and two, and 3 or more fill slots one to three. For 5 pictures,
            // the first three are shown and the badge shows album.total, not the list size.
            switch (models.size()) {
                case 0:
                    break;
                case 1:

                    mNewsAlbum4.setImageURI(AppUtils.getImageUri(models.get(0).getUrl()));
                    setImageSize(models.get(0).getWidth(), models.get(0).getHeight(), mNewsAlbum4);
                    mNewsAlbum4.setVisibility(View.VISIBLE);
                    break;
                case 2:

                    mNewsAlbum1.setVisibility(View.VISIBLE);
                    mNewsAlbum2.setVisibility(View.VISIBLE);
                    mNewsAlbum1.setImageURI(AppUtils.getImageUri(models.get(0).getUrl()));
                    mNewsAlbum2.setImageURI(AppUtils.getImageUri(models.get(1).getUrl()));
                    break;
                // Three pictures fall through to the default branch; its size check keeps the
                // badge hidden for exactly three.
                case 3:

                default:
                    mNewsAlbum1.setVisibility(View.VISIBLE);
                    mNewsAlbum2.setVisibility(View.VISIBLE);
                    mNewsAlbum3.setVisibility(View.VISIBLE);
                    mNewsAlbum1.setImageURI(AppUtils.getImageUri(models.get(0).getUrl()));
                    mNewsAlbum2.setImageURI(AppUtils.getImageUri(models.get(1).getUrl()));
                    mNewsAlbum3.setImageURI(AppUtils.getImageUri(models.get(2).getUrl()));
                    if (models.size() > 3) {
                        mAlbumCount.setVisibility(View.VISIBLE);
                        mAlbumCount.setText(context.getString(R.string.unit_pic, model.album.total + ""));
                    }
                    break;
            }
        }

        /**
         * Sizes the single-image slot. With a 1080 px screen and 24 dp equal to 72 px, the base
         * width is (1080 - 72) * 5 / 8 = 630. An 800x600 image (ratio 0.75) widens to 1008 and
         * gets a height of 756. A 600x900 image (ratio 1.5) gets 945 at width 630. A 500x1500
         * image (ratio 3) is capped at 630 * 16 / 9 = 1120.
         */
        private void setImageSize(int width, int height, SimpleDraweeView view) {

            // Float division of height by width. A width of 0 with a positive height gives
            // infinity, which takes the 16:9 cap. 0/0 gives NaN, so the album slots' 1.33 ratio
            // is used instead.
            float heightF = (float) height / width; //高度比
            if (Float.isNaN(heightF)) {
                heightF = 1 / 1.33f;
            }

            // The cast requires the slot's parent to be a RelativeLayout; a different parent would
            // throw here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = (Lang.getScreenWidth() - Lang.dipToPx(24.0F)) * 5 / 8;

            int finalHeight;

            if (heightF < 1) { //宽大于高
                params.width = Lang.getScreenWidth() - Lang.dipToPx(24.0F);
                finalHeight = (int) (heightF * params.width);
            } else if (heightF > (16f / 9)) {
                // 高宽比最多为 16:9
                finalHeight = (int) (params.width * (16f / 9));
            } else {
                finalHeight = (int) (heightF * params.width);
            }

            params.height = finalHeight;

            view.setLayoutParams(params);


        }

        /**
         * A null model clears the title, the count and the first three slots' images. Otherwise it
         * binds the title, label, pictures, comments, pinned marker and author, then starts the
         * countdown.
         */
        public void setAlbumViewData(final Context context, NewsGsonModel model) {

            if (model == null) {
                mAlbumCount.setText("");
                mNewsTitle.setText("");

                mNewsAlbum1.setImageURI(AppUtils.getImageUri(""));
                mNewsAlbum2.setImageURI(AppUtils.getImageUri(""));
                mNewsAlbum3.setImageURI(AppUtils.getImageUri(""));
                mNewsLabel.setVisibility(View.GONE);
                mCommentCount.setVisibility(View.INVISIBLE);
                mTop.setVisibility(View.GONE);
                mFeedAuthorTextView.setVisibility(View.GONE);


            } else {

                // Unlike the other holders, the title is parsed as HTML with links through
                // HtmlSpanHelper rather than set as plain text.
                HtmlSpanHelper.setHtmlTextWithLinks(context, mNewsTitle, model.title);

                boolean isRead = ReadRecordUtils.isRead(model.id);
                mNewsTitle.setSelected(isRead);
                mFeedAuthorTextView.setSelected(isRead);
                mCommentCount.setSelected(isRead);

                if (TextUtils.isEmpty(model.label)) {
                    mNewsLabel.setVisibility(View.GONE);
                } else {
                    mNewsLabel.setText(model.label);
                    mNewsLabel.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, mNewsLabel, model.label_color, false);
                }

                // Passes the holder's own views as arguments; the method also sets the row's click
                // listener.
                handleAlumView(context, model, mAlbumCount, mNewsAlbum1, mNewsAlbum2, mNewsAlbum3, mNewsAlbum4);


                if (model.isShow_comments()) {
                    mCommentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                    mCommentCount.setVisibility(View.VISIBLE);
                } else {
                    mCommentCount.setVisibility(View.INVISIBLE);
                }
                if (model.isTop()) {
                    mTop.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, mTop, model.top_color, false);
                } else {
                    mTop.setVisibility(View.GONE);
                }
                AuthorBinder.bindAuthor(mFeedAuthorTextView, model);

                mRelativeLayoutWrapper.setUpCountDown();

            }


        }


    }

    /**
     * Hands the model and channel to MicroFeedItemView, then starts the wrapper's countdown.
     */
    public static class MicroFeedViewHolder extends RecyclerView.ViewHolder {

        public AdsLinearLayout mLinearLayoutWrapper;
        public MicroFeedItemView mItemView;

        public MicroFeedViewHolder(View view) {
            super(view);

            mItemView = view.findViewById(R.id.item_view);
            mLinearLayoutWrapper = (AdsLinearLayout) view;
        }

        public void setMicroFeedView(NewsGsonModel model, String channel) {
            mItemView.setData(model, channel, false);
            mLinearLayoutWrapper.setUpCountDown();
        }

    }

    /**
     * Holds the question gallery view and the ads wrapper; binding is left to the caller.
     */
    public static class QuestionListViewHolder extends RecyclerView.ViewHolder {

        public AdsLinearLayout mLinearLayoutWrapper;
        public QuestionsView mQuestionsView;


        public QuestionListViewHolder(View view) {
            super(view);

            mLinearLayoutWrapper = (AdsLinearLayout) view;
            mQuestionsView = view.findViewById(R.id.view_question_gallery);
        }


    }

    /**
     * Shared by the base and album holders so that both pick the author line the same way.
     */
    public static class AuthorBinder {

        /**
         * Feed items with a named author and no description show the author name and medal.
         * Otherwise a non-empty comment is shown with an empty medal; if there is none, the view
         * is hidden. The model must be non-null, and the check reads the raw description field
         * rather than getDescription().
         */
        public static void bindAuthor(MarkTextView textView, NewsGsonModel model) {
            //判断作者来源是否显示作者名称
            if ("feed".equals(model.channel) && model.author != null
                    && !TextUtils.isEmpty(model.author.name) && TextUtils.isEmpty(model.description)) {
                textView.setUsername(model.author.name, model.author.medal_url);
                textView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(model.getComment())) {
                textView.setVisibility(View.VISIBLE);
                textView.setUsername(model.getComment(), "");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

}
