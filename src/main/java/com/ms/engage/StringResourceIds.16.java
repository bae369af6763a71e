package com.ms.engage;

/**
 * Holds int identifiers, one per name, grouped by the far_ and fas_ prefixes and sorted by name
 * within each group. Every initialised field is a compile-time constant, so classes that read one
 * get a copy of the number at compile time. If a number here is edited, those classes keep the old
 * value until they are recompiled too. The initialised values rise by exactly one from each field
 * to the next in declaration order. A new name inserted in sorted order would need a number that
 * is already taken, so inserting one means renumbering every field after it.
 */
public final class StringResourceIds {

	/**
	 * This is the lowest value in the class. The highest is fas_fa_axe_battle at 2131827422, so
	 * the values span 2131827422 - 2131827022 + 1 = 401 numbers. Code that checks whether an int
	 * falls in this class's range can test against these two ends.
	 */
	public static final int far_fa_stocking = 2131827022;

	public static final int far_fa_stomach = 2131827023;

	public static final int far_fa_stop = 2131827024;

	public static final int far_fa_stop_circle = 2131827025;

	public static final int far_fa_stopwatch = 2131827026;

	public static final int far_fa_store = 2131827027;

	public static final int far_fa_store_alt = 2131827028;

	public static final int far_fa_stream = 2131827029;

	public static final int far_fa_street_view = 2131827030;

	public static final int far_fa_stretcher = 2131827031;

	public static final int far_fa_strikethrough = 2131827032;

	public static final int far_fa_stroopwafel = 2131827033;

	public static final int far_fa_subscript = 2131827034;

	public static final int far_fa_subway = 2131827035;

	public static final int far_fa_suitcase = 2131827036;

	public static final int far_fa_suitcase_rolling = 2131827037;

	public static final int far_fa_sun = 2131827038;

	public static final int far_fa_sun_cloud = 2131827039;

	public static final int far_fa_sun_dust = 2131827040;

	public static final int far_fa_sun_haze = 2131827041;

	public static final int far_fa_sunglasses = 2131827042;

	public static final int far_fa_sunrise = 2131827043;

	public static final int far_fa_sunset = 2131827044;

	public static final int far_fa_superscript = 2131827045;

	public static final int far_fa_surprise = 2131827046;

	public static final int far_fa_swatchbook = 2131827047;

	public static final int far_fa_swimmer = 2131827048;

	public static final int far_fa_swimming_pool = 2131827049;

	public static final int far_fa_sword = 2131827050;

	public static final int far_fa_swords = 2131827051;

	public static final int far_fa_synagogue = 2131827052;

	public static final int far_fa_sync = 2131827053;

	public static final int far_fa_sync_alt;

	public static final int far_fa_syringe = 2131827055;

	public static final int far_fa_table;

	public static final int far_fa_table_tennis = 2131827057;

	public static final int far_fa_tablet = 2131827058;

	public static final int far_fa_tablet_alt = 2131827059;

	public static final int far_fa_tablet_android = 2131827060;

	public static final int far_fa_tablet_android_alt = 2131827061;

	public static final int far_fa_tablet_rugged = 2131827062;

	public static final int far_fa_tablets = 2131827063;

	public static final int far_fa_tachometer = 2131827064;

	public static final int far_fa_tachometer_alt;

	public static final int far_fa_tachometer_alt_average = 2131827066;

	public static final int far_fa_tachometer_alt_fast = 2131827067;

	public static final int far_fa_tachometer_alt_fastest = 2131827068;

	public static final int far_fa_tachometer_alt_slow = 2131827069;

	public static final int far_fa_tachometer_alt_slowest = 2131827070;

	public static final int far_fa_tachometer_average = 2131827071;

	public static final int far_fa_tachometer_fast = 2131827072;

	public static final int far_fa_tachometer_fastest = 2131827073;

	public static final int far_fa_tachometer_slow = 2131827074;

	public static final int far_fa_tachometer_slowest = 2131827075;

	public static final int far_fa_taco = 2131827076;

	public static final int far_fa_tag = 2131827077;

	public static final int far_fa_tags = 2131827078;

