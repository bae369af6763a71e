package com.ms.engage;

/**
 * Holds only public static final int constants, one per name. Each is a compile-time constant, so
 * Java copies its value into every class that reads it at compile time. If a value here changes,
 * every class that uses it must be recompiled, or it keeps the old number.
 */
public final class StringResourceIds {
    /**
     * The values start at 2131828196 and rise by exactly 1 per field, in declaration order, ending
     * at 2131828585 on the last field. That is 390 entries, since 2131828585 - 2131828196 + 1 =
     * 390. Subtracting 2131828196 from a value gives its zero-based position in this list.
     */
    public static final int fas_fa_industry_alt = 2131828196;

    /**
     * No two fields share a value. A duplicate would make two names indistinguishable to any code
     * that compares or switches on these ints. Being constants, they can be used directly as
     * switch case labels.
     */
    public static final int fas_fa_infinity = 2131828197;

    public static final int fas_fa_info = 2131828198;

    public static final int fas_fa_info_circle = 2131828199;

    public static final int fas_fa_info_square = 2131828200;

    public static final int fas_fa_inhaler = 2131828201;

    public static final int fas_fa_integral = 2131828202;

    public static final int fas_fa_intersection = 2131828203;

    public static final int fas_fa_inventory = 2131828204;

    public static final int fas_fa_island_tropical = 2131828205;

    public static final int fas_fa_italic = 2131828206;

    public static final int fas_fa_jack_o_lantern = 2131828207;

    public static final int fas_fa_jedi = 2131828208;

    public static final int fas_fa_joint = 2131828209;

    public static final int fas_fa_journal_whills = 2131828210;

    public static final int fas_fa_joystick = 2131828211;

    public static final int fas_fa_jug = 2131828212;

    public static final int fas_fa_kaaba = 2131828213;

    public static final int fas_fa_kazoo = 2131828214;

    public static final int fas_fa_kerning = 2131828215;

    public static final int fas_fa_key = 2131828216;

    public static final int fas_fa_key_skeleton = 2131828217;

    public static final int fas_fa_keyboard = 2131828218;

    public static final int fas_fa_keynote = 2131828219;

    public static final int fas_fa_khanda = 2131828220;

    public static final int fas_fa_kidneys = 2131828221;

    public static final int fas_fa_kiss = 2131828222;

    public static final int fas_fa_kiss_beam = 2131828223;

    public static final int fas_fa_kiss_wink_heart = 2131828224;

    public static final int fas_fa_kite = 2131828225;

    public static final int fas_fa_kiwi_bird = 2131828226;

    public static final int fas_fa_knife_kitchen = 2131828227;

    public static final int fas_fa_lambda = 2131828228;

    public static final int fas_fa_lamp = 2131828229;

    public static final int fas_fa_landmark = 2131828230;

    public static final int fas_fa_landmark_alt = 2131828231;

    public static final int fas_fa_language = 2131828232;

    public static final int fas_fa_laptop = 2131828233;

    public static final int fas_fa_laptop_code = 2131828234;

    public static final int fas_fa_laptop_medical = 2131828235;

    public static final int fas_fa_lasso = 2131828236;

    public static final int fas_fa_laugh = 2131828237;

    public static final int fas_fa_laugh_beam = 2131828238;

    public static final int fas_fa_laugh_squint = 2131828239;

    public static final int fas_fa_laugh_wink = 2131828240;

    public static final int fas_fa_layer_group = 2131828241;

    public static final int fas_fa_layer_minus = 2131828242;

    public static final int fas_fa_layer_plus = 2131828243;

    public static final int fas_fa_leaf = 2131828244;

    public static final int fas_fa_leaf_heart = 2131828245;

    public static final int fas_fa_leaf_maple = 2131828246;

    public static final int fas_fa_leaf_oak = 2131828247;

    public static final int fas_fa_lemon = 2131828248;

    /**
     * A name that is a prefix of another sorts first, so less_than precedes less_than_equal. The
     * ordering throughout follows plain character order on the full name.
     */
    public static final int fas_fa_less_than = 2131828249;

    public static final int fas_fa_less_than_equal = 2131828250;

