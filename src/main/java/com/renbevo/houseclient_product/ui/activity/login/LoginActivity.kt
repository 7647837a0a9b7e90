/*
 * Runs an SMS verification-code login screen. Typing at least 11 characters into the phone field
 * enables the send-code button, which starts a 60-second countdown and sends an encrypted code
 * request. The login tap checks the phone, the code and the agreement checkbox, then calls
 * initDeviceId. initDeviceId obtains a device identifier and then calls requestLogin, which sends
 * the encrypted login request. On success the session is saved, Rong IM is connected, a join-room
 * event is posted and the screen closes. The isCodeCounting flag is shared between the click
 * handler and the countdown and keeps the send-code button locked while the countdown runs.
 */
package com.renbevo.houseclient_product.ui.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.rong.RongConnector
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.DeviceUtils
import com.renbevo.houseclient_product.commom.utils.EventBusHelper
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.model.jpush.EventJoinRoomMsg
import com.renbevo.houseclient_product.model.request.LoginRequest
import com.renbevo.houseclient_product.model.request.SendCodeRequest
import com.renbevo.houseclient_product.model.result.Building.LoginResult
import com.renbevo.houseclient_product.model.rong.UserInfoModel
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity

import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

import kotlinx.android.synthetic.main.activity_sms_login_1.*

import org.jetbrains.anko.startActivity

/**
 * 验证码登录
 */
class LoginActivity : BaseActivity<BaseViewModel>(), View.OnClickListener {

