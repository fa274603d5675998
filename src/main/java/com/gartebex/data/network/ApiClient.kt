package com.gartebex.data.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds [GarteBexApi] over OkHttp, Retrofit and Gson.
 */
object ApiClient {

    /** The system property that replaces the base URL, for example the stand-in server's. */
    const val BASE_URL_PROPERTY = "taxi.api.url"

    /** The header that carries the session key stored at sign-in. */
    const val SESSION_HEADER = "X-Session-Key"

    /**
     * [sessionKey] is read at each request, so a key stored after sign-in is sent from then on;
     * no header goes while it is null or empty.
     */
    fun create(baseUrl: String, sessionKey: () -> String?): GarteBexApi {
        val url = System.getProperty(BASE_URL_PROPERTY) ?: baseUrl
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val key = sessionKey()
                val request = if (key.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header(SESSION_HEADER, key).build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(GarteBexApi::class.java)
    }
}
