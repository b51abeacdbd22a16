package com.ex.asus.baicai11.bean

/** An index-market group, filled from the server's JSON by Gson. */
class IndexMarketBean(val type: String, val items: List<ItemsBean>) {
    /**
     * Here the code key is icode, where the other two lists use scode.
     */
    class ItemsBean(val sname: String, val wprice: String, val icode: String, val pid: String)
}
