/*
 * Plain data holder for the offline detection parameters, filled by Gson from the JSON that
 * FdsOfflineConfig.init receives, with one getter and setter per field. Gson matches JSON keys to
 * the field names exactly as written, so the payload must use these snake_case keys.
 */
package com.dravaren.offlinefinger.entitys;

public class FdsOfflineEntity {

    /**
     * A key missing from the JSON leaves its field at the Java default, so an absent int becomes 0
     * and an absent bbox_ratio becomes 0.0.
     */
    private int precise_kpt;
    private int unintentional_check;
    private int kpt_h_upper;
    private int kpt_h_lower;
    private int bbox_h_upper;
    private float bbox_ratio;
    private int top_offset;
    private int bottom_offset;
    /**
     * Gson builds the object through the implicit no-argument constructor, so these initializers
     * run first. A payload without flip_type or rotation therefore keeps 2 and 90, and a key that
     * is present overrides them.
     */
    private int flip_type = 2; //默认
    private int rotation = 90; //默认

    public int getPrecise_kpt() {
        return precise_kpt;
    }

    public void setPrecise_kpt(int precise_kpt) {
        this.precise_kpt = precise_kpt;
    }

    public int getUnintentional_check() {
        return unintentional_check;
    }

    public void setUnintentional_check(int unintentional_check) {
        this.unintentional_check = unintentional_check;
    }

    public int getKpt_h_upper() {
        return kpt_h_upper;
    }

    public void setKpt_h_upper(int kpt_h_upper) {
        this.kpt_h_upper = kpt_h_upper;
    }

    public int getKpt_h_lower() {
        return kpt_h_lower;
    }

    public void setKpt_h_lower(int kpt_h_lower) {
        this.kpt_h_lower = kpt_h_lower;
    }

    public int getBbox_h_upper() {
        return bbox_h_upper;
    }

    public void setBbox_h_upper(int bbox_h_upper) {
        this.bbox_h_upper = bbox_h_upper;
    }

    public float getBbox_ratio() {
        return bbox_ratio;
    }

    public void setBbox_ratio(float bbox_ratio) {
        this.bbox_ratio = bbox_ratio;
    }

    public int getTop_offset() {
        return top_offset;
    }

    public void setTop_offset(int top_offset) {
        this.top_offset = top_offset;
    }

    public int getBottom_offset() {
        return bottom_offset;
    }

    public void setBottom_offset(int bottom_offset) {
        this.bottom_offset = bottom_offset;
    }

    public int getFlip_type() {
        return flip_type;
    }

    public void setFlip_type(int flip_type) {
        this.flip_type = flip_type;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
