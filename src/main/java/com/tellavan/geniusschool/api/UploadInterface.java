/*
 * Retrofit service for a profile update: a single multipart POST that sends six text fields and
 * one file, answered with a General-wrapped LoginResponse.
 */
package com.tellavan.geniusschool.api;

import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.LoginResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadInterface {

    @Multipart
    @POST("https://school-app.example/api/change-profile")
    Call<General<LoginResponse>> uploadPhotoMultipart(@Part("name") RequestBody name, @Part("phone_number") RequestBody phone, @Part("parents_phone_number") RequestBody pphone,
                                       @Part("school_name") RequestBody sname, @Part("province") RequestBody prov, @Part("city") RequestBody kota, @Part MultipartBody.Part file);

}
