/*
 * Adds styling spans to the first occurrence of a substring inside an existing SpannableString,
 * changing it in place.
 */
package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

object SpanHelper {
    fun applyBold(spannable: SpannableString, target: String) {
        // Only the first match is styled, and when the text is absent the spannable is left
        // unchanged.
        val start = spannable.indexOf(target)
        if (start >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun applyLink(spannable: SpannableString, target: String, url: String) {
        val start = spannable.indexOf(target)
        if (start >= 0) {
            // Blue colour, underline and a clickable URLSpan are set over the same exclusive
            // range, so text inserted at either edge stays unstyled.
            spannable.setSpan(
                ForegroundColorSpan(Color.BLUE),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                UnderlineSpan(),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                URLSpan(url),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
