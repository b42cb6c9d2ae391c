/*
 * Holds the tab lists of a menu response: news, generic, lottery, ranking, video, match, data and
 * live tabs, plus a ranking-tab wrapper, a default index string and the big_image_slide int.
 * Getters and setters expose the private fields. Parcelling writes the fields in declaration
 * order, with default_index and big_image_slide between the data wrapper and the video list. The
 * Parcel constructor reads them back in that same order, using each element type's CREATOR.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.lottery.LotteryTabModel;

import java.util.List;

public class MenusGsonModel implements Parcelable {

    /**
     * news, list, match_tab and live_tabs all hold TabsGsonModel. ranking, ranking_new and
     * data_tabs hold RankingGsonModel.
     */
    public List<TabsGsonModel> news;
    public List<TabsGsonModel> list;
    public List<LotteryTabModel> lottery_match_tab;
    public List<RankingGsonModel> ranking;
    private List<RankingGsonModel> ranking_new;
    public RankingTabGsonModel data;
    /**
     * Kept as a String here, unlike the int default_index in GroupTabsEntity, and parcelled with
     * writeString.
     */
    private String default_index;
    private int big_image_slide;

    public List<VideoGsonModel> video;
    private List<TabsGsonModel> match_tab;
    private List<RankingGsonModel> data_tabs;
    private List<TabsGsonModel> live_tabs;

    public MenusGsonModel() {
    }

    public List<RankingGsonModel> getRanking_new() {
        return ranking_new;
    }

    public void setRanking_new(List<RankingGsonModel> ranking_new) {
        this.ranking_new = ranking_new;
    }

    public List<TabsGsonModel> getNews() {
        return news;
    }

    public void setNews(List<TabsGsonModel> news) {
        this.news = news;
    }

    public List<RankingGsonModel> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingGsonModel> ranking) {
        this.ranking = ranking;
    }

    public List<VideoGsonModel> getVideo() {
        return video;
    }

    public void setVideo(List<VideoGsonModel> video) {
        this.video = video;
    }

    public List<TabsGsonModel> getMatch_tab() {
        return match_tab;
    }

    public void setMatch_tab(List<TabsGsonModel> match_tab) {
        this.match_tab = match_tab;
    }

    public List<LotteryTabModel> getLottery_match_tab() {
        return lottery_match_tab;
    }

    public void setLottery_match_tab(List<LotteryTabModel> lottery_match_tab) {
        this.lottery_match_tab = lottery_match_tab;
    }

    public List<RankingGsonModel> getData_tabs() {
        return data_tabs;
    }

    public void setData_tabs(List<RankingGsonModel> data_tabs) {
        this.data_tabs = data_tabs;
    }

    public List<TabsGsonModel> getLive_tabs() {
        return live_tabs;
    }

    public void setLive_tabs(List<TabsGsonModel> live_tabs) {
        this.live_tabs = live_tabs;
    }

    public List<TabsGsonModel> getList() {
        return list;
    }

    public void setList(List<TabsGsonModel> list) {
        this.list = list;
    }

    public RankingTabGsonModel getData() {
        return data;
    }

    public void setData(RankingTabGsonModel data) {
        this.data = data;
    }

    public String getDefault_index() {
        return default_index;
    }

    public void setDefault_index(String default_index) {
        this.default_index = default_index;
    }

    public int getBig_image_slide() {
        return big_image_slide;
    }

    public void setBig_image_slide(int big_image_slide) {
        this.big_image_slide = big_image_slide;
    }

    /**
     * Wrapper whose only content is a list of RankingTabModel entries. It parcels just that list,
     * so a null list comes back as null.
     */
    public static class RankingTabGsonModel implements Parcelable {
        public List<RankingTabModel> list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.list);
        }

        public RankingTabGsonModel() {
        }

        protected RankingTabGsonModel(Parcel in) {
            this.list = in.createTypedArrayList(RankingTabModel.CREATOR);
        }

        public static final Creator<RankingTabGsonModel> CREATOR = new Creator<RankingTabGsonModel>() {
            @Override
            public RankingTabGsonModel createFromParcel(Parcel source) {
                return new RankingTabGsonModel(source);
            }

            @Override
            public RankingTabGsonModel[] newArray(int size) {
                return new RankingTabGsonModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any list may be null: writeTypedList then writes a -1 length and createTypedArrayList
        // returns null, so null survives the round trip.
        dest.writeTypedList(this.news);
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.lottery_match_tab);
        dest.writeTypedList(this.ranking);
        dest.writeTypedList(this.ranking_new);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.default_index);
        dest.writeInt(this.big_image_slide);
        dest.writeTypedList(this.video);
        dest.writeTypedList(this.match_tab);
        dest.writeTypedList(this.data_tabs);
        dest.writeTypedList(this.live_tabs);
    }

    /**
     * Reads in write order. The CREATOR passed for each list must match that list's element type,
     * or everything from that point on is misread.
     */
    protected MenusGsonModel(Parcel in) {
        this.news = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.list = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.lottery_match_tab = in.createTypedArrayList(LotteryTabModel.CREATOR);
        this.ranking = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.ranking_new = in.createTypedArrayList(RankingGsonModel.CREATOR);
        // data was written with writeParcelable, so it is read with readParcelable and the
        // wrapper's class loader rather than with a CREATOR.
        this.data = in.readParcelable(RankingTabGsonModel.class.getClassLoader());
        this.default_index = in.readString();
        this.big_image_slide = in.readInt();
        this.video = in.createTypedArrayList(VideoGsonModel.CREATOR);
        this.match_tab = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.data_tabs = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.live_tabs = in.createTypedArrayList(TabsGsonModel.CREATOR);
    }

    /**
     * Creator Android uses to rebuild a MenusGsonModel from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<MenusGsonModel> CREATOR = new Creator<MenusGsonModel>() {
        @Override
        public MenusGsonModel createFromParcel(Parcel source) {
            return new MenusGsonModel(source);
        }

        @Override
        public MenusGsonModel[] newArray(int size) {
            return new MenusGsonModel[size];
        }
    };
}
