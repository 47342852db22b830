package io.gallero.sdk.ui.entity.workflow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.core.detection.DetectionStatus
import io.gallero.sdk.core.detection.DocumentDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import java.io.Serializable

/** The steps that the workflow scanner takes the user through, in order. */
class Workflow(val steps: List<WorkflowStep>) : Parcelable {

    override fun describeContents() = 0

    // Serialized, the steps of any subclass come back whole.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(ArrayList(steps))

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = creator { Workflow(it.readSerializable() as List<WorkflowStep>) }
    }
}

/** A scanning step, with the [title] shown while it is the current one; a host may subclass it. */
open class WorkflowStep(val title: String) : Parcelable, Serializable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = creator { it.readSerializable() as WorkflowStep }
    }
}

private inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = read(source)

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

/** Scans the preview frames for a workflow step; a custom scanner has a no-argument constructor. */
interface WorkflowScanner {

    /** The document's corners in the last frame (0..1), if it shows. */
    val polygon: List<PointF> get() = emptyList()

    /** The step's result, or the reason that [frame] gives none (the default scanner's: DetectionStatus names). */
    fun scan(step: WorkflowStep, frame: PreviewFrame): FrameHandlerResult<Serializable, String>
}

/** Each step's scanner: the custom scanner class mapped to the step's class, else the default one. */
class WorkflowScannersFactory(
    private val context: Context,
    private val customScanners: Map<Class<out WorkflowStep>, Class<out WorkflowScanner>>,
    private val detector: DocumentDetector
) {
    fun scanners(workflow: Workflow): List<WorkflowScanner> = workflow.steps.map {
        customScanners[it.javaClass]?.getDeclaredConstructor()?.newInstance() ?: DocumentScanner(context, detector)
    }
}

/** The default scanner: the step's page, stored from each frame whose document the detector accepts. */
private class DocumentScanner(private val context: Context, private val detector: DocumentDetector) : WorkflowScanner {

    private val page = Page()
    override var polygon: List<PointF> = emptyList()

    override fun scan(step: WorkflowStep, frame: PreviewFrame): FrameHandlerResult<Serializable, String> {
        val detection = detector.detect(frame)
        polygon = detection.polygon
        if (detection.status != DetectionStatus.OK) return FrameHandlerResult.Failure(detection.status.name)
        val pixels = IntArray(frame.width * frame.height) { (frame.data[it].toInt() and 0xFF) * 0x010101 or -0x1000000 }
        val image = Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888)
        return FrameHandlerResult.Success(PageStorage(context).save(page.copy(polygon = polygon.map { it.x to it.y }), image))
    }
}
