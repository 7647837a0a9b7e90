package com.renbevo.houseclient_product.commom.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.adapter.mine.MineBrowseBuildingTagsAdapter
import com.renbevo.houseclient_product.callback2.DialogListener
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.LogUtils
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult
import com.renbevo.houseclient_product.ui.activity.rong.ConversationActivity
import de.hdodenhof.circleimageview.CircleImageView
import io.rong.imlib.model.Conversation

/**
 * The outer Dialog only holds state. The visible sheet is the inner dialog created in build(), so
 * build() must run before show() or nothing appears.
 */
class BottomLiveCardDialogView(mActivity: Activity, houseKeeperResult: HouseKeeperResult,var liveInfo: LiveListResult.LiveInfo?=null) : Dialog(mActivity), View.OnClickListener {

    private var houseKeeperResult: HouseKeeperResult = HouseKeeperResult()
    private var chatButton: TextView? = null
    private var cardNameView: TextView? = null
    private var areaView: TextView? = null
    private var expertiseView: TextView? = null
    private var statsView: TextView? = null
    private var avatarView: CircleImageView? = null
    private var tagsRecyclerView: RecyclerView? = null
    private var tagsAdapter: MineBrowseBuildingTagsAdapter? = null
    private val display: Display

    val activity: Activity
    /**
     * Null until build() assigns it; show() and onClick() reach it through ?., so they do nothing
     * before then.
     */
    private var dialog: Dialog? = null

    private var listener: DialogListener? = null

