/*
 * Shows a modal loading indicator whose icon spins for as long as the dialog is shown. onCreate
 * makes the status bar transparent, inflates the layout, makes the root view fit system windows so
 * content is not drawn under the status bar, and then starts the animation. The dismiss listener
 * clears the animation again.
 */
package com.renbevo.houseclient_product.ui.view

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.renbevo.houseclient_product.R

class LoadingDailog(context: Context) : Dialog(context, R.style.loading_dialog) {

    /**
     * Lets the dialog window draw under a transparent status bar. On API 21+ it lays out
     * fullscreen and paints the bar transparent. On API 19–20 it uses the translucent-status flag.
     * Below 19 it does nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            val decorView = window.decorView
            // LAYOUT_STABLE keeps insets constant when system bars show or hide, and FULLSCREEN
            // extends the content beneath the status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // statusBarColor only takes effect when the window draws system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            val window = window
            val attributes = window.attributes
            // ORing keeps the existing window flags, and the attributes must be written back for
            // the change to apply.
            attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setContentView(R.layout.public_loading_dailog)

        // The window now draws under the status bar, so the inflated root is told to fit system
        // windows, which pads it by the bar's height.
        if (Build.VERSION.SDK_INT >= 19) {
            val contentFrameLayout = findViewById<View>(android.R.id.content) as ViewGroup
            if (contentFrameLayout.childCount > 0) {
                val parentView = contentFrameLayout.getChildAt(0) as ViewGroup
                parentView.fitsSystemWindows = true
            }
        }

        val animationSet = AnimationUtils.loadAnimation(context,R.anim.loading_animation)
        findViewById<ImageView>(R.id.ivLoadingIcon).startAnimation(animationSet)

        // Stops the spin so the animation does not keep running on a hidden view.
        setOnDismissListener { findViewById<ImageView>(R.id.ivLoadingIcon).clearAnimation() }
    }
}
