/*
 * One type serves as the reply envelope, as a single session's details, and as each entry of the
 * jadwal list.
 */
package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

public class RuangKelasModel {

    public RuangKelasModel data;
    public RuangKelasModel errors;
    public int code;
    public String message;
    /**
     * This is a boxed Boolean, so it is null when unset, and unboxing it straight into a boolean
     * then throws NullPointerException.
     */
    public Boolean sedang_berlangsung;
    public String mata_pelajaran;
    public String kelas;
    public String foto_pengampu;
    public int id_pengampu;
    public String pengampu;
    public String mulai;
    public String selesai;
    public ArrayList<RuangKelasModel> jadwal;


}
