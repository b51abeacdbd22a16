package kotlinextention

import android.content.Context
import android.util.Log
import android.widget.Toast

/** The application's context, handed over by App when the app starts. */
lateinit var appContext: Context

fun toast(msg: String) {
    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
}

fun String.log() {
    Log.d("baicai11", this)
}

/**
 * Without this name, log(String) would clash on the JVM with String.log, which has the same
 * signature.
 */
@JvmName("logText")
fun log(text: String) = text.log()
