/*
 * Scans QR codes from the live camera preview. When the preview surface is created, the camera
 * opens and sends each preview frame to onPreviewFrame, which decodes the frame's luminance with
 * zxing. The first decoded text is routed once: a link that AppSchemeRouter knows opens its page,
 * and any other text goes to QrErrorsActivity. The activity then closes. The camera is released
 * when the surface is destroyed or when opening it fails.
 */
package com.galvodor.news;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ToastUtils;

/**
 * 扫一扫：相机预览帧交给zxing识别二维码。应用自己的链接直接打开，其它内容交给QrErrorsActivity展示
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null until surfaceCreated succeeds, and null again after releaseCamera.
     */
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();
    /**
     * Set on the first successful decode, so frames still arriving before the camera stops do not
     * route a second time.
     */
    private boolean mHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure from open through startPreview goes to the catch, which releases a partly
        // set-up camera before closing the screen.
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // 没有相机或没有相机权限
            releaseCamera();
            ToastUtils.show(this, getString(R.string.capture_camera_fail));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mHandled || data == null) {
            return;
        }
        // The preview size comes from the camera parameters. The source covers the whole frame,
        // from offset 0,0 at full width and height, and is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws when no code is found in the frame, and the catch below absorbs that.
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            mHandled = true;
            onResult(result.getText());
        } catch (Exception e) {
            // 这一帧没有识别出二维码，等下一帧
        } finally {
            // QRCodeReader keeps state between decodes, so it is reset after every attempt,
            // whether or not it found a code.
            mReader.reset();
        }
    }

    private void onResult(String text) {
        // A null intent means the router does not recognise the text as a link. The raw text is
        // then passed to QrErrorsActivity under the result extra.
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(this, text);
        if (intent == null) {
            intent = new Intent(this, QrErrorsActivity.class);
            intent.putExtra("result", text);
        }
        startActivity(intent);
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping, so no further frame reaches
            // onPreviewFrame. Setting mCamera to null makes a second call do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
