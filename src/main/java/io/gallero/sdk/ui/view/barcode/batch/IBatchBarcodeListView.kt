package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * The batch barcode list: what its listeners hear. The list screen itself is not part of this code.
 */
interface IBatchBarcodeListView {

  interface Listener {
    fun clearClick()
    fun deleteScannedBarcode(item: BarcodeItem)
    fun detailsClosed()
    fun detailsOpened()
    fun submitButtonClick()
  }
}
