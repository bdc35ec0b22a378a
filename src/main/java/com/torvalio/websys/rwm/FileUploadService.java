/*
 * Retrofit interface that posts a multipart request to the relative path ProfileFileUpload,
 * sending an auth token, the file part, a file name and a type name, and returns the raw response
 * body.
 */
package com.torvalio.websys.rwm;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {
    @Multipart
    @POST("ProfileFileUpload")
    Call<ResponseBody> uploadFile(@Part("authToken") RequestBody auth, @Part MultipartBody.Part file,
                                @Part("FileName") RequestBody fileName, @Part("TypeName") RequestBody typeName);
}
