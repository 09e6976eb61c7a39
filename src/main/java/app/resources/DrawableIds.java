/*
 * Maps 245 names to fixed int identifiers, each held in a public static final field of one final
 * class, with no methods and no mutable state. Every field except close gets a literal in its
 * declaration, so it is a compile-time constant that other classes copy into their own bytecode.
 * close is left blank and set in the static initializer at the end, so readers fetch it from this
 * class at runtime. The values form four runs of consecutive integers plus the lone value of
 * close, and no two fields share a number.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java still supplies a
 * public no-argument one, but every field is static and needs no instance. Any new value must stay
 * at or below Integer.MAX_VALUE, 2147483647. The largest here, 2131165483, leaves 16318164 to
 * spare, and a bigger literal will not compile as an int.
 */
public final class DrawableIds {
  /**
   * First run: each field in this block is the previous field's value plus one, from 2131165185
   * here to 2131165268 at abc_vector_test, so 2131165268 - 2131165185 = 83 steps and 84 fields.
   * These literals are inlined at compile time into any class that reads them, so changing one
   * here has no effect on an already compiled reader until that reader is rebuilt.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165185;

  public static final int abc_action_bar_item_background_material = 2131165186;

  public static final int abc_btn_borderless_material = 2131165187;

  public static final int abc_btn_check_material = 2131165188;

  /**
   * The _000 and _015 fields hold 2131165189 and 2131165190. The number in a name has no bearing
   * on the value, which comes only from the field's place in the run.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165189;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165190;

  public static final int abc_btn_colored_material = 2131165191;

  public static final int abc_btn_default_mtrl_shape = 2131165192;

  public static final int abc_btn_radio_material = 2131165193;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165194;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165195;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165196;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165197;

  public static final int abc_cab_background_internal_bg = 2131165198;

  public static final int abc_cab_background_top_material = 2131165199;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165200;

  public static final int abc_control_background_material = 2131165201;

  public static final int abc_dialog_material_background = 2131165202;

  public static final int abc_edit_text_material = 2131165203;

  public static final int abc_ic_ab_back_material = 2131165204;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165205;

  public static final int abc_ic_clear_material = 2131165206;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165207;

  public static final int abc_ic_go_search_api_material = 2131165208;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165209;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165210;

  public static final int abc_ic_menu_overflow_material = 2131165211;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165212;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165213;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165214;

  public static final int abc_ic_search_api_material = 2131165215;

  /**
   * Three star fields and three half-star fields take 2131165216 through 2131165221. As
   * compile-time int constants, any of them can serve as a switch case label or annotation value.
   */
  public static final int abc_ic_star_black_16dp = 2131165216;

  public static final int abc_ic_star_black_36dp = 2131165217;

  public static final int abc_ic_star_black_48dp = 2131165218;

  public static final int abc_ic_star_half_black_16dp = 2131165219;

  public static final int abc_ic_star_half_black_36dp = 2131165220;

  public static final int abc_ic_star_half_black_48dp = 2131165221;

  public static final int abc_ic_voice_search_api_material = 2131165222;

  public static final int abc_item_background_holo_dark = 2131165223;

  public static final int abc_item_background_holo_light = 2131165224;

  public static final int abc_list_divider_material = 2131165225;

  public static final int abc_list_divider_mtrl_alpha = 2131165226;

  public static final int abc_list_focused_holo = 2131165227;

  public static final int abc_list_longpressed_holo = 2131165228;

  public static final int abc_list_pressed_holo_dark = 2131165229;

  public static final int abc_list_pressed_holo_light = 2131165230;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165231;

  public static final int abc_list_selector_background_transition_holo_light = 2131165232;

  public static final int abc_list_selector_disabled_holo_dark = 2131165233;

  public static final int abc_list_selector_disabled_holo_light = 2131165234;

  public static final int abc_list_selector_holo_dark = 2131165235;

  public static final int abc_list_selector_holo_light = 2131165236;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165237;

  public static final int abc_popup_background_mtrl_mult = 2131165238;

  public static final int abc_ratingbar_indicator_material = 2131165239;

  public static final int abc_ratingbar_material = 2131165240;

  public static final int abc_ratingbar_small_material = 2131165241;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165242;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165243;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165244;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165245;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165246;

  public static final int abc_seekbar_thumb_material = 2131165247;

  public static final int abc_seekbar_tick_mark_material = 2131165248;

