/*
 * Plays one live stream with the Tencent TXLivePlayer and runs the chat room for the same
 * broadcast through ChatRoomManager, with the Rong IM message types. onCreate runs in a fixed
 * order: it sets the render options and the live type from the intent, then the layout and player,
 * then the intent's "info" JSON, which supplies the play URL, room id and record ids, then the
 * listeners, and it starts playback last. Chat messages come in through the shared handler, which
 * calls handleMessage and so reaches the chat adapter. The room is joined from onResume only when
 * the user is logged in, and chatJoined stops a second join. onDestroy releases the player and
 * view, then leaves the room or just detaches the handler.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.live.ChatListAdapter1
import com.renbevo.houseclient_product.commom.base.BaseActivity
import com.renbevo.houseclient_product.commom.rong.message.ChatroomUserQuit
import com.renbevo.houseclient_product.commom.rong.message.ChatroomWelcome
import com.renbevo.houseclient_product.commom.utils.AndroidBug5497Workaround
import com.renbevo.houseclient_product.commom.utils.AppInitializer
import com.renbevo.houseclient_product.commom.utils.EventBusHelper
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.date.AppFlags
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.commom.widget.AlertDialog
import com.renbevo.houseclient_product.commom.widget.BottomBuildingDialogView
import com.renbevo.houseclient_product.commom.widget.BottomLiveCardDialogView
import com.renbevo.houseclient_product.commom.widget.SharedDialog
import com.renbevo.houseclient_product.converter.AppConfig
import com.renbevo.houseclient_product.model.jpush.EventJoinRoomMsg
import com.renbevo.houseclient_product.model.message.BanWarnMessage
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.model.share.ShareEntity
import com.renbevo.houseclient_product.model.viewmode.live.LivePlayerModel
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity

import io.reactivex.Flowable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage

import kotlinx.android.synthetic.main.activity_live_player.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own play listener, send-key listener, click listener and Callback for the
 * chat Handler, so SDK events, IME actions and chat messages all arrive at methods of this class.
 */