	public static final int far_fa_tally = 2131827079;

	public static final int far_fa_tanakh = 2131827080;

	public static final int far_fa_tape = 2131827081;

	public static final int far_fa_tasks;

	public static final int far_fa_tasks_alt = 2131827083;

	public static final int far_fa_taxi = 2131827084;

	public static final int far_fa_teeth = 2131827085;

	public static final int far_fa_teeth_open = 2131827086;

	public static final int far_fa_temperature_frigid = 2131827087;

	public static final int far_fa_temperature_high = 2131827088;

	public static final int far_fa_temperature_hot = 2131827089;

	public static final int far_fa_temperature_low = 2131827090;

	public static final int far_fa_tenge = 2131827091;

	public static final int far_fa_tennis_ball = 2131827092;

	public static final int far_fa_terminal = 2131827093;

	public static final int far_fa_text = 2131827094;

	public static final int far_fa_text_height = 2131827095;

	public static final int far_fa_text_size = 2131827096;

	public static final int far_fa_text_width = 2131827097;

	public static final int far_fa_th = 2131827098;

	public static final int far_fa_th_large;

	public static final int far_fa_th_list = 2131827100;

	public static final int far_fa_theater_masks = 2131827101;

	public static final int far_fa_thermometer = 2131827102;

	public static final int far_fa_thermometer_empty = 2131827103;

	public static final int far_fa_thermometer_full = 2131827104;

	public static final int far_fa_thermometer_half = 2131827105;

	public static final int far_fa_thermometer_quarter = 2131827106;

	public static final int far_fa_thermometer_three_quarters = 2131827107;

	public static final int far_fa_theta = 2131827108;

	public static final int far_fa_thumbs_down = 2131827109;

	public static final int far_fa_thumbs_up = 2131827110;

	public static final int far_fa_thumbtack;

	public static final int far_fa_thunderstorm = 2131827112;

	public static final int far_fa_thunderstorm_moon = 2131827113;

	public static final int far_fa_thunderstorm_sun = 2131827114;

	public static final int far_fa_ticket = 2131827115;

	public static final int far_fa_ticket_alt;

	public static final int far_fa_tilde = 2131827117;

	public static final int far_fa_times;

	public static final int far_fa_times_circle = 2131827119;

	public static final int far_fa_times_hexagon = 2131827120;

	public static final int far_fa_times_octagon = 2131827121;

	public static final int far_fa_times_square = 2131827122;

	public static final int far_fa_tint = 2131827123;

	public static final int far_fa_tint_slash = 2131827124;

	public static final int far_fa_tire = 2131827125;

	public static final int far_fa_tire_flat = 2131827126;

	public static final int far_fa_tire_pressure_warning = 2131827127;

	public static final int far_fa_tire_rugged = 2131827128;

	public static final int far_fa_tired = 2131827129;

	public static final int far_fa_toggle_off = 2131827130;

	public static final int far_fa_toggle_on = 2131827131;

	public static final int far_fa_toilet = 2131827132;

	public static final int far_fa_toilet_paper = 2131827133;

	public static final int far_fa_toilet_paper_alt = 2131827134;

	public static final int far_fa_tombstone = 2131827135;

	public static final int far_fa_tombstone_alt = 2131827136;

	public static final int far_fa_toolbox = 2131827137;

	public static final int far_fa_tools = 2131827138;

	public static final int far_fa_tooth = 2131827139;

	public static final int far_fa_toothbrush = 2131827140;

	public static final int far_fa_torah = 2131827141;

	public static final int far_fa_torii_gate = 2131827142;

	public static final int far_fa_tornado = 2131827143;

	public static final int far_fa_tractor = 2131827144;

	public static final int far_fa_trademark = 2131827145;

	public static final int far_fa_traffic_cone = 2131827146;

	public static final int far_fa_traffic_light = 2131827147;

	public static final int far_fa_traffic_light_go = 2131827148;

	public static final int far_fa_traffic_light_slow = 2131827149;

	public static final int far_fa_traffic_light_stop = 2131827150;

	public static final int far_fa_train = 2131827151;

	public static final int far_fa_tram = 2131827152;

