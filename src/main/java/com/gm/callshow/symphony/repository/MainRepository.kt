package com.gm.callshow.symphony.repository

import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.model.UpdateBean
import com.gm.callshow.symphony.model.UpdateRequest
import com.gm.callshow.symphony.repository.datasource.RemoteDataSource

class MainRepository(private val mainDatasource: RemoteDataSource) {
    /**
     * Hands the request to getUpdateStatus and returns its result unchanged; callers handle both
     * Success and Error.
     */
    suspend fun getUpdate(updateRequest: UpdateRequest): ResultData<UpdateBean> {
        val result = mainDatasource.getUpdateStatus(updateRequest)
        if (result is ResultData.Success) {
        }
        return result
    }

}
