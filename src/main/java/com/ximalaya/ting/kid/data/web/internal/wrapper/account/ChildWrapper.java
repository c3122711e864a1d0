/*
 * Maps a child profile from the response onto a Child. It builds an AgeGroup from the two age
 * group ids and translates the numeric sex code into Child.Sex.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.Child;

public class ChildWrapper implements Convertible<Child>{
    public long id;
    public String nickName;
    public int sex;
    public String birthday;
    public String logoPic;
    public long ageGroupId;
    public long newAgeGroupId;

    /**
     * These fields are private with no accessors here, so convert is the only place in this class
     * that reads them.
     */
    private int grade;
    private String gradeDesc;
    public boolean babyHasTags;

    @Override
    public Child convert() {
        Child child = new Child();
        // The AgeGroup gets a null third argument. Sex code 1 gives Male, 2 gives Female, and any
        // other value, including 0, gives Unknown.
        child.setAgeGroup(new AgeGroup(ageGroupId,newAgeGroupId,null))
                .setId(id)
                .setName(nickName)
                .setAvatar(logoPic)
                .setSex(sex == 1 ? Child.Sex.Male : sex == 2 ? Child.Sex.Female : Child.Sex.Unknown)
                .setBirthday(birthday)
                .setGrade(grade)
                .setGradeDesc(gradeDesc)
                .setBabyHasTags(babyHasTags);
        return child;
    }
}