	public static final int far_fa_transgender = 2131827153;

	public static final int far_fa_transgender_alt = 2131827154;

	public static final int far_fa_trash;

	public static final int far_fa_trash_alt;

	public static final int far_fa_trash_restore = 2131827157;

	public static final int far_fa_trash_restore_alt = 2131827158;

	public static final int far_fa_trash_undo = 2131827159;

	public static final int far_fa_trash_undo_alt = 2131827160;

	public static final int far_fa_treasure_chest = 2131827161;

	public static final int far_fa_tree = 2131827162;

	public static final int far_fa_tree_alt = 2131827163;

	public static final int far_fa_tree_christmas = 2131827164;

	public static final int far_fa_tree_decorated = 2131827165;

	public static final int far_fa_tree_large = 2131827166;

	public static final int far_fa_tree_palm = 2131827167;

	public static final int far_fa_trees = 2131827168;

	public static final int far_fa_triangle = 2131827169;

	public static final int far_fa_triangle_music = 2131827170;

	public static final int far_fa_trophy;

	public static final int far_fa_trophy_alt = 2131827172;

	public static final int far_fa_truck = 2131827173;

	public static final int far_fa_truck_container = 2131827174;

	public static final int far_fa_truck_couch = 2131827175;

	public static final int far_fa_truck_loading = 2131827176;

	public static final int far_fa_truck_monster = 2131827177;

	public static final int far_fa_truck_moving = 2131827178;

	public static final int far_fa_truck_pickup = 2131827179;

	public static final int far_fa_truck_plow = 2131827180;

	public static final int far_fa_truck_ramp = 2131827181;

	public static final int far_fa_trumpet = 2131827182;

	public static final int far_fa_tshirt = 2131827183;

	public static final int far_fa_tty = 2131827184;

	public static final int far_fa_turkey = 2131827185;

	public static final int far_fa_turntable = 2131827186;

	public static final int far_fa_turtle = 2131827187;

	public static final int far_fa_tv = 2131827188;

	public static final int far_fa_tv_alt = 2131827189;

	public static final int far_fa_tv_music = 2131827190;

	public static final int far_fa_tv_retro = 2131827191;

	public static final int far_fa_typewriter = 2131827192;

	public static final int far_fa_umbrella = 2131827193;

	public static final int far_fa_umbrella_beach = 2131827194;

	public static final int far_fa_underline = 2131827195;

	public static final int far_fa_undo = 2131827196;

	public static final int far_fa_undo_alt = 2131827197;

	public static final int far_fa_unicorn = 2131827198;

	public static final int far_fa_union = 2131827199;

	public static final int far_fa_universal_access = 2131827200;

	public static final int far_fa_university = 2131827201;

	public static final int far_fa_unlink = 2131827202;

	public static final int far_fa_unlock = 2131827203;

	public static final int far_fa_unlock_alt = 2131827204;

	public static final int far_fa_upload = 2131827205;

	public static final int far_fa_usb_drive = 2131827206;

	public static final int far_fa_usd_circle = 2131827207;

	public static final int far_fa_usd_square = 2131827208;

	public static final int far_fa_user;

	public static final int far_fa_user_alt = 2131827210;

	public static final int far_fa_user_alt_slash = 2131827211;

	public static final int far_fa_user_astronaut = 2131827212;

	public static final int far_fa_user_chart = 2131827213;

	public static final int far_fa_user_check;

	public static final int far_fa_user_circle;

	public static final int far_fa_user_clock = 2131827216;

	public static final int far_fa_user_cog = 2131827217;

	public static final int far_fa_user_cowboy = 2131827218;

	public static final int far_fa_user_crown = 2131827219;

	public static final int far_fa_user_edit = 2131827220;

	public static final int far_fa_user_friends = 2131827221;

	public static final int far_fa_user_graduate = 2131827222;

	public static final int far_fa_user_hard_hat = 2131827223;

	public static final int far_fa_user_headset = 2131827224;

	public static final int far_fa_user_injured = 2131827225;

	public static final int far_fa_user_lock = 2131827226;

	public static final int far_fa_user_md = 2131827227;

