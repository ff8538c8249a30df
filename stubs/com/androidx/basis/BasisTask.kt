/*
 * Stand-in for the ad-configuration service, which is not rebuilt here: every ad switch reads as
 * on, so the screens show their ad entries (the ads themselves are stand-ins too).
 */
package com.androidx.basis

object BasisTask {
    fun exeTaskEventResultBoolen(task: Any?, type: Int): Boolean = true
}
