/*
 * Formats nullable strings from server data for display. It gives placeholder text for empty
 * values, joins price and area ranges with "~", groups money amounts with a scaled decimal part
 * and masks the middle of phone numbers. Every emptiness check goes through isEmpty, which also
 * treats the text "null" and whitespace as empty, so the formatters return their placeholder for
 * those values. formatArea and formatUnitPrice are fixed-unit wrappers over formatRange and
 * formatPrice. The drawable helpers replace chosen sides of a TextView's compound drawables and
 * keep the rest.
 */
package com.renbevo.houseclient_product.commom.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.TextView
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Description:字符串格式化处理工具类
 */
object StringFormatUtils {

    /**
     * 处理空消息
     */
    @JvmStatic
    fun orNoMessage(content: String?): String? {
        return if (isEmpty(content)) "暂无消息" else content
    }

    /**
     * 处理空字符
     */
    @JvmStatic
    fun orEmpty(content: String?): String? {
        return if (isEmpty(content)) "" else content
    }

    private fun isPhoneNumber(phoneNumber: String): Boolean {
        return if (TextUtils.isEmpty(phoneNumber)) {
            false
        } else {
            // matches needs the whole string to fit: exactly 11 digits, a 1 followed by one of 3
            // to 9, so spaces or a country prefix fail.
            val regex = Regex("[1][3549876]\\d{9}")
            regex.matches(phoneNumber)
        }
    }

