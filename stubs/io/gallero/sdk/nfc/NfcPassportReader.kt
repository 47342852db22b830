// Stand-in for the SDK core's NFC passport reader, with the phone's NFC adapter and the passport
// held over it. A host loads the device of its application: NFC on or off, and the chip held over
// the phone (null: none). A read authenticates with the scanned MRZ (the chip opens only to the MRZ
// it is locked to, as basic access control does), then streams the chip's data groups one by one
// with progress; a chip taken away mid-read breaks the read off.
package io.gallero.sdk.nfc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import java.io.Serializable
import java.util.WeakHashMap

/** A passport's chip, locked to its passport's MRZ; data groups by number (DG2: the face photo, an encoded image). */
class PassportChip(val mrz: MRZRecognitionResult, val dataGroups: Map<Int, ByteArray>)

/** The data groups read from a chip. */
class PassportData(val dataGroups: Map<Int, ByteArray>) : Serializable {
  /** The face photo of DG2, or null without one. */
  val photo: Bitmap? get() = dataGroups[2]?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}

class NfcPassportReader private constructor() {

  enum class Error { NFC_DISABLED, NO_CHIP, AUTHENTICATION_FAILED, CONNECTION_LOST }

  /** Told on the main thread: progress in percent (0 once authenticated), then the data or an error. */
  interface Listener {
    fun onProgress(percent: Int)
    fun onRead(data: PassportData)
    fun onError(error: Error)
  }

  var nfcEnabled = true
  var chip: PassportChip? = null
  private val handler = Handler(Looper.getMainLooper())

  /** Reads the chip held over the phone, opened with [mrz]. Each step takes [STEP_MS]. */
  fun read(mrz: MRZRecognitionResult, listener: Listener): Unit = step {
    val chip = chip
    when {
      !nfcEnabled -> listener.onError(Error.NFC_DISABLED)
      chip == null -> listener.onError(Error.NO_CHIP)
      chip.mrz != mrz -> listener.onError(Error.AUTHENTICATION_FAILED)
      else -> {
        listener.onProgress(0)
        stream(chip, chip.dataGroups.keys.sorted(), HashMap(), listener)
      }
    }
  }

  private fun stream(chip: PassportChip, numbers: List<Int>, read: HashMap<Int, ByteArray>, listener: Listener): Unit = step {
    if (this.chip !== chip || !nfcEnabled) return@step listener.onError(Error.CONNECTION_LOST)
    numbers[read.size].let { read[it] = chip.dataGroups.getValue(it) }
    listener.onProgress(read.size * 100 / numbers.size)
    if (read.size == numbers.size) listener.onRead(PassportData(read)) else stream(chip, numbers, read, listener)
  }

  private fun step(action: () -> Unit) {
    handler.postDelayed(action, STEP_MS)
  }

  companion object {
    const val STEP_MS = 100L
    private val devices = WeakHashMap<Context, NfcPassportReader>()

    /** The NFC device of [context]'s application. */
    fun of(context: Context): NfcPassportReader = synchronized(devices) {
      devices.getOrPut(context.applicationContext) { NfcPassportReader() }
    }
  }
}
