package com.renbenix.android;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): the pay service's binder interface, as its AIDL
 * makes it (pay, register and unregister the result callback).
 */
public interface IRenbeNix extends IInterface {

    String DESCRIPTOR = "com.renbenix.android.IRenbeNix";
    String CALLBACK_DESCRIPTOR = "com.renbenix.android.IRenbeNixCallback";
    int TRANSACTION_PAY = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_UNREGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 2;
    /** The call the service makes on the callback with the result json. */
    int TRANSACTION_RESULT = IBinder.FIRST_CALL_TRANSACTION;

    void pay(String orderInfo) throws RemoteException;

    void registerCallback(IBinder callback) throws RemoteException;

    void unregisterCallback(IBinder callback) throws RemoteException;

    /** Turns the service's binder into the interface. */
    abstract class Stub {

        public static IRenbeNix asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRenbeNix) {
                return (IRenbeNix) local;
            }
            return new Proxy(binder);
        }
    }

    /** Calls the remote service through its binder. */
    class Proxy implements IRenbeNix {

        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void pay(String orderInfo) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(orderInfo);
            call(TRANSACTION_PAY, data);
        }

        @Override
        public void registerCallback(IBinder callback) throws RemoteException {
            callWithBinder(TRANSACTION_REGISTER_CALLBACK, callback);
        }

        @Override
        public void unregisterCallback(IBinder callback) throws RemoteException {
            callWithBinder(TRANSACTION_UNREGISTER_CALLBACK, callback);
        }

        private void callWithBinder(int code, IBinder binder) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(binder);
            call(code, data);
        }

        private void call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                mRemote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
