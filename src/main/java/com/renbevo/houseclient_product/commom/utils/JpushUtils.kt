/*
 * Drives the one-tap phone-number login of the JVerification SDK and builds the custom views for
 * its authorization page. initialize stores a weak reference to the context, the result callback
 * and the screen metrics, then pushes the page layout to the SDK. Every view builder and SDK call
 * dereferences that reference with !!, so initialize must run first. prepareLogin resets the flags
 * and starts two checks, preLogin and the verify-enable check, and each of them bumps readyCount
 * through checkReadyCount. Once both have reported, callBack gets false, or startLoginAuth reports
 * true and launches the SDK login.
 */
package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback
import cn.jiguang.verifysdk.api.VerifyListener
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

/**
 * 极光一键登录工具
 */
class JpushUtils {

    /**
     * Held weakly so the singleton does not keep the context alive; get() may return null once the
     * context is collected.
     */
    var activityWeak: WeakReference<Context>? = null
        private set
    /**
     * Set from the content of a code 6000 login result; while it is non-null, later login results
     * only report true. resetState clears it.
     */
    var loginToken: String? = null
    var isJpush = false
    private var isVerifyEnable = false
    /**
     * Counts the reports from preLogin and onVerifyEnable; checkReadyCount acts only when it
     * reaches exactly 2, and prepareLogin and resetState set it back to 0.
     */
    var readyCount = 0
    var screenWidth = 0
    var screenDpi = 0

