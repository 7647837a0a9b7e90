/*
 * Base activity that ties each screen's lifecycle to an optional view model, a shared activity
 * stack, page statistics and a page tracker, and gives subclasses helpers for network calls,
 * one-tap login and reaching a housekeeper. onCreate sets up the status bar, registers the
 * activity, builds the view model and then calls initToolBar, initViews and initListeners in that
 * order, while onDestroy tears this down. Network helpers subscribe on io threads, deliver on the
 * main thread, and keep every subscription in one CompositeDisposable that is cleared on destroy.
 * Responses are AES-decrypted and passed on only when the status code is 0. goLoginPage drives a
 * JpushUtils token flow that ends in oneTapLogin, and loginInProgress stops repeat verification.
 */
package com.renbevo.houseclient_product.commom.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.Gravity
import android.widget.Toast
import app.manager.dialog.ManagerTipController
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.baidu.mobstat.StatService
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.commom.http.LoginTokenVerifyTask
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.BaseRespondBean
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.commom.retrofit.err.ServerException
import com.renbevo.houseclient_product.commom.rong.RongConnector
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JpushUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.MessageWindowUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.RsaUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.ToastUtil
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.commom.utils.network.NetworkUtils
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.converter.StatEvents
import com.renbevo.houseclient_product.callback.StringCallback
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.model.request.LoginRequest
import com.renbevo.houseclient_product.model.request.message.HousekeeperRequest
import com.renbevo.houseclient_product.model.result.Building.LoginResult
import com.renbevo.houseclient_product.model.result.jpush.JpushLoginResult
import com.renbevo.houseclient_product.model.result.message.HousekeeperCallResult
import com.renbevo.houseclient_product.ui.activity.home.MainActivity
import com.renbevo.houseclient_product.ui.activity.login.LoginActivity
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import com.renbevo.houseclient_product.ui.view.LoadingDailog
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.rong.callkit.RongCallKit
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo
import java.lang.ref.WeakReference
import me.jessyan.autosize.AutoSizeCompat
import org.jetbrains.anko.startActivity
import retrofit2.HttpException

/**
 * 基类，已接入MVVM
 * */
abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity() {

    /**
     * Built once per activity instance; oneTapLogin and getHousekeeper take their request flows
     * from it.
     */
    val apiStores = ServiceFactory.createRetrofitService(ApiStores::class.java)
    /**
     * Set true only when a verification task starts. Every failure path, the end of a successful
     * login and the start of goLoginPage set it back to false.
     */
    var loginInProgress = false
    /**
     * Assigned in onCreate and null before then; getHousekeeper dereferences it with !!, so it
     * must not run before onCreate.
     */
    var activity : Activity? =null
        private set
    /**
     * Comes from createViewModel in onCreate and stays null unless a subclass overrides that
     * method.
     */
    var viewModel: T? = null
        private set
    /**
     * Holds the housekeeper dialog while it is shown; its dismiss listener sets it back to null.
     */
    var dialog: Dialog? = null

    protected fun initToolBar() {
    }
    /**
     * The default 0 makes onCreate skip setContentView, leaving the subclass to set its own
     * content.
     */
    open val layoutId: Int
        get() {
            return 0
        }

    /**
     * Synchronized together with showLoadingDialog. Dropping the reference means the next show
     * builds a new LoadingDailog. Every network callback and onDestroy call this, so calling it
     * when nothing is shown is a no-op.
     */
    @Synchronized
    fun dismissLoadingDialog() {
        LogUtils.logWarn("123", "hide")
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    /**
     * When shouldAutoSize is true, the density conversion is applied again on every resources
     * lookup, not just once.
     */
    override fun getResources(): Resources {
        if (shouldAutoSize()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, true)
        }
        return super.getResources()
    }

    /**
     * By default starts the login flow with no callback; checkLogin calls this when no user is
     * stored.
     */
    open fun requireLogin() {
        goLoginPage(null)
    }

    /**
     * A user counts as logged in when the stored "user_id" value is non-empty.
     */
    open fun isLoggedIn(): Boolean {
        val userID = PreferenceUtils.getValue(activity, "user_id", "").toString()
        return userID.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the dark status bar theme cannot be applied, a fixed status bar color is set instead.
        if (shouldUseStatusBar()) {
            StatusBarUtil.setFitsSystemWindows(this, true)
            StatusBarUtil.setTranslucentStatus(this)
            if (!StatusBarUtil.setStatusBarDarkTheme(this, isStatusBarDark())) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000)
            }
        }
        activity = this

        ActivityStack.onActivityDestroyed(this)
        ActivityStack.addActivity(this)
        // The view model gets its weak activity reference and the intent extras before any view
        // hook runs, so initViews can use it.
        this.viewModel = createViewModel()
        viewModel?.let {
            it.activity = WeakReference(this)
            it.setBundle(intent.extras)
        }
        val contentLayoutId = layoutId
        // A zero or negative layoutId skips setContentView.
        if (contentLayoutId > 0) {
            setContentView(contentLayoutId)
        }
        // Created here and used across the lifecycle: onResume attaches and starts it, onPause
        // stops it and onDestroy releases it.
        this.pageTracker = ManagerTipController()
        // These hooks run after setContentView, so views from layoutId can already be found.
        initToolBar()
        initViews()
        initListeners()


    }

    override fun onDestroy() {
        // The loading dialog is closed before subscriptions are cleared and the activity leaves
        // the stack.
        dismissLoadingDialog()
        pageTracker?.release()
        // Clears pending subscriptions so no request callback reaches this activity after destroy.
        releaseResources()
        ActivityStack.removeActivity(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with StatService.onResume for page statistics.
        StatService.onPause(this)
        pageTracker?.stop()
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
        // The tracker is attached again on every resume, right before it starts.
        pageTracker?.attachActivity(this)
        pageTracker?.start()


    }

    /**
     * Override to supply a view model; returning null leaves viewModel null and onCreate skips its
     * setup.
     */
    open fun createViewModel(): T? {
        return null
    }

    /**
     * Defaults to true; override to return false and opt out of the density conversion in
     * getResources.
     */
    open fun shouldAutoSize(): Boolean {
        return true
    }

    /**
     * Defaults to true; return false to skip all status bar setup in onCreate.
     */
    open fun shouldUseStatusBar(): Boolean {
        return true
    }

    /**
     * Chooses the dark status bar theme that onCreate requests; defaults to true.
     */
    open fun isStatusBarDark(): Boolean {
        return true
    }

    open fun initViews() {

    }

    open fun initListeners() {

    }

    /**
     * Created lazily by the first subscribe, httpRequest or httpRequestString call, so it stays
     * null on screens that make no requests.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Clearing disposes every collected subscription, and the view model is told to unsubscribe
     * after that.
     */
    private fun releaseResources() {
        val it = compositeDisposable
        if (it != null) {
            if (it.size() >= 1) {
                it.clear()
            }
        }
        viewModel?.onUnsubscribe()
    }

    /**
     * Forwards only onNext. Completion and errors are ignored, so callers of subscribe never learn
     * that a flow failed.
     */
    class NextSubscriber<R>(private val next: (R) -> Unit) : io.reactivex.subscribers.DisposableSubscriber<R>() {
        override fun onComplete() {

        }

        override fun onNext(t: R) {
            next(t)
        }

        override fun onError(e: Throwable?) {
        }
    }

    /**
     * Resets the JpushUtils state on every call. It returns true with no other effect when logged
     * in; otherwise it starts the login flow and returns false, so callers such as getHousekeeper
     * stop.
     */
    open fun checkLogin(): Boolean {

        JpushUtils.instance.resetState()

        if (isLoggedIn()) {
            return true
        } else {
            requireLogin()
            return false
        }
    }

    /**
     * Same dark-theme-or-fallback logic as onCreate, for subclasses that switch the status bar at
     * runtime.
     */
    fun applyStatusBar(darkMode: Boolean) {
        if (!StatusBarUtil.setStatusBarDarkTheme(this, darkMode)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
    }

    /**
     * Any state other than absent or unknown counts as ready; for example, SIM_STATE_PIN_REQUIRED
     * returns true. goLoginPage uses this to choose between one-tap login and LoginActivity.
     */
    fun isSimReady(): Boolean {
        val telMgr = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val sim = telMgr.simState
        return !(sim == TelephonyManager.SIM_STATE_ABSENT
                || sim == TelephonyManager.SIM_STATE_UNKNOWN)
    }


    /**
     * Dismissing first keeps at most one loading dialog. If the activity is finishing, the new
     * dialog is created but not shown.
     */
    @Synchronized
    fun showLoadingDialog() {
        LogUtils.logWarn("123", "isShow")
        dismissLoadingDialog()
        if (loadingDialog == null){
            loadingDialog = LoadingDailog(this)

        }
        if (!isFinishing){
            loadingDialog!!.show()
        }
    }

    /**
     * With a SIM, this shows the loading dialog, initializes JpushUtils and waits for its
     * callback; a false result falls back to LoginActivity. A token leads to a verification task
     * whose decrypted phone number goes to oneTapLogin, and callback runs only after a successful
     * login.
     */
    open fun goLoginPage(callback: (() -> Unit)?) {
        if (isSimReady()) {
            // Cleared at the start of each attempt so a new verification can begin.
            loginInProgress = false
            showLoadingDialog()
            JpushUtils.instance.initialize(this) { action: Boolean ->
                if (!action) {
                    dismissLoadingDialog()
                    startActivity<LoginActivity>()
                } else {
                    if (JpushUtils.instance.loginToken != null) {
                        // The login callback can report success more than once. This flag lets
                        // only the first one start a verification task until a later step clears
                        // it.
                        if (!loginInProgress) {
                            loginInProgress = true
                            StatEvents.recordEvent("10077", "一键登录")
                            // The verification body is a JSON object with the single field
                            // loginToken.
                            val result = "{\"loginToken\":\"" + JpushUtils.instance.loginToken + "\"}"
                            LoginTokenVerifyTask(result, this, object : StringCallback {
                                override fun accept(result: String?) {

                                    LogUtils.logWarn("123", "result=$result")

                                    if (result != null) {
                                        val resultData = JsonUtils().fromJson(result, JpushLoginResult::class.java)
                                        // The verification result carries an RSA-encrypted phone;
                                        // a null decryption is treated as an authentication
                                        // failure.
                                        val mDecodedMobile = RsaUtils.decryptString(resultData?.phone)
                                        if (mDecodedMobile == null) {
                                            loginInProgress = false
                                            Toast.makeText(this@BaseActivity, "认证失败", Toast.LENGTH_SHORT).show()
                                            dismissLoadingDialog()
                                        } else {
                                            // The loading dialog stays up here; oneTapLogin's
                                            // response handler dismisses it.
                                            oneTapLogin(mDecodedMobile, callback)
                                        }
                                    } else {
                                        loginInProgress = false
                                        dismissLoadingDialog()
                                    }
                                }

                            }).execute(1)

                        }
                    } else {
                        //获取loginToken失败 请重试
                        dismissLoadingDialog()
                    }
                }
            }
            // Login starts once the callback above is registered.
            JpushUtils.instance.prepareLogin(true)

        } else {
            // Without a usable SIM this goes straight to LoginActivity and never shows the loading
            // dialog.
            startActivity<LoginActivity>()
        }
    }

    /**
     * Hook run after the login result is saved and the auth screen is closed, and before the
     * caller's callback.
     */
    open fun onLoginSuccess() {}

    /**
     * Sends a login request with the decrypted phone, login type "0" and the stored "device_id".
     * Success needs both customerInfo and rongCloudToken in the result. It saves the session and
     * connects the Rong client.
     */
    private fun oneTapLogin(phone: String, callback: (() -> Unit)?) {


        val loginRequest = LoginRequest()
        loginRequest.phone = phone
        loginRequest.loginType = "0"
        loginRequest.UniqueId = PreferenceUtils.getValue(this, "device_id", "").toString()

        AESUtil.encryptString(AESUtil.getRequestString(loginRequest))
        // The AES request string built here is the one passed to apiStores.login.
        val request = AESUtil.getRequestString(loginRequest)
        // httpRequest shows the loading dialog again for this call; both handlers below close it.
        httpRequest(apiStores.login(request), { t: LoginResult? ->
            JpushUtils.instance.resetState()
            dismissLoadingDialog()
            if (t != null && t.customerInfo != null && t.rongCloudToken != null) {
                UserController.setAuthInvalid(true)

                // The Rong token is stored and used to connect before the current user info is
                // set.
                PreferenceUtils.putValue(activity, "rytoken", t.rongCloudToken!!.ryToken)
                RongConnector.connect(t.rongCloudToken!!.ryToken, this, 1)
                // User info is set only when a Rong user id is present; the head portrait Uri is
                // null when none is given.
                if (t.rongCloudToken!!.ryUserId != null) {
                    RongIM.getInstance().setCurrentUserInfo(UserInfo(t.rongCloudToken!!.ryUserId, t.rongCloudToken!!.userName, t.customerInfo!!.headPortrait?.let { Uri.parse(it) }))
                }
                AppConfig.saveLoginResult(this, t)
                // -1 is Activity.RESULT_OK, so a caller that started this screen for a result sees
                // success.
                setResult(-1)
                PreferenceUtils.putValue(this, "update", "1")
                // MainActivity is started only when AppConfig.isLoggedIn() returns false at this
                // point.
                if (!AppConfig.isLoggedIn()) {
                    startActivity<MainActivity>()
                }

                // Closes the one-tap authorization screen once login has succeeded.
                JVerificationInterface.dismissLoginAuthActivity()
                onLoginSuccess()
                val toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT)
                toast.show()
                callback?.invoke()

                loginInProgress = false
            } else {
                val toast = Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT)
                toast.show()
                loginInProgress = false
            }
        }, { t ->
            if (t != null) {
                // Reached only with a real exception. Offline and server-status errors arrive as
                // null, and subscribeTyped has already shown a toast for them.
                Toast.makeText(this, "登录异常", Toast.LENGTH_SHORT).show()
                dismissLoadingDialog()
                val toast = Toast.makeText(this, t.message.toString(), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            // Cleared for both null and non-null errors, so a later attempt can start verification
            // again.
            loginInProgress = false
        }, {}, LoginResult::class.java)
    }


    /**
     * Shared typed pipeline behind httpRequest. A 401 goes to UserController and then to error.
     * When offline, a toast is shown and error gets null. Any other failure reaches error
     * unchanged. Status code 0 decrypts and parses data into cls; any other code shows the server
     * message and calls error(null).
     */
    private fun <R> subscribeTyped(flow: Flowable<BaseRespondBean>, next: (R) -> Unit,error: (Throwable?) -> Unit,completed: () -> Unit, cls: Class<R>): Disposable {
        val disposable = flow.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                    override fun onComplete() = completed()


                    override fun onError(e: Throwable?) {
                        // The loading dialog is closed before any error branch runs.
                        dismissLoadingDialog()
                        if ((e is HttpException) && e.code() == 401) {
                            UserController.handleAuthFailure(this@BaseActivity)
                            error(e)
                            return
                        }
                        // When offline the network toast stands for the error, and error gets
                        // null as after a server message, so caller cleanup placed in error runs.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.show(MyApplication.getInstance(), "请检查网络是否连接")
                            error(null)
                            return
                        }
                        error(e)

                    }

                    override fun onNext(result: BaseRespondBean) {
                        dismissLoadingDialog()
                        // Example: status {code: 0} leads to decrypting data, parsing it and
                        // calling next. A missing status, or status {code: 5, msg: "x"}, shows "x"
                        // and calls error(null).
                        if (result.status != null && result.status?.code == 0) {
                            val dataStr = AESUtil.decryptBase64(result.data)
                            // The decrypted data may hold tokens, so only its size is logged
                            LogUtils.logError("TAG", "dataString length = " + dataStr.length)
                            val model = JsonUtils().fromJson(dataStr, cls)
                            // The cast to R is unchecked; cls alone decides the parsed type.
                            next(model as R)

                        } else {
                            val toast = Toast.makeText(this@BaseActivity, result.status?.msg.toString(), Toast.LENGTH_SHORT)
                            toast.show()
                            LogUtils.logError("TAG", "error = " + result.status?.code+"  str: " +result.status?.msg.toString())
                            error(null)
                        }
                    }
                })
        return disposable
    }



    /**
     * Same error handling and status check as subscribeTyped, but next gets the decrypted data
     * string unparsed, and failed statuses are not logged.
     */
    private fun subscribeString(flow: Flowable<BaseRespondBean>, next: (String) -> Unit, error: (Throwable?) -> Unit, completed: () -> Unit): Disposable {
        val disposable = flow
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                    override fun onComplete() = completed()

                    override fun onError(e: Throwable?) {
                        dismissLoadingDialog()
                        if ((e is HttpException) && e.code() == 401) {
                            UserController.handleAuthFailure(this@BaseActivity)
                            error(e)

                            return
                        }

                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.show(MyApplication.getInstance(), "请检查网络是否连接")
                            error(null)
                            return
                        }
                        error(e)
                    }

                    override fun onNext(result: BaseRespondBean) {
                        dismissLoadingDialog()
                        if (result.status != null && result.status?.code == 0) {
                            val dataStr = AESUtil.decryptBase64(result.data)
                            LogUtils.logError("TAG", "dataString length = " + dataStr.length)
                            next(dataStr)
                        } else {
                            val toast = Toast.makeText(this@BaseActivity, result.status?.msg.toString(), Toast.LENGTH_SHORT)
                            toast.show()
                            error(null)
                        }
                    }
                })
        return disposable
    }

    /**
     * For flows not wrapped in BaseRespondBean: no loading dialog, no decryption and no error
     * callback. The subscription is still cleared in onDestroy.
     */
    fun <R> subscribe(flowable: Flowable<R>, next: (R) -> Unit) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        val disposable = flowable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val subscriber = NextSubscriber(next)
        disposable.subscribeWith(subscriber)
        compositeDisposable!!.add(subscriber)
    }
    /**
     * The default error handler shows a toast only for ServerException. The null passed for
     * offline or server-status failures shows nothing. isShowLoading defaults to true, and null is
     * also treated as true. onNext or onError closes the dialog, but onComplete does not.
     */
    fun <R> httpRequest(flowable: Flowable<BaseRespondBean>, next: (R) -> Unit, error: (Throwable?) -> Unit = { e ->
        if (e is ServerException) {
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }, completed: () -> Unit = {},cls: Class<R>,isShowLoading :Boolean? = true) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (isShowLoading == null || isShowLoading){
            showLoadingDialog()
        }
        // Added to compositeDisposable so onDestroy cancels the request.
        val disposable = subscribeTyped(flowable, next,error,completed, cls)
        compositeDisposable!!.add(disposable)
    }


    /**
     * String version of httpRequest, with the same defaults, except that completion is logged by
     * default.
     */
    fun httpRequestString(flowable: Flowable<BaseRespondBean>, next: (String) -> Unit, error: (Throwable?) -> Unit ={ e ->
    if (e is ServerException) {
        Toast.makeText(this, e.message.toString(), Toast.LENGTH_SHORT).show()
    }
},completed :() -> Unit = { AppUtils.logError("completed","completed") },isShowLoading :Boolean? = true){
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (isShowLoading == null || isShowLoading){
            showLoadingDialog()
        }
        val disposable = subscribeString(flowable, next, error, completed)
        compositeDisposable!!.add(disposable)
}


    /**
     * Uses openType 0, which opens the chat without starting a call.
     */
    fun getHousekeeper(type: Int, cityCode: String?, buildingId: String?, message: String?, callback: ((HousekeeperCallResult?) -> Unit)?) {
        getHousekeeper(type,cityCode,buildingId,message,0,callback)
    }
    /**
     * Requires login first. Otherwise it returns without a request, after checkLogin has started
     * the login flow. The request uses the given city code, or the stored city when cityCode is
     * null.
     */
    fun getHousekeeper(type: Int, cityCode: String?, buildingId: String?, message: String?, openType: Int, callback: ((HousekeeperCallResult?) -> Unit)?) {
        if (!checkLogin()) {
            return
        }
        val request = HousekeeperRequest(type.toString(), null, null, null)
        if (cityCode != null) {
            request.cityCode = cityCode
        } else {

            // When no city is stored either, cityCode keeps whatever value HousekeeperRequest set
            // when it was constructed.
            val city = AppConfig.loadCity(activity!!)
            if (city != null){
                request.cityCode = city.code
            }

        }
        if (buildingId != null) {
            request.buildingId =buildingId
        }
        request.message = message


        httpRequest(apiStores.getHousekeeper(AESUtil.getRequestString(request)), { result: HousekeeperCallResult? ->
            if (result != null) {
                // When isAllocation is "0": if isWorking is "1", the not-working-hours toast is
                // shown. Otherwise, if isBusy is not "0", the busy toast is shown. When isBusy is
                // "0", mark "1" gives a toast and anything else opens the message window. Any
                // other isAllocation value shows a dialog for the assigned housekeeper.
                when {
                    result.isAllocation == "0" -> if (result.isWorking != "1") {
                        if (result.isBusy == "0") {
                            if (result.mark == "1") {
                                Toast.makeText(this, "管家将在第一时间联系您。", Toast.LENGTH_SHORT).show()
                                // Returning here skips callback, so only this branch leaves the
                                // caller without the result.
                                return@httpRequest
                            } else {
                                MessageWindowUtils.instance.show()
                            }
                        } else {
                            Toast.makeText(this, "管家繁忙请稍后再试。", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "当前不在上班时间。", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        // 显示弹出框提示

                        dialog?.dismiss()

                        dialog = DialogView(activity, false, "", "管家${result.userName}为你服务", "去沟通")
                                .setConfirmCallback(object : DialogItemListener {
                                    override fun onItemClick(itemDialog: Dialog, index: Int) {
                                        dialog?.dismiss()
                                        openConversation(StringFormatUtils.orEmpty(result.userName)!!, result.ryUserId!!, openType)
                                    }
                                }, 2)
                        // Not cancelable, so the dialog closes only through its confirm button or
                        // a call to dismiss.
                        dialog?.setCancelable(false)
                        // Clearing the field on dismiss means a later call does not dismiss a
                        // stale dialog.
                        dialog?.setOnDismissListener {
                            dialog = null
                        }
                        dialog?.show()
                    }
                }
            }
            // Runs for every result, including null, except in the mark "1" branch above.
            callback?.invoke(result)
        },{},{},HousekeeperCallResult::class.java)
    }

    fun openConversation(userName: String, ryUserId: String, openType: Int) {

        val builder = Uri.parse("rong://" + MyApplication.getInstance().applicationContext!!.packageName).buildUpon()
        builder.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.toString())
                .appendQueryParameter("title", userName)
                .appendQueryParameter("targetId", ryUserId)
                .appendQueryParameter("isUpdataTitle", "y")
        val uri = builder.build()


        val intent = Intent(this.getApplication(), ConversationActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        // The start goes through the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        getApplication().startActivity(intent)
        // openType 1 also starts an audio call to the same user; other values only open the chat.
        if (openType == 1){
            RongCallKit.startSingleCall(this, ryUserId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO)
        }

    }

    /**
     * Read and written only inside the synchronized showLoadingDialog and dismissLoadingDialog.
     */
    private var loadingDialog :LoadingDailog? = null
    /**
     * Created in onCreate; it is null before then, which is why the lifecycle methods call it with
     * safe calls.
     */
    private var pageTracker: ManagerTipController? = null





}