    public static final int fas_fa_level_down = 2131828251;

    public static final int fas_fa_level_down_alt = 2131828252;

    public static final int fas_fa_level_up = 2131828253;

    public static final int fas_fa_level_up_alt = 2131828254;

    public static final int fas_fa_life_ring = 2131828255;

    public static final int fas_fa_lightbulb = 2131828256;

    public static final int fas_fa_lightbulb_dollar = 2131828257;

    public static final int fas_fa_lightbulb_exclamation = 2131828258;

    public static final int fas_fa_lightbulb_on = 2131828259;

    public static final int fas_fa_lightbulb_slash = 2131828260;

    public static final int fas_fa_lights_holiday = 2131828261;

    public static final int fas_fa_line_columns = 2131828262;

    public static final int fas_fa_line_height = 2131828263;

    public static final int fas_fa_link = 2131828264;

    public static final int fas_fa_lips = 2131828265;

    public static final int fas_fa_lira_sign = 2131828266;

    public static final int fas_fa_list = 2131828267;

    public static final int fas_fa_list_alt = 2131828268;

    public static final int fas_fa_list_music = 2131828269;

    public static final int fas_fa_list_ol = 2131828270;

    public static final int fas_fa_list_ul = 2131828271;

    public static final int fas_fa_location = 2131828272;

    public static final int fas_fa_location_arrow = 2131828273;

    public static final int fas_fa_location_circle = 2131828274;

    public static final int fas_fa_location_slash = 2131828275;

    public static final int fas_fa_lock = 2131828276;

    public static final int fas_fa_lock_alt = 2131828277;

    public static final int fas_fa_lock_open = 2131828278;

    public static final int fas_fa_lock_open_alt = 2131828279;

    public static final int fas_fa_long_arrow_alt_down = 2131828280;

    public static final int fas_fa_long_arrow_alt_left = 2131828281;

    public static final int fas_fa_long_arrow_alt_right = 2131828282;

    public static final int fas_fa_long_arrow_alt_up = 2131828283;

    public static final int fas_fa_long_arrow_down = 2131828284;

    public static final int fas_fa_long_arrow_left = 2131828285;

    public static final int fas_fa_long_arrow_right = 2131828286;

    public static final int fas_fa_long_arrow_up = 2131828287;

    public static final int fas_fa_loveseat = 2131828288;

    public static final int fas_fa_low_vision = 2131828289;

    public static final int fas_fa_luchador = 2131828290;

    public static final int fas_fa_luggage_cart = 2131828291;

    public static final int fas_fa_lungs = 2131828292;

    public static final int fas_fa_mace = 2131828293;

    public static final int fas_fa_magic = 2131828294;

    public static final int fas_fa_magnet = 2131828295;

    public static final int fas_fa_mail_bulk = 2131828296;

    public static final int fas_fa_mailbox = 2131828297;

    public static final int fas_fa_male = 2131828298;

    public static final int fas_fa_mandolin = 2131828299;

    /**
     * Worked check of the position rule: 2131828300 - 2131828196 = 104, and fas_fa_map is the
     * 105th field, zero-based index 104. Reading the sequence backwards from a value relies on
     * every field keeping its +1 step.
     */
    public static final int fas_fa_map = 2131828300;

    public static final int fas_fa_map_marked = 2131828301;

    public static final int fas_fa_map_marked_alt = 2131828302;

    public static final int fas_fa_map_marker = 2131828303;

    public static final int fas_fa_map_marker_alt = 2131828304;

    public static final int fas_fa_map_marker_alt_slash = 2131828305;

    public static final int fas_fa_map_marker_check = 2131828306;

    public static final int fas_fa_map_marker_edit = 2131828307;

    public static final int fas_fa_map_marker_exclamation = 2131828308;

    public static final int fas_fa_map_marker_minus = 2131828309;

    public static final int fas_fa_map_marker_plus = 2131828310;

    public static final int fas_fa_map_marker_question = 2131828311;

    public static final int fas_fa_map_marker_slash = 2131828312;

    public static final int fas_fa_map_marker_smile = 2131828313;

    public static final int fas_fa_map_marker_times = 2131828314;

