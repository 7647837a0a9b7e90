/*
 * A fragment whose view is a single ImageView filling its container, which Glide loads from the
 * URL in the fragment's arguments. newInstance() creates the fragment and stores the URL in the
 * arguments Bundle, so the URL is still there when the system recreates the fragment.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * One page of ImagePagerActivity: the image at "url", fitted to the screen.
 */
class ImageDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val imageView = ImageView(inflater.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Glide.with(this) ties the load to this fragment's lifecycle. A missing "url" argument
        // passes null to load().
        Glide.with(this).load(arguments?.getString("url")).into(imageView)
        return imageView
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?): ImageDetailFragment {
            val fragment = ImageDetailFragment()
            fragment.arguments = Bundle().apply { putString("url", url) }
            return fragment
        }
    }
}
