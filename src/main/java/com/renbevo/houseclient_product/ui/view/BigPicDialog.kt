/*
 * Shows a set of picture URLs full screen in a swipeable ViewPager with a page counter, then
 * reports a chosen page index through an ObjectCallback. onCreate builds the pager only when URLs
 * exist, jumps to the requested start page when it is in range, and keeps the counter text current
 * after swipes. Tapping a picture or the surrounding rl_all layout passes an index to the
 * callback, if one was given, and closes the dialog. The back key closes the dialog without
 * reporting anything.
 */
package com.renbevo.houseclient_product.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.PptBitPicAdapter
import com.renbevo.houseclient_product.callback.ObjectCallback
import com.renbevo.houseclient_product.commom.utils.AppUtils

/**
 * picUrls may be null. position is the page to open first, and callback may be absent.
 */
class BigPicDialog(context: Context, picUrls: List<String>?, position: Int, callback: ObjectCallback?) : Dialog(context), View.OnClickListener {

    private var picUrls: List<String>? = picUrls
    private var callback: ObjectCallback? = callback
    private var context: Context? = context
    private var position: Int = position

    /**
     * Only rl_all is handled. It reports the pager's current item, not the starting position, and
     * then dismisses.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.rl_all -> {
                    if (callback != null) {
                        callback!!.onCallback(findViewById<ViewPager>(R.id.view_pager).currentItem)
                    }
                    dismiss()
                }
            }
        }
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The repeatCount check limits dismissal to the first event of a held back key. The method
        // returns false every time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            dismiss()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_big_pic)
        val layoutAll = findViewById<RelativeLayout>(R.id.rl_all)
        layoutAll.setOnClickListener(this)
        // A null or empty list skips adapter setup entirely, so the pager gets no pages and the
        // counter is not set.
        if (picUrls?.isNotEmpty() ?: false) {
            // A tap inside the adapter reports that picture's index idx and closes the dialog, the
            // same way the background tap does.
            val pptAdapter = PptBitPicAdapter(context!!, picUrls!!) { idx ->
                if (callback != null) {
                    callback?.onCallback(idx)
                }
                dismiss()
            }
            val viewPage = findViewById<ViewPager>(R.id.view_pager)
            viewPage.adapter = pptAdapter
            pptAdapter.notifyDataSetChanged()

            // An out-of-range start is ignored. With 3 URLs and position 5, the pager stays on
            // page 0 and the counter reads 1/3.
            if (position < findViewById<ViewPager>(R.id.view_pager).adapter!!.count) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            // currentItem is zero-based, hence the +1. Index 1 of 4 pages shows as 2/4.
            findViewById<TextView>(R.id.tv_num).text = "本节PPT  " + (findViewById<ViewPager>(R.id.view_pager).currentItem + 1) + "/" + findViewById<ViewPager>(R.id.view_pager).adapter!!.count
        }

        // The listener is registered even when no adapter was set. Only the scroll-state callback
        // does any work.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
                // refresh the page counter once the pager is settling
                if (i == 2) {
                    findViewById<TextView>(R.id.tv_num).text = "本节PPT  " + (findViewById<ViewPager>(R.id.view_pager).currentItem + 1) + "/" + findViewById<ViewPager>(R.id.view_pager).adapter!!.count
                }
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {

            }
        })
    }
}