    public static final int fas_fa_map_pin = 2131828315;

    public static final int fas_fa_map_signs = 2131828316;

    public static final int fas_fa_marker = 2131828317;

    public static final int fas_fa_mars = 2131828318;

    public static final int fas_fa_mars_double = 2131828319;

    public static final int fas_fa_mars_stroke = 2131828320;

    public static final int fas_fa_mars_stroke_h = 2131828321;

    public static final int fas_fa_mars_stroke_v = 2131828322;

    public static final int fas_fa_mask = 2131828323;

    public static final int fas_fa_meat = 2131828324;

    public static final int fas_fa_medal = 2131828325;

    public static final int fas_fa_medkit = 2131828326;

    public static final int fas_fa_megaphone = 2131828327;

    public static final int fas_fa_meh = 2131828328;

    public static final int fas_fa_meh_blank = 2131828329;

    public static final int fas_fa_meh_rolling_eyes = 2131828330;

    public static final int fas_fa_memory = 2131828331;

    public static final int fas_fa_menorah = 2131828332;

    public static final int fas_fa_mercury = 2131828333;

    public static final int fas_fa_meteor = 2131828334;

    public static final int fas_fa_microchip = 2131828335;

    public static final int fas_fa_microphone = 2131828336;

    public static final int fas_fa_microphone_alt = 2131828337;

    public static final int fas_fa_microphone_alt_slash = 2131828338;

    public static final int fas_fa_microphone_slash = 2131828339;

    public static final int fas_fa_microphone_stand = 2131828340;

    public static final int fas_fa_microscope = 2131828341;

    public static final int fas_fa_mind_share = 2131828342;

    public static final int fas_fa_minus = 2131828343;

    public static final int fas_fa_minus_circle = 2131828344;

    public static final int fas_fa_minus_hexagon = 2131828345;

    public static final int fas_fa_minus_octagon = 2131828346;

    public static final int fas_fa_minus_square = 2131828347;

    public static final int fas_fa_mistletoe = 2131828348;

    public static final int fas_fa_mitten = 2131828349;

    public static final int fas_fa_mobile = 2131828350;

    public static final int fas_fa_mobile_alt = 2131828351;

    public static final int fas_fa_mobile_android = 2131828352;

    public static final int fas_fa_mobile_android_alt = 2131828353;

    public static final int fas_fa_money_bill = 2131828354;

    public static final int fas_fa_money_bill_alt = 2131828355;

    public static final int fas_fa_money_bill_wave = 2131828356;

    public static final int fas_fa_money_bill_wave_alt = 2131828357;

    public static final int fas_fa_money_check = 2131828358;

    public static final int fas_fa_money_check_alt = 2131828359;

    public static final int fas_fa_money_check_edit = 2131828360;

    public static final int fas_fa_money_check_edit_alt = 2131828361;

    public static final int fas_fa_monitor_heart_rate = 2131828362;

    public static final int fas_fa_monkey = 2131828363;

    public static final int fas_fa_monument = 2131828364;

    public static final int fas_fa_moon = 2131828365;

    public static final int fas_fa_moon_cloud = 2131828366;

    public static final int fas_fa_moon_stars = 2131828367;

    public static final int fas_fa_mortar_pestle = 2131828368;

    public static final int fas_fa_mosque = 2131828369;

    public static final int fas_fa_motorcycle = 2131828370;

    public static final int fas_fa_mountain = 2131828371;

    public static final int fas_fa_mountains = 2131828372;

    public static final int fas_fa_mouse = 2131828373;

    public static final int fas_fa_mouse_alt = 2131828374;

    public static final int fas_fa_mouse_pointer = 2131828375;

    /**
     * mp3_player follows mouse_pointer because "mo" sorts before "mp". The digit inside the name
     * does not change where it falls.
     */
    public static final int fas_fa_mp3_player = 2131828376;

    public static final int fas_fa_mug = 2131828377;

    public static final int fas_fa_mug_hot = 2131828378;

    public static final int fas_fa_mug_marshmallows = 2131828379;

    public static final int fas_fa_mug_tea = 2131828380;

