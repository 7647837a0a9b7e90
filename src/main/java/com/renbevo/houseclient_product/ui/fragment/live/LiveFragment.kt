/*
 * Shows a scrollable list of live items held by a LiveViewModel and opens a different screen for
 * each item depending on its status. The fragment creates the view model and gives it a pageNext
 * callback that redraws the list. When the view is ready, setupList binds a LiveListAdapter to the
 * view model's dataList, and setupListeners attaches the item and search handlers. Only after both
 * does the first page load start. Item taps read the same dataList by position to choose the
 * target activity and its extras.
 */
package com.renbevo.houseclient_product.ui.fragment.live

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.RefreshBaseFragment
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.live.LiveListAdapter
import com.renbevo.houseclient_product.model.viewmode.live.LiveViewModel
import com.renbevo.houseclient_product.ui.activity.live.LivePlayerActivity
import com.renbevo.houseclient_product.ui.activity.live.LivePreVueActivity
import com.renbevo.houseclient_product.ui.activity.live.LiveVideoPlayerActivity
import com.renbevo.houseclient_product.ui.activity.live.SearchLiveActivity
import org.jetbrains.anko.startActivity

/**
 * Gives the base class its view model, RecyclerView and SmartRefreshLayout through the overrides
 * below.
 */
class LiveFragment : RefreshBaseFragment<LiveViewModel>() {

    /**
     * Others can read it, but only this class sets it. It stays null until setupList runs, which
     * is why pageNext reaches it with a safe call.
     */
    var liveAdapter: LiveListAdapter? = null
        private set

    override fun createViewModel(): LiveViewModel? {
        val liveViewModel = LiveViewModel()
        // The view model calls this when a page is ready. Outstanding requests are cancelled and
        // the whole list is redrawn from the view model's dataList.
        liveViewModel.pageNext = {
            cancelRequests()
            liveAdapter?.notifyDataSetChanged()
        }
        return liveViewModel
    }

    /**
     * Both lookups return null before the layout from onCreateView is attached and after the view
     * is gone.
     */
    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.rvLive)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        setupListeners()
        // Loading starts last, so the adapter already exists when pageNext fires and notifies it.
        viewModel!!.mIPage?.loadPage(true)
    }

    private fun setupList() {
        StatusBarUtil.setTabStausBarPadding(view?.findViewById<RelativeLayout>(R.id.rlFragLiveTitle))
        // The adapter receives the view model's own dataList, so the adapter rows and the
        // positions the click handler reads refer to the same list.
        val listList = viewModel!!.dataList
        liveAdapter = LiveListAdapter(R.layout.item_live, listList)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rvLive)
        recyclerView.adapter = liveAdapter
        liveAdapter!!.notifyDataSetChanged()
    }

    private fun setupListeners() {
        liveAdapter!!.setOnItemClickListener { _, _, position ->
            val liveViewModel = viewModel
            // The adapter's position indexes dataList directly. A status other than the three
            // strings below matches no branch, and the tap does nothing.
            val info = liveViewModel?.dataList!!.get(position)
            // status: "0" upcoming, "1" live, "2" replay
            when (info.status) {
                "0" -> hostActivity!!.startActivity<LivePreVueActivity>(
                        "workNo" to info.workNo,
                        "title" to info.title,
                        "lbcPlanTime" to info.lbcPlanTime,
                        "lbcImageUrl" to info.lbcImageUrl)
                "1" -> hostActivity!!.startActivity<LivePlayerActivity>("info" to JsonUtils().toJson(info))
                "2" -> hostActivity!!.startActivity<LiveVideoPlayerActivity>("info" to JsonUtils().toJson(info))
            }
        }
        view?.findViewById<TextView>(R.id.tvHeaderHomePagerSearch)?.setOnClickListener {
            // When AppUtils.isClickAllowed() returns false, the tap is dropped and no search
            // screen opens.
            if (!AppUtils.isClickAllowed())
                return@setOnClickListener
            hostActivity!!.startActivity<SearchLiveActivity>()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
