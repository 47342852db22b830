/*
 * Shows the chip reading step as a vertical layout inflated from its own resource. init looks up
 * the toolbar, texts, progress bar and retry button, and forwards the cancel and retry clicks to
 * listener. Each call to show applies the whole configuration again, then the status text,
 * progress and retry button, so changes to configuration take effect on the next show. None of the
 * configured titles or colours appear until show is first called.
 */
package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import io.gallero.sdk.ui.nfc.R

/**
 * The chip reading step: a top bar with cancel and the screen title, the step's title, a progress
 * bar while downloading and a retry button after a failure.
 */
class NfcPassportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The view's titles, colours and caps; applied whenever the view shows a step. */
    class Configuration(context: Context) {
        /**
         * Defaults come from the SDK's colour and string resources, resolved once through the
         * given context when the configuration is constructed.
         */
        var toolbarColor = ContextCompat.getColor(context, R.color.gallero_sdk_camera_toolbar)
        var toolbarButtonColor = ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
        var scanPassportTitle: String = context.getString(R.string.gallero_sdk_nfc_scan_passport)
        var downloadDataTitle: String = context.getString(R.string.gallero_sdk_nfc_hold_over_the_chip)
        var downloadingDataTitle: String = context.getString(R.string.gallero_sdk_nfc_downloading)
        var downloadErrorTitle: String = context.getString(R.string.gallero_sdk_nfc_download_error)
        var authErrorTitle: String = context.getString(R.string.gallero_sdk_nfc_auth_error)
        var chipDisabledErrorTitle: String = context.getString(R.string.gallero_sdk_nfc_disabled)
        var noChipErrorTitle: String = context.getString(R.string.gallero_sdk_nfc_no_chip)
        var retryButtonTitle: String = context.getString(R.string.gallero_sdk_nfc_retry)
        var progressBarColor = ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
        var buttonsAllCaps = true
    }

    interface Listener {
        fun onCancelClicked()
        fun onRetryClicked()
    }

    /**
     * Built from the view's context at construction; its fields can be changed at any time and are
     * read on every show.
     */
    val configuration = Configuration(context)
    /**
     * Receives the cancel and retry clicks; while it is null those clicks are dropped.
     */
    var listener: Listener? = null

    /**
     * Assigned in init from the inflated layout, which has to contain each of the looked-up ids.
     */
    val toolbar: View
    val cancelBtn: TextView
    val title: TextView
    val status: TextView
    val progressBar: ProgressBar
    val retryBtn: TextView

    init {
        orientation = VERTICAL
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them.
        inflate(context, R.layout.gallero_sdk_nfc_passport_view, this)
        toolbar = findViewById(R.id.nfcToolbar)
        cancelBtn = findViewById(R.id.nfcCancelBtn)
        title = findViewById(R.id.nfcTitle)
        status = findViewById(R.id.nfcStatus)
        progressBar = findViewById(R.id.nfcProgressBar)
        retryBtn = findViewById(R.id.nfcRetryBtn)
        // Both buttons call the listener current at click time, so it can be set or replaced after
        // construction.
        cancelBtn.setOnClickListener { listener?.onCancelClicked() }
        retryBtn.setOnClickListener { listener?.onRetryClicked() }
    }

    /**
     * Shows a step titled [text]: with [progress] (percent) the progress bar, with [error] the retry
     * button.
     */
    fun show(text: String, progress: Int? = null, error: Boolean = false) = with(configuration) {
        // Toolbar style, title, button texts and caps are reapplied on every call, not only the
        // first one.
        toolbar.setBackgroundColor(toolbarColor)
        cancelBtn.setTextColor(toolbarButtonColor)
        title.text = scanPassportTitle
        retryBtn.text = retryButtonTitle
        cancelBtn.isAllCaps = buttonsAllCaps
        retryBtn.isAllCaps = buttonsAllCaps
        progressBar.progressTintList = ColorStateList.valueOf(progressBarColor)
        status.text = text
        // Without progress the bar is hidden and reset to 0: show(text, 40) shows it at 40, and a
        // later show(text, error = true) hides it and shows the retry button instead.
        progressBar.isVisible = progress != null
        progressBar.progress = progress ?: 0
        retryBtn.isVisible = error
    }
}
