/*
 * A row starts from one of the two constructors and is then filled through the setters. A title
 * row sets title, and a member row sets leftModel and rightModel.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 球队阵容列表的一行: 分组标题, 或左右两名球员.
 */
public class TeamMemberPairModel implements Serializable {

    public TeamMemberModel leftModel;
    public TeamMemberModel rightModel;
    public String title;
    /**
     * 行类型: 0 一行两名球员, 1 分组标题, 6 分组无数据, 与 TeamPlayerAdapter 的类型一致.
     */
    public int type;

    /**
     * Leaves type at 0, so a row built this way counts as a two-member row unless type is set
     * later.
     */
    public TeamMemberPairModel() {
    }

    public TeamMemberPairModel(int type) {
        this.type = type;
    }

    public void setLeftModel(TeamMemberModel leftModel) {
        this.leftModel = leftModel;
    }

    public void setRightModel(TeamMemberModel rightModel) {
        this.rightModel = rightModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
