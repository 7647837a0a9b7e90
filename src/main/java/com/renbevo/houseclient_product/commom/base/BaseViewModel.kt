/*
 * Base for view models that run Retrofit requests on the IO scheduler and deliver results on the
 * main thread, keeping every subscription in one lazily created CompositeDisposable that
 * onUnsubscribe clears. Each response arrives as a BaseRespondBean. A status code of 0 means the
 * data field goes through AESUtil.decryptBase64 and is handed on as a parsed object, as a raw
 * string or through Java callbacks. Any other code toasts the server message and calls the error
 * callback with null. Transport failures are split three ways: 401 (auth failure handling), no
 * network (a toast), and everything else. The loading dialog and the toasts reach the page only
 * through the weakly held context, and a view model whose isPage returns true gets a PageLoader
 * wired back into onPageLoader and onPageDataLoaded.
 */
package com.renbevo.houseclient_product.commom.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.renbevo.houseclient_product.MyApplication
import com.renbevo.houseclient_product.callback2.DataCallback
import com.renbevo.houseclient_product.callback2.ValueCallback
import com.renbevo.houseclient_product.commom.retrofit.ApiStores
import com.renbevo.houseclient_product.commom.retrofit.BaseRespondBean
import com.renbevo.houseclient_product.commom.retrofit.ServiceFactory
import com.renbevo.houseclient_product.commom.retrofit.err.ServerException
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.ToastUtil
import com.renbevo.houseclient_product.commom.utils.UserController
import com.renbevo.houseclient_product.commom.utils.network.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.lang.ref.WeakReference

abstract class BaseViewModel {
    //  Context
    var activity: WeakReference<Context>? = null
    /**
     * Service instance created once per view model, at construction.
     */
    var apiStores: ApiStores = ServiceFactory.createRetrofitService(ApiStores::class.java)
    /**
     * Stays null unless isPage returns true when the base init block runs; onFinishLoad forwards
     * to it only when it is set.
     */
    var mIPage: PageLoader? = null
    /**
     * Run by onPageDataLoaded, which the page loader calls once data has loaded.
     */
    var pageNext: (() -> Unit)? = null

    /**
     * Created by whichever request method runs first. onUnsubscribe clears it but does not replace
     * it, so it can still hold new requests afterwards.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * 执行其他回调
     */
    fun <T> doOther(flowable: Flowable<T>, next: (T) -> Unit) {
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        // Only values reach next: NextObserver ends silently on completion and on error, and no
        // loading dialog is involved.
        compositeDisposable!!.add(
                flowable.subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .run { subscribeWith(NextObserver(next)) }
        )
    }

    /**
     * 执行Retrofit网络加载
     * @param next  成功回调方法
     * @param error 失败回调方法
     * @param completed 完成时回调方法
     * @param cls  需要解析成的实体类
     * @param isShowLoading 是否展示loading
     */
    fun <T> httpRequest(flowable: Flowable<BaseRespondBean>,
                        next: ((T) -> Unit),
                        error: ((throwable: Throwable?) -> Unit) = { throwable ->
                            if (throwable is ServerException)
                                activity?.get()?.let { Toast.makeText(it, throwable.message.toString(), Toast.LENGTH_SHORT).show() }
                        },
                        completed: (() -> Unit) = { AppUtils.logError("completed", "completed") },
                        cls: Class<T>?,
                        isShowLoading: Boolean? = false) {
        // The default error lambda toasts only ServerException messages. A null throwable, which
        // the subscriber passes after a non-zero status, is ignored because the status message has
        // already been toasted.
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        // isShowLoading defaults to false, so the dialog appears only for true or null; for
        // example, null shows it and false skips it.
        if (isShowLoading == null || isShowLoading) showLoadingDialog()
        // Keeping the disposable lets onUnsubscribe cancel the request if the page goes away
        // before a response arrives.
        compositeDisposable!!.add(runRxLambda(flowable, next, error, completed, cls))
    }

    fun hideLoadingDialog() {
        // If the context has been collected, cleared or is not a BaseActivity, the as? cast yields
        // null and nothing is dismissed.
        val activity = activity?.get() as? BaseActivity<*>
        activity?.dismissLoadingDialog()
    }

