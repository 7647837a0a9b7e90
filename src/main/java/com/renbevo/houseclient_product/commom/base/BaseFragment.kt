/*
 * Base fragment that inflates a layout, creates an optional view model and runs Rx network
 * requests with a loading dialog. Setup is fixed in onViewCreated: hostActivity is captured, the
 * view model is built and given a weak activity reference and the arguments, then initData2,
 * initView and initEvent run in that order. httpRequest shows the dialog and adds a subscription
 * to a shared CompositeDisposable; onNext or onError hide the dialog, and onDestroy clears every
 * pending subscription. getHousekeeper builds on httpRequest, and from the reply either shows a
 * toast or message window, or opens a dialog that leads to startConversation.
 */
package com.renbevo.houseclient_product.commom.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.baidu.mobstat.StatService
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.callback2.DialogItemListener
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.BaseRespondBean
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.commom.retrofit.err.ServerException
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.MessageWindowUtils
import com.renbevo.houseclient_product.commom.utils.network.NetworkUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.ToastUtil
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.commom.widget.DialogView
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.request.message.HousekeeperRequest
import com.renbevo.houseclient_product.model.result.message.HousekeeperCallResult
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import com.renbevo.houseclient_product.ui.view.LoadingDailog
import io.reactivex.Flowable
import io.rong.callkit.RongCallKit
import io.rong.imlib.model.Conversation
import java.lang.ref.WeakReference
import retrofit2.HttpException

/**
 * des:父Fragment View的部分封装
 */
open class BaseFragment<T : BaseViewModel> : Fragment() {
    /**
     * Built once per fragment instance, when the fragment is constructed.
     */
    val apiStores = ServiceFactory.createRetrofitService(ApiStores::class.java)
    /**
     * Null until onViewCreated; before then isLogin returns false and showLoading does nothing.
     */
    @JvmField
    protected var hostActivity: Activity? = null
    /**
     * Created on the first httpRequest and cleared in onDestroy, not in onDestroyView.
     */
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null
    private var loadingDialog: LoadingDailog? = null

    /**
     * Only assigned in onViewCreated; it stays null unless a subclass overrides createViewModel.
     */
    var viewModel: T? = null
        private set

    /**
     * Any positive id is inflated by onCreateView; 0 falls back to the default Fragment view.
     */
    open val layoutId: Int
        get() = 0

