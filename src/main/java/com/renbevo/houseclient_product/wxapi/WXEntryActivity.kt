/*
 * Receives WeChat SDK callbacks and turns a successful response into network calls. onCreate and
 * onNewIntent hand the launching intent to the IWXAPI, which calls onResp on this object. onResp
 * then either posts a subscription template message or runs an OAuth code exchange, both in the
 * background through doAsync. The user profile from the OAuth chain is published on the default
 * EventBus rather than returned. mApi must be set in onCreate before onNewIntent runs.
 */
package com.renbevo.houseclient_product.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renbevo.houseclient_product.commom.utils.Logger
import com.renbevo.houseclient_product.model.WXAccessTokenBean
import com.renbevo.houseclient_product.model.WXUserInfoBean
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL

/**
 * 微信Activity 需要为包名+.wxapi的包名，和Application同包名
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Assigned in onCreate; as a lateinit it throws if onNewIntent reads it first.
     */
    private lateinit var mApi: IWXAPI

    /**
     * Sends body as a JSON POST and returns the response text. Any status other than 200 reads the
     * error stream instead, so callers get the server's error body rather than an exception. Lines
     * are joined without their line breaks. The connection is disconnected in finally even when
     * writing or reading throws. It blocks on the network, so it is only called from inside
     * doAsync.
     */
    @Throws(MalformedURLException::class, ProtocolException::class)
    fun post(url: String, body: String): String {
        var connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.requestMethod = "POST"
            connection.doOutput = true
            var os = OutputStreamWriter(connection.outputStream)
            os.use {
                os.write(body)
                os.flush()
            }
            var inputStream = if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream else connection.errorStream
            BufferedReader(InputStreamReader(inputStream)).use {
                val stringBuilder = StringBuffer()
                var line = it.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = it.readLine()
                }
                it.close()
                stringBuilder.toString()
            }
        } finally {
            connection.disconnect()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        //将应用的appId注册到微信
        mApi.registerApp("YOUR_WX_APP_ID")
        //注意：handleIntent返回值为false时，finish当前界面
        var isSuccess = mApi.handleIntent(this.intent, this)
        // A false result means the SDK did not handle the intent, so no callback will close the
        // activity and it finishes here.
        if (!isSuccess) {
            finish()
        }
        Logger.info("isSuccess", isSuccess.toString())

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new one, then dispatches it
        // as onCreate does.
        setIntent(intent)
        var isSuccess = mApi.handleIntent(intent, this)
        if (!isSuccess) {
            finish()
        }
        Logger.info("onNewIntent isSuccess", isSuccess.toString())
    }

    /**
     * Only the denied, cancelled and OK codes act; any other code falls straight through to
     * finish. finish runs right after the async work starts, so the requests continue after the
     * activity closes.
     */
    override fun onResp(resp: BaseResp) {
        Logger.info("onRedp", resp.errCode.toString())
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(this, "用户拒绝", Toast.LENGTH_SHORT).apply { show() }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).apply { show() }
            }
            BaseResp.ErrCode.ERR_OK -> {
                Logger.info("wx", "onResp getType = " + resp.type)
                // Response type 18 takes the template-message path; every other OK type is handled
                // as an authorization response.
                if (18 == resp.type) {
                    doAsync {
                        //发送模板消息
                        var accessToken = Gson().fromJson(URL("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET").readBytes()
                                .toString(Charsets.UTF_8), WXAccessTokenBean::class.java).accessToken
                        Logger.info("wx", "onResp token = " + (if (accessToken.isNullOrEmpty()) "" else "***"))
                        var sendStr = "{\"touser\":\"" + resp.openId + "\",\"template_id\":\"YOUR_TEMPLATE_ID\",\"url\":\"https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID#wechat_redirect\",\"scene\":\"676\",\"title\":\"启用示例云消息推送\",\"data\":{\"content\":{\"value\":\"还差一步，即可通过微信接收示例云消息\",\"color\":\"#000000\"}}}"
                        Logger.info("wx", "sendStr = " + sendStr)
                        var resultStr = post("https://api.weixin.qq.com/cgi-bin/message/template/subscribe?access_token=" + accessToken,
                                sendStr)
                        Logger.info("wx", "resultStr = " + resultStr)
                    }
                } else {
                    // The cast also smart-casts resp, which is what makes resp.code readable in
                    // the async block below; a response of another class throws here.
                    resp as SendAuth.Resp

                    doAsync {
                        // Three chained requests. The code yields a response from which only
                        // refreshToken is kept, that token is traded for an access token and
                        // openid, and those two query the profile.
                        var accessTokenRefreshBean = Gson().fromJson(URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + resp.code + "&grant_type=authorization_code")
                                .readBytes().toString(Charsets.UTF_8), WXAccessTokenBean::class.java)
                                .refreshToken
                        var accessTokenBean = Gson().fromJson(URL("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=" + accessTokenRefreshBean)
                                .readBytes().toString(Charsets.UTF_8), WXAccessTokenBean::class.java)
                        //查询用户信息
                        Gson().fromJson(URL("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessTokenBean.accessToken + "&openid=" + accessTokenBean.openid).readBytes()
                                .toString(Charsets.UTF_8).replace("sex", "gender").replace("headimgurl", "avatar"), WXUserInfoBean::class.java).also {
                                    // The keys were renamed by plain text replacement before
                                    // parsing, which also rewrites any value containing those
                                    // words; the bean is posted from the background thread.
                                    EventBus.getDefault().post(it)
                                }
                    }
                }

            }
        }
        finish()
    }

    /**
     * Requests coming from WeChat are accepted and ignored.
     */
    override fun onReq(baseReq: BaseReq) {

    }
}
