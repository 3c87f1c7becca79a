/*
 * Builds a Retrofit client for a given base URL, with a new instance on every call.
 */
package com.rendatro.api

import retrofit2.Retrofit

class RetrofitApi {

    companion object {
        fun getClient_NotificationChecked(baseUrl: String): Retrofit {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .build()
        }

    }
}
