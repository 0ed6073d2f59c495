/*
 * One self-nesting type holds a reply's code, message, errors and nested data, the fields of one
 * schedule entry, and a list of entries for each of seven day names.
 */
package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

public class JadwalSekolahModel {

    public int code;
    public String message;
    public JadwalSekolahModel errors;
    public JadwalSekolahModel data;
    public String foto_guru;
    public String mata_pelajaran;
    public String end_at;
    public String nama_guru;
    public String start_at;
    public int id_guru;
    /**
     * Each day list starts as null and nothing here creates it, so callers must check it before
     * iterating.
     */
    public ArrayList<JadwalSekolahModel> SENIN;
    public ArrayList<JadwalSekolahModel> SELASA;
    public ArrayList<JadwalSekolahModel> RABU;
    public ArrayList<JadwalSekolahModel> KAMIS;
    public ArrayList<JadwalSekolahModel> JUMAT;
    public ArrayList<JadwalSekolahModel> SABTU;
    public ArrayList<JadwalSekolahModel> MINGGU;
}
