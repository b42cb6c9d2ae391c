package com.galvodor.news.testing;

import android.graphics.Interpolator;
import android.graphics.Interpolator.Result;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * android.graphics.Interpolator for every test and the start (robolectric.properties). Robolectric's
 * legacy graphics leave its native part empty, so timeToValues() never tells that the last key frame
 * is past: a list's scroll bar then fades for ever and its view redraws on every frame, and a wait on
 * the main looper never returns. Here the values run linearly between key frames and stop at the last
 * one, as on a device.
 */
@Implements(Interpolator.class)
public class ShadowInterpolator {

    @RealObject
    private Interpolator mReal;
    private int[] mTimes;
    private float[][] mValues;

    @Implementation
    protected void setKeyFrame(int index, int msec, float[] values, float[] blend) {
        if (mTimes == null || mTimes.length != mReal.getKeyFrameCount()) {
            mTimes = new int[mReal.getKeyFrameCount()];
            mValues = new float[mTimes.length][];
        }
        mTimes[index] = msec;
        mValues[index] = values.clone();
    }

    @Implementation
    protected Result timeToValues(int msec, float[] values) {
        if (mTimes == null) {
            return Result.FREEZE_END;
        }
        for (int i = 0; i < mTimes.length; i++) {
            if (msec < mTimes[i]) {
                float part = i == 0 ? 1 : (msec - mTimes[i - 1]) / (float) (mTimes[i] - mTimes[i - 1]);
                float[] from = mValues[i == 0 ? 0 : i - 1];
                for (int v = 0; v < values.length && v < from.length; v++) {
                    values[v] = from[v] + (mValues[i][v] - from[v]) * part;
                }
                return i == 0 ? Result.FREEZE_START : Result.NORMAL;
            }
        }
        System.arraycopy(mValues[mTimes.length - 1], 0, values, 0, Math.min(values.length, mValues[mTimes.length - 1].length));
        return Result.FREEZE_END;
    }
}
