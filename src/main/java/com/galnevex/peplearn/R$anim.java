/*
 * Holds integer ids for animation resources as public static final int fields, one per name, with
 * no logic of its own. A caller reads a field and passes the number to Android's resource APIs,
 * for example AnimationUtils.loadAnimation(context, id). Nothing here is computed, so the class
 * keeps no state and needs no call order.
 */
package com.galnevex.peplearn;

public final class R$anim  {
    /**
     * The private constructor and the final class together mean no instance or subclass can be
     * made from outside; the fields are reached only through the class name, as
     * R$anim.abc_fade_in.
     */
    private R$anim() {}
    /**
     * Each value is a compile-time constant, so Java copies the number into every class that reads
     * it, and an edit here reaches such callers only once they are recompiled. Values rise with
     * the alphabetical order of the names, so no two are equal within this class.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The run breaks here: abc_tooltip_exit is 2130771979 and this field is 2130771984, so
     * 2130771980 through 2130771983 belong to no field in this class.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
    public static final int design_bottom_sheet_slide_in = 2130771996;
    public static final int design_bottom_sheet_slide_out = 2130771997;
    public static final int design_snackbar_in = 2130771998;
    public static final int design_snackbar_out = 2130771999;
    /**
     * Another gap: from 2130771999 to 2130772009 leaves nine numbers without a field, and the next
     * field jumps again, by 20.
     */
    public static final int fragment_fast_out_extra_slow_in = 2130772009;
    public static final int linear_indeterminate_line1_head_interpolator = 2130772029;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130772030;
    public static final int linear_indeterminate_line2_head_interpolator = 2130772031;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130772032;
    public static final int m3_bottom_sheet_slide_in = 2130772033;
    public static final int m3_bottom_sheet_slide_out = 2130772034;
    public static final int m3_motion_fade_enter = 2130772035;
    public static final int m3_motion_fade_exit = 2130772036;
    public static final int m3_side_sheet_enter_from_left = 2130772037;
    public static final int m3_side_sheet_enter_from_right = 2130772038;
    public static final int m3_side_sheet_exit_to_left = 2130772039;
    public static final int m3_side_sheet_exit_to_right = 2130772040;
    public static final int mtrl_bottom_sheet_slide_in = 2130772041;
    public static final int mtrl_bottom_sheet_slide_out = 2130772042;
    public static final int mtrl_card_lowers_interpolator = 2130772043;
}
