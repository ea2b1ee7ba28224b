/*
 * Scans QR codes from the camera preview. onCreate limits zxing to QR_CODE with TRY_HARDER and
 * registers for surface events. onResume asks for the camera permission on API 23+ and opens the
 * camera; preview starts when both the camera and the surface exist, whichever comes last. Each
 * preview frame is copied and decoded on one background thread, and the outcome is posted back to
 * the main thread, where the first decoded text opens ResultActivity and finishes. onPause
 * releases the camera and onDestroy stops the decoder thread.
 */
package com.torvevo.hebtv.view.capture.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torvevo.hebtv.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：相机预览帧交给 zxing 解码，识别出二维码后打开 ResultActivity（extra "result"）。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder holder;
	/**
	 * startPreview needs a created surface; this is set in surfaceCreated and cleared in
	 * surfaceDestroyed.
	 */
	private boolean hasSurface;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	/** Only one frame is decoded at a time; frames arriving meanwhile are skipped. */
	private volatile boolean decoding;
	/**
	 * Set once a code is handled; afterwards openCamera, onPreviewFrame and handleResult all
	 * return early, so only one result is opened.
	 */
	private boolean done;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * A single thread, so decodes never run in parallel on the shared reader.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	/**
	 * Main-looper handler: decode outcomes come back here so decoding and the UI are touched only
	 * on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		holder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Returns without opening the camera; onRequestPermissionsResult opens it once the
			// permission is granted.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		openCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void openCamera() {
		// Guards against a second open when both onResume and the permission result reach here.
		if (camera != null || done) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The preview size is read once and captured with each frame, because the decoder reads
		// frames with these dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// This rotates only the on-screen preview; frames passed to onPreviewFrame keep the
		// sensor's orientation.
		camera.setDisplayOrientation(90);
		if (hasSurface) {
			startPreview();
		}
	}

	/** Preview frames come only once the camera shows on the surface. */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stop and release, so no frame reaches onPreviewFrame
			// from a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decoder.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	/** Frames are NV21: their first width*height bytes are the luminance zxing reads. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoding || done || data == null) {
			return;
		}
		decoding = true;
		// Cloned so the later decode on the background thread works on its own array, apart from
		// the camera's buffer.
		final byte[] frame = data.clone();
		final int width = previewWidth;
		final int height = previewHeight;
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(frame, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared only after the decode returns, so the next frame is accepted;
						// with a null result, scanning simply goes on.
						decoding = false;
						if (result != null) {
							handleResult(result.getText());
						}
					}
				});
			}
		});
	}

	private Result decode(byte[] frame, int width, int height) {
		try {
			// Uses the whole width by height luminance plane, unmirrored; for a 640x480 preview
			// that is the first 307200 bytes of the frame.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height,
					0, 0, width, height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException | IllegalArgumentException e) {
			// 这一帧里没有可识别的二维码
			return null;
		} finally {
			// Runs on success and on failure, clearing the reader's state between frames because
			// decodeWithState keeps state.
			reader.reset();
		}
	}

	private void handleResult(String text) {
		// Drops any result that arrives after one was handled or after the activity began
		// finishing.
		if (done || isFinishing()) {
			return;
		}
		done = true;
		closeCamera();
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("result", text);
		startActivity(intent);
		finish();
	}
}
