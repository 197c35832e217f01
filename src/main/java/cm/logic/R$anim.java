/*
 * Holds integer identifiers for animation resources as compile-time constants, one per named
 * animation, so other code can refer to an animation by field name instead of a raw number. The
 * class has no methods or mutable state, and nothing here calls into other code.
 */
package cm.logic;

/**
 * The class is final and declares only static fields, so it serves purely as a namespace. Static
 * final int fields set from literals are inlined by the Java compiler into every class that reads
 * them, so changing a value here requires recompiling those callers.
 */
public final class R$anim {
    /**
     * Each value in this class starts with 0x7f01, and the low part counts up by one in
     * declaration order, which keeps every identifier distinct. A duplicate value would make two
     * names resolve to the same animation.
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
    public static final int anim_fade_in = 0x7f01000c;
    public static final int anim_fade_out = 0x7f01000d;
    public static final int anim_slide_bottom = 0x7f01000e;
    public static final int anim_slide_left = 0x7f01000f;
    public static final int anim_slide_right = 0x7f010010;
    public static final int anim_slide_top = 0x7f010011;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static final int design_bottom_sheet_slide_in = 0x7f01001e;
    public static final int design_bottom_sheet_slide_out = 0x7f01001f;
    public static final int design_snackbar_in = 0x7f010020;
    public static final int design_snackbar_out = 0x7f010021;
    /**
     * The sequence jumps from 0x7f010021 to 0x7f010029 here, so no field in this class uses the
     * values 0x7f010022 through 0x7f010028.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010029;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01002a;
    public static final int mtrl_card_lowers_interpolator = 0x7f01002b;
    /**
     * One more value, 0x7f01002c, is skipped before this field. The remaining entries go back to
     * counting up by one, ending at 0x7f010033.
     */
    public static final int tt_dislike_animation_dismiss = 0x7f01002d;
    public static final int tt_dislike_animation_show = 0x7f01002e;
    public static final int ttdp_anim_comment_in = 0x7f01002f;
    public static final int ttdp_anim_comment_out = 0x7f010030;
    public static final int ttdp_anim_no_anim = 0x7f010031;
    public static final int ttdp_anim_right_in = 0x7f010032;
    public static final int ttdp_anim_right_out = 0x7f010033;
}
