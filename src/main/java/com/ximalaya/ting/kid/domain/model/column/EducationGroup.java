/*
 * Titled view holding a list of textbook modules, plus grade and term fields.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.util.List;

public class EducationGroup {

    public long viewId;
    public String viewTitle;
    public List<EducationBookModule> content;

    public int grade;
    public int term;
}
