/*
 * Streams the device camera to an RTMP address from a single screen. Once camera and microphone
 * permission are held, setupPusher builds the pusher, starts the camera preview in mPusherView and
 * makes the start button toggle pushing. The pusher and its config are shared by every later step.
 * Push events can stop the stream or switch it to software encoding, network statistics are
 * logged, and onDestroy releases everything.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel

class LivePushActivity : BaseActivity<BaseViewModel>(), ITXLivePushListener {



    /**
     * Both stay null until setupPusher runs, which happens only once permissions are held; every
     * !! on them below relies on that.
     */
    private var pushConfig: TXLivePushConfig? = null
    private var pusher: TXLivePusher? = null
    /**
     * Set true only when startPusher returned 0; the start button reads it to choose between
     * starting and stopping.
     */
    private var pushing = false

    private fun initView() {
        //初始化推流状态
        if (checkAndRequestPermissions()) {
            setupPusher()
        }
    }

    /**
     * Returns true when nothing is missing, so setup can run at once. Otherwise it requests the
     * missing permissions with code 100 and returns false, and setup then waits for
     * onRequestPermissionsResult. Below Android 6.0 permissions are granted at install, so it
     * returns true without checking.
     */
    private fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            // Example: with camera granted but microphone and storage not, the array holds two
            // entries and one request asks for both.
            if (permissions.size != 0) {
                ActivityCompat.requestPermissions(
                    this,
                    permissions.toTypedArray(),
                    100
                )
                return false
            }
        }
        return true
    }


    private fun setupPusher() {
        pusher = TXLivePusher(this)
        pushConfig = TXLivePushConfig()
        pushConfig!!.setVideoEncodeGop(5);
        //推流
        pusher!!.setConfig(pushConfig)
        // The activity receives push events and network statistics through the listener callbacks
        // below.
        pusher!!.setPushListener(this)
        decodeBitmap(resources, R.drawable.bg_live_pause)
        val pusher_tx_cloud_view =
            findViewById<View>(R.id.mPusherView) as TXCloudVideoView
        // The preview starts before any push, so the camera image shows while idle.
        pusher!!.startCameraPreview(pusher_tx_cloud_view)
        // A running push is stopped together with its preview. Otherwise a push is started, and
        // pushing is set only on a 0 result, so any error code leaves the button in its start
        // state.
        findViewById<View>(R.id.pusher_btn_start).setOnClickListener {
            if (pushing) {
                pushing = false
                pusher!!.stopPusher()
                pusher!!.stopCameraPreview(true)
            } else {
                val result = pusher!!.startPusher("rtmp://livepush.example/live/121?txSecret=YOUR_TX_SECRET&txTime=5E4420FF".trim().toString())
                pushing = result == 0
                if (result == -5) {
                    Log.i("live", "startRTMPPush: license 校验失败")
                }
            }
        }

    }

    /**
     * Background music and the preview stop first. The listener is detached before the push stops,
     * so no further events arrive; then the view is hidden and the pause image cleared.
     */
    private fun stopPushing() {
        pusher!!.stopBGM()
        pusher!!.stopCameraPreview(true)
        pusher!!.setPushListener(null)
        pusher!!.stopPusher()
        val pusher_tx_cloud_view =
            findViewById<View>(R.id.mPusherView) as TXCloudVideoView
        pusher_tx_cloud_view.visibility = View.GONE
        pushConfig!!.setPauseImg(null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_push)
        initView()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only camera and microphone must be granted for setup to run; storage or phone-state may
        // have been refused. Any other request code is ignored.
        if (requestCode == 100 && listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).all {
                ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
            }
        ) {
            setupPusher()
        }
    }

    override fun onDestroy() {
        // Needed because pusher stays null if permissions were never granted, and stopPushing
        // dereferences it with !!.
        if (pusher != null) {
            pushing = false
            stopPushing()
        }
        super.onDestroy()
    }

    override fun onPushEvent(event: Int, param: Bundle) {
        val EVT_MSG = param.getString("EVT_MSG")
        Log.d("renbevo", "receive event: $event, $EVT_MSG")
        // Every negative code is shown to the user as a toast with the event's message.
        if (event < 0) {
            Toast.makeText(applicationContext, EVT_MSG, Toast.LENGTH_SHORT).show()
        }
        // 网络断开、地址无效、打开摄像头或麦克风失败时停止推流
        if (event == -1307 || event == -1313
            || event == -1301 || event == -1302
        ) {
            stopPushing()
        } else if (event == 1103) {
            // 硬件编码失败，切换为软件编码
            Toast.makeText(applicationContext, EVT_MSG, Toast.LENGTH_SHORT).show()
            // The changed config is handed to the pusher again so the switch takes effect.
            pushConfig!!.setHardwareAcceleration(0)
            pusher!!.setConfig(pushConfig)
        } else if (event == 1005) {
            Log.d("renbevo", "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1"))
        } else if (event == 1006) {
            Log.d("renbevo", "change bitrate to" + param.getInt("EVT_PARAM1"))
        }
    }

    override fun onNetStatus(status: Bundle) {
        formatStatus(status)
        // A missing key reads as 0 through getInt, and getString yields null, which prints as
        // "null".
        Log.d(
            "renbevo", "Current status, CPU:" + status.getString("CPU_USAGE") +
                    ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                    ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                    ", FPS:" + status.getInt("VIDEO_FPS") +
                    ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                    ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps"
        )
    }

    public override fun onResume() {
        super.onResume()
        // The nullable cast skips a missing view instead of throwing. Background music resumes
        // only while a push is active.
        val pusher_tx_cloud_view =
            findViewById<View>(R.id.mPusherView) as TXCloudVideoView?
        pusher_tx_cloud_view?.onResume()
        if (pushing) pusher?.resumeBGM()
    }


    /**
     * Opens and closes the raw stream only to fill the TypedValue with the resource's density. It
     * then decodes the bitmap using that density as the target.
     */
    private fun decodeBitmap(resources: Resources, id: Int): Bitmap {
        val value = TypedValue()
        resources.openRawResource(id, value).close()
        val option = BitmapFactory.Options()
        option.inTargetDensity = value.density
        val bitmap = BitmapFactory.decodeResource(resources, id, option)
        return bitmap
    }


    //格式化推流状态信息
    private fun formatStatus(bundle: Bundle): String {
        // Lays out twelve labelled values in four rows of fixed-width, left-aligned columns. A
        // missing CPU_USAGE, SERVER_IP or AUDIO_PLAY_INFO key throws at its !!, while a missing
        // int key prints 0.
        val result = String.format(
            "%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s %-12s\n%-14s %-14s",
            "CPU:" + bundle.getString("CPU_USAGE")!!,
            "RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT"),
            "SPD:" + bundle.getInt("NET_SPEED") + "Kbps",
            "JIT:" + bundle.getInt("NET_JITTER"),
            "FPS:" + bundle.getInt("VIDEO_FPS"),
            "GOP:" + bundle.getInt("VIDEO_GOP") + "s",
            "ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps",
            "QUE:" + bundle.getInt("AUDIO_CACHE") + "|" + bundle.getInt("VIDEO_CACHE"),
            "DRP:" + bundle.getInt("AUDIO_DROP") + "|" + bundle.getInt("VIDEO_DROP"),
            "VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps",
            "SVR:" + bundle.getString("SERVER_IP")!!,
            "AUDIO:" + bundle.getString("AUDIO_PLAY_INFO")!!
        )
        return result
    }
}
