// Stand-in for the SDK core's camera preview view and the camera device behind it. A host (a test,
// the example) pushes preview frames in with pushFrame; the view hands them to its frame handlers
// while open, and takes a picture as the JPEG of the last frame.
package io.gallero.sdk.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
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
     * taken while closed or before the first frame.
     */
    public void takePicture(PictureCallback callback) {
        if (!opened || lastFrame == null) {
            return;
        }
        final PreviewFrame frame = lastFrame;
        handler.postDelayed(() -> callback.onPictureTaken(toJpeg(frame), 0), delayAfterFocusCompleteMs);
    }

    static byte[] toJpeg(PreviewFrame frame) {
        int size = frame.getWidth() * frame.getHeight();
        byte[] nv21 = new byte[size * 3 / 2];
        System.arraycopy(frame.getData(), 0, nv21, 0, Math.min(frame.getData().length, nv21.length));
        for (int i = size; i < nv21.length && frame.getData().length < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), 90, out);
        return out.toByteArray();
    }
}
