/*
 * Pairs a template kind string with its content string and parcels the two in that order. The
 * nested TemplateEnum collects the known template key strings as constants.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TemplateEnum's fields are implicitly public static final compile-time strings. Some values
 * differ from their constant names, for example TEAM_POINT_STATISTIC_RANKING is "team_ranking" and
 * TEAM_PERSON_RANKING is "person_ranking". Code that matches incoming text must therefore compare
 * against the values, not the names.
 */
public class DataTemplateModel implements Parcelable{
    /**
     * 排行榜规则
     */
    public static interface TemplateEnum {
        /**
         * 日程
         */
        String SCHEDULE = "schedule";
        /**
         * 积分排行榜
         */
        String TEAM_POINT_RANKING = "team_point_ranking";
        /**
         * 球员
         */
        String TEAM_PERSON_RANKING = "person_ranking";
        /**
         * 历史排行榜
         */
        String HISTORY_PERSON_RANK = "history_person_rank";
        /**
         * 球队数据排行
         */
        String TEAM_POINT_STATISTIC_RANKING = "team_ranking";
        /**
         * 类型数据排行
         */
        String RANKING_TYPE = "ranking_types";

        /**
         * 世界杯赛程，属于分组数据
         */
        String FIFA_TEAM="fifa_team";

        /**
         * 欧洲杯赛程，属于分组数据
         */
        String EURO_SCORE = "euro_score";
    }
    /**
     * 模板类型
     */
    public String template;
    /**
     * 模板内容
     */
    public String content;

    /**
     * The class has only setters; readers use the public fields directly.
     */
    public void setTemplate(String template) {
        this.template = template;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public DataTemplateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.template);
        dest.writeString(this.content);
    }

    /**
     * Reads template then content, the same order writeToParcel writes them. A null string
     * round-trips as null.
     */
    protected DataTemplateModel(Parcel in) {
        this.template = in.readString();
        this.content = in.readString();
    }

    public static final Creator<DataTemplateModel> CREATOR = new Creator<DataTemplateModel>() {
        @Override
        public DataTemplateModel createFromParcel(Parcel source) {
            return new DataTemplateModel(source);
        }

        @Override
        public DataTemplateModel[] newArray(int size) {
            return new DataTemplateModel[size];
        }
    };
}
