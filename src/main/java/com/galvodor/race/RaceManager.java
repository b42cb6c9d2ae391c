/*
 * Keeps one race session for the whole process in a lazily created singleton. addQuestion appends
 * a question and makes it the current one, while recordAnswer counts answers and correct answers.
 * isAllCorrect compares the correct count with the current question's count field, isFinished
 * compares the answered count with QUESTION_COUNT, and reset clears everything for a new session.
 */
package com.galvodor.race;

import com.galvodor.race.entity.RaceDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class RaceManager {
    /**
     * This is a mutable static, so changing it changes when isFinished reports true; with 12, the
     * twelfth recordAnswer call finishes the session.
     */
    public static int QUESTION_COUNT = 12;
    private List<RaceDetailEntity> questions = new ArrayList<>();
    private RaceDetailEntity currentQuestion;
    private int correctCount = 0;
    private int answeredCount = 0;
    private int addedCount = 0;

    private RaceManager() {}

    public static RaceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is not initialized until getInstance first reads INSTANCE, and JVM class
     * initialization runs the constructor once.
     */
    private static final class InstanceHolder {
        private static final RaceManager INSTANCE = new RaceManager();
    }

    public void reset() {
        questions = new ArrayList<>();
        currentQuestion = null;
        correctCount = 0;
        answeredCount = 0;
        addedCount = 0;
    }

    public void addQuestion(RaceDetailEntity question) {
        questions.add(question);
        currentQuestion = question;
        addedCount++;
    }

    public void recordAnswer(boolean correct) {
        answeredCount++;
        if (correct) {
            correctCount++;
        }
    }

    public boolean isAllCorrect() {
        return currentQuestion != null && correctCount == currentQuestion.count;
    }

    public void undoCorrect() {
        correctCount--;
    }

    public boolean isFinished() {
        return answeredCount == QUESTION_COUNT;
    }
}
