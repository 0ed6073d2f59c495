/*
 * A self-referencing record that acts as the reply envelope and as a school-level object with
 * counts, address fields and region ids. It also fills the roles of the nested city, province and
 * district objects and of the elements of the wall_magazines and teachers lists.
 */
package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

public class SekolahModelSmart {

    public SekolahModelSmart data;
    public SekolahModelSmart errors;
    public int code;
    public String message;
    public int id;
    public String name;
    public String photo;
    public String title;
    public String type;
    public int total_siswa;
    public int total_guru;
    public int total_buku;
    public String kode_pos;
    public String logo;
    public String ibukota;
    public String alamat;
    public String p_bsni;
    public String c_bsni;
    /**
     * These numeric region ids sit beside the nested city, province and district objects, and
     * nothing here keeps the two in agreement.
     */
    public int province_id;
    public int city_id;
    public int district_id;
    public SekolahModelSmart city;
    public SekolahModelSmart province;
    public SekolahModelSmart district;

    public int school_id;
    public String file;
    public ArrayList<SekolahModelSmart> wall_magazines;
    public ArrayList<SekolahModelSmart> teachers;










}
