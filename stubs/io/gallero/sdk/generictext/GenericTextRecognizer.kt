// Stand-in for the SDK core's text data recognizer (its OCR engine). As with every text-bearing
// stand-in, a frame carries its text as a QR code (QrFrames). A `LANG=<tess tag>` line names the
// text's language (English without one); the other lines are the text.
package io.gallero.sdk.generictext

import android.graphics.RectF
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.entity.Language

/**
 * A frame's text, the boxes of its words (relative to the frame, 0..1; the stand-in knows only the
 * box of the code that carries them) and whether enough frames agreed on it to accept it.
 */
class GenericTextRecognitionResult(val text: String, val wordBoxes: List<RectF>, val accepted: Boolean)

class GenericTextRecognizer {

    private var requiredEqualFrames = 2
    private var maxAccumulatedFrames = 3
    private var supportedLanguages = setOf(Language.ENG)
    private var ocrResolutionLimit = 0
    private val accumulated = ArrayDeque<String?>()

    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(count: Int) {
        requiredEqualFrames = count
    }

    fun setMaximumNumberOfAccumulatedFrames(count: Int) {
        maxAccumulatedFrames = count
    }

    fun setSupportedLanguages(languages: Set<Language>) {
        supportedLanguages = languages
    }

    /** The longest side, in pixels, that a frame keeps for recognition; 0 for no limit. */
    fun setOcrResolutionLimit(limit: Int) {
        ocrResolutionLimit = limit
    }

    /**
     * Reads [frame] (scaled down to the resolution limit first) and keeps its text among the last
     * accumulated frames. Null when it shows no text in a supported language; the text is accepted
     * once the required number of the accumulated frames read it.
     */
    fun recognize(frame: PreviewFrame): GenericTextRecognitionResult? {
        val scaled = scaleDown(frame)
        val (langLines, lines) = QrFrames.readText(scaled)?.lines().orEmpty().partition { it.startsWith("LANG=") }
        val language = Language.languageByTessTag(langLines.firstOrNull()?.substringAfter('=') ?: "eng")
        val text = lines.joinToString("\n").takeIf { lines.isNotEmpty() && language in supportedLanguages }
        accumulated.addLast(text)
        while (accumulated.size > maxAccumulatedFrames) accumulated.removeFirst()
        text ?: return null
        return GenericTextRecognitionResult(text, listOf(codeBox(scaled)), accumulated.count { it == text } >= requiredEqualFrames)
    }

    private fun scaleDown(frame: PreviewFrame): PreviewFrame {
        val longest = maxOf(frame.width, frame.height)
        if (ocrResolutionLimit <= 0 || longest <= ocrResolutionLimit) return frame
        val w = (frame.width * ocrResolutionLimit / longest).coerceAtLeast(1)
        val h = (frame.height * ocrResolutionLimit / longest).coerceAtLeast(1)
        return PreviewFrame(ByteArray(w * h) { i -> frame.data[i / w * frame.height / h * frame.width + i % w * frame.width / w] }, w, h)
    }

    /** The box of the frame's dark pixels: the code. */
    private fun codeBox(frame: PreviewFrame): RectF {
        val box = RectF()
        for (y in 0 until frame.height) for (x in 0 until frame.width) {
            if (frame.luminance(x, y) < 128) {
                box.union(x.toFloat() / frame.width, y.toFloat() / frame.height, (x + 1f) / frame.width, (y + 1f) / frame.height)
            }
        }
        return box
    }
}