	public static final int far_fa_user_md_chat = 2131827228;

	public static final int far_fa_user_minus = 2131827229;

	public static final int far_fa_user_music = 2131827230;

	public static final int far_fa_user_ninja = 2131827231;

	public static final int far_fa_user_nurse = 2131827232;

	public static final int far_fa_user_plus;

	public static final int far_fa_user_secret = 2131827234;

	public static final int far_fa_user_shield = 2131827235;

	public static final int far_fa_user_slash = 2131827236;

	public static final int far_fa_user_tag = 2131827237;

	public static final int far_fa_user_tie = 2131827238;

	public static final int far_fa_user_times = 2131827239;

	public static final int far_fa_users;

	public static final int far_fa_users_class = 2131827241;

	public static final int far_fa_users_cog = 2131827242;

	public static final int far_fa_users_crown = 2131827243;

	public static final int far_fa_users_medical = 2131827244;

	public static final int far_fa_utensil_fork = 2131827245;

	public static final int far_fa_utensil_knife = 2131827246;

	public static final int far_fa_utensil_spoon = 2131827247;

	public static final int far_fa_utensils = 2131827248;

	public static final int far_fa_utensils_alt = 2131827249;

	public static final int far_fa_value_absolute = 2131827250;

	public static final int far_fa_vector_square = 2131827251;

	public static final int far_fa_venus = 2131827252;

	public static final int far_fa_venus_double = 2131827253;

	public static final int far_fa_venus_mars = 2131827254;

	public static final int far_fa_vhs = 2131827255;

	public static final int far_fa_vial = 2131827256;

	public static final int far_fa_vials = 2131827257;

	public static final int far_fa_video;

	public static final int far_fa_video_plus = 2131827259;

	public static final int far_fa_video_slash = 2131827260;

	public static final int far_fa_vihara = 2131827261;

	public static final int far_fa_violin = 2131827262;

	public static final int far_fa_voicemail = 2131827263;

	public static final int far_fa_volcano = 2131827264;

	public static final int far_fa_volleyball_ball = 2131827265;

	public static final int far_fa_volume = 2131827266;

	public static final int far_fa_volume_down = 2131827267;

	public static final int far_fa_volume_mute = 2131827268;

	public static final int far_fa_volume_off = 2131827269;

	public static final int far_fa_volume_slash = 2131827270;

	public static final int far_fa_volume_up = 2131827271;

	public static final int far_fa_vote_nay = 2131827272;

	public static final int far_fa_vote_yea = 2131827273;

	public static final int far_fa_vr_cardboard = 2131827274;

	public static final int far_fa_wagon_covered = 2131827275;

	public static final int far_fa_walker = 2131827276;

	public static final int far_fa_walkie_talkie = 2131827277;

	public static final int far_fa_walking = 2131827278;

	public static final int far_fa_wallet = 2131827279;

	public static final int far_fa_wand = 2131827280;

	public static final int far_fa_wand_magic = 2131827281;

	public static final int far_fa_warehouse = 2131827282;

	public static final int far_fa_warehouse_alt = 2131827283;

	public static final int far_fa_washer = 2131827284;

	public static final int far_fa_watch = 2131827285;

	public static final int far_fa_watch_calculator = 2131827286;

	public static final int far_fa_watch_fitness = 2131827287;

	public static final int far_fa_water = 2131827288;

	public static final int far_fa_water_lower = 2131827289;

	public static final int far_fa_water_rise = 2131827290;

	public static final int far_fa_wave_sine = 2131827291;

	public static final int far_fa_wave_square = 2131827292;

	public static final int far_fa_wave_triangle = 2131827293;

	public static final int far_fa_waveform = 2131827294;

	public static final int far_fa_waveform_path = 2131827295;

	public static final int far_fa_webcam = 2131827296;

	public static final int far_fa_webcam_slash = 2131827297;

	public static final int far_fa_weight = 2131827298;

	public static final int far_fa_weight_hanging = 2131827299;

	public static final int far_fa_whale = 2131827300;

	public static final int far_fa_wheat = 2131827301;

	public static final int far_fa_wheelchair = 2131827302;

	public static final int far_fa_whistle = 2131827303;

