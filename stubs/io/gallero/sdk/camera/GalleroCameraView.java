// Stand-in for the SDK core's camera preview view and the camera device behind it. A host (a test,
// the example) pushes preview frames in with pushFrame; the view hands them to its frame handlers
// while open, and takes a picture as the JPEG of the last frame. It keeps the zoom it is given.
package io.gallero.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleroCameraView extends FrameLayout {

    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg, int imageOrientation);
    }

    private final List<FrameHandler> frameHandlers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private boolean flashEnabled;
    private CameraModule cameraModule = CameraModule.BACK;
    private CameraPreviewMode previewMode = CameraPreviewMode.FILL_IN;
    private long delayAfterFocusCompleteMs;
    private float zoomFactor;
    private ZoomRange zoomRange = new ZoomRange(1f, 1f);
    private PreviewFrame lastFrame;

    public GalleroCameraView(Context context) {
        super(context);
    }

    public GalleroCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }

    public void useFlash(boolean enabled) {
        flashEnabled = enabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public CameraModule getCameraModule() {
        return cameraModule;
    }

    public void setCameraModule(CameraModule cameraModule) {
        this.cameraModule = cameraModule;
    }

    public CameraPreviewMode getPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(CameraPreviewMode previewMode) {
        this.previewMode = previewMode;
    }

    public long getDelayAfterFocusCompleteMs() {
        return delayAfterFocusCompleteMs;
    }

    public void setDelayAfterFocusCompleteMs(long delayAfterFocusCompleteMs) {
        this.delayAfterFocusCompleteMs = delayAfterFocusCompleteMs;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public ZoomRange getZoomRange() {
        return zoomRange;
    }

    public void setZoomRange(ZoomRange zoomRange) {
        this.zoomRange = zoomRange;
    }

    public void addFrameHandler(FrameHandler frameHandler) {
        frameHandlers.add(frameHandler);
    }

    public void removeFrameHandler(FrameHandler frameHandler) {
        frameHandlers.remove(frameHandler);
    }

    /**
     * The device's side: a new preview frame. Ignored while the camera is closed.
     */
    public void pushFrame(byte[] nv21, int width, int height) {
        if (!opened) {
            return;
        }
        lastFrame = new PreviewFrame(nv21, width, height);
        for (FrameHandler frameHandler : new ArrayList<>(frameHandlers)) {
            frameHandler.handle(lastFrame);
        }
    }

    /**
     * Focuses (waits the focus delay), then hands the last preview frame on as a JPEG. Nothing is
     * taken while closed or before the first frame: then it answers false.
     */
    public boolean takePicture(PictureCallback callback) {
        if (!opened || lastFrame == null) {
            return false;
        }
        final PreviewFrame frame = lastFrame;
        handler.postDelayed(() -> callback.onPictureTaken(toJpeg(frame), 0), delayAfterFocusCompleteMs);
        return true;
    }

    /** The frame's luminance as a grey JPEG. */
    public static byte[] toJpeg(PreviewFrame frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame.getData()[i] & 0xFF;
            pixels[i] = Color.rgb(y, y, y);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
