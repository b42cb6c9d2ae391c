package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galvodor.news.notify.SchemeRouter;
import com.galvodor.news.testing.LoginSteps;
import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.Screen;
import com.galvodor.news.testing.StubApiServer;
import com.ralvador.news.view.ShowPaySuccessDialog;
import com.renbenix.sdk.util.ToastUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Recharge and pay - the products show with their medal pictures; an Alipay recharge of the first product orders at the server and goes to the
 * billing stand-in: unpaid, the screen says so and the balance stays; paid (set by the test), the pay code's
 * result event reaches the screen, which shows the success.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    /** The billing stand-in's own answer (unpaid), put back after each test. */
    private final String mUnpaid = ReflectionHelpers.getStaticField(PayTask.class, "sResult");

    @After
    public void unpaidAgain() {
        ReflectionHelpers.setStaticField(PayTask.class, "sResult", mUnpaid);
    }

    @Test
    public void unpaidRechargeSaysSoAndBalanceStays() throws Exception {
        RechargeActivity page = payFirstProductWithAlipay();
        assertTrue(MainLooper.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("0", ((TextView) page.findViewById(R.id.balance)).getText().toString());
        assertFalse(page.isFinishing());
        page.finish();
    }

    @Test
    public void paidRechargeShowsTheSuccess() throws Exception {
        ReflectionHelpers.setStaticField(PayTask.class, "sResult", "resultStatus={9000};memo={};result={}");
        RechargeActivity page = payFirstProductWithAlipay();
        assertTrue(MainLooper.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShowPaySuccessDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20));
        page.finish();
    }

    // the pay SDK's toast, shown from a worker thread that has no looper, lets that thread go on afterwards
    @Test
    public void payToastFromAWorkerThreadReturns() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.showToastFor(RuntimeEnvironment.getApplication(), "支付失败", Toast.LENGTH_SHORT));
        worker.setDaemon(true);
        worker.start();
        assertTrue(MainLooper.runUntil(() -> !worker.isAlive(), 20));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    private RechargeActivity payFirstProductWithAlipay() throws Exception {
        LoginSteps.freshInstall();
        LoginSteps.logIn("球迷小王", "123456");
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class,
                SchemeRouter.getIntentForUrl(RuntimeEnvironment.getApplication(), "shanglan://recharge")).setup().get();
        Uri medal = Uri.parse(api.baseUrl() + "/static/medal-p6.png");
        assertTrue(MainLooper.runUntil(() -> Screen.shows(page, "开通月度会员（￥6）") && Screen.shows(page, "30天")
                && Fresco.getImagePipeline().isInBitmapMemoryCache(medal), 20));
        page.findViewById(R.id.reward_btn).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.getWindow().getDecorView().findViewWithTag("ali").performClick();
        return page;
    }
}
