/*
 * Keeps the texts and colours of the licence plate confirmation dialog, which change only through
 * its setters. Each call to show builds the dialog from them. show first shows an AlertDialog with
 * the title, the message with the plate under it, and the two buttons. It then colours the
 * buttons, which exist only once the dialog is shown, so setter changes affect only later calls to
 * show.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.licenseplate.R

/**
 * How the confirmation dialog of a scanned licence plate looks; [show] opens it.
 */
class LicensePlateDialogConfig {

    /**
     * Built-in English defaults, used until a setter replaces them.
     */
    private var dialogTitle = "Licence plate"
    private var dialogMessage = "Is this the plate?"
    private var confirmButtonText = "Confirm"
    private var retryButtonText = "Retry"
    /** Null: the SDK's accent colour. */
    private var accentColor: Int? = null
    private var buttonFilled = false
    private var filledButtonTextColor = Color.WHITE

    fun setDialogTitle(title: String) {
        dialogTitle = title
    }

    fun setDialogMessage(message: String) {
        dialogMessage = message
    }

    fun setConfirmButtonText(text: String) {
        confirmButtonText = text
    }

    fun setRetryButtonText(text: String) {
        retryButtonText = text
    }

    fun setAccentColor(color: Int) {
        accentColor = color
    }

    fun setButtonFilled(filled: Boolean) {
        buttonFilled = filled
    }

    fun setFilledButtonTextColor(color: Int) {
        filledButtonTextColor = color
    }

    /**
     * Shows [licensePlate] under the message. Confirm calls [onConfirm], retry [onRetry]; either
     * closes the dialog, which nothing else closes.
     */
    fun show(context: Context, licensePlate: String, onConfirm: () -> Unit, onRetry: () -> Unit): AlertDialog {
        // The message and the plate are separated by one empty line.
        val dialog = AlertDialog.Builder(context)
            .setTitle(dialogTitle)
            .setMessage("$dialogMessage\n\n$licensePlate")
            .setPositiveButton(confirmButtonText) { _, _ -> onConfirm() }
            .setNegativeButton(retryButtonText) { _, _ -> onRetry() }
            .setCancelable(false)
            .show()
        val accent = accentColor ?: ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
        // getButton is only usable after show(), which is why the colouring follows it; the retry
        // button always gets the accent colour as its text colour.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accent)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            // Filled: the confirm button takes the accent as its background and
            // filledButtonTextColor as its text; otherwise only its text takes the accent, and
            // filledButtonTextColor is unused.
            if (buttonFilled) {
                setBackgroundColor(accent)
                setTextColor(filledButtonTextColor)
            } else {
                setTextColor(accent)
            }
        }
        // The shown dialog is handed back to the caller.
        return dialog
    }
}
