/*
 * Search screen for live entries: an editor action stores the trimmed query in the view model as
 * serach and calls its pager's loadPage(true). The list adapter wraps viewModel.dataList directly,
 * and the view model's pageNext callback ends refreshing and redraws the adapter. Tapping a row
 * opens a different activity depending on the entry's status, and for the two player screens it
 * passes the entry as JSON under "info". onCreate builds the adapter before it attaches the
 * listeners, because the listener setup dereferences it.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.commom.base.RefreshBaseActivity
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.JsonUtils
import com.renbevo.houseclient_product.commom.utils.StatusBarUtil
import com.renbevo.houseclient_product.live.LiveListAdapter
import com.renbevo.houseclient_product.model.viewmode.live.LiveViewModel
import kotlinx.android.synthetic.main.activity_search_live.*
import org.jetbrains.anko.startActivity

class SearchLiveActivity : RefreshBaseActivity<LiveViewModel>() {
    override val layoutId: Int get() = R.layout.activity_search_live

    /**
     * Null until initView runs from onCreate; only this class can assign it.
     */
    var listAdapter: LiveListAdapter? = null
        private set

    override fun getRecyclerView(): RecyclerView? = rvSearchLive

    override fun getRefreshLayout(): SmartRefreshLayout? = refreshLayout

    /**
     * Returns false to the base class's switch for refreshing.
     */
    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun createViewModel(): LiveViewModel? {
        val it = LiveViewModel()
        // listAdapter?. keeps this callback harmless if it runs before initView has set the
        // adapter.
        it.pageNext = {
            finishRefreshing()
            listAdapter?.notifyDataSetChanged()
        }
        return it
    }

    private fun setupListeners() {
        listAdapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // position indexes viewModel.dataList, the same list the adapter shows; a status
                // outside the three cases opens nothing.
                val info = viewModel?.dataList!![position]
                // "0" preview, "1" live, "2" replay
                when(info.status){
                    "0" -> {
                        activity!!.startActivity<LivePreVueActivity>()
                    }
                    "1" -> {
                        // LiveVideoPlayerActivity reads this same "info" key back into a LiveInfo.
                        activity!!.startActivity<LivePlayerActivity>(
                            "info" to JsonUtils().toJson(info)
                        )
                    }
                    "2" -> {
                        activity!!.startActivity<LiveVideoPlayerActivity>(
                            "info" to JsonUtils().toJson(info)
                        )
                    }
                }
            }
        })

        tvSearchCancel.setOnClickListener {
            if (!AppUtils.isClickAllowed()) {
                return@setOnClickListener
            }
            finish()
        }

        etHeaderLiveSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Searches on the search action, or when a KeyEvent comes with the action.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // IME_NULL with a null event does nothing; "  tower " is stored as "tower",
                    // and an empty box stores an empty query and still loads.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        viewModel?.serach = etHeaderLiveSearch.text.toString().trim()
                        viewModel?.mIPage?.loadPage(true)
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })
    }

    private fun initView() {
        StatusBarUtil.setTabStausBarPadding(flSearchLiveTitle)
        // The adapter shares viewModel.dataList, so changes the view model makes to that list show
        // after notifyDataSetChanged.
        listAdapter = LiveListAdapter(R.layout.item_layout_live3,viewModel!!.dataList)
        getRecyclerView()?.adapter = listAdapter
        listAdapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must come first, since setupListeners uses listAdapter!!.
        initView()
        setupListeners()
    }

}
