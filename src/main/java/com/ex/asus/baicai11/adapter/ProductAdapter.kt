/*
 * Shows product groups as collapsible rows: a header with the group's type and an arrow, and below
 * it a four-column grid of the group's items. Each bind installs a fresh GridLayoutManager and
 * inner adapter on the nested RecyclerView, tying the grid to that group's item list. Cell clicks
 * log the item and open DetailActivity with its scode, pid and sname; header clicks toggle the
 * grid's visibility and animate the arrow with turnDown.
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
import com.ex.asus.baicai11.bean.ProductListBean

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import kotlinextention.log
import kotlinextention.toast

class ProductAdapter(context: Context, list: List<ProductListBean>,val index : Int) : CommonAdapter<ProductListBean>(context, list) {
    override fun convert(holder: ViewHolder, t: ProductListBean, position: Int) {
        holder.setText(R.id.item_name,t.type)
        val iv = holder.getView<ImageView>(R.id.ivArrow)
        val recyclerView = holder.getView<RecyclerView>(com.shuju.baicai10.R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(mContext,4)
        // The inner convert dereferences holder and r with !!, so a null for either throws.
        recyclerView.adapter = object : CommonAdapter<ProductListBean.ItemsBean>(mContext, t.items) {
            override fun convert(holder: ViewHolder?, r: ProductListBean.ItemsBean?, position: Int) {
                holder!!.setText(R.id.item_product_name,r!!.sname)
                holder.getView<TextView>(R.id.tvPrice).text = Html.fromHtml(r.wprice)
                val linearLayout = holder.getView<LinearLayout>(R.id.ll)
                // Cell background depends on its column and whether it sits in the last row
                if (position%4==0)
                    linearLayout.setBackgroundResource(R.drawable.rec_1)
                else if (position%4==3)
                    linearLayout.setBackgroundResource(R.drawable.rec_2)
                else if (position>=(t.items.size-1)/4*4)
                    // Only middle columns reach this test; with 5 items the last row starts at
                    // (5-1)/4*4 = 4, so cell 4 takes rec_1, no cell takes rec_3, and cells 1 and 2
                    // take rec_4.
                    linearLayout.setBackgroundResource(R.drawable.rec_3)
                else
                    linearLayout.setBackgroundResource(R.drawable.rec_4)
                linearLayout.setOnClickListener {
                    // The lambda captures this cell's position and r, so each listener reports and
                    // sends its own item.
                    toast("click $position")

                    "product   type = ${t.type} name = ${r.sname} code = ${r.scode}".log()

                    val intent = Intent(mContext, DetailActivity::class.java)
                    intent.putExtra("code",r.scode)
                    // The id extra comes from pid, alongside scode as code and sname as name.
                    intent.putExtra("id",r.pid)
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
                // Collapsing uses GONE, so the row shrinks to its header.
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
        "turnDown $down".log()
        // Each call starts from a fixed angle, 0 when collapsing and 180 when expanding,
        // regardless of the arrow's current rotation; 500 ms linear means 0.36 degrees per
        // millisecond.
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
        return  R.layout.iteme_product
    }


}