    /**
     * Variant for Java callers: it takes DataCallback/ValueCallback instead of lambdas, has no
     * completion callback and requires cls; passing String::class.java delivers the decrypted text
     * unparsed.
     */
    fun <T> httpRequestJava(flowable: Flowable<BaseRespondBean>,
                            onNext: DataCallback<T>,
                            onError: ValueCallback<Throwable>,
                            cls: Class<T>,
                            isShowLoading: Boolean? = false) {
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        if (isShowLoading == null || isShowLoading) showLoadingDialog()
        compositeDisposable!!.add(runRxLambdaJava(flowable, onNext, onError, cls))
    }

    /**
     * Variant that skips JSON parsing and hands the decrypted data string straight to next; its
     * error and completed defaults match httpRequest.
     */
    fun httpRequestString(flowable: Flowable<BaseRespondBean>,
                          next: ((String) -> Unit),
                          error: ((throwable: Throwable?) -> Unit) = { throwable ->
                              if (throwable is ServerException)
                                  activity?.get()?.let { Toast.makeText(it, throwable.message.toString(), Toast.LENGTH_SHORT).show() }
                          },
                          completed: (() -> Unit) = { AppUtils.logError("completed", "completed") },
                          isShowLoading: Boolean? = false) {
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        if (isShowLoading == null || isShowLoading) showLoadingDialog()
        compositeDisposable!!.add(runRxLambdaString(flowable, next, error, completed))
    }

