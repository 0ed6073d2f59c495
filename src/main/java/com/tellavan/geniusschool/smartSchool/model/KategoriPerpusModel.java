package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

/**
 * The same type holds a reply's code, message, errors and a data list, and also one category's id
 * and name, which is what each element of that list carries.
 */
public class KategoriPerpusModel {

    public ArrayList<KategoriPerpusModel> data;
    public KategoriPerpusModel errors;
    public int code;
    public String message;
    public int id;
    public String name;
}
