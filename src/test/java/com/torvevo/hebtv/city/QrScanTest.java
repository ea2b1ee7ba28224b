/*
 * Tests the QR scan flow. CaptureActivity decodes camera preview frames, finishes itself and
 * starts ResultActivity. That screen shows the text with a prefix that depends on whether it is a
 * link, copies it to the clipboard and opens links through ACTION_VIEW. HostCamera shadows
 * Camera.open so the test keeps the opened camera and can push frames into its preview callback.
 * setUp grants the camera permission, builds the capture screen and fires surfaceCreated on the
 * preview's callbacks. frame draws a QR code into an NV21 buffer sized from the camera's preview
 * size; scan feeds one in, checks the hand-off and launches the result screen.
 */
package com.torvevo.hebtv.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.TestSupport;
import com.torvevo.hebtv.view.capture.activity.CaptureActivity;
import com.torvevo.hebtv.view.capture.activity.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Map;

/** QR scan (channel type 26): preview frames are decoded, the result screen shows, copies and opens the text. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrScanTest.HostCamera.class)
public class QrScanTest {
    /** The host's camera: Robolectric's, remembering the camera the app opened so it can deliver frames. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * Static so frame and scan can reach the camera the app opened; each open replaces it.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Delegates to Robolectric's camera 0 and keeps the result, returning the same object
            // so the app and the test share one camera.
            return opened = ShadowCamera.open(0);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private CaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        // Granted before the build so the app's permission check passes as the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)).setup().get();
        // the preview surface comes up
        SurfaceView preview = capture.findViewById(R.id.capture_preview_view);
        // Iterates over a copy so callbacks added or removed during surfaceCreated cannot disturb
        // the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(preview.getHolder());
        }
    }

    /** An NV21 preview frame of the camera's size, the code (if any) printed in its middle. */
    private static byte[] frame(String text) throws Exception {
        // Requires the camera to have been opened in setUp, since the size comes from its
        // parameters.
        Camera.Size size = HostCamera.opened.getParameters().getPreviewSize();
        // The code takes two thirds of the shorter side; for a 640x480 preview that is 480 * 2 / 3
        // = 320 pixels.
        int w = size.width, h = size.height, side = Math.min(w, h) * 2 / 3;
        // A null text gives no matrix, so every pixel of the frame comes out light.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full-size luma plane followed by a chroma plane half that size, hence w * h
        // * 3 / 2. Only the luma plane is written; the chroma bytes stay at Java's default of
        // zero.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Centres the code: with w = 640 and side = 320, x = 160 maps to cx = 0 and x =
                // 479 to cx = 319.
                int cx = x - (w - side) / 2, cy = y - (h - side) / 2;
                // Pixels outside the square are always light, leaving a blank border around the
                // code.
                boolean dark = code != null && cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                nv21[y * w + x] = (byte) (dark ? 20 : 230);
            }
        }
        return nv21;
    }

    private ResultActivity scan(String text) throws Exception {
        // Delivers the frame as if the camera had produced it, which sets off decoding.
        shadowOf(HostCamera.opened).invokePreviewCallback(frame(text));
        // Waits rather than reading at once, since the result screen may start after the callback
        // returns.
        Intent result = TestSupport.waitForStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Capture finishes itself once it has handed its result on.
        assertTrue(capture.isFinishing());
        // Launches the started Intent so the result screen's views can be checked.
        return (ResultActivity) TestSupport.launch(result);
    }

    private static String text(ResultActivity r) {
        return ((TextView) r.findViewById(R.id.code_result_textView)).getText().toString();
    }

    @Test
    public void aScannedLinkOpensAsWrittenAndCanBeCopied() throws Exception {
        // a frame without a code is passed over, the next one is read
        shadowOf(HostCamera.opened).invokePreviewCallback(frame(null));
        // Gives the blank frame time to be decoded; nothing starting proves it was passed over and
        // not reported.
        TestSupport.run(500);
        assertNull(TestSupport.nextStarted());

        String link = "http://cms.tvstation.example/News/Show.php?ID=7&Cat=Hebei";
        ResultActivity result = scan(link);
        // A link gets the URL prefix, with the scanned text unchanged, query string included.
        assertEquals("网址：" + link, text(result));
        View open = result.findViewById(R.id.zxing_link_button);
        assertEquals(View.VISIBLE, open.getVisibility());

        result.findViewById(R.id.zxing_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the raw text on the clipboard, without the prefix.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        open.performClick();
        Intent browser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void anUpperCaseSchemeIsStillALinkAndOpensWithItsSchemeLowered() throws Exception {
        ResultActivity result = scan("HTTPS://Hd.Housing.example/Page");
        result.findViewById(R.id.zxing_link_button).performClick();
        // Only the scheme is lowered; host and path keep their case.
        assertEquals("https://Hd.Housing.example/Page", TestSupport.nextStarted().getDataString());
    }

    @Test
    public void scannedTextIsShownAsText() throws Exception {
        ResultActivity result = scan("河北广播电视台 客户端");
        assertEquals("文本:河北广播电视台 客户端", text(result));
        // Plain text hides the open-link button.
        assertEquals(View.GONE, result.findViewById(R.id.zxing_link_button).getVisibility());
        result.findViewById(R.id.btn_home).performClick();
        // The home button finishes the result screen.
        assertTrue(result.isFinishing());
    }
}