    /**
     * fas_fa_music is 2131828381, which is 2131828196 + 185, so it sits at index 185 in the
     * sequence.
     */
    public static final int fas_fa_music = 2131828381;

    public static final int fas_fa_music_alt = 2131828382;

    public static final int fas_fa_music_alt_slash = 2131828383;

    public static final int fas_fa_music_slash = 2131828384;

    public static final int fas_fa_narwhal = 2131828385;

    public static final int fas_fa_network_wired = 2131828386;

    public static final int fas_fa_neuter = 2131828387;

    public static final int fas_fa_newspaper = 2131828388;

    public static final int fas_fa_not_equal = 2131828389;

    public static final int fas_fa_notes_medical = 2131828390;

    public static final int fas_fa_object_group = 2131828391;

    public static final int fas_fa_object_ungroup = 2131828392;

    public static final int fas_fa_octagon = 2131828393;

    public static final int fas_fa_oil_can = 2131828394;

    public static final int fas_fa_oil_temp = 2131828395;

    public static final int fas_fa_om = 2131828396;

    public static final int fas_fa_omega = 2131828397;

    public static final int fas_fa_ornament = 2131828398;

    public static final int fas_fa_otter = 2131828399;

    public static final int fas_fa_outdent = 2131828400;

    public static final int fas_fa_overline = 2131828401;

    public static final int fas_fa_page_break = 2131828402;

    public static final int fas_fa_pager = 2131828403;

    public static final int fas_fa_paint_brush = 2131828404;

    public static final int fas_fa_paint_brush_alt = 2131828405;

    public static final int fas_fa_paint_roller = 2131828406;

    public static final int fas_fa_palette = 2131828407;

    public static final int fas_fa_pallet = 2131828408;

    public static final int fas_fa_pallet_alt = 2131828409;

    public static final int fas_fa_paper_plane = 2131828410;

    public static final int fas_fa_paperclip = 2131828411;

    public static final int fas_fa_parachute_box = 2131828412;

    public static final int fas_fa_paragraph = 2131828413;

    public static final int fas_fa_paragraph_rtl = 2131828414;

    public static final int fas_fa_parking = 2131828415;

    public static final int fas_fa_parking_circle = 2131828416;

    public static final int fas_fa_parking_circle_slash = 2131828417;

    public static final int fas_fa_parking_slash = 2131828418;

    public static final int fas_fa_passport = 2131828419;

    public static final int fas_fa_pastafarianism = 2131828420;

    public static final int fas_fa_paste = 2131828421;

    public static final int fas_fa_pause = 2131828422;

    public static final int fas_fa_pause_circle = 2131828423;

    public static final int fas_fa_paw = 2131828424;

    public static final int fas_fa_paw_alt = 2131828425;

    public static final int fas_fa_paw_claws = 2131828426;

    public static final int fas_fa_peace = 2131828427;

    public static final int fas_fa_pegasus = 2131828428;

    public static final int fas_fa_pen = 2131828429;

    public static final int fas_fa_pen_alt = 2131828430;

    public static final int fas_fa_pen_fancy = 2131828431;

    public static final int fas_fa_pen_nib = 2131828432;

    public static final int fas_fa_pen_square = 2131828433;

    public static final int fas_fa_pencil = 2131828434;

    public static final int fas_fa_pencil_alt = 2131828435;

    public static final int fas_fa_pencil_paintbrush = 2131828436;

    public static final int fas_fa_pencil_ruler = 2131828437;

    public static final int fas_fa_pennant = 2131828438;

    public static final int fas_fa_people_carry = 2131828439;

    public static final int fas_fa_pepper_hot = 2131828440;

    public static final int fas_fa_percent = 2131828441;

    public static final int fas_fa_percentage = 2131828442;

    public static final int fas_fa_person_booth = 2131828443;

    public static final int fas_fa_person_carry = 2131828444;

    public static final int fas_fa_person_dolly = 2131828445;

    public static final int fas_fa_person_dolly_empty = 2131828446;

    public static final int fas_fa_person_sign = 2131828447;

    public static final int fas_fa_phone = 2131828448;

    public static final int fas_fa_phone_alt = 2131828449;

    public static final int fas_fa_phone_laptop = 2131828450;

