package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (the SDK is not served). It hands the
 * push broadcasts to the callbacks: a MESSAGE_ARRIVED broadcast is a shown notification,
 * RECEIVE_MESSAGE a clicked notification or a pass-through message, and a command result
 * (extra KEY_COMMAND) goes to onCommandResult and, for "register", onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    /** Extra holding a MiPushMessage. */
    public static final String KEY_MESSAGE = "key_message";
    /** Extra holding a MiPushCommandMessage. */
    public static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            onCommandResult(context, commandMessage);
            if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
        }
        Object extra = intent.getSerializableExtra(KEY_MESSAGE);
        if (!(extra instanceof MiPushMessage)) {
            return;
        }
        MiPushMessage message = (MiPushMessage) extra;
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceiveMessage(context, message);
            if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    /** Any message received (older callback). */
    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    /** A message passed through without a notification. */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** The user clicked a push notification. */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** A push notification was shown. */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** A command finished. */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** The register command finished. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
