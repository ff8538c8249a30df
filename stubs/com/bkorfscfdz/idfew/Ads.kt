/*
 * Stand-in for the ad service, which is not rebuilt here: no ad is shown, each block runs at once
 * and a native ad container stays empty.
 */
package com.bkorfscfdz.idfew

import android.app.Activity
import android.view.ViewGroup

fun loadInter(activity: Activity, block: () -> Unit) = block()

@JvmName("loadInterOn")
fun Activity.loadInter(block: () -> Unit) = block()

fun loadFull(activity: Activity, block: () -> Unit) = block()

fun loadNative(activity: Activity, container: ViewGroup) {}

@JvmName("loadNativeOn")
fun Activity.loadNative(container: ViewGroup) {}
