package com.ex.asus.baicai11

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI
import java.time.Duration

/** The port of the server that the app's setting names. */
fun serverPort() = URI(RuntimeEnvironment.getApplication().getString(R.string.server)).port

/** Starts the app's launcher activity as the launcher would, and lets its requests finish. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // Fails at once if the manifest names no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    settle()
    return activity
}

/** Lets the requests on other threads end and the main thread take their answers, until no loading dialog shows. */
fun settle() {
    val looper = shadowOf(Looper.getMainLooper())
    // At most 500 rounds, each with a real 20 ms sleep, so about 10 s of waiting. After that it
    // goes on without failing.
    for (i in 0 until 500) {
        looper.idleFor(Duration.ofMillis(20))
        if (ShadowDialog.getShownDialogs().none { it.isShowing }) break
        // The real sleep gives the request threads time to run; idleFor only moves the looper's
        // clock.
        Thread.sleep(20)
    }
    // One more second runs whatever the answers posted after the last dialog closed.
    looper.idleFor(Duration.ofSeconds(1))
}

/**
 * Only laid-out children, which may be fewer than the adapter's items.
 */
fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
