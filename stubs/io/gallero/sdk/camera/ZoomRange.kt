// Stand-in for the SDK core's camera zoom range: the least and the most zoom the camera may use.
package io.gallero.sdk.camera

import java.io.Serializable

class ZoomRange(val minZoom: Float, val maxZoom: Float) : Serializable
