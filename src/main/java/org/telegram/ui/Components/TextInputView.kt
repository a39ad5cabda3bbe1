/*
 * An EditText limited to one line that turns its hint into a small label drawn above the text
 * while it has focus. Focus changes and measuring both run updateHint. On focus, updateHint builds
 * a StaticLayout of the hint at 65% of the text size, adds the label's height to the top padding
 * and clears the real hint, and onDraw then paints that layout. Losing focus while the field is
 * empty reverses each of these steps, and a touch schedules the soft keyboard.
 */
package org.telegram.ui.Components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText

import org.telegram.messenger.AndroidUtilities

@SuppressLint("AppCompatCustomView")
class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditText(context, attrs) {
    /**
     * Created on first use, either when a colour is set or when the label layout is first built.
     */
    private val hintTextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG)
    }
    /**
     * Holds the caller's focus listener; setOnFocusChangeListener is overridden, so the internal
     * listener set in init stays in place.
     */
    private var onFocusChangeListener: View.OnFocusChangeListener? = null
    /**
     * True while the hint shows the normal way inside the field; false while it is drawn as the
     * label.
     */
    private var hintStyleDefault = true
    /**
     * Keeps the hint text while the field's own hint is cleared, so it can be put back on restore.
     */
    private var hintText: CharSequence = ""
    private var hintLayout: StaticLayout? = null
    /**
     * Extra top padding added for the label, equal to its layout height; it is subtracted again on
     * restore so padding does not grow across focus cycles.
     */
    private var additionTopPadding = 0
    private var promptHintTextColor = Color.WHITE

    init {
        isSingleLine = true
        maxLines = 1
        // Registers through super so the internal listener is used: it updates the hint first,
        // then forwards the event to any caller's listener.
        super.setOnFocusChangeListener { v, hasFocus ->
            updateHint()
            onFocusChangeListener?.onFocusChange(v, hasFocus)
        }
        // Returning false leaves the touch to EditText's normal handling; the keyboard request is
        // posted so it runs after the current event.
        setOnTouchListener { _, _ ->
            post { showKeyboard() }
            false
        }
    }

    fun setPromptHintTextColor(color: Int) {
        promptHintTextColor = color
        // The colour is applied straight to the paint, which is what the label layout draws with.
        hintTextPaint.color = color
    }

    private fun showKeyboard() = AndroidUtilities.showKeyboard(this)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Focus can arrive before the view has a width; running again here lets the label be built
        // once measuredWidth is non-zero.
        updateHint()
    }

    // While focused the hint is drawn as a small label above the text; it is restored when focus leaves an empty field.
    private fun updateHint() {
        if (hasFocus()) {
            // Runs once per focus cycle, because hintStyleDefault turning false stops repeats on
            // later measures.
            if (hintStyleDefault && measuredWidth != 0) {
                hintStyleDefault = false
                if (hintLayout == null) {
                    // Must run before the hint is cleared below, since makeHintLayout reads hint.
                    makeHintLayout()
                }
                hintText = hint ?: ""
                hint = ""
            }
        } else if (text.toString().length == 0 && !hintStyleDefault) {
            hintStyleDefault = true
            hintLayout = null
            setPadding(paddingLeft, paddingTop - additionTopPadding, paddingRight, paddingBottom)
            additionTopPadding = 0
            hint = hintText
            hintText = ""
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hintLayout != null) {
            canvas.save()
            // Places the label 6 dp from the top at the left padding, inside the space the added
            // top padding frees.
            canvas.translate(paddingLeft.toFloat(), AndroidUtilities.dpf2(6f))
            hintLayout?.draw(canvas)
            canvas.restore()
        }
    }

    private fun makeHintLayout() {
        if (measuredWidth == 0 || hint == null) {
            return
        }
        // Width available for the label; a negative result from large padding is clamped to 0.
        var targetDistance = measuredWidth - paddingLeft - paddingRight
        if (targetDistance < 1) {
            targetDistance = 0
        }

        // The label is 65% of the text size, e.g. 20 px text gives a 13 px label.
        hintTextPaint.textSize = textSize * 0.65f
        // Copies the field's own alignment, spacing, font padding, break and hyphenation settings,
        // and limits the label to one line.
        val builder = StaticLayout.Builder
            .obtain(hint, 0, hint.length, hintTextPaint, targetDistance)
            .setAlignment(getLayoutAlignment())
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .setBreakStrategy(breakStrategy)
            .setHyphenationFrequency(hyphenationFrequency)
            .setMaxLines(1)

        // Text direction on the builder needs API 29 and justification needs API 26, so each is
        // set only where available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setTextDirection(textDirectionHeuristic)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(justificationMode)
        }
        // Ellipsizing is applied only when the field has no key listener.
        if (ellipsize != null && keyListener == null) {
            builder.setEllipsize(ellipsize).setEllipsizedWidth(targetDistance)
        }
        val layout = builder.build()

        // Pushes the typed text down by the label's height, e.g. a 17 px tall label adds 17 px to
        // the top padding.
        additionTopPadding = layout.height
        setPadding(paddingLeft, paddingTop + additionTopPadding, paddingRight, paddingBottom)
        hintLayout = layout
    }

    /**
     * Converts textAlignment into the Layout.Alignment that StaticLayout needs; view-start and
     * view-end swap NORMAL and OPPOSITE in right-to-left layout, and the gravity case reads only
     * the horizontal gravity bits, with NORMAL as the fallback.
     */
    private fun getLayoutAlignment(): Layout.Alignment {
        return when (textAlignment) {
            TEXT_ALIGNMENT_CENTER -> Layout.Alignment.ALIGN_CENTER
            TEXT_ALIGNMENT_TEXT_START -> Layout.Alignment.ALIGN_NORMAL
            TEXT_ALIGNMENT_TEXT_END -> Layout.Alignment.ALIGN_OPPOSITE
            TEXT_ALIGNMENT_VIEW_START -> {
                if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                    return Layout.Alignment.ALIGN_OPPOSITE
                }
                Layout.Alignment.ALIGN_NORMAL
            }
            TEXT_ALIGNMENT_VIEW_END -> {
                if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                    return Layout.Alignment.ALIGN_NORMAL
                }
                Layout.Alignment.ALIGN_OPPOSITE
            }
            TEXT_ALIGNMENT_GRAVITY -> {
                when (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                    Gravity.START -> Layout.Alignment.ALIGN_NORMAL
                    Gravity.END -> Layout.Alignment.ALIGN_OPPOSITE
                    Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
                    Gravity.LEFT -> Layout.Alignment.ALIGN_NORMAL
                    Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_NORMAL
                }
            }
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }

    /**
     * Stores the listener instead of passing it to super, so the focus handling set up in init is
     * never replaced.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        onFocusChangeListener = l
    }
}
