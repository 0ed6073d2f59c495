/*
 * Event question data holder, with options a through e, a correct answer and a justification. The
 * answer can be held as an option, as text, or as a file String plus a Uri. your_answer nests the
 * same class for a stored answer.
 */
package com.tellavan.geniusschool.model;

import android.net.Uri;

public class PlayEventModel {

    public int id, point, question_number, user_id, event_category_id,
            event_id, event_question_id;
    public String option_answer, question, option_a, option_b, option_c, option_d,
            option_e, justification, correct_answer;
    public String file_answer;
    /**
     * The picked file is kept as an android Uri, separate from the String in file_answer. Each has
     * its own setter, so the two can differ.
     */
    public Uri file_answer_uri;
    public String text_answer;
    public PlayEventModel your_answer;

    /**
     * Each setter below only overwrites its one field, so filling one answer form leaves the
     * others as they were.
     */
    public void setOption_answer(String option_answer) {
        this.option_answer = option_answer;
    }

    public void setText_answer(String text_answer) {
        this.text_answer = text_answer;
    }

    public void setFile_answer(String file_answer) {
        this.file_answer = file_answer;
    }

    public void setFile_answer_uri(Uri file_answer_uri) {
        this.file_answer_uri = file_answer_uri;
    }
}
