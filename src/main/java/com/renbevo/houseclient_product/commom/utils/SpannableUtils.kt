/*
 * Builds styled text in two stages. Each setter only records a span object, and build applies them
 * all over the full text with the single flag value held at that moment. So setSpanFlags changes
 * every span, whatever the call order.
 */
package com.renbevo.houseclient_product.commom.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan

/**
 * Styled text: newBuilder(text), chain the styles, build(). Every style covers the whole text.
 */
object SpannableUtils {
    @JvmStatic
    fun newBuilder(text: CharSequence): SpannableBuilder = SpannableBuilder(text)

    class SpannableBuilder(private val text: CharSequence) {
        private val spans = ArrayList<Any>()
        // Exclusive on both ends, so text later inserted at either edge does not take the styles.
        private var flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

        fun setForegroundColor(color: Int) = apply { spans.add(ForegroundColorSpan(color)) }

        fun setRelativeSize(proportion: Float) = apply { spans.add(RelativeSizeSpan(proportion)) }

        fun setSuperscript() = apply { spans.add(SuperscriptSpan()) }

        fun setBold() = apply { spans.add(StyleSpan(Typeface.BOLD)) }

        fun setStrikethrough() = apply { spans.add(StrikethroughSpan()) }

        fun setSpanFlags(flags: Int) = apply { this.flags = flags }

        fun build(): SpannableStringBuilder {
            // A new SpannableStringBuilder on each call, so the input text itself is never
            // modified.
            val builder = SpannableStringBuilder(text)
            spans.forEach { builder.setSpan(it, 0, text.length, flags) }
            return builder
        }
    }
}
