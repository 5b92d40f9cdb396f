/*
 * Passes a feedback bean to the remote data source and returns its ResultData unchanged, so
 * callers must handle both the Success and the Error case.
 */
package com.gm.callshow.symphony.repository

import com.gm.callshow.symphony.model.FeedbackBean
import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.repository.datasource.RemoteDataSource

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(feedback: FeedbackBean): ResultData<String> {
        val result = feedbackRemoteDataSource.feedback(feedback)
        if (result is ResultData.Success) {
        }
        return result
    }
}
