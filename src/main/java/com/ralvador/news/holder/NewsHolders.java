/*
 * Holds the child views of each kind of news feed row and fills them from a NewsGsonModel. Each
 * holder's constructor looks up its child views by id once, and most cast the row root to an
 * ads-aware layout. The bind methods then set text, images, visibility and the read state. The
 * album, video, topic, gif and micro-feed rows end their binding by calling the root layout's
 * setUpCountDown. AuthorHelper is shared by the album and video rows and decides whether their
 * author line shows a name, a comment string or nothing, while several holders only keep views for
 * callers to fill.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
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
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MicroFeedItemView;
import com.ralvador.news.view.NewsCoverItemView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.QuestionsView;
import com.ralvador.news.view.TeamFollowView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a namespace for static nested holder classes; it keeps no state of its own.
 */
public class NewsHolders {

    /**
     * Row for an album item: an author header or author line, the title, a label, a top tag, a
     * comment count, and either one sized picture or a grid of up to three pictures.
     */
    public static class AlbumHolder {

        /**
         * Kept so bindAlbum can put the click listener on the whole row, not only on one child
         * view.
         */
        View itemView;
        public RelativeLayout titleLayout;
        public SimpleDraweeView head;
        TextView name;
        TextView type;
        TextView title;
        MarkTextView author;
        public TextView commentCount;
        TextView albumCount;
        TextView label;
        public TextView topView;
        RelativeLayout commentLayout;
        /**
         * album1 to album3 are the grid slots used for two or more pictures; album4 only shows a
         * lone picture, sized by sizeAlbumImage.
         */
        SimpleDraweeView album1, album2, album3, album4;

        /**
         * The same object as itemView, cast so the row can call setUpCountDown.
         */
        AdsRelativeLayout rootLayout;

        public AlbumHolder(View itemView) {

            this.itemView = itemView;
            // The cast throws ClassCastException if the row root is not an AdsRelativeLayout, so
            // this holder must only be built on that layout.
            rootLayout = (AdsRelativeLayout) itemView;
            titleLayout = itemView.findViewById(R.id.title_layout);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            type = itemView.findViewById(R.id.type);
            title = itemView.findViewById(R.id.news_item_title);
            albumCount = itemView.findViewById(R.id.album_count);
            label = itemView.findViewById(R.id.news_label);
            album1 = itemView.findViewById(R.id.news_album1);
            album2 = itemView.findViewById(R.id.news_album2);
            album3 = itemView.findViewById(R.id.news_album3);
            album4 = itemView.findViewById(R.id.news_album4);
            commentCount = itemView.findViewById(R.id.comment_item_count);
            topView = itemView.findViewById(R.id.news_top);
            author = itemView.findViewById(R.id.news_feed_author);
            commentLayout = itemView.findViewById(R.id.comment);

        }

