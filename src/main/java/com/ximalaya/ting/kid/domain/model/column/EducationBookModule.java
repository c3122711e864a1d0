/*
 * Pairs a textbook with a ThemeItemC recommendation and the grade, term and group details that go
 * with it.
 */
package com.ximalaya.ting.kid.domain.model.column;

public class EducationBookModule {

    public EducationBook educationBook;
    public ThemeItemC recommend;
    public int grade;
    public int term;
    public long groupId;
    public String groupTitle;
    public boolean isMoreGroup;
}
