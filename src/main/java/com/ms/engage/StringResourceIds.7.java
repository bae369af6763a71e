package com.ms.engage;

// Resource identifiers for icon glyphs.
public final class StringResourceIds 
{
	/**
	 * The run starts here at 2131823081. Each following field is exactly one greater than the
	 * field above it, and the last field, fad_fa_skiing_nordic, is 2131823470. That gives
	 * 2131823470 - 2131823081 = 389 steps, so 390 fields with no gaps and no repeats.
	 */
	public static final int fad_fa_list_ol=2131823081;
	public static final int fad_fa_list_ul=2131823082;
	public static final int fad_fa_location=2131823083;
	public static final int fad_fa_location_arrow=2131823084;
	public static final int fad_fa_location_circle=2131823085;
	public static final int fad_fa_location_slash=2131823086;
	public static final int fad_fa_lock=2131823087;
	public static final int fad_fa_lock_alt=2131823088;
	public static final int fad_fa_lock_open=2131823089;
	public static final int fad_fa_lock_open_alt=2131823090;
	public static final int fad_fa_long_arrow_alt_down=2131823091;
	public static final int fad_fa_long_arrow_alt_left=2131823092;
	public static final int fad_fa_long_arrow_alt_right=2131823093;
	public static final int fad_fa_long_arrow_alt_up=2131823094;
	public static final int fad_fa_long_arrow_down=2131823095;
	public static final int fad_fa_long_arrow_left=2131823096;
	public static final int fad_fa_long_arrow_right=2131823097;
	public static final int fad_fa_long_arrow_up=2131823098;
	public static final int fad_fa_loveseat=2131823099;
	public static final int fad_fa_low_vision=2131823100;
	public static final int fad_fa_luchador=2131823101;
	public static final int fad_fa_luggage_cart=2131823102;
	public static final int fad_fa_lungs=2131823103;
	public static final int fad_fa_mace=2131823104;
	public static final int fad_fa_magic=2131823105;
	public static final int fad_fa_magnet=2131823106;
	public static final int fad_fa_mail_bulk=2131823107;
	public static final int fad_fa_mailbox=2131823108;
	public static final int fad_fa_male=2131823109;
	public static final int fad_fa_mandolin=2131823110;
	/**
	 * A bare name comes before every longer name it prefixes. fad_fa_map is 2131823111, and its
	 * _marked, _marker and _pin forms follow it in turn.
	 */
	public static final int fad_fa_map=2131823111;
	public static final int fad_fa_map_marked=2131823112;
	public static final int fad_fa_map_marked_alt=2131823113;
	public static final int fad_fa_map_marker=2131823114;
	public static final int fad_fa_map_marker_alt=2131823115;
	public static final int fad_fa_map_marker_alt_slash=2131823116;
	public static final int fad_fa_map_marker_check=2131823117;
	public static final int fad_fa_map_marker_edit=2131823118;
	public static final int fad_fa_map_marker_exclamation=2131823119;
	public static final int fad_fa_map_marker_minus=2131823120;
	public static final int fad_fa_map_marker_plus=2131823121;
	public static final int fad_fa_map_marker_question=2131823122;
	public static final int fad_fa_map_marker_slash=2131823123;
	public static final int fad_fa_map_marker_smile=2131823124;
	public static final int fad_fa_map_marker_times=2131823125;
	public static final int fad_fa_map_pin=2131823126;
	public static final int fad_fa_map_signs=2131823127;
	public static final int fad_fa_marker=2131823128;
	public static final int fad_fa_mars=2131823129;
	public static final int fad_fa_mars_double=2131823130;
	public static final int fad_fa_mars_stroke=2131823131;
	public static final int fad_fa_mars_stroke_h=2131823132;
	public static final int fad_fa_mars_stroke_v=2131823133;
	public static final int fad_fa_mask=2131823134;
	public static final int fad_fa_meat=2131823135;
	public static final int fad_fa_medal=2131823136;
	public static final int fad_fa_medkit=2131823137;
	public static final int fad_fa_megaphone=2131823138;
	public static final int fad_fa_meh=2131823139;
	public static final int fad_fa_meh_blank=2131823140;
	public static final int fad_fa_meh_rolling_eyes=2131823141;
	public static final int fad_fa_memory=2131823142;
	public static final int fad_fa_menorah=2131823143;
	public static final int fad_fa_mercury=2131823144;
	public static final int fad_fa_meteor=2131823145;
	public static final int fad_fa_microchip=2131823146;
	public static final int fad_fa_microphone=2131823147;
	public static final int fad_fa_microphone_alt=2131823148;
	public static final int fad_fa_microphone_alt_slash=2131823149;
	public static final int fad_fa_microphone_slash=2131823150;
	public static final int fad_fa_microphone_stand=2131823151;
	public static final int fad_fa_microscope=2131823152;
	public static final int fad_fa_mind_share=2131823153;
	public static final int fad_fa_minus=2131823154;
	public static final int fad_fa_minus_circle=2131823155;
	public static final int fad_fa_minus_hexagon=2131823156;
	public static final int fad_fa_minus_octagon=2131823157;
	public static final int fad_fa_minus_square=2131823158;
	public static final int fad_fa_mistletoe=2131823159;
	public static final int fad_fa_mitten=2131823160;
	public static final int fad_fa_mobile=2131823161;
	public static final int fad_fa_mobile_alt=2131823162;
	public static final int fad_fa_mobile_android=2131823163;
	public static final int fad_fa_mobile_android_alt=2131823164;
	public static final int fad_fa_money_bill=2131823165;
	public static final int fad_fa_money_bill_alt=2131823166;
	public static final int fad_fa_money_bill_wave=2131823167;
	public static final int fad_fa_money_bill_wave_alt=2131823168;
	public static final int fad_fa_money_check=2131823169;
	public static final int fad_fa_money_check_alt=2131823170;
	public static final int fad_fa_money_check_edit=2131823171;
	public static final int fad_fa_money_check_edit_alt=2131823172;
	public static final int fad_fa_monitor_heart_rate=2131823173;
	public static final int fad_fa_monkey=2131823174;
	public static final int fad_fa_monument=2131823175;
	public static final int fad_fa_moon=2131823176;
	public static final int fad_fa_moon_cloud=2131823177;
	public static final int fad_fa_moon_stars=2131823178;
	public static final int fad_fa_mortar_pestle=2131823179;
	public static final int fad_fa_mosque=2131823180;
	public static final int fad_fa_motorcycle=2131823181;
	public static final int fad_fa_mountain=2131823182;
	public static final int fad_fa_mountains=2131823183;
	public static final int fad_fa_mouse=2131823184;
	public static final int fad_fa_mouse_alt=2131823185;
	public static final int fad_fa_mouse_pointer=2131823186;
	/**
	 * Digits sort before letters, which puts fad_fa_mp3_player after fad_fa_mouse_pointer, since
	 * 'o' comes before 'p'. A digit inside a name is still a legal Java identifier as long as the
	 * name does not start with one.
	 */
	public static final int fad_fa_mp3_player=2131823187;
	public static final int fad_fa_mug=2131823188;
	public static final int fad_fa_mug_hot=2131823189;
	public static final int fad_fa_mug_marshmallows=2131823190;
	public static final int fad_fa_mug_tea=2131823191;
	public static final int fad_fa_music=2131823192;
	public static final int fad_fa_music_alt=2131823193;
	public static final int fad_fa_music_alt_slash=2131823194;
	public static final int fad_fa_music_slash=2131823195;
	public static final int fad_fa_narwhal=2131823196;
	public static final int fad_fa_network_wired=2131823197;
	public static final int fad_fa_neuter=2131823198;
	public static final int fad_fa_newspaper=2131823199;
	public static final int fad_fa_not_equal=2131823200;
	public static final int fad_fa_notes_medical=2131823201;
	public static final int fad_fa_object_group=2131823202;
	public static final int fad_fa_object_ungroup=2131823203;
	public static final int fad_fa_octagon=2131823204;
	public static final int fad_fa_oil_can=2131823205;
	public static final int fad_fa_oil_temp=2131823206;
	public static final int fad_fa_om=2131823207;
	public static final int fad_fa_omega=2131823208;
	public static final int fad_fa_ornament=2131823209;
	public static final int fad_fa_otter=2131823210;
	public static final int fad_fa_outdent=2131823211;
	public static final int fad_fa_overline=2131823212;
	public static final int fad_fa_page_break=2131823213;
	public static final int fad_fa_pager=2131823214;
	public static final int fad_fa_paint_brush=2131823215;
	public static final int fad_fa_paint_brush_alt=2131823216;
	public static final int fad_fa_paint_roller=2131823217;
	public static final int fad_fa_palette=2131823218;
	public static final int fad_fa_pallet=2131823219;
	public static final int fad_fa_pallet_alt=2131823220;
	/**
	 * The underscore (0x5F) sorts before lowercase letters. So fad_fa_paper_plane (2131823221)
	 * comes one before fad_fa_paperclip (2131823222), even though "paperclip" would come first if
	 * the underscore were ignored.
	 */
	public static final int fad_fa_paper_plane=2131823221;
	public static final int fad_fa_paperclip=2131823222;
	public static final int fad_fa_parachute_box=2131823223;
	public static final int fad_fa_paragraph=2131823224;
	public static final int fad_fa_paragraph_rtl=2131823225;
	public static final int fad_fa_parking=2131823226;
	public static final int fad_fa_parking_circle=2131823227;
	public static final int fad_fa_parking_circle_slash=2131823228;
	public static final int fad_fa_parking_slash=2131823229;
	public static final int fad_fa_passport=2131823230;
	public static final int fad_fa_pastafarianism=2131823231;
	public static final int fad_fa_paste=2131823232;
	public static final int fad_fa_pause=2131823233;
	public static final int fad_fa_pause_circle=2131823234;
	public static final int fad_fa_paw=2131823235;
	public static final int fad_fa_paw_alt=2131823236;
	public static final int fad_fa_paw_claws=2131823237;
	public static final int fad_fa_peace=2131823238;
	public static final int fad_fa_pegasus=2131823239;
	/**
	 * Worked offset: fad_fa_pen is 2131823240, which is 2131823240 - 2131823081 = 159 past the
	 * first field. That makes it the 160th entry.
	 */
	public static final int fad_fa_pen=2131823240;
	public static final int fad_fa_pen_alt=2131823241;
	public static final int fad_fa_pen_fancy=2131823242;
	public static final int fad_fa_pen_nib=2131823243;
	public static final int fad_fa_pen_square=2131823244;
	public static final int fad_fa_pencil=2131823245;
	public static final int fad_fa_pencil_alt=2131823246;
	public static final int fad_fa_pencil_paintbrush=2131823247;
	public static final int fad_fa_pencil_ruler=2131823248;
	public static final int fad_fa_pennant=2131823249;
	public static final int fad_fa_people_carry=2131823250;
	public static final int fad_fa_pepper_hot=2131823251;
	public static final int fad_fa_percent=2131823252;
	public static final int fad_fa_percentage=2131823253;
	public static final int fad_fa_person_booth=2131823254;
	public static final int fad_fa_person_carry=2131823255;
	public static final int fad_fa_person_dolly=2131823256;
	public static final int fad_fa_person_dolly_empty=2131823257;
	public static final int fad_fa_person_sign=2131823258;
	public static final int fad_fa_phone=2131823259;
	public static final int fad_fa_phone_alt=2131823260;
	public static final int fad_fa_phone_laptop=2131823261;
	public static final int fad_fa_phone_office=2131823262;
	public static final int fad_fa_phone_plus=2131823263;
	public static final int fad_fa_phone_rotary=2131823264;
	public static final int fad_fa_phone_slash=2131823265;
	public static final int fad_fa_phone_square=2131823266;
	public static final int fad_fa_phone_square_alt=2131823267;
	public static final int fad_fa_phone_volume=2131823268;
	public static final int fad_fa_photo_video=2131823269;
	public static final int fad_fa_pi=2131823270;
	public static final int fad_fa_piano=2131823271;
	public static final int fad_fa_piano_keyboard=2131823272;
	public static final int fad_fa_pie=2131823273;
	public static final int fad_fa_pig=2131823274;
	public static final int fad_fa_piggy_bank=2131823275;
	public static final int fad_fa_pills=2131823276;
	public static final int fad_fa_pizza=2131823277;
	public static final int fad_fa_pizza_slice=2131823278;
	public static final int fad_fa_place_of_worship=2131823279;
	public static final int fad_fa_plane=2131823280;
	public static final int fad_fa_plane_alt=2131823281;
	public static final int fad_fa_plane_arrival=2131823282;
	public static final int fad_fa_plane_departure=2131823283;
	public static final int fad_fa_play=2131823284;
	public static final int fad_fa_play_circle=2131823285;
	public static final int fad_fa_plug=2131823286;
	public static final int fad_fa_plus=2131823287;
	public static final int fad_fa_plus_circle=2131823288;
	public static final int fad_fa_plus_hexagon=2131823289;
	public static final int fad_fa_plus_octagon=2131823290;
	public static final int fad_fa_plus_square=2131823291;
	public static final int fad_fa_podcast=2131823292;
	public static final int fad_fa_podium=2131823293;
	public static final int fad_fa_podium_star=2131823294;
	public static final int fad_fa_poll=2131823295;
	public static final int fad_fa_poll_h=2131823296;
	public static final int fad_fa_poll_people=2131823297;
	public static final int fad_fa_poo=2131823298;
	public static final int fad_fa_poo_storm=2131823299;
	public static final int fad_fa_poop=2131823300;
	public static final int fad_fa_popcorn=2131823301;
	public static final int fad_fa_portrait=2131823302;
	public static final int fad_fa_pound_sign=2131823303;
	public static final int fad_fa_power_off=2131823304;
	public static final int fad_fa_pray=2131823305;
	public static final int fad_fa_praying_hands=2131823306;
	public static final int fad_fa_prescription=2131823307;
	public static final int fad_fa_prescription_bottle=2131823308;
	public static final int fad_fa_prescription_bottle_alt=2131823309;
	public static final int fad_fa_presentation=2131823310;
	public static final int fad_fa_print=2131823311;
	public static final int fad_fa_print_search=2131823312;
	public static final int fad_fa_print_slash=2131823313;
	public static final int fad_fa_procedures=2131823314;
	public static final int fad_fa_project_diagram=2131823315;
	public static final int fad_fa_projector=2131823316;
	public static final int fad_fa_pumpkin=2131823317;
	public static final int fad_fa_puzzle_piece=2131823318;
	public static final int fad_fa_qrcode=2131823319;
	public static final int fad_fa_question=2131823320;
	public static final int fad_fa_question_circle=2131823321;
	public static final int fad_fa_question_square=2131823322;
	public static final int fad_fa_quidditch=2131823323;
	public static final int fad_fa_quote_left=2131823324;
	public static final int fad_fa_quote_right=2131823325;
	public static final int fad_fa_quran=2131823326;
	public static final int fad_fa_rabbit=2131823327;
	public static final int fad_fa_rabbit_fast=2131823328;
	public static final int fad_fa_racquet=2131823329;
	public static final int fad_fa_radiation=2131823330;
	public static final int fad_fa_radiation_alt=2131823331;
	public static final int fad_fa_radio=2131823332;
	public static final int fad_fa_radio_alt=2131823333;
	public static final int fad_fa_rainbow=2131823334;
	public static final int fad_fa_raindrops=2131823335;
	public static final int fad_fa_ram=2131823336;
	public static final int fad_fa_ramp_loading=2131823337;
	public static final int fad_fa_random=2131823338;
	public static final int fad_fa_receipt=2131823339;
	public static final int fad_fa_record_vinyl=2131823340;
	public static final int fad_fa_rectangle_landscape=2131823341;
	public static final int fad_fa_rectangle_portrait=2131823342;
	public static final int fad_fa_rectangle_wide=2131823343;
	public static final int fad_fa_recycle=2131823344;
	public static final int fad_fa_redo=2131823345;
	public static final int fad_fa_redo_alt=2131823346;
	public static final int fad_fa_registered=2131823347;
	public static final int fad_fa_remove_format=2131823348;
	public static final int fad_fa_repeat=2131823349;
	/**
	 * Digits also sort before the underscore-led suffixes that follow them. The order here is
	 * fad_fa_repeat, then _1, then _1_alt, then _alt, at 2131823349 through 2131823352.
	 */
	public static final int fad_fa_repeat_1=2131823350;
	public static final int fad_fa_repeat_1_alt=2131823351;
	public static final int fad_fa_repeat_alt=2131823352;
	public static final int fad_fa_reply=2131823353;
	public static final int fad_fa_reply_all=2131823354;
	public static final int fad_fa_republican=2131823355;
	public static final int fad_fa_restroom=2131823356;
	public static final int fad_fa_retweet=2131823357;
	public static final int fad_fa_retweet_alt=2131823358;
	public static final int fad_fa_ribbon=2131823359;
	public static final int fad_fa_ring=2131823360;
	public static final int fad_fa_rings_wedding=2131823361;
	public static final int fad_fa_road=2131823362;
	public static final int fad_fa_robot=2131823363;
	public static final int fad_fa_rocket=2131823364;
	public static final int fad_fa_route=2131823365;
	public static final int fad_fa_route_highway=2131823366;
	public static final int fad_fa_route_interstate=2131823367;
	public static final int fad_fa_router=2131823368;
	public static final int fad_fa_rss=2131823369;
	public static final int fad_fa_rss_square=2131823370;
	public static final int fad_fa_ruble_sign=2131823371;
	public static final int fad_fa_ruler=2131823372;
	public static final int fad_fa_ruler_combined=2131823373;
	public static final int fad_fa_ruler_horizontal=2131823374;
	public static final int fad_fa_ruler_triangle=2131823375;
	public static final int fad_fa_ruler_vertical=2131823376;
	public static final int fad_fa_running=2131823377;
	public static final int fad_fa_rupee_sign=2131823378;
	public static final int fad_fa_rv=2131823379;
	public static final int fad_fa_sack=2131823380;
	public static final int fad_fa_sack_dollar=2131823381;
	public static final int fad_fa_sad_cry=2131823382;
	public static final int fad_fa_sad_tear=2131823383;
	public static final int fad_fa_salad=2131823384;
	public static final int fad_fa_sandwich=2131823385;
	public static final int fad_fa_satellite=2131823386;
	public static final int fad_fa_satellite_dish=2131823387;
	public static final int fad_fa_sausage=2131823388;
	public static final int fad_fa_save=2131823389;
	public static final int fad_fa_sax_hot=2131823390;
	public static final int fad_fa_saxophone=2131823391;
	public static final int fad_fa_scalpel=2131823392;
	public static final int fad_fa_scalpel_path=2131823393;
	public static final int fad_fa_scanner=2131823394;
	public static final int fad_fa_scanner_image=2131823395;
	public static final int fad_fa_scanner_keyboard=2131823396;
	public static final int fad_fa_scanner_touchscreen=2131823397;
	public static final int fad_fa_scarecrow=2131823398;
	public static final int fad_fa_scarf=2131823399;
	public static final int fad_fa_school=2131823400;
	public static final int fad_fa_screwdriver=2131823401;
	public static final int fad_fa_scroll=2131823402;
	public static final int fad_fa_scroll_old=2131823403;
	public static final int fad_fa_scrubber=2131823404;
	public static final int fad_fa_scythe=2131823405;
	public static final int fad_fa_sd_card=2131823406;
	public static final int fad_fa_search=2131823407;
	public static final int fad_fa_search_dollar=2131823408;
	public static final int fad_fa_search_location=2131823409;
	public static final int fad_fa_search_minus=2131823410;
	public static final int fad_fa_search_plus=2131823411;
	public static final int fad_fa_seedling=2131823412;
	public static final int fad_fa_send_back=2131823413;
	public static final int fad_fa_send_backward=2131823414;
	public static final int fad_fa_server=2131823415;
	public static final int fad_fa_shapes=2131823416;
	public static final int fad_fa_share=2131823417;
	public static final int fad_fa_share_all=2131823418;
	public static final int fad_fa_share_alt=2131823419;
	public static final int fad_fa_share_alt_square=2131823420;
	public static final int fad_fa_share_square=2131823421;
	public static final int fad_fa_sheep=2131823422;
	public static final int fad_fa_shekel_sign=2131823423;
	public static final int fad_fa_shield=2131823424;
	public static final int fad_fa_shield_alt=2131823425;
	public static final int fad_fa_shield_check=2131823426;
	public static final int fad_fa_shield_cross=2131823427;
	public static final int fad_fa_ship=2131823428;
	public static final int fad_fa_shipping_fast=2131823429;
	public static final int fad_fa_shipping_timed=2131823430;
	public static final int fad_fa_shish_kebab=2131823431;
	public static final int fad_fa_shoe_prints=2131823432;
	public static final int fad_fa_shopping_bag=2131823433;
	public static final int fad_fa_shopping_basket=2131823434;
	public static final int fad_fa_shopping_cart=2131823435;
	public static final int fad_fa_shovel=2131823436;
	public static final int fad_fa_shovel_snow=2131823437;
	public static final int fad_fa_shower=2131823438;
	public static final int fad_fa_shredder=2131823439;
	public static final int fad_fa_shuttle_van=2131823440;
	public static final int fad_fa_shuttlecock=2131823441;
	public static final int fad_fa_sickle=2131823442;
	public static final int fad_fa_sigma=2131823443;
	public static final int fad_fa_sign=2131823444;
	public static final int fad_fa_sign_in=2131823445;
	public static final int fad_fa_sign_in_alt=2131823446;
	public static final int fad_fa_sign_language=2131823447;
	/**
	 * fad_fa_sign_out and fad_fa_sign_out_alt come before fad_fa_signal because '_' sorts before
	 * 'a'. This holds even though "signal" is the shorter stem after "sign".
	 */
	public static final int fad_fa_sign_out=2131823448;
	public static final int fad_fa_sign_out_alt=2131823449;
	public static final int fad_fa_signal=2131823450;
	/**
	 * The numbered forms _1 to _4 take consecutive values 2131823451 to 2131823454. The _alt forms
	 * start right after them at 2131823455, again because digits sort before letters.
	 */
	public static final int fad_fa_signal_1=2131823451;
	public static final int fad_fa_signal_2=2131823452;
	public static final int fad_fa_signal_3=2131823453;
	public static final int fad_fa_signal_4=2131823454;
	public static final int fad_fa_signal_alt=2131823455;
	public static final int fad_fa_signal_alt_1=2131823456;
	public static final int fad_fa_signal_alt_2=2131823457;
	public static final int fad_fa_signal_alt_3=2131823458;
	public static final int fad_fa_signal_alt_slash=2131823459;
	public static final int fad_fa_signal_slash=2131823460;
	public static final int fad_fa_signal_stream=2131823461;
	public static final int fad_fa_signature=2131823462;
	public static final int fad_fa_sim_card=2131823463;
	public static final int fad_fa_sitemap=2131823464;
	public static final int fad_fa_skating=2131823465;
	public static final int fad_fa_skeleton=2131823466;
	public static final int fad_fa_ski_jump=2131823467;
	public static final int fad_fa_ski_lift=2131823468;
	public static final int fad_fa_skiing=2131823469;
	/**
	 * This is the last field and the top of the run, at 2131823470. A name that sorts after
	 * fad_fa_skiing_nordic could take 2131823471 without moving any existing value.
	 */
	public static final int fad_fa_skiing_nordic=2131823470;
}
