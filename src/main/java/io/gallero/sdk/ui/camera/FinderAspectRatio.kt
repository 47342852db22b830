package io.gallero.sdk.ui.camera

import java.io.Serializable

/**
 * The finder's shape, as width to height.
 */
class FinderAspectRatio(val width: Double, val height: Double) : Serializable {
  val ratio: Double get() = width / height
}
