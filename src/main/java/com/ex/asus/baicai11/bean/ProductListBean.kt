package com.ex.asus.baicai11.bean

/** A product group, filled from the server's JSON by Gson. */
class ProductListBean(val type: String, val items: List<ItemsBean>) {
    /**
     * The JSON keys are these names; Gson leaves a missing one null despite the type.
     */
    class ItemsBean(val sname: String, val wprice: String, val scode: String, val pid: String)
}