  public static final int abc_seekbar_track_material = 2131165249;

  public static final int abc_spinner_mtrl_am_alpha = 2131165250;

  public static final int abc_spinner_textfield_background_material = 2131165251;

  public static final int abc_switch_thumb_material = 2131165252;

  public static final int abc_switch_track_mtrl_alpha = 2131165253;

  public static final int abc_tab_indicator_material = 2131165254;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165255;

  public static final int abc_text_cursor_material = 2131165256;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165257;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165258;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165259;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165260;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165261;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165262;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165263;

  public static final int abc_textfield_default_mtrl_alpha = 2131165264;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;

  public static final int abc_textfield_search_material = 2131165267;

  /**
   * Last field of the first run, at 2131165268. The next literal, ic_launcher, jumps to
   * 2131165314, and close at 2131165285 is the only field whose value falls between the two.
   */
  public static final int abc_vector_test = 2131165268;

  /**
   * Declared as a blank final with no initializer, so Java demands exactly one assignment, made in
   * the static block below; a second assignment is a compile error. Not being a constant
   * expression, it cannot appear in a switch case label or an annotation value, unlike every other
   * field here.
   */
  public static final int close;

  /**
   * Second run: three fields at 2131165314, 2131165315 and 2131165316. After
   * ic_launcher_foreground the numbering resumes at 2131165326 with
   * notification_action_background, ten higher, so values are not consecutive across the whole
   * class and no code should assume they are.
   */
  public static final int ic_launcher = 2131165314;

  public static final int ic_launcher_background = 2131165315;

  public static final int ic_launcher_foreground = 2131165316;

  /**
   * Third run: 23 fields from 2131165326 to permission_ic_storage at 2131165348, since 2131165348
   * - 2131165326 = 22 steps.
   */
  public static final int notification_action_background = 2131165326;

  public static final int notification_bg = 2131165327;

  public static final int notification_bg_low = 2131165328;

  public static final int notification_bg_low_normal = 2131165329;

  public static final int notification_bg_low_pressed = 2131165330;

  public static final int notification_bg_normal = 2131165331;

  public static final int notification_bg_normal_pressed = 2131165332;

  public static final int notification_icon_background = 2131165333;

  public static final int notification_template_icon_bg = 2131165334;

  public static final int notification_template_icon_low_bg = 2131165335;

  public static final int notification_tile_bg = 2131165336;

  public static final int notify_panel_notification_icon_bg = 2131165337;

  public static final int permission_dialog_bg = 2131165338;

  public static final int permission_dialog_one_btn_bg = 2131165339;

  /**
   * Nine permission_ic_ fields hold 2131165340 through 2131165348, one each and in file order.
   * Inserting a field among them with the next free number would break the rise by one, because
   * 2131165349 is not used by any field here.
   */
  public static final int permission_ic_calendar = 2131165340;

  public static final int permission_ic_camera = 2131165341;

  public static final int permission_ic_contacts = 2131165342;

  public static final int permission_ic_location = 2131165343;

  public static final int permission_ic_micro_phone = 2131165344;

  public static final int permission_ic_phone = 2131165345;

  public static final int permission_ic_sensors = 2131165346;

  public static final int permission_ic_sms = 2131165347;

  public static final int permission_ic_storage = 2131165348;

  /**
   * Fourth and longest run, starting at 2131165350, two above the end of the third run. It goes
   * unbroken for 134 fields through ttdownloader_icon_yes at 2131165483, as 2131165483 -
   * 2131165350 = 133.
   */
  public static final int tooltip_frame_dark = 2131165350;

  public static final int tooltip_frame_light = 2131165351;

  /**
   * The tt_ fields continue the same run with no break, from tooltip_frame_light at 2131165351 to
   * 2131165352 here. A change of name prefix does not start a new numbering.
   */
  public static final int tt_ad_backup_bk = 2131165352;

  public static final int tt_ad_backup_bk2 = 2131165353;

  public static final int tt_ad_cover_btn_begin_bg = 2131165354;

  public static final int tt_ad_cover_btn_draw_begin_bg = 2131165355;

  public static final int tt_ad_download_progress_bar_horizontal = 2131165356;

  public static final int tt_ad_logo = 2131165357;

  public static final int tt_ad_logo_background = 2131165358;

  public static final int tt_ad_logo_reward_full = 2131165359;

  public static final int tt_ad_logo_small = 2131165360;

