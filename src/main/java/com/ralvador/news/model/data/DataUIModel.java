/*
 * Collects the parsed result handed to the UI layer. It holds an int type, five typed lists
 * (RoundsUIModel, StatisticUIModel, RankingTypeModel, FifaUIModel and EuroScoreUIModel elements)
 * and a description string. Nothing in the class ties the type value to a particular list, so any
 * mix of lists may be set or null at once. Parcelling writes type, then the five lists, then
 * description, and the constructor reads them back in that order, each list through its element
 * type's CREATOR.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  comment : UI层模型
 */

public class DataUIModel implements Parcelable {

    /**
     *  功能模块的具体细分
     */
    public static interface Type {
        /**
         * 默认
         */
        int TYPE_NOTHING = 0;
        /**
         * 排行榜
         */
        int TYPE_RANKING = 1;
        /**
         * 球员数据
         */
        int TYPE_STATISTIC_PLAYER = 2;

        /**
         * 球队数据
         */
        int TYPE_STATISTIC_TEAM = 7;
        /**
         * 赛程
         */
        int TYPE_SCHEDULE = 3;
        /***
         * 排名榜上的各个分类搜索
         */
        int TYPE_RANKING_TYPE = 4;

        /**
         * The Type constants are distinct ints from 0 to 7 but are not declared in value order:
         * TYPE_STATISTIC_TEAM is 7 and is declared before TYPE_SCHEDULE at 3. A switch or lookup
         * must therefore use the constants, not their position in the list.
         */
        int TYPE_FIFA_TEAM = 5;

        int TYPE_EURO_SCORE = 6;
    }
    /**
     * 解析具体类型
     */
    public int type;
    /***
     * 排行榜Model
     */
    public List<RoundsUIModel> rankingModel;
    /**
     * 球员数据Model
     */
    public List<StatisticUIModel> personModel;
    /**
     * 排行榜搜索
     */
    public List<RankingTypeModel> rankingTypeModel;
    /***
     * 各种状态描述
     */
    public String description;

    /**
     * 分组类型Model
     */
    public List<FifaUIModel> fifaModel;

    /**
     * 欧锦赛分组（本版类型）
     */
    public List<EuroScoreUIModel> euroScoreModel;

    public List<EuroScoreUIModel> getEuroScoreModel() {
        return euroScoreModel;
    }

    public void setEuroScoreModel(List<EuroScoreUIModel> euroScoreModel) {
        this.euroScoreModel = euroScoreModel;
    }

    public List<FifaUIModel> getFifaModel() {
        return fifaModel;
    }

    public void setFifaModel(List<FifaUIModel> fifaModel) {
        this.fifaModel = fifaModel;
    }

    public DataUIModel() {
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; no check against the Type constants is made.
     */
    public void setType(int type) {
        this.type = type;
    }

    public List<RoundsUIModel> getRankingModel() {
        return rankingModel;
    }

    public List<StatisticUIModel> getPersonModel() {
        return personModel;
    }

    public void setRankingModel(List<RoundsUIModel> rankingModel) {
        this.rankingModel = rankingModel;
    }

    public void setPersonModel(List<StatisticUIModel> personModel) {
        this.personModel = personModel;
    }
    public List<RankingTypeModel> getRankingTypeModel() {
        return rankingTypeModel;
    }

    public void setRankingTypeModel(List<RankingTypeModel> rankingTypeModel) {
        this.rankingTypeModel = rankingTypeModel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is type, rankingModel, personModel, rankingTypeModel, fifaModel,
     * euroScoreModel, description. This differs from declaration order, where description comes
     * before the two group lists, so keep this sequence and the constructor's in step with each
     * other rather than with the declarations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeTypedList(this.rankingModel);
        dest.writeTypedList(this.personModel);
        dest.writeTypedList(this.rankingTypeModel);
        dest.writeTypedList(this.fifaModel);
        dest.writeTypedList(this.euroScoreModel);
        dest.writeString(this.description);
    }

    /**
     * Each list is rebuilt with its own element CREATOR. A list written as null reads back as
     * null, so consumers still need null checks after a round trip.
     */
    protected DataUIModel(Parcel in) {
        this.type = in.readInt();
        this.rankingModel = in.createTypedArrayList(RoundsUIModel.CREATOR);
        this.personModel = in.createTypedArrayList(StatisticUIModel.CREATOR);
        this.rankingTypeModel = in.createTypedArrayList(RankingTypeModel.CREATOR);
        this.fifaModel = in.createTypedArrayList(FifaUIModel.CREATOR);
        this.euroScoreModel = in.createTypedArrayList(EuroScoreUIModel.CREATOR);
        this.description = in.readString();
    }

    public static final Creator<DataUIModel> CREATOR = new Creator<DataUIModel>() {
        @Override
        public DataUIModel createFromParcel(Parcel source) {
            return new DataUIModel(source);
        }

        @Override
        public DataUIModel[] newArray(int size) {
            return new DataUIModel[size];
        }
    };
}
