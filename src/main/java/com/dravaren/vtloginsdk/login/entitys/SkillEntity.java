/*
 * Describes a typed, numbered entry with a list of integer skill codes, and answers whether one
 * particular code is present.
 */
package com.dravaren.vtloginsdk.login.entitys;

import java.util.List;

public class SkillEntity {

    private String type;
    private int id;
    private List<Integer> skills;

    public int getId() {
        return id;
    }

    public List<Integer> getSkills() {
        return skills;
    }

    public String getType() {
        return type;
    }

    // skill 6 marks high-precision finger reading
    public boolean isHighFingerEnable() {
        // A null list and an empty list both mean false. indexOf receives the int 6 autoboxed to
        // Integer and matches by equals, so [2, 6] gives true and [2, 5] gives false.
        if (skills == null || skills.size() == 0) return false;
        return skills.indexOf(6) != -1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSkills(List<Integer> skills) {
        this.skills = skills;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns Object's default class-and-hash string, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
