/*
 * Base activity that, in initViews, hooks a pull-to-refresh layout (srInfo) to the view model's
 * pager and can inflate a title bar from a ViewStub. Subclasses tune it by overriding the open
 * hooks: turning refresh or load-more off, supplying other views or another layout manager, or
 * returning true from hasTitleBar along with a title text.
 */
package com.renbevo.houseclient_product.commom.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewStub
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevo.houseclient_product.R
import com.renbevo.houseclient_product.ui.view.TitleView

abstract class RefreshBaseActivity<T: BaseViewModel>: BaseActivity<T>() {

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
    open fun getRefreshLayout(): SmartRefreshLayout? = findViewById(R.id.srInfo)
    /**
     * 设置 item.layoutManager
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Returns null when the base class's activity is null, which leaves the list without a
        // layout manager.
        return activity?.let {
            LinearLayoutManager(activity)
        }
    }
    /**
     * 获取recyclerView
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun getRecyclerView(): RecyclerView? = findViewById(R.id.rvInfo)
    /**
     * 是否有头部
     */
    open fun hasTitleBar(): Boolean = false

    open fun getTitleText(): String = ""

    override fun initViews() {
        if (isRefreshLayoutEnabled()) {
            getRefreshLayout()?.let {
                it.setEnableRefresh(isEnableRefresh())
                it.setEnableLoadMore(isEnableLoadMore())
                // Pull-down reloads from the first page and pull-up asks the view model's pager
                // for the next page. Both do nothing while viewModel or mIPage is null.
                it.setOnRefreshListener {
                    viewModel?.apply { this.mIPage?.loadPage(true) }
                }
                it.setOnLoadMoreListener {
                    viewModel?.apply { this.mIPage?.loadPage(false) }
                }
                // The layout manager is set only when a refresh layout was found, because this
                // lookup sits inside that branch.
                getRecyclerView()?.let {
                    it.layoutManager = createLayoutManager()
                }
            }
        }
        // Requires vsTitle in the layout and tvTitle in the stub's layout; the typed non-null
        // lookups throw otherwise.
        if (hasTitleBar()) {
            val viewStub: ViewStub = findViewById(R.id.vsTitle)
            viewStub.inflate()
            val titleView: TitleView = findViewById(R.id.tvTitle)
            titleView.setTitleName(getTitleText())
        }
    }

    /**
     * 结束刷新
     */
    fun finishRefreshing() {
        getRefreshLayout()?.finishRefresh()
    }
}
