/*
 * Drives the free live-source entry on the match detail screen: create stores the screen's views
 * and models and calls refreshVisibility once. refreshVisibility shows either the older source
 * entry or the free-source section, based on the detail's flags and whether the match is playing
 * or a fixture. It gives both views one click listener that opens FreeVideoSourceInputDialog.
 * Submitting the dialog calls submit, which posts match_id and url to the live_source endpoint;
 * success clears the locally cached URL, and failure saves it so the next dialog opens prefilled.
 * While the free-source section is shown, an app bar listener hides it whenever the bar is fully
 * collapsed.
 */
package com.ralvador.match.util;

import android.app.Dialog;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.prompt.PromptManager;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.view.FreeVideoSourceInputDialog;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.MatchDetailModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.alvoro.core.Lang;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费视频源工具类,隔离赛程详情页逻辑
 */

public class FreeVideoSourceWrapper {

    private String matchId;
    private MatchDetailModel matchDetail;
    private MatchModel matchModel;
    private TournamentDetailActivity activity;
    private FreeVideoSourceInputDialog inputDialog;
    private ViewGroup container;
    /**
     * Package-private and reassigned in refreshVisibility; the app bar listener reads it later, so
     * it must hold the current section view.
     */
    View freeSourceSection;
    private AppBarLayout appBarLayout;
    private FreeVideoSourceInputDialog.OnSubmitClickCallback submitCallback = new FreeVideoSourceInputDialog.OnSubmitClickCallback() {
        @Override
        public void onSubmitClicked(String url) {
            submit(url);
        }
    };

    public static FreeVideoSourceWrapper create(TournamentDetailActivity activity,
                                                ViewGroup container,
                                                String matchId,
                                                MatchDetailModel matchDetail,
                                                MatchModel matchModel, AppBarLayout appBarLayout) {
        FreeVideoSourceWrapper wrapper = new FreeVideoSourceWrapper();
        wrapper.activity = activity;
        wrapper.container = container;
        wrapper.matchDetail = matchDetail;
        wrapper.matchModel = matchModel;
        wrapper.matchId = matchId;
        wrapper.appBarLayout = appBarLayout;
        // Visibility and click listeners are set only here, from the models as they were passed
        // in.
        wrapper.refreshVisibility();
        return wrapper;
    }

    private FreeVideoSourceWrapper() {
    }

