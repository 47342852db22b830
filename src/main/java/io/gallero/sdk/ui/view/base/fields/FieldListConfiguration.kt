package io.gallero.sdk.ui.view.base.fields

import android.graphics.Color

/**
 * The texts and colours of a document screen's field list (see [FieldListView]); a screen's
 * subclass adds its own labels.
 */
open class FieldListConfiguration {
  var startScanningTitle = "Scan the document"
  var fieldsCountText = "Fields"
  var confidenceValue = "Confidence"
  var scanBackSideTitle = "Now scan the back side"
  var scanFrontSideTitle = "Now scan the front side"
  var scannedEverythingTitle = "Everything is scanned"
  var imageTitle = "Images"
  var noDataTitle = "No data"
  var fieldsCountTextColor = Color.GRAY
  var fieldConfidenceHighColor = 0xFF2E7D32.toInt()
  var fieldConfidenceModerateColor = 0xFFF9A825.toInt()
  var fieldConfidenceLowColor = 0xFFC62828.toInt()
  var fieldConfidenceTextColor = Color.WHITE
  var tipTextColor = Color.WHITE
  var tipBackgroundColor = Color.DKGRAY
}
