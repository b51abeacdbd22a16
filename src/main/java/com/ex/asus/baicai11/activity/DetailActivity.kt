package com.ex.asus.baicai11.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.ex.asus.baicai11.R

/** Shows the item that the adapters name by its "name", "code" and "id" extras. */
class DetailActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // An absent extra gives null, and the field then shows empty.
        findViewById<TextView>(R.id.tvName).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tvCode).text = intent.getStringExtra("code")
        // For the third Greens cell, MainActivityTest expects "2" here.
        findViewById<TextView>(R.id.tvId).text = intent.getStringExtra("id")
    }
}
