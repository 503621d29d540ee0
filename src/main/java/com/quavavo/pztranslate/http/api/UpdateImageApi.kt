/*
 * Uploads a new avatar image as a multipart form part to the user update endpoint.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateImageApi : IRequestApi {
    @HttpRename("avatar_file")
    private var avatarFile:MultipartBody.Part? =null


    fun setAvatarFile(avatarFile: File?): UpdateImageApi {
        this.avatarFile =
            MultipartBody.Part.createFormData("avatar_file", avatarFile?.name,
                RequestBody.create("image/*".toMediaTypeOrNull(),avatarFile!!))
        return this
    }


    override  fun getApi(): String {
        return "api/users/update"
    }

}
