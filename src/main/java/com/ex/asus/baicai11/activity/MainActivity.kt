/*
 * Builds the main screen from three server files. For each file, load gives its RecyclerView a
 * vertical layout and sends a GET for the file's path added to the server setting. Ajax then hands
 * over the data array, which Gson turns into beans of that list's type, and the matching adapter
 * is set. Errors show a toast because setShowErrorToast is on.
 */
package com.ex.asus.baicai11.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.DailyReportAdapter
import com.ex.asus.baicai11.adapter.IndexMarketAdapter
import com.ex.asus.baicai11.adapter.ProductAdapter
import com.ex.asus.baicai11.bean.DailyReportBean
import com.ex.asus.baicai11.bean.IndexMarketBean
import com.ex.asus.baicai11.bean.ProductListBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.Ajax
import org.json.JSONArray

/** Loads the three lists from the server and shows each in its own RecyclerView. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        load<ProductListBean>("product.json", R.id.rvProduct) { ProductAdapter(this, it, 0) }
        load<DailyReportBean>("daily_report.json", R.id.rvDailyReport) { DailyReportAdapter(this, it) }
        load<IndexMarketBean>("index_market.json", R.id.rvIndexMarket) { IndexMarketAdapter(this, it) }
    }

    // The server answers {"data":[...]}, one element a group
    private inline fun <reified T> load(path: String, listId: Int, crossinline adapter: (List<T>) -> RecyclerView.Adapter<*>) {
        val list = findViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(this)
        // The anonymous Ajax calls the crossinline adapter lambda from inside its own callback,
        // and that is why the lambda cannot be a plain inline one.
        object : Ajax(getString(R.string.server) + path, this) {
            override fun onArraySuccess(array: JSONArray) {
                // The TypeToken keeps the reified T, so Gson builds a List of the bean type rather
                // than a list of maps; this works only because load is inline with reified T.
                list.adapter = adapter(Gson().fromJson(array.toString(), object : TypeToken<List<T>>() {}.type))
            }
        }.setShowErrorToast(true).get()
    }
}
