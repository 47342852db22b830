// Stand-in for the SDK core's result of a frame handler: what it found, or why it found nothing.
package io.gallero.sdk.camera

sealed class FrameHandlerResult<out S, out F> {
  class Success<out S>(val value: S) : FrameHandlerResult<S, Nothing>()
  class Failure<out F>(val error: F) : FrameHandlerResult<Nothing, F>()
}
