package com.valnofen.alliance.ew.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valnofen.alliance.identity.views.NewRegistActivity;
import com.brivevio.alliance.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫: previews the camera and looks for a QR code in each frame. The codes the app makes
 * are share links that carry the sharer's accredit, so a decoded code opens registration with
 * that accredit as the referrer (the whole text when it has no accredit parameter).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ew_capture);
		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// No camera, or no right to use it: the screen stays without frames.
			e.printStackTrace();
			closeCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame: the next frame is tried.
			return;
		}
		closeCamera();
		String accredit = result.getText();
		Uri uri = Uri.parse(accredit);
		if (uri.isHierarchical() && uri.getQueryParameter("accredit") != null) {
			accredit = uri.getQueryParameter("accredit");
		}
		Intent intent = new Intent(this, NewRegistActivity.class);
		intent.putExtra("accredit", accredit);
		startActivity(intent);
		finish();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
