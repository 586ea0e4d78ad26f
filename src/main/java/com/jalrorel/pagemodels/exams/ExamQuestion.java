/*
 * Tracks a question's number and the id of the choice picked for it, with "0" as the id until
 * setSelected_ID is called.
 */
package com.jalrorel.pagemodels.exams;

public class ExamQuestion {
    private int numbers;

    /**
     * Returns the stored int as a decimal string, e.g. 7 becomes "7".
     */
    public String getNumbers() {
        return String.valueOf(numbers);
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    private String selected_ID="0";


    public ExamQuestion(int numbers) {
        this.numbers = numbers;
    }


    public String getSelected_ID() {
        return selected_ID;
    }

    public void setSelected_ID(String selected_ID) {
        this.selected_ID = selected_ID;
    }
}