  public static final int tt_ad_logo_small_rectangle = 2131165361;

  public static final int tt_ad_skip_btn_bg = 2131165362;

  public static final int tt_app_detail_back_btn = 2131165363;

  public static final int tt_app_detail_bg = 2131165364;

  public static final int tt_app_detail_black = 2131165365;

  public static final int tt_app_detail_info = 2131165366;

  public static final int tt_appdownloader_action_bg = 2131165367;

  public static final int tt_appdownloader_action_new_bg = 2131165368;

  public static final int tt_appdownloader_ad_detail_download_progress = 2131165369;

  public static final int tt_appdownloader_detail_download_success_bg = 2131165370;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 2131165371;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131165372;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131165373;

  public static final int tt_back_video = 2131165374;

  public static final int tt_backup_btn_1 = 2131165375;

  public static final int tt_backup_btn_2 = 2131165376;

  public static final int tt_browser_download_selector = 2131165377;

  public static final int tt_browser_progress_style = 2131165378;

  public static final int tt_circle_solid_mian = 2131165379;

  public static final int tt_close_move_detail = 2131165380;

  public static final int tt_close_move_details_normal = 2131165381;

  public static final int tt_close_move_details_pressed = 2131165382;

  public static final int tt_comment_tv = 2131165383;

  public static final int tt_common_download_bg = 2131165384;

  public static final int tt_common_download_btn_bg = 2131165385;

  public static final int tt_custom_dialog_bg = 2131165386;

  public static final int tt_detail_video_btn_bg = 2131165387;

  public static final int tt_dislike_bottom_seletor = 2131165388;

  public static final int tt_dislike_cancle_bg_selector = 2131165389;

  public static final int tt_dislike_dialog_bg = 2131165390;

  public static final int tt_dislike_flowlayout_tv_bg = 2131165391;

  public static final int tt_dislike_icon = 2131165392;

  public static final int tt_dislike_icon2 = 2131165393;

  public static final int tt_dislike_middle_seletor = 2131165394;

  public static final int tt_dislike_son_tag = 2131165395;

  public static final int tt_dislike_top_bg = 2131165396;

  public static final int tt_dislike_top_seletor = 2131165397;

  public static final int tt_download_btn_bg = 2131165398;

  public static final int tt_download_corner_bg = 2131165399;

  public static final int tt_download_dialog_btn_bg = 2131165400;

  public static final int tt_draw_back_bg = 2131165401;

  public static final int tt_enlarge_video = 2131165402;

  public static final int tt_forward_video = 2131165403;

  public static final int tt_install_bk = 2131165404;

  public static final int tt_install_btn_bk = 2131165405;

  public static final int tt_leftbackbutton_titlebar_photo_preview = 2131165406;

  public static final int tt_leftbackicon_selector = 2131165407;

  public static final int tt_leftbackicon_selector_for_dark = 2131165408;

  public static final int tt_lefterbackicon_titlebar = 2131165409;

  public static final int tt_lefterbackicon_titlebar_for_dark = 2131165410;

  public static final int tt_lefterbackicon_titlebar_press = 2131165411;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131165412;

  /**
   * tt_mute is 2131165413 and tt_unmute is 2131165465, 52 apart. Each value follows file position
   * rather than any pairing of names, so one value cannot be derived from the other by arithmetic.
   */
  public static final int tt_mute = 2131165413;

  public static final int tt_mute_btn_bg = 2131165414;

  public static final int tt_new_pause_video = 2131165415;

  public static final int tt_new_pause_video_press = 2131165416;

  public static final int tt_new_play_video = 2131165417;

  public static final int tt_normalscreen_loading = 2131165418;

  public static final int tt_open_app_detail_download_btn_bg = 2131165419;

  public static final int tt_open_app_detail_list_item = 2131165420;

  public static final int tt_play_movebar_textpage = 2131165421;

  public static final int tt_playable_btn_bk = 2131165422;

  public static final int tt_playable_l_logo = 2131165423;

  public static final int tt_playable_progress_style = 2131165424;

  public static final int tt_refreshing_video_textpage = 2131165425;

  public static final int tt_refreshing_video_textpage_normal = 2131165426;

  public static final int tt_refreshing_video_textpage_pressed = 2131165427;

  public static final int tt_reward_countdown_bg = 2131165428;

  public static final int tt_reward_dislike_icon = 2131165429;

