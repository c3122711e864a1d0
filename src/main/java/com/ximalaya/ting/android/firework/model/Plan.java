/*
 * Holds one display plan: its server fields, its list of Firework items, and a count of how often
 * it has been shown against its display limit. update merges a newer copy into this instance,
 * matching items by id, and it also removes matched items from the argument's list. A static
 * changed flag is shared by every Plan; setTerminated raises it when a plan's terminated state
 * flips, and callers read and clear it through isChanged and setChanged.
 */
package com.ximalaya.ting.android.firework.model;

import java.util.ArrayList;
import java.util.List;

public class Plan {

    public static final int PLAN_STATUS_CHECKING = 2;
    public static final int PLAN_STATUS_NORMAL = 3;
    public static final int PLAN_STATUS_CHANGING = 8;


    public int appId;
    public long endAt;
    public String name;
    public long startAt;
    public int status;
    public String detail;
    public long updateAt;
    public int displayNum;
    public long bizId;
    public int id;

    /**
     * Times shown, raised only by addDisPlayNum; update leaves it untouched.
     */
    private int hasShowNum;
    /**
     * Static, so one flag covers all plans.
     */
    private static boolean changed;
    private boolean terminated = false;


    public int type;

    /**
     * A negative displayNum means no limit; otherwise with displayNum 3 it allows showing while
     * hasShowNum is 0, 1 or 2.
     */
    public boolean inAllowShowLimit(){
        if (displayNum < 0){
            return true;
        }
        return hasShowNum < displayNum;
    }

    public void setTerminated(boolean terminated) {
        // True only when the new value differs from the current one.
        if (!terminated == this.terminated){
            changed = true;
        }
        this.terminated = terminated;
    }

    /**
     * 更新方案
     */
    public void update(Plan plan) {
        this.appId= plan.appId;
        this.endAt = plan.endAt;
        this.name = plan.name;
        this.startAt = plan.startAt;
        this.status = plan.status;
        this.detail = plan.detail;
        this.updateAt = plan.updateAt;
        this.displayNum = plan.displayNum;

        // An empty or null local list takes a copy of the incoming items, so they are then matched
        // as updates of themselves.
        if (this.fireworks == null || this.fireworks.size() ==0){
            // copy, so that removing matched items from plan.fireworks below does not empty this list as well
            this.fireworks = plan.fireworks == null ? null : new ArrayList<>(plan.fireworks);
        }

        // With no incoming items this plan takes the argument's list (possibly null, replaced
        // below), so the loop runs on an empty list.
        if (plan.fireworks == null || plan.fireworks.size() ==0){
            this.fireworks = plan.fireworks;
        }

        if (this.fireworks == null){
            this.fireworks = new ArrayList<>();
        }

        List<Firework> updateItem = new ArrayList<>();
        List<Firework> deleteItem = new ArrayList<>();
        // First id match wins: local ids 1,2 with incoming 2,3 update 2 in place, drop 1 and
        // append 3, giving 2,3.
        for (Firework firework : this.fireworks) {
            boolean isHasNewItem = false;
            for (Firework newItem : plan.fireworks){
                if (firework.getId() == newItem.getId()){
                    isHasNewItem = true;
                    updateItem.add(newItem);
                    firework.update(newItem);
                    break;
                }
            }
            if (!isHasNewItem){
                deleteItem.add(firework);
            }
        }

        if (updateItem.size() > 0){
            // Leaves only unmatched, new items in plan.fireworks, mutating the argument's list.
            plan.fireworks.removeAll(updateItem);
        }

        if (deleteItem.size() > 0){
            this.fireworks.removeAll(deleteItem);
        }

        if (plan.fireworks != null && plan.fireworks.size() > 0){
            this.fireworks.addAll(plan.fireworks);
        }
    }

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        Plan.changed = changed;
    }

    /**
     * 增加展示次数
     */
    public void addDisPlayNum(){
        hasShowNum++;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public int getHasShowNum() {
        return hasShowNum;
    }

    protected List<Firework> fireworks = new ArrayList<>();

    public List<Firework> getFireworks() {
        // Never returns null, as update can leave the field null.
        if (fireworks == null){
            fireworks = new ArrayList<>();
        }
        return fireworks;
    }

    public boolean isAdPopup() {
        return type == 20;
    }

    public boolean isTerminated() {
        return terminated;
    }
}
