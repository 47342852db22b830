// Stand-in for the SDK core's entry point and its licence check. No licence can be had here, so the
// licence is never valid: nothing passes the check.
package io.gallero.sdk

import android.content.Context

class GalleroSDK(@Suppress("UNUSED_PARAMETER") context: Context) {

  val licenseInfo: LicenseInfo = LicenseInfo(false)

  class LicenseInfo(val isValid: Boolean)
}
