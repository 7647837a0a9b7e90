/*
 * Drives page-numbered loading for a subclass: loadPage picks a page and hands it to onLoad, and
 * the subclass must later call finishLoading, which commits or rolls back that page and then calls
 * onDataLoaded. The isLoading flag, set under lock, stops a second loadPage from starting until
 * finishLoading clears it.
 */
package com.renbevo.houseclient_product.commom.base

abstract class PageLoader {

    companion object {
        private const val defaultPageSize = 20 // 默认页大小
        private const val initialPage = 1 // 初始页 首页
    }

    abstract fun onLoad(page: Int, pageSize: Int) // 由子类实现 当前页大小

    abstract fun onDataLoaded() // 数据加载完成时调用

    private var currentPage = 0 // 当前页
    private var lastPage = 0 // 最后一页
    private var pageSize = 0 // 默认页大小
    private var isLoading = false // 当前页是否加载 默认false
    private var firstPage = 2
    private val lock = Object() //同步


    init {
        reset()
    }

    /**
     * Puts the pager just before page 1 (currentPage and lastPage both 0), so the first non-fresh
     * loadPage asks for page 1 with 20 items.
     */
    private fun reset() {
        currentPage = initialPage - 1
        lastPage = currentPage
        pageSize = defaultPageSize
        isLoading = false
    }

    // 加载完成时调用
    open fun finishLoading(isSuccess: Boolean) {
        synchronized(lock) {
            run {
                isLoading = false
            }
        }
        // Success records the page as loaded; failure moves currentPage back so the next non-fresh
        // call asks for the same page again.
        if (isSuccess) {
            lastPage = currentPage
        } else {
            currentPage = lastPage
        }
        onDataLoaded()
    }

    fun loadPage(isFresh: Boolean) {
        synchronized(lock) {
            // A call made while a load is still pending is dropped, not queued.
            if (isLoading) return
            else isLoading = true
        }
        if (isFresh) {
            currentPage = initialPage
            firstPage = 2
        } else {
            currentPage = nextPage(currentPage, pageSize)
        }
        // Only pages up to firstPage (2) reach onLoad: from the reset state two non-fresh calls
        // load pages 1 and 2, and a third computes 3, fails at once and rolls back to 2.
        if (currentPage <= firstPage) {
            val pageSize = resolvePageSize(currentPage, pageSize)
            onLoad(currentPage, pageSize)
        } else {
            finishLoading(false)
        }
    }

    // 下一页
    private fun nextPage(currentPage: Int, pageSize: Int): Int {
        return currentPage + 1
    }

    /**
     * @param page Current page.
     * @param pageSize App defined page size.
     */
    protected fun resolvePageSize(page: Int, pageSize: Int): Int {
        return pageSize
    }
}
