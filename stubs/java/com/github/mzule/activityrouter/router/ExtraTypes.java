// Stand-in for ActivityRouter's ExtraTypes (com.github.mzule.activityrouter, not served by any registry): which route parameters become int/long/boolean extras, and renames.
package com.github.mzule.activityrouter.router;

import java.util.Map;

/**
 * 一条路由的参数类型：列出的参数按该类型放入 Intent，其余按字符串。
 */
public class ExtraTypes {
    static final int STRING = -1;
    static final int INT = 1;
    static final int LONG = 2;
    static final int BOOL = 3;

    private String[] mIntExtra;
    private String[] mLongExtra;
    private String[] mBooleanExtra;
    private Map<String, String> mTransfer;

    public void setIntExtra(String[] intExtra) {
        mIntExtra = intExtra;
    }

    public void setLongExtra(String[] longExtra) {
        mLongExtra = longExtra;
    }

    public void setBooleanExtra(String[] booleanExtra) {
        mBooleanExtra = booleanExtra;
    }

    /** 参数名到 extra 名的改名表，null 表示不改名。 */
    public void setTransfer(Map<String, String> transfer) {
        mTransfer = transfer;
    }

    /** 参数的类型。 */
    int getType(String name) {
        if (contains(mIntExtra, name)) {
            return INT;
        }
        if (contains(mLongExtra, name)) {
            return LONG;
        }
        if (contains(mBooleanExtra, name)) {
            return BOOL;
        }
        return STRING;
    }

    /** 参数放入 Intent 时用的名字。 */
    String transfer(String name) {
        if (mTransfer != null && mTransfer.containsKey(name)) {
            return mTransfer.get(name);
        }
        return name;
    }

    private static boolean contains(String[] names, String name) {
        if (names == null) {
            return false;
        }
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }
}
