/*
 * Extends the shared camera-screen presenter with the generic document callbacks. A scan result is
 * unwrapped and, if it holds a GenericDocument, handed to the field list presenter together with
 * the view's accepted document types.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListPresenter
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/** The camera's permission flow, flash and cancel; a recognized document goes to the field list. */
class GenericDocumentCameraPresenter(navigator: Navigator, useCase: CheckCameraPermissionUseCase, private val fieldListPresenter: GenericDocumentFieldListPresenter) :
    CameraScreenPresenter(navigator, useCase), IGenericDocumentCameraView.Listener {

    /**
     * Nothing to do when the camera opens.
     */
    override fun onCameraOpened() {} // for a host's listener

    override fun documentScanned(result: FrameHandlerResult<*, *>) {
        // A failed result, or a value of another type, is dropped without effect.
        val document = (result as? FrameHandlerResult.Success<*>)?.value as? GenericDocument ?: return
        fieldListPresenter.documentScanned(document, (view as GenericDocumentCameraView).acceptedDocumentTypes)
    }
}
