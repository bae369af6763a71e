package com.ms.engage;

/**
 * Every initialised field is a static final int with a literal value, so it is a compile-time
 * constant. Java copies its value into each class that reads it. After any value changes,
 * recompile the reading classes, or they keep the old number. These constants can also serve as
 * switch case labels.
 */
public final class ResourceIds{
	/**
	 * From here on, each initialised value is exactly one more than the line before it. For
	 * example, far_fa_file_code is 2131826204 and far_fa_file_contract is 2131826205. So the gap
	 * between two values equals the gap between their lines in this list, and a value can be
	 * checked by counting lines from a known neighbour.
	 */
	public static final int far_fa_file_code = 2131826204;
	public static final int far_fa_file_contract = 2131826205;
	public static final int far_fa_file_csv = 2131826206;
	public static final int far_fa_file_download = 2131826207;
	public static final int far_fa_file_edit = 2131826208;
	public static final int far_fa_file_excel = 2131826209;
	public static final int far_fa_file_exclamation = 2131826210;
	public static final int far_fa_file_export = 2131826211;
	public static final int far_fa_file_image = 2131826212;
	public static final int far_fa_file_import = 2131826213;
	public static final int far_fa_file_invoice = 2131826214;
	public static final int far_fa_file_invoice_dollar = 2131826215;
	public static final int far_fa_file_medical = 2131826216;
	public static final int far_fa_file_medical_alt = 2131826217;
	public static final int far_fa_file_minus = 2131826218;
	public static final int far_fa_file_music = 2131826219;
	public static final int far_fa_file_pdf = 2131826220;
	public static final int far_fa_file_plus = 2131826221;
	public static final int far_fa_file_powerpoint = 2131826222;
	public static final int far_fa_file_prescription = 2131826223;
	public static final int far_fa_file_search = 2131826224;
	public static final int far_fa_file_signature = 2131826225;
	public static final int far_fa_file_spreadsheet = 2131826226;
	public static final int far_fa_file_times = 2131826227;
	public static final int far_fa_file_upload;
	public static final int far_fa_file_user = 2131826229;
	public static final int far_fa_file_video = 2131826230;
	public static final int far_fa_file_word;
	/**
	 * The names are in plain ASCII order, and values rise with that order. '_' (0x5F) sorts before
	 * 's' (0x73), so every far_fa_file_ name comes before far_fa_files_medical. Inserting or
	 * removing a name breaks the one-per-line count for everything after it.
	 */
	public static final int far_fa_files_medical = 2131826232;
	/**
	 * "fill" comes after "files" because 'l' sorts after 'e' at the fourth letter, so this entry
	 * is one above far_fa_files_medical: 2131826233 against 2131826232.
	 */
	public static final int far_fa_fill = 2131826233;
	public static final int far_fa_fill_drip = 2131826234;
	public static final int far_fa_film = 2131826235;
	public static final int far_fa_film_alt = 2131826236;
	public static final int far_fa_film_canister = 2131826237;
	public static final int far_fa_filter;
	public static final int far_fa_fingerprint = 2131826239;
	public static final int far_fa_fire = 2131826240;
	public static final int far_fa_fire_alt = 2131826241;
	public static final int far_fa_fire_extinguisher = 2131826242;
	public static final int far_fa_fire_smoke = 2131826243;
	public static final int far_fa_fireplace = 2131826244;
	public static final int far_fa_first_aid = 2131826245;
	public static final int far_fa_fish = 2131826246;
	public static final int far_fa_fish_cooked = 2131826247;
	public static final int far_fa_fist_raised = 2131826248;
	public static final int far_fa_flag = 2131826249;
	public static final int far_fa_flag_alt = 2131826250;
	public static final int far_fa_flag_checkered = 2131826251;
	public static final int far_fa_flag_usa = 2131826252;
	public static final int far_fa_flame = 2131826253;
	public static final int far_fa_flashlight = 2131826254;
	public static final int far_fa_flask = 2131826255;
	public static final int far_fa_flask_poison = 2131826256;
	public static final int far_fa_flask_potion = 2131826257;
	public static final int far_fa_flower = 2131826258;
	public static final int far_fa_flower_daffodil = 2131826259;
	public static final int far_fa_flower_tulip = 2131826260;
	public static final int far_fa_flushed = 2131826261;
	public static final int far_fa_flute = 2131826262;
	public static final int far_fa_flux_capacitor = 2131826263;
	public static final int far_fa_fog = 2131826264;
	public static final int far_fa_folder = 2131826265;
	public static final int far_fa_folder_minus = 2131826266;
	public static final int far_fa_folder_open = 2131826267;
	public static final int far_fa_folder_plus = 2131826268;
	public static final int far_fa_folder_times = 2131826269;
	public static final int far_fa_folder_tree = 2131826270;
	public static final int far_fa_folders = 2131826271;
	/**
	 * A name that is a prefix of another sorts first. Here far_fa_font (2131826272) comes just
	 * before far_fa_font_awesome_logo_full (2131826273).
	 */
	public static final int far_fa_font = 2131826272;
	public static final int far_fa_font_awesome_logo_full = 2131826273;
	public static final int far_fa_font_case = 2131826274;
	public static final int far_fa_football_ball = 2131826275;
	public static final int far_fa_football_helmet = 2131826276;
	public static final int far_fa_forklift = 2131826277;
	public static final int far_fa_forward = 2131826278;
	public static final int far_fa_fragile = 2131826279;
	public static final int far_fa_french_fries = 2131826280;
	public static final int far_fa_frog = 2131826281;
	public static final int far_fa_frosty_head = 2131826282;
	public static final int far_fa_frown = 2131826283;
	public static final int far_fa_frown_open = 2131826284;
	public static final int far_fa_function = 2131826285;
	public static final int far_fa_funnel_dollar = 2131826286;
	public static final int far_fa_futbol = 2131826287;
	public static final int far_fa_game_board = 2131826288;
	public static final int far_fa_game_board_alt = 2131826289;
	public static final int far_fa_game_console_handheld = 2131826290;
	public static final int far_fa_gamepad = 2131826291;
	public static final int far_fa_gamepad_alt = 2131826292;
	public static final int far_fa_gas_pump = 2131826293;
	public static final int far_fa_gas_pump_slash = 2131826294;
	public static final int far_fa_gavel = 2131826295;
	public static final int far_fa_gem = 2131826296;
	public static final int far_fa_genderless = 2131826297;
	public static final int far_fa_ghost = 2131826298;
	public static final int far_fa_gift = 2131826299;
	public static final int far_fa_gift_card;
	public static final int far_fa_gifts = 2131826301;
	public static final int far_fa_gingerbread_man = 2131826302;
	public static final int far_fa_glass = 2131826303;
	public static final int far_fa_glass_champagne = 2131826304;
	public static final int far_fa_glass_cheers = 2131826305;
	public static final int far_fa_glass_citrus = 2131826306;
	public static final int far_fa_glass_martini = 2131826307;
	public static final int far_fa_glass_martini_alt = 2131826308;
	public static final int far_fa_glass_whiskey = 2131826309;
	public static final int far_fa_glass_whiskey_rocks = 2131826310;
	public static final int far_fa_glasses = 2131826311;
	public static final int far_fa_glasses_alt = 2131826312;
	public static final int far_fa_globe = 2131826313;
	public static final int far_fa_globe_africa = 2131826314;
	public static final int far_fa_globe_americas;
	public static final int far_fa_globe_asia = 2131826316;
	public static final int far_fa_globe_europe = 2131826317;
	public static final int far_fa_globe_snow = 2131826318;
	public static final int far_fa_globe_stand = 2131826319;
	public static final int far_fa_golf_ball = 2131826320;
	public static final int far_fa_golf_club = 2131826321;
	public static final int far_fa_gopuram = 2131826322;
	public static final int far_fa_graduation_cap = 2131826323;
	public static final int far_fa_gramophone = 2131826324;
	public static final int far_fa_greater_than = 2131826325;
	public static final int far_fa_greater_than_equal = 2131826326;
	public static final int far_fa_grimace = 2131826327;
	public static final int far_fa_grin = 2131826328;
	public static final int far_fa_grin_alt = 2131826329;
	public static final int far_fa_grin_beam = 2131826330;
	public static final int far_fa_grin_beam_sweat = 2131826331;
	public static final int far_fa_grin_hearts = 2131826332;
	public static final int far_fa_grin_squint = 2131826333;
	public static final int far_fa_grin_squint_tears = 2131826334;
	public static final int far_fa_grin_stars = 2131826335;
	public static final int far_fa_grin_tears = 2131826336;
	public static final int far_fa_grin_tongue = 2131826337;
	public static final int far_fa_grin_tongue_squint = 2131826338;
	public static final int far_fa_grin_tongue_wink = 2131826339;
	public static final int far_fa_grin_wink = 2131826340;
	public static final int far_fa_grip_horizontal = 2131826341;
	public static final int far_fa_grip_lines = 2131826342;
	public static final int far_fa_grip_lines_vertical = 2131826343;
	public static final int far_fa_grip_vertical = 2131826344;
	public static final int far_fa_guitar = 2131826345;
	public static final int far_fa_guitar_electric = 2131826346;
	public static final int far_fa_guitars = 2131826347;
	/**
	 * A digit sorts before '_' ('1' is 0x31, '_' is 0x5F). That is why far_fa_h1 through far_fa_h4
	 * (2131826348 to 2131826351) come before far_fa_h_square (2131826352), not after it.
	 */
	public static final int far_fa_h1 = 2131826348;
	public static final int far_fa_h2 = 2131826349;
	public static final int far_fa_h3 = 2131826350;
	public static final int far_fa_h4 = 2131826351;
	public static final int far_fa_h_square = 2131826352;
	public static final int far_fa_hamburger = 2131826353;
	public static final int far_fa_hammer = 2131826354;
	public static final int far_fa_hammer_war = 2131826355;
	public static final int far_fa_hamsa = 2131826356;
	public static final int far_fa_hand_heart = 2131826357;
	public static final int far_fa_hand_holding = 2131826358;
	public static final int far_fa_hand_holding_box = 2131826359;
	public static final int far_fa_hand_holding_heart = 2131826360;
	public static final int far_fa_hand_holding_magic = 2131826361;
	public static final int far_fa_hand_holding_seedling = 2131826362;
	public static final int far_fa_hand_holding_usd = 2131826363;
	public static final int far_fa_hand_holding_water = 2131826364;
	public static final int far_fa_hand_lizard = 2131826365;
	public static final int far_fa_hand_middle_finger = 2131826366;
	public static final int far_fa_hand_paper = 2131826367;
	public static final int far_fa_hand_peace = 2131826368;
	public static final int far_fa_hand_point_down = 2131826369;
	public static final int far_fa_hand_point_left = 2131826370;
	public static final int far_fa_hand_point_right = 2131826371;
	public static final int far_fa_hand_point_up = 2131826372;
	public static final int far_fa_hand_pointer = 2131826373;
	public static final int far_fa_hand_receiving = 2131826374;
	public static final int far_fa_hand_rock = 2131826375;
	public static final int far_fa_hand_scissors = 2131826376;
	public static final int far_fa_hand_spock = 2131826377;
	/**
	 * far_fa_hands follows far_fa_hand_spock (2131826377 to 2131826378) because "hand" plus '_'
	 * sorts before "hand" plus 's'. All far_fa_hand_ entries stay together ahead of the
	 * far_fa_hands group.
	 */
	public static final int far_fa_hands = 2131826378;
	public static final int far_fa_hands_heart = 2131826379;
	public static final int far_fa_hands_helping = 2131826380;
	public static final int far_fa_hands_usd = 2131826381;
	public static final int far_fa_handshake;
	public static final int far_fa_handshake_alt = 2131826383;
	public static final int far_fa_hanukiah = 2131826384;
	public static final int far_fa_hard_hat = 2131826385;
	public static final int far_fa_hashtag = 2131826386;
	public static final int far_fa_hat_chef = 2131826387;
	public static final int far_fa_hat_cowboy = 2131826388;
	public static final int far_fa_hat_cowboy_side = 2131826389;
	public static final int far_fa_hat_santa = 2131826390;
	public static final int far_fa_hat_winter = 2131826391;
	public static final int far_fa_hat_witch = 2131826392;
	public static final int far_fa_hat_wizard = 2131826393;
	public static final int far_fa_haykal = 2131826394;
	public static final int far_fa_hdd = 2131826395;
	public static final int far_fa_head_side = 2131826396;
	public static final int far_fa_head_side_brain = 2131826397;
	public static final int far_fa_head_side_headphones = 2131826398;
	public static final int far_fa_head_side_medical = 2131826399;
	public static final int far_fa_head_vr = 2131826400;
	public static final int far_fa_heading = 2131826401;
	public static final int far_fa_headphones = 2131826402;
	public static final int far_fa_headphones_alt = 2131826403;
	public static final int far_fa_headset = 2131826404;
	public static final int far_fa_heart = 2131826405;
	public static final int far_fa_heart_broken = 2131826406;
	public static final int far_fa_heart_circle = 2131826407;
	public static final int far_fa_heart_rate = 2131826408;
	public static final int far_fa_heart_square = 2131826409;
	public static final int far_fa_heartbeat = 2131826410;
	public static final int far_fa_helicopter = 2131826411;
	public static final int far_fa_helmet_battle = 2131826412;
	public static final int far_fa_hexagon = 2131826413;
	public static final int far_fa_highlighter = 2131826414;
	public static final int far_fa_hiking = 2131826415;
	public static final int far_fa_hippo = 2131826416;
	public static final int far_fa_history = 2131826417;
	public static final int far_fa_hockey_mask = 2131826418;
	public static final int far_fa_hockey_puck = 2131826419;
	public static final int far_fa_hockey_sticks = 2131826420;
	public static final int far_fa_holly_berry = 2131826421;
	public static final int far_fa_home;
	/**
	 * far_fa_home_alt through far_fa_home_lg_alt keep the one-per-line rule (2131826423 to
	 * 2131826426). far_fa_home_lg sorts before far_fa_home_lg_alt because it is a prefix of it.
	 */
	public static final int far_fa_home_alt = 2131826423;
	public static final int far_fa_home_heart = 2131826424;
	public static final int far_fa_home_lg = 2131826425;
	public static final int far_fa_home_lg_alt = 2131826426;
	public static final int far_fa_hood_cloak = 2131826427;
	public static final int far_fa_horizontal_rule = 2131826428;
	public static final int far_fa_horse = 2131826429;
	public static final int far_fa_horse_head = 2131826430;
	public static final int far_fa_horse_saddle = 2131826431;
	public static final int far_fa_hospital = 2131826432;
	public static final int far_fa_hospital_alt = 2131826433;
	public static final int far_fa_hospital_symbol = 2131826434;
	public static final int far_fa_hospital_user = 2131826435;
	public static final int far_fa_hospitals = 2131826436;
	public static final int far_fa_hot_tub = 2131826437;
	public static final int far_fa_hotdog = 2131826438;
	public static final int far_fa_hotel = 2131826439;
	public static final int far_fa_hourglass = 2131826440;
	public static final int far_fa_hourglass_end = 2131826441;
	public static final int far_fa_hourglass_half = 2131826442;
	public static final int far_fa_hourglass_start = 2131826443;
	public static final int far_fa_house_damage = 2131826444;
	public static final int far_fa_house_flood = 2131826445;
	public static final int far_fa_hryvnia = 2131826446;
	public static final int far_fa_humidity = 2131826447;
	public static final int far_fa_hurricane = 2131826448;
	public static final int far_fa_i_cursor = 2131826449;
	public static final int far_fa_ice_cream = 2131826450;
	public static final int far_fa_ice_skate = 2131826451;
	public static final int far_fa_icicles = 2131826452;
	public static final int far_fa_icons = 2131826453;
	public static final int far_fa_icons_alt = 2131826454;
	public static final int far_fa_id_badge = 2131826455;
	public static final int far_fa_id_card = 2131826456;
	public static final int far_fa_id_card_alt = 2131826457;
	public static final int far_fa_igloo = 2131826458;
	public static final int far_fa_image;
	public static final int far_fa_image_polaroid = 2131826460;
	public static final int far_fa_images = 2131826461;
	public static final int far_fa_inbox;
	/**
	 * far_fa_inbox_in and far_fa_inbox_out are 2131826463 and 2131826464. "in" sorts before "out"
	 * at the first letter, so their order here matches their values.
	 */
	public static final int far_fa_inbox_in = 2131826463;
	public static final int far_fa_inbox_out = 2131826464;
	public static final int far_fa_indent = 2131826465;
	public static final int far_fa_industry = 2131826466;
	public static final int far_fa_industry_alt = 2131826467;
	public static final int far_fa_infinity = 2131826468;
	public static final int far_fa_info;
	public static final int far_fa_info_circle;
	public static final int far_fa_info_square = 2131826471;
	public static final int far_fa_inhaler = 2131826472;
	public static final int far_fa_integral = 2131826473;
	public static final int far_fa_intersection = 2131826474;
	public static final int far_fa_inventory = 2131826475;
	public static final int far_fa_island_tropical = 2131826476;
	public static final int far_fa_italic = 2131826477;
	public static final int far_fa_jack_o_lantern = 2131826478;
	public static final int far_fa_jedi = 2131826479;
	public static final int far_fa_joint = 2131826480;
	public static final int far_fa_journal_whills = 2131826481;
	public static final int far_fa_joystick = 2131826482;
	public static final int far_fa_jug = 2131826483;
	public static final int far_fa_kaaba = 2131826484;
	public static final int far_fa_kazoo = 2131826485;
	public static final int far_fa_kerning = 2131826486;
	public static final int far_fa_key = 2131826487;
	public static final int far_fa_key_skeleton = 2131826488;
	public static final int far_fa_keyboard = 2131826489;
	public static final int far_fa_keynote = 2131826490;
	public static final int far_fa_khanda = 2131826491;
	public static final int far_fa_kidneys = 2131826492;
	public static final int far_fa_kiss = 2131826493;
	public static final int far_fa_kiss_beam = 2131826494;
	public static final int far_fa_kiss_wink_heart = 2131826495;
	public static final int far_fa_kite = 2131826496;
	public static final int far_fa_kiwi_bird = 2131826497;
	public static final int far_fa_knife_kitchen = 2131826498;
	public static final int far_fa_lambda = 2131826499;
	public static final int far_fa_lamp = 2131826500;
	public static final int far_fa_landmark = 2131826501;
	public static final int far_fa_landmark_alt = 2131826502;
	public static final int far_fa_language = 2131826503;
	public static final int far_fa_laptop = 2131826504;
	public static final int far_fa_laptop_code = 2131826505;
	public static final int far_fa_laptop_medical = 2131826506;
	public static final int far_fa_lasso = 2131826507;
	public static final int far_fa_laugh = 2131826508;
	public static final int far_fa_laugh_beam = 2131826509;
	public static final int far_fa_laugh_squint = 2131826510;
	public static final int far_fa_laugh_wink = 2131826511;
	public static final int far_fa_layer_group = 2131826512;
	public static final int far_fa_layer_minus = 2131826513;
	public static final int far_fa_layer_plus = 2131826514;
	public static final int far_fa_leaf = 2131826515;
	public static final int far_fa_leaf_heart = 2131826516;
	public static final int far_fa_leaf_maple = 2131826517;
	public static final int far_fa_leaf_oak = 2131826518;
	public static final int far_fa_lemon = 2131826519;
	public static final int far_fa_less_than = 2131826520;
	public static final int far_fa_less_than_equal = 2131826521;
	public static final int far_fa_level_down = 2131826522;
	public static final int far_fa_level_down_alt = 2131826523;
	public static final int far_fa_level_up = 2131826524;
	public static final int far_fa_level_up_alt = 2131826525;
	public static final int far_fa_life_ring = 2131826526;
	public static final int far_fa_lightbulb;
	public static final int far_fa_lightbulb_dollar = 2131826528;
	public static final int far_fa_lightbulb_exclamation;
	public static final int far_fa_lightbulb_on = 2131826530;
	public static final int far_fa_lightbulb_slash = 2131826531;
	public static final int far_fa_lights_holiday = 2131826532;
	public static final int far_fa_line_columns = 2131826533;
	public static final int far_fa_line_height = 2131826534;
	public static final int far_fa_link;
	public static final int far_fa_lips = 2131826536;
	public static final int far_fa_lira_sign = 2131826537;
	public static final int far_fa_list;
	public static final int far_fa_list_alt = 2131826539;
	public static final int far_fa_list_music = 2131826540;
	public static final int far_fa_list_ol = 2131826541;
	public static final int far_fa_list_ul;
	/**
	 * far_fa_location (2131826543) sorts before far_fa_location_arrow (2131826544) because it is a
	 * prefix of it. The four far_fa_location_ names then follow in letter order.
	 */
	public static final int far_fa_location = 2131826543;
	public static final int far_fa_location_arrow = 2131826544;
	public static final int far_fa_location_circle = 2131826545;
	public static final int far_fa_location_slash = 2131826546;
	public static final int far_fa_lock = 2131826547;
	public static final int far_fa_lock_alt;
	public static final int far_fa_lock_open = 2131826549;
	public static final int far_fa_lock_open_alt = 2131826550;
	/**
	 * far_fa_long_arrow_alt_ names come before plain far_fa_long_arrow_ names: "alt_" sorts before
	 * "down", "left", "right" and "up". That gives 2131826551 to 2131826554 for the alt set and
	 * 2131826555 to 2131826558 for the rest.
	 */
	public static final int far_fa_long_arrow_alt_down = 2131826551;
	public static final int far_fa_long_arrow_alt_left = 2131826552;
	public static final int far_fa_long_arrow_alt_right = 2131826553;
	public static final int far_fa_long_arrow_alt_up = 2131826554;
	public static final int far_fa_long_arrow_down = 2131826555;
	public static final int far_fa_long_arrow_left = 2131826556;
	public static final int far_fa_long_arrow_right = 2131826557;
	public static final int far_fa_long_arrow_up = 2131826558;
	public static final int far_fa_loveseat = 2131826559;
	public static final int far_fa_low_vision = 2131826560;
	public static final int far_fa_luchador = 2131826561;
	public static final int far_fa_luggage_cart = 2131826562;
	public static final int far_fa_lungs = 2131826563;
	public static final int far_fa_mace = 2131826564;
	public static final int far_fa_magic = 2131826565;
	public static final int far_fa_magnet = 2131826566;
	public static final int far_fa_mail_bulk = 2131826567;
	public static final int far_fa_mailbox = 2131826568;
	public static final int far_fa_male = 2131826569;
	public static final int far_fa_mandolin = 2131826570;
	public static final int far_fa_map = 2131826571;
	public static final int far_fa_map_marked = 2131826572;
	public static final int far_fa_map_marked_alt = 2131826573;
	public static final int far_fa_map_marker = 2131826574;
	public static final int far_fa_map_marker_alt;
	/**
	 * far_fa_map_marker_alt_slash (2131826576) sits right after far_fa_map_marker_alt because the
	 * shorter name is a prefix. The other far_fa_map_marker_ variants follow in letter order up to
	 * far_fa_map_marker_times at 2131826585.
	 */
	public static final int far_fa_map_marker_alt_slash = 2131826576;
	public static final int far_fa_map_marker_check = 2131826577;
	public static final int far_fa_map_marker_edit = 2131826578;
	public static final int far_fa_map_marker_exclamation = 2131826579;
	public static final int far_fa_map_marker_minus = 2131826580;
	public static final int far_fa_map_marker_plus = 2131826581;
	public static final int far_fa_map_marker_question = 2131826582;
	public static final int far_fa_map_marker_slash = 2131826583;
	public static final int far_fa_map_marker_smile = 2131826584;
	public static final int far_fa_map_marker_times = 2131826585;
	public static final int far_fa_map_pin = 2131826586;
	public static final int far_fa_map_signs = 2131826587;
	public static final int far_fa_marker = 2131826588;
	public static final int far_fa_mars = 2131826589;
	public static final int far_fa_mars_double = 2131826590;
	public static final int far_fa_mars_stroke = 2131826591;
	public static final int far_fa_mars_stroke_h = 2131826592;
	public static final int far_fa_mars_stroke_v = 2131826593;
	public static final int far_fa_mask = 2131826594;
	public static final int far_fa_meat = 2131826595;
	public static final int far_fa_medal = 2131826596;
	public static final int far_fa_medkit = 2131826597;
	public static final int far_fa_megaphone = 2131826598;
	public static final int far_fa_meh = 2131826599;
	public static final int far_fa_meh_blank = 2131826600;
	public static final int far_fa_meh_rolling_eyes = 2131826601;
	public static final int far_fa_memory = 2131826602;
	public static final int far_fa_menorah = 2131826603;
	public static final int far_fa_mercury = 2131826604;
	public static final int far_fa_meteor = 2131826605;
	public static final int far_fa_microchip = 2131826606;
	public static final int far_fa_microphone = 2131826607;
	public static final int far_fa_microphone_alt = 2131826608;
	public static final int far_fa_microphone_alt_slash = 2131826609;
	public static final int far_fa_microphone_slash = 2131826610;
	/**
	 * This is the last and largest value, 2131826611. It is 407 above the first value, 2131826204,
	 * across the 408 declarations in the list. It is 15657036 below Integer.MAX_VALUE
	 * (2147483647), so entries appended in the same one-per-line pattern still fit in an int.
	 */
	public static final int far_fa_microphone_stand = 2131826611;
}