    init {
        this.activity = mActivity
        this.houseKeeperResult = houseKeeperResult

        // The display is read once at construction, and its width later sizes the sheet in
        // build().
        val windowManager = activity
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    /**
     * 初始化控件
     */
    private fun initViews(view: View) {
        // Each lookup is cast to a nullable type, but tagsRecyclerView and statsView are later
        // unwrapped with !!, so the layout must contain dcb_tags and dcb_satisfaction or build()
        // throws.
        chatButton = view.findViewById(R.id.btn_chat) as TextView?
        cardNameView = view.findViewById(R.id.dcb_card_name) as TextView?
        areaView = view.findViewById(R.id.dcb_area_text) as TextView?
        expertiseView = view.findViewById(R.id.dcb_expertise_text) as TextView?
        avatarView = view.findViewById(R.id.dcb_avatar) as CircleImageView?
        tagsRecyclerView = view.findViewById(R.id.dcb_tags) as RecyclerView?
        statsView = view.findViewById(R.id.dcb_satisfaction) as TextView?
        val manager = LinearLayoutManager(activity)
        // The tags scroll as a single horizontal row.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        tagsRecyclerView!!.layoutManager = manager
        tagsRecyclerView!!.isNestedScrollingEnabled = false
        tagsRecyclerView!!.itemAnimator = DefaultItemAnimator()
        statsView!!.setOnClickListener(this)
        chatButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // When AppUtils.isClickAllowed() returns false the tap is ignored.
                if (!AppUtils.isClickAllowed())
                    return
                // Without liveInfo the chat button does nothing.
                if (liveInfo != null) {
                    val uri = Uri.parse("rong://" + activity.packageName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.toString())
                            .appendQueryParameter("title", liveInfo!!.userName)
                            .appendQueryParameter("targetId", liveInfo!!.ryId).appendQueryParameter("isUpdataTitle", "y").build()
                    // The target activity is named explicitly, and the conversation URI travels as
                    // the intent's data with ACTION_VIEW.
                    val intent = Intent(activity, ConversationActivity::class.java)
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    activity.startActivity(intent)
                }
            }
        })
    }


    fun build(): BottomLiveCardDialogView {
        val view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_live_card_bottom_layout, null)
        // A minimum width equal to the display width makes the sheet span the whole screen.
        view.minimumWidth = display.width
        dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        // Views must be found before populateData() runs at the end of build(), because it
        // dereferences them with !!.
        initViews(view)
        dialog!!.setContentView(view)
        val dialogWindow = dialog!!.window
        // The sheet is pinned to the bottom edge and centred horizontally.
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.CENTER)
        this.setCanceledOnTouchOutside(true)
        populateData()
        return this
    }

    /**
     * Any click routed here dismisses the inner dialog, because canDismiss() returns true. A
     * btn_chat click also passes that dialog to the listener if one is set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_chat -> listener?.onDialogDismiss(dialog)
        }
        if (canDismiss())
            dialog?.dismiss()
    }


    private fun populateData() {
        houseKeeperResult?.run {
            // When cardName is null or empty, the layout's text is left as it is.
            if (!cardName.isNullOrEmpty()) {
                cardNameView!!.text = houseKeeperResult.cardName
            }
            // The list is filled only after the adapter is built from it. It is then refreshed by
            // notifyDataSetChanged() below.
            val tagList = ArrayList<String>()
            val manager = LinearLayoutManager(activity)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            tagsRecyclerView!!.layoutManager = manager
            tagsRecyclerView!!.isNestedScrollingEnabled = false
            tagsRecyclerView!!.itemAnimator = DefaultItemAnimator()
            tagsAdapter = MineBrowseBuildingTagsAdapter(R.layout.item_text, tagList)
            tagsRecyclerView!!.adapter = tagsAdapter
            if (houseKeeperResult.personalityTagsList != null && houseKeeperResult.personalityTagsList!!.size > 0) {
                tagList.clear()
                for (i in 0 until houseKeeperResult.personalityTagsList!!.size)
                    // Prefixing with "" turns a null paraValue into the text "null" rather than
                    // failing.
                    tagList.add("" + houseKeeperResult.personalityTagsList!![i].paraValue)
            }
            LogUtils.logError("tagList ", tagList.toString())
            tagsAdapter!!.notifyDataSetChanged()
            if (houseKeeperResult.areaList != null && houseKeeperResult.areaList!!.size > 0) {
                // Each title is followed by two spaces, and only the last character is deleted
                // afterwards. For example, areas X and Y build "X  Y  ", which becomes "X  Y ".
                val builder = StringBuilder(128)
                for (temp in houseKeeperResult.areaList!!) {
                    builder.append(temp.dutyAreaTitle).append("  ")
                }
                builder.deleteCharAt(builder.length - 1)
                areaView!!.text = builder.toString()
            }
            // Joined the same way as the areas, using each field's paraValue.
            if (houseKeeperResult.expertiseFieldList != null && houseKeeperResult.expertiseFieldList!!.size > 0) {
                val builder = StringBuilder(128)
                for (temp in houseKeeperResult.expertiseFieldList!!) {
                    builder.append(temp.paraValue).append("  ")
                }
                builder.deleteCharAt(builder.length - 1)
                expertiseView!!.text = builder.toString()
            }
            var satisfaction = 0f
            try {
                satisfaction = houseKeeperResult.satisfaction!!.toFloat()
            } catch (e: Exception) {
                // 为空或无法解析时保持 0
            }

            // A Float prints with a decimal point, so a satisfaction of "4.8" with ratio 95 reads
            // 满意度：4.8     响应率：95%, and a failed parse shows 0.0.
            statsView!!.text = "满意度：" + satisfaction + "     " + "响应率：" + houseKeeperResult.responseRatio + "%"
            // With no URL, the avatar keeps whatever image the layout gives it.
            if (houseKeeperResult.avatarUrl != null && !TextUtils.isEmpty(houseKeeperResult.avatarUrl))
                ImageLoader2.loadImage(houseKeeperResult.avatarUrl, avatarView)
        }
    }

    protected fun canDismiss(): Boolean {
        return true
    }

    /**
     * Forwards to the inner sheet, and does nothing before build().
     */
    override fun show() {
        dialog?.run { show() }
    }
}
