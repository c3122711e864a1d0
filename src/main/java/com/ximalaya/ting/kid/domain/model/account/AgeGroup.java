/*
 * Age group that adds an optional newId and a displayName to Name's id and name. Equality looks
 * only at id and newId, with two null newIds counting as equal, so name and displayName never
 * affect it.
 */
package com.ximalaya.ting.kid.domain.model.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.common.Name;

public class AgeGroup extends Name {

    private static final long serialVersionUID = -8540455157685088368L;

    private String displayName;

    /**
     * Boxed so it can be absent; the (id, name, displayName) constructor leaves it null.
     */
    public Long newId;

    public AgeGroup(long id, Long newId, String name) {
        super(id, name);

        this.newId = newId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof lets subclasses compare equal to plain AgeGroups; e.g. (id 3, newId 7) equals
        // (3, 7) but not (3, null) or (4, 7).
        if (obj != null && obj instanceof AgeGroup) {
            AgeGroup that = (AgeGroup) obj;
            Long thatNewId = that.newId;
            long thatId = that.id;
            long thisId = id;
            return (thisId == thatId) && (newId == null ? thatNewId == null : newId.equals(thatNewId));
        }
        return false;
    }

    public AgeGroup(long id, String name, String displayName) {
        super(id, name);
        this.displayName = displayName;
    }

    public AgeGroup(long id, Long newId, String name, String displayName) {
        super(id, name);
        this.displayName = displayName;
        this.newId = newId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns displayName, or the name when a constructor did not set it, or "" if both are
        // null.
        return displayName != null ? displayName : (name != null ? name : "");
    }

}
