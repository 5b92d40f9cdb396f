/*
 * Fetches an account's appkey from the server whose base URL is the api_url_4 string. It builds a
 * GET URL under the "account" path with account, flag and secret as query parameters, and sends it
 * asynchronously with a new OkHttpClient. On a successful response it reads the appkey field from
 * the JSON body and hands it to the CallshowCallback on the main thread. A failed call or an
 * unsuccessful status never reaches the callback.
 */
package u425u425u420u420u41fu420u41fu425.u41fu424u41fu420.u424u41fu425u424u41fu424u424u424

import android.os.Handler
import android.os.Looper
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.SymApplication
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

abstract class CallshowCallback {
    /**
     * Receives the appkey that was read from the response body.
     */
    abstract fun callshowInfo(appkey: String?)
}

object SymAccount {
    /** Asks the content server for the appkey of an account; the callback runs on the main thread. */
    @JvmStatic
    fun getAccountInfo(account: String, flag: Boolean, secret: String, callback: CallshowCallback) {
        // newBuilder resolves "account" against the base, so a base ending in a slash gets
        // /account added; a flag of true is sent as flag=true.
        val url = HttpUrl.get(SymApplication.context.getString(R.string.api_url_4)).newBuilder("account")!!
            .addQueryParameter("account", account)
            .addQueryParameter("flag", flag.toString())
            .addQueryParameter("secret", secret)
            .build()
        OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // A network failure calls nothing, so the caller gets no callback at all.
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()!!.string()
                if (response.isSuccessful) {
                    val appkey = JSONObject(body).optString("appkey")
                    // Moves the result from OkHttp's worker thread to the main looper so the
                    // callback can touch views.
                    Handler(Looper.getMainLooper()).post { callback.callshowInfo(appkey) }
                }
            }
        })
    }
}