  public static final int tt_reward_full_new_bar_bg = 2131165430;

  public static final int tt_reward_full_new_bar_btn_bg = 2131165431;

  public static final int tt_reward_full_video_backup_btn_bg = 2131165432;

  public static final int tt_reward_video_download_btn_bg = 2131165433;

  public static final int tt_right_arrow = 2131165434;

  /**
   * Seven tt_seek_ fields occupy 2131165435 to 2131165441 in a single unbroken stretch.
   */
  public static final int tt_seek_progress = 2131165435;

  public static final int tt_seek_thumb = 2131165436;

  public static final int tt_seek_thumb_fullscreen = 2131165437;

  public static final int tt_seek_thumb_fullscreen_press = 2131165438;

  public static final int tt_seek_thumb_fullscreen_selector = 2131165439;

  public static final int tt_seek_thumb_normal = 2131165440;

  public static final int tt_seek_thumb_press = 2131165441;

  public static final int tt_shadow_btn_back = 2131165442;

  public static final int tt_shadow_btn_back_withoutnight = 2131165443;

  public static final int tt_shadow_fullscreen_top = 2131165444;

  public static final int tt_shadow_lefterback_titlebar = 2131165445;

  public static final int tt_shadow_lefterback_titlebar_press = 2131165446;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131165447;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131165448;

  public static final int tt_shrink_fullscreen = 2131165449;

  public static final int tt_shrink_video = 2131165450;

  public static final int tt_skip_text_bg = 2131165451;

  public static final int tt_splash_ad_logo = 2131165452;

  public static final int tt_splash_mute = 2131165453;

  public static final int tt_splash_unmute = 2131165454;

  public static final int tt_star_empty_bg = 2131165455;

  public static final int tt_star_full_bg = 2131165456;

  public static final int tt_stop_movebar_textpage = 2131165457;

  public static final int tt_suggestion_logo = 2131165458;

  public static final int tt_titlebar_close_drawable = 2131165459;

  public static final int tt_titlebar_close_for_dark = 2131165460;

  public static final int tt_titlebar_close_press = 2131165461;

  public static final int tt_titlebar_close_press_for_dark = 2131165462;

  /**
   * The six titlebar close fields, from tt_titlebar_close_drawable through this pair, hold
   * 2131165459 to 2131165464. Each for_dark field is exactly one above its partner only because
   * the two sit next to each other in the run.
   */
  public static final int tt_titlebar_close_seletor = 2131165463;

  public static final int tt_titlebar_close_seletor_for_dark = 2131165464;

  public static final int tt_unmute = 2131165465;

  public static final int tt_video_black_desc_gradient = 2131165466;

  public static final int tt_video_close_drawable = 2131165467;

  public static final int tt_video_loading_progress_bar = 2131165468;

  public static final int tt_video_progress_drawable = 2131165469;

  public static final int tt_video_traffic_continue_play_bg = 2131165470;

  public static final int tt_white_lefterbackicon_titlebar = 2131165471;

  public static final int tt_white_lefterbackicon_titlebar_press = 2131165472;

  /**
   * The eleven ttdownloader_ fields close the fourth run, from 2131165473 to 2131165483. A field
   * appended after them at 2131165484 would keep the run unbroken and still fit in an int.
   */
  public static final int ttdownloader_bg_appinfo_btn = 2131165473;

  public static final int ttdownloader_bg_appinfo_dialog = 2131165474;

  public static final int ttdownloader_bg_button_blue_corner = 2131165475;

  public static final int ttdownloader_bg_kllk_btn1 = 2131165476;

  public static final int ttdownloader_bg_kllk_btn2 = 2131165477;

  public static final int ttdownloader_bg_transparent = 2131165478;

  public static final int ttdownloader_bg_white_corner = 2131165479;

  public static final int ttdownloader_dash_line = 2131165480;

  public static final int ttdownloader_icon_back_arrow = 2131165481;

  public static final int ttdownloader_icon_download = 2131165482;

  public static final int ttdownloader_icon_yes = 2131165483;

  // Assigned at class init, so callers read it at runtime instead of inlining it.
  static {
    // This is the sole assignment to close, and it runs once when the class is initialized.
    // Reading a literal-initialized field from another class does not trigger that initialization,
    // since the read is compiled to the constant itself, but reading close does. Its value,
    // 2131165285, lies between the first and second runs and matches no other field.
    close = 2131165285;
  }
}
