/*
 * Robolectric tests of com.http.Ajax against an in-process HTTP server on a free loopback port.
 * The server records each request's query, X-Token, Content-Type and body in seen, and answers
 * with the current status and answer. Recorder logs each Ajax callback as a string. run builds a
 * Recorder, applies the request and waits with settle. The tests then compare the callback order:
 * body, object, then data array or data object, then complete; on failure, error comes first,
 * followed by any answer kept earlier for the same params.
 */
package com.http

import android.app.Activity
import com.ex.asus.baicai11.settle
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AjaxTest {
    class Seen(val query: String?, val token: String?, val type: String?, val body: String)

    private val seen = mutableListOf<Seen>()
    private var status = 200
    private var answer = ""
    private lateinit var server: HttpServer
    private lateinit var activity: Activity

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which Recorder reads from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders
            seen += Seen(exchange.requestURI.rawQuery, headers.getFirst("X-Token"), headers.getFirst("Content-Type"),
                    exchange.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            // -1 tells HttpServer there is no body; a length of 0 would mean a chunked body
            // instead.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop(0)
    }

    /**
     * inner, so it reads the server's port and the activity when each Recorder is built, which is
     * only after start has run.
     */
    inner class Recorder : Ajax("http://127.0.0.1:${server.address.port}/api", activity) {
        val events = mutableListOf<String>()
        override fun onSuccess(result: String) { events += "success $result" }
        override fun onObjectSuccess(jsonObject: JSONObject) { events += "object" }
        override fun onDataObjSuccess(data: JSONObject) { events += "dataObj $data" }
        override fun onArraySuccess(array: JSONArray) { events += "array $array" }
        override fun onError(result: String) { events += "error $result" }
        override fun onComplete() { events += "complete" }
    }

    private fun run(request: Recorder.() -> Unit) = Recorder().apply { request(); settle() }.events

    @Test
    fun getShowsDialogAndDeliversBodyObjectArrayThenComplete() {
        answer = """{"data":[1,2]}"""
        val ajax = Recorder()
        ajax.get()
        // The dialog shows as soon as get is called and is gone once settle has let the answer
        // arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        settle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("success $answer", "object", "array [1,2]", "complete"), ajax.events)
    }

    @Test
    fun dataObjectGoesToDataObjSuccessInstead() {
        answer = """{"data":{"a":1}}"""
        assertEquals(listOf("success $answer", "object", "dataObj {\"a\":1}", "complete"), run { get() })
    }

    @Test
    fun failureAfterGoodAnswerGivesErrorToastThenKeptBody() {
        answer = """{"data":[1]}"""
        // This good answer is kept for the same URL and params, and the failing second run then
        // hands it to onSuccess after onError.
        run { get() }
        status = 500
        answer = "down"
        val events = run { setShowErrorToast(true).get() }
        assertEquals(listOf("error down", """success {"data":[1]}""", "object", "array [1]", "complete"), events)
        assertEquals("网络请求失败，请稍后再试！！！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failureGetsNoAnswerKeptForOtherParams() {
        answer = """{"data":[1]}"""
        run { addParams("page", 1).get() }
        status = 500
        answer = "down"
        // page=2 differs from the kept page=1 request, so the failure finds no kept answer and
        // only error and complete follow.
        assertEquals(listOf("error down", "complete"), run { addParams("page", 2).get() })
    }

    @Test
    fun paramsHeadersAndJsonBodiesReachServer() {
        run { addParams("city", "Hefei").addParams("page", 2).addHeader("X-Token", "t1").get() }
        run { addParams("city", null).post() }
        run { addParams("city", "Hefei").upJson("""{"a":1}""") }
        run { setJsonBody(true, """{"b":2}""").post() }
        // The query's parameter order is left open; only its set of parameters is checked.
        assertEquals(setOf("city=Hefei", "page=2"), seen[0].query!!.split("&").toSet())
        assertEquals("t1", seen[0].token)
        // A null param is sent as an empty value, which gives city= in the form body.
        assertEquals("city=" to "application/x-www-form-urlencoded", seen[1].body to seen[1].type)
        assertEquals("""{"a":1}""" to "application/json;charset=utf-8", seen[2].body to seen[2].type)
        assertEquals("""{"b":2}""", seen[3].body)
    }
}
