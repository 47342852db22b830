// Stand-in for the SDK core's document detection: the document is the bright region of the
// luminance. Its corners make the polygon; its size, angles, aspect ratio and place make the status.
package io.gallero.sdk.core.detection

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import io.gallero.sdk.camera.PreviewFrame
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.hypot
import kotlin.math.sqrt

enum class DetectionStatus {
  OK, OK_BUT_TOO_SMALL, OK_BUT_BAD_ANGLES, OK_BUT_BAD_ASPECT_RATIO, OK_BUT_OFF_CENTER,
  ERROR_NOTHING_DETECTED, ERROR_TOO_DARK, ERROR_TOO_NOISY
}

/**
 * The polygon (corners relative to the frame, 0..1, clockwise from top left; empty when nothing was
 * found) and the status.
 */
class DetectionResult(val status: DetectionStatus, val polygon: List<PointF>)

class DocumentDetector(
    private val acceptedAngleScore: Double = 75.0,
    private val acceptedSizeScore: Double = 80.0
) {

  fun detect(frame: PreviewFrame): DetectionResult =
      detect(frame.width, frame.height) { x, y -> frame.luminance(x, y) }

  fun detect(image: Bitmap): DetectionResult =
      detect(image.width, image.height) { x, y -> image.getPixel(x, y).let { (Color.red(it) + Color.green(it) + Color.blue(it)) / 3 } }

  private fun detect(width: Int, height: Int, luminance: (Int, Int) -> Int): DetectionResult {
    val step = maxOf(1, minOf(width, height) / 100)
    val samples = ArrayList<IntArray>()
    for (y in 0 until height step step) for (x in 0 until width step step) samples.add(intArrayOf(x, y, luminance(x, y)))
    val mean = samples.sumOf { it[2] }.toDouble() / samples.size
    if (mean < 40) return nothing(DetectionStatus.ERROR_TOO_DARK)
    val threshold = (samples.maxOf { it[2] } + samples.minOf { it[2] }) / 2
    val bright = samples.filter { it[2] > threshold }
    val dark = samples.filter { it[2] <= threshold }
    if (bright.size < samples.size / 50 || bright.size == samples.size) return nothing(DetectionStatus.ERROR_NOTHING_DETECTED)
    val darkMean = dark.sumOf { it[2] }.toDouble() / dark.size
    if (sqrt(dark.sumOf { (it[2] - darkMean) * (it[2] - darkMean) } / dark.size) > 40) return nothing(DetectionStatus.ERROR_TOO_NOISY)

    fun corner(score: (IntArray) -> Int) = bright.maxBy(score).let { PointF(it[0].toFloat() / width, it[1].toFloat() / height) }
    val polygon = listOf(corner { -it[0] - it[1] }, corner { it[0] - it[1] }, corner { it[0] + it[1] }, corner { it[1] - it[0] })
    val angleScore = 100.0 * (1 - polygon.indices.maxOf { abs(90 - angle(polygon, it)) } / 90)
    val sizeScore = 100.0 * minOf(1.0, area(polygon) / 0.6)
    val sideW = (distance(polygon[0], polygon[1]) + distance(polygon[3], polygon[2])) * width / 2
    val sideH = (distance(polygon[0], polygon[3]) + distance(polygon[1], polygon[2])) * height / 2
    val aspect = maxOf(sideW, sideH) / minOf(sideW, sideH)
    val status = when {
      sizeScore < acceptedSizeScore -> DetectionStatus.OK_BUT_TOO_SMALL
      angleScore < acceptedAngleScore -> DetectionStatus.OK_BUT_BAD_ANGLES
      aspect > 2.0 -> DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
      abs(polygon.sumOf { it.x.toDouble() } / 4 - 0.5) > 0.15 || abs(polygon.sumOf { it.y.toDouble() } / 4 - 0.5) > 0.15 ->
        DetectionStatus.OK_BUT_OFF_CENTER
      else -> DetectionStatus.OK
    }
    return DetectionResult(status, polygon)
  }

  private fun nothing(status: DetectionStatus) = DetectionResult(status, emptyList())

  private fun distance(a: PointF, b: PointF) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

  private fun angle(p: List<PointF>, i: Int): Double {
    val a = p[(i + 3) % 4]
    val b = p[i]
    val c = p[(i + 1) % 4]
    val dot = (a.x - b.x) * (c.x - b.x) + (a.y - b.y) * (c.y - b.y)
    return Math.toDegrees(acos((dot / (distance(a, b) * distance(c, b))).coerceIn(-1.0, 1.0)))
  }

  private fun area(p: List<PointF>) = abs(p.indices.sumOf { (p[it].x * p[(it + 1) % 4].y - p[(it + 1) % 4].x * p[it].y).toDouble() }) / 2
}