    public static final int fas_fa_phone_office = 2131828451;

    public static final int fas_fa_phone_plus = 2131828452;

    public static final int fas_fa_phone_rotary = 2131828453;

    public static final int fas_fa_phone_slash = 2131828454;

    public static final int fas_fa_phone_square = 2131828455;

    public static final int fas_fa_phone_square_alt = 2131828456;

    public static final int fas_fa_phone_volume = 2131828457;

    public static final int fas_fa_photo_video = 2131828458;

    public static final int fas_fa_pi = 2131828459;

    public static final int fas_fa_piano = 2131828460;

    public static final int fas_fa_piano_keyboard = 2131828461;

    public static final int fas_fa_pie = 2131828462;

    public static final int fas_fa_pig = 2131828463;

    public static final int fas_fa_piggy_bank = 2131828464;

    public static final int fas_fa_pills = 2131828465;

    public static final int fas_fa_pizza = 2131828466;

    public static final int fas_fa_pizza_slice = 2131828467;

    public static final int fas_fa_place_of_worship = 2131828468;

    public static final int fas_fa_plane = 2131828469;

    public static final int fas_fa_plane_alt = 2131828470;

    public static final int fas_fa_plane_arrival = 2131828471;

    public static final int fas_fa_plane_departure = 2131828472;

    public static final int fas_fa_play = 2131828473;

    public static final int fas_fa_play_circle = 2131828474;

    public static final int fas_fa_plug = 2131828475;

    public static final int fas_fa_plus = 2131828476;

    public static final int fas_fa_plus_circle = 2131828477;

    public static final int fas_fa_plus_hexagon = 2131828478;

    public static final int fas_fa_plus_octagon = 2131828479;

    public static final int fas_fa_plus_square = 2131828480;

    public static final int fas_fa_podcast = 2131828481;

    public static final int fas_fa_podium = 2131828482;

    public static final int fas_fa_podium_star = 2131828483;

    public static final int fas_fa_poll = 2131828484;

    public static final int fas_fa_poll_h = 2131828485;

    public static final int fas_fa_poll_people = 2131828486;

    public static final int fas_fa_poo = 2131828487;

    public static final int fas_fa_poo_storm = 2131828488;

    public static final int fas_fa_poop = 2131828489;

    public static final int fas_fa_popcorn = 2131828490;

    public static final int fas_fa_portrait = 2131828491;

    public static final int fas_fa_pound_sign = 2131828492;

    public static final int fas_fa_power_off = 2131828493;

    public static final int fas_fa_pray = 2131828494;

    public static final int fas_fa_praying_hands = 2131828495;

    public static final int fas_fa_prescription = 2131828496;

    public static final int fas_fa_prescription_bottle = 2131828497;

    public static final int fas_fa_prescription_bottle_alt = 2131828498;

    public static final int fas_fa_presentation = 2131828499;

    public static final int fas_fa_print = 2131828500;

    public static final int fas_fa_print_search = 2131828501;

    public static final int fas_fa_print_slash = 2131828502;

    public static final int fas_fa_procedures = 2131828503;

    public static final int fas_fa_project_diagram = 2131828504;

    public static final int fas_fa_projector = 2131828505;

    public static final int fas_fa_pumpkin = 2131828506;

    public static final int fas_fa_puzzle_piece = 2131828507;

    public static final int fas_fa_qrcode = 2131828508;

    public static final int fas_fa_question = 2131828509;

    public static final int fas_fa_question_circle = 2131828510;

    public static final int fas_fa_question_square = 2131828511;

    public static final int fas_fa_quidditch = 2131828512;

    public static final int fas_fa_quote_left = 2131828513;

    public static final int fas_fa_quote_right = 2131828514;

    public static final int fas_fa_quran = 2131828515;

    public static final int fas_fa_rabbit = 2131828516;

    public static final int fas_fa_rabbit_fast = 2131828517;

    public static final int fas_fa_racquet = 2131828518;

    public static final int fas_fa_radiation = 2131828519;

    public static final int fas_fa_radiation_alt = 2131828520;

    public static final int fas_fa_radio = 2131828521;

    public static final int fas_fa_radio_alt = 2131828522;

