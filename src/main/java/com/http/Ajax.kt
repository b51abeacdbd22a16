/*
 * Wraps OkGo string requests in a chainable builder: callers set params, headers, cache, retry and
 * progress options, then call get, post or upJson, each of which builds a request and hands it to
 * excute. excute applies the cache policy, headers and form params, then runs the request. Its
 * callback parses the body and passes it to the overridable hooks, which subclasses implement to
 * receive results. A loading dialog, built once in init, is shown before sending and hidden in
 * onFinish. The responseCache and changedRetry fields carry state from the callback back into the
 * instance, and the retry count lives on the shared OkGo instance.
 */
package com.http

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.shuju.baicai10.R
import kotlinextention.log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.AndroidUitls

/**
 * context is optional. Without an Activity, no dialog is built or shown.
 */
open class Ajax @JvmOverloads constructor(val url: String, private val context: Context? = null, private var showDialog: Boolean = true) {
    private var progressDialog: Dialog? = null
    /**
     * Filled by onCacheSuccess and replayed through the success path when the network request
     * fails.
     */
    private var responseCache: Response<String>? = null
    private var request: Request<String, *>? = null
    private var showErrorToast: Boolean = false
    private var useCache = true
    private var useJsonBody: Boolean = false
    private var jsonBody: String? = null
    private val paramsMap: MutableMap<String, String>
    private val headersMap: MutableMap<String, String>
    /**
     * Set by setRetryCount so that onFinish knows to put the shared retry count back to 0.
     */
    var changedRetry: Boolean = false

    init {
        paramsMap = ArrayMap()
        headersMap = ArrayMap()
        if (showDialog) {
            initDialog()
        }
    }

    /**
     * A null or empty value is stored as an empty string, so the key is still sent. A repeated key
     * overwrites the earlier value.
     */
    fun addParams(key: String, value: String?) :Ajax{
        if (!TextUtils.isEmpty(value)) {
            paramsMap[key] = value!!
        } else {
            paramsMap[key] = ""
        }
        return this
    }

    fun addParams(key: String, value: Int) :Ajax{
        paramsMap[key] = value.toString()
        return this
    }

    /**
     * The dialog is created only in init. If showDialog was false at construction, setting it true
     * here leaves progressDialog null and showProgress does nothing.
     */
    fun setShowProgess(showDialog: Boolean): Ajax {
        this.showDialog = showDialog
        return this
    }

    fun setShowErrorToast(showErrorToast: Boolean): Ajax {
        this.showErrorToast = showErrorToast
        return this
    }

    fun setUseCache(useCache: Boolean): Ajax {
        this.useCache = useCache
        return this
    }

    fun addHeader(key: String, value: String): Ajax {
        headersMap[key] = value
        return this
    }

    /**
     * The count is set on the OkGo singleton, not on this request, so it holds for any request
     * started before this one finishes. onFinish resets it to 0.
     */
    fun setRetryCount(i: Int): Ajax {
        OkGo.getInstance().retryCount = i
        changedRetry = true
        return this
    }

    /**
     * Only post reads these for the body. Once useJsonBody is true, excute sends no form params
     * and keys the cache by the JSON text.
     */
    fun setJsonBody(useJsonBody: Boolean, jsonBody: String): Ajax {
        this.useJsonBody = useJsonBody
        this.jsonBody = jsonBody
        return this
    }

    fun get() {
        request = OkGo.get<String>(url)
        excute()
    }

    fun post() {
        request = OkGo.post<String>(url).apply { if (useJsonBody) upJson(jsonBody) }
        excute()
    }

    /**
     * Sets the flags as well as the body so that excute skips form params and builds the cache key
     * from json.
     */
    fun upJson(json: String) {
        request = OkGo.post<String>(url).upJson(json)
        useJsonBody = true
        jsonBody = json
        excute()
    }

