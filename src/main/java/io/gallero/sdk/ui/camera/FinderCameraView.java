/*
 * Inflates the finder camera layout into itself and binds the camera permission view found inside
 * it. It turns the cancel, flash and enable-camera clicks into calls on every registered
 * CameraListener. CameraScreenPresenter registers itself on resume and removes itself on pause; in
 * between it drives this view through setFlash, openCamera, closeCamera and
 * showCameraPermissionView. The permission answer comes in from outside through
 * cameraPermissionResult, which passes it to the listeners the same way.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.gallero.sdk.R;
import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.databinding.GalleroSdkCameraPermissionViewBinding;
import io.gallero.sdk.databinding.GalleroSdkFinderCameraViewBinding;
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode;

/**
 * The camera of the finder-style scanner screens: preview, finder, top bar and the camera
 * permission screen. It tells its listeners of the user's clicks; the screen's presenter is one of
 * them, and a host may add its own.
 */
public class FinderCameraView extends FrameLayout {

    private final GalleroSdkFinderCameraViewBinding cameraBinding;
    private final GalleroSdkCameraPermissionViewBinding permissionBinding;
    /**
     * Listeners are called in insertion order. ArrayList allows duplicates, so a listener added
     * twice is called twice and removeListener drops only one of its entries.
     */
    protected final List<CameraListener> listeners = new ArrayList<>();
    private CameraOrientationMode cameraOrientationMode = CameraOrientationMode.NONE;

    public FinderCameraView(Context context) {
        this(context, null);
    }

    public FinderCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching makes the layout a child of this FrameLayout, so the findViewById on the next
        // line can already reach the permission view inside it.
        cameraBinding = GalleroSdkFinderCameraViewBinding.inflate(LayoutInflater.from(context), this, true);
        permissionBinding = GalleroSdkCameraPermissionViewBinding.bind(findViewById(R.id.cameraPermissionView));
        cameraBinding.cancelBtn.setOnClickListener(v -> forEachListener(CameraListener::onCancelClicked));
        cameraBinding.flashBtn.setOnClickListener(v -> forEachListener(CameraListener::onFlashClicked));
        permissionBinding.enableCameraBtn.setOnClickListener(v -> forEachListener(CameraListener::onActivateCameraPermission));
    }

    public GalleroSdkFinderCameraViewBinding getCameraBinding() {
        return cameraBinding;
    }

    public GalleroSdkCameraPermissionViewBinding getPermissionBinding() {
        return permissionBinding;
    }

    public void addListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CameraListener listener) {
        listeners.remove(listener);
    }

    /** A call made to each listener (java.util.function comes only with API 24). */
    protected interface ListenerCall {
        void call(CameraListener listener);
    }

    protected void forEachListener(ListenerCall call) {
        // Iterating over a copy lets a listener add or remove listeners, itself included, while it
        // is being called, without a ConcurrentModificationException. A listener added during a
        // call gets only later events.
        for (CameraListener listener : new ArrayList<>(listeners)) {
            call.call(listener);
        }
    }

    /** Tells the listeners the answer to the camera permission request. */
    public void cameraPermissionResult(boolean granted) {
        // With CameraScreenPresenter listening, true leads to openCamera and false to
        // showCameraPermissionView on this view.
        forEachListener(granted ? CameraListener::cameraPermissionGranted : CameraListener::cameraPermissionDenied);
    }

    public CameraOrientationMode getCameraOrientationMode() {
        return cameraOrientationMode;
    }

    public void setCameraOrientationMode(CameraOrientationMode cameraOrientationMode) {
        this.cameraOrientationMode = cameraOrientationMode;
        // The mode is stored before lock runs with this view, so getCameraOrientationMode already
        // returns the new mode during the lock.
        cameraOrientationMode.lock(this);
    }

    public CameraModule getCameraModule() {
        return cameraBinding.galleroCameraView.getCameraModule();
    }

    public void setCameraModule(CameraModule cameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule);
    }

    /** Shows the flash state on the flash icon and hands it to the camera. */
    public void setFlash(boolean enabled) {
        // Checking the icon re-tints it through its colour list, if one is set, so the icon and
        // the camera's flash change together.
        cameraBinding.flashIcon.setChecked(enabled);
        cameraBinding.galleroCameraView.useFlash(enabled);
    }

    public void openCamera() {
        // The permission screen is hidden before the camera opens so that it stops covering the
        // preview after a later grant. showCameraPermissionView does the reverse but leaves the
        // camera as it is.
        permissionBinding.cameraPermissionView.setVisibility(View.GONE);
        cameraBinding.galleroCameraView.open();
    }

    public void closeCamera() {
        cameraBinding.galleroCameraView.close();
    }

    public void showCameraPermissionView() {
        permissionBinding.cameraPermissionView.setVisibility(View.VISIBLE);
    }
}
