package com.ms.engage;

/**
 * Each field is a compile-time constant, so javac copies its value into any class that reads it
 * rather than looking it up here at run time. If a value changes, every class that uses it must be
 * recompiled, or that class keeps the old number. Because they are constant expressions, these
 * fields can also be used as case labels in a switch. The values form one unbroken run: each is
 * exactly one more than the field above it, so no two fields share a value.
 */
public final class StringResourceIds {
    /**
     * This is the lowest value in the class and the start of the run. The run has 386 fields, from
     * 2131824241 here up to 2131824626 on the last field, and 2131824626 - 2131824241 = 385. A
     * field added or removed anywhere in the list breaks the plus-one step. The step can only be
     * restored by renumbering every later field.
     */
    public static final int fal_fa_cloud_hail_mixed = 2131824241;
    public static final int fal_fa_cloud_meatball = 2131824242;
    public static final int fal_fa_cloud_moon = 2131824243;
    public static final int fal_fa_cloud_moon_rain = 2131824244;
    public static final int fal_fa_cloud_music = 2131824245;
    public static final int fal_fa_cloud_rain = 2131824246;
    public static final int fal_fa_cloud_rainbow = 2131824247;
    public static final int fal_fa_cloud_showers = 2131824248;
    public static final int fal_fa_cloud_showers_heavy = 2131824249;
    public static final int fal_fa_cloud_sleet = 2131824250;
    public static final int fal_fa_cloud_snow = 2131824251;
    public static final int fal_fa_cloud_sun = 2131824252;
    public static final int fal_fa_cloud_sun_rain = 2131824253;
    public static final int fal_fa_cloud_upload = 2131824254;
    public static final int fal_fa_cloud_upload_alt = 2131824255;
    /**
     * The order of the names follows character codes, not word boundaries.
     * "fal_fa_cloud_upload_alt" sorts before "fal_fa_clouds" because '_' (0x5F) is lower than 's'
     * (0x73). The value rises by one across this boundary, 2131824255 to 2131824256, just as it
     * does everywhere else.
     */
    public static final int fal_fa_clouds = 2131824256;
    public static final int fal_fa_clouds_moon = 2131824257;
    public static final int fal_fa_clouds_sun = 2131824258;
    public static final int fal_fa_club = 2131824259;
    public static final int fal_fa_cocktail = 2131824260;
    public static final int fal_fa_code = 2131824261;
    public static final int fal_fa_code_branch = 2131824262;
    public static final int fal_fa_code_commit = 2131824263;
    public static final int fal_fa_code_merge = 2131824264;
    public static final int fal_fa_coffee = 2131824265;
    public static final int fal_fa_coffee_togo = 2131824266;
    public static final int fal_fa_coffin = 2131824267;
    public static final int fal_fa_cog = 2131824268;
    public static final int fal_fa_cogs = 2131824269;
    public static final int fal_fa_coin = 2131824270;
    public static final int fal_fa_coins = 2131824271;
    public static final int fal_fa_columns = 2131824272;
    /**
     * The bare name "fal_fa_comment" sorts ahead of all its "_alt..." forms because it is a prefix
     * of them. Its value, 2131824273, comes just before fal_fa_comment_alt at 2131824274.
     */
    public static final int fal_fa_comment = 2131824273;
    public static final int fal_fa_comment_alt = 2131824274;
    public static final int fal_fa_comment_alt_check = 2131824275;
    public static final int fal_fa_comment_alt_dollar = 2131824276;
    public static final int fal_fa_comment_alt_dots = 2131824277;
    public static final int fal_fa_comment_alt_edit = 2131824278;
    public static final int fal_fa_comment_alt_exclamation = 2131824279;
    public static final int fal_fa_comment_alt_lines = 2131824280;
    public static final int fal_fa_comment_alt_medical = 2131824281;
    public static final int fal_fa_comment_alt_minus = 2131824282;
    public static final int fal_fa_comment_alt_music = 2131824283;
    public static final int fal_fa_comment_alt_plus = 2131824284;
    public static final int fal_fa_comment_alt_slash = 2131824285;
    public static final int fal_fa_comment_alt_smile = 2131824286;
    public static final int fal_fa_comment_alt_times = 2131824287;
    public static final int fal_fa_comment_check = 2131824288;
    public static final int fal_fa_comment_dollar = 2131824289;
    public static final int fal_fa_comment_dots = 2131824290;
    public static final int fal_fa_comment_edit = 2131824291;
    public static final int fal_fa_comment_exclamation = 2131824292;
    public static final int fal_fa_comment_lines = 2131824293;
    public static final int fal_fa_comment_medical = 2131824294;
    public static final int fal_fa_comment_minus = 2131824295;
    public static final int fal_fa_comment_music = 2131824296;
    public static final int fal_fa_comment_plus = 2131824297;
    public static final int fal_fa_comment_slash = 2131824298;
    public static final int fal_fa_comment_smile = 2131824299;
    public static final int fal_fa_comment_times = 2131824300;
    /**
     * This follows the whole "fal_fa_comment_..." group for the same '_' before 's' reason. It
     * takes 2131824301, one past fal_fa_comment_times at 2131824300. A maintainer who expects
     * "comments" to sit next to "comment" would put a new name in the wrong place.
     */
    public static final int fal_fa_comments = 2131824301;
    public static final int fal_fa_comments_alt = 2131824302;
    public static final int fal_fa_comments_alt_dollar = 2131824303;
    public static final int fal_fa_comments_dollar = 2131824304;
    public static final int fal_fa_compact_disc = 2131824305;
    public static final int fal_fa_compass = 2131824306;
    public static final int fal_fa_compass_slash = 2131824307;
    public static final int fal_fa_compress = 2131824308;
    public static final int fal_fa_compress_alt = 2131824309;
    public static final int fal_fa_compress_arrows_alt = 2131824310;
    public static final int fal_fa_compress_wide = 2131824311;
    public static final int fal_fa_computer_classic = 2131824312;
    public static final int fal_fa_computer_speaker = 2131824313;
    public static final int fal_fa_concierge_bell = 2131824314;
    public static final int fal_fa_construction = 2131824315;
    public static final int fal_fa_container_storage = 2131824316;
    public static final int fal_fa_conveyor_belt = 2131824317;
    public static final int fal_fa_conveyor_belt_alt = 2131824318;
    public static final int fal_fa_cookie = 2131824319;
    public static final int fal_fa_cookie_bite = 2131824320;
    public static final int fal_fa_copy = 2131824321;
    public static final int fal_fa_copyright = 2131824322;
    public static final int fal_fa_corn = 2131824323;
    public static final int fal_fa_couch = 2131824324;
    public static final int fal_fa_cow = 2131824325;
    public static final int fal_fa_cowbell = 2131824326;
    public static final int fal_fa_cowbell_more = 2131824327;
    public static final int fal_fa_credit_card = 2131824328;
    public static final int fal_fa_credit_card_blank = 2131824329;
    public static final int fal_fa_credit_card_front = 2131824330;
    public static final int fal_fa_cricket = 2131824331;
    public static final int fal_fa_croissant = 2131824332;
    public static final int fal_fa_crop = 2131824333;
    public static final int fal_fa_crop_alt = 2131824334;
    public static final int fal_fa_cross = 2131824335;
    public static final int fal_fa_crosshairs = 2131824336;
    public static final int fal_fa_crow = 2131824337;
    public static final int fal_fa_crown = 2131824338;
    public static final int fal_fa_crutch = 2131824339;
    public static final int fal_fa_crutches = 2131824340;
    public static final int fal_fa_cube = 2131824341;
    public static final int fal_fa_cubes = 2131824342;
    public static final int fal_fa_curling = 2131824343;
    public static final int fal_fa_cut = 2131824344;
    public static final int fal_fa_dagger = 2131824345;
    public static final int fal_fa_database = 2131824346;
    public static final int fal_fa_deaf = 2131824347;
    public static final int fal_fa_debug = 2131824348;
    public static final int fal_fa_deer = 2131824349;
    public static final int fal_fa_deer_rudolph = 2131824350;
    public static final int fal_fa_democrat = 2131824351;
    public static final int fal_fa_desktop = 2131824352;
    public static final int fal_fa_desktop_alt = 2131824353;
    public static final int fal_fa_dewpoint = 2131824354;
    public static final int fal_fa_dharmachakra = 2131824355;
    public static final int fal_fa_diagnoses = 2131824356;
    public static final int fal_fa_diamond = 2131824357;
    public static final int fal_fa_dice = 2131824358;
    /**
     * The numbered dice names are ordered by their characters, not by their numeric value. The
     * order is d10, d12, d20, d4, d6, d8, so fal_fa_dice_d4 (2131824362) has a higher value than
     * fal_fa_dice_d20 (2131824361). Code must not assume that a larger die number means a larger
     * id.
     */
    public static final int fal_fa_dice_d10 = 2131824359;
    public static final int fal_fa_dice_d12 = 2131824360;
    public static final int fal_fa_dice_d20 = 2131824361;
    public static final int fal_fa_dice_d4 = 2131824362;
    public static final int fal_fa_dice_d6 = 2131824363;
    public static final int fal_fa_dice_d8 = 2131824364;
    /**
     * The spelled-out dice names are also in letter order: five, four, one, six, three, two. As a
     * result, fal_fa_dice_one is 2131824367 while fal_fa_dice_two is 2131824370. The position of a
     * field in this list carries no numeric meaning beyond the order of its name.
     */
    public static final int fal_fa_dice_five = 2131824365;
    public static final int fal_fa_dice_four = 2131824366;
    public static final int fal_fa_dice_one = 2131824367;
    public static final int fal_fa_dice_six = 2131824368;
    public static final int fal_fa_dice_three = 2131824369;
    public static final int fal_fa_dice_two = 2131824370;
    public static final int fal_fa_digging = 2131824371;
    public static final int fal_fa_digital_tachograph = 2131824372;
    public static final int fal_fa_diploma = 2131824373;
    public static final int fal_fa_directions = 2131824374;
    public static final int fal_fa_disc_drive = 2131824375;
    public static final int fal_fa_disease = 2131824376;
    public static final int fal_fa_divide = 2131824377;
    public static final int fal_fa_dizzy = 2131824378;
    public static final int fal_fa_dna = 2131824379;
    public static final int fal_fa_do_not_enter = 2131824380;
    public static final int fal_fa_dog = 2131824381;
    public static final int fal_fa_dog_leashed = 2131824382;
    public static final int fal_fa_dollar_sign = 2131824383;
    public static final int fal_fa_dolly = 2131824384;
    public static final int fal_fa_dolly_empty = 2131824385;
    public static final int fal_fa_dolly_flatbed = 2131824386;
    public static final int fal_fa_dolly_flatbed_alt = 2131824387;
    public static final int fal_fa_dolly_flatbed_empty = 2131824388;
    public static final int fal_fa_donate = 2131824389;
    public static final int fal_fa_door_closed = 2131824390;
    public static final int fal_fa_door_open = 2131824391;
    public static final int fal_fa_dot_circle = 2131824392;
    public static final int fal_fa_dove = 2131824393;
    public static final int fal_fa_download = 2131824394;
    public static final int fal_fa_drafting_compass = 2131824395;
    public static final int fal_fa_dragon = 2131824396;
    public static final int fal_fa_draw_circle = 2131824397;
    public static final int fal_fa_draw_polygon = 2131824398;
    public static final int fal_fa_draw_square = 2131824399;
    public static final int fal_fa_dreidel = 2131824400;
    public static final int fal_fa_drone = 2131824401;
    public static final int fal_fa_drone_alt = 2131824402;
    public static final int fal_fa_drum = 2131824403;
    public static final int fal_fa_drum_steelpan = 2131824404;
    public static final int fal_fa_drumstick = 2131824405;
    public static final int fal_fa_drumstick_bite = 2131824406;
    public static final int fal_fa_dryer = 2131824407;
    public static final int fal_fa_dryer_alt = 2131824408;
    public static final int fal_fa_duck = 2131824409;
    public static final int fal_fa_dumbbell = 2131824410;
    public static final int fal_fa_dumpster = 2131824411;
    public static final int fal_fa_dumpster_fire = 2131824412;
    public static final int fal_fa_dungeon = 2131824413;
    public static final int fal_fa_ear = 2131824414;
    public static final int fal_fa_ear_muffs = 2131824415;
    public static final int fal_fa_eclipse = 2131824416;
    public static final int fal_fa_eclipse_alt = 2131824417;
    public static final int fal_fa_edit = 2131824418;
    public static final int fal_fa_egg = 2131824419;
    public static final int fal_fa_egg_fried = 2131824420;
    public static final int fal_fa_eject = 2131824421;
    public static final int fal_fa_elephant = 2131824422;
    public static final int fal_fa_ellipsis_h = 2131824423;
    public static final int fal_fa_ellipsis_h_alt = 2131824424;
    public static final int fal_fa_ellipsis_v = 2131824425;
    public static final int fal_fa_ellipsis_v_alt = 2131824426;
    public static final int fal_fa_empty_set = 2131824427;
    public static final int fal_fa_engine_warning = 2131824428;
    public static final int fal_fa_envelope = 2131824429;
    public static final int fal_fa_envelope_open = 2131824430;
    public static final int fal_fa_envelope_open_dollar = 2131824431;
    public static final int fal_fa_envelope_open_text = 2131824432;
    public static final int fal_fa_envelope_square = 2131824433;
    public static final int fal_fa_equals = 2131824434;
    public static final int fal_fa_eraser = 2131824435;
    public static final int fal_fa_ethernet = 2131824436;
    public static final int fal_fa_euro_sign = 2131824437;
    public static final int fal_fa_exchange = 2131824438;
    public static final int fal_fa_exchange_alt = 2131824439;
    public static final int fal_fa_exclamation = 2131824440;
    public static final int fal_fa_exclamation_circle = 2131824441;
    public static final int fal_fa_exclamation_square = 2131824442;
    public static final int fal_fa_exclamation_triangle = 2131824443;
    public static final int fal_fa_expand = 2131824444;
    public static final int fal_fa_expand_alt = 2131824445;
    public static final int fal_fa_expand_arrows = 2131824446;
    public static final int fal_fa_expand_arrows_alt = 2131824447;
    public static final int fal_fa_expand_wide = 2131824448;
    public static final int fal_fa_external_link = 2131824449;
    public static final int fal_fa_external_link_alt = 2131824450;
    public static final int fal_fa_external_link_square = 2131824451;
    public static final int fal_fa_external_link_square_alt = 2131824452;
    public static final int fal_fa_eye = 2131824453;
    public static final int fal_fa_eye_dropper = 2131824454;
    public static final int fal_fa_eye_evil = 2131824455;
    public static final int fal_fa_eye_slash = 2131824456;
    public static final int fal_fa_fan = 2131824457;
    public static final int fal_fa_farm = 2131824458;
    public static final int fal_fa_fast_backward = 2131824459;
    public static final int fal_fa_fast_forward = 2131824460;
    public static final int fal_fa_fax = 2131824461;
    public static final int fal_fa_feather = 2131824462;
    public static final int fal_fa_feather_alt = 2131824463;
    public static final int fal_fa_female = 2131824464;
    public static final int fal_fa_field_hockey = 2131824465;
    public static final int fal_fa_fighter_jet = 2131824466;
    public static final int fal_fa_file = 2131824467;
    public static final int fal_fa_file_alt = 2131824468;
    public static final int fal_fa_file_archive = 2131824469;
    public static final int fal_fa_file_audio = 2131824470;
    public static final int fal_fa_file_certificate = 2131824471;
    public static final int fal_fa_file_chart_line = 2131824472;
    public static final int fal_fa_file_chart_pie = 2131824473;
    public static final int fal_fa_file_check = 2131824474;
    public static final int fal_fa_file_code = 2131824475;
    public static final int fal_fa_file_contract = 2131824476;
    public static final int fal_fa_file_csv = 2131824477;
    public static final int fal_fa_file_download = 2131824478;
    public static final int fal_fa_file_edit = 2131824479;
    public static final int fal_fa_file_excel = 2131824480;
    public static final int fal_fa_file_exclamation = 2131824481;
    public static final int fal_fa_file_export = 2131824482;
    public static final int fal_fa_file_image = 2131824483;
    public static final int fal_fa_file_import = 2131824484;
    public static final int fal_fa_file_invoice = 2131824485;
    public static final int fal_fa_file_invoice_dollar = 2131824486;
    public static final int fal_fa_file_medical = 2131824487;
    public static final int fal_fa_file_medical_alt = 2131824488;
    public static final int fal_fa_file_minus = 2131824489;
    public static final int fal_fa_file_music = 2131824490;
    public static final int fal_fa_file_pdf = 2131824491;
    public static final int fal_fa_file_plus = 2131824492;
    public static final int fal_fa_file_powerpoint = 2131824493;
    public static final int fal_fa_file_prescription = 2131824494;
    public static final int fal_fa_file_search = 2131824495;
    public static final int fal_fa_file_signature = 2131824496;
    public static final int fal_fa_file_spreadsheet = 2131824497;
    public static final int fal_fa_file_times = 2131824498;
    public static final int fal_fa_file_upload = 2131824499;
    public static final int fal_fa_file_user = 2131824500;
    public static final int fal_fa_file_video = 2131824501;
    public static final int fal_fa_file_word = 2131824502;
    public static final int fal_fa_files_medical = 2131824503;
    public static final int fal_fa_fill = 2131824504;
    public static final int fal_fa_fill_drip = 2131824505;
    public static final int fal_fa_film = 2131824506;
    public static final int fal_fa_film_alt = 2131824507;
    public static final int fal_fa_film_canister = 2131824508;
    public static final int fal_fa_filter = 2131824509;
    public static final int fal_fa_fingerprint = 2131824510;
    public static final int fal_fa_fire = 2131824511;
    public static final int fal_fa_fire_alt = 2131824512;
    public static final int fal_fa_fire_extinguisher = 2131824513;
    public static final int fal_fa_fire_smoke = 2131824514;
    public static final int fal_fa_fireplace = 2131824515;
    public static final int fal_fa_first_aid = 2131824516;
    public static final int fal_fa_fish = 2131824517;
    public static final int fal_fa_fish_cooked = 2131824518;
    public static final int fal_fa_fist_raised = 2131824519;
    public static final int fal_fa_flag = 2131824520;
    public static final int fal_fa_flag_alt = 2131824521;
    public static final int fal_fa_flag_checkered = 2131824522;
    public static final int fal_fa_flag_usa = 2131824523;
    public static final int fal_fa_flame = 2131824524;
    public static final int fal_fa_flashlight = 2131824525;
    public static final int fal_fa_flask = 2131824526;
    public static final int fal_fa_flask_poison = 2131824527;
    public static final int fal_fa_flask_potion = 2131824528;
    public static final int fal_fa_flower = 2131824529;
    public static final int fal_fa_flower_daffodil = 2131824530;
    public static final int fal_fa_flower_tulip = 2131824531;
    public static final int fal_fa_flushed = 2131824532;
    public static final int fal_fa_flute = 2131824533;
    public static final int fal_fa_flux_capacitor = 2131824534;
    public static final int fal_fa_fog = 2131824535;
    public static final int fal_fa_folder = 2131824536;
    public static final int fal_fa_folder_minus = 2131824537;
    public static final int fal_fa_folder_open = 2131824538;
    public static final int fal_fa_folder_plus = 2131824539;
    public static final int fal_fa_folder_times = 2131824540;
    public static final int fal_fa_folder_tree = 2131824541;
    public static final int fal_fa_folders = 2131824542;
    public static final int fal_fa_font = 2131824543;
    /**
     * This single name sits between "fal_fa_font" and "fal_fa_font_case". It takes 2131824544 and
     * pushes fal_fa_font_case to 2131824545, following the same character-code order as the rest
     * of the list.
     */
    public static final int fal_fa_font_awesome_logo_full = 2131824544;
    public static final int fal_fa_font_case = 2131824545;
    public static final int fal_fa_football_ball = 2131824546;
    public static final int fal_fa_football_helmet = 2131824547;
    public static final int fal_fa_forklift = 2131824548;
    public static final int fal_fa_forward = 2131824549;
    public static final int fal_fa_fragile = 2131824550;
    public static final int fal_fa_french_fries = 2131824551;
    public static final int fal_fa_frog = 2131824552;
    public static final int fal_fa_frosty_head = 2131824553;
    public static final int fal_fa_frown = 2131824554;
    public static final int fal_fa_frown_open = 2131824555;
    public static final int fal_fa_function = 2131824556;
    public static final int fal_fa_funnel_dollar = 2131824557;
    public static final int fal_fa_futbol = 2131824558;
    public static final int fal_fa_game_board = 2131824559;
    public static final int fal_fa_game_board_alt = 2131824560;
    public static final int fal_fa_game_console_handheld = 2131824561;
    public static final int fal_fa_gamepad = 2131824562;
    public static final int fal_fa_gamepad_alt = 2131824563;
    public static final int fal_fa_gas_pump = 2131824564;
    public static final int fal_fa_gas_pump_slash = 2131824565;
    public static final int fal_fa_gavel = 2131824566;
    public static final int fal_fa_gem = 2131824567;
    public static final int fal_fa_genderless = 2131824568;
    public static final int fal_fa_ghost = 2131824569;
    public static final int fal_fa_gift = 2131824570;
    public static final int fal_fa_gift_card = 2131824571;
    public static final int fal_fa_gifts = 2131824572;
    public static final int fal_fa_gingerbread_man = 2131824573;
    public static final int fal_fa_glass = 2131824574;
    public static final int fal_fa_glass_champagne = 2131824575;
    public static final int fal_fa_glass_cheers = 2131824576;
    public static final int fal_fa_glass_citrus = 2131824577;
    public static final int fal_fa_glass_martini = 2131824578;
    public static final int fal_fa_glass_martini_alt = 2131824579;
    public static final int fal_fa_glass_whiskey = 2131824580;
    public static final int fal_fa_glass_whiskey_rocks = 2131824581;
    public static final int fal_fa_glasses = 2131824582;
    public static final int fal_fa_glasses_alt = 2131824583;
    public static final int fal_fa_globe = 2131824584;
    public static final int fal_fa_globe_africa = 2131824585;
    public static final int fal_fa_globe_americas = 2131824586;
    public static final int fal_fa_globe_asia = 2131824587;
    public static final int fal_fa_globe_europe = 2131824588;
    public static final int fal_fa_globe_snow = 2131824589;
    public static final int fal_fa_globe_stand = 2131824590;
    public static final int fal_fa_golf_ball = 2131824591;
    public static final int fal_fa_golf_club = 2131824592;
    public static final int fal_fa_gopuram = 2131824593;
    public static final int fal_fa_graduation_cap = 2131824594;
    public static final int fal_fa_gramophone = 2131824595;
    public static final int fal_fa_greater_than = 2131824596;
    public static final int fal_fa_greater_than_equal = 2131824597;
    public static final int fal_fa_grimace = 2131824598;
    public static final int fal_fa_grin = 2131824599;
    public static final int fal_fa_grin_alt = 2131824600;
    public static final int fal_fa_grin_beam = 2131824601;
    public static final int fal_fa_grin_beam_sweat = 2131824602;
    public static final int fal_fa_grin_hearts = 2131824603;
    public static final int fal_fa_grin_squint = 2131824604;
    public static final int fal_fa_grin_squint_tears = 2131824605;
    public static final int fal_fa_grin_stars = 2131824606;
    public static final int fal_fa_grin_tears = 2131824607;
    public static final int fal_fa_grin_tongue = 2131824608;
    public static final int fal_fa_grin_tongue_squint = 2131824609;
    public static final int fal_fa_grin_tongue_wink = 2131824610;
    public static final int fal_fa_grin_wink = 2131824611;
    public static final int fal_fa_grip_horizontal = 2131824612;
    public static final int fal_fa_grip_lines = 2131824613;
    public static final int fal_fa_grip_lines_vertical = 2131824614;
    public static final int fal_fa_grip_vertical = 2131824615;
    public static final int fal_fa_guitar = 2131824616;
    public static final int fal_fa_guitar_electric = 2131824617;
    public static final int fal_fa_guitars = 2131824618;
    /**
     * Digits sort below '_', so fal_fa_h1 to fal_fa_h4 (2131824619 to 2131824622) come before
     * fal_fa_h_square (2131824623). They are not placed after it.
     */
    public static final int fal_fa_h1 = 2131824619;
    public static final int fal_fa_h2 = 2131824620;
    public static final int fal_fa_h3 = 2131824621;
    public static final int fal_fa_h4 = 2131824622;
    /**
     * This follows fal_fa_h4, but it comes before "fal_fa_hamburger" because '_' (0x5F) is lower
     * than 'a' (0x61). Its value is 2131824623, one above fal_fa_h4.
     */
    public static final int fal_fa_h_square = 2131824623;
    public static final int fal_fa_hamburger = 2131824624;
    public static final int fal_fa_hammer = 2131824625;
    /**
     * This is the highest value in the class, at 2131824626. A caller that treats the ids as a
     * range, for example by checking that a value lies between fal_fa_cloud_hail_mixed and this
     * field, depends on both end values and on the list having no gaps. Adding a field after this
     * one moves the top of that range.
     */
    public static final int fal_fa_hammer_war = 2131824626;
}
