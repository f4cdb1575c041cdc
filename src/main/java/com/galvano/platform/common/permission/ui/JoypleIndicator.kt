/*
 * Builds a row of indicator images inside this layout and highlights one of them at a time.
 * crateIndicatorPanel must run first: it stores the two image resources, fills the image array
 * with one margin-spaced view per slot, adds each view to the layout and then selects position 0.
 * selectIndicator relies on that array and those resources, so it needs a prior panel built with a
 * count other than 1.
 */
package com.galvano.platform.common.permission.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

class JoypleIndicator : LinearLayout {
    /**
     * One slot per indicator view, in display order; the array is assigned only by
     * crateIndicatorPanel.
     */
    private lateinit var imgIndicator: Array<ImageView?>
    private var defaultIndicatorRes = 0
    private var selectedIndicatorRes = 0

    private val indicatorContext: Context

    /**
     * 인디케이터 간 간격 설정
     */
    private val itemMargin = 10

    constructor(context: Context) : super(context) {
        indicatorContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        indicatorContext = context
    }

    /**
     * Indicator Panel 생성
     * @param count Indicator 갯수, 1 이면 view 를 추가하지 않고
     * @param defaultRes 기본 Indicator 리소스
     * @param selectedRes 선택 Indicator 리소스
     */
    fun crateIndicatorPanel(count: Int, defaultRes: Int, selectedRes: Int) {
        // With a single page nothing is added, and the resources and the array are left unset.
        if (count == 1) {
            return
        }
        defaultIndicatorRes = defaultRes
        selectedIndicatorRes = selectedRes
        imgIndicator = arrayOfNulls(count)
        for (i in imgIndicator.indices) {
            if (imgIndicator[i] == null) {
                imgIndicator[i] = ImageView(indicatorContext)
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = itemMargin
                params.bottomMargin = itemMargin
                params.leftMargin = itemMargin
                params.rightMargin = itemMargin
                params.gravity = Gravity.CENTER
                imgIndicator[i]?.layoutParams = params
                imgIndicator[i]?.setImageResource(defaultRes)
                imgIndicator[i]?.setTag(imgIndicator[i]!!.id, false)
                addView(imgIndicator[i])
            }
        }
        // The panel starts with the first indicator highlighted.
        selectIndicator(0)
    }

    /**
     * Repaints every slot: the slot at position gets the selected resource and all others the
     * default, so with 3 slots position 1 gives default, selected, default, and a position outside
     * 0 until count leaves all at default.
     */
    fun selectIndicator(position: Int) {
        for (i in imgIndicator.indices) {
            if (i == position) {
                imgIndicator[i]?.setImageResource(selectedIndicatorRes)
            } else {
                imgIndicator[i]?.setImageResource(defaultIndicatorRes)
            }
        }
    }
}
