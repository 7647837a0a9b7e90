/*
 * Activity for one-tap login by phone number through the JVerification SDK, with a fallback to
 * LoginActivity. onCreate first builds the agreement text, then wires the buttons, then starts SDK
 * initialization and pre-login. initJVerification initializes the SDK if needed and then fetches a
 * token. When fetchToken gets code 2000, it stores the token in loginRequest and starts
 * authorization. Code 6000 from authorization hands the login token to LoginTokenVerifyTask, which
 * reports to the shared LoginResultHandler. LoginActivity is started with request code 291, and
 * this screen closes when that activity returns RESULT_OK.
 */
package com.renbevo.houseclient_product.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.http.LoginTokenVerifyTask
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JpushUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.maskMobile
import com.renbevo.houseclient_product.model.request.AutoLoginRequest
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity

import java.nio.charset.Charset

import org.json.JSONObject

class GetPhoneLoginAcitivty : BaseActivity<BaseViewModel>() {
    /**
     * Its token is filled by a successful fetchToken and read back through getLoginRequest.
     */
    private var loginRequest = AutoLoginRequest()
    /**协议点击监听*/
    private val protocolSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false//取消下划线
        }
        // Attached to the second agreement segment in initView, and opens the agreement page under
        // AppConfig.h5BaseUrl in WebLinkActivity with a title bar.
        override fun onClick(widget: View) {
            WebLinkActivity.startWithTitleBar(activity, "", "${AppConfig.h5BaseUrl}#/protoaol", "y")
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun initView() {
        val phoneNumber = findViewById<TextView>(R.id.tvLoginPhoneNumber)
        phoneNumber?.let {
            // Masks whatever number the layout already shows before the user sees it.
            it.text = maskMobile(it.text.toString())
        }
        /**protocolTitle2中字符的开始和结束下标*/
        val startIndex = 2
        // The end index is exclusive, so the span stops one character short. For example, with a
        // text length of 10, the span runs from index 2 to 9 and covers characters 2 through 8.
        val endIndex = 1

        val protocolTitle2 = getText(R.string.str_get_phone_login_protoacol_qxt)
        val protocolTitle = getText(R.string.str_get_phone_login_protoacol_hftvhfttf)

        val style = SpannableStringBuilder()
        val ss2 = SpannableString(protocolTitle2)
        val ss = SpannableString(protocolTitle)

        val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.colorBlue))
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.colorBlue))

        ss2.setSpan(colorSpan2, startIndex, protocolTitle2.length - endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//SPAN_EXCLUSIVE_EXCLUSIVE spEC -> span的前后都不包括
        // Colors all but the last 15 characters. For example, a length of 20 gives characters 0 to
        // 4. The text must be at least 15 characters long, or the negative end index makes setSpan
        // throw.
        ss.setSpan(colorSpan,0,protocolTitle.length- 15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The clickable range matches the colored range, and a tap only shows a toast.
        ss2.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                val toast = Toast.makeText(this@GetPhoneLoginAcitivty, "点击中国移动认证条款", Toast.LENGTH_SHORT)
                toast.show()
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false//取消下划线
            }
        },startIndex,protocolTitle2.length - endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(protocolSpan,0,protocolTitle.length- 15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The order of the appends fixes the displayed order: the protocolTitle2 segment comes
        // first, then protocolTitle.
        style.append(ss2)
        style.append(ss)

        findViewById<TextView>(R.id.tvAccept).text = style
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        findViewById<TextView>(R.id.tvAccept).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvToLogin).setOnClickListener {
            // Returns early when AppUtils.isClickAllowed rejects the click, and the same guard is
            // used on every button.
            if (!AppUtils.isClickAllowed()) return@setOnClickListener

            val checkBox = findViewById<CheckBox>(R.id.cbCheckAccept)
            if(!checkBox.isChecked){
                val toast = Toast.makeText(this, "请同意安居家园协议", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // A manual retry starts only after the agreement box is ticked.
                initJVerification()
            }
        }
        findViewById<TextView>(R.id.tvLoginSwitchPhone).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            val intent = Intent(this, LoginActivity::class.java)
            intent.run {
                // The request code 291 must match the check in onActivityResult.
                startActivityForResult(this, 291)
            }
        }
        findViewById<TextView>(R.id.tvLoginClose).setOnClickListener {
            if (!AppUtils.isClickAllowed()) return@setOnClickListener
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result leaves this screen open.
        if(requestCode == 291 && resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_get_phone_login)

        initView()
        bindClickListeners()
        initJVerification()
        preLogin()
    }

    /**
     * 一键登录初始化
     */
    fun initJVerification(){
        //初始化一键登录
        if(JVerificationInterface.isInitSuccess()){
            // Token fetching only goes ahead when the SDK reports that verification is available
            // for this context; otherwise nothing happens.
            if(JVerificationInterface.checkVerifyEnable(this)){
                fetchToken()
            }
        }else{
            // Initialization is asynchronous. On code 8000 the method re-enters and now takes the
            // isInitSuccess branch; any other code ends the attempt silently.
            JVerificationInterface.init(this, object : RequestCallback<String> {
                override fun onResult(code: Int, result: String?) {
                    if(code == 8000){
                        initJVerification()
                    }
                }
            })
        }
    }

    /**
     * 取号
     */
    fun fetchToken(){
        // Token request with a 5000 ms timeout. The result arrives in the VerifyListener.
        JVerificationInterface.getToken(
            this,
            5000,
            VerifyListener { code, content, operator ->
            if (code == 2000) {
                // Assumes content is non-null whenever the code is 2000.
                loginRequest.token = content!!
                LogUtils.logWarn("123", "token=***, operator=$operator")
                startLoginAuth(false)
            } else {
                // On any code other than 2000, content is logged as is.
                LogUtils.logWarn("123", "token=$content, operator=$operator")
            }
        })
    }

    /**
     * 取号预处理
     */
    fun preLogin(){
            JVerificationInterface.preLogin(
            this,
            5000,
            PreLoginLogger()
        )
    }

    /**
     * 发起授权
     */
    private fun startLoginAuth(useDefaultPageUI: Boolean) {
        // Checked again here because startLoginAuth is reached from the asynchronous token
        // callback.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            return
        }
        JVerificationInterface.loginAuth(
            this,
            false,
            VerifyListener { code, content, operator ->
                LogUtils.logWarn("123", "[$code]message=${if (code == 6000) "***" else content}, operator=$operator")
                if (code == 6000) {
                    // The token goes both to a LoginTokenRunnable on a new thread and to
                    // loginWithToken on the callback's thread.
                    Thread(LoginTokenRunnable(content)).start()
                    loginWithToken(content!!)
                }
            },
            AuthEventLogger()
        )
    }
    /**
     * jpush一键登录
     */
    fun loginWithToken(loginToken: String) {
        val header = "Basic ${Base64.encode((JpushUtils.instance.credentials()).toByteArray(Charset.forName("utf-8")),Base64.DEFAULT)}"
        val json = JSONObject()
            .put("loginToken",loginToken)
        // The request body is a single-field JSON object with the token interpolated directly into
        // the string.
        val loginTokenJson = "{\"loginToken\":\"$loginToken\"}"
        //执行请求
        LoginTokenVerifyTask(loginTokenJson, this,  LoginResultHandler.instance).execute(1)
    }

    /**
     * Its token is only set after fetchToken succeeds.
     */
    fun getLoginRequest():AutoLoginRequest{
        return loginRequest
    }

}
