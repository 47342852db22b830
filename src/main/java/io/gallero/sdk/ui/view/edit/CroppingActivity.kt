package io.gallero.sdk.ui.view.edit

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.base.screenConfiguration

/** The cropping screen: RESULT_OK with the edited page under [EXTRA_PAGE], or RESULT_CANCELED. */
class CroppingActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EditPolygonFragment.newInstance(intent.screenConfiguration()), EditPolygonFragment.TAG)
                .commitNow()
        }
    }

    /** An edited [Page] ends the screen with it; "CANCEL" and "CANCEL_LICENSE_INVALID" cancel it. */
    fun onAction(action: Any) {
        setResult(if (action is Page) RESULT_OK else RESULT_CANCELED, (action as? Page)?.let { Intent().putExtra(EXTRA_PAGE, it) })
        finish()
    }

    fun closeEditLicenseInvalid() = onAction("CANCEL_LICENSE_INVALID")

    companion object {
        const val EXTRA_PAGE = "io.gallero.sdk.ui.PAGE"
    }
}
