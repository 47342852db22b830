/*
 * Stacks messages under an icon that stays child 0, each later child being a message TextView,
 * oldest first. showMessage appends and trims from the oldest end, showMessages fades older lines
 * and applies the day or night text colour, and setLight switches mode only when the light crosses
 * nightLightThreshold. Night mode also recolours sibling views found by id in the parent and keeps
 * their day looks in dayLooks for the return to day.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.gallero.sdk.R

/** Why the step is not scanned yet: the newest messages, older ones fading; night colours in the dark. */
class WarningView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The views that the night colours recolour. */
    enum class UserInterfaceElement(val viewId: Int) { CANCEL_BUTTON(R.id.cancelBtn), HINT(R.id.hint) }

    private val icon = ImageView(context).apply { setImageResource(R.drawable.gallero_sdk_ic_warning) }
    private val dayLooks = HashMap<TextView, Pair<Drawable?, ColorStateList>>()
    private var night = false

    var iconTint by icon::imageTintList
    var textColorHint: ColorStateList = ColorStateList.valueOf(Color.WHITE)
    var animationDuration = 300
    var maximumMessagesVisible = 3
    /** Custom texts by failure reason. */
    var messages: Map<String, String> = emptyMap()
    /** The oldest message's alpha. */
    var minimumAlphaAdjustment = 0.4f
    var nightModeTextColor = Color.YELLOW
    /** The frame light (0..1) under which the night colours apply. */
    var nightLightThreshold = 0.25f
    var adjustedUserInterfaceElements: Set<UserInterfaceElement> = emptySet()
    var userInterfaceElementBackgroundColor = Color.BLACK
    var userInterfaceElementFontColor = Color.WHITE

    init {
        orientation = VERTICAL
        addView(icon)
    }

    /** Adds the custom text for [reason], else [text], unless it is the newest message. */
    fun showMessage(reason: String, text: String) {
        val message = messages[reason] ?: text
        // Skips a repeat of the newest line; with no messages yet the last child is the icon, the
        // safe cast gives null and the message is added.
        if ((getChildAt(childCount - 1) as? TextView)?.text == message) return
        addView(TextView(context).apply { this.text = message; alpha = 0f })
        // Index 1 is always the oldest message, so with maximumMessagesVisible 3 a fourth message
        // removes the first; the icon is never counted or removed.
        while (childCount - 1 > maximumMessagesVisible) removeViewAt(1)
        showMessages()
    }

    fun clearMessages() = removeViews(1, childCount - 1)

    fun setLight(light: Float) {
        // Acts only when the comparison changes: with threshold 0.25, light 0.1 in day mode
        // switches to night, while a following 0.2 returns here.
        if (night == light < nightLightThreshold) return
        night = !night
        showMessages()
        adjustedUserInterfaceElements.map { (parent as View).findViewById<TextView>(it.viewId) }.forEach {
            if (night) {
                dayLooks[it] = it.background to it.textColors
                it.setBackgroundColor(userInterfaceElementBackgroundColor)
                it.setTextColor(userInterfaceElementFontColor)
            } else dayLooks.remove(it)?.let { (background, colors) ->
                it.background = background
                it.setTextColor(colors)
            }
        }
    }

    private fun showMessages() {
        val count = childCount - 1
        for (i in 1..count) (getChildAt(i) as TextView).run {
            setTextColor(if (night) ColorStateList.valueOf(nightModeTextColor) else textColorHint)
            // Alpha rises linearly from minimumAlphaAdjustment for the oldest to 1 for the newest:
            // 3 messages at 0.4 give 0.4, 0.7 and 1; a single message gets 1, as maxOf keeps the
            // divisor at least 1.
            animate().alpha(1 - (1 - minimumAlphaAdjustment) * (count - i) / maxOf(1, count - 1)).setDuration(animationDuration.toLong())
        }
    }
}
