/*
 * Maps each string name to a fixed int value, held as public static final fields in a final class
 * with no methods, so there is no shared mutable state and no call order. Each field is a
 * compile-time constant, which Java copies into any class that reads it, so changing a value here
 * requires recompiling the code that uses it.
 */
package android.support.design;

/**
 * Fields appear in alphabetical order by name, not in order of value.
 */
public final class R$string {
	public static final int abc_action_bar_home_description = 2131361792;
	public static final int abc_action_bar_home_description_format = 2131361793;
	public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
	public static final int abc_action_bar_up_description = 2131361795;
	public static final int abc_action_menu_overflow_description = 2131361796;
	public static final int abc_action_mode_done = 2131361797;
	public static final int abc_activity_chooser_view_see_all = 2131361798;
	public static final int abc_activitychooserview_choose_application = 2131361799;
	public static final int abc_capital_off = 2131361800;
	public static final int abc_capital_on = 2131361801;
	/**
	 * The font family values start at 2131361951, well past the 2131361792 to 2131361811 run
	 * above, so values cannot be computed by adding offsets to a neighbouring field.
	 */
	public static final int abc_font_family_body_1_material = 2131361951;
	public static final int abc_font_family_body_2_material = 2131361952;
	public static final int abc_font_family_button_material = 2131361953;
	public static final int abc_font_family_caption_material = 2131361954;
	public static final int abc_font_family_display_1_material = 2131361955;
	public static final int abc_font_family_display_2_material = 2131361956;
	public static final int abc_font_family_display_3_material = 2131361957;
	public static final int abc_font_family_display_4_material = 2131361958;
	public static final int abc_font_family_headline_material = 2131361959;
	public static final int abc_font_family_menu_material = 2131361960;
	public static final int abc_font_family_subhead_material = 2131361961;
	public static final int abc_font_family_title_material = 2131361962;
	public static final int abc_search_hint = 2131361802;
	public static final int abc_searchview_description_clear = 2131361803;
	public static final int abc_searchview_description_query = 2131361804;
	public static final int abc_searchview_description_search = 2131361805;
	public static final int abc_searchview_description_submit = 2131361806;
	public static final int abc_searchview_description_voice = 2131361807;
	public static final int abc_shareactionprovider_share_with = 2131361808;
	public static final int abc_shareactionprovider_share_with_application = 2131361809;
	public static final int abc_toolbar_collapse_description = 2131361810;
	/**
	 * These three values also skip numbers (2131361965, 2131361968, 2131362001), which confirms
	 * that values are not consecutive.
	 */
	public static final int appbar_scrolling_view_behavior = 2131361965;
	public static final int bottom_sheet_behavior = 2131361968;
	public static final int character_counter_pattern = 2131362001;
	/**
	 * This value, 2131361811, directly follows the toolbar collapse value 2131361810, even though
	 * the name sorts last.
	 */
	public static final int status_bar_notification_info_overflow = 2131361811;
}
