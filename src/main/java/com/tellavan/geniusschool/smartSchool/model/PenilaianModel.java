/*
 * Flat record of one task's text attributes and status.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class PenilaianModel {

    public int id;
    public String nama_tugas;
    public String jenis_penilaian;
    public String deskripsi_tugas;
    public String tipe_soal;
    public String tipe_tugas;
    public String status;
    /**
     * The time window is held twice, as int start_time/end_time and as string start_at/end_at, and
     * nothing here keeps the two forms in agreement.
     */
    public int start_time;
    public int end_time;
    public String start_at;
    public String end_at;
}