    /**
     * direction follows the order of compoundDrawables: 0 left, 1 top, 2 right, 3 bottom; any
     * other value leaves the view unchanged, though the bounds are still set.
     */
    fun setCompoundDrawableAt(view: TextView?, drawable: Drawable?, direction: Int, width: Int, height: Int) {
        if (view == null) {
            return
        }
        // setCompoundDrawables draws with each drawable's own bounds, so width×height is set
        // first; a null drawable clears that side.
        drawable?.setBounds(0, 0, width, height)
        val drawables = view.compoundDrawables
        when (direction) {
            0 -> {
                view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3])
            }
            1 -> {
                view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3])
            }
            2 -> {
                view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3])
            }
            3 -> {
                view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable)
            }
        }
    }

    /**
     * 格式化楼盘面积
     * @param startArea 最小面积
     * @param endArea 最大面积
     */
    @JvmStatic
    fun formatArea(startArea: String?, endArea: String?): String {
        // e.g. ("80", "120") gives "80~120㎡", ("80", null) gives "80㎡", and both empty gives
        // "暂无面积".
        return formatRange(startArea, endArea, "㎡", "暂无面积", "")
    }

    /**
     * 格式化楼盘单价(有字体大小要求)
     * @param price 金额
     * @param priceType 类型 1 表示精确价格，其余表示区间价格
     * @param fontString 字体
     * @return 金额格式化
     */
    @JvmStatic
    fun formatUnitPrice(price: String?, priceType: String?, fontString: String): String {
        return formatPrice(price, priceType, fontString, "元/㎡", "暂无均价")
    }

    /**
     * @param price 金额
     * @param priceType 类型 1 表示精确价格，其余表示区间价格
     * @param fontString 字体
     * @param unit 单位
     * @param zero 金额为空时显示的内容
     */
    @JvmStatic
    fun formatPrice(price: String?, priceType: String?, fontString: String, unit: String, zero: String): String {
        if (isEmpty(price)) {
            return zero
        }
        if (price!!.toDouble() > 0) {
            return if ("1" == priceType) {
                fontString + price + unit
            } else {
                fontString + price + unit + "起"
            }
        }
        return zero
    }

    /**
     * 设置文本左右图标
     * @param view 需要设置图标的文本框
     * @param drawableLeft 左边图标
     * @param drawableRight 右边图标
     * @param width 图片宽
     * @param height 图片高
     */
    fun setLeftRightDrawables(view: TextView?, drawableLeft: Drawable?, drawableRight: Drawable?, width: Int, height: Int) {
        if (view == null) {
            return
        }
        drawableLeft?.setBounds(0, 0, width, height)
        drawableRight?.setBounds(0, 0, width, height)
        val drawables = view.compoundDrawables
        // Top and bottom keep the view's current drawables.
        view.setCompoundDrawables(drawableLeft, drawables[1], drawableRight, drawables[3])
    }

    /**
     * 判断字符串是否为空
     * @param content 判断内容
     */
    @JvmStatic
    fun isEmpty(content: Any?): Boolean {
        if (content == null) {
            return true
        }
        // Only a String equal to "null" matches this check; trim then catches blank text, so "  "
        // is empty but "0" is not.
        if ("null" != content) {
            if ("" != content.toString().trim()) {
                return false
            }
        }
        return true
    }

    /**
     * 设置金额格式(默认缩放比例是0.6)
     * @param tvShow 显示控件
     * @param money 金额
     */
    fun setMoneyText(tvShow: TextView, money: String) {
        setMoneyTextWithScale(tvShow, money, 0.6f)
    }

    /**
     * 设置金额格式
     * @param tvShow 显示控件
     * @param money 金额
     * @param scale 缩放比例
     */
    fun setMoneyTextWithScale(tvShow: TextView, money: String, scale:Float) {
        if (isEmpty(money)) {
            tvShow.text = ""
            return
        }
        // BigDecimal throws NumberFormatException for non-numeric money; the pattern groups
        // thousands and keeps two decimals, e.g. "1234567.5" becomes "1,234,567.50", shown as
        // "1,234,567" with ".50" at the scaled size.
        val bigDecimal = BigDecimal(money)
        val formatString = DecimalFormat(",###,##0.00").format(bigDecimal)
        val dotPosition = formatString.indexOf(".")
        if (dotPosition != -1) {
            val start = formatString.substring(0, dotPosition)
            tvShow.text = start
            val end = formatString.substring(dotPosition, formatString.length)
            val spannableText = SpannableUtils.newBuilder(end).apply {
                setRelativeSize(scale)
            }.build()
            // append adds the spanned decimal part after the integer text set above, so the two
            // steps must stay in this order.
            tvShow.append(spannableText)
            return
        }
        // Reached when the formatted text has no '.', as in a locale with another decimal
        // separator; the text is then shown unscaled.
        tvShow.text = formatString
    }

    /**
     * 格式化楼盘总价
     * @param startPrice 最小价格
     * @param endPrice 最大价格
     */
    @JvmStatic
    fun formatTotalPrice(startPrice: String?, endPrice: String?): String {
        if (isEmpty(startPrice) && isEmpty(endPrice)) {
            return "暂无总价"
        }
        val build = StringBuilder("")
        if (!isEmpty(startPrice)) {
            build.append(startPrice)
        }
        if (!isEmpty(endPrice)) {
            if (build.isNotEmpty()) {
                build.append("~")
            }
            build.append(endPrice)
        }
        build.append("万/套")

        // With only one bound there is no "~", so the prefix "总价约" is added: ("300", null) gives
        // "总价约300万/套", while ("300", "500") gives "300~500万/套".
        return if (!build.contains("~")) {
            "总价约$build"
        } else build.toString()
    }

    @JvmStatic
    fun formatPriceWithFont(startAre: String?, endArea: String?, fontString: String): String {
        return formatPrice(startAre, endArea, fontString, "元/㎡", "暂无均价")
    }

    @JvmStatic
    fun formatRange(startArea: String?, endArea: String?, unit: String, zero: String, prevString: String?): String {
        if (isEmpty(startArea) && isEmpty(endArea)) {
            return zero
        }
        // The "~" is added only when both bounds are present; a lone bound stands alone before the
        // unit.
        val b = StringBuilder("")
        if (!isEmpty(startArea)) {
            b.append(startArea)
        }
        if (!isEmpty(endArea)) {
            if (b.isNotEmpty()) {
                b.append("~")
            }
            b.append(endArea)
        }
        b.append(unit)
        return prevString + b.toString()
    }

    /**
     * 电话号码隐藏
     * @param mPhone 电话
     */
    fun maskPhone(mPhone: String?): String {
        if (isEmpty(mPhone)) {
            return ""
        }
        var cPhone = mPhone
        // isPhoneNumber guarantees 11 characters, so both ranges below are in bounds, e.g.
        // 13800001111 becomes 138****1111; any other text is returned unchanged.
        if (isPhoneNumber(cPhone!!)) {
            val start = cPhone.substring(0, 3)
            val end = cPhone.subSequence(7, 11)
            cPhone = "$start****$end"
        }
        return cPhone
    }
}
