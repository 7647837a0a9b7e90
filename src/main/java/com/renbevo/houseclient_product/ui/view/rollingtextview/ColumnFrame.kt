package com.renbevo.houseclient_product.ui.view.rollingtextview

/**
 * One animation frame of a [TextColumn]: the character index and character shown, how far the
 * column has rolled (offsetPercentage, in lines), the progress (0 to 1) and the column width.
 */
data class ColumnFrame(val index: Int,
                       val offsetPercentage: Double,
                       val progress: Double,
                       val charToDraw: Char,
                       val charWidth: Float)
