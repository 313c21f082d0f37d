/*
 * Uploads one file as a multipart "userfile" part to the upload path along with the user and app
 * ids, returning true on success and false on network or HTTP failure.
 */
package org.norralor.jingsheng1

import java.io.File
import java.io.IOException

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.HttpException

class FileRepository() {
    suspend fun uploadFile(file: File): Boolean {
        try {
            val url = Config.NavURL.fileUploadAWS
            val part = MultipartBody.Part.createFormData(
                "userfile",
                file.name,
                file.asRequestBody()
            )
            // The ids go through toInt, so a non-numeric stored id throws instead of returning
            // false.
            UploadFileApi.getInstance().uploadFile(
                url, part, Config.user_id.toInt(), Config.app_id.toInt()
            )
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: HttpException) {
            e.printStackTrace()
            return false
        }
    }
}
