package com.gm.callshow.symphony.repository

import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.model.UpdateBean
import com.gm.callshow.symphony.model.UpdateRequest
import com.gm.callshow.symphony.repository.datasource.RemoteDataSource

class MainRepository(private val mainDatasource: RemoteDataSource) {
    /**
     * Hands the request to getUpdateStatu and returns its result unchanged; callers handle both
     * Success and Error.
     */
    suspend fun getUpdate(updateRequest: UpdateRequest): ResultData<UpdateBean> {
        val result = mainDatasource.getUpdateStatu(updateRequest)
        if (result is ResultData.Success) {
        }
        return result
    }

}
