// Stand-in for the SDK core's image filters.
package io.gallero.sdk.process

enum class ImageFilterType { NONE, GRAYSCALE, BINARIZED }