    private val appKey = "YOUR_JPUSH_APP_KEY"
    private val appSecret = "YOUR_JPUSH_MASTER_SECRET"
    companion object {
        /**
         * Single shared instance, created on first access under a lock.
         */
        @JvmStatic
        val instance: JpushUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JpushUtils() }
    }

    val operatorKey = "operator"
    val contentKey = "content"
    val codeKey = "code"
    /**
     * Can be invoked more than once per attempt, for example true from startLoginAuth and true
     * again when a token arrives.
     */
    var callBack: ((Boolean) -> Unit)? = null

    fun credentials(): String {
        return appKey + ":" + appSecret
    }

    /**
     * Builds a full-width view with the given background and pixel height; with isBottom it is
     * pinned to the parent bottom, otherwise it keeps the default top-left placement.
     */
    fun createCustomView(resid: Int, height: Float, isBottom: Boolean): View {
        val view = View(activityWeak!!.get())
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
        view.setBackgroundResource(resid)
        if (isBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        }
        view.layoutParams = lp
        return view
    }

    class AuthEventListener : AuthPageEventListener() {
        override fun onEvent(cmd: Int, msg: String) {
            LogUtils.logWarn("123", "[onEvent]. [" + cmd + "]message=" + msg)
        }
    }

    fun invokeCallBack(result: Boolean) {
        if (callBack != null) {
            callBack!!.invoke(result)
        }
    }

    /**
     * Records that verification is available; this counts as one of the two reports
     * checkReadyCount waits for.
     */
    fun onVerifyEnable() {
        isVerifyEnable = true
        checkReadyCount()
    }

    fun checkVerifyEnable(): Boolean {
        return JVerificationInterface.checkVerifyEnable(activityWeak!!.get())
    }

    /**
     * Synchronized because both the preLogin listener and prepareLogin reach it. Only the call
     * that makes the count 2 decides. For example, if onVerifyEnable already ran and preLogin then
     * returns 7000, the second call sees both flags true and starts the login; if either flag is
     * false the callback gets false. Calls after the second do nothing.
     */
    @Synchronized
    fun checkReadyCount() {
        readyCount++
        if (readyCount == 2) {
            if (isJpush && isVerifyEnable) {
                startLoginAuth()
            } else {
                invokeCallBack(false)
            }
        }
    }

    /**
     * Rechecks availability just before launching, so a change since prepareLogin yields false;
     * otherwise true is reported before the SDK login starts, and the listener below handles its
     * result.
     */
    private fun startLoginAuth() {
        if (!JVerificationInterface.checkVerifyEnable(activityWeak!!.get())) {
            invokeCallBack(false)
            return
        }
        invokeCallBack(true)
        JVerificationInterface.loginAuth(activityWeak!!.get(), false, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                // 有登录信息的时候不允许再次登录
                LogUtils.logWarn("123", "loginAuth code = " + code)
                // A stored token means a login already succeeded, so the result is acknowledged
                // with true without overwriting the token.
                if (loginToken != null) {
                    invokeCallBack(true)
                    return
                }
                // For code 6000 the content string is kept as loginToken and true is reported.
                if (code == 6000) {
                    var b: Bundle = Bundle()
                    b.putInt(codeKey, code)
                    b.putString(contentKey, content)
                    b.putString(operatorKey, operator)
                    loginToken = content
                    invokeCallBack(true)
                    return
                } else if (code == 6001) {
                    if (activityWeak != null && activityWeak!!.get() != null) {
                        val toast: Toast = Toast.makeText(activityWeak!!.get(), "网络请求失败", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }, AuthEventListener())
    }

    /**
     * Only result code 7000 sets isJpush, but every result, successful or not, counts as one
     * report toward readyCount.
     */
    fun preLogin() {
        JVerificationInterface.preLogin(activityWeak!!.get(),
            6000, object : PreLoginListener {
                override fun onResult(code: Int, s: String?) {
                    isJpush = (code == 7000)
                    checkReadyCount()
                }
            })
    }

    /**
     * Attached to the label from createLoginLabel; opens LoginActivity using the clicked view's
     * context.
     */
    class LoginRedirectCallback : JVerifyUIClickCallback {
        override fun onClicked(context: Context, view: View) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * White text label anchored bottom-center, 35 dp above the bottom, with 5 dp padding on each
     * side; dp values are converted through DimenUtils against the stored context.
     */
    fun createLoginLabel(name: String): View {
        val button = TextView(activityWeak!!.get())
        button.text = name
        button.setTextColor(getColorRes(R.color.color_white))
        val radios = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val padding = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 5f)
        button.setPadding(padding, padding, padding, padding)
        radios.bottomMargin = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 35f)
        radios.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        radios.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        button.layoutParams = radios
        return button
    }

    /**
     * A 35 dp square close icon, offset 8 dp from the left and 4.5 dp from the top, used as the
     * return button of the privacy page.
     */
    fun createNavBack(): View {
        val back = View(activityWeak!!.get())
        back.setBackgroundResource(R.mipmap.icon_login_close)
        val width = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 35f)
        val height = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 35f)
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.topMargin = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 4.5f)
        layoutParams.leftMargin = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 8f)
        back.layoutParams = layoutParams
        return back
    }

    /**
     * Same 35 dp square as createNavBack, but aligned left and placed 45 dp from the top; it is
     * added to the auth page as a custom view.
     */
    fun createNavMenu(): View {
        val menu = View(activityWeak!!.get())
        menu.setBackgroundResource(R.drawable.icon_back)
        val width = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 35f)
        val height = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 35f)
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.leftMargin = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 8f)
        layoutParams.topMargin = DimenUtils.dp2pxAuto(activityWeak!!.get()!!, 45f)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        menu.layoutParams = layoutParams
        return menu
    }

    /**
     * Resolves colors against MyApplication.getInstance() rather than the weak context.
     */
    fun getColorRes(resId: Int): Int {
        return ContextCompat.getColor(MyApplication.getInstance(), resId)
    }

    /**
     * Must run after screenWidth and screenDpi are set, because the two background heights and
     * every scale() value are computed from them once, when the config is built.
     */
    fun configureAuthPage() {
        val config = JVerifyUIConfig.Builder().addCustomView(
            createCustomView(
                R.mipmap.topbg,
                screenWidth * 0.348f, false
            ), false, null
        )
            .addCustomView(
                createCustomView(
                    R.mipmap.bottombg, screenWidth * 0.62666667f, true
                ), false, null
            )
            .setAuthBGImgPath("main_bg")
            .setNavReturnBtnWidth(scale(0))
            .setNavReturnBtnHeight(scale(0))
            .setNavReturnBtnOffsetX(scale(26))
            .setNavHidden(true)
            .setLogoWidth(0)
            .setLogoHeight(0)
            .setLogoHidden(true)
            .setStatusBarHidden(true)
            .setStatusBarTransparent(true)
            .setNumberColor(getColorRes(R.color.color_white))
            .setAppPrivacyOne(MyApplication.getInstance().getText(R.string.login_protector).toString(), AppConfig.h5BaseUrl + "#/protoaol")
            .setAppPrivacyColor(getColorRes(R.color.color_9e9e9e), getColorRes(R.color.colorAccent))//协议高亮色
            .setPrivacyState(true)
            .setPrivacyOffsetX(scale(22))
            .setPrivacyCheckboxSize(scale(18))
            .setPrivacyTopOffsetY(scale(348))
            .setPrivacyTextSize(scale(13))
            .setUncheckedImgPath("mipmap/icon_login_check_normal")
            .setCheckedImgPath("mipmap/icon_login_check_selected")
            .setSloganTextColor(getColorRes(R.color.color_white))//标语的颜色
            .setSloganOffsetY(scale(220))
            .setSloganTextSize(scale(18))//标语的字体大小
            .setSloganOffsetX(scale(40))
            .setNumFieldOffsetY(scale(182))
            .setNumberColor(getColorRes(R.color.color_white))//号码栏字体颜色
            .setNumberSize(scale(28))
            .setNumFieldOffsetX(scale(40))
            .setLogBtnText("登录")//登录按钮文字
            .setLogBtnHeight(scale(40))//登录按钮高
            .setLogBtnWidth(scale(140))
            .setLogBtnOffsetX(scale(40))
            .setLogBtnTextColor(getColorRes(R.color.colorPrimary))//登录按钮上文字的颜色
            .setLogBtnImgPath("selector_login_bg_auto")
            .setLogBtnOffsetY(scale(278))
            .setLogoOffsetY(scale(50))
            .setLogoImgPath("logo_cm")
            .setNavTransparent(true)
            .addCustomView(
                createLoginLabel("切换号码"),
                false,
                LoginRedirectCallback()
            )
            .addCustomView(createNavMenu(), true, null)
            .setPrivacyNavTitleTextColor(getColorRes(R.color.color_white))
            .setPrivacyNavTitleTextSize(scale(18))
            .setPrivacyNavReturnBtn(createNavBack())
            .setPrivacyNavColor(getColorRes(R.color.colorPrimary))
            .build()
        JVerificationInterface.setCustomUIWithConfig(config)
    }

    /**
     * 根据屏幕宽度等比例缩放
     *
     * @param dp a length in dp
     * @return px
     */
    fun scale(dp: Int): Int {
        val refDpi = 160
        val refWidth = 375//屏幕宽度为375dp
        // Maps a length given for a 375 dp wide reference screen to pixels on this screen. For
        // example, screenDpi 480 and screenWidth 1080 give refDensity 480*375/160 = 1125, so
        // scale(40) = 40*1080/1125 + 0.5 = 38.9, which truncates to 38. refDensity is computed
        // with integer division.
        val refDensity = (screenDpi * refWidth) / refDpi//参考设备的像素密度，基于px
        return (dp * screenWidth * 1f / refDensity + 0.5).toInt()
    }



    /**
     * Replaces any earlier context and callback, and reads the screen metrics before
     * configureAuthPage because that method depends on them.
     */
    fun initialize(context: Context, next: (Boolean) -> Unit) {
        activityWeak = WeakReference(context)
        this.callBack = next
        screenDpi = ScreenUtils.getScreenDpi(context)
        screenWidth = ScreenUtils.getScreenWidth(context)
        ScreenUtils.getScreenHeight(context)
        configureAuthPage()
    }

    /**
     * Starts one login attempt: the flags and count are cleared first, then preLogin fires and the
     * verify check runs. If the SDK is not initialized and isSecond is true, it initializes the
     * SDK and, only on code 8000, retries once with isSecond false, so a second failure reports
     * false instead of looping.
     */
    fun prepareLogin( isSecond: Boolean) {
        isVerifyEnable = false
        isJpush = false
        readyCount = 0
        JVerificationInterface.dismissLoginAuthActivity()
        preLogin()
        if (JVerificationInterface.isInitSuccess()) {
            if (checkVerifyEnable()) {
                onVerifyEnable()
            } else {
                invokeCallBack(false)
            }
        } else {
            if (isSecond) {
                JVerificationInterface.init(activityWeak!!.get(), object : RequestCallback<String> {
                    override fun onResult(code: Int, msg: String?) {
                        if (code == 8000) {//success
                            prepareLogin(false)
                        }
                    }
                })
            } else {
                invokeCallBack(false)
            }
        }
    }

    /**
     * Clears the count and the stored token so that a new login result is accepted; the flags are
     * left for prepareLogin to reset.
     */
    fun resetState() {
        readyCount = 0
        loginToken = null
    }


}
