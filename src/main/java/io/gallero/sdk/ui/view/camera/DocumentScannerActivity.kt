package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.view.base.screenConfiguration

/**
 * The document scanner screen. It ends with RESULT_OK and the snapped pages, or RESULT_CANCELED.
 */
class DocumentScannerActivity : FragmentActivity() {

  companion object {
    /** The result's extra: the snapped pages, an ArrayList of Page. */
    const val EXTRA_PAGES = "pages"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(android.R.id.content, CameraFragment.newInstance(intent.screenConfiguration()), CameraFragment.TAG)
          .commitNow()
    }
  }

  @Deprecated("Still the back key's entry point on the fragment version in use")
  override fun onBackPressed() {
    (supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as? CameraFragment)?.onBackPressed()
        ?: super.onBackPressed()
  }
}
