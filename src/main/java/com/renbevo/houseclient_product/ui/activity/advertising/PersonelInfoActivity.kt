/*
 * Shows the personal info screen by setting its layout after the base activity's creation steps,
 * using the generic BaseViewModel as its model.
 */
package com.renbevo.houseclient_product.ui.activity.advertising

import android.os.Bundle

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel

class PersonelInfoActivity : BaseActivity<BaseViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
    }
}
