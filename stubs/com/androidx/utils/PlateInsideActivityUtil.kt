/*
 * Replacement for the outside activity-stack helper: BaseActivity hands it each open screen, and
 * popAllActivity finishes them all.
 */
package com.androidx.utils

import android.app.Activity

class PlateInsideActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = PlateInsideActivityUtil()

        fun getInstance() = instance
    }
}
