/*
 * Holds one row of a rounds list. Depending on which constructor builds it, a row carries a title,
 * a header array, a single DataModel, a list of tree DataModels, or a list of schedule rounds, and
 * is always tagged with an int type code from RoundsType. The nested interfaces define the int
 * codes stored in type, matchType, titleType, matchLevelType, matchColorType and knockOutShow.
 * Rows are passed through Android Parcels: writeToParcel writes the reference fields first and
 * then the six ints, and the Parcel constructor reads them back in exactly that order, so both
 * must change together.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoundsUIModel implements Parcelable {

    /**
     * Row kind, one of the RoundsType codes. Every constructor except the empty and Parcel ones
     * sets it, and it tells readers which of the other fields is filled.
     */
    public int type;
    /**
     * Holds a MatchType code. Constructors that do not take it leave it at 0, which equals
     * MatchType.TYPE_NORMAL.
     */
    public int matchType;
    public DataModel mDataModel;
    public List<DataModel> mTreeDataModel;
    public String[] header;
    public List<DataScheduleModel.ScheduleRoundsModel> rounds;
    /**
     * 晋级/降级、冠亚军/季军、附加赛
     */
    public String title;

    // 上一轮，下一轮
    public String prev;
    public String next;

    /**
     * 顶级标题 ：中级标题
     */
    public int titleType;
    /**
     * 顶部标题颜色、背景底色
     */
    public int matchLevelType;
    /**
     * 淘汰赛单页是否显示背景色
     */
    public int matchColorType;

    public RoundsUIModel(DataModel mDataModel, int type) {
        this.mDataModel = mDataModel;
        this.type = type;
    }

    /**
     * 标题
     */
    public RoundsUIModel(String title, int type, int titleType) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
    }

    /**
     * Same as the three-argument title constructor, but it also stores a KnockOutShow code.
     */
    public RoundsUIModel(String title, int type, int titleType, int knockOutShow) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
        this.knockOutShow = knockOutShow;
    }

    public RoundsUIModel(DataModel mDataModel, int type, int matchType) {
        this.mDataModel = mDataModel;
        this.type = type;
        this.matchType = matchType;
    }

    /**
     * 字段
     */
    public RoundsUIModel(String[] header, int type) {
        this.header = header;
        this.type = type;
    }

    /**
     * 单页
     */
    public RoundsUIModel(DataModel mDataModel, int type, int matchType, int matchColorType) {
        this.mDataModel = mDataModel;
        this.type = type;
        this.matchType = matchType;
        this.matchColorType = matchColorType;
    }

    /**
     * 小组赛
     */
    public RoundsUIModel(List<DataScheduleModel.ScheduleRoundsModel> rounds, int type, int matchType) {
        this.rounds = rounds;
        this.type = type;
        this.matchType = matchType;
    }

    /**
     * Same as the rounds constructor above, plus the prev and next labels.
     */
    public RoundsUIModel(List<DataScheduleModel.ScheduleRoundsModel> rounds, int type, int matchType, String prev, String next) {
        this.rounds = rounds;
        this.type = type;
        this.matchType = matchType;
        this.prev = prev;
        this.next = next;
    }

    /**
     * 五大联赛双轮次、锦标赛
     */
    public RoundsUIModel(int type, int matchType, List<DataModel> mTreeDataModel) {
        this.type = type;
        this.matchType = matchType;
        this.mTreeDataModel = mTreeDataModel;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public void setMatchLevelType(int matchLevelType) {
        this.matchLevelType = matchLevelType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDataModel(DataModel mDataModel) {
        this.mDataModel = mDataModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataModel> getTreeDataModel() {
        return mTreeDataModel;
    }

    public void setTreeDataModel(List<DataModel> mTreeDataModel) {
        this.mTreeDataModel = mTreeDataModel;
    }

    /**
     * Codes stored in matchType.
     */
    public interface MatchType {
        /**
         * 正式方案
         */
        int TYPE_NORMAL = 0;
        /**
         * 总轮次方案
         */
        int TYPE_TOTAL = 1;
    }

    /**
     * Codes stored in titleType. A row that never sets titleType holds 0, which is TYPE_PRIMARY.
     */
    public interface TitleType {
        /**
         * 一级标题
         */
        int TYPE_PRIMARY = 0;
        /**
         * 二级标题
         */
        int TYPE_MINOR = 1;
    }

    /**
     * Codes stored in matchLevelType. TYPE_TOP is -1, so a row whose matchLevelType was never set
     * holds 0, which is TYPE_RELEGATION, not TYPE_TOP.
     */
    public interface MatchLevelType {
        /**
         * 顶层
         */
        int TYPE_TOP = -1;
        /**
         * 欧冠、欧联
         */
        int TYPE_RELEGATION = 0;
        /**
         * 五大联赛
         */
        int TYPE_DEMOTION = 1;
    }

    /**
     * Codes stored in type. They run from 0 to 6 with no gaps, and TYPE_TITLE is 0, the value of
     * an unset type.
     */
    public interface RoundsType {
        int TYPE_TITLE = 0;
        int TYPE_MATCH = 1;
        /**
         * 联赛常规赛制
         */
        int TYPE_REGULAR = 2;

        /**
         * 联赛单独一场，说明性文字
         */
        int TYPE_DESCRIPTION = 3;

        /**
         * 大洲外观赛出现标题（特殊：前端无法解决字段和轮次的对应关系。）
         */
        int TYPE_REGULAR_PARAM_TITLE = 4;

        /**
         * 淘汰赛单页
         */
        int TYPE_TREE_MATCH = 5;
        int TYPE_TREE_MATCH_CHANGE_BT = 6;

    }

    /**
     * Codes stored in knockOutShow. 0 (GONE) is also the value of every row not built by the
     * four-argument title constructor.
     */
    public interface KnockOutShow {
        //不用展示，
        int GONE = 0;
        //需要展示切换按钮，标题默认显示
        int NEED_SHOW = 1;
        //需要隐藏切换按钮，标题隐藏
        int NEED_HIDE = 2;
    }

    public interface MatchColorType {
        /**
         * 默认背景色
         */
        int TYPE_NORMAL = 0;
        /**
         * 淘汰赛
         */
        int TYPE_SPECIAL = 1;
    }

    /**
     * Leaves every reference null and every int 0. Fields are then filled through the setters or
     * the public fields.
     */
    public RoundsUIModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads the same fields in the same
        // sequence, and any mismatch shifts every later value. Null lists and arrays are written
        // as -1 markers and read back as null.
        dest.writeParcelable(this.mDataModel, flags);
        dest.writeTypedList(this.mTreeDataModel);
        dest.writeStringArray(this.header);
        dest.writeTypedList(this.rounds);
        dest.writeString(this.title);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeInt(this.type);
        dest.writeInt(this.matchType);
        dest.writeInt(this.titleType);
        dest.writeInt(this.matchLevelType);
        dest.writeInt(this.matchColorType);
        dest.writeInt(this.knockOutShow);
    }

    protected RoundsUIModel(Parcel in) {
        // Reads in the exact write order. DataModel's class loader is passed so readParcelable can
        // find its CREATOR, and a null written by writeParcelable comes back as null.
        this.mDataModel = in.readParcelable(DataModel.class.getClassLoader());
        this.mTreeDataModel = in.createTypedArrayList(DataModel.CREATOR);
        this.header = in.createStringArray();
        this.rounds = in.createTypedArrayList(DataScheduleModel.ScheduleRoundsModel.CREATOR);
        this.title = in.readString();
        this.prev = in.readString();
        this.next = in.readString();
        this.type = in.readInt();
        this.matchType = in.readInt();
        this.titleType = in.readInt();
        this.matchLevelType = in.readInt();
        this.matchColorType = in.readInt();
        this.knockOutShow = in.readInt();
    }

    /**
     * Declared here, but parcelled last, after matchColorType.
     */
    public int knockOutShow;

    /**
     * Creator Android uses to rebuild rows from a Parcel and to allocate arrays of them.
     */
    public static final Creator<RoundsUIModel> CREATOR = new Creator<RoundsUIModel>() {
        @Override
        public RoundsUIModel createFromParcel(Parcel source) {
            return new RoundsUIModel(source);
        }

        @Override
        public RoundsUIModel[] newArray(int size) {
            return new RoundsUIModel[size];
        }
    };
}