    private void refreshVisibility() {
        // With either model missing the method returns before touching any view, so both entries
        // keep their layout visibility and get no click listener.
        if (matchDetail == null || matchModel == null) {
            return;
        }
        View oldSourceSection = container.findViewById(R.id.tv_video_source);
        freeSourceSection = container.findViewById(R.id.section_free_source);
        // Free sources are disabled for this match, so both entries are hidden and no click
        // listener is attached.
        if (!matchDetail.isFreeSourceEnable()) {
            if (oldSourceSection != null) {
                oldSourceSection.setVisibility(View.GONE);
            }
            if (freeSourceSection != null) {
                freeSourceSection.setVisibility(View.GONE);
            }
            return;
        }
        //非直播和未赛不显示
        if (matchModel.isPlaying() || matchModel.isFixture()) {
            //没有直播源时显示旧入口,否则显示免费直播源入口
            if (Lang.isEmpty(matchDetail.matchLiving) && !matchDetail.hasZhiboSource()) {
                if (oldSourceSection != null) {
                    oldSourceSection.setVisibility(View.VISIBLE);
                }
                if (freeSourceSection != null) {
                    freeSourceSection.setVisibility(View.GONE);
                }
            } else {

                if (oldSourceSection != null) {
                    oldSourceSection.setVisibility(View.GONE);
                }
                if (freeSourceSection != null) {
                    freeSourceSection.setVisibility(View.VISIBLE);
                }
                // The collapse listener is attached only in this branch, because only here is the
                // free-source section shown; setupAppBarListener adds a new listener on every
                // call.
                setupAppBarListener(appBarLayout);
            }
        } else {
            if (oldSourceSection != null) {
                oldSourceSection.setVisibility(View.GONE);
            }
            if (freeSourceSection != null) {
                freeSourceSection.setVisibility(View.GONE);
            }
            return;
        }
        // One listener serves both entries; the clicked view's id picks the tracking label, with
        // section_free_source giving share_live_source_entrance_2 and the older entry giving
        // share_live_source_entrance_1.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL saved by a failed submit for this match is passed to the dialog, so the
                // user does not have to retype it.
                String cache = AppSharePreferences.getFreeSource(matchId);
                // The field keeps only the latest dialog, which is the one the success handler
                // dismisses.
                inputDialog = new FreeVideoSourceInputDialog(activity, cache, matchId, submitCallback);
                inputDialog.show();
                if (v.getId() == R.id.section_free_source) {
                    SensorsTracker.trackBasic(StatEvent.fromPage(activity.getMyself()).markClick(), "community_click", "match_detail_page", "share_live_source_entrance_2", null);
                } else {
                    SensorsTracker.trackBasic(StatEvent.fromPage(activity.getMyself()).markClick(), "community_click", "match_detail_page", "share_live_source_entrance_1", null);
                }
            }
        };
        if (oldSourceSection != null) {
            oldSourceSection.setOnClickListener(onclick);
        }
        if (freeSourceSection != null) {
            freeSourceSection.setOnClickListener(onclick);
        }
    }

    public void setupAppBarListener(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (freeSourceSection == null)
                    return;
                // Only a fully collapsed bar hides the section; EXPANDED and the mid-scroll IDLE
                // state both show it again.
                if (state == State.COLLAPSED) {
                    freeSourceSection.setVisibility(View.GONE);
                } else {
                    freeSourceSection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Converts raw offsets into three states and calls onStateChanged only when the state changes.
     * Example with a total scroll range of 300: offsets 0, -120, -150, -300 give EXPANDED, IDLE,
     * no call, COLLAPSED. Because the start state is IDLE, a first mid-scroll offset produces no
     * callback.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // Offset 0 is tested first, so a bar whose total scroll range is 0 reports EXPANDED,
            // never COLLAPSED.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private void submit(final String sourceUrl) {

        // Shown before the request and dismissed in both the success listener and the error
        // listener.
        final Dialog dialog = PromptManager.showProgressDialog(activity, "", false);

        final String url = AppGlobals.ApiUrls.bkbApiHost + "/data/match/live_source";
        final String tag = activity.getRequestTag();

        final Map<String, String> par = activity.getHeader();

        Map<String, String> params = new HashMap<>();
        params.put("match_id", matchId);
        params.put("url", sourceUrl);

        GsonRequest request = new GsonRequest<String>(1, url, String.class, par, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        PromptManager.dismissDialog(dialog);
                        // The input dialog closes only on success, so after a failure it stays
                        // open for another try.
                        PromptManager.dismissDialog(inputDialog);
                        // The server accepted the URL, so the cached copy is dropped and the next
                        // dialog opens without it.
                        AppSharePreferences.removeFreeSource(matchId);
                        ToastManager.showShort(Lang.getString(R.string.free_video_ok));

                    }
                }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                PromptManager.dismissDialog(dialog);
                //缓存用户提交的直播源
                AppSharePreferences.setFreeSource(matchId, sourceUrl);
                // Prefers the message from the parsed error body; when there is none, or it is
                // empty, the comment_fail string is shown instead.
                ErrorEntity entity = AppUtils.parseErrorEntity(error);
                String reason = entity != null
                        && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage()
                        : Lang.getString(R.string.comment_fail);
                PromptUtils.showPrompt(AppCore.getApplication(), reason);
            }
        });

        HttpTools.getInstance().add(request, tag);
    }
}
