/*
 * A non-focusable popup offers three text options for picking a definition label and is shown
 * above an anchor view rather than below it. The constructor inflates the layout and wires one
 * click handler per option through initView, and only then stores the context. A click first
 * recolors the options through setDefinition, so that only the chosen one uses the primary color,
 * and then hands that option's displayed text to the listener. showPopupWindow measures the
 * content before showing it, because the upward offset depends on the measured height.
 */
package com.renbevo.houseclient_product.commom.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.DimenUtils

class MenuPopupWindow(ctx: Context) : PopupWindow(ctx) {

    /**
     * Holds the same inflated view that is passed to setContentView, and all three option lookups
     * go through it.
     */
    private var contentView: View? = null
    private var superClearText: TextView? = null
    private var highClearText: TextView? = null
    private var standardClearText: TextView? = null
    /**
     * While this is null, clicks on the options do nothing at all, and the highlight does not
     * change either.
     */
    var listener: OnDefinitionSelectListener? = null
    /**
     * Read with !! by showPopupWindow and setDefinition, so both rely on the assignment made in
     * init.
     */
    private var context: Context? = null

    init {
        // initView gets ctx as a parameter because the context field is still null at this point.
        initView(ctx, "")
        this.context = ctx
    }

    /**
     * 以 parent 为锚点显示，并向上偏移自身高度加 25dp
     */
    fun showPopupWindow(parent: View) {
        // Calling this while the popup is already visible does nothing, so it is never shown
        // twice.
        if (!this.isShowing) {
            // Width and height are both WRAP_CONTENT, so toMeasureSpec produces UNSPECIFIED specs
            // and measuredHeight is the content's natural height.
            getContentView().measure(toMeasureSpec(width), toMeasureSpec(height))
            val offsetX = Math.abs(getContentView().measuredWidth) / 2
            // The negative y offset lifts the popup above the anchor by its own height plus 25dp.
            // For example, a 300px measured height plus 75px from dp2px gives a yoff of -375.
            this.showAsDropDown(parent, 0, -(getContentView().measuredHeight + DimenUtils.dp2px(context!!, 25f)), Gravity.START)
        }
    }

    private fun initView(context: Context, text: String?) {
        val inflater = LayoutInflater.from(context)
        this.contentView = inflater.inflate(R.layout.menu_popup, null)
        this.setContentView(contentView)
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        this.setTouchable(true)
        // Because the popup is neither focusable nor outside-touchable, a tap outside it does not
        // dismiss it.
        this.setFocusable(false)
        this.setOutsideTouchable(false)
        superClearText = contentView!!.findViewById<TextView>(R.id.super_clear_text)
        // Each handler passes the option's own text to setDefinition, so the highlight works only
        // if the layout's text equals one of the labels matched there.
        superClearText!!.setOnClickListener{
            if (this.listener != null){
                this.setDefinition(superClearText!!.text.toString())
                this.listener!!.onSelect(superClearText!!.text.toString())
            }
        }
        highClearText = contentView!!.findViewById<TextView>(R.id.high_clear_text)
        highClearText!!.setOnClickListener{
            if (this.listener != null){
                this.setDefinition(highClearText!!.text.toString())
                this.listener!!.onSelect(highClearText!!.text.toString())
            }
        }
        standardClearText = contentView!!.findViewById<TextView>(R.id.standard_clear_text)
        standardClearText!!.setOnClickListener{
            if (this.listener != null){
                this.setDefinition(standardClearText!!.text.toString())
                this.listener!!.onSelect(standardClearText!!.text.toString())
            }
        }

        val dw = ContextCompat.getDrawable(context, R.drawable.popup_menu_bg)
        this.setBackgroundDrawable(dw)
        this.animationStyle = android.R.style.Animation_Dialog

    }

    /**
     * A WRAP_CONTENT value becomes an UNSPECIFIED spec, and any other value is treated as an exact
     * pixel size with EXACTLY.
     */
    private fun toMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        mode = if (measureSpec == LinearLayout.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * Every option is reset to grey first, so a string that matches no label leaves all three
     * grey. Callers can use this to preselect an option without a click.
     */
    fun setDefinition(type: String){
        superClearText!!.setTextColor(context!!.resources.getColor(R.color.text_666666))
        highClearText!!.setTextColor(context!!.resources.getColor(R.color.text_666666))
        standardClearText!!.setTextColor(context!!.resources.getColor(R.color.text_666666))
        when (type) {
            "超清" ->{
                superClearText!!.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
            }
            "高清" ->{
                highClearText!!.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
            }
            "标清" ->{
                standardClearText!!.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
            }
        }
    }

    /**
     * 监听 ----------------------------------------------------------------------------
     */

    interface OnDefinitionSelectListener{
        /**
         * Receives the clicked option's displayed text, after the highlight has already moved to
         * it.
         */
        fun onSelect(definition: String)
    }
}
