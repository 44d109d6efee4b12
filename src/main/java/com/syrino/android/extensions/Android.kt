package com.syrino.android.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** A copy of this bitmap scaled to [width] x [height] (filtered). */
fun Bitmap.scale(width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(this, width, height, true)

/** True for a bitmap that can still be drawn (present and not recycled). */
fun Bitmap?.isSafeToUse(): Boolean = this != null && !isRecycled

/** The size in bytes of the content behind this uri, or -1 when it can't be told. */
fun Uri.targetFileSize(contentResolver: ContentResolver): Long {
    contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        val column = cursor.getColumnIndex(OpenableColumns.SIZE)
        if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) {
            return cursor.getLong(column)
        }
    }
    return contentResolver.openAssetFileDescriptor(this, "r")?.use { it.length } ?: -1L
}

/** The first added fragment of exactly [fragmentClass], if any. */
fun <T : Fragment> FragmentManager.findFragmentByClass(fragmentClass: Class<T>): T? =
    fragments.firstOrNull { it.javaClass == fragmentClass }?.let { fragmentClass.cast(it) }

/** Makes the view [viewId] as tall as the constraint set's parent (top and bottom to parent). */
fun ConstraintSet.matchHeight(viewId: Int, height: Int) {
    constrainHeight(viewId, height)
    connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
}

/** Shows this view or makes it GONE through [constraintSet]. */
fun View.toggleShowGone(show: Boolean, constraintSet: ConstraintSet) {
    constraintSet.setVisibility(id, if (show) View.VISIBLE else View.GONE)
}
