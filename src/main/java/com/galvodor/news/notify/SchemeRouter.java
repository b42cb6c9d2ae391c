/*
 * Turns app-scheme URLs, or an already split action and value, into Android Intents that open the
 * matching screen, and falls back to a scheme stored in preferences when nothing matches.
 * getIntentForUrl is the main entry point: it strips fixed prefixes for web, browser and Cordova
 * pages, hands other versioned URLs to an activity router, and sends the rest through
 * resolveSchemeAction, which splits the path into an action and a value for buildIntentForAction.
 * buildIntentForAction picks the target by action string, tags each intent it returns with the
 * local-message flag and the title, and adds a new-task flag when the context is not an Activity.
 * A few actions start a screen themselves or hand off to a helper, then return null. The
 * stored-scheme lookup rebuilds the intent with withCommonDefault set to false, so that pass skips
 * the generic fallbacks.
 */
package com.galvodor.news.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.config.AppPreferenceStore;
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.DataRankingActivity;
import com.ralvador.data.PlayerEvaluateActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.game.BattleArrayMasterEditActivity;
import com.ralvador.group.CoterieChatActivity;
import com.ralvador.group.GroupCommentActivity;
import com.ralvador.group.GroupFansSetActivity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.scheme.IAppScheme;
import com.ralvador.match.RechargeActivity;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.BaseCommentActivity;
import com.ralvador.news.ChannelNewsActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.FeedNewsMyFollowActivity;
import com.ralvador.news.MoreTeamActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.NewsVideoActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.SubscriptionEditActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.SubscriptionListActivity;
import com.ralvador.news.VideoActivity;
import com.ralvador.news.cordova.CordovaActivity;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.ui.ask.QuestionActivity;
import com.ralvador.news.ui.ask.SolutionDetailActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.router.Routers;
import com.galvodor.news.CaptureActivity;
import com.galvodor.news.ChatStudioActivity;
import com.galvodor.news.CheckNetActivity;
import com.galvodor.news.ExpertLotteryActivity;
import com.galvodor.news.ExpertLotteryDetailActivity;
import com.galvodor.news.ExternalInfoActivity;
import com.galvodor.news.FeedBackActivity;
import com.galvodor.news.FeedNewsMoreActivity;
import com.galvodor.news.LotteryCaseDetailActivity;
import com.galvodor.news.MyMessageActivity;
import com.galvodor.news.MyReplyActivity;
import com.galvodor.news.NotifyActivity;
import com.galvodor.news.OtherInfoActivity;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.PunchCardActivity;
import com.galvodor.news.R;
import com.galvodor.news.ReportActivity;
import com.galvodor.news.RewardActivity;
import com.galvodor.news.SearchActivity;
import com.galvodor.news.StaffInfoActivity;
import com.galvodor.news.SubCommentActivity;
import com.galvodor.news.UserInfoMsgNotifyActivity;
import com.galvodor.news.UserInfoThreadActivity;
import com.galvodor.news.VideoWebViewActivity;
import com.galvodor.news.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Serves as the IAppScheme implementation through dealSchemeDelegate; the remaining entry points
 * are static and need no instance.
 */
public class SchemeRouter implements IAppScheme {

