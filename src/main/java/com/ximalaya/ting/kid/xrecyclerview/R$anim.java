/*
 * Gives each name a fixed int identifier as a public static final field, so callers can refer to
 * an entry by name instead of by number; the class holds no state and runs no code. Each value is
 * a compile-time constant, so callers get the number inlined when they are compiled, and a changed
 * value reaches them only after they are recompiled against this class.
 */
package com.ximalaya.ting.kid.xrecyclerview;

public final class R$anim {
    /**
     * Every value here shares the upper part 0x7f01 and only the low part changes. Within a run
     * the values step by one: abc_fade_in is 0x7f010000 and abc_fade_out is 0x7f010001.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The sequence jumps here from 0x7f01000b to 0x7f010010, so the values are not contiguous and
     * no code may reach one constant by adding an offset to another.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
    public static final int design_bottom_sheet_slide_in = 0x7f01001c;
    public static final int design_bottom_sheet_slide_out = 0x7f01001d;
    public static final int design_snackbar_in = 0x7f01001e;
    public static final int design_snackbar_out = 0x7f01001f;
    /**
     * Values keep rising in listing order across the gaps: 0x7f01001f on the line above, then
     * 0x7f010029 here, then 0x7f01003d on the next line.
     */
    public static final int fragment_fast_out_extra_slow_in = 0x7f010029;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f01003d;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01003e;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f01003f;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010040;
    /**
     * These m3_ and mtrl_ names, 0x7f010041 to 0x7f01004b, continue without a break from the
     * interpolator names at 0x7f01003d to 0x7f010040.
     */
    public static final int m3_bottom_sheet_slide_in = 0x7f010041;
    public static final int m3_bottom_sheet_slide_out = 0x7f010042;
    public static final int m3_motion_fade_enter = 0x7f010043;
    public static final int m3_motion_fade_exit = 0x7f010044;
    public static final int m3_side_sheet_enter_from_left = 0x7f010045;
    public static final int m3_side_sheet_enter_from_right = 0x7f010046;
    public static final int m3_side_sheet_exit_to_left = 0x7f010047;
    public static final int m3_side_sheet_exit_to_right = 0x7f010048;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010049;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01004a;
    public static final int mtrl_card_lowers_interpolator = 0x7f01004b;

    /**
     * The private constructor and the final class mean the type can never be instantiated or
     * subclassed, so it serves only as a holder of static constants.
     */
    private R$anim() {}
}
