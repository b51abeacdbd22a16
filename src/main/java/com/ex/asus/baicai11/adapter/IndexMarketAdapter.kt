/*
 * Shows index groups as collapsible rows, each a header with the group's type and an arrow over a
 * four-column grid of its items. convert rebuilds the nested RecyclerView's layout manager and
 * inner adapter on every bind, so a recycled row never keeps another group's cells. A cell click
 * starts DetailActivity with the item's icode, pid and sname; a header click flips the grid
 * between GONE and VISIBLE and calls turnDown to animate the arrow.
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
import com.ex.asus.baicai11.bean.IndexMarketBean

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import kotlinextention.toast

class IndexMarketAdapter(context: Context, list: List<IndexMarketBean>) : CommonAdapter<IndexMarketBean>(context, list) {
    override fun convert(holder: ViewHolder, t: IndexMarketBean, position: Int) {
        holder.setText(R.id.item_name,t.type)
        val iv = holder.getView<ImageView>(R.id.ivArrow)
        val recyclerView = holder.getView<RecyclerView>(com.shuju.baicai10.R.id.recyclerView)
        // Grid of 4 columns, as the cell backgrounds below assume.
        recyclerView.layoutManager = GridLayoutManager(mContext,4)
        // Here position counts cells within t.items, not groups.
        recyclerView.adapter = object : CommonAdapter<IndexMarketBean.ItemsBean>(mContext, t.items) {
            override fun convert(holder: ViewHolder?, r: IndexMarketBean.ItemsBean?, position: Int) {
                holder!!.setText(R.id.item_product_name,r!!.sname)
                holder.getView<TextView>(R.id.tvPrice).text = Html.fromHtml(r.wprice)
                val ll = holder.getView<LinearLayout>(R.id.ll)
                // Cell background depends on its column and whether it sits in the last row
                if (position%4==0)
                    ll.setBackgroundResource(R.drawable.rec_1)
                else if (position%4==3)
                    ll.setBackgroundResource(R.drawable.rec_2)
                else if (position>=(t.items.size-1)/4*4)
                    // With 6 items the last row starts at (6-1)/4*4 = 4, so cell 4 still gets
                    // rec_1 from the first test, cell 5 gets rec_3, and cells 1 and 2 get rec_4.
                    ll.setBackgroundResource(R.drawable.rec_3)
                else
                    ll.setBackgroundResource(R.drawable.rec_4)
                ll.setOnClickListener {
                    toast("click $position")
                    val intent = Intent(mContext, DetailActivity::class.java)
                    // The keys code, id and name are filled from icode, pid and sname.
                    intent.putExtra("code",r.icode)
                    intent.putExtra("id",r.pid)
                    intent.putExtra("name",r.sname)
                    mContext.startActivity(intent)
                }
            }

            override fun layoutId(): Int {
                return R.layout.item_product
            }
        }
        // The toggle reads the grid's visibility at click time, so it follows whatever state the
        // row view is in.
        holder.setOnClickListener(R.id.rlHeader,{
            if (recyclerView.visibility==View.VISIBLE){
                recyclerView.visibility=View.GONE
                turnDown(true,iv)
            }else{
                recyclerView.visibility=View.VISIBLE
                turnDown(false,iv)
            }
        })
    }
    // Rotates the arrow between 0 and 180 degrees
    private fun turnDown(down : Boolean, iv : ImageView){
        // down is true when collapsing and turns the arrow from 0 to 180 degrees; false turns it
        // from 180 back to 0.
        val animator = if (down) {
            ValueAnimator.ofFloat(0.0f, 180.0f)
        } else {
            ValueAnimator.ofFloat(180.0f, 0.0f)
        }
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            iv.rotation=value
        }
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.start()
    }
    override fun layoutId(): Int {
        return  R.layout.iteme_index_market
    }

}
