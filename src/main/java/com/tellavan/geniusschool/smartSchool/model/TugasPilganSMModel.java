/*
 * Record for one multiple-choice question with letter fields A to E, a chosen option_answer, point
 * and correction data, also used as the reply envelope. The option and your_answer fields nest
 * further instances of the same type, and data holds a list of them.
 */
package com.tellavan.geniusschool.smartSchool.model;

import java.util.ArrayList;

public class TugasPilganSMModel {

    public TugasPilganSMModel errors;
    public int code;
    public String message;

    public int id;
    public int number;
    public String question;
    public String correct_answer;
    public String correction;
    public String option_answer;
    public String justification;
    public String text_answer;
    public String file_answer;
    public int school_task_question_id;
    public int point;
    public TugasPilganSMModel option;
    public TugasPilganSMModel your_answer;
    public ArrayList<TugasPilganSMModel>  data;

    public void setOption_answer(String option_answer) {
        this.option_answer = option_answer;
    }
    /**
     * Five String fields are declared in one statement, and each starts as null.
     */
    public String A, B, C, D, E;

}