	public static final int far_fa_wifi = 2131827304;

	public static final int far_fa_wifi_1 = 2131827305;

	public static final int far_fa_wifi_2 = 2131827306;

	public static final int far_fa_wifi_slash = 2131827307;

	public static final int far_fa_wind = 2131827308;

	public static final int far_fa_wind_turbine = 2131827309;

	public static final int far_fa_wind_warning = 2131827310;

	public static final int far_fa_window = 2131827311;

	public static final int far_fa_window_alt = 2131827312;

	public static final int far_fa_window_close = 2131827313;

	public static final int far_fa_window_maximize = 2131827314;

	public static final int far_fa_window_minimize = 2131827315;

	public static final int far_fa_window_restore = 2131827316;

	public static final int far_fa_windsock = 2131827317;

	public static final int far_fa_wine_bottle = 2131827318;

	public static final int far_fa_wine_glass = 2131827319;

	public static final int far_fa_wine_glass_alt = 2131827320;

	public static final int far_fa_won_sign = 2131827321;

	public static final int far_fa_wreath = 2131827322;

	public static final int far_fa_wrench = 2131827323;

	public static final int far_fa_x_ray = 2131827324;

	public static final int far_fa_yen_sign = 2131827325;

	/**
	 * This is the last far_ field. Its value is 2131827326, which is 2131827326 - 2131827022 = 304
	 * above far_fa_stocking, the first field.
	 */
	public static final int far_fa_yin_yang = 2131827326;

	/**
	 * The fas_ group carries on from the far_ group's last number without a gap: far_fa_yin_yang
	 * is 2131827326 and this field is 2131827327. Sorting the whole class by value therefore gives
	 * every far_ field before every fas_ field. A range check from 2131827327 to 2131827422 picks
	 * out the fas_ fields shown.
	 */
	public static final int fas_fa_abacus = 2131827327;

	public static final int fas_fa_acorn = 2131827328;

	public static final int fas_fa_ad = 2131827329;

	/**
	 * The fas_ names repeat many far_ names under the other prefix, but each has its own number.
	 * For example, fas_fa_address_card (2131827331) is a different value from any far_ field. Code
	 * that maps a name to a number must include the prefix to pick the right field.
	 */
	public static final int fas_fa_address_book = 2131827330;

	public static final int fas_fa_address_card = 2131827331;

	public static final int fas_fa_adjust = 2131827332;

	public static final int fas_fa_air_freshener = 2131827333;

	public static final int fas_fa_alarm_clock = 2131827334;

	public static final int fas_fa_alarm_exclamation = 2131827335;

	public static final int fas_fa_alarm_plus = 2131827336;

	public static final int fas_fa_alarm_snooze = 2131827337;

	public static final int fas_fa_album = 2131827338;

	public static final int fas_fa_album_collection = 2131827339;

	public static final int fas_fa_alicorn = 2131827340;

	public static final int fas_fa_align_center = 2131827341;

	public static final int fas_fa_align_justify = 2131827342;

	public static final int fas_fa_align_left = 2131827343;

	public static final int fas_fa_align_right = 2131827344;

	public static final int fas_fa_align_slash = 2131827345;

	public static final int fas_fa_allergies = 2131827346;

	public static final int fas_fa_ambulance = 2131827347;

	public static final int fas_fa_american_sign_language_interpreting = 2131827348;

	public static final int fas_fa_amp_guitar = 2131827349;

	public static final int fas_fa_analytics = 2131827350;

	public static final int fas_fa_anchor = 2131827351;

	public static final int fas_fa_angel = 2131827352;

	public static final int fas_fa_angle_double_down = 2131827353;

	public static final int fas_fa_angle_double_left = 2131827354;

	public static final int fas_fa_angle_double_right = 2131827355;

	public static final int fas_fa_angle_double_up = 2131827356;

	public static final int fas_fa_angle_down = 2131827357;

	public static final int fas_fa_angle_left = 2131827358;

	public static final int fas_fa_angle_right = 2131827359;

	public static final int fas_fa_angle_up = 2131827360;

	public static final int fas_fa_angry = 2131827361;

