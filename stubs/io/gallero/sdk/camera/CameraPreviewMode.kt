// Stand-in for the SDK core's preview scaling: fit the whole frame in, or fill the view.
package io.gallero.sdk.camera

enum class CameraPreviewMode { FIT_IN, FILL_IN }
