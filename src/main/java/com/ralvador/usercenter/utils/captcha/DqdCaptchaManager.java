/*
 * Puts an optional captcha step in front of an action. A single shared instance holds an on/off
 * flag. When the flag is off, tryToShowCaptcha reports success at once. When it is on, it builds a
 * Captcha for the activity and wires a listener that relays each result to the caller's Callback.
 * It then checks parameters in the background, validating only if that check passes, and starts
 * the captcha.
 */
package com.ralvador.usercenter.utils.captcha;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class DqdCaptchaManager {

    /**
     * Defaults to false, so until setNeedCaptcha(true) is called every request succeeds without a
     * validate token; the value is shared by all callers of getDefault.
     */
    private boolean mNeedCaptcha = false;

    private DqdCaptchaManager() {
    }

    public static DqdCaptchaManager getDefault() {
        return SingletonHolder.instance;
    }

    public interface Callback {
        void onCaptchaOk(boolean needValidate, String validate);

        void onCaptchaFail();

        void onCaptchaCancel();

        void onCaptchaLoadReady();
    }

    public void setNeedCaptcha(boolean needCaptcha) {
        mNeedCaptcha = needCaptcha;
    }

    public void tryToShowCaptcha(Activity activity, final Callback callback) {
        // In this case the callback fires synchronously on the caller's thread with needValidate
        // false and a null validate.
        if (!mNeedCaptcha) {
            callback.onCaptchaOk(false, null);
            return;
        }

        CaptchaListener captchaListener = new CaptchaListener() {

            @Override
            public void onValidate(final String result, final String validate, final String message) {
                // Posting to the main looper makes the Callback run on the UI thread, whichever
                // thread the listener is invoked on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //validate为二次校验查询到的结果
                        if (validate.length() > 0) {
                            callback.onCaptchaOk(true, validate);
                        } else {
                            callback.onCaptchaFail();
                        }
                    }
                });
            }

            @Override
            public void closeWindow() {
                //用户关闭验证码页面时回调，只有页面关闭时才会回调。
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptchaCancel();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // 出错时回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptchaFail();
                    }
                });
            }

            @Override
            public void onCancel() {
                // 用户取消，及点击验证窗口的x时的回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCaptchaCancel();
                    }
                });
            }

            @Override
            public void onReady(boolean success) {
                // Unlike the other events this is not posted to the main looper, and a false load
                // result is never reported to the Callback.
                if (success) {
                    callback.onCaptchaLoadReady();
                }
            }

        };
        Captcha captcha = new Captcha(activity);
        captcha.setCaptchaId("YOUR_CAPTCHA_ID");
        captcha.setCaListener(captchaListener);
        captcha.setDebug(false);
        captcha.setTimeout(10000);
        // The check runs off the main thread, and start() is called right after without waiting
        // for it to finish.
        new UserLoginTask(captcha).execute(new Void[0]);

        captcha.start();

    }

    /**
     * The holder defers creating the instance until getDefault first touches it, and class
     * initialization creates it only once.
     */
    private static final class SingletonHolder {

        private static final DqdCaptchaManager instance = new DqdCaptchaManager();

    }

    public static class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private Captcha mCaptcha;

        public UserLoginTask(Captcha captcha) {
            mCaptcha = captcha;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return mCaptcha.checkParams();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // When checkParams returns false, nothing here reaches the Callback.
            if (success) {
                mCaptcha.Validate();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
