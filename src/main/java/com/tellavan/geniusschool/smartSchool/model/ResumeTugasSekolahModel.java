/*
 * Envelope and payload in one type: the nested data instance carries three int counters, each 0
 * when unset.
 */
package com.tellavan.geniusschool.smartSchool.model;

public class ResumeTugasSekolahModel {
    public ResumeTugasSekolahModel data;
    public ResumeTugasSekolahModel errors;
    public int code;
    public String message;
    public int belum_dikerjakan;
    public int proses;
    public int selesai;
}