	public static final int fas_fa_ankh = 2131827362;

	public static final int fas_fa_apple_alt = 2131827363;

	public static final int fas_fa_apple_crate = 2131827364;

	public static final int fas_fa_archive = 2131827365;

	public static final int fas_fa_archway = 2131827366;

	public static final int fas_fa_arrow_alt_circle_down = 2131827367;

	public static final int fas_fa_arrow_alt_circle_left = 2131827368;

	public static final int fas_fa_arrow_alt_circle_right = 2131827369;

	public static final int fas_fa_arrow_alt_circle_up = 2131827370;

	public static final int fas_fa_arrow_alt_down = 2131827371;

	public static final int fas_fa_arrow_alt_from_bottom = 2131827372;

	public static final int fas_fa_arrow_alt_from_left = 2131827373;

	public static final int fas_fa_arrow_alt_from_right = 2131827374;

	public static final int fas_fa_arrow_alt_from_top = 2131827375;

	public static final int fas_fa_arrow_alt_left = 2131827376;

	public static final int fas_fa_arrow_alt_right = 2131827377;

	public static final int fas_fa_arrow_alt_square_down = 2131827378;

	public static final int fas_fa_arrow_alt_square_left = 2131827379;

	public static final int fas_fa_arrow_alt_square_right = 2131827380;

	public static final int fas_fa_arrow_alt_square_up = 2131827381;

	public static final int fas_fa_arrow_alt_to_bottom = 2131827382;

	public static final int fas_fa_arrow_alt_to_left = 2131827383;

	public static final int fas_fa_arrow_alt_to_right = 2131827384;

	public static final int fas_fa_arrow_alt_to_top = 2131827385;

	public static final int fas_fa_arrow_alt_up = 2131827386;

	public static final int fas_fa_arrow_circle_down = 2131827387;

	public static final int fas_fa_arrow_circle_left = 2131827388;

	public static final int fas_fa_arrow_circle_right = 2131827389;

	public static final int fas_fa_arrow_circle_up = 2131827390;

	public static final int fas_fa_arrow_down = 2131827391;

	public static final int fas_fa_arrow_from_bottom = 2131827392;

	public static final int fas_fa_arrow_from_left = 2131827393;

	public static final int fas_fa_arrow_from_right = 2131827394;

	public static final int fas_fa_arrow_from_top = 2131827395;

	public static final int fas_fa_arrow_left = 2131827396;

	public static final int fas_fa_arrow_right = 2131827397;

	public static final int fas_fa_arrow_square_down = 2131827398;

	public static final int fas_fa_arrow_square_left = 2131827399;

	public static final int fas_fa_arrow_square_right = 2131827400;

	public static final int fas_fa_arrow_square_up = 2131827401;

	public static final int fas_fa_arrow_to_bottom = 2131827402;

	public static final int fas_fa_arrow_to_left = 2131827403;

	public static final int fas_fa_arrow_to_right = 2131827404;

	public static final int fas_fa_arrow_to_top = 2131827405;

	public static final int fas_fa_arrow_up = 2131827406;

	public static final int fas_fa_arrows = 2131827407;

	public static final int fas_fa_arrows_alt = 2131827408;

	public static final int fas_fa_arrows_alt_h = 2131827409;

	public static final int fas_fa_arrows_alt_v = 2131827410;

	public static final int fas_fa_arrows_h = 2131827411;

	public static final int fas_fa_arrows_v = 2131827412;

	public static final int fas_fa_assistive_listening_systems = 2131827413;

	public static final int fas_fa_asterisk = 2131827414;

	public static final int fas_fa_at = 2131827415;

	public static final int fas_fa_atlas = 2131827416;

	public static final int fas_fa_atom = 2131827417;

	public static final int fas_fa_atom_alt = 2131827418;

	public static final int fas_fa_audio_description = 2131827419;

	public static final int fas_fa_award = 2131827420;

	public static final int fas_fa_axe = 2131827421;

	/**
	 * This is the highest value in the class. A field added after it and continuing the sequence
	 * would take 2131827423.
	 */
	public static final int fas_fa_axe_battle = 2131827422;

}