    /**
     * Stays empty until initDeviceId fills it, and requestLogin copies it into UniqueId, so it
     * must be set before every login request.
     */
    private var deviceId = ""
    private var sendCodeRequest: SendCodeRequest = SendCodeRequest("")
    private var userInfoModel: UserInfoModel = UserInfoModel()
    /**
     * One instance is reused for every login attempt; requestLogin overwrites its phone,
     * loginType, code and UniqueId each time.
     */
    private var loginRequest: LoginRequest = LoginRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_login_1)
        initView()
        bindListeners()
    }

    override fun onDestroy() {
        // Cancelling stops the running countdown, so its callbacks do not call findViewById on a
        // destroyed activity.
        countDownTimer.cancel()
        super.onDestroy()
    }

    private fun initView() {
        intent?.getStringExtra("updataStatus")?.let {
        }

        // The span runs from index 2 to the end, so the first two characters stay plain and the
        // rest becomes a blue link to the agreement page; the string needs at least two characters
        // or setSpan throws.
        val str2 = getText(R.string.acceptText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                StatEvents.recordEvent("10081", "用户协议隐私协议我要反馈")
                WebLinkActivity.startWithTitleBar(activity, "", AppConfig.h5BaseUrl + "#/protoaol", "y")
            }

            // Overriding replaces ClickableSpan's default styling, so the link has no underline
            // and takes its colour only from the ForegroundColorSpan below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val spannableString = SpannableString(str2)
        spannableString.setSpan(clickableSpan, 2, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)), 2, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAcceptText.text = spannableString
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvAcceptText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 获取唯一标识
     */
    private fun initDeviceId() {
        // On Android 10 and later, login proceeds at once. On older versions, login proceeds only
        // after READ_PHONE_STATE is granted; a denial opens the app's settings page and shows a
        // toast, and no request is sent.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                deviceId = DeviceUtils.getUUID()
                PreferenceUtils.putValue(this, "device_id", deviceId)
                Log.d("deviceId ", deviceId)
                requestLogin(loginRequest)
            }
            else -> AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE").onGranted(object : Action<MutableList<String>?> {
                override fun onAction(data: MutableList<String>?) {
                    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Reading the telephony device ID needs the permission, which is why this runs
                    // only inside onGranted.
                    deviceId = tm.deviceId
                    PreferenceUtils.putValue(this@LoginActivity, "device_id", deviceId)
                    Log.d("deviceId ", deviceId)
                    requestLogin(loginRequest)
                }
            }).onDenied {
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                // NEW_TASK is added so the settings screen opens as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                Toast.makeText(this, "手机状态权限被拒绝", Toast.LENGTH_LONG).show()
            }.start()
        }
    }

    private fun bindListeners() {

        findViewById<TextView>(R.id.tvLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvClose).setOnClickListener(this)
        // The send-code button starts disabled and is enabled only by the phone watcher below.
        findViewById<TextView>(R.id.editLoginInputGetCode).isEnabled = false
        editLoginInputPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // More than 10 means at least 11 characters: 11 enables the button and its accent
                // colour, while 10 keeps it disabled and grey. The login button state is refreshed
                // afterwards either way.
                if ((editLoginInputPhone.text.length) > 10) {
                    editLoginInputGetCode.setEnabled(true)
                    editLoginInputGetCode.setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    editLoginInputGetCode.setEnabled(false)
                    editLoginInputGetCode.setTextColor(resources.getColor(R.color.gray_cd))
                }
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        editLoginInputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateLoginButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        editLoginInputGetCode.setOnClickListener(this)
    }

    /**
     * Set to true when the countdown starts and reset only in onFinish, so taps during the 60
     * seconds are ignored.
     */
    private var isCodeCounting = false

    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.tvClose -> finish()
            R.id.editLoginInputGetCode -> {
                // Returns early whenever AppUtils.isClickAllowed reports false.
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                if (isCodeCounting) {
                    return
                }
                // The countdown starts before the request is sent, so the button locks
                // immediately; the error callback undoes this.
                countDownTimer.start()
                isCodeCounting = true
                // Prefixes the current label with "已发送 "; the first onTick soon replaces it with
                // the remaining seconds.
                findViewById<TextView>(R.id.editLoginInputGetCode).text = String.format("已发送 %s", findViewById<TextView>(R.id.editLoginInputGetCode).text)

                // A failed send stops the countdown and resets the button. A server refusal has
                // already shown its message; any other error shows one here.
                httpRequestString(apiStores.sendMessage(AESUtil.encryptRequest(SendCodeRequest(editLoginInputPhone?.text.toString()))), { }, {
                    // cancel does not call onFinish, so onFinish is invoked by hand to clear
                    // isCodeCounting and restore the label and colour.
                    countDownTimer.cancel()
                    countDownTimer.onFinish()
                    if (it != null) Toast.makeText(this@LoginActivity, "验证码发送失败", Toast.LENGTH_SHORT).show()
                }, { })
            }
            R.id.tvLogin -> {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                // The phone needs at least 11 characters and the code at least 2. Failing either
                // check does nothing at all, and only an unchecked agreement shows a toast.
                if ((editLoginInputPhone.text.length) > 10) {
                    if ((editLoginInputCode.text.length) > 1) {
                        if (cbLoginCheckAccept.isChecked) {
                            initDeviceId()
                        } else {
                            Toast.makeText(this, "请同意同策好房协议", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * 60000 ms in total, ticking every 1000 ms. For example, 59500 ms left gives 59500 / 1000 = 59
     * by integer division, and the label reads "已发送 (59s)".
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

            findViewById<TextView>(R.id.editLoginInputGetCode).setTextColor(resources.getColor(R.color.gray_cd))
            findViewById<TextView>(R.id.editLoginInputGetCode).text = String.format("已发送 (%s", "${millisUntilFinished / 1000}s)")
        }

        override fun onFinish() {

            isCodeCounting = false
            findViewById<TextView>(R.id.editLoginInputGetCode).setTextColor(resources.getColor(R.color.colorAccent))
            findViewById<TextView>(R.id.editLoginInputGetCode).text = getString(R.string.send_sms)
        }
    }

    /**
     * 判断所有资源,加载登录按钮
     */
    fun updateLoginButtonState() {
        // This only checks that both fields are non-empty, which is looser than the length checks
        // in onClick, so an enabled button can still do nothing when tapped.
        if (editLoginInputPhone.text.isNullOrEmpty() || editLoginInputCode.text.isNullOrEmpty()) {
            tvLogin.setBackgroundResource(R.drawable.detail_shape_red2)
            tvLogin.isEnabled = false
            tvLogin.setTextColor(resources.getColor(R.color.gray_ce))
        } else {
            tvLogin.setBackgroundResource(R.drawable.btn_login_back)
            tvLogin.isEnabled = true
            tvLogin.setTextColor(resources.getColor(R.color.white_fff))

        }
    }

    /**
     * 验证码登录
     */
    private fun requestLogin(request: LoginRequest?) {

        StatEvents.recordEvent("10078", "获取验证码登录")

        // The fields take the current text on each attempt, and loginType is fixed to "1".
        request?.phone = editLoginInputPhone?.text.toString()
        request?.loginType = "1"
        request?.code = editLoginInputCode?.text.toString()

        (0..1000).random()
        request?.UniqueId = deviceId

        // The request is encrypted by AESUtil.encryptRequest before sending, and the response is
        // parsed as LoginResult.
        httpRequest(apiStores.login(AESUtil.encryptRequest(request)), {
            // Success is handled only when both customerInfo and rongCloudToken are present;
            // otherwise the callback does nothing and shows no message.
            if (it?.customerInfo != null && it.rongCloudToken != null) {
                UserController.setAuthInvalid(true)
                // The token and the full login result are stored before the Rong connection is
                // started.
                PreferenceUtils.putValue(activity, "rytoken", it.rongCloudToken!!.ryToken)
                AppConfig.saveLoginResult(this@LoginActivity, it)
                RongConnector.connect(it.rongCloudToken!!.ryToken, this@LoginActivity, 0)
                // The current Rong user is set only when ryUserId is non-null, and the portrait
                // Uri is null when headPortrait is null.
                if (it.rongCloudToken!!.ryUserId != null) {
                    RongIM.getInstance().setCurrentUserInfo(UserInfo(it.rongCloudToken!!.ryUserId, it.rongCloudToken!!.userName, it.customerInfo!!.headPortrait?.let { Uri.parse(it) }))
                }

                // RESULT_OK tells the calling screen that login succeeded.
                setResult(Activity.RESULT_OK)

                PreferenceUtils.putValue(this@LoginActivity, "update", "1")
                EventBusHelper.getInstance().post(EventJoinRoomMsg(0))

                // MainActivity is started only when AppConfig.isLoggedIn() returns false, checked
                // after saveLoginResult has run.
                if (!AppConfig.isLoggedIn()) {
                    this.startActivity<MainActivity>()
                }

                // Closes any JVerification login page before this activity finishes.
                JVerificationInterface.dismissLoginAuthActivity()
                Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_SHORT).show()
                this@LoginActivity.finish()
            }
        }, {
            // Shows the error message centred on screen; a null error shows nothing.
            if (it != null) {
                val toast = Toast.makeText(this@LoginActivity, it.message.toString(), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }, {}, LoginResult::class.java)


    }

}
