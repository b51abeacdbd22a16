package com.ex.asus.baicai11.bean

/** A daily-report group, filled from the server's JSON by Gson. */
class DailyReportBean(val ejname: String, val datas: List<DatasBean>) {
    /**
     * The field names are the JSON keys. Gson can leave a missing key null despite the non-null
     * type.
     */
    class DatasBean(val sname: String, val wprice: String, val scode: String, val id: String)
}
