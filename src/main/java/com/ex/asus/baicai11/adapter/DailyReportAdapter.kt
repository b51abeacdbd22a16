/*
 * Shows groups as collapsible rows: each has a header with a name and an arrow above a nested
 * four-column grid built from the group's datas list. Every bind gives the nested RecyclerView a
 * new GridLayoutManager and a new inner adapter, so a reused row shows only the current group's
 * items. Tapping a cell opens DetailActivity for that item; tapping the header hides or shows the
 * grid and rotates the arrow through turnDown.
 */
package com.ex.asus.baicai11.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.activity.DetailActivity
import com.ex.asus.baicai11.bean.DailyReportBean

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import kotlinextention.log
import kotlinextention.toast

class DailyReportAdapter(context: Context, list: List<DailyReportBean>) : CommonAdapter<DailyReportBean>(context, list) {
    override fun convert(holder: ViewHolder, t: DailyReportBean, position: Int) {
        holder.setText(R.id.item_name,t.ejname)
        val iv = holder.getView<ImageView>(R.id.ivArrow)
        val recyclerView = holder.getView<RecyclerView>(com.shuju.baicai10.R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(mContext,4)
        // Inside this adapter, position is the cell's index in t.datas and shadows the group's
        // position.
        recyclerView.adapter = object : CommonAdapter<DailyReportBean.DatasBean>(mContext, t.datas) {
            override fun convert(holder: ViewHolder?, r: DailyReportBean.DatasBean?, position: Int) {
                holder!!.setText(R.id.item_product_name,r!!.sname)
                holder.getView<TextView>(R.id.tvPrice).text = Html.fromHtml(r.wprice)
                val ll = holder.getView<LinearLayout>(R.id.ll)
                // Cell background depends on its column and whether it sits in the last row
                if (position%4==0)
                    ll.setBackgroundResource(R.drawable.rec_1)
                else if (position%4==3)
                    ll.setBackgroundResource(R.drawable.rec_2)
                else if (position>=(t.datas.size-1)/4*4)
                    // The tests run in order, so with 10 items the last row starts at (10-1)/4*4 =
                    // 8: cells 0, 4 and 8 get rec_1, cells 3 and 7 get rec_2, cell 9 gets rec_3,
                    // and cells 1, 2, 5 and 6 get rec_4.
                    ll.setBackgroundResource(R.drawable.rec_3)
                else
                    ll.setBackgroundResource(R.drawable.rec_4)
                ll.setOnClickListener {
                    toast("click $position")
                    "type = ${t.ejname} name = ${r.sname} code = ${r.scode}".log()
                    val intent = Intent(mContext, DetailActivity::class.java)
                    // The extras carry the clicked item's scode, id and sname under the keys code,
                    // id and name.
                    intent.putExtra("code",r.scode)
                    intent.putExtra("id",r.id)
                    intent.putExtra("name",r.sname)
                    mContext.startActivity(intent)
                }
            }

            override fun layoutId(): Int {
                return R.layout.item_product
            }
        }
        holder.setOnClickListener(R.id.rlHeader,{

            if (recyclerView.visibility==View.VISIBLE){
                // GONE rather than INVISIBLE, so the collapsed grid takes no space in the row.
                recyclerView.visibility=View.GONE
                turnDown(true,iv)
            }else{
                recyclerView.visibility=View.VISIBLE
                turnDown(false,iv)
            }
        })
    }
    // Rotates the arrow between 0 and 180 degrees
    fun turnDown(down : Boolean, iv : ImageView){
        // Each call builds a new animator from a fixed start angle, not from the arrow's current
        // rotation.
        val animator = if (down) {
            ValueAnimator.ofFloat(0.0f, 180.0f)
        } else {
            ValueAnimator.ofFloat(180.0f, 0.0f)
        }
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            iv.rotation=value
        }
        // 500 ms with a linear interpolator gives a steady 0.36 degrees per millisecond.
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.start()
    }
    override fun layoutId(): Int {
        return  R.layout.iteme_product
    }
}
