package com.syrino.android.data.constants

/**
 * A split container's column widths packed in one int: hundreds for the left column, tens for
 * the center column and ones for the right column. A digit of 2 or more is the column's weight in
 * the row's room left; 0 or 1 leaves the column at its own width (312: the left column takes 3/5
 * of the room left, the right one 2/5, the center one keeps its label's width).
 */
object ColumnWidth
{
    @JvmStatic
    fun getLeftWeight(columnWidth: Int): Float = ((columnWidth / 100) % 10).takeIf { it > 1 }?.toFloat() ?: 0f

    @JvmStatic
    fun getCenterWeight(columnWidth: Int): Float = ((columnWidth / 10) % 10).takeIf { it > 1 }?.toFloat() ?: 0f

    @JvmStatic
    fun getRightWeight(columnWidth: Int): Float = (columnWidth % 10).takeIf { it > 1 }?.toFloat() ?: 0f
}
