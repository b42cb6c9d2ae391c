/*
 * A process-wide counter of available cards that allows one use per setCardCount call and tells
 * registered callbacks the remaining count after each use. For example, setCardCount(2) followed
 * by useCard gives callbacks 1, and a second useCard does nothing until setCardCount is called
 * again.
 */
package com.galvodor.race;

import android.util.SparseArray;

public class RaceCardCenter {

    private int cardCount = 0;

    private boolean used = false;

    private SparseArray<OnCardUsedCallback> callbacks = new SparseArray<>();

    private RaceCardCenter() {

    }

    private static final class SingletonHolder {
        private static final RaceCardCenter INSTANCE = new RaceCardCenter();
    }

    public static RaceCardCenter getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public void addCallback(Object caller, OnCardUsedCallback callback) {
        int hash = caller.hashCode();
        // Unlike OnlineNumCenter, a caller with the same hashCode replaces its earlier callback
        // here.
        callbacks.put(hash, callback);
    }

    public void removeCallback(Object caller) {
        int hash = caller.hashCode();
        callbacks.remove(hash);
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
        used = false;

    }

    public boolean canUseCard() {
        return cardCount > 0 && !used;
    }


    public void useCard() {
        if (canUseCard()) {
            cardCount--;
            used = true;
            for (int i=0;i<callbacks.size();i++) {
                callbacks.get(callbacks.keyAt(i)).onCardUsed(cardCount);
            }
        }
    }


    public interface OnCardUsedCallback{
        void onCardUsed(int leftCount);
    }
}
