package io.gallero.sdk.ui.view.base

import android.content.Intent
import java.io.Serializable

/**
 * The Intent extra under which a host app hands a screen its configuration: a
 * `Map<String, Serializable>` keyed by the screen's configuration params keys.
 */
const val EXTRA_CONFIGURATION = "io.gallero.sdk.ui.CONFIGURATION"

@Suppress("UNCHECKED_CAST")
fun Intent.screenConfiguration(): Map<String, Serializable> =
    (getSerializableExtra(EXTRA_CONFIGURATION) as? Map<String, Serializable>).orEmpty()
