/*
 * Central string constants: server addresses, where BASE_API_URL is the base that both Retrofit
 * builders in RetrofitClient use, plus the VERSI string.
 */
package com.tellavan.geniusschool.api;

public class Const {
    public static final String BASE_URL = "https://app-server.example/api/change-profile";
    public static final String BASE_API_URL = "https://app-server.example/api/";
    public static final String BASE_API_URL_PUSAT="https://app-server.example/";
    public static final String VERSI="beta_001_00094";
    public static final String LOGIN="https://app-server.example/api/login";
}
