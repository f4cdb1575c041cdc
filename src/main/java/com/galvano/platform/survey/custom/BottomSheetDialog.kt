package com.galvano.platform.survey.custom

import android.content.Context

/**
 * The survey's bottom sheet: Material's bottom-sheet dialog (layout ids coordinator,
 * design_bottom_sheet, touch_outside, as CustomBottomSheetBinding describes) with the given theme.
 */
open class BottomSheetDialog(context: Context, theme: Int) :
    com.google.android.material.bottomsheet.BottomSheetDialog(context, theme)
