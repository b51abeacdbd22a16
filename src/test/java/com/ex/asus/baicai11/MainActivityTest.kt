/*
 * Robolectric tests of the main screen against a local file server. Each list test writes one JSON
 * file into a temporary folder and serves it on the port of the server setting. It then launches
 * the app and checks the group rows, the first group's cells, the header's hide and show toggle,
 * and the click that opens DetailActivity. A further test checks the cell backgrounds. Another
 * runs with no server and checks the error toast and the empty lists.
 */
package com.ex.asus.baicai11

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ex.asus.baicai11.activity.DetailActivity
import com.lzy.okgo.request.base.Request
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.FileServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Stays null when a test starts no server, so stop then does nothing.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        server?.stop(0)
    }

    /** Serves one list, groups Greens (6 cells) and Roots (1 cell), and returns the first group's cells. */
    private fun serve(file: String, list: Int, group: String, cells: String, code: String, id: String): RecyclerView {
        // For group "type" and cells "items", Greens becomes
        // {"type":"Greens","items":[{"sname":"Greens0","wprice":"<b>0.50</b>","scode":"CGreens0","pid":"0"},…]}
        // with six cells, and Roots gets one cell.
        val groups = listOf("Greens" to 6, "Roots" to 1).joinToString(",") { (name, count) ->
            """{"$group":"$name","$cells":[""" + (0 until count).joinToString(",") {
                """{"sname":"$name$it","wprice":"<b>$it.50</b>","$code":"C$name$it","$id":"$it"}"""
            } + "]}"
        }
        folder.newFile(file).writeText("""{"data":[$groups]}""")
        server = FileServer.start(folder.root, serverPort())
        val rows = launch().findViewById<RecyclerView>(list).rows()
        assertEquals(listOf("Greens", "Roots"), rows.map { it.text(R.id.item_name) })
        return rows[0].findViewById(R.id.recyclerView)
    }

    private fun checkList(file: String, list: Int, group: String, cells: String, code: String, id: String) {
        val grid = serve(file, list, group, cells, code, id)
        // Prices are served wrapped in <b> tags but expected as plain text such as "2.50", so the
        // price view must show the text without the tags.
        assertEquals((0 until 6).map { "Greens$it $it.50" },
                grid.rows().map { it.text(R.id.item_product_name) + " " + it.text(R.id.tvPrice) })

        val header = (grid.parent as View).findViewById<View>(R.id.rlHeader)
        header.performClick()
        assertEquals(View.GONE, grid.visibility)
        header.performClick()
        assertEquals(View.VISIBLE, grid.visibility)

        // Clicking the third cell must toast its position and start DetailActivity with the name,
        // code and id extras, which the detail screen then shows.
        grid.rows()[2].performClick()
        assertEquals("click 2", ShadowToast.getTextOfLatestToast())
        val intent = shadowOf(grid.context as Activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val shown = listOf(R.id.tvName, R.id.tvCode, R.id.tvId).map { detail.window.decorView.text(it) }
        assertEquals(listOf("Greens2", "CGreens2", "2"), shown)
    }

    @Test
    fun productList() = checkList("product.json", R.id.rvProduct, "type", "items", "scode", "pid")

    @Test
    fun dailyReportList() = checkList("daily_report.json", R.id.rvDailyReport, "ejname", "datas", "scode", "id")

    @Test
    fun indexMarketListSendsIcodeAndPid() = checkList("index_market.json", R.id.rvIndexMarket, "type", "items", "icode", "pid")

    @Test
    fun cellBackgroundFollowsColumnAndShortLastRow() {
        val grid = serve("product.json", R.id.rvProduct, "type", "items", "scode", "pid")
        val backgrounds = grid.rows().map { shadowOf(it.background).createdFromResId }
        assertEquals(listOf(R.drawable.rec_1, R.drawable.rec_4, R.drawable.rec_4, R.drawable.rec_2,
                R.drawable.rec_1, R.drawable.rec_3), backgrounds)
    }

    @Test
    fun serverDownShowsErrorToastAndNoRows() {
        Request.CACHE.clear() // a new process has kept no answers
        val main = launch()
        // Nothing listens on the port, so the request fails and, with setShowErrorToast(true),
        // this message is shown.
        assertEquals("网络请求失败，请稍后再试！！！", ShadowToast.getTextOfLatestToast())
        for (list in intArrayOf(R.id.rvProduct, R.id.rvDailyReport, R.id.rvIndexMarket)) {
            assertEquals(0, main.findViewById<RecyclerView>(list).childCount)
        }
    }
}
