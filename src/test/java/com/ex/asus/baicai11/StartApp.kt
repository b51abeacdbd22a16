package com.ex.asus.baicai11

import android.support.v7.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.FileServer
import java.io.File

/**
 * The app's start under Robolectric (not a test; it asserts nothing): serves stubs/data with the
 * stand-in server at the setting's port, starts the launcher's activity and prints what each list shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // A relative path, so run from the folder that holds stubs. A missing file gives 404, and
        // that list stays empty.
        val server = FileServer.start(File("stubs/data"), serverPort())
        val main = launch()
        for (list in intArrayOf(R.id.rvProduct, R.id.rvDailyReport, R.id.rvIndexMarket)) {
            println("== " + main.resources.getResourceEntryName(list))
            // Prints only laid-out rows, so a list longer than the screen shows only in part.
            for (group in main.findViewById<RecyclerView>(list).rows()) {
                println(group.text(R.id.item_name))
                for (cell in group.findViewById<RecyclerView>(R.id.recyclerView).rows()) {
                    println("    " + cell.text(R.id.item_product_name) + "  " + cell.text(R.id.tvPrice))
                }
            }
        }
        server.stop(0)
    }
}
