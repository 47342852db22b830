/*
 * Navigator nodes that act on the scanner activity. Cancelling finishes with RESULT_CANCELED. The
 * permission nodes either open the app's settings page or ask the fragment to request the
 * permission. A recognition result is finished as the screen's result.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

/** The nodes of [BaseHealthInsuranceCardCameraFragment.HICCameraNavigator]. */
object CancelSnappingAction : (BaseHealthInsuranceCardScannerActivity) -> Unit {
    override fun invoke(activity: BaseHealthInsuranceCardScannerActivity) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}

/**
 * A separate object with the same behaviour as CancelSnappingAction, by delegation.
 */
object CancelSnappingLicenseInvalidAction : (BaseHealthInsuranceCardScannerActivity) -> Unit by CancelSnappingAction

object ActivateCameraPermissionAction : (BaseHealthInsuranceCardScannerActivity) -> Unit {
    override fun invoke(activity: BaseHealthInsuranceCardScannerActivity) {
        // Opens the system's details page for this app, where the user can grant the camera
        // permission by hand.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

object RequestCameraPermissionAction : (BaseHealthInsuranceCardScannerActivity) -> Unit {
    override fun invoke(activity: BaseHealthInsuranceCardScannerActivity) {
        // Does nothing when no camera fragment is found under its tag.
        activity.cameraFragment?.requestCameraPermission()
    }
}

/** Holds for a recognition result: the card that the presenter navigates. */
object HicScannedCondition : (Any) -> Boolean {
    /**
     * Holds for any recognition result, whatever its status.
     */
    override fun invoke(event: Any) = event is HealthInsuranceCardRecognitionResult
}

object HicScannedAction : (BaseHealthInsuranceCardScannerActivity, Any) -> Unit {
    override fun invoke(activity: BaseHealthInsuranceCardScannerActivity, event: Any) {
        // The cast relies on HicScannedCondition having held for the same event; any other event
        // type throws ClassCastException.
        activity.cameraFragment?.finishWithResult(event as HealthInsuranceCardRecognitionResult)
    }
}