    private fun <T> runRxLambda(flowable: Flowable<BaseRespondBean>,
                                next: ((T) -> Unit),
                                error: ((throwable: Throwable?) -> Unit),
                                completed: (() -> Unit), cls: Class<T>?): Disposable {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .run {
                    subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                        override fun onComplete() {
                            completed()
                        }

                        override fun onNext(t: BaseRespondBean) {
                            // The dialog is hidden before branching, so it closes for both success
                            // and server-reported failure; onComplete does not touch it.
                            hideLoadingDialog()
                            // A missing status also lands in else, because null never matches 0.
                            // For example, code 0 is decrypted and parsed, while code 1 or no
                            // status toasts msg and calls error(null).
                            when (t.status?.code) {
                                0 -> {
                                    // The payload is decrypted first, then parsed into cls; the
                                    // unchecked cast to T depends on fromJson returning an
                                    // instance of cls.
                                    val dataString = AESUtil.decryptBase64(t.data)
                                    LogUtils.logError("TAG", "dataString length = " + dataString.length)
                                    val data2 = JsonUtils().fromJson(dataString, cls!!)
                                    next(data2 as T)
                                }
                                else -> {
                                    // The toast is skipped when the context has been collected or
                                    // cleared by onUnsubscribe.
                                    activity?.get()?.let { Toast.makeText(it, t.status?.msg.toString(), Toast.LENGTH_SHORT).show() }
                                    error(null)
                                }
                            }
                        }

                        override fun onError(e: Throwable?) {
                            hideLoadingDialog()
                            // A 401 runs UserController.handleAuthFailure with the held context
                            // and then still passes the original exception to error.
                            if (e is HttpException && e.code() == 401) {
                                UserController.handleAuthFailure(activity?.get()!!)
                                error(e)
                                return
                            }
                            // With no network the network toast stands for the error, which gets
                            // null as after a server message.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtil.showToast(MyApplication.getInstance(), "请检查网络是否连接")
                                error(null)
                                return
                            }
                            // Remaining failures pass through unchanged; the default error lambda
                            // toasts them only if they are ServerException.
                            error(e)
                        }
                    })
                }
    }

    private fun <T> runRxLambdaJava(flowable: Flowable<BaseRespondBean>,
                                    onNext: DataCallback<T>,
                                    onError: ValueCallback<Throwable>,
                                    cls: Class<T>): Disposable {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .run {
                    subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                        override fun onNext(t: BaseRespondBean) {
                            hideLoadingDialog()
                            when (t.status?.code) {
                                0 -> {
                                    val dataString = AESUtil.decryptBase64(t.data)
                                    // Classes are compared by name, so asking for String skips
                                    // JSON and hands over the decrypted text through an unchecked
                                    // cast.
                                    if (cls.name == String::class.java.name) {
                                        onNext.accept(dataString as T?)
                                    } else {
                                        val data2 = JsonUtils().fromJson(dataString, cls)
                                        onNext.accept(data2)
                                    }
                                    // Unlike the other two subscribers, this one logs after the
                                    // callback, so an exception thrown from onNext.accept skips
                                    // the log.
                                    LogUtils.logError("TAG", "dataString length = " + dataString.length)
                                }
                                else -> {
                                    activity?.get()?.let { Toast.makeText(it, t.status?.msg.toString(), Toast.LENGTH_SHORT).show() }
                                    // Server-status failures give onError a null, the same
                                    // contract as the Kotlin variants.
                                    onError.accept(null)
                                }
                            }
                        }

                        // Same 401, no-network and other-error split as runRxLambda, mapped onto
                        // the ValueCallback.
                        override fun onError(e: Throwable) {
                            hideLoadingDialog()
                            if (e is HttpException && e.code() == 401) {
                                UserController.handleAuthFailure(activity?.get()!!)
                                onError.accept(e)
                                return
                            }
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtil.showToast(MyApplication.getInstance(), "请检查网络是否连接")
                                onError.accept(null)
                                return
                            }
                            onError.accept(e)
                        }

                        // Nothing runs on completion; Java callers learn the outcome only through
                        // onNext or onError.
                        override fun onComplete() {

                        }
                    })
                }
    }


    /**
     * Same flow as runRxLambda without parsing: the decrypted string is delivered as is.
     */
    private fun runRxLambdaString(flowable: Flowable<BaseRespondBean>,
                                  next: ((String) -> Unit),
                                  error: ((throwable: Throwable?) -> Unit),
                                  completed: (() -> Unit)): Disposable {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .run {
                    subscribeWith(object : io.reactivex.subscribers.DisposableSubscriber<BaseRespondBean>() {
                        override fun onComplete() {
                            completed()
                        }

                        override fun onNext(t: BaseRespondBean) {
                            hideLoadingDialog()
                            when (t.status?.code) {
                                0 -> {
                                    val dataString = AESUtil.decryptBase64(t.data)
                                    LogUtils.logError("TAG", "dataString length = " + dataString.length)
                                    next(dataString)
                                }
                                else -> {
                                    activity?.get()?.let { Toast.makeText(it, t.status?.msg.toString(), Toast.LENGTH_SHORT).show() }
                                    error(null)
                                }
                            }
                        }

                        override fun onError(e: Throwable?) {
                            hideLoadingDialog()
                            // As in the other subscribers, a 401 still reaches error after the
                            // auth failure handling, while the no-network case gives error null.
                            if (e is HttpException && e.code() == 401) {
                                UserController.handleAuthFailure(activity?.get()!!)
                                error(e)
                                return
                            }
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtil.showToast(MyApplication.getInstance(), "请检查网络是否连接")
                                error(null)
                                return
                            }
                            error(e)
                        }
                    })
                }
    }

    /**
     * Hook for subclasses to receive page arguments; the base ignores them.
     */
    open fun setBundle(bundle: Bundle?) {
    }

    //执行网络回调方法后可以调用次方法回调到用户类中 是否加载完毕 回调到页面
    open fun onFinishLoad(success: Boolean) {
        // Does nothing for view models that are not pages, since mIPage is null for them.
        mIPage?.finishLoading(success)
    }

    /**
     * Read once from the base init block, before any subclass property initializers have run, so
     * an override must not rely on subclass fields.
     */
    open fun isPage(): Boolean = false

    /**
     * Called through the PageLoader with the page index and size to fetch; empty by default.
     */
    open fun onPageLoader(pageIndex: Int, pageSize: Int) {}

    //  取消订阅
    fun onUnsubscribe() {
        if (compositeDisposable != null) {
            // clear disposes every pending subscription but leaves the container usable; the size
            // check only skips clearing an empty one.
            if (compositeDisposable!!.size() >= 1) compositeDisposable!!.clear()
        }
        // Dropping the context makes the loading dialog calls and the status toasts no-ops from
        // here on.
        activity = null
    }

    fun showLoadingDialog() {
        // Same as hideLoadingDialog: without a live BaseActivity, nothing is shown.
        val baseActivity = activity?.get() as? BaseActivity<*>
        baseActivity?.showLoadingDialog()
    }

    open fun onPageDataLoaded() {
        // Nothing happens unless the page has set pageNext.
        if (pageNext != null) {
            pageNext!!.invoke()
        }
    }

    init {
        // Runs during base construction; a PageLoader is created only when isPage is true, and its
        // data-loaded and load events are routed back into this view model's open hooks.
        if (isPage()) {
            mIPage = object : PageLoader() {
                override fun onDataLoaded() {
                    onPageDataLoaded()
                }

                override fun onLoad(pageIndex: Int, pageSize: Int) {
                    // The qualified this makes the call reach the view model's onPageLoader rather
                    // than a member of the anonymous PageLoader.
                    this@BaseViewModel.onPageLoader(pageIndex, pageSize)
                }
            }
        }
    }


}
