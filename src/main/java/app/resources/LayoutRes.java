/*
 * Declares int constants, one per name, all with 0x7f0b as their upper 16 bits, so none equals a
 * DrawableRes value, which all start with 0x7f07. Like those, they are compile-time constants that
 * the compiler copies into each class that reads them.
 */
package app.resources;

public final class LayoutRes {

	/**
	 * The first 28 values run without a gap from 0x7f0b0000, decimal 2131427328, up to 0x7f0b001b.
	 */
	public static final int abc_action_bar_title_item = 0x7f0b0000;
	public static final int abc_action_bar_up_container = 0x7f0b0001;
	public static final int abc_action_menu_item_layout = 0x7f0b0002;
	public static final int abc_action_menu_layout = 0x7f0b0003;
	public static final int abc_action_mode_bar = 0x7f0b0004;
	public static final int abc_action_mode_close_item_material = 0x7f0b0005;
	public static final int abc_activity_chooser_view = 0x7f0b0006;
	public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
	public static final int abc_alert_dialog_material = 0x7f0b0009;
	public static final int abc_alert_dialog_title_material = 0x7f0b000a;
	public static final int abc_cascading_menu_item_layout = 0x7f0b000b;
	public static final int abc_dialog_title_material = 0x7f0b000c;
	public static final int abc_expanded_menu_layout = 0x7f0b000d;
	public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
	public static final int abc_list_menu_item_icon = 0x7f0b000f;
	public static final int abc_list_menu_item_layout = 0x7f0b0010;
	public static final int abc_list_menu_item_radio = 0x7f0b0011;
	public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
	public static final int abc_popup_menu_item_layout = 0x7f0b0013;
	public static final int abc_screen_content_include = 0x7f0b0014;
	public static final int abc_screen_simple = 0x7f0b0015;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
	public static final int abc_screen_toolbar = 0x7f0b0017;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
	public static final int abc_search_view = 0x7f0b0019;
	public static final int abc_select_dialog_material = 0x7f0b001a;
	public static final int abc_tooltip = 0x7f0b001b;
	/**
	 * After 0x7f0b001b the next value is 0x7f0b0028, and later steps skip too (0x65 to 0x6c, 0x6d
	 * to 0x71, 0x72 to 0x7b in the low bits), so a field's position in the list does not give its
	 * value.
	 */
	public static final int custom_dialog = 0x7f0b0028;
	public static final int notification_action = 0x7f0b0064;
	public static final int notification_action_tombstone = 0x7f0b0065;
	public static final int notification_template_custom_big = 0x7f0b006c;
	public static final int notification_template_icon_group = 0x7f0b006d;
	public static final int notification_template_part_chronometer = 0x7f0b0071;
	public static final int notification_template_part_time = 0x7f0b0072;
	public static final int select_dialog_item_material = 0x7f0b007b;
	public static final int select_dialog_multichoice_material = 0x7f0b007c;
	public static final int select_dialog_singlechoice_material = 0x7f0b007d;
	/**
	 * This last field holds the largest value, 0x7f0b007e; names and values both stay in ascending
	 * order down to here, which a new field should keep.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f0b007e;

}