class LivePlayerActivity : BaseActivity<LivePlayerModel>(), ITXLivePlayListener, TextView.OnEditorActionListener,
        View.OnClickListener, Handler.Callback {
    override fun createViewModel(): LivePlayerModel? {
        return LivePlayerModel()
    }

    /**
     * This is filled only when the intent carries the "info" extra. Code that uses it with !!,
     * such as the share, advisory and user-card taps, needs that extra to have been present.
     */
    var liveInfo: LiveListResult.LiveInfo? = null
        private set

    private var player: TXLivePlayer? = null
    private var playConfig: TXLivePlayConfig? = null

    /**
     * This stays empty until initView copies playUrlFlv. checkPlayUrl rejects an empty URL, so
     * without "info" startPlay returns false and nothing plays.
     */
    private var playUrl = ""
    /**
     * This is the room id passed to enterRoom from onResume. initView overwrites it from liveInfo;
     * without the "info" extra this default is used.
     */
    private var imGroupId = "1001"

    private var workNo: String? = null
    /**
     * It is set true by a successful join and false by a failed one. enterRoom checks it, so the
     * delayed join posted on every onResume happens only until one join succeeds.
     */
    var chatJoined: Boolean = false
    private var renderMode: Int = 0
    private var renderRotation: Int = 0
    /**
     * Nothing in this class changes it, so enableHardwareDecode always receives false.
     */
    private var hardwareDecode: Boolean = false
    /**
     * This holds the wall-clock time at which startPlay succeeded. onPlayEvent subtracts it on
     * PLAY_EVT_PLAY_BEGIN to log the time to first render; a start at 10000 ms and a begin at
     * 10850 ms logs cost=850.
     */
    private var playStartTime: Long = 0

    private var videoView: TXCloudVideoView? = null
    private var chatAdapter: ChatListAdapter1? = null

    private var buildingDialog: BottomBuildingDialogView? = null

    private var title: String? = null
    /**
     * checkPlayUrl sets this from the URL scheme and liveType, and it must run before
     * player.startPlay reads the value.
     */
    private var playType: Int = 0
    /**
     * This comes from the intent's "TYPE" extra and defaults to TYPE_LIVE. checkPlayUrl accepts
     * only TYPE_LIVE or TYPE_LOW_LATENCY.
     */
    private var liveType: Int = 0
    private var liveRecordId: String = ""  //直播ID
    /**
     * It is read from preferences under "user_id" with an empty default, and sent with the
     * server-side join and leave calls.
     */
    private var userId: String = ""
    /**
     * The only use of this lock is in enterRoom, around joinChatRoom.
     */
    private val lock = Any()

    /**
     * The Handler is built during construction with this activity as Callback, so each message it
     * gets is passed to handleMessage on the thread that built the activity.
     */
    private val handler = Handler(this)
    /**
     * This is a running total. Each livePeople callback adds joinCount to it, and nothing here
     * resets it.
     */
    private var liveCount = 0 //直播间人数
    /**
     * The dialog is built on the first user-info tap that has data and is reused after that, so it
     * keeps showing the card data from that first build.
     */
    private var cardDialog: BottomLiveCardDialogView? = null //房管卡片

    companion object {
        private val TAG = LivePlayerActivity::class.java.simpleName
        /**
         * checkPlayUrl compares these two codes with the intent's "TYPE" extra to choose which URL
         * forms and player types are allowed.
         */
        private var TYPE_LIVE = 2
        private var TYPE_LOW_LATENCY = 5
    }

    /**
     * Logs a one-line summary of the player's periodic network statistics, read from the SDK
     * bundle by TXLiveConstants keys.
     */
    override fun onNetStatus(status: Bundle) {
        val str = formatStatus(status)
        Log.d(TAG, "Current status, CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE) +
                ", RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT) +
                ", SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps" +
                ", FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) +
                ", ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps" +
                ", VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps")
    }

    override fun onClick(v: View) {
    }

    /**
     * Starts three view-model requests: the viewer count, the related buildings and the host's
     * card. Each request takes ids from initView, so it must run after liveRecordId and workNo are
     * set; workNo!! needs the "info" extra.
     */
    private fun initPage() {
        viewModel?.livePeople(liveRecordId) {
            // The callback adds joinCount to the running total. With liveCount 0 and joinCount
            // "12", the label shows 12; a second callback of "5" would show 17.
            this@LivePlayerActivity.liveCount = this@LivePlayerActivity.liveCount + viewModel?.liveCountNum?.joinCount!!.toInt()
            tvLivePeopleNum.text = this@LivePlayerActivity.liveCount.toString()
        }

        viewModel?.getCorrelationBuilding(liveRecordId) {
        }

        viewModel?.getUserCard(this@LivePlayerActivity.workNo!!) {
            val houseKeeperResult = viewModel?.houseKeeperResult
            if (houseKeeperResult != null) {
                val userName = houseKeeperResult.cardName ?: ""
                if (userName.length > 0) {
                }
                houseKeeperResult.avatarUrl?.let {
                    // An empty avatar URL leaves the callback early, so the portrait view keeps
                    // whatever it already shows.
                    if (TextUtils.isEmpty(houseKeeperResult.avatarUrl!!)) {
                        return@getUserCard
                    }
                    ImageLoader2.loadImage(houseKeeperResult.avatarUrl, ivLivePortrait)
                }
            }
        }
    }


    var sharedDialog: SharedDialog? = null

    /**
     * Leaves the chat room. Both outcomes detach the handler, so no chat message reaches
     * handleMessage after this. On success, when the first flag is set, it announces the leave
     * with a ChatroomUserQuit and then tells the server through outChatRoom. onDestroy calls it
     * only for logged-in users.
     */
    private fun quitChatRoom() {
        ChatRoomManager.quitRoom(object : RongIMClient.OperationCallback() {
            override fun onError(errorCode: RongIMClient.ErrorCode) {
                ChatRoomManager.removeHandler(handler)
                Toast.makeText(this@LivePlayerActivity, "退出聊天室失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show()
                Log.i(TAG, "errorCode = " + errorCode)
            }

            override fun onSuccess() {
                ChatRoomManager.removeHandler(handler)
                // initEvent sets this flag to the login state, and a successful join sets it true.
                // Only then is the quit message sent.
                if (AppFlags.isFirstFlag()) {
                    Toast.makeText(activity, "退出聊天室成功", Toast.LENGTH_SHORT).show()
                    val quit = ChatroomUserQuit()
                    quit.id = ChatRoomManager.getCurrentUser()!!.userId
                    quit.userInfo = ChatRoomManager.getCurrentUser()
                    ChatRoomManager.sendMessage(quit)
                }
                viewModel?.outChatRoom(liveRecordId, userId) {
                    LogUtils.logError("joinChatRoom ", "加入聊天室成功")
                }
            }
        })
    }

    /**
     * setContentView must run first, because findViewById here and the synthetic view accesses in
     * initView and initEvent need the inflated layout. The player is created only once. The
     * permission request's result is not used here, and the screen stays on while the activity is
     * in the window.
     */
    private fun initPlayerView() {
        setContentView(R.layout.activity_live_player)
        if (player == null) {
            player = TXLivePlayer(this)
        }
        videoView = findViewById(R.id.video_view)
        videoView!!.setLogMargin(12.toFloat(), 12.toFloat(), 110.toFloat(), 60.toFloat())
        videoView!!.showLog(false)
        videoView!!.rootView.setOnClickListener(this)
        checkPermissions()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * checkPlayUrl validates the URL and, as a side effect, picks playType. Then the player is
     * bound to the video view and this listener, the decode, rotation and render settings are
     * applied, and the stream starts. playConfig!! needs onCreate to have created the config
     * before this call.
     */
    private fun startPlay(): Boolean {
        val playUrl = playUrl
        if (!checkPlayUrl(playUrl)) {
            val bundle = Bundle()
            bundle.putString("EVT_MSG", "检查地址合法性")
            return false
        } else {
            val bundle = Bundle()
            bundle.putString("EVT_MSG", "检查地址合法性")
        }
        //  将 View 添加到视图容器中
        player!!.setPlayerView(videoView)
        player!!.setPlayListener(this)
        player!!.enableHardwareDecode(hardwareDecode)
        player!!.setRenderRotation(renderRotation)
        player!!.setRenderMode(renderMode)
        // Enabling messages lets the stream's embedded payloads arrive as PLAY_EVT_GET_MESSAGE,
        // which onPlayEvent decodes and shows as a toast.
        playConfig!!.setEnableMessage(true)
        player!!.setConfig(playConfig)

        // The SDK returns 0 when the start succeeds. Any other code returns false before
        // playStartTime is recorded.
        if (player!!.startPlay(playUrl, playType) != 0) {
            return false
        }

        Log.w("video render", "timetrack start play")

        showLoading()
        setLoadingVisible(false)
        playStartTime = System.currentTimeMillis()
        return true
    }

    /**
     * Shows the "live over" overlay and stops the player. The listener is cleared before stopPlay,
     * so no further onPlayEvent callbacks arrive, and stopPlay(true) also clears the last frame.
     * It runs on disconnect, on stream end and on back press.
     */
    private fun stopPlayback() {
        setLoadingVisible(true)
        hideLoading()
        rlLiveOver.visibility = View.VISIBLE
        if (player != null) {
            player!!.stopRecord()
            player!!.setPlayListener(null)
            player!!.stopPlay(true)
        }
    }

    private fun showLoading() {

    }

    private fun hideLoading() {

    }

    private fun setLoadingVisible(show: Boolean) {

    }

    /**
     * Sets up the input box and chat list, then copies the broadcast fields from the "info" JSON.
     * initPage is called last because it needs liveRecordId and workNo. The adapter is made here
     * and must exist before handleMessage or onEditorAction use it with !!.
     */
    private fun initView() {
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.rlLiveRoot))
        // The input is multi-line, up to 3 visible lines, but still shows a send action, and
        // onEditorAction treats that action as "send".
        etLiveInput.imeOptions = EditorInfo.IME_ACTION_SEND
        etLiveInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        etLiveInput.setSingleLine(false)
        etLiveInput.maxLines = 3

        rlLiveOver.visibility=View.GONE
        rvChatList.layoutManager = LinearLayoutManager(activity)
        rvChatList.setNestedScrollingEnabled(false)
        rvChatList.itemAnimator = DefaultItemAnimator()
        chatAdapter = ChatListAdapter1(activity)
        chatListView.adapter = chatAdapter!!
        // Each field is read with !!, so a parsed object missing lbcRecordId, workNo, playUrlFlv
        // or imGroupId fails here rather than later.
        if (intent.hasExtra("info")) {
            liveInfo = JsonUtils().fromJson(intent.getStringExtra("info"), LiveListResult.LiveInfo::class.java)
            liveRecordId = liveInfo!!.lbcRecordId!!
            workNo = liveInfo!!.workNo!!
            title = liveInfo!!.title
            playUrl = liveInfo!!.playUrlFlv!!
            imGroupId = liveInfo!!.imGroupId!!
            tvLiveTitle.text = title
            tvLiveUserName.text =  liveInfo!!.userName
            LogUtils.logError("liveUrl===", playUrl)
            LogUtils.logError("roomId ===", imGroupId)
        }

        userId = PreferenceUtils.getValue(activity, "user_id", "") as String
        initPage()
    }

    /**
     * On API 23 and above, it collects whichever of the storage and camera permissions are not yet
     * granted and asks for them in one request with code 100. It returns false when a request was
     * made and true otherwise, including on every earlier API level.
     */
    private fun checkPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayListOf<String>();
            if (ContextCompat.checkSelfPermission(LivePlayerActivity@ this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(LivePlayerActivity@ this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size != 0) {
                ActivityCompat.requestPermissions(LivePlayerActivity@ this,
                        permissions.toTypedArray(),
                        100);
                return false;
            }
        }
        return true
    }

    /**
     * The handler is attached first so chat messages can reach the list. Every click listener
     * below returns early when AppUtils.isClickAllowed refuses the tap.
     */
    private fun initEvent() {
        // The handler is registered here and removed in both quitChatRoom() outcomes, or in
        // onDestroy() when not logged in, so chat messages are delivered only between those points.
        ChatRoomManager.addHandler(handler)
        // The first flag starts as the login state, which decides whether quitChatRoom announces
        // the leave. The second flag starts false, and when it is true onEditorAction shows a
        // local ban warning; nothing in this class sets it true.
        AppFlags.setFirstFlag(isLoggedIn())
        AppFlags.setSecondFlag(false)
        rlLiveUserInfo.setOnClickListener {

            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            //判断是否登录
            if (isLoggedIn()) {
                // The card info is fetched again on every tap, but the dialog is built only once,
                // from the first result that is not null.
                viewModel?.showUserCardInfo(workNo!!) {
                    if (viewModel != null && viewModel?.houseKeeperResult != null) {
                        if (cardDialog == null) {
                            cardDialog = BottomLiveCardDialogView(activity!!, viewModel?.houseKeeperResult!!,liveInfo).build()
                        }
                        cardDialog!!.show()
                    }
                }
            } else {
                showLoginDialog()
            }
        }

        tvLiveRoomAdvisory.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                val uri = Uri.parse("rong://" + activity!!.packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.toString())
                        .appendQueryParameter("title", liveInfo!!.userName).appendQueryParameter("targetId", liveInfo!!.ryId)
                        .appendQueryParameter("isUpdataTitle", "y").build()
                val intent = Intent(activity, ConversationActivity::class.java)
                intent.setAction("android.intent.action.VIEW")
                intent.setData(uri)
                activity!!.startActivity(intent)
            } else {
                showLoginDialog()
            }
        }

        ivLiveBuilding.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // The building dialog is built once from the data present at the first tap that has
            // data. An empty list shows a message instead of the dialog.
            if (buildingDialog == null && viewModel?.buildingData != null) {
                buildingDialog = BottomBuildingDialogView(activity!!, viewModel?.buildingData!!).build()
            }
            // When buildingData is still null, the tap does nothing. An empty list shows a short
            // message instead of the dialog.
            if (viewModel?.buildingData != null) {
                if (viewModel?.buildingData!!.list.isEmpty()
                        || viewModel?.buildingData!!.list.size <= 0) {
                    Toast.makeText(this, "暂无楼盘数据", Toast.LENGTH_SHORT).show()
                } else {
                    buildingDialog!!.show()
                }
            }
        }




        ivLiveShare.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // A new dialog and an empty ShareEntity are made on each tap. The callback's message
            // picks between two share branches that differ only in the last shareWebPage argument,
            // 0 or 1.
            val entity = ShareEntity()
            sharedDialog = SharedDialog(activity, entity)
            sharedDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            sharedDialog!!.setShareCallback(object : SharedDialog.ShareCallback {
                override fun onShare(message: String) {
                    if ("wx" == message) {//微信好友
                        var bmp: Bitmap? = null
                        val imageUrl = liveInfo!!.lbcImageUrl
                        // The map step sets bmp as a side effect. Glide's submit().get() blocks
                        // until the image file is downloaded, so this step must not run on the
                        // main thread; the scheduling is left to subscribe. An empty image URL, or
                        // a file that does not decode, falls back to the bundled default share
                        // image.
                        val flowable = Flowable.just(imageUrl).map {
                            if (StringFormatUtils.isEmpty(liveInfo!!.lbcImageUrl)) {
                                bmp = BitmapFactory.decodeResource(resources, R.drawable.img_share_default)
                            } else {
                                val file =
                                        Glide.with(activity!!)
                                                .download(liveInfo!!.lbcImageUrl)
                                                .submit(
                                                        Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL
                                                )
                                                .get()

                                bmp = BitmapFactory.decodeFile(file.absolutePath)
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(resources, R.drawable.img_share_default)
                                }
                            }
                        }
                        val liveName = liveInfo!!.userName + " 在示例家园 线上直播，足不出户选房看房聊房"
                        // The subscriber reads the bmp set by the map step. The shared link is
                        // h5BaseUrl + "?liveid=" + liveRecordId + "#/liveShare", so record "42"
                        // gives <base>?liveid=42#/liveShare.
                        subscribe(flowable) {
                            if (bmp != null) {
                                LogUtils.logError("liveUrl===", "${AppConfig.h5BaseUrl}?liveid=${liveRecordId}#/liveShare")
                                AppInitializer.getInstance().shareWebPage("${AppConfig.h5BaseUrl}?liveid=${liveRecordId}#/liveShare", title.toString(),
                                        liveName, bmp!!, 0)
                            }
                        }

                    } else if ("friend" == message) {//微信朋友圈
                        var bmp: Bitmap? = null
                        val imageUrl = liveInfo!!.lbcImageUrl
                        val flowable = Flowable.just(imageUrl).map {
                            if (StringFormatUtils.isEmpty(liveInfo!!.lbcImageUrl)) {
                                bmp = BitmapFactory.decodeResource(resources, R.drawable.img_share_default)
                            } else {
                                val file =
                                        Glide.with(activity!!)
                                                .download(liveInfo!!.lbcImageUrl)
                                                .submit(
                                                        Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL
                                                )
                                                .get()

                                bmp = BitmapFactory.decodeFile(file.absolutePath)
                                if (bmp == null) {
                                    bmp = BitmapFactory.decodeResource(resources, R.drawable.img_share_default)
                                }
                            }
                        }
                        val liveName = liveInfo!!.userName + " 在示例家园 线上直播，足不出户选房看房聊房"
                        subscribe(flowable) {
                            if (bmp != null) {
                                LogUtils.logError("liveUrl===", "${AppConfig.h5BaseUrl}?liveid=${liveRecordId}#/liveShare")
                                val shareUtil = AppInitializer.getInstance()
                                // Only this branch passes the activity to the share helper before
                                // sharing.
                                shareUtil.setActivity(this@LivePlayerActivity)
                                shareUtil.shareWebPage("${AppConfig.h5BaseUrl}?liveid=${liveRecordId}#/liveShare", title.toString(),
                                        liveName, bmp!!, 1)
                            }
                        }
                    }
                }
            })
            sharedDialog!!.show()
        }

        ivLiveLike.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            // The confirmation toast is shown only from the callback, after the like request has
            // returned.
            viewModel?.liveLike(liveRecordId) {
                Toast.makeText(this@LivePlayerActivity, "点赞成功", Toast.LENGTH_SHORT).show()
            }
        }
        ivClose.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            finish()
        }
        // This overlay is visible only while logged out, as onResume sets it. A tap opens the
        // login prompt, and when the user is logged in it does nothing.
        vLiveLogin.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            if (!isLoggedIn()) {
                showLoginDialog()
            }
        }
        etLiveInput.setOnEditorActionListener(this)
    }

    private fun checkPlayUrl(playUrl: String?): Boolean {
        if (TextUtils.isEmpty(playUrl) || !(playUrl!!.startsWith("http://") || playUrl.startsWith("https://") ||
                        playUrl.startsWith("rtmp://") || playUrl.startsWith("/"))) {
            Toast.makeText(applicationContext, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!",
                    Toast.LENGTH_SHORT).show()
            return false
        }
        if (liveType == TYPE_LIVE) {
            if (playUrl.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
            } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                    && playUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV
            } else {
                Toast.makeText(applicationContext,
                        "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show()
                return false
            }
        } else if (liveType == TYPE_LOW_LATENCY) {
            if (playUrl.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC
            } else {
                Toast.makeText(applicationContext, "低延时拉流仅支持rtmp播放方式", Toast.LENGTH_SHORT).show()
                return false
            }
            if (!playUrl.contains("txSecret")) {
                android.support.v7.app.AlertDialog.Builder(this).setTitle("播放出错").setMessage("低延时拉流地址需要防盗链签名，详情参考 https://cloud.tencent.com/document/product/454/7880#RealTimePlay!")
                        .setNegativeButton("取消") { di, _ -> di.dismiss() }
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse("https://cloud.tencent.com/document/product/454/7880#RealTimePlay!"))
                                startActivity(intent)
                                dialog!!.dismiss()
                            }
                        }).show()
                return false
            }
        } else {
            Toast.makeText(applicationContext, "播放地址不合法，目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * For what 0 or 1, obj is cast to a Rong Message and added to the chat list. Any what value
     * refreshes the whole list. Returning false lets the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg!!.what) {
            0, 1 -> {
                val messageContent = (msg.obj as io.rong.imlib.model.Message).content
                val sendId = (msg.obj as io.rong.imlib.model.Message).senderUserId
                chatAdapter!!.addMessage(msg.obj as io.rong.imlib.model.Message)
                val info = messageContent is ChatroomWelcome
            }
        }
        chatAdapter!!.notifyDataSetChanged()   	//刷新聊天列表
        return false
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A send comes from either the IME send action or an Enter key-down from a hardware
        // keyboard, and it returns true to consume the event.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
            // When the second flag is set, a BanWarnMessage is added to the local list only, with
            // the current user as target. The typed text is still sent afterwards.
            if (AppFlags.isSecondFlag()) {
                val warnMessage = BanWarnMessage()
                val temp = io.rong.imlib.model.Message.obtain(ChatRoomManager.getCurrentUser()!!.userId,
                        io.rong.imlib.model.Conversation.ConversationType.CHATROOM, warnMessage)
                chatAdapter!!.addMessage(temp)
                chatAdapter!!.notifyDataSetChanged()
            }
            // The trimmed input is sent as a TextMessage carrying the current user's info, and the
            // box is cleared. getCurrentUser may be null here, unlike the !! uses elsewhere.
            val message = TextMessage(etLiveInput.text.trim().toString())
            message.setUserInfo(ChatRoomManager.getCurrentUser())
            ChatRoomManager.sendMessage(message)
            etLiveInput.setText("")
            return true
        }
        return false
    }

    /**
     * Lays the SDK statistics out in four lines of left-justified, fixed-width columns (3, 4, 2
     * and 2 fields). For example, "CPU:12%" is padded to 14 characters. The QUE field joins the
     * audio and video caches, the cache sizes, the receive and play intervals, and the audio cache
     * threshold to one decimal, so 0.5 shows as "0.5".
     */
    protected fun formatStatus(status: Bundle): String {
        return String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s\n%-14s %-14s",
                "CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE)!!,
                "RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
                "SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps",
                "JIT:" + status.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
                "FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
                "GOP:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_GOP) + "s",
                "ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps",
                "QUE:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_CACHE) +
                        "|" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_CACHE) +
                        "," + status.getInt(TXLiveConstants.NET_STATUS_V_SUM_CACHE_SIZE) +
                        "," + status.getInt(TXLiveConstants.NET_STATUS_V_DEC_CACHE_SIZE) +
                        "|" + status.getInt(TXLiveConstants.NET_STATUS_AV_RECV_INTERVAL) +
                        "," + status.getInt(TXLiveConstants.NET_STATUS_AV_PLAY_INTERVAL) +
                        "," + String.format("%.1f", status.getFloat(TXLiveConstants.NET_STATUS_AUDIO_CACHE_THRESHOLD)).toString(),
                "VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps",
                "SVR:" + status.getString(TXLiveConstants.NET_STATUS_SERVER_IP)!!,
                "AUDIO:" + status.getString(TXLiveConstants.NET_STATUS_AUDIO_INFO)!!)
    }

    /**
     * Dispatches on the SDK event code. A stream that ends or disconnects calls stopPlayback and
     * shows the overlay. Loading and first-I-frame events call the loading hooks. Resolution
     * changes are logged. A rotation change returns at once and skips the negative-code toast at
     * the end.
     */
    override fun onPlayEvent(event: Int, param: Bundle) {
        Log.d(TAG, "receive event: $event, ${param.getString(TXLiveConstants.EVT_MSG)}")
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading()
            val now = System.currentTimeMillis()
            val cost = now - playStartTime
            Log.d("AutoMonitor", "PlayFirstRender,cost=$cost")
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlayback()
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading()
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            hideLoading()
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            Log.d(TAG, "size " + param.getInt(TXLiveConstants.EVT_PARAM1) + "x" + param.getInt(TXLiveConstants.EVT_PARAM2))
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_ROTATION) {
            return
        } else if (event == TXLiveConstants.PLAY_EVT_GET_MESSAGE) {
            var msg: String? = ""
            // Kotlin's String(ByteArray) decodes as UTF-8. An absent or empty payload leaves msg
            // as "", and the toast is still shown.
            val data: ByteArray? = param.getByteArray(TXLiveConstants.EVT_GET_MSG)
            if (data != null && data.size > 0) {
                try {
                    msg = String(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    msg = ""
                }
            }
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        }

        // Any negative event code also shows the SDK's EVT_MSG text, after whichever branch above
        // ran.
        if (event < 0) {
            Toast.makeText(applicationContext, param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 is looked at here, the same code checkPermissions uses.
        if (requestCode == 100) {
            if (data != null) {
                if (data!!.getExtras() != null) {
                    if (!TextUtils.isEmpty(data.getExtras().getString("result"))) {
                        val string = data.getExtras().getString("result")
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Playback stops before the activity finishes, so the overlay appears and the player is
        // stopped even before onDestroy runs.
        stopPlayback()
        super.onBackPressed()
    }

    /**
     * The order is needed: render options and liveType must be set before startPlay reads them,
     * playConfig must exist before startPlay uses it with !!, the layout from initPlayerView must
     * exist before initView, and startPlay needs the playUrl that initView sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)

        renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
        renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT
        liveType = intent.getIntExtra("TYPE", TYPE_LIVE)
        playConfig = TXLivePlayConfig()
        initPlayerView()
        initView()
        initEvent()
        startPlay()
    }

    /**
     * Releases the player, then the video view, then the config. Chat cleanup depends on the login
     * state: a logged-in user leaves the room, and the handler is detached in that callback;
     * otherwise the handler is detached right away.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        if (player != null) {
            player!!.stopPlay(true)
            player = null
        }
        //必须要在onDestroy当中删除TXCloudVideoView
        if (videoView != null) {
            videoView!!.onDestroy()
            videoView = null
        }

        playConfig = null
        Log.d(TAG, "vrender onDestroy")

        //退出聊天室
        if (isLoggedIn()) {
            quitChatRoom()
        } else {
            ChatRoomManager.removeHandler(handler)
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume while logged in posts a join 1000 ms later on the overlay view and hides the
        // overlay. enterRoom drops repeats once chatJoined is true.
        if (isLoggedIn()) {
            LogUtils.logWarn("123", "2222222222222")

            vLiveLogin.postDelayed(Runnable {
                enterRoom(imGroupId)
            }, 1000)

            vLiveLogin.visibility = View.GONE
        } else {
            vLiveLogin.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Confirming calls goLoginPage, and cancelling only closes the dialog. Once logged in, the
     * room is joined on the next onResume.
     */
    fun showLoginDialog() {
        AlertDialog(this).builder().setTitle("温馨提示").setMsg("请前往登录")
                .setPositiveButton("确定") {
                    goLoginPage {
                        if (isLoggedIn()) {
                            LogUtils.logWarn("123", "111111111")
                        }
                    }
                }.setNegativeButton("取消") {

                }.show()

    }

    /**
     * It skips the join once a join has succeeded. The lock makes concurrent callers run
     * joinChatRoom one at a time.
     */
    private fun enterRoom(roomId: String) {
        LogUtils.logWarn("123", "roomId = $roomId")
        if (!chatJoined) {
            synchronized(lock) {
                joinChatRoom(roomId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinRoomEvent(event: EventJoinRoomMsg?) {
    }

    /**
     * On success, it marks the room joined, records the join on the server, sets the first flag so
     * quitChatRoom later announces the leave, and broadcasts a ChatroomWelcome for the current
     * user. On error, chatJoined stays false, so the next onResume tries again.
     */
    private fun joinChatRoom(roomId: String) {
        ChatRoomManager.joinRoom(roomId, -1, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                chatJoined = true
                Toast.makeText(this@LivePlayerActivity, "加入聊天室成功", Toast.LENGTH_SHORT).show()
                viewModel?.joinChatRoom(liveRecordId, userId) {
                    LogUtils.logError("joinChatRoom ", "加入聊天室成功")
                }
                AppFlags.setFirstFlag(true)

                val welcome = ChatroomWelcome()
                welcome.id = ChatRoomManager.getCurrentUser()!!.userId
                welcome.userInfo = ChatRoomManager.getCurrentUser()
                ChatRoomManager.sendMessage(welcome)
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                Toast.makeText(this@LivePlayerActivity, "聊天室加入失败! errorCode = " + e, Toast.LENGTH_SHORT).show()
                chatJoined = false
            }
        })
    }
}
