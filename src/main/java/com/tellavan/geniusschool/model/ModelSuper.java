/*
 * Mutable value object with a private int id and three strings, set through the constructor and
 * changed only via the accessors.
 */
package com.tellavan.geniusschool.model;

public class ModelSuper {

    private int id_super;
    private String nama_super, icon_super, detail_super;

    /**
     * The id comes first, followed by three Strings whose order the compiler cannot check.
     */
    public ModelSuper(int id_super, String nama_super, String icon_super, String detail_super) {
        this.id_super = id_super;
        this.nama_super = nama_super;
        this.icon_super = icon_super;
        this.detail_super = detail_super;
    }

    /**
     * The getters and setters pass values straight through with no checks, so nulls are kept.
     */
    public int getId_super() {
        return id_super;
    }

    public void setId_super(int id_super) {
        this.id_super = id_super;
    }

    public String getNama_super() {
        return nama_super;
    }

    public void setNama_super(String nama_super) {
        this.nama_super = nama_super;
    }

    public String getIcon_super() {
        return icon_super;
    }

    public void setIcon_super(String icon_super) {
        this.icon_super = icon_super;
    }

    public String getDetail_super() {
        return detail_super;
    }

    public void setDetail_super(String detail_super) {
        this.detail_super = detail_super;
    }

}
