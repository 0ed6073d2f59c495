/*
 * Mutable value object with a private int id and three strings, filled through the constructor and
 * changed through getters and setters.
 */
package com.tellavan.geniusschool.model;

public class ModelMotivasi {

    private int id_motivasi;
    private String nama_motivasi, icon_motivasi, detail_motivasi;

    /**
     * The id comes first, then three Strings whose order the compiler cannot check. Passing them
     * in another order swaps fields silently.
     */
    public ModelMotivasi(int id_motivasi, String nama_motivasi, String icon_motivasi, String detail_motivasi) {
        this.id_motivasi = id_motivasi;
        this.nama_motivasi = nama_motivasi;
        this.icon_motivasi = icon_motivasi;
        this.detail_motivasi = detail_motivasi;
    }

    /**
     * Each getter returns the field as stored, and each setter overwrites it without checks, so
     * null strings pass through unchanged.
     */
    public int getId_motivasi() {
        return id_motivasi;
    }

    public void setId_motivasi(int id_motivasi) {
        this.id_motivasi = id_motivasi;
    }

    public String getNama_motivasi() {
        return nama_motivasi;
    }

    public void setNama_motivasi(String nama_motivasi) {
        this.nama_motivasi = nama_motivasi;
    }

    public String getIcon_motivasi() {
        return icon_motivasi;
    }

    public void setIcon_motivasi(String icon_motivasi) {
        this.icon_motivasi = icon_motivasi;
    }

    public String getDetail_motivasi() {
        return detail_motivasi;
    }

    public void setDetail_motivasi(String detail_motivasi) {
        this.detail_motivasi = detail_motivasi;
    }
}
