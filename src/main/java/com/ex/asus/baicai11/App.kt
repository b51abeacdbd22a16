/*
 * Hands the application to appContext at start, which toast then uses.
 */
package com.ex.asus.baicai11

import android.app.Application
import kotlinextention.appContext

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }
}
