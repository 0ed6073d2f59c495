package com.tellavan.geniusschool.model.converter;

import com.tellavan.geniusschool.model.Profile;
import com.google.gson.Gson;

public class ConverterProfile {

    /**
     * Empty input returns a blank Profile without calling Gson. Null input throws at isEmpty.
     */
    public Profile stringToSomeObjectList(String date) {

        if(date.isEmpty()){
            return new Profile();
        }else{
            Gson gson = new Gson();
            Profile someObjects = gson.fromJson(date, Profile.class);
            return someObjects;
        }
    }




    /**
     * A null profile comes back as the text "null".
     */
    public String someObjectListToString(Profile someObjects) {
        Gson gson = new Gson();
        String json = gson.toJson(someObjects);
        return json;
    }
}
