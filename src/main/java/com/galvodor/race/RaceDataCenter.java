/*
 * Singleton for one quiz round, created lazily through the holder class. reset must run before a
 * new round, since the counters and the static questionTotal otherwise carry over. isOver and
 * isAllRight compare the counts from recordAnswer against questionTotal.
 */
package com.galvodor.race;

import com.galvodor.race.entity.QuestionEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 本场答题记录: 收到的题目、答对的题数以及是否已出局.
 */
public class RaceDataCenter {

    /**
     * 本场题目总数, 由下发答案的消息更新.
     */
    public static int questionTotal = 12;

    private final List<QuestionEntity2> mQuestions = new ArrayList<>();

    private int mAnswerCount = 0;

    private int mRightCount = 0;

    private boolean mIsLose = false;

    private RaceDataCenter() {

    }

    private static final class SingletonHolder {
        private static final RaceDataCenter INSTANCE = new RaceDataCenter();
    }

    public static RaceDataCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 清空上一场的记录.
     */
    public void reset() {
        mQuestions.clear();
        mAnswerCount = 0;
        mRightCount = 0;
        mIsLose = false;
        questionTotal = 12;
    }

    /**
     * 记录一道新下发的题目.
     */
    public void addQuestion(QuestionEntity2 question) {
        // Null, and any question the list already contains by equals, is skipped.
        if (question != null && !mQuestions.contains(question)) {
            mQuestions.add(question);
        }
    }

    /**
     * 记录一题的结果, 答错即出局.
     */
    public void recordAnswer(boolean right) {
        mAnswerCount++;
        if (right) {
            mRightCount++;
        } else {
            // One wrong answer marks the player out until reset.
            mIsLose = true;
        }
    }

    /**
     * 服务端确认已出局.
     */
    public void setLose() {
        mIsLose = true;
    }

    /**
     * 全部题目都已作答.
     */
    public boolean isOver() {
        // With the default total of 12, the twelfth recordAnswer call makes this true.
        return mAnswerCount >= questionTotal;
    }

    /**
     * 未出局且答对了全部题目.
     */
    public boolean isAllRight() {
        // Eleven right out of twelve gives false, as does any wrong answer or setLose call.
        return !mIsLose && mRightCount >= questionTotal;
    }
}
