package io.gallero.sdk.ui.camera;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

/**
 * The camera permission flow, flash and cancel that every finder-style screen's presenter shares:
 * on resume a granted camera opens, otherwise the permission is requested; a refusal shows the
 * permission screen, whose button opens the app's settings; cancel ends the screen.
 */
public class CameraScreenPresenter implements CameraListener {

    protected final Navigator navigator;
    private CheckCameraPermissionUseCase checkCameraPermissionUseCase;
    protected FinderCameraView view;
    private boolean flashEnabled;

    public CameraScreenPresenter(Navigator navigator, CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
        this.navigator = navigator;
        this.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
    }

    public void setCheckCameraPermissionUseCase(CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
        this.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
    }

    public boolean getFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
        if (view != null) {
            view.setFlash(flashEnabled);
        }
    }

    public void resume(FinderCameraView view) {
        this.view = view;
        view.addListener(this);
        view.setFlash(flashEnabled);
        if (!cameraAllowed()) {
            return;
        }
        if (checkCameraPermissionUseCase.isGranted()) {
            cameraPermissionGranted();
        } else {
            navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION");
        }
    }

    /** Whether the screen goes on to the camera on resume; a screen with a licence check answers it here. */
    protected boolean cameraAllowed() {
        return true;
    }

    public void pause() {
        if (view != null) {
            view.closeCamera();
            view.removeListener(this);
            view = null;
        }
    }

    @Override
    public void cameraPermissionGranted() {
        if (view != null) {
            view.openCamera();
        }
    }

    @Override
    public void cameraPermissionDenied() {
        if (view != null) {
            view.showCameraPermissionView();
        }
    }

    @Override
    public void onActivateCameraPermission() {
        navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS");
    }

    @Override
    public void onCancelClicked() {
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING");
    }

    @Override
    public void onFlashClicked() {
        setFlashEnabled(!flashEnabled);
    }
}
