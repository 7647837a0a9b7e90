/*
 * Shows a chat screen whose title and target come from the query parameters of the launching
 * intent's data URI. When a targetId is present, the part after its first underscore is sent as a
 * card request, and a non-null response replaces the stored housekeeper info. Tapping the title
 * bar's right view builds a BottomCardDialogView from that info on first use and then shows it,
 * with the activity listening for the dialog's dismissal. A fresh response clears the cached
 * dialog, so the next tap rebuilds it with the new data.
 */
package com.renbevo.houseclient_product.ui.activity.rong

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AndroidBug5497Workaround
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.widget.BottomCardDialogView
import com.renbevo.houseclient_product.callback2.DialogListener
import com.renbevo.houseclient_product.model.request.message.HouseKeeperCardRequest
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult
import kotlinx.android.synthetic.main.activity_conversation.*

class ConversationActivity : BaseActivity<BaseViewModel>(), DialogListener {

    // The activity registers itself on the card dialog when the dialog is built, so every
    // dismissal shows this long toast.
    override fun onDialogDismiss(dialog: Dialog) {
        Toast.makeText(this@ConversationActivity, "点击在线咨询", Toast.LENGTH_LONG).show()
    }


    private var targetId: String? = null

    private var cardDialog: BottomCardDialogView? = null
    // Starts as an empty result, so a tap before the card request returns still has data to build
    // the dialog with.
    private var housekeeperInfo: HouseKeeperResult? = HouseKeeperResult()

    private fun initView() {
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.act_conversation))

        val intent = intent
        // With no data URI the method returns before the title is set and before the tap listener
        // is attached, so the card dialog can't be opened.
        if (intent == null || intent.data == null) {
            return
        }
        Log.e("title", intent.data!!.getQueryParameter("title") ?: "")
        tv_conversation_title.setTitleName(intent.data!!.getQueryParameter("title") ?: "")
        if (intent.data!!.getQueryParameter("targetId") != null) {
            targetId = intent.data!!.getQueryParameter("targetId")
            // 取 "_" 之后的部分作为用户 id
            val imId = targetId!!.substring(targetId!!.indexOf("_") + 1)
            // If targetId has no underscore, indexOf gives -1 and the whole id is used; for
            // example "a_b_7" yields "b_7".
            getUserCard(imId)
        }
        if (intent.data!!.getQueryParameter("isUpdataTitle") != null) {
            val isUpdateTitle = intent.data!!.getQueryParameter("isUpdataTitle") == "y"
        }
        val titleInfo = intent.data!!.getQueryParameter("title")

        if (housekeeperInfo != null) {
            tv_conversation_title.tvRight!!.setOnClickListener {
                if (cardDialog == null) {

                    // Built only when no dialog is cached; getUserCard clears the cache so the
                    // next tap picks up newer info.
                    cardDialog = BottomCardDialogView(this, housekeeperInfo).build()
                    cardDialog?.setOnDialogListener(this)
                }
                cardDialog!!.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        //设置状态栏文字的颜色（在黑色以及白色之间切换）
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果上面的执行失败，则使用下面方式改变颜色
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
        // initView must run after setContentView, since it looks up views in this layout.
        setContentView(R.layout.activity_conversation)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    fun getUserCard(userId: String) {
        // The request body is the HouseKeeperCardRequest passed through AESUtil.getRequestString;
        // a null result keeps the previous info and dialog, and the other two callbacks do
        // nothing.
        httpRequest(apiStores.getUserCard(AESUtil.getRequestString(HouseKeeperCardRequest(userId))), {
            if (it != null) {
                housekeeperInfo = it
                cardDialog = null
            }
        }, {}, {}, HouseKeeperResult::class.java)
    }


}