    /**
     * Precondition: request has been set by get, post or upJson, each of which calls this right
     * after setting it.
     */
    private fun excute() {
        if (showDialog && context is Activity) {
            showProgress()
        }
        if (useCache) {
            // The cache key is the url with the JSON body or the params, so requests with other
            // params or bodies never read each other's answers.
            val cacheKey = url + if (useJsonBody) jsonBody else paramsMap
            if (AndroidUitls.isNetworkConnected(context)) {
                // When online, the cache is read only if the request fails; when offline, the
                // cache is returned first and the request is still attempted.
                request!!.cacheKey(cacheKey).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            } else {
                request!!.cacheKey(cacheKey).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
            }
        }
        if (!headersMap.isEmpty()) {
            for (s in headersMap.keys) {
                request!!.headers(s, headersMap[s])
            }
        }
        if (!paramsMap.isEmpty() && !useJsonBody) {
            for (s in paramsMap.keys) {
                request!!.params(s, paramsMap[s])
            }
        }
        request!!.execute(object : StringCallback() {


            // Dispatch goes by the body's first character. For {"data":[1,2]} the hooks run
            // onSuccess, onObjectSuccess, then onArraySuccess with [1,2]. For {"data":{}}
            // onDataObjSuccess runs instead. A body starting with [ goes straight to
            // onArraySuccess, and any other body, leading whitespace included, reaches only
            // onSuccess.
            override fun onSuccess(response: Response<String>?) {
                if (response != null && response.body() != null) {
                    try {
                        // A String argument resolves to the Ajax hook, not to this callback's
                        // Response overload.
                        onSuccess(response.body())
                        if (response.body().startsWith("{")) {
                            val jsonObject = JSONObject(response.body())
                            onObjectSuccess(jsonObject)
                            val dataObj = jsonObject.optJSONObject("data")
                            if (dataObj != null) {
                                onDataObjSuccess(dataObj)
                            } else {
                                val jsonArry = jsonObject.optJSONArray("data")
                                if (jsonArry != null) {
                                    onArraySuccess(jsonArry)
                                }
                            }
                        } else if (response.body().startsWith("[")) {
                            val jsonArry = JSONArray(response.body())
                            onArraySuccess(jsonArry)
                        }
                    } catch (e: JSONException) {
                        // A body that fails to parse goes to onError; callbacks that already ran
                        // before the failure are not undone.
                        e.printStackTrace()
                        onError(response.body())
                    }

                }
            }

            override fun onCacheSuccess(response: Response<String>) {
                // The cached response is stored rather than delivered, so under
                // FIRST_CACHE_THEN_REQUEST the cached body reaches the hooks only if the request
                // later errors.
                responseCache = response
            }

            override fun uploadProgress(progress: Progress) {
            }

            override fun onError(response: Response<String>?) {
                var res = ""
                if (response != null && response.body() != null) {
                    res = response.body()
                }
                // The hook receives an empty string when there is no body.
                onError(res)
                if (showErrorToast) {
                    toast("网络请求失败，请稍后再试！！！")
                }
                // fall back to the cached response when the request fails
                if (useCache && responseCache != null) {
                    // This Response overload is the callback's own onSuccess, so the cached body
                    // runs through the same parsing and hooks, after onError has already fired.
                    onSuccess(responseCache)
                }
            }

            override fun onFinish() {
                super.onFinish()
                log("======onFinish  ====")
                // Guarded by showDialog only. hideProgress also copes with a dialog that was never
                // built or is not showing.
                if (showDialog) {
                    hideProgress()
                }
                if (changedRetry) {
                    OkGo.getInstance().retryCount = 0
                }
                // Runs after every request, success or error, once the dialog is hidden and the
                // retry count reset.
                onComplete()
            }
        })
    }

    private fun initDialog() {
        // Needs an Activity because the Dialog is shown in its window. For any other context,
        // progressDialog stays null.
        if (context != null && context is Activity) {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.dialog_loading, null)// 得到加载view
            val gifim = v.findViewById<View>(R.id.ivLoading) as ImageView// 加载动画
            progressDialog = Dialog(context, R.style.Dialog)// 创建自定义样式dialog
            progressDialog!!.setContentView(v)// 设置布局
            val options = RequestOptions().fitCenter()
            Glide.with(context)
                    .asGif()
                    .apply(options)
                    .load(R.mipmap.loading)
                    .into(gifim)
            progressDialog!!.setCancelable(false)// 不可以用“返回键”取消
            progressDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(context?.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun showProgress() {
        progressDialog?.show()
    }

    fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Hooks default to doing nothing, and subclasses override the ones they need. onSuccess gets
     * the raw body before any parsing, so it also runs when parsing afterwards fails.
     */
    protected open fun onSuccess(result: String) {

    }

    protected open fun onComplete() {

    }

    protected open fun onArraySuccess(array: JSONArray) {

    }

    protected open fun onDataObjSuccess(data: JSONObject) {

    }

    protected open fun onObjectSuccess(jsonObject: JSONObject) {

    }

    /**
     * Called with the raw body both when the request fails and when a successful body fails to
     * parse, so the argument may be empty or unparsed text.
     */
    protected open fun onError(result: String) {

    }





}
