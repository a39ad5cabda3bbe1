/*
 * A horizontal radio group of equal-width text tabs, where each tab's tag holds its position.
 * Checking a tab reports that position to the listener. setDefaultSelected checks a tab in code
 * without notifying. The checked tab switches to the dark text color and draws a small rounded bar
 * near its bottom edge.
 */
package org.telegram.ui.Components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme

class TabView(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    interface OnSelectChangedListener {
        fun onSelectChanged(index: Int)
    }

    private var ignoreChange = false
    private val indicatorPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Theme.getColor("key_theme")
    }

    var onSelectChangedListener: OnSelectChangedListener? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        setOnCheckedChangeListener { _, checkId ->
            if (ignoreChange) return@setOnCheckedChangeListener
            // The tab is found by its checked id, and its tag is the Int position assigned in
            // addTab.
            onSelectChangedListener?.let { listener ->
                val index = findViewById<View>(checkId).tag as Int
                listener.onSelectChanged(index)
            }
        }
    }

    fun addTab(text: CharSequence) {
        val cell = Tab(context).apply {
            // The tag is read before addView, so the first tab gets 0, the second gets 1, and so
            // on.
            tag = childCount
        }
        // A width of 0 with weight 1 splits the row equally among all tabs.
        addView(cell, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f))
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        cell.setPadding(0, AndroidUtilities.dp(7f), 0, AndroidUtilities.dp(7f))
        cell.gravity = Gravity.CENTER
        cell.text = text
    }

    fun setDefaultSelected(index: Int) {
        // RadioGroup calls its change listener during the check, so this flag must be set around
        // it to keep the default selection from being reported.
        ignoreChange = true
        // An out-of-range index gives null from getChildAt, so nothing is checked.
        val selected = getChildAt(index) as Tab?
        selected?.isChecked = true
        ignoreChange = false
    }

    private inner class Tab(context: Context) : AppCompatRadioButton(context) {

        private val r = AndroidUtilities.dpf2(3f)

        init {
            // Removing the button drawable leaves only the text, without the radio circle.
            buttonDrawable = null
            setTextColor(ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(
                    Theme.getColor("windowBackgroundWhiteBlackText"),
                    Theme.getColor("windowBackgroundWhiteHintText"),
                )
            ))
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (isChecked) {
                val cx = measuredWidth / 2f
                // The bar is 30dp wide, centered, and starts 4dp above the bottom; its 7dp height
                // runs past the bottom edge. For a 120px-wide tab at density 2 it spans x 30–90px.
                val cy = measuredHeight - AndroidUtilities.dpf2(4f)
                canvas.drawRoundRect(
                    cx - AndroidUtilities.dp(15f),
                    cy,
                    cx + AndroidUtilities.dp(15f),
                    cy + AndroidUtilities.dp(7f),
                    r, r, indicatorPaint
                )
            }
        }
    }
}
