/*
 * Gathers the sections of a match detail (sample, scores, odds, formation, analysis, guess,
 * lottery, live entries, video and tabs) plus the check-in status into one Parcelable.
 * writeToParcel and the Parcel constructor walk the same eighteen fields in the same order, and
 * that shared order is all that keeps them in step. signHide and signClickable interpret
 * sign_status, isFreeSourceEnable interprets commitLiveSource, and hasZhiboSource checks the
 * sample. getTabs builds and caches a default tab set the first time it is called while tabs is
 * null.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.util.AppGlobals;
import com.alvoro.core.Lang;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailModel implements Parcelable {
    public MatchModel matchSample;
    public MatchSKModel matchSK;
    public MatchOddsModel matchOdds;
    public MatchFormationModel matchFormation;
    public MatchAnalysisModel matchAnalysis;
    /**
     * Same type as matchAnalysis and parcelled right after it, so swapping their order in one
     * parcel method would silently exchange the two.
     */
    private MatchAnalysisModel matchGuess;
    public MatchLotteryModel matchLottery;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList, so a null list comes back
     * null and an empty list comes back empty.
     */
    public List<MatchLiveModel> matchLiving;

    public MatchModel getVideo() {
        return video;
    }

    public void setVideo(MatchModel video) {
        this.video = video;
    }

    public MatchModel sample;
    private MatchModel video;
    public List<MatchLiveModel> living;
    public boolean is_open;
    private String match_plan_num;
    public String is_signed;
    public String sign_status;

    /**
     * True when Lang.orDefault(sign_status, "0") yields "0".
     */
    public boolean signHide(){
        return TextUtils.equals("0", Lang.orDefault(sign_status, "0"));
    }

    /**
     * True only when Lang.orDefault(sign_status, "0") yields "1". A value such as "2" makes both signHide
     * and signClickable false.
     */
    public boolean signClickable(){
        return TextUtils.equals("1", Lang.orDefault(sign_status,"0"));
    }

    /**
     * Only 1 enables isFreeSourceEnable; the default 0 and every other value disable it.
     */
    public int commitLiveSource = 0;

    public boolean isFreeSourceEnable(){
        return commitLiveSource == 1;
    }
    /**
     * Starts empty, but after unparcelling it holds whatever string was written, including null.
     */
    public String TVList = "";

    /**
     * Leaves tabs null, so the first getTabs call builds the defaults.
     */
    public MatchDetailModel() {
    }

    protected MatchDetailModel(Parcel in) {
        matchSample = in.readParcelable(MatchModel.class.getClassLoader());
        matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
        matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        matchFormation = in.readParcelable(MatchFormationModel.class.getClassLoader());
        matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        matchGuess = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        matchLottery = (MatchLotteryModel) in.readParcelable(MatchLotteryModel.class.getClassLoader());
        matchLiving = in.createTypedArrayList(MatchLiveModel.CREATOR);
        sample = in.readParcelable(MatchModel.class.getClassLoader());
        video = in.readParcelable(MatchModel.class.getClassLoader());
        living = in.createTypedArrayList(MatchLiveModel.CREATOR);
        // Mirrors the 1/0 byte written for is_open; any non-zero byte reads as true.
        is_open = in.readByte() != 0;
        match_plan_num = in.readString();
        is_signed = in.readString();
        sign_status = in.readString();
        commitLiveSource = in.readInt();
        TVList = in.readString();
        // Read last, mirroring the last write. A null tabs survives the trip, and getTabs then
        // builds defaults.
        tabs = in.readParcelable(MatchTabsModel.class.getClassLoader());
    }

    public static final Creator<MatchDetailModel> CREATOR = new Creator<MatchDetailModel>() {
        @Override
        public MatchDetailModel createFromParcel(Parcel in) {
            return new MatchDetailModel(in);
        }

        @Override
        public MatchDetailModel[] newArray(int size) {
            return new MatchDetailModel[size];
        }
    };

    public MatchModel getMatchSample() {
        return matchSample;
    }

    public void setMatchSample(MatchModel matchSample) {
        this.matchSample = matchSample;
    }

    public MatchSKModel getMatchSK() {
        return matchSK;
    }

    public void setMatchSK(MatchSKModel matchSK) {
        this.matchSK = matchSK;
    }

    public MatchFormationModel getMatchFormation() {
        return matchFormation;
    }

    public void setMatchFormation(MatchFormationModel matchFormation) {
        this.matchFormation = matchFormation;
    }

    public MatchAnalysisModel getMatchAnalysis() {
        return matchAnalysis;
    }

    public void setMatchAnalysis(MatchAnalysisModel matchAnalysis) {
        this.matchAnalysis = matchAnalysis;
    }

    public MatchAnalysisModel getMatchGuess() {
        return matchGuess;
    }

    public void setMatchGuess(MatchAnalysisModel matchGuess) {
        this.matchGuess = matchGuess;
    }

    public List<MatchLiveModel> getMatchLiving() {
        return matchLiving;
    }

    public void setMatchLiving(List<MatchLiveModel> matchLiving) {
        this.matchLiving = matchLiving;
    }

    public MatchOddsModel getMatchOdds() {
        return matchOdds;
    }

    public void setMatchOdds(MatchOddsModel matchOdds) {
        this.matchOdds = matchOdds;
    }

    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    /**
     * True when a sample exists and its noZhiboSource string is neither null nor empty. The result
     * depends only on that field, not on video or the live lists.
     */
    public boolean hasZhiboSource(){
        return matchSample != null && !TextUtils.isEmpty(matchSample.noZhiboSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.matchSample, flags);
        dest.writeParcelable(this.matchSK, flags);
        dest.writeParcelable(this.matchOdds, flags);
        dest.writeParcelable(this.matchFormation, flags);
        dest.writeParcelable(this.matchAnalysis, flags);
        dest.writeParcelable(this.matchGuess, flags);
        dest.writeParcelable(this.matchLottery, flags);
        dest.writeTypedList(this.matchLiving);
        dest.writeParcelable(this.sample, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeTypedList(this.living);
        dest.writeByte(this.is_open ? (byte) 1 : (byte) 0);
        dest.writeString(this.match_plan_num);
        dest.writeString(this.is_signed);
        dest.writeString(this.sign_status);
        dest.writeInt(this.commitLiveSource);
        dest.writeString(this.TVList);
        dest.writeParcelable(this.tabs,flags);
    }

    private MatchTabsModel tabs;

    public MatchTabsModel getTabs() {
        // With tabs null, builds a set whose default tab is "chat". The live_chat and chat tabs
        // are always added, and the h5 match-info tab is added only when matchSample exists, since
        // its URL needs matchSample.relate_id. The result is cached in tabs, so later calls return
        // the same object even if matchSample is set afterwards.
        if(tabs==null){
            tabs = new MatchTabsModel();
            tabs.setTabs_default("chat");
            List<TabsModel> list = new ArrayList<>();
            TabsModel liveChatTab = new TabsModel();
            liveChatTab.setType("live_chat");
            liveChatTab.setTitle("直播君");
            liveChatTab.setTab("live_chat");
            list.add(liveChatTab);
            TabsModel chatTab = new TabsModel();
            chatTab.setType("chat");
            chatTab.setTitle("聊天室");
            chatTab.setTab("chat");
            list.add(chatTab);
            if(matchSample!=null){
                TabsModel matchInfoTab = new TabsModel();
                matchInfoTab.setType("h5");
                matchInfoTab.setTitle("赛况");
                matchInfoTab.setTab("matchinfo");
                // URL is topicHost, then a fixed overview page path, then relate_id as the id
                // query value, appended as is.
                matchInfoTab.setUrl(AppGlobals.ApiUrls.topicHost+"webapp/overview/overview.html?id="+matchSample.relate_id);
                list.add(matchInfoTab);
            }
            tabs.setList(list);
        }
        return tabs;
    }

    /**
     * Passing null makes the next getTabs call rebuild the defaults.
     */
    public void setTabs(MatchTabsModel tabs) {
        this.tabs = tabs;
    }
}
