package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage (the SDK is not served): the result of
 * a command such as "register".
 */
public class MiPushCommandMessage implements Serializable {

    private final String mCommand;
    private final List<String> mCommandArguments;
    private final long mResultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        mCommand = command;
        mCommandArguments = commandArguments;
        mResultCode = resultCode;
    }

    /** The command, e.g. "register". */
    public String getCommand() {
        return mCommand;
    }

    /** The command's results (for "register": the registration id). */
    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    /** 0 when the command succeeded. */
    public long getResultCode() {
        return mResultCode;
    }
}
