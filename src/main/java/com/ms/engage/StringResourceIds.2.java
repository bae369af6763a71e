package com.ms.engage;

/**
 * Holds only int constants named after Font Awesome icons. Because the class is final, it cannot
 * be subclassed to add or shadow names. Every initialized value starts with the byte 0x7f, which
 * is below 0x80, so the sign bit is clear and each value is a positive int. For example,
 * fa_angle_left is 0x7f1101eb, which is 2131821035.
 */
public final class StringResourceIds
{
	/*
	 * Font awesome icons
	 */

	public static final  int  fa_area_chart;
	/**
	 * Each initialized field here is a compile-time constant, so the Java compiler copies its
	 * value into every class that reads it. After changing a value, recompile the classes that use
	 * it; otherwise they keep the old number. This also lets these fields serve as case labels in
	 * a switch.
	 */
	public static final  int  fa_angle_left=0x7f1101eb;
	public static final  int  fa_angle_right=0x7f1101ec;
	public static final  int  fa_angle_up=0x7f1101ed;
	public static final  int  fa_apple=0x7f1101ee;
	public static final  int  fa_archive=0x7f1101ef;
	/**
	 * The initialized values rise in declaration order, usually by exactly one per line. Here the
	 * step is two: fa_archive is 0x7f1101ef and fa_arrow_circle_down is 0x7f1101f1, so no constant
	 * in this class holds 0x7f1101f0. Code that walks these ids as a contiguous range would hit
	 * that unassigned number.
	 */
	public static final  int  fa_arrow_circle_down=0x7f1101f1;
	public static final  int  fa_arrow_circle_left=0x7f1101f2;
	public static final  int  fa_arrow_circle_o_down=0x7f1101f3;
	public static final  int  fa_arrow_circle_o_left=0x7f1101f4;
	public static final  int  fa_arrow_circle_o_right=0x7f1101f5;
	public static final  int  fa_arrow_circle_o_up=0x7f1101f6;
	public static final  int  fa_arrow_circle_right=0x7f1101f7;
	public static final  int  fa_arrow_circle_up=0x7f1101f8;
	public static final  int  fa_arrow_down=0x7f1101f9;
	public static final  int  fa_arrow_left=0x7f1101fa;
	public static final  int  fa_arrow_right=0x7f1101fb;
	public static final  int  fa_arrow_up=0x7f1101fc;
	public static final  int  fa_arrows=0x7f1101fd;
	public static final  int  fa_arrows_alt=0x7f1101fe;
	public static final  int  fa_arrows_h=0x7f1101ff;
	public static final  int  fa_arrows_v=0x7f110200;
	public static final  int  fa_asl_interpreting=0x7f110201;
	public static final  int  fa_asterisk=0x7f110202;
	public static final  int  fa_at=0x7f110203;
	public static final  int  fa_audio_description=0x7f110204;
	/**
	 * fa_automobile (0x7f110205), fa_car (0x7f110240) and fa_cab (0x7f110236) are separate ids
	 * despite the overlapping names. No two initialized fields in this class share a value,
	 * because the values strictly increase in declaration order.
	 */
	public static final  int  fa_automobile=0x7f110205;
	public static final  int  fa_backward=0x7f110206;
	public static final  int  fa_ban=0x7f110207;
	public static final  int  fa_bank=0x7f110208;
	public static final  int  fa_bar_chart=0x7f110209;
	public static final  int  fa_bar_chart_o=0x7f11020a;
	public static final  int  fa_barcode=0x7f11020b;
	public static final  int  fa_bars=0x7f11020c;
	public static final  int  fa_battery_0=0x7f11020d;
	public static final  int  fa_battery_1=0x7f11020e;
	public static final  int  fa_battery_2=0x7f11020f;
	public static final  int  fa_battery_3=0x7f110210;
	public static final  int  fa_battery_4=0x7f110211;
	public static final  int  fa_battery_empty=0x7f110212;
	public static final  int  fa_battery_full=0x7f110213;
	public static final  int  fa_battery_half=0x7f110214;
	public static final  int  fa_battery_quarter=0x7f110215;
	public static final  int  fa_battery_three_quarters=0x7f110216;
	public static final  int  fa_bed=0x7f110217;
	public static final  int  fa_beer=0x7f110218;
	public static final  int  fa_behance=0x7f110219;
	public static final  int  fa_behance_square=0x7f11021a;
	public static final  int  fa_bell=0x7f11021b;
	public static final  int  fa_bell_o=0x7f11021c;
	public static final  int  fa_bell_slash=0x7f11021d;
	public static final  int  fa_bell_slash_o=0x7f11021e;
	public static final  int  fa_bicycle=0x7f11021f;
	public static final  int  fa_binoculars=0x7f110220;
	public static final  int  fa_birthday_cake=0x7f110221;
	public static final  int  fa_bitbucket=0x7f110222;
	public static final  int  fa_bitbucket_square=0x7f110223;
	/**
	 * fa_bitcoin and fa_btc name the same Font Awesome icon, but here they hold different numbers
	 * (0x7f110224 and 0x7f11022e). Code that compares ids will treat them as distinct. To detect
	 * the same icon, compare against both constants.
	 */
	public static final  int  fa_bitcoin=0x7f110224;
	public static final  int  fa_black_tie=0x7f110225;
	public static final  int  fa_blind=0x7f110226;
	public static final  int  fa_bold=0x7f110227;
	public static final  int  fa_bolt=0x7f110228;
	public static final  int  fa_bomb=0x7f110229;
	public static final  int  fa_book=0x7f11022a;
	public static final  int  fa_bookmark=0x7f11022b;
	public static final  int  fa_bookmark_o=0x7f11022c;
	public static final  int  fa_briefcase;
	public static final  int  fa_btc=0x7f11022e;
	public static final  int  fa_bug;
	public static final  int  fa_building;
	public static final  int  fa_building_o=0x7f110231;
	public static final  int  fa_bullhorn=0x7f110232;
	public static final  int  fa_bullseye=0x7f110233;
	public static final  int  fa_bus=0x7f110234;
	public static final  int  fa_buysellads=0x7f110235;
	public static final  int  fa_cab=0x7f110236;
	public static final  int  fa_calculator=0x7f110237;
	public static final  int  fa_calendar;
	public static final  int  fa_calendar_check_o=0x7f110239;
	public static final  int  fa_calendar_minus_o=0x7f11023a;
	public static final  int  fa_calendar_o=0x7f11023b;
	public static final  int  fa_calendar_plus_o=0x7f11023c;
	public static final  int  fa_calendar_times_o=0x7f11023d;
	public static final  int  fa_camera;
	public static final  int  fa_camera_retro=0x7f11023f;
	public static final  int  fa_car=0x7f110240;
	public static final  int  fa_caret_down=0x7f110241;
	public static final  int  fa_caret_left=0x7f110242;
	public static final  int  fa_caret_right=0x7f110243;
	public static final  int  fa_caret_square_o_down=0x7f110244;
	public static final  int  fa_caret_square_o_left=0x7f110245;
	public static final  int  fa_caret_square_o_right=0x7f110246;
	public static final  int  fa_caret_square_o_up=0x7f110247;
	public static final  int  fa_caret_up=0x7f110248;
	public static final  int  fa_cart_arrow_down=0x7f110249;
	public static final  int  fa_cart_plus=0x7f11024a;
	public static final  int  fa_cc=0x7f11024b;
	public static final  int  fa_cc_amex=0x7f11024c;
	public static final  int  fa_cc_discover=0x7f11024d;
	public static final  int  fa_cc_mastercard=0x7f11024e;
	public static final  int  fa_cc_paypal=0x7f11024f;
	public static final  int  fa_cc_stripe=0x7f110250;
	public static final  int  fa_cc_visa=0x7f110251;
	public static final  int  fa_certificate=0x7f110252;
	/**
	 * fa_chain (0x7f110253) and fa_link (0x7f11034b) are far apart in value. That is because the
	 * order here is alphabetical by name, not grouped by meaning. The same holds for
	 * fa_chain_broken and any unlink variant.
	 */
	public static final  int  fa_chain=0x7f110253;
	public static final  int  fa_chain_broken=0x7f110254;
	public static final  int  fa_check=0x7f110255;
	public static final  int  fa_check_circle=0x7f110256;
	public static final  int  fa_check_circle_o=0x7f110257;
	public static final  int  fa_check_square=0x7f110258;
	public static final  int  fa_check_square_o=0x7f110259;
	public static final  int  fa_chevron_circle_down=0x7f11025a;
	public static final  int  fa_chevron_circle_left=0x7f11025b;
	public static final  int  fa_chevron_circle_right=0x7f11025c;
	public static final  int  fa_chevron_circle_up=0x7f11025d;
	public static final  int  fa_chevron_down;
	public static final  int  fa_chevron_left=0x7f11025f;
	public static final  int  fa_chevron_right=0x7f110260;
	public static final  int  fa_chevron_up;
	public static final  int  fa_child=0x7f110262;
	public static final  int  fa_chrome=0x7f110263;
	public static final  int  fa_circle=0x7f110264;
	public static final  int  fa_circle_o=0x7f110265;
	public static final  int  fa_circle_o_notch=0x7f110266;
	public static final  int  fa_circle_thin=0x7f110267;
	public static final  int  fa_clipboard=0x7f110268;
	public static final  int  fa_clock_o;
	public static final  int  fa_clone=0x7f11026a;
	public static final  int  fa_close=0x7f11026b;
	public static final  int  fa_cloud=0x7f11026c;
	public static final  int  fa_cloud_download;
	public static final  int  fa_cloud_upload=0x7f11026e;
	public static final  int  fa_cny=0x7f11026f;
	public static final  int  fa_code=0x7f110270;
	public static final  int  fa_code_fork=0x7f110271;
	public static final  int  fa_codepen=0x7f110272;
	public static final  int  fa_coffee=0x7f110273;
	public static final  int  fa_cog;
	public static final  int  fa_cogs=0x7f110275;
	public static final  int  fa_columns=0x7f110276;
	public static final  int  fa_comment=0x7f110277;
	public static final  int  fa_comment_o;
	public static final  int  fa_commenting=0x7f110279;
	public static final  int  fa_commenting_o=0x7f11027a;
	public static final  int  fa_comments=0x7f11027b;
	public static final  int  fa_comments_o=0x7f11027c;
	public static final  int  fa_compass=0x7f11027d;
	public static final  int  fa_compress=0x7f11027e;
	public static final  int  fa_connectdevelop=0x7f11027f;
	public static final  int  fa_contao=0x7f110280;
	public static final  int  fa_copy=0x7f110281;
	public static final  int  fa_copyright=0x7f110282;
	public static final  int  fa_creative_commons=0x7f110283;
	public static final  int  fa_credit_card=0x7f110284;
	public static final  int  fa_crop=0x7f110285;
	public static final  int  fa_crosshairs=0x7f110286;
	public static final  int  fa_css3=0x7f110287;
	public static final  int  fa_cube=0x7f110288;
	public static final  int  fa_cubes=0x7f110289;
	public static final  int  fa_cut=0x7f11028a;
	public static final  int  fa_cutlery=0x7f11028b;
	public static final  int  fa_dashboard=0x7f11028c;
	public static final  int  fa_database=0x7f11028d;
	public static final  int  fa_deaf=0x7f11028e;
	public static final  int  fa_deafness=0x7f11028f;
	public static final  int  fa_dedent=0x7f110290;
	public static final  int  fa_delicious=0x7f110291;
	public static final  int  fa_desktop=0x7f110292;
	public static final  int  fa_deviantart=0x7f110293;
	public static final  int  fa_diamond=0x7f110294;
	public static final  int  fa_digg=0x7f110295;
	public static final  int  fa_dollar=0x7f110296;
	public static final  int  fa_dot_circle_o=0x7f110297;
	public static final  int  fa_download=0x7f110298;
	public static final  int  fa_dribbble=0x7f110299;
	public static final  int  fa_dropbox=0x7f11029a;
	public static final  int  fa_drupal=0x7f11029b;
	public static final  int  fa_edit=0x7f11029c;
	public static final  int  fa_eject=0x7f11029d;
	public static final  int  fa_ellipsis_h=0x7f11029e;
	public static final  int  fa_ellipsis_v=0x7f11029f;
	public static final  int  fa_empire=0x7f1102a0;
	public static final  int  fa_envelope=0x7f1102a1;
	public static final  int  fa_envelope_o;
	public static final  int  fa_envelope_square=0x7f1102a3;
	public static final  int  fa_envira=0x7f1102a4;
	public static final  int  fa_eraser=0x7f1102a5;
	/**
	 * fa_eur and fa_euro sit next to each other with consecutive ids, 0x7f1102a6 and 0x7f1102a7.
	 * Lookups by one will not match the other.
	 */
	public static final  int  fa_eur=0x7f1102a6;
	public static final  int  fa_euro=0x7f1102a7;
	public static final  int  fa_exchange=0x7f1102a8;
	public static final  int  fa_exclamation=0x7f1102a9;
	public static final  int  fa_exclamation_circle=0x7f1102aa;
	public static final  int  fa_exclamation_triangle=0x7f1102ab;
	public static final  int  fa_expand=0x7f1102ac;
	public static final  int  fa_expeditedssl=0x7f1102ad;
	public static final  int  fa_external_link;
	public static final  int  fa_external_link_square=0x7f1102af;
	public static final  int  fa_eye=0x7f1102b0;
	public static final  int  fa_eye_slash=0x7f1102b1;
	public static final  int  fa_eyedropper=0x7f1102b2;
	public static final  int  fa_facebook=0x7f1102b3;
	public static final  int  fa_facebook_f=0x7f1102b4;
	public static final  int  fa_facebook_official=0x7f1102b5;
	public static final  int  fa_facebook_square=0x7f1102b6;
	public static final  int  fa_fast_backward=0x7f1102b7;
	public static final  int  fa_fast_forward=0x7f1102b8;
	public static final  int  fa_fax=0x7f1102b9;
	public static final  int  fa_feed=0x7f1102ba;
	public static final  int  fa_female=0x7f1102bb;
	public static final  int  fa_fighter_jet=0x7f1102bc;
	public static final  int  fa_file;
	public static final  int  fa_file_archive_o=0x7f1102be;
	public static final  int  fa_file_audio_o=0x7f1102bf;
	public static final  int  fa_file_code_o=0x7f1102c0;
	public static final  int  fa_file_excel_o=0x7f1102c1;
	public static final  int  fa_file_image_o=0x7f1102c2;
	public static final  int  fa_file_movie_o=0x7f1102c3;
	public static final  int  fa_file_o=0x7f1102c4;
	public static final  int  fa_file_pdf_o=0x7f1102c5;
	public static final  int  fa_file_photo_o=0x7f1102c6;
	public static final  int  fa_file_picture_o=0x7f1102c7;
	public static final  int  fa_file_powerpoint_o=0x7f1102c8;
	public static final  int  fa_file_sound_o=0x7f1102c9;
	public static final  int  fa_file_text=0x7f1102ca;
	public static final  int  fa_file_text_o=0x7f1102cb;
	public static final  int  fa_file_video_o=0x7f1102cc;
	public static final  int  fa_file_word_o;
	public static final  int  fa_file_zip_o=0x7f1102ce;
	public static final  int  fa_files_o=0x7f1102cf;
	public static final  int  fa_film=0x7f1102d0;
	public static final  int  fa_filter=0x7f1102d1;
	public static final  int  fa_fire=0x7f1102d2;
	public static final  int  fa_fire_extinguisher=0x7f1102d3;
	public static final  int  fa_firefox=0x7f1102d4;
	public static final  int  fa_flag=0x7f1102d5;
	public static final  int  fa_flag_checkered=0x7f1102d6;
	public static final  int  fa_flag_o=0x7f1102d7;
	public static final  int  fa_flash=0x7f1102d8;
	public static final  int  fa_flask=0x7f1102d9;
	public static final  int  fa_flickr=0x7f1102da;
	public static final  int  fa_floppy_o=0x7f1102db;
	public static final  int  fa_folder;
	public static final  int  fa_folder_o=0x7f1102dd;
	public static final  int  fa_folder_open=0x7f1102de;
	public static final  int  fa_folder_open_o=0x7f1102df;
	public static final  int  fa_font=0x7f1102e0;
	public static final  int  fa_fonticons=0x7f1102e1;
	public static final  int  fa_forumbee=0x7f1102e2;
	public static final  int  fa_forward=0x7f1102e3;
	public static final  int  fa_foursquare=0x7f1102e4;
	public static final  int  fa_frown_o=0x7f1102e5;
	public static final  int  fa_futbol_o=0x7f1102e6;
	public static final  int  fa_gamepad=0x7f1102e7;
	public static final  int  fa_gavel=0x7f1102e8;
	public static final  int  fa_gbp=0x7f1102e9;
	public static final  int  fa_ge=0x7f1102ea;
	/**
	 * fa_gear (0x7f1102eb) and fa_gears (0x7f1102ec) are neighbours in this list. They are
	 * unrelated in value to fa_cogs (0x7f110275), so grouping by name does not group by id.
	 */
	public static final  int  fa_gear=0x7f1102eb;
	public static final  int  fa_gears=0x7f1102ec;
	public static final  int  fa_genderless=0x7f1102ed;
	public static final  int  fa_get_pocket=0x7f1102ee;
	public static final  int  fa_gg=0x7f1102ef;
	public static final  int  fa_gg_circle=0x7f1102f0;
	public static final  int  fa_gift=0x7f1102f1;
	public static final  int  fa_git=0x7f1102f2;
	public static final  int  fa_git_square=0x7f1102f3;
	public static final  int  fa_github=0x7f1102f4;
	public static final  int  fa_github_alt=0x7f1102f5;
	public static final  int  fa_github_square=0x7f1102f6;
	public static final  int  fa_gitlab=0x7f1102f7;
	public static final  int  fa_gittip=0x7f1102f8;
	public static final  int  fa_glass=0x7f1102f9;
	public static final  int  fa_glide=0x7f1102fa;
	public static final  int  fa_glide_g=0x7f1102fb;
	public static final  int  fa_globe;
	public static final  int  fa_google=0x7f1102fd;
	public static final  int  fa_google_plus=0x7f1102fe;
	public static final  int  fa_google_plus_square=0x7f1102ff;
	public static final  int  fa_google_wallet=0x7f110300;
	public static final  int  fa_graduation_cap=0x7f110301;
	public static final  int  fa_gratipay=0x7f110302;
	public static final  int  fa_group;
	public static final  int  fa_h_square=0x7f110304;
	public static final  int  fa_hacker_news=0x7f110305;
	public static final  int  fa_hand_grab_o=0x7f110306;
	public static final  int  fa_hand_lizard_o=0x7f110307;
	public static final  int  fa_hand_o_down=0x7f110308;
	public static final  int  fa_hand_o_left=0x7f110309;
	public static final  int  fa_hand_o_right=0x7f11030a;
	public static final  int  fa_hand_o_up=0x7f11030b;
	public static final  int  fa_hand_paper_o=0x7f11030c;
	public static final  int  fa_hand_peace_o=0x7f11030d;
	public static final  int  fa_hand_pointer_o=0x7f11030e;
	public static final  int  fa_hand_rock_o=0x7f11030f;
	public static final  int  fa_hand_scissors_o=0x7f110310;
	public static final  int  fa_hand_spock_o=0x7f110311;
	public static final  int  fa_hand_stop_o=0x7f110312;
	public static final  int  fa_handshake_o;
	public static final  int  fa_hard_of_hearing=0x7f110314;
	public static final  int  fa_hdd_o=0x7f110315;
	public static final  int  fa_header=0x7f110316;
	public static final  int  fa_headphones=0x7f110317;
	public static final  int  fa_heart=0x7f110318;
	public static final  int  fa_heart_o=0x7f110319;
	public static final  int  fa_heartbeat=0x7f11031a;
	public static final  int  fa_history;
	public static final  int  fa_home;
	public static final  int  fa_hospital_o=0x7f11031d;
	public static final  int  fa_hotel=0x7f11031e;
	public static final  int  fa_hourglass=0x7f11031f;
	public static final  int  fa_hourglass_1=0x7f110320;
	public static final  int  fa_hourglass_2=0x7f110321;
	public static final  int  fa_hourglass_3=0x7f110322;
	public static final  int  fa_hourglass_end=0x7f110323;
	public static final  int  fa_hourglass_half=0x7f110324;
	public static final  int  fa_hourglass_o=0x7f110325;
	public static final  int  fa_hourglass_start=0x7f110326;
	public static final  int  fa_houzz=0x7f110327;
	public static final  int  fa_html5=0x7f110328;
	public static final  int  fa_i_cursor=0x7f110329;
	public static final  int  fa_ils=0x7f11032a;
	public static final  int  fa_image=0x7f11032b;
	public static final  int  fa_inbox;
	public static final  int  fa_indent=0x7f11032d;
	public static final  int  fa_info=0x7f11032e;
	public static final  int  fa_info_circle=0x7f11032f;
	public static final  int  fa_inr=0x7f110330;
	public static final  int  fa_instagram=0x7f110331;
	public static final  int  fa_institution=0x7f110332;
	public static final  int  fa_ioxhost=0x7f110333;
	public static final  int  fa_italic=0x7f110334;
	public static final  int  fa_joomla=0x7f110335;
	public static final  int  fa_jpy=0x7f110336;
	public static final  int  fa_jsfiddle=0x7f110337;
	public static final  int  fa_key;
	public static final  int  fa_keyboard_o=0x7f110339;
	public static final  int  fa_krw=0x7f11033a;
	public static final  int  fa_language=0x7f11033b;
	public static final  int  fa_laptop=0x7f11033c;
	public static final  int  fa_lastfm=0x7f11033d;
	public static final  int  fa_lastfm_square=0x7f11033e;
	public static final  int  fa_leaf=0x7f11033f;
	public static final  int  fa_leanpub=0x7f110340;
	public static final  int  fa_legal=0x7f110341;
	public static final  int  fa_lemon_o=0x7f110342;
	public static final  int  fa_level_down=0x7f110343;
	public static final  int  fa_level_up=0x7f110344;
	/**
	 * These four names for the same ring icon take four consecutive ids, 0x7f110345 through
	 * 0x7f110348. A check for this icon has to cover the whole run, not just one entry.
	 */
	public static final  int  fa_life_bouy=0x7f110345;
	public static final  int  fa_life_buoy=0x7f110346;
	public static final  int  fa_life_ring=0x7f110347;
	public static final  int  fa_life_saver=0x7f110348;
	public static final  int  fa_lightbulb_o;
	public static final  int  fa_line_chart=0x7f11034a;
	public static final  int  fa_link=0x7f11034b;
	public static final  int  fa_linkedin=0x7f11034c;
	public static final  int  fa_linkedin_square=0x7f11034d;
	public static final  int  fa_linux=0x7f11034e;
	public static final  int  fa_list;
	public static final  int  fa_list_alt=0x7f110350;
	public static final  int  fa_list_ol=0x7f110351;
	public static final  int  fa_list_ul=0x7f110352;
	public static final  int  fa_location_arrow=0x7f110353;
	public static final  int  fa_lock=0x7f110354;
	public static final  int  fa_long_arrow_down=0x7f110355;
	public static final  int  fa_long_arrow_left=0x7f110356;
	public static final  int  fa_long_arrow_right=0x7f110357;
	public static final  int  fa_long_arrow_up=0x7f110358;
	public static final  int  fa_low_vision=0x7f110359;
	public static final  int  fa_magic=0x7f11035a;
	public static final  int  fa_magnet=0x7f11035b;
	public static final  int  fa_mail_forward=0x7f11035c;
	public static final  int  fa_mail_reply=0x7f11035d;
	public static final  int  fa_mail_reply_all=0x7f11035e;
	public static final  int  fa_male=0x7f11035f;
	public static final  int  fa_map_marker=0x7f110360;
	public static final  int  fa_map_signs=0x7f110361;
	public static final  int  fa_mars=0x7f110362;
	public static final  int  fa_mars_double=0x7f110363;
	public static final  int  fa_mars_stroke=0x7f110364;
	public static final  int  fa_mars_stroke_h=0x7f110365;
	public static final  int  fa_mars_stroke_v=0x7f110366;
	public static final  int  fa_maxcdn=0x7f110367;
	public static final  int  fa_meanpath=0x7f110368;
	public static final  int  fa_medium=0x7f110369;
	public static final  int  fa_medkit=0x7f11036a;
	public static final  int  fa_meh_o=0x7f11036b;
	public static final  int  fa_mercury=0x7f11036c;
	public static final  int  fa_microphone;
	public static final  int  fa_microphone_slash=0x7f11036e;
	public static final  int  fa_minus=0x7f11036f;
	public static final  int  fa_minus_circle=0x7f110370;
	public static final  int  fa_minus_square=0x7f110371;
	public static final  int  fa_minus_square_o=0x7f110372;
	public static final  int  fa_mobile=0x7f110373;
	public static final  int  fa_mobile_phone=0x7f110374;
	public static final  int  fa_money=0x7f110375;
	public static final  int  fa_moon_o=0x7f110376;
	public static final  int  fa_mortar_board=0x7f110377;
	public static final  int  fa_motorcycle=0x7f110378;
	public static final  int  fa_mouse_pointer=0x7f110379;
	public static final  int  fa_music=0x7f11037a;
	public static final  int  fa_navicon=0x7f11037b;
	public static final  int  fa_neuter=0x7f11037c;
	public static final  int  fa_newspaper_o;
	public static final  int  fa_object_group=0x7f11037e;
	public static final  int  fa_object_ungroup=0x7f11037f;
	public static final  int  fa_odnoklassniki=0x7f110380;
	public static final  int  fa_odnoklassniki_square=0x7f110381;
	public static final  int  fa_opencart=0x7f110382;
	public static final  int  fa_openid=0x7f110383;
	public static final  int  fa_opera=0x7f110384;
	public static final  int  fa_optin_monster=0x7f110385;
	public static final  int  fa_outdent=0x7f110386;
	public static final  int  fa_pagelines=0x7f110387;
	public static final  int  fa_paint_brush=0x7f110388;
	public static final  int  fa_paper_plane=0x7f110389;
	public static final  int  fa_paper_plane_o=0x7f11038a;
	public static final  int  fa_paperclip=0x7f11038b;
	public static final  int  fa_paragraph=0x7f11038c;
	public static final  int  fa_paste=0x7f11038d;
	public static final  int  fa_pause=0x7f11038e;
	public static final  int  fa_paw=0x7f11038f;
	public static final  int  fa_paypal=0x7f110390;
	public static final  int  fa_pencil=0x7f110391;
	public static final  int  fa_pencil_square=0x7f110392;
	public static final  int  fa_pencil_square_o=0x7f110393;
	public static final  int  fa_phone=0x7f110394;
	public static final  int  fa_phone_square;
	/**
	 * fa_photo (0x7f110396), fa_picture_o (0x7f110397) and fa_image (0x7f11032b) are separate ids.
	 * Pick one deliberately, since a check against one will not accept the others.
	 */
	public static final  int  fa_photo=0x7f110396;
	public static final  int  fa_picture_o=0x7f110397;
	public static final  int  fa_pie_chart;
	public static final  int  fa_pied_piper=0x7f110399;
	public static final  int  fa_pied_piper_alt=0x7f11039a;
	public static final  int  fa_pinterest=0x7f11039b;
	public static final  int  fa_pinterest_p=0x7f11039c;
	public static final  int  fa_pinterest_square=0x7f11039d;
	public static final  int  fa_plane=0x7f11039e;
	public static final  int  fa_play=0x7f11039f;
	public static final  int  fa_play_circle=0x7f1103a0;
	public static final  int  fa_play_circle_o=0x7f1103a1;
	public static final  int  fa_plug=0x7f1103a2;
	public static final  int  fa_plus=0x7f1103a3;
	public static final  int  fa_plus_circle=0x7f1103a4;
	public static final  int  fa_plus_square=0x7f1103a5;
	public static final  int  fa_plus_square_o=0x7f1103a6;
	public static final  int  fa_power_off=0x7f1103a7;
	public static final  int  fa_print=0x7f1103a8;
	public static final  int  fa_puzzle_piece=0x7f1103a9;
	public static final  int  fa_qq=0x7f1103aa;
	public static final  int  fa_qrcode=0x7f1103ab;
	public static final  int  fa_question=0x7f1103ac;
	public static final  int  fa_question_circle=0x7f1103ad;
	public static final  int  fa_question_circle_o=0x7f1103ae;
	public static final  int  fa_quote_left=0x7f1103af;
	public static final  int  fa_quote_right=0x7f1103b0;
	public static final  int  fa_ra=0x7f1103b1;
	public static final  int  fa_random=0x7f1103b2;
	public static final  int  fa_rebel=0x7f1103b3;
	public static final  int  fa_recycle=0x7f1103b4;
	public static final  int  fa_reddit=0x7f1103b5;
	public static final  int  fa_reddit_square=0x7f1103b6;
	public static final  int  fa_refresh=0x7f1103b7;
	/**
	 * This is the highest value in the class, 0x7f1103b8, which is 2131821496. It is 0x3b8 - 0x1eb
	 * = 461 above fa_angle_left, so the initialized values span 462 numbers. Fewer fields than
	 * that carry a value, because of the skipped number after fa_archive and the fields declared
	 * without one. Any new constant must keep the rising order and must not reuse a number already
	 * taken.
	 */
	public static final  int  fa_remove=0x7f1103b8;
}
