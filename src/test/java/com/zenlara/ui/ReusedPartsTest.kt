/*
 * Robolectric tests for two shared UI parts: ProgressDialogFragment's show overloads, checked for
 * their message and cancelability, and LoadMoreView, checked to show exactly one status view per
 * LoadMoreStatus.
 */
package com.zenlara.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.MainActivity
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.widget.adapter.loadmore.LoadMoreView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReusedPartsTest {
    @Test
    fun progressDialogShowsItsMessageAndCancelsOnlyWhenAsked() {
        val manager = launch(MainActivity::class.java).supportFragmentManager
        // Shows a new fragment through the given call and idles so its view exists. It then
        // returns the message text and whether the dialog is cancelable.
        fun shown(show: (ProgressDialogFragment) -> Unit): List<Any> {
            val fragment = ProgressDialogFragment.newInstance()
            show(fragment)
            idle()
            val message = fragment.requireView().findViewById<TextView>(R.id.svytr_loemowl_pcjxpn_xihyy).text
            return listOf(message, shadowOf(fragment.requireDialog()).isCancelable)
        }
        // With a string resource, the dialog shows that text and stays non-cancelable unless true
        // is passed. The String overload shows the fixed loading text instead of its argument and
        // is cancelable.
        assertEquals(listOf("快快传", false), shown { it.show(manager, R.string.app_name) })
        assertEquals(listOf("快快传", true), shown { it.show(manager, R.string.app_name, true) })
        assertEquals(listOf("加载中…", true), shown { it.show(manager, "plain") })
    }

    @Test
    fun loadMoreViewShowsOneViewPerState() {
        val view = LoadMoreView()
        val holder = BaseViewHolder(view.getRootView(FrameLayout(app)))
        val states = mapOf(
            LoadMoreStatus.Loading to R.id.aig_bavqi_fkqzg_foztwy,
            LoadMoreStatus.Complete to R.id.usmj_ysxcg_iciaf_mdog,
            LoadMoreStatus.End to R.id.eopk_tztpq_tphdwqk,
            LoadMoreStatus.Fail to R.id.fho_epei_jxrcszf_fnhv
        )
        states.forEach { (state, id) ->
            view.convert(holder, 0, state)
            // Filtering all four ids by visibility must leave only the current state's id, so the
            // other three views must be hidden.
            assertEquals(listOf(id), states.values.filter { holder.getView<View>(it).visibility == View.VISIBLE })
        }
    }
}
