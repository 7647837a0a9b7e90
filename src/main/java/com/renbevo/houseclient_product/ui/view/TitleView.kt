/*
 * Custom title bar that inflates a fixed layout holding back, title, right and extra-right
 * TextViews, and configures all of them in init. Settings come from the TitleView styleable
 * attributes, with dimension and color resources as defaults. On KITKAT and later it pushes the
 * inflated layout down by the status bar height, and onMeasure forces the bar's height to the bar
 * dimension plus that height. The back button finishes the hosting Activity when the context is
 * one. setBackImage and setTitleName let callers change the back icon or the title after
 * construction.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils

/**
 * 自定义标题栏
 */
class TitleView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Taken from attribute index 6 in init, defaulting to 1; any value other than 1 or 2 shows
     * backText with no icon.
     */
    private var backMode = 1                //左按钮显示模式 1 纯图片  2 图片加文字  其他 纯文字
    /**
     * Overwritten in init from attribute index 16, whose default there is 0, so the right button
     * shows text unless the attribute sets 1.
     */
    private var rightMode = 1               //右按钮显示模式 1 纯图片  其他 纯文字
    private var backText = ""               //左按钮显示模式 不为1时使用
    private var rightText = ""              //右按钮显示模式 不为1时使用
    private var titleText = ""              //标题栏显示文本
    /**
     * These pixel defaults, and those of the following size fields, last only if
     * obtainStyledAttributes returns null; otherwise init replaces them from attributes or
     * dimension resources.
     */
    private var rightIconWidth = 16         //右按钮图片宽
    private var rightIconHeight = 16        //右按钮图片高
    private var rightOtherIconWidth = 16    //其他按钮图片宽
    private var rightOtherIconHeight = 16   //其他按钮图片高
    private var backIconWidth = 35          //左按钮图片宽
    private var backIconHeight = 35         //左按钮图片高
    /**
     * Read from titlebar_bar_height in init; onMeasure adds statusBarHeight to it to get the final
     * height.
     */
    private var barHeight: Int = 0          //标题栏高度
    var view: View? = null      //view根控件

    var tvRight: TextView? = null         //右按钮控件
    var tvBack: TextView? = null           //左按钮控件
    var tvRightOther: TextView? = null     //另一个按钮控件
    /**
     * Stays 0 below KITKAT, so neither the top margin nor the extra measured height applies there.
     */
    private var statusBarHeight: Int = 0    //沉浸式状态栏高度
    private var backIcon: Drawable? = null          //左按钮图片
    private  var rightIcon: Drawable? = null         //右按钮图片
    private var rightOtherIcon: Drawable? = null    //另一个按钮图片
    private var rightTextSize: Int = 0              //右按钮纯文字字体大小
    private var backTextSize: Int = 0               //左按钮纯文字字体大小
    private var titleTextSize: Int = 0              //标题栏纯文字字体大小
    private var rightTextColor: Int = 0             //右按钮纯文字字体颜色
    private var backTextColor: Int = 0              //左按钮纯文字字体颜色
    private var titleTextColor: Int = 0             //标题栏纯文字字体颜色

    init {
        barHeight = resources.getDimensionPixelOffset(R.dimen.titlebar_bar_height)
        // Inflated with no parent and then added, so addView gives it this LinearLayout's default
        // LinearLayout.LayoutParams, which is why the cast below holds.
        view = View.inflate(context, R.layout.custom_title_bar_layout, null)
        this.addView(view)
        tvRight = view?.findViewById(R.id.tvRight)
        tvBack = view?.findViewById(R.id.tvBack)
        tvRightOther = view?.findViewById(R.id.tvRightOther)
        // The status bar height becomes a top margin on the inflated layout, so the bar content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            var params: LayoutParams? = view?.layoutParams as LinearLayout.LayoutParams?
            if (params != null) {
                params.topMargin = statusBarHeight
            }
        }

        val array = context!!.obtainStyledAttributes(attrs, R.styleable.TitleView)
        // Default back icon, replaced only when the attribute at index 0 is present.
        backIcon = ContextCompat.getDrawable(context, R.mipmap.arrow_back)
        if (array != null) {
            for (i in 0 until array.indexCount) {
                // Matches raw styleable indices, so these numbers must follow the attribute order
                // of R.styleable.TitleView. Only the drawable and string attributes are read in
                // this loop.
                when (array.getIndex(i)) {
                    0 -> backIcon = array.getDrawable(0)
                    3 -> backText = array.getString(3)
                    7 -> rightIcon = array.getDrawable(7)
                    10 -> rightOtherIcon = array.getDrawable(10)
                    13 -> rightText = array.getString(13)
                    17 -> titleText = array.getString(17)
                }
            }
            // Scalar attributes are read directly with fallbacks. Text sizes fall back to sp_16 or
            // sp_18, icon sizes to title_right_icon_size or title_back_icon_size, and colors to
            // coloWhite.
            backMode = array.getInt(6, backMode)
            rightMode = array.getInt(16, 0)
            rightTextSize = array.getDimensionPixelSize(15, resources.getDimensionPixelOffset(R.dimen.sp_16))
            rightIconWidth = array.getDimensionPixelSize(9, resources.getDimensionPixelOffset(R.dimen.title_right_icon_size))
            rightIconHeight = array.getDimensionPixelSize(8, resources.getDimensionPixelOffset(R.dimen.title_right_icon_size))
            rightOtherIconWidth = array.getDimensionPixelSize(12, resources.getDimensionPixelOffset(R.dimen.title_right_icon_size))
            rightOtherIconHeight = array.getDimensionPixelSize(11, resources.getDimensionPixelOffset(R.dimen.title_right_icon_size))
            backIconWidth = array.getDimensionPixelSize(2, resources.getDimensionPixelOffset(R.dimen.title_back_icon_size))
            backIconHeight = array.getDimensionPixelSize(1, resources.getDimensionPixelOffset(R.dimen.title_back_icon_size))
            backTextSize = array.getDimensionPixelSize(5, resources.getDimensionPixelOffset(R.dimen.sp_16))
            titleTextSize = array.getDimensionPixelSize(19, resources.getDimensionPixelOffset(R.dimen.sp_18))
            rightTextColor = array.getColor(14, ContextCompat.getColor(context, R.color.coloWhite))
            backTextColor = array.getColor(4, ContextCompat.getColor(context, R.color.coloWhite))
            titleTextColor = array.getColor(18, ContextCompat.getColor(context, R.color.coloWhite))
            // Recycle only after the last read; the typed array must not be touched after this.
            array.recycle()
        }
        // Modes 1 and 2 both attach backIcon through setCompoundDrawableAt with argument 0, scaled
        // to backIconWidth by backIconHeight; mode 1 also clears the text.
        when (backMode) {
            1 -> {//纯图标
                view?.findViewById<TextView>(R.id.tvBack)?.text = ""
                StringFormatUtils.setCompoundDrawableAt(this.view?.findViewById<TextView>(R.id.tvBack)
                        , backIcon, 0, backIconWidth, backIconHeight)
            }
            2 -> {//图标加文字
                view?.findViewById<TextView>(R.id.tvBack)?.text = backText
                StringFormatUtils.setCompoundDrawableAt(this.view?.findViewById<TextView>(R.id.tvBack)
                        , backIcon, 0, backIconWidth, backIconHeight)
            }
            else -> {//默认模式
                view?.findViewById<TextView>(R.id.tvBack)?.text = backText
            }
        }
        when {
            // Mode 1 attaches rightIcon, which stays null unless attribute 7 was set.
            rightMode == 1 -> { //纯图标
                view?.findViewById<TextView>(R.id.tvRight)?.text = ""
                StringFormatUtils.setCompoundDrawableAt(this.view!!.findViewById<TextView>(R.id.tvRight)
                        , rightIcon, 0, rightIconWidth, rightIconHeight)
            }
            else -> {//默认模式
                view?.findViewById<TextView>(R.id.tvRight)?.text = rightText
            }
        }
        view?.findViewById<TextView>(R.id.tvBack)?.setTextColor(backTextColor)
        view?.findViewById<TextView>(R.id.tvTitle)?.setTextColor(titleTextColor)
        view?.findViewById<TextView>(R.id.tvRight)?.setTextColor(rightTextColor)
        // Sizes were read as pixel values, so COMPLEX_UNIT_PX keeps setTextSize from scaling them
        // a second time.
        view?.findViewById<TextView>(R.id.tvBack)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, backTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvTitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvRight)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
        view?.findViewById<TextView>(R.id.tvTitle)?.text = titleText
        view?.findViewById<TextView>(R.id.tvBack)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Smart cast on the constructor's context parameter; with a non-Activity context
                // the back button does nothing.
                if (context is Activity) {
                    context.finish()
                }
            }
        })
        // The extra right button shows only when attribute 10 supplied an icon; otherwise it is
        // GONE and takes no space.
        if (rightOtherIcon != null) {
            view?.findViewById<TextView>(R.id.tvRightOther)?.visibility = View.VISIBLE
            StringFormatUtils.setCompoundDrawableAt(this.view!!.findViewById<TextView>(R.id.tvRightOther)
                    , rightOtherIcon, 0, rightOtherIconWidth, rightOtherIconHeight)
        } else {
            view?.findViewById<TextView>(R.id.tvRightOther)?.visibility = View.GONE
        }
    }

    /**
     * 返回按钮设置图片
     * @param res
     */
    fun setBackImage(@DrawableRes res: Int) {
        // The new icon is always sized to title_back_icon_size, not to any backIconWidth or
        // backIconHeight taken from attributes.
        StringFormatUtils.setCompoundDrawableAt(this.view!!.findViewById<TextView>(R.id.tvBack)
                , ContextCompat.getDrawable(context, res)
                , 0
                , context.resources.getDimensionPixelOffset(R.dimen.title_back_icon_size)
                , context.resources.getDimensionPixelOffset(R.dimen.title_back_icon_size))
    }

    /**
     * 设置标题栏显示文字
     * @param title
     */
    fun setTitleName(title: String) {
        // Replaces the titleText applied in init; it does nothing if view is null.
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // view is assigned in init, so the else branch runs only if a caller later sets the public
        // view to null.
        if (view != null) {
            //高度取自定义标题栏布局高度加手机顶部状态栏高度
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(barHeight + statusBarHeight, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
