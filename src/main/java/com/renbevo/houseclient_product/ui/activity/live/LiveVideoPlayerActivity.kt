/*
 * Plays a recorded live video in a player view, taking the stream URL from the view model and the
 * host details from a JSON "info" extra. onCreate blocks screen capture, then initData fills the
 * title and wires the close and advisory buttons, and setupPlayer configures the player and its
 * callbacks. The advisory button opens a private chat with the host when the user is logged in,
 * and otherwise a dialog that leads to login. Lifecycle callbacks pause, resume and destroy the
 * player, and configuration changes switch full screen on or off with orientation.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import com.valnovel.library.OnCallback
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.media.ggl.MediaPlayerHelper
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.commom.widget.AlertDialog
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.model.viewmode.live.LivePushModel
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import com.renbevo.houseclient_product.ui.view.video.CValnoVel
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_build_video.*
import me.jessyan.autosize.internal.CustomAdapt
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class LiveVideoPlayerActivity: BaseActivity<LivePushModel>() ,CValnoVel.PlayerEventListener ,
    ServiceConnection, MediaPlayerHelper.PlaybackListener,
    CustomAdapt {
    /**
     * Tag for the player's speed and log messages and for the orientation warnings.
     */
    private val logTag = "BuildingVideoActivity"
    /**
     * Wall-clock milliseconds of the last play() event, paired with the next pause().
     */
    private var playStartTime = 0L
    /**
     * Sum of play-to-pause spans: play at 10,000 ms then pause at 25,000 ms adds 15,000.
     */
    private var playedDuration = 0L
    /**
     * Set to 1 by play() and 0 by pause(), and starts at 0.
     */
    private var playState = 0
    private var liveInfo: LiveListResult.LiveInfo? = null

    override val layoutId: Int get() = R.layout.activity_build_video

    override fun createViewModel(): LivePushModel? = LivePushModel()

    /**
     * The network-state and service-connection callbacks are empty, so network changes and binding
     * have no effect on this screen.
     */
    override fun onWifi() {
    }

    override fun onMobile() {
    }

    override fun onDisConnect() {
    }

    override fun onNoAvailable() {
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    private fun initData() {
        StatusBarUtil.setTabStausBarPadding(rlLivePushTab)
        // Requires a non-null viewModel and viewModel.info, or the !! throws; the source is set
        // here, before setupPlayer runs.
        spBuildingVideoInfo.setDataSource(viewModel!!.info!!.videoUrlOnline, 0)
        // liveInfo stays null without the "info" extra, and the advisory button then throws when
        // it reads getLiveInfo()!!. A non-null title is also required.
        if (intent.hasExtra("info")){
            liveInfo = JsonUtils().fromJson(
                intent.getStringExtra("info"),
                LiveListResult.LiveInfo::class.java)
            title = liveInfo!!.title!!
            tvLiveTitle.text = title
            tvLiveUserName!!.text = liveInfo!!.userName
        }

        tvLiveRoomAdvisory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each click handler here returns early when AppUtils.isClickAllowed() is false.
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                if (isLoggedIn()) {
                    // opens a private Rong conversation with the live host
                    val uri = Uri.parse("rong://" + activity!!.packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.toString())
                        .appendQueryParameter("title", getLiveInfo()!!.userName)
                        .appendQueryParameter("targetId", getLiveInfo()!!.ryId)
                        .appendQueryParameter("isUpdataTitle", "y")
                        .build()
                    val intent = Intent(activity, ConversationActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    activity!!.startActivity(intent)
                } else {
                    // When the user is not logged in, the dialog offers the way to the login page
                    // instead.
                    showLoginDialog()
                }
            }
        })

        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                finish()
            }
        })
    }

    /**
     * Configures the view after initData has set its source: hd definition, no autoplay, caching,
     * and callbacks that route back, share, play state, speed and log events into this activity.
     */
    private fun setupPlayer() {
        spBuildingVideoInfo.setDefinition("hd")
        spBuildingVideoInfo.setAutoPlay(false)
        // setCacheEnabled returns the view, so the listener setters chain; the four listener
        // objects ignore their events, so prepare, completion, info and error are not handled
        // here.
        spBuildingVideoInfo.setCacheEnabled(true)
            .setPlayerEventListener(this)
            .setOnPreparedListener( NoOpPreparedListener)
            .setOnCompletionRunnable( NoOpRunnable)
            .setOnInfoListener( NoOpInfoListener)
            .setOnErrorListener( NoOpErrorListener)
        spBuildingVideoInfo.setScaleType("fitParent")
        spBuildingVideoInfo.setViewSize(0, spBuildingVideoInfo.measuredHeight)
        // The player's back action closes the activity.
        spBuildingVideoInfo.setOnBackCallback(object : OnCallback {
            override fun onCallback(str: String) {
                finish()
            }
        })

        spBuildingVideoInfo.setOnEmptyCallback( EmptyCallback())

        // Share only pauses playback when it is running, and does nothing more here.
        spBuildingVideoInfo.setOnShareListener(object : CValnoVel.ShareListener {
            override fun onShare() {
                if (!AppUtils.isClickAllowed()) {
                    return
                }
                if (spBuildingVideoInfo.isPlaying){
                    spBuildingVideoInfo.pause()
                }
            }
        })

        // tracks the total watched time across play/pause cycles
        spBuildingVideoInfo.setOnPlayStateListener(object : CValnoVel.PlayStateListener {
            override fun play() {
                playStartTime = System.currentTimeMillis()
                playState = 1
            }

            override fun pause() {
                playState = 0
                playedDuration += (System.currentTimeMillis() - playStartTime)
            }
        })

        // Logs the message, then applies the view's current speed again.
        spBuildingVideoInfo.setOnSpeedCallback(object : OnCallback {
            override fun onCallback(str: String) {
                AppUtils.logError(logTag, str)
                spBuildingVideoInfo.setSpeed(spBuildingVideoInfo.getSpeed())
            }
        })

        spBuildingVideoInfo.setOnLogCallback(object : OnCallback {
            override fun onCallback(str: String) {
                AppUtils.logError(logTag, str)
            }
        })

    }

    /**
     * AutoSize scales by width in any orientation except landscape, where it scales by height, so
     * with getSizeInDp the portrait width or the landscape height maps to 375dp.
     */
    override fun isBaseOnWidth(): Boolean {
        return resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isStatusBarDark(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (spBuildingVideoInfo != null) {
            spBuildingVideoInfo.onConfigurationChanged(newConfig)
        }

        // Landscape sets FLAG_FULLSCREEN and portrait clears it; any other orientation leaves the
        // window flags as they are.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            LogUtils.logWarn(logTag,"----------横屏------------");
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            LogUtils.logWarn(logTag,"----------竖屏------------");
        }

        val currentOrientation = newConfig.orientation

    }

    /**
     * The MediaPlayerHelper playback callbacks are empty, so prepare, completion and buffering
     * percentages are not handled here.
     */
    override fun onPrepared2(mp: IjkMediaPlayer?) {
    }

    override fun onCompletion(mp: IjkMediaPlayer?) {
    }

    override fun onBufferingUpdate2(mp: IjkMediaPlayer?, percent: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is added
        // before initData and setupPlayer, which touch views of the layout after super.onCreate.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        initData()
        setupPlayer()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy tears down the activity.
        spBuildingVideoInfo.destroyPlayer()
        super.onDestroy()
    }

    override fun onPause() {
        // onPause and onResume forward to the player before calling the base class.
        spBuildingVideoInfo.pausePlayer()
        super.onPause()
    }

    override fun onResume() {
        spBuildingVideoInfo.resumePlayer()
        super.onResume()
    }

    /**
     * Read by the advisory handler for the host's userName and ryId.
     */
    fun getLiveInfo(): LiveListResult.LiveInfo? = liveInfo

    /**
     * The positive button calls goLoginPage(null); the negative button uses the no-op
     * GoLoginCancelListener.
     */
    fun showLoginDialog() {
        AlertDialog(this).init()
            .setTitle("温馨提示")
            .setMessage("请前往登录")
            .setPositiveButton("确定",object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goLoginPage(null)
                }
            })
            .setNegativeButton("取消",GoLoginCancelListener)
            .show()
    }
}
