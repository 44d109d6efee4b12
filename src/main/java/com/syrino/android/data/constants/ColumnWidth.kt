package com.syrino.android.data.constants

/**
 * A split container's column weights packed in one int: hundreds for the left column, tens for
 * the center column and ones for the right column (312 = 3 : 1 : 2). A weight of 0 leaves the
 * column at its own width.
 */
object ColumnWidth
{
    @JvmStatic
    fun getLeftWeight(columnWidth: Int): Float = ((columnWidth / 100) % 10).toFloat()

    @JvmStatic
    fun getCenterWeight(columnWidth: Int): Float = ((columnWidth / 10) % 10).toFloat()

    @JvmStatic
    fun getRightWeight(columnWidth: Int): Float = (columnWidth % 10).toFloat()
}
