/*
 * Mutable value object with a private id and three strings, filled through its constructor and
 * changed only through matching getters and setters.
 */
package com.tellavan.geniusschool.model;

public class ModelDetailMateri {

    private String nama_detail, icon_materi, isi_detail;
    private int id_detail;


    /**
     * The int id_detail is the last argument, after the three strings, unlike the id-first order
     * of the sibling models. Callers must keep this order, since the strings cannot be told apart
     * by type.
     */
    public ModelDetailMateri(String nama_detail, String icon_materi, String isi_detail, int id_detail) {
        this.nama_detail = nama_detail;
        this.icon_materi = icon_materi;
        this.isi_detail = isi_detail;
        this.id_detail = id_detail;
    }

    public String getNama_detail() {
        return nama_detail;
    }

    public void setNama_detail(String nama_detail) {
        this.nama_detail = nama_detail;
    }

    public String getIcon_materi() {
        return icon_materi;
    }

    public void setIcon_materi(String icon_materi) {
        this.icon_materi = icon_materi;
    }

    public String getIsi_detail() {
        return isi_detail;
    }

    public void setIsi_detail(String isi_detail) {
        this.isi_detail = isi_detail;
    }

    public int getId_detail() {
        return id_detail;
    }

    public void setId_detail(int id_detail) {
        this.id_detail = id_detail;
    }
}
