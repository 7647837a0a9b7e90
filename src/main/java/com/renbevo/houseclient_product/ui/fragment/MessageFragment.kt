/*
 * Supplies the message tab's view by inflating fragment_message. It has no other behaviour of its
 * own: the remaining overrides only call through to the base fragment.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseFragment
import com.renbevo.houseclient_product.commom.base.BaseViewModel

class MessageFragment : BaseFragment<BaseViewModel>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

}
