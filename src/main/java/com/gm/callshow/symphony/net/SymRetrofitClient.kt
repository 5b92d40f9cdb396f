/*
 * Builds a Retrofit service whose base URL comes from a string resource chosen by type, with Gson
 * turning JSON bodies into the model classes. Each instance builds its own Retrofit. Resolving the
 * resource needs SymApplication.context to be set already.
 */
package com.gm.callshow.symphony.net

import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.SymApplication
import com.gm.callshow.symphony.model.BaseResponse
import com.gm.callshow.symphony.model.FeedbackBean
import com.gm.callshow.symphony.model.UpdateBean
import com.gm.callshow.symphony.model.UpdateRequest
import com.gm.callshow.symphony.model.VideoListBean
import com.gm.callshow.symphony.model.VideoSubBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** type 2: the app's own server (feedback, update); type 4: the content server. */
class SymRetrofitClient(type: Int) {

    val service: Service = Retrofit.Builder()
        .baseUrl(SymApplication.context.getString(if (type == 2) R.string.api_url_2 else R.string.api_url_4))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Service::class.java)

    interface Service {
        @GET("video/sub")
        suspend fun getVideoSub(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): VideoSubBean

        @GET("video/list")
        suspend fun getVideoList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): VideoListBean

        @POST("feedback")
        suspend fun getFeedResult(@Body bean: FeedbackBean): BaseResponse<String>

        @POST("update")
        suspend fun getUpdate(@Body bean: UpdateRequest): BaseResponse<UpdateBean>
    }
}
