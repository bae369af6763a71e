package com.ms.engage;

// Resource identifiers for the Font Awesome icon entries.
public final class StringResourceIds  {
	/**
	 * Each initialized value here is one more than the one before it, and names ascend within each
	 * prefix. A value therefore follows from its position: fal_fa_toggle_off is 2131825401, and
	 * fal_fa_yin_yang, 196 entries later, is 2131825401 + 196 = 2131825597. The class is final and
	 * declares only static fields, so members are read as StringResourceIds.fal_fa_user and an
	 * instance carries nothing.
	 */
	public static final int fal_fa_toggle_off = 2131825401;
	public static final int fal_fa_toggle_on = 2131825402;
	public static final int fal_fa_toilet = 2131825403;
	public static final int fal_fa_toilet_paper = 2131825404;
	public static final int fal_fa_toilet_paper_alt = 2131825405;
	public static final int fal_fa_tombstone = 2131825406;
	public static final int fal_fa_tombstone_alt = 2131825407;
	public static final int fal_fa_toolbox = 2131825408;
	public static final int fal_fa_tools = 2131825409;
	public static final int fal_fa_tooth = 2131825410;
	public static final int fal_fa_toothbrush = 2131825411;
	public static final int fal_fa_torah = 2131825412;
	public static final int fal_fa_torii_gate = 2131825413;
	public static final int fal_fa_tornado = 2131825414;
	public static final int fal_fa_tractor = 2131825415;
	public static final int fal_fa_trademark = 2131825416;
	public static final int fal_fa_traffic_cone = 2131825417;
	public static final int fal_fa_traffic_light = 2131825418;
	public static final int fal_fa_traffic_light_go = 2131825419;
	public static final int fal_fa_traffic_light_slow = 2131825420;
	public static final int fal_fa_traffic_light_stop = 2131825421;
	public static final int fal_fa_train = 2131825422;
	public static final int fal_fa_tram = 2131825423;
	public static final int fal_fa_transgender = 2131825424;
	public static final int fal_fa_transgender_alt = 2131825425;
	public static final int fal_fa_trash = 2131825426;
	public static final int fal_fa_trash_alt = 2131825427;
	public static final int fal_fa_trash_restore = 2131825428;
	public static final int fal_fa_trash_restore_alt = 2131825429;
	public static final int fal_fa_trash_undo = 2131825430;
	public static final int fal_fa_trash_undo_alt = 2131825431;
	public static final int fal_fa_treasure_chest = 2131825432;
	public static final int fal_fa_tree = 2131825433;
	public static final int fal_fa_tree_alt = 2131825434;
	public static final int fal_fa_tree_christmas = 2131825435;
	public static final int fal_fa_tree_decorated = 2131825436;
	public static final int fal_fa_tree_large = 2131825437;
	public static final int fal_fa_tree_palm = 2131825438;
	/**
	 * Names sort character by character, and a shorter name comes before any longer name that
	 * starts with it. That is why tree_palm (2131825438) precedes trees (2131825439): '_' sorts
	 * before 's'.
	 */
	public static final int fal_fa_trees = 2131825439;
	public static final int fal_fa_triangle = 2131825440;
	public static final int fal_fa_triangle_music = 2131825441;
	public static final int fal_fa_trophy = 2131825442;
	public static final int fal_fa_trophy_alt = 2131825443;
	public static final int fal_fa_truck = 2131825444;
	public static final int fal_fa_truck_container = 2131825445;
	public static final int fal_fa_truck_couch = 2131825446;
	public static final int fal_fa_truck_loading = 2131825447;
	public static final int fal_fa_truck_monster = 2131825448;
	public static final int fal_fa_truck_moving = 2131825449;
	public static final int fal_fa_truck_pickup = 2131825450;
	public static final int fal_fa_truck_plow = 2131825451;
	public static final int fal_fa_truck_ramp = 2131825452;
	public static final int fal_fa_trumpet = 2131825453;
	public static final int fal_fa_tshirt = 2131825454;
	public static final int fal_fa_tty = 2131825455;
	public static final int fal_fa_turkey = 2131825456;
	public static final int fal_fa_turntable = 2131825457;
	public static final int fal_fa_turtle = 2131825458;
	public static final int fal_fa_tv = 2131825459;
	public static final int fal_fa_tv_alt = 2131825460;
	public static final int fal_fa_tv_music = 2131825461;
	public static final int fal_fa_tv_retro = 2131825462;
	public static final int fal_fa_typewriter = 2131825463;
	public static final int fal_fa_umbrella = 2131825464;
	public static final int fal_fa_umbrella_beach = 2131825465;
	public static final int fal_fa_underline = 2131825466;
	public static final int fal_fa_undo = 2131825467;
	public static final int fal_fa_undo_alt = 2131825468;
	public static final int fal_fa_unicorn = 2131825469;
	public static final int fal_fa_union = 2131825470;
	public static final int fal_fa_universal_access = 2131825471;
	public static final int fal_fa_university = 2131825472;
	public static final int fal_fa_unlink = 2131825473;
	public static final int fal_fa_unlock = 2131825474;
	public static final int fal_fa_unlock_alt = 2131825475;
	public static final int fal_fa_upload = 2131825476;
	public static final int fal_fa_usb_drive = 2131825477;
	public static final int fal_fa_usd_circle = 2131825478;
	public static final int fal_fa_usd_square = 2131825479;
	public static final int fal_fa_user = 2131825480;
	public static final int fal_fa_user_alt = 2131825481;
	public static final int fal_fa_user_alt_slash = 2131825482;
	public static final int fal_fa_user_astronaut = 2131825483;
	public static final int fal_fa_user_chart = 2131825484;
	public static final int fal_fa_user_check = 2131825485;
	public static final int fal_fa_user_circle = 2131825486;
	public static final int fal_fa_user_clock = 2131825487;
	public static final int fal_fa_user_cog = 2131825488;
	public static final int fal_fa_user_cowboy = 2131825489;
	public static final int fal_fa_user_crown = 2131825490;
	public static final int fal_fa_user_edit = 2131825491;
	public static final int fal_fa_user_friends = 2131825492;
	public static final int fal_fa_user_graduate = 2131825493;
	public static final int fal_fa_user_hard_hat = 2131825494;
	public static final int fal_fa_user_headset = 2131825495;
	public static final int fal_fa_user_injured = 2131825496;
	public static final int fal_fa_user_lock = 2131825497;
	public static final int fal_fa_user_md = 2131825498;
	public static final int fal_fa_user_md_chat = 2131825499;
	public static final int fal_fa_user_minus = 2131825500;
	public static final int fal_fa_user_music = 2131825501;
	public static final int fal_fa_user_ninja = 2131825502;
	public static final int fal_fa_user_nurse = 2131825503;
	public static final int fal_fa_user_plus = 2131825504;
	public static final int fal_fa_user_secret = 2131825505;
	public static final int fal_fa_user_shield = 2131825506;
	public static final int fal_fa_user_slash = 2131825507;
	public static final int fal_fa_user_tag = 2131825508;
	public static final int fal_fa_user_tie = 2131825509;
	public static final int fal_fa_user_times = 2131825510;
	/**
	 * The same ordering puts user_times (2131825510) ahead of users (2131825511), and user_alt
	 * ahead of user_alt_slash.
	 */
	public static final int fal_fa_users = 2131825511;
	public static final int fal_fa_users_class = 2131825512;
	public static final int fal_fa_users_cog = 2131825513;
	public static final int fal_fa_users_crown = 2131825514;
	public static final int fal_fa_users_medical = 2131825515;
	public static final int fal_fa_utensil_fork = 2131825516;
	public static final int fal_fa_utensil_knife = 2131825517;
	public static final int fal_fa_utensil_spoon = 2131825518;
	public static final int fal_fa_utensils = 2131825519;
	public static final int fal_fa_utensils_alt = 2131825520;
	public static final int fal_fa_value_absolute = 2131825521;
	public static final int fal_fa_vector_square = 2131825522;
	public static final int fal_fa_venus = 2131825523;
	public static final int fal_fa_venus_double = 2131825524;
	public static final int fal_fa_venus_mars = 2131825525;
	public static final int fal_fa_vhs = 2131825526;
	public static final int fal_fa_vial = 2131825527;
	public static final int fal_fa_vials = 2131825528;
	public static final int fal_fa_video = 2131825529;
	public static final int fal_fa_video_plus = 2131825530;
	public static final int fal_fa_video_slash = 2131825531;
	public static final int fal_fa_vihara = 2131825532;
	public static final int fal_fa_violin = 2131825533;
	public static final int fal_fa_voicemail = 2131825534;
	public static final int fal_fa_volcano = 2131825535;
	public static final int fal_fa_volleyball_ball = 2131825536;
	public static final int fal_fa_volume = 2131825537;
	public static final int fal_fa_volume_down = 2131825538;
	public static final int fal_fa_volume_mute = 2131825539;
	public static final int fal_fa_volume_off = 2131825540;
	public static final int fal_fa_volume_slash = 2131825541;
	public static final int fal_fa_volume_up = 2131825542;
	public static final int fal_fa_vote_nay = 2131825543;
	public static final int fal_fa_vote_yea = 2131825544;
	public static final int fal_fa_vr_cardboard = 2131825545;
	public static final int fal_fa_wagon_covered = 2131825546;
	public static final int fal_fa_walker = 2131825547;
	public static final int fal_fa_walkie_talkie = 2131825548;
	public static final int fal_fa_walking = 2131825549;
	public static final int fal_fa_wallet = 2131825550;
	public static final int fal_fa_wand = 2131825551;
	public static final int fal_fa_wand_magic = 2131825552;
	public static final int fal_fa_warehouse = 2131825553;
	public static final int fal_fa_warehouse_alt = 2131825554;
	public static final int fal_fa_washer = 2131825555;
	public static final int fal_fa_watch = 2131825556;
	public static final int fal_fa_watch_calculator = 2131825557;
	public static final int fal_fa_watch_fitness = 2131825558;
	public static final int fal_fa_water = 2131825559;
	public static final int fal_fa_water_lower = 2131825560;
	public static final int fal_fa_water_rise = 2131825561;
	public static final int fal_fa_wave_sine = 2131825562;
	public static final int fal_fa_wave_square = 2131825563;
	public static final int fal_fa_wave_triangle = 2131825564;
	public static final int fal_fa_waveform = 2131825565;
	public static final int fal_fa_waveform_path = 2131825566;
	public static final int fal_fa_webcam = 2131825567;
	public static final int fal_fa_webcam_slash = 2131825568;
	public static final int fal_fa_weight = 2131825569;
	public static final int fal_fa_weight_hanging = 2131825570;
	public static final int fal_fa_whale = 2131825571;
	public static final int fal_fa_wheat = 2131825572;
	public static final int fal_fa_wheelchair = 2131825573;
	public static final int fal_fa_whistle = 2131825574;
	public static final int fal_fa_wifi = 2131825575;
	/**
	 * Digits sort before letters, so wifi_1 and wifi_2 fall between wifi (2131825575) and
	 * wifi_slash (2131825578).
	 */
	public static final int fal_fa_wifi_1 = 2131825576;
	public static final int fal_fa_wifi_2 = 2131825577;
	public static final int fal_fa_wifi_slash = 2131825578;
	public static final int fal_fa_wind = 2131825579;
	public static final int fal_fa_wind_turbine = 2131825580;
	public static final int fal_fa_wind_warning = 2131825581;
	public static final int fal_fa_window = 2131825582;
	public static final int fal_fa_window_alt = 2131825583;
	public static final int fal_fa_window_close = 2131825584;
	public static final int fal_fa_window_maximize = 2131825585;
	public static final int fal_fa_window_minimize = 2131825586;
	public static final int fal_fa_window_restore = 2131825587;
	public static final int fal_fa_windsock = 2131825588;
	public static final int fal_fa_wine_bottle = 2131825589;
	public static final int fal_fa_wine_glass = 2131825590;
	public static final int fal_fa_wine_glass_alt = 2131825591;
	public static final int fal_fa_won_sign = 2131825592;
	public static final int fal_fa_wreath = 2131825593;
	public static final int fal_fa_wrench = 2131825594;
	public static final int fal_fa_x_ray = 2131825595;
	public static final int fal_fa_yen_sign = 2131825596;
	/**
	 * This is the last fal_ entry. The next number, 2131825598, already belongs to far_fa_abacus,
	 * so any fal_ entry given that value would share its number with a far_ field.
	 */
	public static final int fal_fa_yin_yang = 2131825597;
	/**
	 * The far_ run continues the numbering straight from fal_fa_yin_yang (2131825597 + 1 =
	 * 2131825598), while the name ordering starts again from the beginning of the alphabet. The
	 * 200 far_ entries here end at far_fa_box_fragile, 2131825598 + 199 = 2131825797.
	 */
	public static final int far_fa_abacus = 2131825598;
	public static final int far_fa_acorn = 2131825599;
	public static final int far_fa_ad = 2131825600;
	public static final int far_fa_address_book = 2131825601;
	public static final int far_fa_address_card = 2131825602;
	public static final int far_fa_adjust = 2131825603;
	public static final int far_fa_air_freshener = 2131825604;
	/**
	 * This field has no initializer, so it is a blank final rather than a compile-time constant.
	 * Readers fetch its value from this class at run time instead of inlining it, and it cannot
	 * serve as a switch case label. Java requires a blank static final to be assigned exactly
	 * once, in a static initializer of this class; an assignment anywhere else does not compile.
	 */
	public static final int far_fa_alarm_clock;
	public static final int far_fa_alarm_exclamation = 2131825606;
	public static final int far_fa_alarm_plus = 2131825607;
	public static final int far_fa_alarm_snooze = 2131825608;
	public static final int far_fa_album = 2131825609;
	public static final int far_fa_album_collection = 2131825610;
	public static final int far_fa_alicorn = 2131825611;
	public static final int far_fa_align_center = 2131825612;
	public static final int far_fa_align_justify = 2131825613;
	public static final int far_fa_align_left = 2131825614;
	public static final int far_fa_align_right = 2131825615;
	public static final int far_fa_align_slash = 2131825616;
	public static final int far_fa_allergies = 2131825617;
	public static final int far_fa_ambulance = 2131825618;
	public static final int far_fa_american_sign_language_interpreting = 2131825619;
	public static final int far_fa_amp_guitar = 2131825620;
	public static final int far_fa_analytics = 2131825621;
	public static final int far_fa_anchor = 2131825622;
	public static final int far_fa_angel = 2131825623;
	public static final int far_fa_angle_double_down = 2131825624;
	public static final int far_fa_angle_double_left = 2131825625;
	public static final int far_fa_angle_double_right = 2131825626;
	public static final int far_fa_angle_double_up = 2131825627;
	/**
	 * This is also a blank final, with the same rules as far_fa_alarm_clock: it is read at run
	 * time and cannot be used as a case label.
	 */
	public static final int far_fa_angle_down;
	public static final int far_fa_angle_left = 2131825629;
	public static final int far_fa_angle_right = 2131825630;
	/**
	 * This is another blank final; it is not a compile-time constant.
	 */
	public static final int far_fa_angle_up;
	public static final int far_fa_angry = 2131825632;
	public static final int far_fa_ankh = 2131825633;
	public static final int far_fa_apple_alt = 2131825634;
	public static final int far_fa_apple_crate = 2131825635;
	public static final int far_fa_archive = 2131825636;
	public static final int far_fa_archway = 2131825637;
	public static final int far_fa_arrow_alt_circle_down = 2131825638;
	public static final int far_fa_arrow_alt_circle_left = 2131825639;
	public static final int far_fa_arrow_alt_circle_right = 2131825640;
	/**
	 * This blank final is read at run time, unlike its initialized neighbours.
	 */
	public static final int far_fa_arrow_alt_circle_up;
	public static final int far_fa_arrow_alt_down = 2131825642;
	public static final int far_fa_arrow_alt_from_bottom = 2131825643;
	public static final int far_fa_arrow_alt_from_left = 2131825644;
	public static final int far_fa_arrow_alt_from_right = 2131825645;
	public static final int far_fa_arrow_alt_from_top = 2131825646;
	public static final int far_fa_arrow_alt_left = 2131825647;
	public static final int far_fa_arrow_alt_right = 2131825648;
	public static final int far_fa_arrow_alt_square_down = 2131825649;
	public static final int far_fa_arrow_alt_square_left = 2131825650;
	public static final int far_fa_arrow_alt_square_right = 2131825651;
	public static final int far_fa_arrow_alt_square_up = 2131825652;
	public static final int far_fa_arrow_alt_to_bottom = 2131825653;
	public static final int far_fa_arrow_alt_to_left = 2131825654;
	public static final int far_fa_arrow_alt_to_right = 2131825655;
	public static final int far_fa_arrow_alt_to_top = 2131825656;
	public static final int far_fa_arrow_alt_up = 2131825657;
	public static final int far_fa_arrow_circle_down = 2131825658;
	public static final int far_fa_arrow_circle_left = 2131825659;
	public static final int far_fa_arrow_circle_right = 2131825660;
	public static final int far_fa_arrow_circle_up = 2131825661;
	public static final int far_fa_arrow_down = 2131825662;
	public static final int far_fa_arrow_from_bottom = 2131825663;
	public static final int far_fa_arrow_from_left = 2131825664;
	public static final int far_fa_arrow_from_right = 2131825665;
	public static final int far_fa_arrow_from_top = 2131825666;
	public static final int far_fa_arrow_left = 2131825667;
	public static final int far_fa_arrow_right = 2131825668;
	public static final int far_fa_arrow_square_down = 2131825669;
	public static final int far_fa_arrow_square_left = 2131825670;
	public static final int far_fa_arrow_square_right = 2131825671;
	public static final int far_fa_arrow_square_up = 2131825672;
	public static final int far_fa_arrow_to_bottom = 2131825673;
	public static final int far_fa_arrow_to_left = 2131825674;
	public static final int far_fa_arrow_to_right = 2131825675;
	public static final int far_fa_arrow_to_top = 2131825676;
	public static final int far_fa_arrow_up = 2131825677;
	public static final int far_fa_arrows = 2131825678;
	public static final int far_fa_arrows_alt = 2131825679;
	public static final int far_fa_arrows_alt_h = 2131825680;
	public static final int far_fa_arrows_alt_v = 2131825681;
	public static final int far_fa_arrows_h = 2131825682;
	public static final int far_fa_arrows_v = 2131825683;
	public static final int far_fa_assistive_listening_systems = 2131825684;
	/**
	 * This is a blank final and cannot appear as a switch case label.
	 */
	public static final int far_fa_asterisk;
	public static final int far_fa_at = 2131825686;
	public static final int far_fa_atlas = 2131825687;
	public static final int far_fa_atom = 2131825688;
	public static final int far_fa_atom_alt = 2131825689;
	public static final int far_fa_audio_description = 2131825690;
	/**
	 * This is a blank final; callers are not compiled with its value.
	 */
	public static final int far_fa_award;
	public static final int far_fa_axe = 2131825692;
	public static final int far_fa_axe_battle = 2131825693;
	public static final int far_fa_baby = 2131825694;
	public static final int far_fa_baby_carriage = 2131825695;
	public static final int far_fa_backpack = 2131825696;
	public static final int far_fa_backspace = 2131825697;
	public static final int far_fa_backward = 2131825698;
	public static final int far_fa_bacon = 2131825699;
	public static final int far_fa_badge = 2131825700;
	public static final int far_fa_badge_check = 2131825701;
	public static final int far_fa_badge_dollar = 2131825702;
	public static final int far_fa_badge_percent = 2131825703;
	public static final int far_fa_badge_sheriff = 2131825704;
	public static final int far_fa_badger_honey = 2131825705;
	public static final int far_fa_bags_shopping = 2131825706;
	public static final int far_fa_balance_scale = 2131825707;
	public static final int far_fa_balance_scale_left = 2131825708;
	public static final int far_fa_balance_scale_right = 2131825709;
	public static final int far_fa_ball_pile = 2131825710;
	public static final int far_fa_ballot = 2131825711;
	public static final int far_fa_ballot_check = 2131825712;
	public static final int far_fa_ban = 2131825713;
	public static final int far_fa_band_aid = 2131825714;
	public static final int far_fa_banjo = 2131825715;
	public static final int far_fa_barcode = 2131825716;
	public static final int far_fa_barcode_alt = 2131825717;
	public static final int far_fa_barcode_read = 2131825718;
	public static final int far_fa_barcode_scan = 2131825719;
	/**
	 * This is a blank final and follows the same rules as far_fa_alarm_clock.
	 */
	public static final int far_fa_bars;
	public static final int far_fa_baseball = 2131825721;
	public static final int far_fa_baseball_ball = 2131825722;
	public static final int far_fa_basketball_ball = 2131825723;
	public static final int far_fa_basketball_hoop = 2131825724;
	public static final int far_fa_bat = 2131825725;
	public static final int far_fa_bath = 2131825726;
	public static final int far_fa_battery_bolt = 2131825727;
	public static final int far_fa_battery_empty = 2131825728;
	public static final int far_fa_battery_full = 2131825729;
	public static final int far_fa_battery_half = 2131825730;
	public static final int far_fa_battery_quarter = 2131825731;
	public static final int far_fa_battery_slash = 2131825732;
	public static final int far_fa_battery_three_quarters = 2131825733;
	public static final int far_fa_bed = 2131825734;
	public static final int far_fa_beer = 2131825735;
	/**
	 * This is a blank final, read at run time. Its neighbours far_fa_beer (2131825735) and
	 * far_fa_bell_exclamation (2131825737) keep their fixed values whether or not this field is
	 * assigned.
	 */
	public static final int far_fa_bell;
	public static final int far_fa_bell_exclamation = 2131825737;
	public static final int far_fa_bell_plus = 2131825738;
	public static final int far_fa_bell_school = 2131825739;
	public static final int far_fa_bell_school_slash = 2131825740;
	/**
	 * This is a blank final, like far_fa_bell above it.
	 */
	public static final int far_fa_bell_slash;
	public static final int far_fa_bells = 2131825742;
	public static final int far_fa_betamax = 2131825743;
	public static final int far_fa_bezier_curve = 2131825744;
	public static final int far_fa_bible = 2131825745;
	public static final int far_fa_bicycle = 2131825746;
	public static final int far_fa_biking = 2131825747;
	public static final int far_fa_biking_mountain = 2131825748;
	public static final int far_fa_binoculars = 2131825749;
	public static final int far_fa_biohazard = 2131825750;
	public static final int far_fa_birthday_cake = 2131825751;
	public static final int far_fa_blanket = 2131825752;
	public static final int far_fa_blender = 2131825753;
	public static final int far_fa_blender_phone = 2131825754;
	public static final int far_fa_blind = 2131825755;
	public static final int far_fa_blog = 2131825756;
	public static final int far_fa_bold = 2131825757;
	public static final int far_fa_bolt = 2131825758;
	public static final int far_fa_bomb = 2131825759;
	public static final int far_fa_bone = 2131825760;
	public static final int far_fa_bone_break = 2131825761;
	public static final int far_fa_bong = 2131825762;
	public static final int far_fa_book = 2131825763;
	public static final int far_fa_book_alt = 2131825764;
	public static final int far_fa_book_dead = 2131825765;
	public static final int far_fa_book_heart = 2131825766;
	public static final int far_fa_book_medical = 2131825767;
	public static final int far_fa_book_open = 2131825768;
	public static final int far_fa_book_reader = 2131825769;
	public static final int far_fa_book_spells = 2131825770;
	public static final int far_fa_book_user = 2131825771;
	public static final int far_fa_bookmark = 2131825772;
	public static final int far_fa_books = 2131825773;
	public static final int far_fa_books_medical = 2131825774;
	public static final int far_fa_boombox = 2131825775;
	public static final int far_fa_boot = 2131825776;
	public static final int far_fa_booth_curtain = 2131825777;
	public static final int far_fa_border_all = 2131825778;
	public static final int far_fa_border_bottom = 2131825779;
	public static final int far_fa_border_center_h = 2131825780;
	public static final int far_fa_border_center_v = 2131825781;
	public static final int far_fa_border_inner = 2131825782;
	public static final int far_fa_border_left = 2131825783;
	public static final int far_fa_border_none = 2131825784;
	public static final int far_fa_border_outer = 2131825785;
	public static final int far_fa_border_right = 2131825786;
	public static final int far_fa_border_style = 2131825787;
	public static final int far_fa_border_style_alt = 2131825788;
	public static final int far_fa_border_top = 2131825789;
	public static final int far_fa_bow_arrow = 2131825790;
	public static final int far_fa_bowling_ball = 2131825791;
	public static final int far_fa_bowling_pins = 2131825792;
	public static final int far_fa_box = 2131825793;
	public static final int far_fa_box_alt = 2131825794;
	public static final int far_fa_box_ballot = 2131825795;
	public static final int far_fa_box_check = 2131825796;
	public static final int far_fa_box_fragile = 2131825797;
}
