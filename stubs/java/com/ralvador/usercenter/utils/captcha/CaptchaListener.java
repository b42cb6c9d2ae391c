package com.ralvador.usercenter.utils.captcha;

/**
 * Stand-in for the listener of the outside captcha SDK (a web puzzle captcha; no registry serves it
 * under the package the code uses): what the captcha window reports.
 */
public interface CaptchaListener {

    /** The user finished the puzzle; validate is the token for the server's second check ("" on failure). */
    void onValidate(String result, String validate, String message);

    /** The user closed the captcha page. */
    void closeWindow();

    void onError(String message);

    void onCancel();

    /** The captcha page loaded (or failed to). */
    void onReady(boolean success);
}
