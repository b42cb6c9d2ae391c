/*
 * Registers news, comment, subscription and Q&A route patterns with Routers. Each group of
 * patterns shares one ExtraTypes created with a null transfer. Some groups declare the NEWS_ID_KEY
 * placeholder as a long extra, while other groups that use the same placeholder declare no type.
 * Whether that segment is typed therefore depends on the group its pattern belongs to.
 */
package com.github.mzule.activityrouter.router;

import com.ralvador.news.BaseCommentActivity;
import com.ralvador.news.ChannelNewsActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.FeedNewsMyFollowActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.NewsVideoActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.SubscriptionListActivity;
import com.ralvador.news.ui.ask.QuestionActivity;
import com.ralvador.news.ui.ask.SolutionDetailActivity;

public final class RouterMapping_news {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        // Answer and question pages use differently named placeholders, :id and :question_id, each
        // with its own untyped ExtraTypes.
        Routers.map("v1/article/answer/:id", SolutionDetailActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/article/ask/:question_id", QuestionActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/article/video_detail/:id", NewsVideoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("feed/accounts", SubscriptionListActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // All four comment patterns share this instance, so NEWS_ID_KEY is typed long whether or
        // not the pattern also has a :relocate_comment_id segment.
        types.setLongExtra("NEWS_ID_KEY".split(","));
        Routers.map("comment/:NEWS_ID_KEY", BaseCommentActivity.class, null, types);
        Routers.map("v1/article/pushcomment/:NEWS_ID_KEY/:relocate_comment_id", BaseCommentActivity.class, null, types);
        Routers.map("comment/:NEWS_ID_KEY/:relocate_comment_id", BaseCommentActivity.class, null, types);
        Routers.map("v1/article/commentlist/:NEWS_ID_KEY", BaseCommentActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("feed/column/:id", SubscriptionInfoActivity.class, null, types);
        Routers.map("v1/dqh/column/:id", SubscriptionInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // This group uses NEWS_ID_KEY but declares no long type for it, unlike the comment and
        // specials groups.
        Routers.map("feed/:NEWS_ID_KEY", SubscriptionDetailActivity.class, null, types);
        Routers.map("v1/article/dqh/:NEWS_ID_KEY", SubscriptionDetailActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Specials get their own ExtraTypes with NEWS_ID_KEY as long again, since the instance
        // above declares nothing.
        types.setLongExtra("NEWS_ID_KEY".split(","));
        Routers.map("v1/article/specials/:NEWS_ID_KEY", SpecialActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("columns/:NEWS_ID_KEY", ColumnActivity.class, null, types);
        Routers.map("v1/article/column/:NEWS_ID_KEY", ColumnActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/dqh/my_follow_account", FeedNewsMyFollowActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // This route uses NEWS_ID, a different parameter name from NEWS_ID_KEY; ChannelNewsActivity
        // reads it as an int.
        types.setIntExtra("NEWS_ID".split(","));
        Routers.map("v1/home/news_tabs/:NEWS_ID", ChannelNewsActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Four map calls, including pushed news and video links, open NewsDetailActivity with an
        // untyped NEWS_ID_KEY.
        Routers.map("v1/article/news/:NEWS_ID_KEY", NewsDetailActivity.class, null, types);
        Routers.map("v1/home/pushnews/:NEWS_ID_KEY", NewsDetailActivity.class, null, types);
        Routers.map("video/:NEWS_ID_KEY", NewsDetailActivity.class, null, types);
        Routers.map("v1/article/news/:NEWS_ID_KEY", NewsDetailActivity.class, null, types);
        // The final group maps the collection page, a literal pattern with no placeholders.
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/mycollection", FavouriteListActivity.class, null, types);
    }
}
