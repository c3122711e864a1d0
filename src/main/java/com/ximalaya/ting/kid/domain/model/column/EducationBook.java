/*
 * Textbook entry with cover, title, intro, grade, term, index and last-studied instruction; its
 * two checks test the numeric type field.
 */
package com.ximalaya.ting.kid.domain.model.column;

public class EducationBook {

    public String coverPath;
    public String id;
    public String title;
    public int type;
    public String intro;
    public long lastStudyInstructionId;
    public String lastStudyInstructionName;
    public int grade;
    public int term;
    public int index;

    /**
     * True only for type 5. isExample covers type 3, and any other value matches neither check.
     */
    public boolean isPep() {
        return type == 5;
    }

    public boolean isExample() {
        return type == 3;
    }
}
