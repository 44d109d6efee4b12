package com.syrino.android.features.chat.component.detail.message

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Taps on the links of this text go to [listener] with the link's URL instead of opening it.
 * Other touches (selection, long presses) behave as before.
 */
fun TextView.setOnLinkClickedListener(listener: (String) -> Unit) {
    movementMethod = object : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                ?: return super.onTouchEvent(widget, buffer, event)
            listener(link.url)
            return true
        }
    }
}
