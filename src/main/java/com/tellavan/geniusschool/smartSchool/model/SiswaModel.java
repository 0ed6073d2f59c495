/*
 * Reply envelope whose data is a list of the same type, with each element carrying nama, nisn and
 * photo strings.
 */
package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

public class SiswaModel {

    public ArrayList<SiswaModel> data;
    public int code;
    public String message;
    public SiswaModel errors;
    public String nama;
    public String nisn;
    public String photo;
}
