package com.unicom.xiaowo.inner.ipflow.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * ordered key/value pairs of a request's header or body.
 */
public class KeyValueList {

    private final List<String> mKeys = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    public int size() {
        return mKeys.size();
    }

    public String getKey(int index) {
        return mKeys.get(index);
    }

    public Object getValue(int index) {
        return mValues.get(index);
    }
}
