/*
 * Converts a Profile to a JSON string and back with Gson, creating a new Gson instance on each
 * call.
 */
package com.tellavan.geniusschool.model.converter;

import com.tellavan.geniusschool.model.Profile;
import com.google.gson.Gson;

public class ConverterProfile {

    public Profile stringToProfile(String json) {

        // An empty string gives a Profile with default field values, while a null string throws a
        // NullPointerException here.
        if(json.isEmpty()){
            return new Profile();
        }else{
            Gson gson = new Gson();
            return gson.fromJson(json, Profile.class);
        }
    }




    public String profileToString(Profile profile) {
        Gson gson = new Gson();
        return gson.toJson(profile);
    }
}
