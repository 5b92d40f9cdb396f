/*
 * Sends feedback and update-check requests through SymRetrofitClient(2) and turns each reply into
 * ResultData: a code of 200 gives Success carrying data, and any other code gives an Error.
 * Callers use feedback and getUpdateStatus, which run these requests inside safeApiCall.
 */
package com.gm.callshow.symphony.repository.datasource

import com.gm.callshow.symphony.model.FeedbackBean
import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.model.UpdateBean
import com.gm.callshow.symphony.model.UpdateRequest
import com.gm.callshow.symphony.net.SymRetrofitClient
import com.gm.callshow.symphony.util.safeApiCall

import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(bean: FeedbackBean) = safeApiCall {
        requestFeedback(bean)
    }

    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val response =
            SymRetrofitClient(2).service.getFeedResult(bean)
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        // The message is appended with no separator, so a message "timeout" becomes "Failed to get
        // feedbacktimeout".
        return ResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun updateStatus(bean: UpdateRequest): ResultData<UpdateBean> {
        val response =
            SymRetrofitClient(2).service.getUpdate(bean)
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        return ResultData.Error(IOException("Failed to " + response.message))
    }


    suspend fun getUpdateStatus(body: UpdateRequest) = safeApiCall {
        updateStatus(body)
    }
}
