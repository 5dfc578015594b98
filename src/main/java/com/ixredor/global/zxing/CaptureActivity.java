/*
 * Ties the camera to the activity's resumed state and the preview surface to the SurfaceHolder
 * callbacks. The surface can be created before or after onResume, so setPreviewDisplay runs from
 * whichever comes second, and each side checks that the other is ready. Each preview frame goes to
 * onPreviewFrame, which decodes the luminance plane with QRCodeReader and finishes on the first
 * result. onPause clears the callback before releasing the camera, so no frame arrives after
 * release.
 */
package com.ixredor.global.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：相机预览全屏显示，逐帧用 zxing 识别二维码，识别到后以 RESULT_OK 返回，
 * 内容放在 "result" 里
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;

    private Camera camera;

    private Camera.Size previewSize;

    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and it
            // can also return null. Both cases lead to the toast and finish.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        // Rotates only the displayed preview for portrait; the frame bytes passed to
        // onPreviewFrame stay unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceHolder != null) {
            setPreviewDisplay();
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览画面开始前或预览已开始但还没有画面时都可以设置一次
     */
    private void setPreviewDisplay() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            setPreviewDisplay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after an earlier frame has called finish, so this prevents a
        // second result.
        if (isFinishing()) {
            return;
        }
        // 预览帧默认是 NV21，前 width*height 字节就是亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
                previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码
            return;
        } finally {
            // The reader's state is reset after every attempt, whether it succeeds or fails.
            reader.reset();
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
        finish();
    }
}