    var dialog: Dialog? = null
    open fun createViewModel(): T? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutId > 0)
            return inflater.inflate(layoutId, null)
        else
            return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRequests()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onPageEnd in onStop, and keyed by the runtime subclass name, so each
        // subclass reports as its own page.
        StatService.onPageStart(hostActivity, this.javaClass.name)
    }

    override fun onStop() {
        // Dismisses any loading dialog before the fragment stops, so a request still in flight
        // leaves no dialog on screen.
        hideLoading()
        loadingDialog = null
        super.onStop()
        StatService.onPageEnd(hostActivity, this.javaClass.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hostActivity must be set before the view model gets its WeakReference; the !! throws if
        // the fragment has no activity here.
        hostActivity = activity
        viewModel = createViewModel()
        viewModel?.activity = WeakReference(hostActivity!!)
        viewModel?.setBundle(arguments)
        initData2()
        initView()
        initEvent()
    }

    open fun initEvent() {

    }

    open fun initView() {

    }

    open fun initData2() {

    }


    /**
     * 子类调用需要的地方
     */
    //subscribe 下一步调及出、完成回调及出、错误信息提示、完成方法值
    fun <T> httpRequest(
        flowable: Flowable<BaseRespondBean>,
        next: ((T?) -> Unit),
        error: ((Throwable?) -> Unit) = {
            if (it is ServerException) {
                // By default only ServerException messages are toasted, and only while an activity
                // is attached; other errors are ignored.
                activity?.let { context ->
                    Toast.makeText(context, it.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        },
        completed: (() -> Unit) = { AppUtils.logError("completed", "completed") },
        cls: Class<T>,
        showLoading: Boolean? = true
    ) {
        if (disposables == null) {
            disposables = io.reactivex.disposables.CompositeDisposable()
        }
        // A null showLoading counts as true, so only an explicit false skips the dialog.
        if (showLoading == null || showLoading) {
            showLoading()
        }
        // Kept in the composite so onDestroy can dispose it if the response has not arrived yet.
        disposables!!.add(subscribeRequest(flowable, next, error, completed, cls))
    }

    private fun <T> subscribeRequest(
        flowable: Flowable<BaseRespondBean>,
        next: (T?) -> Unit,
        error: ((Throwable?) -> Unit),
        completed: (() -> Unit),
        cls: Class<T>
    ): io.reactivex.disposables.Disposable {
        // Request runs on the io scheduler, and every callback below runs on the main thread.
        val subscribe = flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                override fun onComplete() {
                    // Rx calls onComplete or onError, never both, so completed does not run after
                    // a failure.
                    completed()
                }

                override fun onNext(t: BaseRespondBean) {
                    hideLoading()
                    // A status code other than 0 is a failure, and so is a missing status or code,
                    // since 0 != null is true.
                    if (0 != t.status?.code) {
                        // Server message is toasted only for a visible, attached fragment, but
                        // error(null) is called either way.
                        if (isAdded && !isHidden) {
                            val e = activity
                            if (e != null) {
                                Toast.makeText(e, t.status?.msg.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                        error(null)
                    } else {
                        // Success payload goes through AESUtil.decryptBase64, then JsonUtils
                        // parses it into cls before next is called.
                        val dataString = AESUtil.decryptBase64(t.data)
                        LogUtils.logError("TAG", "Class=" + cls + " + dataString length = " + dataString.length)
                        val data = JsonUtils().fromJson(dataString, cls)
                        next(data)
                    }

                }

                override fun onError(e: Throwable?) {
                    hideLoading()
                    // A 401 runs the auth-failure handling and still calls error. With no network,
                    // the toast is shown and error gets null, as after a server message.
                    if (e is HttpException && e.code() == 401) {
                        if (hostActivity != null) {
                            UserController.handleAuthFailure(hostActivity!!)
                        }
                        error(e)
                    } else if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToast(MyApplication.getInstance(), "请检查网络是否连接")
                        error(null)
                    } else {
                        error(e)
                    }
                }
            })
        return subscribe
    }

    private fun cancelRequests() {
        if (disposables != null) {
            // clear disposes the subscriptions but keeps the composite usable for later requests.
            if (disposables!!.size() >= 1)
                disposables!!.clear()
        }
        // View model subscriptions are cancelled together with the fragment's own.
        viewModel?.onUnsubscribe()
    }

    /**
     * Synchronized on the fragment, as is showLoading, which calls this first so that a new dialog
     * replaces the old one.
     */
    @Synchronized
    fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    @Synchronized
    fun showLoading() {
        hideLoading()
        val activity = hostActivity
        if (loadingDialog == null && activity != null) {
            // No dialog is created if the activity is finishing or the fragment is detached; the
            // later hideLoading then does nothing.
            if (!activity.isFinishing && isAdded) {
                loadingDialog = LoadingDailog(activity)
                loadingDialog!!.show()
            }
        }
    }

    open val isLogin: Boolean
        get() {
            // Logged in means the preference "user_id" is stored and not empty.
            val activity = hostActivity ?: return false
            val user_id = PreferenceUtils.getValue(activity, "user_id", "")
            return (user_id.toString().length != 0)
        }

    fun getHostActivity(): Activity? {
        return hostActivity
    }

    /**
     * Throws when the view is null, that is, before onCreateView returns a view or after
     * onDestroyView.
     */
    fun requireView(): View = view!!

    /**
     * True only when the host is a BaseActivity and its checkLogin returns true.
     */
    open fun isBaseActivityReady(): Boolean {
        val activity = hostActivity
        return if (activity is BaseActivity<*>) {
            activity.checkLogin()
        } else {
            false
        }
    }

    /**
     * callType 0 opens only the chat, with no audio call.
     */
    fun getHousekeeper(type: Int, cityCode: String?, buildingId: String?, message: String?, next: ((HousekeeperCallResult?) -> Unit)) {
        getHousekeeper(type, cityCode, buildingId, message, 0, next)
    }

    fun getHousekeeper(type: Int, cityCode: String?, buildingId: String?, message: String?, callType: Int, next: ((HousekeeperCallResult?) -> Unit)) {
        // Returns silently with no request when isBaseActivityReady is false.
        if (!isBaseActivityReady()) return
        val param = HousekeeperRequest(type.toString(), null, null, null)
        // City comes from the argument, or else from AppConfig.loadCity; if both are null the
        // request keeps the constructor's value.
        if (cityCode != null) param.cityCode = cityCode else {
            val city = AppConfig.loadCity(hostActivity!!)
            if (city != null) param.cityCode = city.code
        }
        if (buildingId != null) param.buildingId = buildingId
        param.message = message
        val requestBody = AESUtil.getRequestString(param)
        // error and completed are no-op lambdas here, so failures are silent except for the status
        // toast in onNext.
        httpRequest<HousekeeperCallResult>(apiStores.getHousekeeper(requestBody), {
            if (hostActivity != null && isAdded) {
                if (it != null) {
                    // Example: isAllocation "0", isWorking "0", isBusy "0", mark "0" shows the
                    // message window; with isBusy "1" a busy toast is shown instead.
                    if ("0" == it.isAllocation) {
                        if ("1" == it.isWorking) {
                            hostActivity?.let {
                                Toast.makeText(it, "当前不在上班时间。", Toast.LENGTH_SHORT).show()
                            }
                        } else if ("0" == it.isBusy) {
                            if ("1" == it.mark) {
                                hostActivity?.let {
                                    Toast.makeText(it, "管家将在第一时间联系您。", Toast.LENGTH_SHORT).show()
                                }
                                // Only this branch skips next(it).
                                return@httpRequest
                            }
                            MessageWindowUtils.instance.show()
                        } else {
                            hostActivity?.let {
                                Toast.makeText(it, "管家繁忙请稍后再试。", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        // Dismisses any earlier housekeeper dialog before a new one is built.
                        if (dialog != null) dialog!!.dismiss()
                        val Content = "管家" + it.userName + "为你服务"
//                        去沟通
                        dialog = DialogView(hostActivity, false, "", Content, "去沟通").setConfirmCallback(
                            DialogItemListener { _, _ ->
                                if (dialog != null) dialog!!.dismiss()
                                // userName is passed through StringFormatUtils.orEmpty, but a null
                                // ryUserId makes !! throw when the button is tapped.
                                startConversation(StringFormatUtils.orEmpty(it.userName)!!, it.ryUserId!!, callType)
                            }, 2
                        )
                        dialog?.setCancelable(false)
                        dialog?.setOnDismissListener {
                            // Clearing the field on dismiss lets the null checks above tell
                            // whether a dialog is still open.
                            dialog = null
                        }
                        dialog?.show()
                    }
                }
                // Called whenever the host is present and the fragment is added, even with a null
                // result.
                next(it)
            }
        }, {}, {}, HousekeeperCallResult::class.java)
    }

    fun startConversation(userName: String, ryUserId: String, callType: Int) {
        val uri = Uri.parse("rong://" + MyApplication.getInstance().applicationContext.getPackageName()).buildUpon()
            .appendPath("conversation").appendPath(
                Conversation.ConversationType.PRIVATE.toString())
            .appendQueryParameter("title", userName).appendQueryParameter(
                "targetId", ryUserId).appendQueryParameter(
                "isUpdataTitle", "y").build()
        val intent = Intent(hostActivity, ConversationActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        hostActivity!!.startActivity(intent)
        // callType 1 also starts an audio call to the same user after the conversation screen is
        // launched.
        if (callType == 1) {
            RongCallKit.startSingleCall(hostActivity, ryUserId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
