/*
 * Plays the video attachments passed as a JSON list in the "info" intent extra, using the single
 * CValnoVel view and moving through the items when "next" is pressed. onCreate sets the layout and
 * the secure flag, then runs initData, which parses the list and starts the item at currentIndex,
 * and then setupPlayer, which configures the view and registers its callbacks. currentIndex is
 * shared by the first play and the next callback. The play-state callbacks add up watched time
 * through playStartTime and playedDuration. Configuration changes are passed to the view, and the
 * window's fullscreen flag follows the orientation.
 */
package com.renbevo.houseclient_product.ui.activity.building

import android.content.ComponentName
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valnovel.library.OnCallback
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.media.ggl.MediaPlayerHelper
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.model.result.Building.Annex
import com.renbevo.houseclient_product.ui.view.video.CValnoVel
import me.jessyan.autosize.internal.CustomAdapt
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class BuildingVideoActivity : BaseActivity<BaseViewModel>(),
    CValnoVel.OnNetChangeListener,
    ServiceConnection,
    MediaPlayerHelper.PlaybackListener,
    CustomAdapt {

    //region 变量
    private var infoJson: String? = null
    /**
     * Stays null until initData parses the extra, and only this class can assign it.
     */
    var annexList: ArrayList<Annex>? = null
        private set
    /**
     * Wraps to 0 after the last item, so with 3 items "next" goes 0 → 1 → 2 → 0.
     */
    var currentIndex = 0  //轮播资源索引
    private val logTag = "BuildingVideoActivity"
    /**
     * 播放状态  0：暂停 1：播放
     */
    private var playState:Int = 0
    /**
     * 播放开始时间
     */
    private var playStartTime:Long = 0
    /**
     * 播放时长
     */
    private var playedDuration:Long = 0
    //endregion

    override fun isBaseOnWidth(): Boolean {
        // Under AutoSize's CustomAdapt, portrait sizes against the width and landscape against the
        // height, with the design size given by getSizeInDp.
        return resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 375 dp is the design length of whichever dimension isBaseOnWidth selects.
     */
    override fun getSizeInDp(): Float {
        return 375F
    }

    /**
     * Returns without playing anything when the extra is missing or parses to null or an empty
     * list, and leaves currentIndex at 0.
     */
    private fun initData() {
        infoJson = intent.getStringExtra("info")
        if (infoJson != null) {
            // The anonymous TypeToken keeps the generic ArrayList<Annex> type, so Gson builds
            // Annex elements and not maps.
            annexList = Gson().fromJson(infoJson, object : TypeToken<ArrayList<Annex>>() {}.type)
            if (annexList.isNullOrEmpty()) {
                return
            }
            // The next control is enabled only when there is more than one item to move to.
            findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setHasNext(annexList!!.size > 1)
            findViewById<CValnoVel>(R.id.spBuildingVideoInfo).play(annexList!![currentIndex].annexPath,0)
        }

    }

    /**
     * Runs after initData has already called play, so these settings and listeners are applied to
     * a view that is already playing.
     */
    private fun setupPlayer() {
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setVideoQuality("hd")
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setBufferingEnabled(false)
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setDoubleTapFullscreen(true)
            .setNetChangeListener(this)
            .setOnPreparedListener(PreparedListener())
            .setOnCompleteListener(EmptyRunnable())
            //设置播放信息回调
            .setOnInfoListener(InfoListener())
            //设置播放错误回调
            .setOnErrorListener(ErrorListener())
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setScaleType("fitParent")
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setPlayerSize(
            0,
            findViewById<CValnoVel>(R.id.spBuildingVideoInfo).measuredHeight
        )
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo)
            .setOnBackListener(object : OnCallback {
                override fun onCallback(str: String) {
                    finish()
                }
            })
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo)
            .setOnNextListener(object : OnCallback {
                override fun onCallback(str: String) {
                    // With a single item "next" does nothing, so the current video keeps playing.
                    if (annexList != null && annexList!!.size > 1) {
                        currentIndex++
                        if (currentIndex > annexList!!.size - 1) {
                            currentIndex = 0
                        }
                        // The current item is stopped before the next path is played from the
                        // start.
                        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).stop()
                        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).play(
                            annexList!![currentIndex].annexPath,
                            0
                        )
                    }

                }
            })
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo)
            .setOnShareListener(object : CValnoVel.OnShareListener {
                override fun onShare() {

                    // The tap is ignored whenever AppUtils.isClickAllowed returns false.
                    if (!AppUtils.isClickAllowed()) {
                        return;
                    }
                    // Pauses only if playback is running, so a paused video is left as it is.
                    if (findViewById<CValnoVel>(R.id.spBuildingVideoInfo).isPlaying()) {
                        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).pause()
                    }
                }
            })
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setOnPlayStateListener(object :
            CValnoVel.OnPlayStateListener{
            // Adds the time since the last play call, e.g. play at 1000 ms and pause at 4000 ms
            // adds 3000 ms to playedDuration.
            override fun pause() {
                playState = 0
                playedDuration += System.currentTimeMillis() - playStartTime
            }

            // Marks the start of a new segment, which the next pause call closes.
            override fun play() {
                playStartTime = System.currentTimeMillis()
                playState = 1
            }
        })
        // 重新应用当前播放速度
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setOnFullScreenListener(object : OnCallback {
            // The callback string is logged, and then the speed is set again after the fullscreen
            // switch.
            override fun onCallback(str: String) {
                AppUtils.logError(logTag, str)
                findViewById<CValnoVel>(R.id.spBuildingVideoInfo).speed =
                    findViewById<CValnoVel>(R.id.spBuildingVideoInfo).speed
            }
        })
        findViewById<CValnoVel>(R.id.spBuildingVideoInfo).setOnStatusListener(object : OnCallback {
            override fun onCallback(str: String) {
                AppUtils.logError(logTag, str)
            }
        })

    }

    /**
     * The prepared, complete, info and error listeners have empty bodies, so those player events
     * are received and dropped.
     */
    private class PreparedListener : CValnoVel.OnPreparedListener {
        override fun onPrepared() {}
    }

    private class EmptyRunnable : Runnable {
        override fun run() {}
    }

    // 消息事件
    private class InfoListener : CValnoVel.OnInfoListener {
        override fun onInfo(what: Int, extra: Int) {}
    }

    // 错误事件
    private class ErrorListener : CValnoVel.OnErrorListener {
        override fun onError(what: Int, extra: Int) {}
    }

    /**
     * The view is told about the change first, and then the window flags are set from the
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (findViewById<CValnoVel>(R.id.spBuildingVideoInfo) != null) {
            findViewById<CValnoVel>(R.id.spBuildingVideoInfo).onConfigurationChanged(newConfig)
        }
        // 横屏
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window hides the status bar, and that flag is cleared again when
            // the screen returns to portrait.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            LogUtils.logWarn(logTag, "----------横屏------------")
            // 竖屏
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            LogUtils.logWarn(logTag, "----------竖屏------------")
        }
        val orientation = newConfig.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData and setupPlayer look up the view.
        setContentView(R.layout.activity_building_video_info)
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // initData runs before setupPlayer, so annexList is already filled when the next listener
        // reads it.
        initData()
        setupPlayer()

    }

    /**
     * The PlaybackListener, ServiceConnection and network-change callbacks below have empty
     * bodies, so those events have no effect.
     */
    override fun onPrepared(player: IjkMediaPlayer?) {

    }

    override fun onBufferingUpdate(player: IjkMediaPlayer?, percent: Int) {
    }

    override fun onCompletion(player: IjkMediaPlayer?) {
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    /**
     * Returns false for every screen, whatever the orientation.
     */
    override fun isStatusBarDark(): Boolean {
        return false
    }

    override fun onWifi() {
    }

    override fun onMobile() {
    }

    override fun onDisConnect() {
    }

    override fun onNoAvailable() {
    }

}