        public void bind(final Context context, final NewsGsonModel model) {

            // With no model, every image is cleared and every optional view hidden, including the
            // whole comment row, so a reused row keeps no picture or text from the item it showed
            // before.
            if (model == null) {
                albumCount.setText("");
                title.setText("");
                album1.setImageURI(AppUtils.parseUri(""));
                album2.setImageURI(AppUtils.parseUri(""));
                album3.setImageURI(AppUtils.parseUri(""));
                album4.setImageURI(AppUtils.parseUri(""));
                album1.setVisibility(View.GONE);
                album2.setVisibility(View.GONE);
                album3.setVisibility(View.GONE);
                album4.setVisibility(View.GONE);
                albumCount.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                author.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            } else {
                HtmlSpanHelper.setHtmlTextWithLinks(context, title, Lang.safeString(model.title));

                // All three text views take the same selected flag, which is true when
                // ReadRecordUtils reports this item id as read.
                boolean isRead = ReadRecordUtils.isRead(model.id);
                title.setSelected(isRead);
                author.setSelected(isRead);
                commentCount.setSelected(isRead);

                // Both views are reset to GONE first because a recycled row may still show the
                // previous item's header. The header is then shown only when the author has a
                // non-empty alias.
                titleLayout.setVisibility(View.GONE);
                author.setVisibility(View.GONE);
                if (model.author != null && !Lang.isEmpty(model.author.alias)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    head.setImageURI(AppUtils.parseUri(model.author.avatar));
                    type.setText(Lang.safeString(model.author.topic));
                    name.setText(Lang.safeString(model.author.alias));
                }
                if (TextUtils.isEmpty(model.label)) {
                    label.setVisibility(View.GONE);
                } else {
                    label.setText(model.label);
                    label.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, label, model.label_color, false);
                }
                // bindAlbum also installs the row's click listener, so it must run even when the
                // model has no album.
                bindAlbum(context, model, albumCount, album1, album2, album3, album4);
                if (model.isShow_comments()) {
                    // An empty comments total is formatted into the string resource as an empty
                    // argument rather than skipped.
                    commentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                    commentCount.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the count's space in the layout. isVisible
                    // still treats it as hidden when the comment row is decided below.
                    commentCount.setVisibility(View.INVISIBLE);
                }

                if (model.isTop()) {
                    topView.setVisibility(View.VISIBLE);
                    AppUtils.setLabelColor(context, topView, model.top_color, false);
                } else {
                    topView.setVisibility(View.GONE);
                }

                // The plain author line is only used when the header above stays hidden, and
                // AuthorHelper may set it back to GONE.
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    author.setVisibility(View.VISIBLE);
                    AuthorHelper.bindAuthor(author, model);
                }

                // The comment row is shown only if at least one of its four children is VISIBLE.
                // For example, with no label, no top flag, comments off and AuthorHelper hiding
                // the author, the whole row is GONE.
                if (isVisible(topView) || isVisible(label) || isVisible(author) || isVisible(commentCount)) {
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
                rootLayout.setUpCountDown();
            }

        }

        /**
         * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
         */
        boolean isVisible(View view) {
            return view.getVisibility() == View.VISIBLE;
        }

        /**
         * Resets all four slots to hidden and the grid slots to square, attaches the click
         * listener, then picks a layout from the number of pictures.
         */
        private void bindAlbum(final Context context, final NewsGsonModel model,
                               TextView albumCount, SimpleDraweeView album1, SimpleDraweeView album2,
                               SimpleDraweeView album3, SimpleDraweeView album4) {
            album1.setVisibility(View.GONE);
            album2.setVisibility(View.GONE);
            album3.setVisibility(View.GONE);
            album4.setVisibility(View.GONE);
            albumCount.setVisibility(View.GONE);
            album1.setAspectRatio(1f);
            album2.setAspectRatio(1f);
            album3.setAspectRatio(1f);

            // The listener captures this bind's context and model, so each bind replaces it. A
            // click resolves the model's scheme through AppSchemeRouter, and nothing happens when
            // no intent comes back.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The enter and exit calls bracket the click handling for the instrumentation
                    // libraries.
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                    com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Returning here leaves every picture hidden, but the row stays clickable because the
            // listener is already set.
            if (model.album == null) return;
            // When there are no picture entities, they are built from the plain url array and
            // stored back on the model, so later binds of the same model skip this step. Entities
            // built this way only have their url set.
            if (Lang.isEmptyCollection(model.album.pics_entity)) {
                String[] pics = model.album.pics;
                if (pics == null) return;
                List<FeedAbumPicModel> feedAbumPicModels = new ArrayList<>();
                for (String p : pics) {
                    FeedAbumPicModel feedAbumPicModel = new FeedAbumPicModel();
                    feedAbumPicModel.setUrl(p);
                    feedAbumPicModels.add(feedAbumPicModel);
                }
                model.album.setPics_entity(feedAbumPicModels);
            }
            List<FeedAbumPicModel> pics = model.album.pics_entity;
            if (Lang.isEmptyCollection(pics)) return;
            // One picture goes to album4; two pictures fill album1 and album2 at a 1.33 ratio;
            // three or more fill album1 to album3 at the square ratio set above.
            switch (pics.size()) {
                case 1:
                    album4.setImageURI(AppUtils.parseUri(pics.get(0).getUrl()));
                    sizeAlbumImage(context, pics.get(0).getWidth(), pics.get(0).getHeight(), album4);
                    album4.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // These ratios persist only until the next bindAlbum call, which resets the
                    // grid slots to 1.
                    album1.setAspectRatio(1.33f);
                    album2.setAspectRatio(1.33f);
                    album3.setAspectRatio(1.33f);
                    album1.setVisibility(View.VISIBLE);
                    album2.setVisibility(View.VISIBLE);
                    album1.setImageURI(AppUtils.parseUri(pics.get(0).getUrl()));
                    album2.setImageURI(AppUtils.parseUri(pics.get(1).getUrl()));
                    break;
                default:
                    album1.setVisibility(View.VISIBLE);
                    album2.setVisibility(View.VISIBLE);
                    album3.setVisibility(View.VISIBLE);
                    album1.setImageURI(AppUtils.parseUri(pics.get(0).getUrl()));
                    album2.setImageURI(AppUtils.parseUri(pics.get(1).getUrl()));
                    album3.setImageURI(AppUtils.parseUri(pics.get(2).getUrl()));
                    // The count text uses model.album.total, not the list size. For example, five
                    // pictures show the first three plus the total from the model.
                    if (pics.size() > 3) {
                        albumCount.setVisibility(View.VISIBLE);
                        albumCount.setText(context.getString(R.string.unit_pic, "" + model.album.total));
                    }
                    break;
            }
        }

