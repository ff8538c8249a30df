package com.fh.transmit.kuaikuai

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
    Robolectric.buildActivity(type, intent).setup().get()

/** Runs what is due on the main thread, after moving the clock by millis. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Waits, running the main thread, until done holds (work on other threads or sockets). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

/** Taps the view; the clock moves on first, so that a tap guard lets it through. */
fun Activity.tap(id: Int) = findViewById<View>(id).tap()

fun View.tap() {
    idle(1000)
    assertTrue(performClick())
    idle()
}

fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()
