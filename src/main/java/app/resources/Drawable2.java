/*
 * Maps drawable names to fixed int resource ids, used in place of R.drawable lookups. The fields
 * are neither final nor read from R, so each value must equal the id the packaged resource table
 * gives that drawable. If they differ, a lookup loads a different image or fails.
 */
package app.resources;

/**
 * The class is abstract and has only static members, so it serves as a namespace and is never
 * instantiated itself.
 */
public abstract class Drawable2 {

    /**
     * Entries are sorted by name, and their ids rise in the same order; a new entry keeps that
     * pattern by taking its alphabetical place.
     */
    public static int bg_divider = 2131165383;
    /**
     * The fields are not final, so Java does not inline them as constants. Callers read the
     * current value at run time, any code may reassign one, and none can appear as a case label in
     * a switch.
     */
    public static int btn_back_focused = 2131165389;
    public static int btn_back_normal = 2131165390;
    public static int btn_blue_clicked = 2131165393;
    public static int btn_blue_normal = 2131165394;
    public static int btn_close_focused = 2131165401;
    public static int btn_close_normal = 2131165402;
    public static int btn_fb_normal = 2131165407;
    public static int btn_gg_hor_focus = 2131165408;
    public static int btn_gg_hor_normal = 2131165409;
    public static int btn_gg_normal = 2131165410;
    public static int btn_gg_normal_inset = 2131165411;
    public static int btn_green = 2131165412;
    public static int btn_vtcid_normal = 2131165430;
    public static int button_gg_hor_click = 2131165440;
    public static int edt_disable = 2131165502;
    public static int edt_focused = 2131165503;
    public static int edt_normal = 2131165504;
    public static int eye_off = 2131165505;
    public static int eye_on = 2131165506;
    public static int header = 2131165511;
    public static int ic_delete = 2131165551;
    public static int ic_email = 2131165553;
    public static int ic_email_grey = 2131165554;
    public static int ic_lock_focused = 2131165558;
    public static int ic_lock_normal = 2131165559;
    public static int ic_next = 2131165567;
    public static int ic_phone = 2131165568;
    public static int ic_phone_grey = 2131165569;
    public static int ic_pw_step3 = 2131165570;
    public static int ic_user_focused = 2131165574;
    public static int ic_user_normal = 2131165575;
    public static int logo = 2131165683;
    public static int logo_goplay = 2131165691;
    public static int logo_goplay_dark = 2131165692;
    public static int progress_medium_holo = 2131165936;
    public static int rounded_arrow_back_24 = 2131165938;
    public static int scoin_btn_back_click = 2131165941;
    public static int scoin_btn_blue = 2131165942;
    public static int scoin_btn_blue_click = 2131165943;
    public static int scoin_btn_blue_press = 2131165944;
    public static int scoin_btn_close_click = 2131165945;
    public static int scoin_btn_green_click = 2131165946;
    public static int scoin_edit_text = 2131165947;
    public static int scoin_edt_disabled = 2131165948;
    public static int scoin_edt_focused = 2131165949;
    public static int scoin_edt_normal = 2131165950;
    public static int scoin_email_drawable_left = 2131165951;
    public static int scoin_phone_drawable_left = 2131165952;
    public static int scoin_pw_drawable_left = 2131165953;
    public static int scoin_text_link = 2131165954;
    public static int scoin_user_drawable_left = 2131165955;
    public static int spinner_48_inner_holo = 2131165956;
    public static int spinner_48_outer_holo = 2131165957;
    public static int voice_rcd_hint_bg = 2131166093;
}