    public static final int fas_fa_rainbow = 2131828523;

    public static final int fas_fa_raindrops = 2131828524;

    public static final int fas_fa_ram = 2131828525;

    public static final int fas_fa_ramp_loading = 2131828526;

    public static final int fas_fa_random = 2131828527;

    public static final int fas_fa_receipt = 2131828528;

    public static final int fas_fa_record_vinyl = 2131828529;

    public static final int fas_fa_rectangle_landscape = 2131828530;

    public static final int fas_fa_rectangle_portrait = 2131828531;

    public static final int fas_fa_rectangle_wide = 2131828532;

    public static final int fas_fa_recycle = 2131828533;

    public static final int fas_fa_redo = 2131828534;

    public static final int fas_fa_redo_alt = 2131828535;

    public static final int fas_fa_registered = 2131828536;

    public static final int fas_fa_remove_format = 2131828537;

    public static final int fas_fa_repeat = 2131828538;

    /**
     * Digits sort before letters in character order ('1' before 'a'). That puts repeat_1 and
     * repeat_1_alt between repeat and repeat_alt, and the values follow that order.
     */
    public static final int fas_fa_repeat_1 = 2131828539;

    public static final int fas_fa_repeat_1_alt = 2131828540;

    public static final int fas_fa_repeat_alt = 2131828541;

    public static final int fas_fa_reply = 2131828542;

    public static final int fas_fa_reply_all = 2131828543;

    public static final int fas_fa_republican = 2131828544;

    public static final int fas_fa_restroom = 2131828545;

    public static final int fas_fa_retweet = 2131828546;

    public static final int fas_fa_retweet_alt = 2131828547;

    public static final int fas_fa_ribbon = 2131828548;

    public static final int fas_fa_ring = 2131828549;

    public static final int fas_fa_rings_wedding = 2131828550;

    public static final int fas_fa_road = 2131828551;

    public static final int fas_fa_robot = 2131828552;

    public static final int fas_fa_rocket = 2131828553;

    public static final int fas_fa_route = 2131828554;

    public static final int fas_fa_route_highway = 2131828555;

    public static final int fas_fa_route_interstate = 2131828556;

    public static final int fas_fa_router = 2131828557;

    public static final int fas_fa_rss = 2131828558;

    public static final int fas_fa_rss_square = 2131828559;

    public static final int fas_fa_ruble_sign = 2131828560;

    public static final int fas_fa_ruler = 2131828561;

    public static final int fas_fa_ruler_combined = 2131828562;

    public static final int fas_fa_ruler_horizontal = 2131828563;

    public static final int fas_fa_ruler_triangle = 2131828564;

    public static final int fas_fa_ruler_vertical = 2131828565;

    public static final int fas_fa_running = 2131828566;

    public static final int fas_fa_rupee_sign = 2131828567;

    public static final int fas_fa_rv = 2131828568;

    public static final int fas_fa_sack = 2131828569;

    public static final int fas_fa_sack_dollar = 2131828570;

    public static final int fas_fa_sad_cry = 2131828571;

    public static final int fas_fa_sad_tear = 2131828572;

    public static final int fas_fa_salad = 2131828573;

    public static final int fas_fa_sandwich = 2131828574;

    public static final int fas_fa_satellite = 2131828575;

    public static final int fas_fa_satellite_dish = 2131828576;

    public static final int fas_fa_sausage = 2131828577;

    public static final int fas_fa_save = 2131828578;

    public static final int fas_fa_sax_hot = 2131828579;

    public static final int fas_fa_saxophone = 2131828580;

    public static final int fas_fa_scalpel = 2131828581;

    public static final int fas_fa_scalpel_path = 2131828582;

    public static final int fas_fa_scanner = 2131828583;

    public static final int fas_fa_scanner_image = 2131828584;

    /**
     * The largest value, 2131828585, still leaves 2147483647 - 2131828585 = 15655062 before int
     * overflow. Adding an entry in the middle while keeping the +1 run means shifting every later
     * value by one. Any compiled user of those later fields would then hold stale numbers until
     * rebuilt.
     */
    public static final int fas_fa_scanner_keyboard = 2131828585;

}
