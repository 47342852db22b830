// Stand-in for the SDK core's preview frame consumer.
package io.gallero.sdk.camera

/**
 * A preview frame: NV21-style bytes whose first width * height bytes are the luminance.
 */
class PreviewFrame(val data: ByteArray, val width: Int, val height: Int) {
  fun luminance(x: Int, y: Int): Int = data[y * width + x].toInt() and 0xFF
}

fun interface FrameHandler {
  /**
   * Returns true when the frame was taken; the camera hands every frame to every handler.
   */
  fun handle(frame: PreviewFrame): Boolean
}
