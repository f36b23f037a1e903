package com.tormenix.dryclean;

/** APPLICATION ANIMATIONS **/
public final class R$anim {
	
	/** application loading animation **/
	public static final int app_loading_anim = 2130968576;
	
	/** dialog showing and disappearing animation **/
    public static final int dialog_enter = 2130968577;
    /**
     * Written in decimal: 2130968578 is 0x7f040002, the entry right after dialog_enter's
     * 0x7f040001 under type byte 0x04.
     */
    public static final int dialog_exit = 2130968578;
    
	/** slide animations **/
    public static final int slide_in_from_bottom = 2130968579;
    public static final int slide_in_from_top = 2130968580;
    public static final int slide_out_to_bottom = 2130968581;
    public static final int slide_out_to_top = 2130968582;
    
}
