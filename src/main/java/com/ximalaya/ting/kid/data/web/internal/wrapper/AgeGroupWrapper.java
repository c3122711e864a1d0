/*
 * Holds one age group parsed from JSON and converts it field for field into an AgeGroup, carrying
 * both the old and new group ids.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.account.AgeGroup;

public class AgeGroupWrapper implements Convertible<AgeGroup> {
    public long ageGroupId;
    public long newAgeGroupId;
    public String name;
    public String displayName;

    @Override
    public AgeGroup convert() {

        return new AgeGroup(ageGroupId, newAgeGroupId, name, displayName);
    }
}
