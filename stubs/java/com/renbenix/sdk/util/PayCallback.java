package com.renbenix.sdk.util;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renbenix.android.IRenbeNix;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): the binder the pay service answers through. Its
 * RESULT call carries the result json, which goes to PayHelper.
 */
public class PayCallback extends Binder {

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == IRenbeNix.TRANSACTION_RESULT) {
            data.enforceInterface(IRenbeNix.CALLBACK_DESCRIPTOR);
            PayHelper.getInstance().notifyResult(data.readString());
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
