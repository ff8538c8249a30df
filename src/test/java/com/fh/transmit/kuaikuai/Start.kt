/*
 * Launches whatever activity the manifest declares as the launcher, resolving its class by name at
 * run time, and sets it up fully. It then prints the visible texts by walking the view tree depth
 * first from the window's decor view.
 */
package com.fh.transmit.kuaikuai

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches the launcher activity from the manifest under Robolectric
 * and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println("${activity.javaClass.simpleName} shows:")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        // A view that is not visible hides its whole subtree, so the walk stops here for both
        // INVISIBLE and GONE.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
