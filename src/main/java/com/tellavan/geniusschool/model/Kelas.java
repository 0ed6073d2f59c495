package com.tellavan.geniusschool.model;

/**
 * One class from GET kelas. color is a "#RRGGBB" text for Color.parseColor.
 */
public class Kelas {
    public int id;
    public String name;
    public String color;
    public int jenjang_id;
    public int id_mapel;
    private int id_kelas;
    private String nama_mapel, icon_mapel;

    public int getId() {
        return id;
    }

    public int getId_kelas() {
        return id_kelas;
    }

    public String getNama_mapel() {
        return nama_mapel;
    }

    public String getIcon_mapel() {
        return icon_mapel;
    }
}
