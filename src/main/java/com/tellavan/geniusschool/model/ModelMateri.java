/*
 * Mutable value object with two int ids and two strings, set through the constructor and
 * accessors.
 */
package com.tellavan.geniusschool.model;

public class ModelMateri {
    private int id_materi, id_mapel;
    private String nama_materi, icon_materi;

    /**
     * Both int arguments come first: id_materi, then id_mapel. Swapping them compiles silently.
     */
    public ModelMateri(int id_materi, int id_mapel, String nama_materi, String icon_materi) {
        this.id_materi = id_materi;
        this.id_mapel = id_mapel;
        this.nama_materi = nama_materi;
        this.icon_materi = icon_materi;
    }

    public int getId_materi() {
        return id_materi;
    }

    public void setId_materi(int id_materi) {
        this.id_materi = id_materi;
    }

    public int getId_mapel() {
        return id_mapel;
    }

    public void setId_mapel(int id_mapel) {
        this.id_mapel = id_mapel;
    }

    /**
     * The name and icon accessors use camel case, such as getNamaMateri, while the id accessors
     * keep underscores.
     */
    public String getNamaMateri() {
        return nama_materi;
    }

    public void setNamaMateri(String m_materi) {
        this.nama_materi = m_materi;
    }

    public String getIconMateri() {
        return icon_materi;
    }

    public void setIconMateri(String m_icon) {
        this.icon_materi = m_icon;
    }
}
