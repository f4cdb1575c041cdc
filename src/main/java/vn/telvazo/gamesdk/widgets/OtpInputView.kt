/*
 * Lays out a row of single-digit EditText boxes for entering a one-time code, and reports the
 * joined code whenever every box holds a digit. Sizes, spacing and five border colors come from
 * XML attributes when given, otherwise from dp defaults. init reads them before addBoxes, so the
 * boxes are built with the final values. Each box gets focus, text and delete-key listeners that
 * move focus forward and back and swap its border drawable to match its state.
 */
package vn.telvazo.gamesdk.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.resources.Styleable

class OtpInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only in init, before addBoxes runs; the number of boxes built and the completion check
     * both depend on it.
     */
    private var otpLength: Int = 6
    /**
     * Defaults are stored in pixels, converted from dp with the display density; with density 2.0
     * a box is 96 px and the gap is 16 px.
     */
    private var boxSize: Float = 48.dpToPx()
    private var boxSpacing: Float = 8.dpToPx()
    private var cornerRadius: Float = 8.dpToPx()
    private var strokeWidth: Float = 2.dpToPx()

    // 5 trạng thái, mỗi cái là 1 màu viền
    private var borderColorNormal: Int = Color.parseColor("#BDBDBD")
    private var borderColorActive: Int = Color.parseColor("#1E88E5")
    private var borderColorFilled: Int = Color.parseColor("#212121")
    private var borderColorError: Int = Color.parseColor("#E53935")
    private var borderColorSuccess: Int = Color.parseColor("#43A047")

    /**
     * Boxes in left-to-right order; each box's position here equals the index its listeners were
     * given, which they use to find neighbours.
     */
    private val boxes = mutableListOf<EditText>()

    /**
     * Invoked with the full code after any text change that leaves every box filled, so it fires
     * again if a digit is cleared and retyped.
     */
    var onOtpComplete: ((String) -> Unit)? = null

    private enum class FieldState {
        NORMAL, ACTIVE, FILLED, ERROR, SUCCESS
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Attributes exist only when inflated from XML; each getter falls back to the current
        // default, and the TypedArray is recycled after the last read.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, Styleable.OtpInputView, 0, 0
            )
            otpLength = typedArray.getInt(Styleable.OtpInputView_otpLength, otpLength)
            boxSize = typedArray.getDimension(Styleable.OtpInputView_boxSize, boxSize)
            boxSpacing = typedArray.getDimension(Styleable.OtpInputView_boxSpacing, boxSpacing)
            cornerRadius = typedArray.getDimension(Styleable.OtpInputView_cornerRadius, cornerRadius)
            strokeWidth = typedArray.getDimension(Styleable.OtpInputView_strokeWidth, strokeWidth)
            borderColorNormal = typedArray.getColor(Styleable.OtpInputView_borderColorNormal, borderColorNormal)
            borderColorActive = typedArray.getColor(Styleable.OtpInputView_borderColorActive, borderColorActive)
            borderColorFilled = typedArray.getColor(Styleable.OtpInputView_borderColorFilled, borderColorFilled)
            borderColorError = typedArray.getColor(Styleable.OtpInputView_borderColorError, borderColorError)
            borderColorSuccess = typedArray.getColor(Styleable.OtpInputView_borderColorSuccess, borderColorSuccess)
            typedArray.recycle()
        }
        addBoxes()
    }

    private fun createBorderDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.TRANSPARENT)
        drawable.setStroke(strokeWidth.toInt(), color)
        drawable.cornerRadius = cornerRadius
        return drawable
    }

    private fun addBoxes() {
        // Only boxes after the first get a start margin, so spacing sits between boxes and not at
        // the row's edges.
        for (i in 0 until otpLength) {
            val editText = EditText(context).apply {
                layoutParams = LayoutParams(boxSize.toInt(), boxSize.toInt()).apply {
                    if (i > 0) marginStart = boxSpacing.toInt()
                }
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // LengthFilter(1) caps each box at one character, so afterTextChanged sees a
                // length of 0 or 1.
                filters = arrayOf(InputFilter.LengthFilter(1))
                textSize = 18f
                isCursorVisible = false
                background = createBorderDrawable(borderColorNormal)
                // Listeners are attached before the box is added to boxes; they look up neighbours
                // only later, when events arrive, by which time the list is complete.
                setupBox(this, i)
            }
            boxes.add(editText)
            addView(editText)
        }
        // Focus starts on the first box; with an otpLength of 0 there is no box and nothing is
        // focused.
        boxes.firstOrNull()?.requestFocus()
    }

    private fun setupBox(editText: EditText, index: Int) {
        // Gaining focus always shows ACTIVE; losing it shows FILLED if the box holds a digit and
        // NORMAL if it is empty.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val state = when {
                hasFocus -> FieldState.ACTIVE
                editText.text.isNotEmpty() -> FieldState.FILLED
                else -> FieldState.NORMAL
            }
            setBoxState(editText, state)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A digit marks the box FILLED and advances focus, except from the last box; an
                // emptied box is shown as ACTIVE.
                if (s?.length == 1) {
                    setBoxState(editText, FieldState.FILLED)
                    if (index < otpLength - 1) {
                        boxes[index + 1].requestFocus()
                    }
                } else {
                    setBoxState(editText, FieldState.ACTIVE)
                }
                // The joined length equals otpLength only when every box holds one character; with
                // 6 boxes, five digits give length 5 and no callback.
                val otp = getOtp()
                if (otp.length == otpLength) {
                    onOtpComplete?.invoke(otp)
                }
            }
        })

        // Delete on an already empty box moves focus to the previous box; returning false lets the
        // box handle the key itself, so delete on a filled box just clears it.
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (editText.text.isEmpty() && index > 0) {
                    boxes[index - 1].requestFocus()
                }
            }
            false
        }
    }

    /**
     * Each state change builds a fresh GradientDrawable with the mapped stroke color rather than
     * recoloring the existing background.
     */
    private fun setBoxState(editText: EditText, state: FieldState) {
        val color = when (state) {
            FieldState.NORMAL -> borderColorNormal
            FieldState.ACTIVE -> borderColorActive
            FieldState.FILLED -> borderColorFilled
            FieldState.ERROR -> borderColorError
            FieldState.SUCCESS -> borderColorSuccess
        }
        editText.background = createBorderDrawable(color)
    }

    fun getOtp(): String = boxes.joinToString("") { it.text.toString() }

    /**
     * Checks every box directly for exactly one character instead of comparing the joined length.
     */
    fun isFull(): Boolean = boxes.all { it.text?.length == 1 }

    private fun Int.dpToPx(): Float {
        return this * resources.displayMetrics.density
    }
}
