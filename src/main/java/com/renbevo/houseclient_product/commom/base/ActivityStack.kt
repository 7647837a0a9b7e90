/*
 * Keeps one process-wide list of activities that callers add and remove themselves; finishAll
 * walks it and calls finish on each entry not already finishing, leaving the list unchanged.
 */
package com.renbevo.houseclient_product.commom.base

import android.support.v7.app.AppCompatActivity

object ActivityStack {

    private val activities = ArrayList<AppCompatActivity>()

    fun onActivityDestroyed(activity: AppCompatActivity?) {
    }

    fun addActivity(activity: AppCompatActivity) {
        activities.add(activity)
    }

    fun removeActivity(activity: AppCompatActivity){
        activities.remove(activity)
    }
    fun finishAll(){
        for (activity in activities){
            if(!activity.isFinishing){
                activity.finish()
            }
        }
    }
}
