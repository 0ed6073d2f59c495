/*
 * Flat record of one task's progress, grade and teacher fields.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class ProgressModel {

    public int id;
    /**
     * This is a boxed Boolean, so it stays null when unset, while the primitive float nilai
     * defaults to 0.
     */
    public Boolean kunci_jawaban;
    public String tipe_tugas;
    public String mata_pelajaran;
    public String nama_tugas;
    public String status;
    public String nama_guru;
    public float nilai;
}
