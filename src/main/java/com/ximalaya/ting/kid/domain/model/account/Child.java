/*
 * Serializable child profile made of an AgeGroup, id, name, avatar, sex, birthday, grade and grade
 * description, filled through setters that return this for chaining. equals and hashCode both
 * cover exactly those eight fields, while babyHasTags is left out of them and of clone and
 * toString. clone builds a fresh instance through the same setters, so the copy shares the
 * AgeGroup object.
 */
package com.ximalaya.ting.kid.domain.model.account;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class Child implements Serializable {

    private static final long serialVersionUID = -51811717113790501L;

    private AgeGroup ageGroup;
    private long id;
    private String name;
    private String avatar;
    private Sex sex;
    private String birthday;
    private int grade;
    private String gradeDesc;

    /**
     * Public as well as settable; a cloned Child always starts with it false.
     */
    public boolean babyHasTags;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain Child, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        Child child = (Child) o;
        if (id != child.id) return false;
        // Uses AgeGroup.equals, which checks only id and newId, so groups differing just in
        // displayName still match.
        if (!Objects.equals(ageGroup, child.ageGroup)) return false;
        if (!Objects.equals(name, child.name)) return false;
        if (!Objects.equals(avatar, child.avatar)) return false;
        if (grade != child.grade) return false;
        if (!Objects.equals(gradeDesc, child.gradeDesc)) return false;
        if (sex != child.sex) return false;
        return Objects.equals(birthday, child.birthday);
    }

    /**
     * Male gives "1", Female "2", and both Unknown and a null sex give "0".
     */
    public String getSexString() {
        if (sex == Sex.Male) return "1";
        if (sex == Sex.Female) return "2";
        return "0";
    }

    @Override
    public int hashCode() {
        int i = (ageGroup != null) ? ageGroup.hashCode() : 0;
        // Classic 31-multiplier fold in a fixed field order; each null field contributes 0, so
        // reordering these lines changes every hash.
        int result = i;
        // Long.hashCode folds the high and low 32 bits of id together.
        result = 31 * result + Long.hashCode(id);
        result = 31 * result + ((name != null) ? name.hashCode() : 0);
        result = 31 * result + ((avatar != null) ? avatar.hashCode() : 0);
        result = 31 * result + ((sex != null) ? sex.hashCode() : 0);
        result = 31 * result + ((birthday != null) ? birthday.hashCode() : 0);
        result = 31 * result + grade;
        result = 31 * result + ((gradeDesc != null) ? gradeDesc.hashCode() : 0);
        return result;
    }

    @Override
    public Child clone() {
        // Builds a new instance instead of calling Object.clone, since Child does not implement
        // Cloneable.
        Child result = new Child();

        // Copies references: the AgeGroup is shared with the original rather than duplicated.
        result.setName(name)
                .setSex(sex)
                .setAgeGroup(ageGroup)
                .setBirthday(birthday)
                .setAvatar(avatar)
                .setId(id)
                .setGrade(grade)
                .setGradeDesc(gradeDesc);

        return result;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Sex getSex() {
        return sex;
    }

    public boolean isBabyHasTags() {
        return babyHasTags;
    }

    public Child setAgeGroup(AgeGroup ageGroup) {
        this.ageGroup = ageGroup;

        return this;
    }

    public Child setAvatar(String avatar) {
        this.avatar = avatar;

        return this;
    }

    public void setBabyHasTags(boolean babyHasTags) {
        this.babyHasTags = babyHasTags;
    }

    public Child setBirthday(String birthday) {
        this.birthday = birthday;

        return this;
    }

    public Child setGrade(int grade) {
        this.grade = grade;

        return this;
    }

    public Child setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;

        return this;
    }

    public Child setId(long id) {
        this.id = id;

        return this;
    }

    public Child setName(String name) {
        this.name = name;

        return this;
    }

    public Child setSex(Sex sex) {
        this.sex = sex;

        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // grade is an int but is printed in quotes, e.g. grade='3'; ageGroup prints through
        // AgeGroup.toString, so its display name appears.
        return "Child{" +
                "ageGroup=" + ageGroup +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", grade='" + grade + '\'' +
                ", gradeDesc='" + gradeDesc + '\'' +
                '}';
    }

    public enum Sex {
        Unknown, Male, Female
    }

}
