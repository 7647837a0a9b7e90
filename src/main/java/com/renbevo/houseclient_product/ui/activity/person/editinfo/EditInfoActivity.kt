/*
 * Lets the user edit their display name and save it to the server. The caller passes the current
 * name in the "userName" extra and the current profile as JSON in "request", which initView parses
 * into request. Saving sends a new request that copies gender and headPortrait from that profile
 * and uses the trimmed new name. On success it stores the returned values in preferences, sends
 * the new name back with RESULT_OK and finishes.
 */
package com.renbevo.houseclient_product.ui.activity.person.editinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.model.request.EditPersonalRequest
import com.renbevo.houseclient_product.model.result.user.UserInfoResult
import kotlinx.android.synthetic.main.activity_me_info.*

class EditInfoActivity : BaseActivity<BaseViewModel>() {

    // Holds the profile parsed from the "request" extra. If that extra is missing it stays null
    // and the save click does nothing.
    var request: EditPersonalRequest? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_info)
        initView()
        setupSaveClick()
    }

    private fun initView() {
        tvEditTitle.setBackgroundResource(R.color.white)
        if (intent.getStringExtra("userName") != null) {
            editContent.setText(intent.getStringExtra("userName").toString())
        }
        if (intent.getStringExtra("request") != null) {
            val gson = Gson()
            request = gson.fromJson(intent.getStringExtra("request"), EditPersonalRequest::class.java)
        }
        var edita = editContent as EditText
        // Puts the cursor after the prefilled text; for a prefilled "Tom" it lands at index 3.
        Selection.setSelection(edita.text, edita.text.length)
    }

    private fun setupSaveClick() {
        tvEditInfoSave.setOnClickListener {
            if(!AppUtils.isClickAllowed()) return@setOnClickListener
            // Whitespace-only input such as "   " trims to empty and is ignored.
            if (editContent.text.toString().trim().isEmpty()) return@setOnClickListener
            request?.let {
                // No request is sent when the trimmed text equals the stored name; " Tom " against
                // "Tom" counts as unchanged.
                if (it.name != editContent.text.toString().trim()) {
                    updatePersonalInfo(true)
                }
            }
        }
    }

    fun updatePersonalInfo(showLoading: Boolean) {
        // This local variable shadows the property, and this.request means the parsed profile. The
        // only caller shown runs inside request?.let, so the property is non-null there.
        val request = EditPersonalRequest()
        request.gender = this.request!!.gender
        request.headPortrait = this.request!!.headPortrait
        request.name = editContent.text.toString().trim()

        val apiStores = apiStores
        val newParams = AESUtil.encryptRequest(request)
        val call = apiStores.editPersonalInfo(newParams)

        httpRequest(call, { falseResult ->
            if (falseResult != null) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                // Only non-null returned fields replace the stored "heading" and "name" values.
                falseResult.headPortrait?.let { PreferenceUtils.putValue(activity, "heading", it) }
                falseResult.name?.let { PreferenceUtils.putValue(activity, "name", it) }
                val intent = Intent()
                // The name returned to the caller comes from the edit field, not from the server
                // response.
                intent.putExtra("userName", editContent.text.toString().trim())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }, {}, {}, UserInfoResult::class.java, showLoading)
    }
}
