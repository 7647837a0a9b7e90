/*
 * Fragment counterpart of the refresh base activity: the same hooks are wired in initData2 after
 * the base class runs its own step, and every view is looked up under the fragment's root view, so
 * getRefreshLayout and getRecyclerView return null whenever the fragment has no view.
 */
package com.renbevo.houseclient_product.commom.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewStub
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.ui.view.TitleView

abstract class RefreshBaseFragment<T: BaseViewModel>: BaseFragment<T>() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 是否启用刷新布局
     */
    open fun isRefreshLayoutEnabled() = true
    /**
     * 是否启用下拉刷新
     */
    open fun isEnableRefresh() = true
    /**
     * 是否启用上拉加载
     */
    open fun isEnableLoadMore() = true
    /**
     * 获取刷新布局
     */
    open fun getRefreshLayout(): SmartRefreshLayout? = view?.findViewById(R.id.srInfo)
    /**
     * 设置 item.layoutManager
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return hostActivity?.let {
            LinearLayoutManager(hostActivity)
        }
    }
    /**
     * 获取recyclerView
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.rvInfo)
    /**
     * 是否有头部
     */
    open fun hasTitleBar(): Boolean = false

    open fun getTitle(): String = ""

    override fun initData2() {
        super.initData2()
        if (isRefreshLayoutEnabled()) {
            getRefreshLayout()?.let {
                it.setEnableRefresh(isEnableRefresh())
                it.setEnableLoadMore(isEnableLoadMore())
                it.setOnRefreshListener {
                    viewModel?.apply { this.mIPage?.loadPage(true) }
                }
                it.setOnLoadMoreListener {
                    viewModel?.apply { this.mIPage?.loadPage(false) }
                }
            }
            // Unlike the activity version, the layout manager is set even when no refresh layout
            // is present.
            getRecyclerView()?.let {
                it.layoutManager = createLayoutManager()
            }
        }
        if (hasTitleBar()) {
            // view!! needs the fragment view to exist when initData2 runs, and vsTitle and tvTitle
            // must be in it.
            val viewStub: ViewStub = view!!.findViewById(R.id.vsTitle)
            viewStub.inflate()
            val titleView: TitleView = view!!.findViewById(R.id.tvTitle)
            titleView.setTitleName(getTitle())
        }
    }

    /**
     * 结束刷新
     */
    fun cancelRequests() {
        // Ends only the pull-down refresh indicator; loads already started through mIPage keep
        // running.
        getRefreshLayout()?.finishRefresh()
    }
}
