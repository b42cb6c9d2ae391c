/*
 * Registers the main app's route patterns with Routers, binding each pattern to an activity class.
 * Patterns are grouped by target. Each group starts with a new ExtraTypes with a null transfer,
 * and every pattern in the group shares that instance. No group declares typed extras, so
 * placeholders such as :id, :user_id and :playerId get no int, long or boolean type here.
 */
package com.github.mzule.activityrouter.router;

import com.galvodor.news.CaptureActivity;
import com.galvodor.news.ChatStudioActivity;
import com.galvodor.news.EverydayBestActivity;
import com.galvodor.news.ExternalInfoActivity;
import com.galvodor.news.FeedBackActivity;
import com.galvodor.news.FeedNewsMoreActivity;
import com.galvodor.news.MainActivity;
import com.galvodor.news.MyMessageActivity;
import com.galvodor.news.MyReplyActivity;
import com.galvodor.news.NotifyActivity;
import com.galvodor.news.OtherInfoActivity;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.ReportActivity;
import com.galvodor.news.SearchActivity;
import com.galvodor.news.StaffInfoActivity;
import com.galvodor.news.UserInfoMsgNotifyActivity;
import com.galvodor.news.UserInfoThreadActivity;
import com.galvodor.news.VideoWebViewActivity;
import com.galvodor.news.WebActivity;
import com.galvodor.race.RaceDetailActivity;

public final class RouterMapping_app {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        // Six patterns for external social posts all open ExternalInfoActivity, each carrying the
        // post as the :id placeholder.
        Routers.map("weibo/:id", ExternalInfoActivity.class, null, types);
        Routers.map("twitter/:id", ExternalInfoActivity.class, null, types);
        Routers.map("v1/article/wall_instagram/:id", ExternalInfoActivity.class, null, types);
        Routers.map("v1/article/weibo/:id", ExternalInfoActivity.class, null, types);
        Routers.map("v1/article/twitter/:id", ExternalInfoActivity.class, null, types);
        Routers.map("v1/instagram/:id", ExternalInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/dqh/account_tab", FeedNewsMoreActivity.class, null, types);
        Routers.map("v1/dqh/accoutlist", FeedNewsMoreActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("report/:id", ReportActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("message", UserInfoMsgNotifyActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // :base_type is a placeholder, so these four patterns match any value in that position;
        // the tablist and league forms add an :id segment.
        Routers.map("v1/main/:base_type/tablist/:id", MainActivity.class, null, types);
        Routers.map("v1/main/:base_type/sidebar", MainActivity.class, null, types);
        Routers.map("v1/main/:base_type/index", MainActivity.class, null, types);
        Routers.map("v1/main/:base_type/league/:id", MainActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/main/group/dailyelite", EverydayBestActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("youku/:vid", VideoWebViewActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // The chatroom id comes through the :LIVE_ID placeholder, with no numeric type declared
        // for it.
        Routers.map("v1/living_chatroom/:LIVE_ID", ChatStudioActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Three notification patterns share NotifyActivity and one ExtraTypes; they differ only in
        // their last literal segment.
        Routers.map("v1/mynotifcation/atme", NotifyActivity.class, null, types);
        Routers.map("v1/mynotifcation/praiseme", NotifyActivity.class, null, types);
        Routers.map("v1/mynotifcation/replyme", NotifyActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/mymessage/mypost", UserInfoThreadActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/other/scan", CaptureActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/customtag/:playerId", OtherInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Four patterns, including the bare literals url and assistantmessage, all open
        // WebActivity with no placeholders.
        Routers.map("url", WebActivity.class, null, types);
        Routers.map("assistantmessage", WebActivity.class, null, types);
        Routers.map("v1/adurl", WebActivity.class, null, types);
        Routers.map("v1/url", WebActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Both the short user form and the v1 user/index form carry the :user_id placeholder to
        // PersonalInfoCenterActivity.
        Routers.map("user/:user_id", PersonalInfoCenterActivity.class, null, types);
        Routers.map("v1/user/index/:user_id", PersonalInfoCenterActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/systemmessage", MyMessageActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/mymessage/myreply", MyReplyActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/other/feedback", FeedBackActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/other/search", SearchActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // The :playerId placeholder name also appears in the customtag route above, but each route
        // has its own ExtraTypes and target.
        Routers.map("v1/data/staff/:playerId", StaffInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // The last group maps a single race pattern, keyed by the :cid placeholder, to
        // RaceDetailActivity.
        Routers.map("v1/race/:cid", RaceDetailActivity.class, null, types);
    }
}
