package org.norralor.jingsheng1

import okhttp3.MultipartBody

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface UploadFileApi {
    /**
     * Posts the file as the part "userfile" with the form fields user_id and app_id to url, a path
     * on Config.NavURL.base. A reply other than 2xx throws retrofit2.HttpException.
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @Part file: MultipartBody.Part,
        @Part("user_id") userId: Int,
        @Part("app_id") appId: Int
    )

    companion object {
        /**
         * Built on the base read now, so a changed domain is used by the next upload.
         */
        fun getInstance(): UploadFileApi = Retrofit.Builder()
            .baseUrl(Config.NavURL.base)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(UploadFileApi::class.java)
    }
}
