/*
 * One column of a rolling text display: it holds the characters the column passes through and, for
 * each animation frame, picks the current character, a vertical scroll offset and a width blended
 * between the first and last non-empty characters. TextManager supplies the character widths, the
 * text height and the background settings. computeFrame sets currentIndex and scrollOffset, which
 * draw then reads. setChars restarts the sequence and keeps the offset reached so far, which later
 * frames fade out. Char.MIN_VALUE marks an empty slot that is never drawn.
 */
package com.renbevo.houseclient_product.ui.view.rollingtextview

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.support.annotation.RequiresApi
import com.renbevo.houseclient_product.ui.view.rollingtextview.strategy.Direction
import kotlin.math.max

internal class TextColumn(private val rollingManager: TextManager, private val textPaint: Paint, private var changeCharList: List<Char>, private var direction: Direction) {
    /**
     * Vertical shift of the current character for this frame; its sign follows direction.value.
     */
    private var scrollOffset: Double
    /**
     * Offset left over from the last setChars call; computeFrame scales it by (1 - deltaTime), so
     * it reaches zero at deltaTime 1.
     */
    private var offsetStart: Double
    private var currentIndex: Int = 0

    var currentChar: Char = Char.MIN_VALUE
        private set
    var currentWidth: Float = 0.toFloat()
        private set
    private var charWidth: Float = 0.toFloat()

    private var endChar: Char = Char.MIN_VALUE
    private var endCharWidth: Float = 0.toFloat()
    private var startChar: Char = Char.MIN_VALUE
    private var startCharWidth: Float = 0.toFloat()

    val index: Int
        get() = currentIndex

    /**
     * A list of fewer than two characters has no separate start, so this reads as empty.
     */
    val firstChar: Char
        get() = if (changeCharList.size < 2) Char.MIN_VALUE else changeCharList[0]

    val lastChar: Char
        get() = if (changeCharList.isEmpty()) Char.MIN_VALUE else changeCharList[changeCharList.size - 1]

    init {
        scrollOffset = 0.0
        offsetStart = 0.0
        setupChars()
    }

    private fun setupChars() {
        // With one character or none, the column shows its last character straight away; an empty
        // list gives MIN_VALUE.
        if (changeCharList.size < 2) {
            currentChar = lastChar
        }
        // Empty slots at either end are skipped, so the width animates between real characters; if
        // every slot is empty, both ends stay MIN_VALUE.
        startChar = changeCharList.firstOrNull {
            it != Char.MIN_VALUE
        } ?: Char.MIN_VALUE
        startCharWidth = rollingManager.charWidth(startChar, textPaint)
        endChar = changeCharList.lastOrNull { it != Char.MIN_VALUE } ?: Char.MIN_VALUE
        endCharWidth = rollingManager.charWidth(endChar, textPaint)
        updateWidths()
    }

    fun updateWidths() {
        charWidth = rollingManager.charWidth(firstChar, textPaint)
        rollingManager.charWidth(lastChar, textPaint)
        currentWidth = max(charWidth, startCharWidth)
    }

    fun reset() {
        currentChar = lastChar
        scrollOffset = 0.0
        offsetStart = 0.0
    }

    fun getChangeCharList(): List<Char> {
        return changeCharList
    }

    /**
     * The index resets to 0, and the current scrollOffset becomes offsetStart, so a column cut off
     * mid-roll continues from where it was last drawn.
     */
    fun setChars(charList: List<Char>, dir: Direction) {
        changeCharList = charList
        direction = dir
        setupChars()
        currentIndex = 0
        offsetStart = scrollOffset
        scrollOffset = 0.0
    }

    /**
     * idx must lie inside changeCharList. Example: offsetStart 40 with deltaTime 0.25 gives 30,
     * then textHeight 50, currentLength 0.5 and direction value 1 add 25, giving 55; start width
     * 10 and end width 20 give a width of 12.5.
     */
    fun computeFrame(idx: Int, currentLength: Double, deltaTime: Double): ColumnFrame {
        currentIndex = idx
        currentChar = changeCharList[idx]
        scrollOffset = offsetStart * (1 - deltaTime)
        scrollOffset += rollingManager.textHeight * currentLength * direction.value
        currentWidth = (endCharWidth - startCharWidth) * deltaTime.toFloat() + startCharWidth

        return ColumnFrame(idx, currentLength, deltaTime, currentChar, currentWidth)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun draw(canvas: Canvas) {
        if (rollingManager.showBackground) {
            // The rounded background runs from 5 left of the origin to 4 past the current
            // character's width, and from one text size above the baseline to 10 below it.
            canvas.drawRoundRect(-5f, -textPaint.textSize, textPaint.measureText(changeCharList[currentIndex].toString()) + 4, 10f, 4f, 4f, Paint().apply {
                color = rollingManager.backgroundColor
            })
        }

        // Draw the next, current and previous characters
        drawCharacter(currentIndex + 1, scrollOffset.toFloat() - rollingManager.textHeight * direction.value, canvas)
        // The neighbouring characters sit one text height away on opposite sides, so they scroll
        // in and out along with the current one.
        drawCharacter(currentIndex, scrollOffset.toFloat(), canvas)
        drawCharacter(currentIndex - 1, scrollOffset.toFloat() + rollingManager.textHeight * direction.value, canvas)
    }

    private fun drawCharacter(charIndex: Int, line: Float, canvas: Canvas) {
        // Indices outside the list are skipped, so at either end of the sequence only two
        // characters are drawn.
        if (charIndex < 0 || charIndex >= changeCharList.size)
            return

        if (changeCharList[charIndex] != Char.MIN_VALUE) {
            canvas.drawText(charArrayOf(changeCharList[charIndex]), 0,
                    1, 0f, line, textPaint)
        }
    }
}
