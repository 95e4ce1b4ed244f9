/*
 * Pairs a question's text with a list of Polls_Options objects, each carrying up to four choices.
 */
package com.sellanex.abclittlepreschool.dlogic;

import java.util.ArrayList;

public class Polls_Questions {

    private String questions;
    /**
     * Starts null rather than as an empty list, until the setter supplies one.
     */
    private ArrayList<Polls_Options> polls_optionsArrayList;

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public ArrayList<Polls_Options> getPolls_optionsArrayList() {
        return polls_optionsArrayList;
    }

    public void setPolls_optionsArrayList(ArrayList<Polls_Options> polls_optionsArrayList) {
        this.polls_optionsArrayList = polls_optionsArrayList;
    }
}
