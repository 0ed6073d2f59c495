/*
 * A self-nesting record that serves as a reply envelope (code, message, errors, data) and as a
 * profile with photo, nama, email and a sedang_mengajar flag. Through jadwal it also nests another
 * instance that carries mata_pelajaran, kelas and the start and end strings.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class ProfilGuruModel {
    public ProfilGuruModel data;
    public ProfilGuruModel errors;
    public int code;
    public String message;
    public int id;
    public String photo;
    public String nama;
    public String email;
    public boolean sedang_mengajar;
    public ProfilGuruModel jadwal;
    public String mata_pelajaran;
    public String kelas;
    public String waktu_mulai;
    public String waktu_selesai;
}