        // sizes the single album image from its aspect ratio, capping the height at 250dp
        private void sizeAlbumImage(Context context, int width, int height, SimpleDraweeView album) {
            // Ratio of height to width. When either dimension is unknown (zero or less), the image
            // is treated as square, like the grid slots' default ratio.
            float i = (width > 0 && height > 0) ? (float) height / width : 1f;
            // The usable width is the screen width minus 24dp. On a 1080px screen at density 3
            // that is 1080 - 72 = 1008px.
            int maxWidth = Lang.getScreenWidth() - DensityUtils.dip2px(context, 24.0f);
            RelativeLayout.LayoutParams albumParams = (RelativeLayout.LayoutParams) album.getLayoutParams();

            albumParams.width = (Lang.getScreenWidth() - Lang.dip2px(24.0f)) * 5 / 8;
            int heightImage;
            // A picture wider than tall (ratio below 1) takes the full usable width; other
            // pictures take half. With a 1008px usable width, a 1600x900 picture (ratio 0.5625)
            // becomes 1008x567.
            if (i < 1) {
                albumParams.width = maxWidth;
                heightImage = (int) (i * albumParams.width);
            } else if (i > 16f / 9f) {
                albumParams.width = maxWidth / 2;
                heightImage = (int) (i * albumParams.width);
            } else {
                albumParams.width = maxWidth / 2;
                heightImage = (int) (i * albumParams.width);
            }
            // Despite its name, this value is the upper limit: 250dp, which is 750px at density 3.
            int minHeight = Lang.dip2px(250.0f);
            // The smaller of the computed height and 250dp is used, so the 1000x2000 example ends
            // at 504x750 on a density 3 screen.
            albumParams.height = heightImage > minHeight ? minHeight : heightImage;
            album.setLayoutParams(albumParams);
        }
    }

    /**
     * Row whose root view is itself a NewsCoverItemView; all of its binding is done by that view.
     */
    public static class CoverHolder {

        public NewsCoverItemView coverView;

        public CoverHolder(View itemView) {
            coverView = (NewsCoverItemView) itemView;
        }

        /**
         * The model goes to the cover view unchanged, including null, and no countdown is set up
         * here.
         */
        public void bind(NewsGsonModel model) {
            coverView.setCoverViewData(model);
        }
    }

    /**
     * Row with one thumbnail, a video marker, a title over a summary, a label, a top tag, comment
     * text and an author line.
     */
    public static class VideoItemHolder {

        SimpleDraweeView thumbnail;
        ImageView videoThumbnail;
        ImageView transfer;
        public TextView topView;
        TextView title;
        TextView summary;
        TextView label;
        public TextView commentCount;
        MarkTextView author;
        LinearLayout rightLayout;
        TextView videoTime;

        AdsRelativeLayout rootLayout;

        public VideoItemHolder(View itemView) {

            rootLayout = (AdsRelativeLayout) itemView;
            thumbnail = itemView.findViewById(R.id.news_item_thumbnails);
            videoThumbnail = itemView.findViewById(R.id.video_item_video_thumbnails);
            transfer = itemView.findViewById(R.id.transfer);
            title = itemView.findViewById(R.id.news_item_title);
            summary = itemView.findViewById(R.id.news_item_summary);
            label = itemView.findViewById(R.id.news_item_label);
            topView = itemView.findViewById(R.id.news_top);
            commentCount = itemView.findViewById(R.id.comment_item_count);
            author = itemView.findViewById(R.id.news_feed_author);
            rightLayout = itemView.findViewById(R.id.right_layout);
            videoTime = itemView.findViewById(R.id.video_time);
        }

        public void bind(Context context, NewsGsonModel model) {

            // With no model, the thumbnail and texts are cleared and the optional views hidden,
            // then the method returns before setUpCountDown.
            if (model == null) {
                thumbnail.setImageURI(AppUtils.parseUri(""));
                topView.setVisibility(View.GONE);
                videoThumbnail.setVisibility(View.GONE);
                title.setText("");
                summary.setText("");
                label.setVisibility(View.GONE);
                commentCount.setVisibility(View.INVISIBLE);
                author.setVisibility(View.GONE);
                return;
            }

            String thumb = model.thumb;
            // A non-empty thumb that does not start with http is treated as a relative path and
            // prefixed with a fixed image host. Empty thumbs are passed on as they are.
            if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                thumb = "http://img1.cdn.example/" + thumb;
            }
            thumbnail.setImageURI(AppUtils.parseUri(thumb));

            // The video marker shows when the channel is exactly "video" or when the model's
            // is_video flag is set.
            boolean videoTag = "video".equals(model.channel);

            if (model.isTop()) {
                topView.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, topView, model.top_color, false);
            } else {
                topView.setVisibility(View.GONE);
            }

            if (videoTag || model.is_video) {
                videoThumbnail.setVisibility(View.VISIBLE);
                transfer.setVisibility(View.VISIBLE);
                // The duration view is hidden on both paths; only the non-video path also clears
                // its text.
                videoTime.setVisibility(View.GONE);
            } else {
                videoThumbnail.setVisibility(View.GONE);
                transfer.setVisibility(View.GONE);
                videoTime.setVisibility(View.GONE);
                videoTime.setText("");
            }

            boolean isRead = ReadRecordUtils.isRead(model.id);
            author.setSelected(isRead);
            commentCount.setSelected(isRead);
            title.setSelected(isRead);
            summary.setSelected(isRead);

            // An empty title hides the title view entirely instead of leaving a blank line.
            if (!Lang.isEmpty(model.getTitle())) {
                title.setText(model.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setText("");
                title.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(model.label)) {
                label.setVisibility(View.GONE);
            } else {
                label.setText(model.label);
                label.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, label, model.label_color, false);
            }
            summary.setText(Lang.safeString(model.getDescription()));
            // The title may wrap to two lines only when there is no description. With a
            // description it is forced to a single line.
            if(TextUtils.isEmpty(model.getDescription())){
                title.setSingleLine(false);
                title.setMaxLines(2);
            }else{
                title.setMaxLines(1);
                title.setSingleLine(true);
            }
            // Comment text takes priority, then the formatted comment count if comments are shown;
            // otherwise the view is INVISIBLE.
            if (!TextUtils.isEmpty(model.getComment_content())) {
                commentCount.setVisibility(View.VISIBLE);
                commentCount.setText(model.getComment_content());
            } else if (model.isShow_comments()) {
                commentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setVisibility(View.INVISIBLE);
            }
            // Called on every non-null bind, so the author line's visibility always comes from
            // AuthorHelper's rules.
            AuthorHelper.bindAuthor(author, model);
            rootLayout.setUpCountDown();
        }
    }

    /**
     * Only holds an icon and a title for callers to fill; it has no bind method.
     */
    public static class IconTitleHolder {
        public AdsRelativeLayout rootLayout;
        public SimpleDraweeView icon;
        public TextView title;

        public IconTitleHolder(View itemView) {
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            rootLayout = (AdsRelativeLayout) itemView;
        }
    }

    /**
     * Row for a topic item: the topic content as the title, a description line naming the author
     * and group, a thumbnail, the comment count, and top and label tags.
     */
    public static class TopicNewsHolder {

        SimpleDraweeView thumbnail;
        public TextView topView;
        TextView title;
        TextView desc;
        TextView label;
        public TextView commentCount;

        AdsRelativeLayout rootLayout;

        public TopicNewsHolder(View itemView) {
            rootLayout = (AdsRelativeLayout) itemView;
            thumbnail = itemView.findViewById(R.id.news_item_thumbnails);
            title = itemView.findViewById(R.id.news_item_title);
            desc = itemView.findViewById(R.id.news_desc);
            topView = itemView.findViewById(R.id.news_top);
            commentCount = itemView.findViewById(R.id.comment_item_count);
            label = itemView.findViewById(R.id.news_item_label);
        }

        public void bind(Context context, NewsGsonModel model) {

            // Both the model and its topic are required; otherwise the row is cleared and the
            // method returns before setUpCountDown.
            if (model == null || model.topic == null) {
                title.setText("");
                desc.setText("");
                thumbnail.setImageURI(AppUtils.parseUri(""));
                commentCount.setVisibility(View.INVISIBLE);
                topView.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
                return;
            }

            desc.setVisibility(View.GONE);
            title.setText(model.topic.content);
            boolean isRead = ReadRecordUtils.isRead(model.id);
            title.setSelected(isRead);
            commentCount.setSelected(isRead);
            desc.setSelected(isRead);
            // A missing author or group is replaced by an empty string before the description is
            // built.
            String author = model.topic.author == null ? "" : model.topic.author.username;
            String group = model.topic.group == null ? "" : model.topic.group.title;
            // Html.fromHtml renders any markup in the names or in the fav_comment string between
            // them.
            desc.setText(Html.fromHtml(author + context.getString(R.string.fav_comment) + group));
            desc.setVisibility(View.VISIBLE);
            // The layout's one line with an end ellipsis is restored first, because a recycled row
            // may still carry the middle one. The author's measured text width is compared with
            // half of the view's laid-out width.
            desc.setSingleLine(false);
            desc.setMaxLines(1);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            // getWidth is 0 before the first layout pass, so the check is skipped then. For
            // example, with a 600px wide view and an author name measuring 350px (more than
            // 300px), the middle ellipsis is used.
            if (desc.getWidth() > 0 && desc.getPaint().measureText(author) > (desc.getWidth() / 2)) { //作者太长，从中间省略
                desc.setSingleLine(true);
                desc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
            thumbnail.setImageURI(AppUtils.parseUri(model.topic.thumb));

            if (model.isShow_comments()) {
                commentCount.setText(context.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setVisibility(View.INVISIBLE);
            }
            // A top tag or a label empties the description text, although the view itself stays
            // VISIBLE.
            if (model.isTop()) {
                topView.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, topView, model.top_color, false);
                desc.setText("");
            } else {
                topView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(model.label)) {
                label.setVisibility(View.GONE);
            } else {
                label.setText(model.label);
                label.setVisibility(View.VISIBLE);
                AppUtils.setLabelColor(context, label, model.label_color, false);
                desc.setText("");
            }
            rootLayout.setUpCountDown();
        }
    }

    /**
     * Only holds the team follow view for callers to fill.
     */
    public static class TeamFollowHolder {
        public AdsLinearLayout rootLayout;
        public TeamFollowView teamFollowGallery;

        public TeamFollowHolder(View itemView) {
            rootLayout = (AdsLinearLayout) itemView;
            teamFollowGallery = itemView.findViewById(R.id.view_team_follow_gallery);
        }
    }


    /**
     * Only holds the questions view for callers to fill.
     */
    public static class QuestionsHolder {
        public AdsLinearLayout rootLayout;
        public QuestionsView questionsGallery;

        public QuestionsHolder(View itemView) {
            rootLayout = (AdsLinearLayout) itemView;
            questionsGallery = itemView.findViewById(R.id.view_question_gallery);
        }
    }

    /**
     * Row whose gallery view does all of the binding; the holder only forwards the model and
     * channel.
     */
    public static class GifGalleryHolder {
        public AdsLinearLayout rootLayout;
        public NewsGifGalleryView gifGallery;

        public GifGalleryHolder(View itemView) {
            rootLayout = (AdsLinearLayout) itemView;
            gifGallery = itemView.findViewById(R.id.view_gif_gallery);
        }

        /**
         * Neither the model nor the channel is checked here; both go straight to the gallery
         * before the countdown is set up.
         */
        public void bind(NewsGsonModel model, String channel) {
            gifGallery.setData(model, channel);
            rootLayout.setUpCountDown();
        }
    }

    /**
     * Only holds the question and answer-count texts for callers to fill.
     */
    public static class QuestionAnswerHolder {

        public AdsLinearLayout rootLayout;
        public TextView question;
        public TextView answerCount;

        public QuestionAnswerHolder(View itemView) {
            rootLayout = (AdsLinearLayout) itemView;
            question = itemView.findViewById(R.id.tv_question);
            answerCount = itemView.findViewById(R.id.tv_answer_count);
        }
    }

    public static class MicroFeedHolder {
        public AdsLinearLayout rootLayout;
        public MicroFeedItemView microFeedView;

        public MicroFeedHolder(View itemView) {
            microFeedView = itemView.findViewById(R.id.item_view);
            rootLayout = (AdsLinearLayout) itemView;
        }

        public void bind(NewsGsonModel model, String channel) {
            // The model and channel are forwarded with false as the third argument, and the
            // countdown is then set up.
            microFeedView.setData(model, channel, false);
            rootLayout.setUpCountDown();
        }
    }

    /**
     * The video view is found by id inside the row, not by casting the row root.
     */
    public static class VideoNormalHolder {

        public AdsVideoNormalSimpleView layoutParent;

        public VideoNormalHolder(View itemView) {
            layoutParent = itemView.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Same lookup as VideoNormalHolder, with the cover variant of the ads video view.
     */
    public static class VideoCoverHolder {

        public AdsVideoCoverSimpleView layoutParent;

        public VideoCoverHolder(View itemView) {
            layoutParent = itemView.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Only holds the grid for callers to fill.
     */
    public static class GridHolder {

        public GridView grid;

        public GridHolder(View view) {
            grid = view.findViewById(R.id.grid);
        }
    }


    public static class AuthorHelper {

        /**
         * Makes the final visibility decision for the author line, so a caller that set it VISIBLE
         * may see it hidden again.
         */
        public static void bindAuthor(MarkTextView authorTextView, NewsGsonModel model) {
            // A feed-channel item whose author has a name and which has no description shows that
            // name with the author's medal image. Otherwise a non-empty comment string is shown
            // with an empty medal url, and with neither the line is hidden.
            if ("feed".equals(model.channel) && model.author != null && !TextUtils.isEmpty(model.author.name)&&TextUtils.isEmpty(model.description)) {
                authorTextView.setUsername(model.author.name, model.author.medal_url);
                authorTextView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(model.getComment())) {
                authorTextView.setVisibility(View.VISIBLE);
                authorTextView.setUsername(model.getComment(), "");
            } else {
                authorTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only holds views for a live match row; nothing here binds them.
     */
    public static class LiveMatchHolder {
        public SimpleDraweeView teamAIcon;
        public TextView startTime;
        public TextView competitionName;
        public TextView presentText;
        public TextView onlineCount;
        public TextView liveMark;
        public TextView matchLiving;
        public SimpleDraweeView background;

        public LiveMatchHolder(View itemView) {
            teamAIcon = itemView.findViewById(R.id.team_a_ico);
            startTime = itemView.findViewById(R.id.today_item_starttime);
            competitionName = itemView.findViewById(R.id.today_item_competitionname);
            presentText = itemView.findViewById(R.id.present);
            onlineCount = itemView.findViewById(R.id.online_count);
            liveMark = itemView.findViewById(R.id.live_mark);
            matchLiving = itemView.findViewById(R.id.match_living);
            background = itemView.findViewById(R.id.program_background);
        }
    }
}
