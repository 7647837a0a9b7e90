/*
 * Lazily builds one Retrofit instance and returns that same instance on every later call. The
 * instance wraps an OkHttpClient with body logging, 30-second timeouts and connection retry,
 * targets AppConfig.apiBaseUrl, and tries the scalars converter before Gson so String bodies and
 * results pass through untouched.
 */
package com.renbevo.houseclient_product.commom.retrofit

import okhttp3.logging.HttpLoggingInterceptor
import com.renbevo.houseclient_product.converter.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object AppClient{
    /**
     * Null until the first retrofit() call and never reset afterwards.
     */
    private var mRetrofit: Retrofit? = null
    /**
     * Seconds, applied separately to connect, write and read, so one call can run longer than 30 s
     * in total.
     */
    private var DEFAULT_TIMEOUT:Int = 30
    internal lateinit var request:Request

    /**
     * 对外提供Retrofit对象
     *
     * @return Retrofit
     */
    fun retrofit(): Retrofit? {
        // Only the first call builds the client, and AppConfig.apiBaseUrl is read at that moment.
        // Later changes to it never reach the cached instance.
        if (mRetrofit == null) {
            //Log 拦截器
            var mHttpLoggingInterceptor = HttpLoggingInterceptor()
            // BODY logs the headers and full bodies of every request and response.
            mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            //OKHttp
            val mOkHttpClientBuilder:OkHttpClient = OkHttpClient.Builder().addInterceptor(mHttpLoggingInterceptor)
                    .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()

            //Retrofit
            mRetrofit = Retrofit.Builder()
                    .client(mOkHttpClientBuilder)
                    .baseUrl(AppConfig.apiBaseUrl)
                    //转换工厂
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    //调用适配器工厂
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        // The return type is nullable, but the value is non-null once the block above has run;
        // ServiceFactory unwraps it with !!.
        return mRetrofit
    }

}
