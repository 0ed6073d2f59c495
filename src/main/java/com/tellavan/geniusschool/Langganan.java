/*
 * Holds four values (three strings, paket, periode and harga, plus an int, gambar) that the
 * constructor sets together; each has a getter and a setter.
 */
package com.tellavan.geniusschool;

public class Langganan {
    private String paket, periode, harga;
    private int gambar;

    /**
     * Stores the arguments as given, with no checks, so null strings are kept as null.
     */
    public Langganan(String paket, String periode, String harga, int gambar) {
        this.paket = paket;
        this.periode = periode;
        this.harga = harga;
        this.gambar = gambar;
    }

    public String getPaket() {
        return paket;
    }

    public void setPaket(String paket) {
        this.paket = paket;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public int getGambar() {
        return gambar;
    }

    public void setGambar(int gambar) {
        this.gambar = gambar;
    }
}