    /**
     * Handles bare scheme URLs with no version segment. The first path segment becomes the action
     * and the second becomes the value, and subValue is passed as null, so actions that need a
     * third part split it out of value themselves. For example, if the split of "news/123.html"
     * yields "news" and "123.html", the action is news and the value later loses its .html suffix,
     * leaving 123.
     */
    private static Intent resolveSchemeAction(Context context, String url, String msgTitle, boolean isLocalMessage) {
        Logger2.log("dealScheme", url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        Intent intent = null;
        // The prefix is matched case-insensitively, and the substring is cut by the prefix length,
        // so an upper-case prefix is removed just as well. Any URL without the prefix gives null.
        if (url.toLowerCase().startsWith("shanglan://")) {
            String param = url.substring("shanglan://".length()).trim();
            String[] params = StringUtils.splitPathSegments(param);
            intent = buildIntent(context, url, params[0], params[1], null, msgTitle, isLocalMessage);
        }
        return intent;
    }

    /**
     * Public form that always allows the stored-scheme fallback.
     */
    public static Intent buildIntent(Context context, String url, String action, String value, String subValue, String title, boolean isLocalMsg) {
        return buildIntentForAction(context, url, action, value, subValue, title, isLocalMsg, true);
    }

    /**
     * url is read only by data_ranking, which takes its query parameters from the full URL rather
     * than from value. subValue is an optional extra segment that several actions derive from
     * value when it is empty. withCommonDefault decides whether an unresolved or unmatched action
     * falls back to the scheme stored in preferences.
     */
    private static Intent buildIntentForAction(Context context, String url, String action, String value, String subValue, String title, boolean isLocalMsg, boolean withCommonDefault) {
        Intent intent = null;
        // a break leaves the intent unresolved, so the stored default scheme is tried below
        do {
            // An empty action has nothing to match, so control goes straight to the fallback after
            // the loop.
            if (TextUtils.isEmpty(action)) {
                break;
            }
            // The actions from here down to user_feedback are checked before the empty-value test,
            // so they resolve even when value is empty. Some of them match with startsWith, so any
            // action that begins with the same text is routed the same way.
            if (action.equals("weibo") || action.equals("instagram") || action.equals("twitter")) {
                intent = ExternalInfoActivity.getIntent(context, action, value);
            } else if (action.startsWith("edit_hometeam")) {
                intent = SubscriptionEditActivity.getIntent(context);
            } else if (action.startsWith("team_more")) {
                intent = MoreTeamActivity.getIntent(context);
            } else if (action.startsWith("team_group_feeds")) {
                // Only the first slash-separated part is used as the team id. "42/feeds" gives 42,
                // and "42" also gives 42 through the single-element branch.
                String[] temp = value.split("/");
                if (temp.length == 1) {
                    intent = TeamInfoActivity.getIntent(context, value);
                } else {
                    intent = TeamInfoActivity.getIntent(context, temp[0]);
                }
            } else if (action.startsWith("data_ranking")) {
                // The query values come from url, not from value, so callers must pass the whole
                // original URL for these to be found.
                Uri uri = Uri.parse(url);
                String requestUrl = uri.getQueryParameter("url");
                String title_ranking = uri.getQueryParameter("title");
                String defaultType = uri.getQueryParameter("default_type");
                intent = DataRankingActivity.getIntent(context, requestUrl, title_ranking, defaultType);
            } else if (action.equals("networkdiagnosis")) {
                intent = new Intent(context, CheckNetActivity.class);
            } else if (action.equals("atme")) {
                // Gated actions need a cached user. With none, the break sends the request to the
                // stored-scheme fallback instead of the screen.
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                // The notify screen is started here directly, and null is returned, so the caller
                // has nothing to start and no extras or fallback are applied.
                NotifyActivity.start(context, NotifyActivity.TYPE_AT);
                return null;
            } else if (action.equals("praiseme")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                NotifyActivity.start(context, NotifyActivity.TYPE_UP);
                return null;
            } else if (action.equals("replyme")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                NotifyActivity.start(context, NotifyActivity.TYPE_REPLY);
                return null;
            } else if (action.equals("message")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                intent = new Intent(context, UserInfoMsgNotifyActivity.class);
            } else if (action.equals("mypost")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                intent = new Intent(context, UserInfoThreadActivity.class);
                intent.putExtra("function", "topics");
            } else if (action.equals("myreply")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                intent = new Intent(context, MyReplyActivity.class);
            } else if (action.equals("mycollection")) {
                if (UserDbHelper.getCachedUser(context) == null) {
                    break;
                }
                intent = new Intent(context, FavouriteListActivity.class);
            } else if ("recharge".equals(action)) {
                intent = RechargeActivity.getIntent(context);
            } else if ("signin_record".equals(action)) {
                intent = PunchCardActivity.getIntent(context);
            } else if (action.equals("scan")) {
                intent = new Intent(context, CaptureActivity.class);
            } else if (action.equals("user_feedback")) {
                intent = new Intent(context, FeedBackActivity.class);
            } else if (TextUtils.isEmpty(value)) {
                if (withCommonDefault) {
                    intent = resolveStoredScheme(context, title, isLocalMsg);
                }
            } else {
                // ID-style values drop a trailing ".html" (five characters), so "123.html" becomes
                // "123". url, assistantmessage, apk and system_url are excluded because their
                // value is a full address that must keep its suffix.
                if (!"url".equals(action) && !"assistantmessage".equals(action) && !"apk".equals(action) && !"system_url".equals(action) &&
                        value.toLowerCase().endsWith(".html")) {
                    value = value.substring(0, value.length() - 5);
                }
                if (action.equals("video") || action.equals("news")) {
                    // Both video and news open the news detail screen with the value as its id,
                    // stamped with the time navigation started.
                    intent = NewsDetailActivity.getIntent(context, new NewsExtraModel.Builder().newsId(value)
                            .navigationStartTime(System.currentTimeMillis()).build());
                    intent.putExtra("scheme_msg_read", true);
                } else if (action.equals("columns")) {
                    intent = new Intent(context, ColumnActivity.class);
                    intent.putExtra("NEWS_ID_KEY", value);
                } else if (action.equals("specials")) {
                    intent = new Intent(context, SpecialActivity.class);
                    try {
                        // If the value cannot be converted to a long, the method returns null at
                        // once, skipping the fallback and the common extras.
                        intent.putExtra("NEWS_ID_KEY", Lang.toLong(value));
                    } catch (Exception e) {
                        return null;
                    }
                } else if (action.equals("match") || action.equals("game")) {
                    if (!TextUtils.isEmpty(value)) {
                        // Unlike specials, a failed Long.valueOf here only leaves intent null, so
                        // the stored-scheme fallback after the loop still runs.
                        try {
                            intent = TournamentDetailActivity.getIntent(context, Long.valueOf(value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals("program")) {
                    // program and anchor open the same tournament screen with extra arguments.
                    // anchor differs only by the trailing true.
                    intent = TournamentDetailActivity.getIntent(context, Lang.toLong(value), 3);
                } else if (action.equals("anchor")) {
                    intent = TournamentDetailActivity.getIntent(context, Lang.toLong(value), 3, true);
                } else if (action.equals("circle")) {
                    if (!Lang.isEmpty(value)) {
                        // The value is split twice. feeddetail followed by a remainder that splits
                        // into more than two parts opens a sub-comment screen keyed by the first
                        // piece of the remainder's second part, and a shorter remainder opens
                        // group comments with the whole remainder. feedlist needs at least two
                        // parts in its remainder and passes the first and second to the fans
                        // screen. Any other shape leaves intent null, so the fallback applies.
                        String[] circleParams = StringUtils.splitPathSegments(value);
                        if (circleParams.length > 1 && Lang.isEqual("feeddetail", circleParams[0])) {
                            String[] circleParams1 = StringUtils.splitPathSegments(circleParams[1]);
                            if (circleParams1.length > 2) {
                                String[] circlePosition = StringUtils.splitPathSegments(circleParams1[1]);
                                intent = SubCommentActivity.getIntent(context, circlePosition[0], false, true, null);
                            } else {
                                intent = GroupCommentActivity.getIntent(context, circleParams[1], null);
                            }
                        } else if (circleParams.length > 1 && Lang.isEqual("feedlist", circleParams[0])) {
                            String[] circleParams1 = StringUtils.splitPathSegments(circleParams[1]);
                            if (circleParams1.length > 1) {
                                intent = GroupFansSetActivity.getIntent(context, circleParams1[0], null, circleParams1[1]);
                            }
                        }
                    }
                } else if (action.equals("comment") || action.equals("pushcomment")) {
                    try {
                        // Without a separate subValue, the value carries "id/subId". A non-empty
                        // sub id opens the sub-comment screen. Otherwise the base comment screen
                        // gets the id as a long. Any exception returns null with no fallback.
                        if (TextUtils.isEmpty(subValue)) {
                            String[] params = StringUtils.splitPathSegments(value);
                            value = params[0];
                            subValue = params[1];
                        }
                        if (!TextUtils.isEmpty(subValue)) {
                            intent = SubCommentActivity.getIntent(context, subValue);
                        } else {
                            intent = new Intent(context, BaseCommentActivity.class);
                            intent.putExtra("NEWS_ID_KEY", Lang.toLong(value));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                } else if (action.equals("user")) {
                    intent = new Intent(context, PersonalInfoCenterActivity.class);
                    // The profile screen receives a ProfileUser with only its id set from the
                    // value.
                    ProfileUser fromUser = new ProfileUser();
                    fromUser.setId(value);
                    intent.putExtra("profile_user", fromUser);
                } else if (action.equals("native")) {
                    if (value.equals("login")) {
                        // Only native/login is recognized, and only while logged out. When the
                        // user is logged in, or the value is anything else, intent stays null and
                        // the fallback runs.
                        if (!AppUtils.isLoggedIn(context)) {
                            intent = LoginActivity.getIntent(context);
                        }
                    }
                } else if (action.equals("team")) {
                    intent = TeamInfoActivity.getIntent(context, value);
                } else if (action.equals("circlechat")) {
                    try {
                        // The chat id must parse as an int. If it does not, null is returned
                        // without a fallback.
                        intent = CoterieChatActivity.getIntent(context, null, Integer.parseInt(value), false);
                    } catch (Exception e) {
                        return null;
                    }
                } else if (action.equals("player")) {
                    intent = new Intent(context, PlayerInfoActivity.class);
                    intent.putExtra("playerId", value);
                } else if ("playerstar".equals(action)) {
                    // Only the "evaluate/playerId/starId" shape is handled. With no star id, the
                    // player screen opens with "evaluate". With a star id, the evaluation screen
                    // opens. If subValue was supplied, or the first part is not evaluate, the
                    // stored scheme is used instead.
                    String[] playerParams = StringUtils.splitPathSegments(value);
                    if ("evaluate".equals(playerParams[0])) {
                        playerParams = StringUtils.splitPathSegments(playerParams[1]);
                        String playerId = playerParams[0];
                        String starId = playerParams[1];
                        if (TextUtils.isEmpty(subValue)) {
                            if (TextUtils.isEmpty(starId)) {
                                intent = PlayerInfoActivity.getIntent(context, playerId, "evaluate");
                            } else {
                                intent = PlayerEvaluateActivity.getIntent(context, "source_option", playerId, starId);
                            }
                        } else {
                            intent = resolveStoredScheme(context, title, isLocalMsg);
                        }
                    } else {
                        intent = resolveStoredScheme(context, title, isLocalMsg);
                    }
                } else if (action.equals("customtag")) {
                    intent = new Intent(context, OtherInfoActivity.class);
                    intent.putExtra("playerId", value);
                } else if (action.equals("coach")) {
                    intent = new Intent(context, CoachInfoActivity.class);
                    intent.putExtra("coachId", value);
                } else if (action.equals("article") || action.equals("circlecomment")) {
                    // Threads take "tid/replyId" from value when subValue is empty. position is
                    // fixed at -1, relocate_reply_id is set only for a non-empty reply id, and
                    // push_type is true only for circlecomment.
                    intent = new Intent(context, ThreadInfoActivity.class);
                    if (TextUtils.isEmpty(subValue)) {
                        String[] params = StringUtils.splitPathSegments(value);
                        value = params[0];
                        subValue = params[1];
                    }
                    intent.putExtra("tid", value);
                    intent.putExtra("position", -1);
                    intent.putExtra("scheme_msg_read", true);
                    if (!TextUtils.isEmpty(subValue)) {
                        intent.putExtra("relocate_reply_id", subValue);
                    }
                    intent.putExtra("push_type", action.equals("circlecomment"));
                } else if (action.equals("url") || action.equals("assistantmessage")) {
                    // type records which of the two actions opened the page. The value keeps any
                    // .html suffix because these actions are excluded from the trim above.
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("navigation_start_time", System.currentTimeMillis());
                    intent.putExtra("scheme_msg_read", true);
                    intent.putExtra("type", action);
                    intent.putExtra("url", value);
                } else if (action.equals("youku")) {
                    intent = VideoWebViewActivity.getIntent(context, value);
                } else if (action.equals("letv")) {
                    // Playback is handed to AppUtils, and null is returned, so nothing else is
                    // started or tagged.
                    AppUtils.openLetvVideo(context, value);
                    return null;
                } else if (action.equals("inappvideo")) {
                    Intent videoIntent = new Intent(context, VideoActivity.class);
                    if (value.startsWith("url=")) {
                        value = value.replace("url=", "");
                    }
                    String[] params = value.split("title=");
                    if (params.length == 2) {
                        try {
                            value = URLDecoder.decode(params[0], "UTF-8");
                            if (value.endsWith("&")) {
                                value = value.substring(0, value.length() - 1);
                            }
                            videoIntent.putExtra("url", value);
                            videoIntent.putExtra("title", params[1]);
                            intent = videoIntent;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (action.equals("living_chatroom")) {
                    if (!TextUtils.isEmpty(value)) {
                        intent = ChatStudioActivity.getIntent(context, value);
                    }
                } else if (action.equals("usertools")) {
                    if (!TextUtils.isEmpty(value)) {
                        // tacticsmanager is the only user tool routed. Other values leave intent
                        // null.
                        if (value.equals("tacticsmanager")) {
                            intent = new Intent(context, BattleArrayMasterEditActivity.class);
                        }
                    }
                } else if (action.equals("feed")) {
                    // The feed action's first part picks the screen. "accounts" opens the list.
                    // Any value containing "account_tab" opens the more-feeds screen, and
                    // "account_tab=2" passes "2" as jump_position. "my_follow_account" opens
                    // followed accounts. "column" needs a sub id. Anything else is treated as a
                    // feed id.
                    if (TextUtils.isEmpty(subValue)) {
                        String[] params = StringUtils.splitPathSegments(value);
                        value = params[0];
                        subValue = params[1];
                    }
                    if (value.equals("accounts")) {
                        intent = new Intent(context, SubscriptionListActivity.class);
                    } else if (value.contains("account_tab")) {
                        intent = new Intent(context, FeedNewsMoreActivity.class);
                        if (value.contains("=")) {
                            intent.putExtra("jump_position", value.split("=")[1]);
                        }
                    } else if (value.equals("my_follow_account")) {
                        intent = new Intent(context, FeedNewsMyFollowActivity.class);
                    } else if (value.equals("column")) {
                        if (!TextUtils.isEmpty(subValue)) {
                            intent = SubscriptionInfoActivity.getIntent(context, subValue);
                        }
                    } else {
                        intent = SubscriptionDetailActivity.getIntent(context,
                                new FeedExtraModel.Builder().feedId(value).navigationStartTime(System.currentTimeMillis()).build());
                    }
                } else if (action.equals("news_tabs")) {
                    intent = ChannelNewsActivity.getIntent(context, value);
                } else if (action.equals("report")) {
                    intent = ReportActivity.getIntent(context, value);
                } else if (action.equals("ask")) {
                    intent = QuestionActivity.getIntent(context, value);
                } else if (action.equals("answer")) {
                    intent = SolutionDetailActivity.getIntent(context, value);
                } else if (action.equals("answer_comment")) {
                    if (TextUtils.isEmpty(subValue)) {
                        String[] params = StringUtils.splitPathSegments(value);
                        value = params[0];
                        subValue = params[1];
                    }
                    // answer_comment splits "answerId/commentId" from value when subValue is empty
                    // and passes both on.
                    intent = SolutionDetailActivity.getIntent(context, value, subValue);
                } else if (action.equals("search")) {
                    intent = SearchActivity.getIntent(context);
                } else if ("system_url".equals(action)) {
                    // Builds an implicit view intent, so the system picks the app that handles the
                    // address.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                } else if ("staff".equals(action)) {
                    intent = StaffInfoActivity.getIntent(context, value);
                } else if ("video_detail".equals(action)) {
                    intent = NewsVideoActivity.getIntent(context, "articles", value);
                } else if ("feed_video_detail".equals(action)) {
                    intent = NewsVideoActivity.getIntent(context, "feed", value);
                } else if ("systemmessage".equals(action)) {
                    intent = MyMessageActivity.getIntent(context);
                } else if ("actionDonate".equals(action)) {
                    intent = RewardActivity.getIntent(context, value);
                } else if ("apk".equals(action)) {
                    // The download model uses the value as both its URL and its description, and
                    // takes its title from a string resource.
                    DownloadModel model = new DownloadModel();
                    model.setTitle(context.getString(R.string.if_download_apk));
                    model.setDesc(value);
                    model.setUrl(value);
                    model.setIs_ad(true);
                    model.setPageId("1.3.1");
                    intent = new Intent(context, DownloadActivity.class);
                    intent.putExtra("download_model", model);
                    intent.putExtra("download_type", "apk");
                } else if ("experts".equals(action)) {
                    // experts splits "kind/id". "expert" opens the expert detail screen, and
                    // "match" opens the tournament screen with the id as a long. Other kinds leave
                    // intent null, so the fallback runs.
                    if (TextUtils.isEmpty(subValue)) {
                        String[] params = StringUtils.splitPathSegments(value);
                        value = params[0];
                        subValue = params[1];
                    }
                    if ("expert".equals(value)) {
                        intent = ExpertLotteryDetailActivity.getIntent(context, subValue, null);
                    } else if ("match".equals(value)) {
                        intent = TournamentDetailActivity.getIntent(context, Lang.toLong(subValue), "method");
                    }
                } else if ("lottery".equals(action)) {
                    if (TextUtils.isEmpty(subValue)) {
                        String[] params = StringUtils.splitPathSegments(value);
                        value = params[0];
                        subValue = params[1];
                    }
                    // plan/list opens the lottery list. For plan/<number>, the number is
                    // normalised through parseInt, so "007" becomes "7". A non-numeric id only
                    // logs and leaves intent null, so the fallback runs. hadBuy opens the list
                    // with a different argument. Any other kind goes to the stored scheme.
                    if ("plan".equals(value)) {
                        if ("list".equals(subValue)) {
                            intent = ExpertLotteryActivity.getIntent(context, 1);
                        } else {
                            try {
                                intent = LotteryCaseDetailActivity.getIntent(context, "" + Integer.parseInt(subValue));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("hadBuy".equals(value)) {
                        intent = ExpertLotteryActivity.getIntent(context, 3);
                    } else {
                        intent = resolveStoredScheme(context, title, isLocalMsg);
                    }
                } else if (withCommonDefault) {
                    intent = resolveStoredScheme(context, title, isLocalMsg);
                }
            }
        } while (false);

        // Catches every break and every branch that left intent null, so with the fallback enabled
        // the caller gets the stored-scheme target when one exists.
        if (intent == null && withCommonDefault) {
            intent = resolveStoredScheme(context, title, isLocalMsg);
        }

        // Applied to every intent returned from here, including one from the stored-scheme pass,
        // which already carries the same two extras.
        if (intent != null) {
            intent.putExtra("IS_LOCAL_MESSAGE", isLocalMsg);
            intent.putExtra("msg_title", title);
        }

        // Starting an activity from a non-Activity context, such as a service or the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (intent != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Reads the default scheme from AppPreferenceStore and ignores it unless it carries the app
     * prefix. The action is rebuilt with an empty url and withCommonDefault false, so that pass
     * skips the generic stored-scheme fallbacks. It returns null when no scheme is stored or the
     * prefix does not match.
     */
    private static Intent resolveStoredScheme(Context context, String title, boolean isLocalMessage) {
        Intent intent = null;
        String scheme = AppPreferenceStore.getDefaultScheme(context);
        if (!TextUtils.isEmpty(scheme)) {
            scheme = scheme.trim();
            if (scheme.toLowerCase().startsWith("shanglan://")) {
                String param = scheme.substring("shanglan://".length()).trim();
                String[] params = StringUtils.splitPathSegments(param);
                intent = buildIntentForAction(context, "", params[0], params[1], null, title, isLocalMessage, false);
            }
        }
        return intent;
    }

    public static Intent getIntentForUrl(Context context, String url) {
        Logger2.log("dealScheme", url);
        if (context == null || TextUtils.isEmpty(url)) return null;
        Intent intent = null;
        if (url.startsWith("shanglan://v1/other/url/")) {
            intent = getWebIntent(context, url.substring("shanglan://v1/other/url/".length()));
        } else if (url.startsWith("shanglan://v1/other/browser/")) {
            intent = getBrowserIntent(url.substring("shanglan://v1/other/browser/".length()));
        } else if (url.startsWith("shanglan://v1/other/cordova/")) {
            intent = getCordovaIntent(context, url.substring("shanglan://v1/other/cordova/".length()));
        } else if (url.startsWith("shanglan://v1/")) {
            // Versioned URLs go to the activity router first, and only fall back to the stored
            // scheme when it finds no route. Intents from this branch do not get the local-message
            // extras from this class.
            intent = Routers.resolve(context, url);
            if (intent == null) {
                intent = resolveStoredScheme(context, null, false);
            }
        } else if (url.startsWith("shanglan://")) {
            intent = resolveSchemeAction(context, url, null, false);
        }
        return intent;
    }

    /**
     * Sets the same extras as the url action in buildIntentForAction, with type fixed to "url". An
     * empty url gives null.
     */
    public static Intent getWebIntent(Context context, String url) {
        Intent intent = null;
        if (TextUtils.isEmpty(url)) {

        } else {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("navigation_start_time", System.currentTimeMillis());
            intent.putExtra("scheme_msg_read", true);
            intent.putExtra("type", "url");
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * The Cordova screen receives only the url. An empty url gives null.
     */
    public static Intent getCordovaIntent(Context context, String url) {
        Intent intent = null;
        if (TextUtils.isEmpty(url)) {

        } else {
            intent = new Intent(context, CordovaActivity.class);
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * An implicit view intent with no target component, so the system chooses the handling app. No
     * context is involved, so no new-task flag is added here.
     */
    private static Intent getBrowserIntent(String url) {
        Intent intent = null;
        if (TextUtils.isEmpty(url)) {

        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }
        return intent;
    }

    /**
     * Does nothing for a null intent. msg_refer is added only when refer is non-empty, and the
     * given context starts the activity, so a non-Activity context needs an intent that already
     * has the new-task flag.
     */
    public static void startActivityWithRefer(Context context, Intent intent, String refer) {
        if (intent == null) return;
        if (!TextUtils.isEmpty(refer)) {
            intent.putExtra("msg_refer", refer);
        }
        context.startActivity(intent);
    }

    /**
     * Gives callers holding the interface full access to the dispatcher, including control over
     * the stored-scheme fallback.
     */
    @Override
    public Intent dealSchemeDelegate(Context context, String url, String action, String value, String subParam, String title, boolean isLocalMsg, boolean withCommonDefault) {
        return buildIntentForAction(context, url, action, value, subParam, title, isLocalMsg, withCommonDefault);
    }
}
