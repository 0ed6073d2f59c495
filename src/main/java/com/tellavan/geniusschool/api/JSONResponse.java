/*
 * Plain holder for one response whose keys each carry an array of model objects. Nothing in the
 * class assigns the fields and there are no setters, so they stay null unless filled reflectively,
 * as a Gson-style converter does when it matches keys such as detail_materi to field names.
 */
package com.tellavan.geniusschool.api;

import com.tellavan.geniusschool.model.Kelas;
import com.tellavan.geniusschool.model.ModelBankSoal;
import com.tellavan.geniusschool.model.ModelDetailMateri;
import com.tellavan.geniusschool.model.ModelMateri;
import com.tellavan.geniusschool.model.ModelMengaji;
import com.tellavan.geniusschool.model.ModelMotivasi;
import com.tellavan.geniusschool.model.ModelPojokLiterasi;
import com.tellavan.geniusschool.model.ModelSuper;

public class JSONResponse {
    private Kelas[] kelas;
    /**
     * Reuses the Kelas type for the mapel array, so getKelas and getMapel hand out elements of the
     * same class.
     */
    private Kelas[] mapel;
    private ModelMateri[] materi;
    private ModelDetailMateri[] detail_materi;
    private ModelBankSoal[] bank_soal;
    private ModelPojokLiterasi[] pojok_literasi;
    private ModelSuper[] super_gs;
    private ModelMotivasi[] motivasi;
    private ModelMengaji[] mengaji;

    /**
     * Each getter returns the stored array itself, so a write into an element shows up for every
     * later caller of that getter.
     */
    public Kelas[] getKelas() {
        return kelas;
    }

    public Kelas[] getMapel() {
        return mapel;
    }

    public ModelMateri[] getMateri() {
        return materi;
    }

    public ModelDetailMateri[] getDetail_materi() {
        return detail_materi;
    }

    public ModelBankSoal[] getBank_soal() {
        return bank_soal;
    }

    public ModelPojokLiterasi[] getPojok_literasi() {
        return pojok_literasi;
    }

    public ModelSuper[] getSuper_gs() {
        return super_gs;
    }

    public ModelMotivasi[] getMotivasi() {
        return motivasi;
    }

    public ModelMengaji[] getMengaji() {
        return mengaji;
    }
}
