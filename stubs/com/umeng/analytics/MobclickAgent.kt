/*
 * Stand-in for the analytics service, which is not rebuilt here: events are dropped.
 */
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    fun onEvent(context: Context, eventId: String) {}
}
