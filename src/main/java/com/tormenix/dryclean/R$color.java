/*
 * Declares forty-one integer identifiers for interface colors as static final constants that code
 * reads by name; the class has no methods or state. The values cover 0x7f060000 to 0x7f060028
 * without a gap and each is used once, though the fields are grouped by theme rather than by
 * value. Being compile-time constants, they are copied into the classes that use them when those
 * classes compile.
 */
package com.tormenix.dryclean;

/** COLORS APPLY UI **/
public final class R$color {
	
	/**
	 * pink is declared first yet holds 0x7f060001, one above yellow's 0x7f060000, so value order
	 * and declaration order already differ in the first two lines.
	 */
	public static final int pink = 0x7f060001;		//pink
	public static final int yellow = 0x7f060000;	//yellow
	public static final int cyan = 0x7f060002;
	public static final int cyan_green = 0x7f060003;
	public static final int transparent = 0x7f060004;
	public static final int white = 0x7f060005;
	
	public static final int grey_ground = 0x7f060006;
	public static final int red = 0x7f060008;
	public static final int grey_bg = 0x7f060009;
	public static final int grey_border = 0x7f06000a;
	public static final int default_text_color = 0x7f06000b;
	public static final int blue = 0x7f06000c;
	public static final int sky_blue_deep = 0x7f06000d;
	public static final int sky_blue = 0x7f06000e;
	/**
	 * grey_white_bg (0x10) and grey_white_line (0x0f) are swapped relative to their declaration
	 * order, as are grey_white_n (0x12) and grey_white (0x11).
	 */
	public static final int grey_white_bg = 0x7f060010;
	public static final int grey_white_line = 0x7f06000f;
	public static final int grey_white_n = 0x7f060012;
	public static final int grey_white = 0x7f060011;
	public static final int grey_record_line = 0x7f060013;
	public static final int grey_light = 0x7f060014;
	public static final int grey_black = 0x7f060015;
	public static final int grey_lightdeep = 0x7f060016;
	public static final int custom_orange = 0x7f060018;
	public static final int custom_line_color = 0x7f060019;//line-color
	public static final int custom_text_color_left = 0x7f06001a;//left-color
	public static final int custom_text_color_right = 0x7f06001b;//right-color
	public static final int custom_gridview_bg_color = 0x7f06001c;
	public static final int custom_line = 0x7f06001d;
	public static final int custom_green = 0x7f06001e;
	public static final int main_radiogroup_color = 0x7f06001f;
	public static final int main_radiogroup_text_color_normal = 0x7f060020;
	public static final int main_radiogroup_text_color_press = 0x7f060021;
	public static final int header_top_color = 0x7f060022;
	public static final int header_top_text_color = 0x7f060023;
	
	public static final int text_color = 0x7f060024;
	public static final int line_color = 0x7f060025;
	
	public static final int my_shop_line_color = 0x7f060026;//line
	public static final int personal_bg = 0x7f060027;
	public static final int personal_square_color = 0x7f060028;
	
	/**
	 * black (0x7f060007) and custom_blue (0x7f060017) close the class but fill the gaps left
	 * between grey_ground and red and between grey_lightdeep and custom_orange; the largest value
	 * is personal_square_color at 0x7f060028.
	 */
	public static final int black = 0x7f060007;
	public static final int custom_blue = 0x7f060017;
	
}
