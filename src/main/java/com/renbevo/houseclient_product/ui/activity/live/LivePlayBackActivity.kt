/*
 * Shows a playback screen for recorded live streams. onCreate sets the layout, asks for storage
 * and camera permissions, keeps the screen on, creates a TXVodPlayer and binds click handlers, in
 * that order, because the click handlers reach views that exist only after setContentView. In the
 * ITXVodPlayListener callbacks, progress events refresh the seek bar and the two time labels, and
 * the end event resets them. The seeking flag and lastProgressTime are shared state that suppress
 * or throttle those updates, and onDestroy stops the player and drops the reference.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.Toast
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.widget.BottomLiveCardDialogView
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult
import kotlinx.android.synthetic.main.activity_live_play_back.*
import java.util.Locale

/**
 * 直播回顾播放
 */

class LivePlayBackActivity : BaseActivity<BaseViewModel>(), ITXVodPlayListener {


    /**
     * Wall-clock time in milliseconds of the last progress refresh, compared in onPlayEvent to
     * keep refreshes at least 500 ms apart.
     */
    private var lastProgressTime:Long = 0

    /**
     * Built on the first tap of the user-info area and reused on every later tap.
     */
    private var cardDialogView: BottomLiveCardDialogView? = null

    private var vodPlayer : TXVodPlayer?=null

    private val vodConfig = TXVodPlayConfig()

    /**
     * While true, onPlayEvent skips progress events so the seek bar position is not overwritten.
     */
    private var seeking:Boolean = false

    companion object {
        /**
         * Play type used when the launching Intent carries no TYPE extra.
         */
        private var defaultType = TXLiveConstants.PLAY_TYPE_VOD_FLV
    }

    /**
     * Detaches the listener before stopping so no further callbacks reach the activity, and passes
     * clear straight to stopPlay. Does nothing when the player is null.
     */
    private fun stopPlayer(clear: Boolean) {
        if (vodPlayer != null) {
            vodPlayer!!.setVodListener(null)
            vodPlayer!!.stopPlay(clear)
        }
    }


    override fun onNetStatus(p0: TXVodPlayer?, p1: Bundle?) {

        p1?.let {
            // Landscape is chosen only when width is strictly greater than height, so a square
            // 720x720 frame renders in portrait.
            if (it.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) > it.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT)) {
                vodPlayer!!.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE)
            } else {
                vodPlayer!!.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
            }

        } ?: throw NullPointerException()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (data != null && data.extras != null && !TextUtils.isEmpty(data.extras.getString("result"))) {
                val result = data.extras.getString("result")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var sType = defaultType
        //通过startActivity方式启动时，判断播放类型
        sType = intent.getIntExtra("TYPE", defaultType)
       val config = TXLivePlayConfig()
        initWindow()
        initView()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the reference is nulled, because stopPlayer does nothing once vodPlayer is
        // null.
        stopPlayer(true)
        vodPlayer = null
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onPlayEvent(player:TXVodPlayer, event:Int, param:Bundle) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (seeking)
                return
            // Both values are formatted below as seconds.
            val progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS)
            val duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION)
            val curTs = System.currentTimeMillis()
            // 进度更新间隔不少于500毫秒
            if (Math.abs(curTs - lastProgressTime) < 500) {
                return
            }
            lastProgressTime = curTs
            if (mSbProgress != null) {
                mSbProgress.progress = progress
            }
            if (progressStartTime != null) {
                // Example: progress 3725 gives 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and
                // 3725%60 = 5 seconds, shown as 01:02:05.
                progressStartTime.text=(String.format(Locale.CHINA,"%02d:%02d:%02d", progress / 3600, progress % 3600 / 60, progress % 60))
            }
            if (progressCountTime != null) {
                progressCountTime.text=String.format(Locale.CHINA,"%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60)
            }
            if (mSbProgress != null) {
                mSbProgress.max = duration
            }
        } else  if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            val toast = Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
            toast.show()
        }else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Stops without clearing, then resets both labels, the seek bar and the play button to
            // their starting state.
            stopPlayer(false)
            if (progressStartTime != null) {
                progressStartTime.text=(String.format(Locale.CHINA,"%s", "00:00:00"))
            }
            if (progressCountTime != null) {
                progressCountTime.text=(String.format(Locale.CHINA,"%s", "00:00:00"))
            }
            if (mSbProgress != null) {
                mSbProgress.progress = 0
            }
            if (mIvPlay != null) {
                mIvPlay.setBackgroundResource(R.mipmap.btn_play_1)
            }
        }
    }

    private fun initView() {

        // Created with the activity as context. onDestroy later stops it and clears the reference.
        vodPlayer = TXVodPlayer(this)

    }

    /**
     * Returns true when nothing needs asking, including below Android 6.0, where runtime
     * permissions do not apply. Otherwise it requests only the missing permissions with request
     * code 100 and returns false, and the user's answer arrives asynchronously.
     */
    private fun checkAndRequestPermissions():Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionsList = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA)
            }

            if (permissionsList.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), 100)
                return false
            }
        }

        return true
    }



    private fun bindClickListeners() {
        rlLiveUserInfo.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // Fills the dialog with fixed sample values. Because the dialog is cached, the
            // instance built on the first tap is the one shown afterwards.
            val result = HouseKeeperResult()
            result.cardName = "测试用户"
            result.responseRatio = "90"
            result.satisfaction= "4.5"
            result.id = "1001"
            if (cardDialogView == null) {
                cardDialogView = BottomLiveCardDialogView(activity!!, result).build()
            }
            cardDialogView!!.show()

        }
        tvLiveRoomAdvisory.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
        }

    }

    private fun initWindow() {
        // Must run before bindClickListeners, which reaches views through synthetic properties of
        // this layout.
        setContentView(R.layout.activity_live_play_back)
        // The returned flag is ignored, so setup continues whether or not the permissions are
        // granted.
        checkAndRequestPermissions()
        //set the screen always open
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }



}
