package com.xmhy.net

import com.common.utils.AppInfo
import com.data.bean.AppUpdateBean
import com.fh.transmit.kuaikuai.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

class ConfigData(val status: Int, val configValue: String?)

class ConfigResult(val code: Int, val data: ConfigData?)

interface ApiService {
    @POST("config")
    suspend fun getUpdate(@Body bean: AppUpdateBean): ConfigResult
}

/**
 * Calls the config server at the config_base_url setting. The index names the server; the app
 * has only that one.
 */
class RetrofitServiceManager(index: Int) {
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(AppInfo.app.getString(R.string.config_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
