/*
 * Holds the remote payment service for PayHelper. On connection it turns the binder into the
 * service interface, registers a result callback and wakes PayHelper's waiter under PayHelper's
 * lock. On disconnection it drops the reference and posts a cancelled result. pay and
 * unregisterCallback do nothing while no service is bound, and remote errors are only printed.
 */
package com.renbenix.sdk.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renbenix.android.IRenbeNix;

/**
 * 服务连接回调
 */
public class PayServiceConnection implements ServiceConnection {
    private IRenbeNix payService = null;

    public IRenbeNix getPayService() {
        return payService;
    }

    /**
     * 发起支付请求
     */
    public void pay(String orderInfo) {
        try {
            if (payService != null) {
                payService.pay(orderInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unregisterCallback() {
        try {
            if (payService != null) {
                payService.unregisterCallback(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger2.verbose("PayServiceConnection", "onServiceConnected");
        // Holding PayHelper's lock makes the new service reference and the wake-up visible
        // together to the thread waiting in payWithOrder.
        synchronized (PayHelper.getLock()) {
            payService = IRenbeNix.Stub.asInterface(service);
            try {
                payService.registerCallback(new PayCallback());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            PayHelper.getInstance().wakeWaiter();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.verbose("PayServiceConnection", "onServiceDisconnected");
        // Losing the service during a payment ends the waiting call with a cancel result instead
        // of leaving it to run until the timeout.
        payService = null;
        PayHelper.getInstance().setCancelledResult();
    }
}
