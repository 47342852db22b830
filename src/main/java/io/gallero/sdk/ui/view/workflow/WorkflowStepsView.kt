/*
 * Shows one numbered circle per step, the step at the zero-based current index in selectedColor
 * with selectedTintColor text and the rest in unselectedColor with numbersColor. Every colour or
 * size setter repaints all circles at once.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children

/** The workflow's steps as numbered circles, the current one in the selected colours. */
class WorkflowStepsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var currentStep = 0
    private var selectedTintColor = Color.BLACK
    private var numbersColor = Color.WHITE
    var selectedColor = Color.WHITE
        set(value) { field = value; showSteps() }
    var unselectedColor = Color.GRAY
        set(value) { field = value; showSteps() }
    var numbersTextSize = 14f
        set(value) { field = value; showSteps() }

    fun setSelectedTintColor(color: Int) {
        selectedTintColor = color
        showSteps()
    }

    fun setNumbersColor(color: Int) {
        numbersColor = color
        showSteps()
    }

    fun setSteps(count: Int, current: Int) {
        currentStep = current
        // Rebuilds the labels only when the count changes; setSteps(3, 1) gives 1, 2, 3 with the
        // second circle selected, and a current index outside 0 until count selects none.
        if (childCount != count) {
            removeAllViews()
            for (number in 1..count) addView(TextView(context).apply { text = "$number"; setPadding(16, 8, 16, 8) })
        }
        showSteps()
    }

    private fun showSteps() = children.forEachIndexed { i, step ->
        (step as TextView).apply {
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(if (i == currentStep) selectedColor else unselectedColor) }
            setTextColor(if (i == currentStep) selectedTintColor else numbersColor)
            textSize = numbersTextSize
        }
    }
}
