/*
 * Record for one essay question and its answer, also used as the envelope, with a list in data and
 * an earlier answer nested in your_answer. A file answer is held both as an android Uri and as a
 * file_answer string, and each has its own setter, so callers must set both themselves.
 */
package com.tellavan.geniusschool.smartSchool.model;

import android.net.Uri;

import java.util.ArrayList;

public class TugasEsaiSMModel {

    public TugasEsaiSMModel errors;
    public int code;
    public String message;

    public int id;
    public int number;
    public String question;
    public String text_answer;
    /**
     * An android Uri kept beside the string form of the same file answer.
     */
    public Uri file_answer_uri;
    public String file_answer;
    public TugasEsaiSMModel your_answer;
    public ArrayList<TugasEsaiSMModel>  data;

    public void setText_answer(String text_answer) {
        this.text_answer = text_answer;
    }

    public void setFile_answer(String file_answer) {
        this.file_answer = file_answer;
    }

    public void setFile_answer_uri(Uri file_answer_uri) {
        this.file_answer_uri = file_answer_uri;
    }
    /**
     * These fields are declared after the setters but are ordinary public fields like the rest,
     * and their place in the class has no effect.
     */
    public String option_answer;
    public String justification;
    public String correct_answer;

}
