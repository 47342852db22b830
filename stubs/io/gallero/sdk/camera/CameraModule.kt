// Stand-in for the SDK core's camera choice.
package io.gallero.sdk.camera

enum class CameraModule { FRONT, BACK }
