/*
 * Pages a fixed list of fragments and keeps each one alive once created. Each instantiateItem
 * queues a show of its fragment in a shared transaction. finishUpdate then commits that
 * transaction at once and clears it. destroyItem does not call the superclass, so pages scrolled
 * away are never detached.
 */
package com.renbevo.houseclient_product.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentTransaction
import android.view.ViewGroup

/**
 * 带有缓存的fragment
 */
class FragmentPageAdapter(
    private val mFragmentManager: FragmentManager,
    private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(mFragmentManager) {

    /**
     * This holds the pending show operations between instantiateItem calls; it is null after each
     * finishUpdate.
     */
    private var mCurTransaction: FragmentTransaction? = null

    init {
        if (mCurTransaction == null) {
            // One transaction is begun here and shared by the instantiateItem calls until finishUpdate commits it.
            mCurTransaction = mFragmentManager.beginTransaction()
        }
    }

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction()
        }
        // The show is queued before the superclass attaches or adds the fragment, so a page hidden
        // earlier becomes visible again.
        mCurTransaction!!.show(fragmentList[position])
        return super.instantiateItem(container, position)
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        // The queued shows are committed synchronously, and the field is reset so the next update
        // begins a fresh transaction.
        mCurTransaction?.commitNowAllowingStateLoss()
        mCurTransaction = null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //清掉销毁逻辑
    }
}
