/*
 * Mutable value object with a private int id and three strings, set through the constructor and
 * changed through getters and setters.
 */
package com.tellavan.geniusschool.model;

public class ModelPojokLiterasi {

    private int id_literasi;
    private String nama_literasi, icon_literasi, detail_literasi;

    /**
     * The id comes first and the three Strings follow, so their argument order is the only thing
     * keeping name, icon and detail apart.
     */
    public ModelPojokLiterasi(int id_literasi, String nama_literasi, String icon_literasi, String detail_literasi) {
        this.id_literasi = id_literasi;
        this.nama_literasi = nama_literasi;
        this.icon_literasi = icon_literasi;
        this.detail_literasi = detail_literasi;
    }

    /**
     * The accessors store and return values unchanged, with no validation, so nulls and empty
     * strings are kept as given.
     */
    public int getId_literasi() {
        return id_literasi;
    }

    public void setId_literasi(int id_literasi) {
        this.id_literasi = id_literasi;
    }

    public String getNama_literasi() {
        return nama_literasi;
    }

    public void setNama_literasi(String nama_literasi) {
        this.nama_literasi = nama_literasi;
    }

    public String getIcon_literasi() {
        return icon_literasi;
    }

    public void setIcon_literasi(String icon_literasi) {
        this.icon_literasi = icon_literasi;
    }

    public String getDetail_literasi() {
        return detail_literasi;
    }

    public void setDetail_literasi(String detail_literasi) {
        this.detail_literasi = detail_literasi;
    }
}
