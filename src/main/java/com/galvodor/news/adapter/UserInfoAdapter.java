/*
 * Builds one list row per CommentEntity in the supplied list and decides where a tap on each row
 * leads. getView inflates a row once, caches its child views in a ViewHolder, and then calls
 * setChildViewData to fill them from the comment at that position. setChildViewData also stores
 * the row position as the tag on the title and comment layouts and attaches one of several shared
 * click listeners, chosen from the jump fields of the comment, its article or its question. Each
 * listener reads that tag back, looks the comment up again in mCommentData and starts an activity.
 * The function type passed in is used only to decide whether the agree count is shown.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.entity.ArticleEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.ui.ask.QuestionActivity;
import com.ralvador.news.ui.ask.SolutionDetailActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.ExternalInfoActivity;
import com.galvodor.news.R;
import com.galvodor.news.SubCommentActivity;
import com.galvodor.news.notify.SchemeRouter;

import java.util.List;

/**
 * Adapter whose rows carry their position as a view tag, so the click listeners below can be
 * shared by every row instead of being created per row.
 */
public class UserInfoAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference and indexed directly by getCount, getItem and every listener; a position
     * stored in a tag must still be a valid index when the row is tapped.
     */
    private List<CommentEntity> mCommentData;

    /**
     * Compared in a switch on String in setChildViewData, so it must not be null or that switch
     * throws NullPointerException.
     */
    private String mFunctionType;

    public UserInfoAdapter(Context context, List<CommentEntity> mCommentData, String functionType) {
        this.mContext = context;
        this.mCommentData = mCommentData;
        mFunctionType = functionType;
    }

    @Override
    public int getCount() {
        return mCommentData.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return mCommentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_info_comment_item, null);
            setupChildViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows, so every view it touches must be reset here, not
        // only set when data is present.
        setChildViewData(holder, mCommentData.get(position), position);

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag.
     */
    private final class ViewHolder {
        private ImageView thumbnails;
        private MarkTextView nameView;
        private TextView createdAtView;
        private TextViewFixTouchConsume titleView;
        private TextViewFixTouchConsume contentView, quoteContentView;
        private TextView agreeNumView;
        private MarkTextView quoteNameView;
        private RelativeLayout quoteLayout;
        private RelativeLayout commentLayout;
        private LinearLayout titleLayout;
        private SimpleDraweeView loveTeamIcon;
    }

    private void setupChildViews(View convertView, ViewHolder holder) {
        holder.thumbnails = convertView.findViewById(R.id.comment_item_thumbnails);
        holder.nameView = convertView.findViewById(R.id.name);
        holder.createdAtView = convertView.findViewById(R.id.comment_item_createAt);
        holder.contentView = convertView.findViewById(R.id.comment_item_content);
        holder.agreeNumView = convertView.findViewById(R.id.agree_num);
        holder.quoteContentView = convertView.findViewById(R.id.re_comment_item_content);
        holder.quoteNameView = convertView.findViewById(R.id.re_name);
        holder.quoteLayout = convertView.findViewById(R.id.review_comment);
        holder.commentLayout = convertView.findViewById(R.id.commentRelative);
        holder.titleView = convertView.findViewById(R.id.text);
        holder.titleLayout = convertView.findViewById(R.id.comment_title);
        holder.loveTeamIcon = convertView.findViewById(R.id.love_team_icon);
    }

    private void setChildViewData(ViewHolder holder, final CommentEntity comment, final int position) {
        // Hidden before the early return below so a recycled row never shows the previous
        // comment's team icon; it is made visible again only when the user has a team icon.
        holder.loveTeamIcon.setVisibility(View.GONE);
        // With neither a user nor a sender, the method returns before any other view, tag or
        // listener is set.
        if (comment.getUser() == null && comment.getSender() == null) {
            return;
        }
        // When neither an article id nor a question id exists, the comment itself is changed in
        // the list: an empty article is created if needed and its title becomes the not-exist
        // string, which the title code below then displays. Clearing the tags makes every listener
        // return at its tag check, so taps on such rows do nothing. The created article still has
        // no id, so this branch runs again on every bind.
        if ((comment.getArticle() == null || comment.getArticle().getId() == null)
                && (comment.getWenda_question() == null || comment.getWenda_question().getId() == null)) {
            if(comment.getArticle() == null){
                comment.setArticle(new ArticleEntity());
            }
            comment.getArticle().setTitle(mContext.getString(R.string.article_non_exist));
            holder.titleLayout.setTag(null);
            holder.commentLayout.setTag(null);
        } else {
            holder.titleLayout.setTag(position);
            holder.commentLayout.setTag(position);
        }

        // Without a jump value the row falls back to opening the article from the title and the
        // sub-comments from the body.
        if (!TextUtils.isEmpty(comment.getJump())) {
            // Order matters: "comment" wins first, then an external article jump (weibo, twitter,
            // instagram) overrides "article", "topic" and the rest. For example, a comment jump of
            // "article" whose article jump is "weibo" gets externalClick, not titleClick.
            if (comment.getJump().equals("comment")) {
                holder.commentLayout.setOnClickListener(commentClick);
            } else if (comment.getArticle() != null
                    && ("weibo".equals(comment.getArticle().getJump()) || "twitter".equals(comment.getArticle().getJump()) || "instagram".equals(comment.getArticle().getJump()))) {
                holder.commentLayout.setOnClickListener(externalClick);
            } else if (comment.getJump().equals("article")) {
                holder.commentLayout.setOnClickListener(titleClick);
            } else if (comment.getJump().equals("topic") || comment.getJump().equals("reply")) {
                holder.commentLayout.setOnClickListener(topicClick);
            } else if (comment.getJump().equals("wenda_comment") || comment.getJump().equals("wenda_answer")) {
                holder.commentLayout.setOnClickListener(answerDetailClick);
            } else {
                holder.commentLayout.setOnClickListener(null);
            }

            // Cleared first so that an article jump matching none of the cases below, such as
            // "video", leaves the title with no listener rather than one left over from a recycled
            // row.
            holder.titleLayout.setOnClickListener(null);
            if (comment.getArticle() != null && comment.getArticle().getJump() != null) {
                String articleJump = comment.getArticle().getJump();
                if ("comment".equals(articleJump)) {
                    holder.titleLayout.setOnClickListener(commentClick);
                } else if ("article".equals(articleJump)) {
                    holder.titleLayout.setOnClickListener(titleClick);
                } else if ("topic".equals(articleJump)) {
                    holder.titleLayout.setOnClickListener(topicInfoClick);
                } else if ("weibo".equals(articleJump) || "twitter".equals(comment.getArticle().getJump()) || "instagram".equals(comment.getArticle().getJump())) {
                    holder.titleLayout.setOnClickListener(externalClick);
                } else if ("player".equals(articleJump)) {
                    holder.titleLayout.setOnClickListener(articleSchemeClickListener);
                }
            } else if (comment.getWenda_question() != null && comment.getWenda_question().getJump() != null) {
                if (comment.getWenda_question().getJump().equals("wenda_question")) {
                    holder.titleLayout.setOnClickListener(answerClick);
                }
            } else {
                holder.titleLayout.setOnClickListener(null);
            }
        } else {
            holder.titleLayout.setOnClickListener(titleClick);
            holder.commentLayout.setOnClickListener(commentClick);
        }

        // The user's avatar is preferred over the sender's; a null URI clears the image left by a
        // recycled row.
        if (comment.getUser() != null && comment.getUser().getAvatar() != null) {
            holder.thumbnails.setImageURI(AppUtils.parseUri(comment.getUser().getAvatar()));
        } else if (comment.getSender() != null && comment.getSender().getAvatar() != null) {
            holder.thumbnails.setImageURI(AppUtils.parseUri(comment.getSender().getAvatar()));
        } else {
            holder.thumbnails.setImageURI(null);
        }

        // The article title wins over the question title, which includes the placeholder title set
        // above for a missing article.
        if (comment.getArticle() != null && comment.getArticle().getTitle() != null) {
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, holder.titleView, comment.getArticle().getTitle());
        } else if (comment.getWenda_question() != null && comment.getWenda_question().getTitle() != null) {
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, holder.titleView, comment.getWenda_question().getTitle());
        } else {
            holder.titleView.setText("");
        }

        // A non-empty mask is shown in place of the username; both empty gives a blank name.
        if (comment.getUser() != null) {
            if (!TextUtils.isEmpty(comment.getUser().getMask())) {
                holder.nameView.setUsername(comment.getUser().getMask(), "");
            } else if (!TextUtils.isEmpty(comment.getUser().getUsername())) {
                holder.nameView.setUsername(comment.getUser().getUsername(), "");
            } else {
                holder.nameView.setUsername("", "");
            }
            // Only a user, not a sender, can show a team icon; tapping it asks for confirmation
            // before firing a VIEW intent with a fixed custom-scheme URI.
            if (!TextUtils.isEmpty(comment.getUser().getTeam_icon())) {
                holder.loveTeamIcon.setVisibility(View.VISIBLE);
                holder.loveTeamIcon.setImageURI(AppUtils.parseUri(comment.getUser().getTeam_icon()));

                //设置球队图标点击事件
                holder.loveTeamIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewConfirmDialog dialog = new NewConfirmDialog(mContext, new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View v) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("shanglan://url/https://n.sports.example/webapp/my-team.html"));
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onCancel(View v) {
                            }
                        });
                        dialog.show();
                        dialog.setContentAndPadding(mContext.getString(R.string.set_love_team_title));
                        dialog.setCancleAndConfirmBtnStyle(mContext.getString(R.string.cancel), mContext.getString(R.string.setting), 0, 0);
                    }
                });
            }
        } else if (comment.getSender() != null) {
            // A sender's name is used as it is, without the mask or empty checks applied to a
            // user.
            holder.nameView.setUsername(comment.getSender().getUsername(), "");
        }

        if (comment.getContent() != null) {
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, holder.contentView, comment.getContent());
        } else {
            holder.contentView.setText("");
        }

        // Only timestamps longer than 16 characters go through DateUtil.toMonthDayTimeGmt8; a null
        // or shorter value leaves the time blank.
        if (comment.getCreated_at() != null && comment.getCreated_at().length() > 16) {
            holder.createdAtView.setText(DateUtil.toMonthDayTimeGmt8(comment.getCreated_at()));
        } else {
            holder.createdAtView.setText("");
        }
        // Only "up_comments" shows the agree view, with the comment's up text as given or a fixed
        // zero-count label when it is null; every other type, named or not, hides it.
        switch (mFunctionType) {
            case "mentions":
                holder.agreeNumView.setVisibility(View.GONE);
                break;
            case "up_comments":
                holder.agreeNumView.setVisibility(View.VISIBLE);
                if (comment.getUp() != null) {
                    holder.agreeNumView.setText(comment.getUp());
                } else {
                    holder.agreeNumView.setText("获得0个赞");
                }
                break;
            case "quote_comments":
                holder.agreeNumView.setVisibility(View.GONE);
                break;
            default:
                holder.agreeNumView.setVisibility(View.GONE);
                break;
        }

        // The quote's user is read without a null check, and unlike the other names its medal URL
        // is passed as the second argument.
        if (comment.getQuote() != null) {
            holder.quoteLayout.setVisibility(View.VISIBLE);
            holder.quoteNameView.setUsername(comment.getQuote().getUser().getUsername(), comment.getQuote().getUser().getMedal_url());
            HtmlSpanHelper.setHtmlTextWithLinks(mContext, holder.quoteContentView, comment.getQuote().getContent());
        } else {
            holder.quoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attached only when the article's jump is weibo, twitter or instagram, so the article is not
     * null here; that jump value and the article id are passed to ExternalInfoActivity.
     */
    private View.OnClickListener externalClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing tag means the row had no article or question id, and the tap is ignored.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity comment = mCommentData.get((int) v.getTag());
            Intent intent = ExternalInfoActivity.getIntent(mContext, comment.getArticle().getJump(), comment.getArticle().getId());
            mContext.startActivity(intent);
        }
    };

    /**
     * Opens the article's own scheme through SchemeRouter; a null intent from the router means
     * nothing is started.
     */
    private View.OnClickListener articleSchemeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity comment = mCommentData.get((int) v.getTag());
            if (comment == null || comment.getArticle() == null) {
                return;
            }
            Intent intent = SchemeRouter.getIntentForUrl(mContext, comment.getArticle().getScheme());
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * A non-empty scheme on the comment wins over the article; otherwise the news detail page is
     * opened with the article id and title, the click time as navigation start and the headline
     * flag set.
     */
    private View.OnClickListener titleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            Intent intent = null;
            CommentEntity comment = mCommentData.get((int) v.getTag());
            if (comment == null) {
                return;
            }
            if (!TextUtils.isEmpty(comment.scheme)) {
                intent = SchemeRouter.getIntentForUrl(mContext, comment.scheme);
            } else if (comment.getArticle() != null) {
                intent = NewsDetailActivity.getIntent(mContext,
                        new NewsExtraModel.Builder().newsId(comment.getArticle().getId()).title(
                                comment.getArticle().getTitle()).navigationStartTime(System.currentTimeMillis()).isHeadLine(true).build());
            }
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Also the default body listener when the comment has no jump value.
     */
    private View.OnClickListener commentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer))
                return;
            Intent intent = null;
            CommentEntity comments = mCommentData.get((int) v.getTag());
            if (comments == null) {
                return;
            }

            // The article may be null here. For a "topic" article jump the comment's scheme is
            // used instead of a sub-comment page.
            if (comments.getArticle() != null && "topic".equals(comments.getArticle().getJump())) {
                // For example, an article jump of "topic" routes the comment's scheme; otherwise
                // an empty location_id (null or "") falls back to comment_id, and a non-empty
                // location_id is used as the sub-comment target.
                intent = SchemeRouter.getIntentForUrl(mContext, comments.getScheme());
            } else if (TextUtils.isEmpty(comments.getLocation_id())) {
                intent = SubCommentActivity.getIntent(mContext, comments.getComment_id());
            } else {
                intent = SubCommentActivity.getIntent(mContext, comments.getLocation_id());
            }

            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Used for comment jumps "topic" and "reply".
     */
    private View.OnClickListener topicClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity comment = mCommentData.get((int) v.getTag());
            Intent intent = null;
            // A quote with an id opens that quote's sub-comment page with the article title hidden
            // and the group flag set; without one the comment's scheme is routed, and a null
            // result starts nothing.
            if (comment.getQuote() != null && !Lang.isEmpty(comment.getQuote().getId())) {
                intent = SubCommentActivity.getIntent(mContext, comment.getQuote().getId());
                intent.putExtra("needHideArticleTitle", true);
                intent.putExtra("extra_group", true);
            } else {
                intent = SchemeRouter.getIntentForUrl(mContext, comment.getScheme());
            }
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Attached only for the comment jumps "wenda_comment" and "wenda_answer"; it still does
     * nothing when the comment has no question.
     */
    private View.OnClickListener answerDetailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity comment = mCommentData.get((int) v.getTag());
            if (comment == null || comment.getWenda_question() == null) {
                return;
            }
            Intent intent = null;
            // A "wenda_comment" opens the answer with this comment as a second argument, while a
            // "wenda_answer" passes only the comment's own id.
            if ("wenda_comment".equals(comment.getJump())) {
                intent = SolutionDetailActivity.getIntent(mContext, comment.getAnswer_id(), comment.getId());
            } else if ("wenda_answer".equals(comment.getJump())) {
                intent = SolutionDetailActivity.getIntent(mContext, comment.getId());
            }

            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Attached to the title when the question's jump is "wenda_question"; it opens the question
     * page by the question's id.
     */
    private View.OnClickListener answerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer))
                return;
            CommentEntity comments = mCommentData.get((int) v.getTag());
            if (comments.getWenda_question() != null) {
                Intent intent = QuestionActivity.getIntent(mContext, comments.getWenda_question().getId());
                mContext.startActivity(intent);
            }

        }
    };

    /**
     * Attached to the title for an article jump of "topic", yet it routes the comment's scheme,
     * not the article's.
     */
    private View.OnClickListener topicInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity comment = mCommentData.get((int) v.getTag());
            Intent intent = null;
            intent = SchemeRouter.getIntentForUrl(mContext, comment.getScheme());
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

}
