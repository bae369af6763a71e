package com.ms.engage;

/**
 * Resource identifiers for the duotone Font Awesome icon entries.
 */

public final class StringResourceIds {
    /**
     * Every value is the previous one plus one, and the names run in sorted order. The first
     * constant is 0x7f1106e6 and each later name adds one, so fad_fa_book_user is 0x7f1106e7.
     * Inserting or removing a name anywhere shifts every value after it by one. Any stored copy of
     * an old number would then point at a different name. All constants share the upper 16 bits
     * 0x7f11, and only the low 16 bits change.
     */
    public static final int fad_fa_book_spells = 0x7f1106e6;
    public static final int fad_fa_book_user = 0x7f1106e7;
    public static final int fad_fa_bookmark = 0x7f1106e8;
    /**
     * Sorting compares names character by character, so "bookmark" comes before "books" because
     * 'm' sorts before 's'.
     */
    public static final int fad_fa_books = 0x7f1106e9;
    public static final int fad_fa_books_medical = 0x7f1106ea;
    public static final int fad_fa_boombox = 0x7f1106eb;
    public static final int fad_fa_boot = 0x7f1106ec;
    public static final int fad_fa_booth_curtain = 0x7f1106ed;
    public static final int fad_fa_border_all = 0x7f1106ee;
    public static final int fad_fa_border_bottom = 0x7f1106ef;
    public static final int fad_fa_border_center_h = 0x7f1106f0;
    public static final int fad_fa_border_center_v = 0x7f1106f1;
    public static final int fad_fa_border_inner = 0x7f1106f2;
    public static final int fad_fa_border_left = 0x7f1106f3;
    public static final int fad_fa_border_none = 0x7f1106f4;
    public static final int fad_fa_border_outer = 0x7f1106f5;
    public static final int fad_fa_border_right = 0x7f1106f6;
    public static final int fad_fa_border_style = 0x7f1106f7;
    public static final int fad_fa_border_style_alt = 0x7f1106f8;
    public static final int fad_fa_border_top = 0x7f1106f9;
    public static final int fad_fa_bow_arrow = 0x7f1106fa;
    public static final int fad_fa_bowling_ball = 0x7f1106fb;
    public static final int fad_fa_bowling_pins = 0x7f1106fc;
    public static final int fad_fa_box = 0x7f1106fd;
    public static final int fad_fa_box_alt = 0x7f1106fe;
    public static final int fad_fa_box_ballot = 0x7f1106ff;
    /**
     * The low byte carries over here. 0x7f1106ff plus one is 0x7f110700, and the carry stays
     * inside the low 16 bits.
     */
    public static final int fad_fa_box_check = 0x7f110700;
    public static final int fad_fa_box_fragile = 0x7f110701;
    public static final int fad_fa_box_full = 0x7f110702;
    public static final int fad_fa_box_heart = 0x7f110703;
    public static final int fad_fa_box_open = 0x7f110704;
    public static final int fad_fa_box_up = 0x7f110705;
    /**
     * An underscore sorts before any lowercase letter. That is why fad_fa_box_usd comes before
     * fad_fa_boxes, even though "box" is a prefix of both.
     */
    public static final int fad_fa_box_usd = 0x7f110706;
    /**
     * Only the sort order puts each _alt variant directly after its base name. Adding a new name
     * that sorts between them would separate the pair.
     */
    public static final int fad_fa_boxes = 0x7f110707;
    public static final int fad_fa_boxes_alt = 0x7f110708;
    public static final int fad_fa_boxing_glove = 0x7f110709;
    public static final int fad_fa_brackets = 0x7f11070a;
    public static final int fad_fa_brackets_curly = 0x7f11070b;
    public static final int fad_fa_braille = 0x7f11070c;
    public static final int fad_fa_brain = 0x7f11070d;
    public static final int fad_fa_bread_loaf = 0x7f11070e;
    public static final int fad_fa_bread_slice = 0x7f11070f;
    public static final int fad_fa_briefcase = 0x7f110710;
    public static final int fad_fa_briefcase_medical = 0x7f110711;
    public static final int fad_fa_bring_forward = 0x7f110712;
    public static final int fad_fa_bring_front = 0x7f110713;
    public static final int fad_fa_broadcast_tower = 0x7f110714;
    public static final int fad_fa_broom = 0x7f110715;
    public static final int fad_fa_browser = 0x7f110716;
    public static final int fad_fa_brush = 0x7f110717;
    public static final int fad_fa_bug = 0x7f110718;
    public static final int fad_fa_building = 0x7f110719;
    public static final int fad_fa_bullhorn = 0x7f11071a;
    public static final int fad_fa_bullseye = 0x7f11071b;
    public static final int fad_fa_bullseye_arrow = 0x7f11071c;
    public static final int fad_fa_bullseye_pointer = 0x7f11071d;
    public static final int fad_fa_burger_soda = 0x7f11071e;
    public static final int fad_fa_burn = 0x7f11071f;
    public static final int fad_fa_burrito = 0x7f110720;
    public static final int fad_fa_bus = 0x7f110721;
    public static final int fad_fa_bus_alt = 0x7f110722;
    /**
     * Same underscore rule: "bus_school" sorts before "business_time" because '_' comes before
     * 'i'.
     */
    public static final int fad_fa_bus_school = 0x7f110723;
    public static final int fad_fa_business_time = 0x7f110724;
    public static final int fad_fa_cabinet_filing = 0x7f110725;
    public static final int fad_fa_cactus = 0x7f110726;
    public static final int fad_fa_calculator = 0x7f110727;
    public static final int fad_fa_calculator_alt = 0x7f110728;
    public static final int fad_fa_calendar = 0x7f110729;
    public static final int fad_fa_calendar_alt = 0x7f11072a;
    public static final int fad_fa_calendar_check = 0x7f11072b;
    public static final int fad_fa_calendar_day = 0x7f11072c;
    public static final int fad_fa_calendar_edit = 0x7f11072d;
    public static final int fad_fa_calendar_exclamation = 0x7f11072e;
    public static final int fad_fa_calendar_minus = 0x7f11072f;
    public static final int fad_fa_calendar_plus = 0x7f110730;
    public static final int fad_fa_calendar_star = 0x7f110731;
    public static final int fad_fa_calendar_times = 0x7f110732;
    public static final int fad_fa_calendar_week = 0x7f110733;
    public static final int fad_fa_camcorder = 0x7f110734;
    public static final int fad_fa_camera = 0x7f110735;
    public static final int fad_fa_camera_alt = 0x7f110736;
    public static final int fad_fa_camera_movie = 0x7f110737;
    public static final int fad_fa_camera_polaroid = 0x7f110738;
    public static final int fad_fa_camera_retro = 0x7f110739;
    public static final int fad_fa_campfire = 0x7f11073a;
    public static final int fad_fa_campground = 0x7f11073b;
    public static final int fad_fa_candle_holder = 0x7f11073c;
    public static final int fad_fa_candy_cane = 0x7f11073d;
    public static final int fad_fa_candy_corn = 0x7f11073e;
    public static final int fad_fa_cannabis = 0x7f11073f;
    public static final int fad_fa_capsules = 0x7f110740;
    public static final int fad_fa_car = 0x7f110741;
    public static final int fad_fa_car_alt = 0x7f110742;
    public static final int fad_fa_car_battery = 0x7f110743;
    public static final int fad_fa_car_building = 0x7f110744;
    public static final int fad_fa_car_bump = 0x7f110745;
    public static final int fad_fa_car_bus = 0x7f110746;
    public static final int fad_fa_car_crash = 0x7f110747;
    public static final int fad_fa_car_garage = 0x7f110748;
    public static final int fad_fa_car_mechanic = 0x7f110749;
    public static final int fad_fa_car_side = 0x7f11074a;
    public static final int fad_fa_car_tilt = 0x7f11074b;
    /**
     * fad_fa_car_wash comes before fad_fa_caret_circle_down because '_' sorts before 'e'.
     */
    public static final int fad_fa_car_wash = 0x7f11074c;
    public static final int fad_fa_caret_circle_down = 0x7f11074d;
    public static final int fad_fa_caret_circle_left = 0x7f11074e;
    public static final int fad_fa_caret_circle_right = 0x7f11074f;
    public static final int fad_fa_caret_circle_up = 0x7f110750;
    public static final int fad_fa_caret_down = 0x7f110751;
    public static final int fad_fa_caret_left = 0x7f110752;
    public static final int fad_fa_caret_right = 0x7f110753;
    public static final int fad_fa_caret_square_down = 0x7f110754;
    public static final int fad_fa_caret_square_left = 0x7f110755;
    public static final int fad_fa_caret_square_right = 0x7f110756;
    public static final int fad_fa_caret_square_up = 0x7f110757;
    public static final int fad_fa_caret_up = 0x7f110758;
    public static final int fad_fa_carrot = 0x7f110759;
    public static final int fad_fa_cars = 0x7f11075a;
    public static final int fad_fa_cart_arrow_down = 0x7f11075b;
    public static final int fad_fa_cart_plus = 0x7f11075c;
    public static final int fad_fa_cash_register = 0x7f11075d;
    public static final int fad_fa_cassette_tape = 0x7f11075e;
    public static final int fad_fa_cat = 0x7f11075f;
    public static final int fad_fa_cauldron = 0x7f110760;
    public static final int fad_fa_cctv = 0x7f110761;
    public static final int fad_fa_certificate = 0x7f110762;
    public static final int fad_fa_chair = 0x7f110763;
    public static final int fad_fa_chair_office = 0x7f110764;
    public static final int fad_fa_chalkboard = 0x7f110765;
    public static final int fad_fa_chalkboard_teacher = 0x7f110766;
    public static final int fad_fa_charging_station = 0x7f110767;
    public static final int fad_fa_chart_area = 0x7f110768;
    public static final int fad_fa_chart_bar = 0x7f110769;
    public static final int fad_fa_chart_line = 0x7f11076a;
    public static final int fad_fa_chart_line_down = 0x7f11076b;
    public static final int fad_fa_chart_network = 0x7f11076c;
    public static final int fad_fa_chart_pie = 0x7f11076d;
    public static final int fad_fa_chart_pie_alt = 0x7f11076e;
    public static final int fad_fa_chart_scatter = 0x7f11076f;
    public static final int fad_fa_check = 0x7f110770;
    public static final int fad_fa_check_circle = 0x7f110771;
    public static final int fad_fa_check_double = 0x7f110772;
    public static final int fad_fa_check_square = 0x7f110773;
    public static final int fad_fa_cheese = 0x7f110774;
    /**
     * fad_fa_cheese_swiss comes before fad_fa_cheeseburger because '_' sorts before 'b'.
     */
    public static final int fad_fa_cheese_swiss = 0x7f110775;
    public static final int fad_fa_cheeseburger = 0x7f110776;
    public static final int fad_fa_chess = 0x7f110777;
    public static final int fad_fa_chess_bishop = 0x7f110778;
    public static final int fad_fa_chess_bishop_alt = 0x7f110779;
    public static final int fad_fa_chess_board = 0x7f11077a;
    public static final int fad_fa_chess_clock = 0x7f11077b;
    public static final int fad_fa_chess_clock_alt = 0x7f11077c;
    public static final int fad_fa_chess_king = 0x7f11077d;
    public static final int fad_fa_chess_king_alt = 0x7f11077e;
    public static final int fad_fa_chess_knight = 0x7f11077f;
    public static final int fad_fa_chess_knight_alt = 0x7f110780;
    public static final int fad_fa_chess_pawn = 0x7f110781;
    public static final int fad_fa_chess_pawn_alt = 0x7f110782;
    public static final int fad_fa_chess_queen = 0x7f110783;
    public static final int fad_fa_chess_queen_alt = 0x7f110784;
    public static final int fad_fa_chess_rook = 0x7f110785;
    public static final int fad_fa_chess_rook_alt = 0x7f110786;
    public static final int fad_fa_chevron_circle_down = 0x7f110787;
    public static final int fad_fa_chevron_circle_left = 0x7f110788;
    public static final int fad_fa_chevron_circle_right = 0x7f110789;
    public static final int fad_fa_chevron_circle_up = 0x7f11078a;
    public static final int fad_fa_chevron_double_down = 0x7f11078b;
    public static final int fad_fa_chevron_double_left = 0x7f11078c;
    public static final int fad_fa_chevron_double_right = 0x7f11078d;
    public static final int fad_fa_chevron_double_up = 0x7f11078e;
    public static final int fad_fa_chevron_down = 0x7f11078f;
    public static final int fad_fa_chevron_left = 0x7f110790;
    public static final int fad_fa_chevron_right = 0x7f110791;
    public static final int fad_fa_chevron_square_down = 0x7f110792;
    public static final int fad_fa_chevron_square_left = 0x7f110793;
    public static final int fad_fa_chevron_square_right = 0x7f110794;
    public static final int fad_fa_chevron_square_up = 0x7f110795;
    public static final int fad_fa_chevron_up = 0x7f110796;
    public static final int fad_fa_child = 0x7f110797;
    public static final int fad_fa_chimney = 0x7f110798;
    public static final int fad_fa_church = 0x7f110799;
    public static final int fad_fa_circle = 0x7f11079a;
    public static final int fad_fa_circle_notch = 0x7f11079b;
    public static final int fad_fa_city = 0x7f11079c;
    public static final int fad_fa_clarinet = 0x7f11079d;
    public static final int fad_fa_claw_marks = 0x7f11079e;
    public static final int fad_fa_clinic_medical = 0x7f11079f;
    public static final int fad_fa_clipboard = 0x7f1107a0;
    public static final int fad_fa_clipboard_check = 0x7f1107a1;
    public static final int fad_fa_clipboard_list = 0x7f1107a2;
    /**
     * A shorter name sorts before a longer name that starts with it. That is why clipboard_list is
     * directly above clipboard_list_check.
     */
    public static final int fad_fa_clipboard_list_check = 0x7f1107a3;
    public static final int fad_fa_clipboard_prescription = 0x7f1107a4;
    public static final int fad_fa_clipboard_user = 0x7f1107a5;
    public static final int fad_fa_clock = 0x7f1107a6;
    public static final int fad_fa_clone = 0x7f1107a7;
    public static final int fad_fa_closed_captioning = 0x7f1107a8;
    public static final int fad_fa_cloud = 0x7f1107a9;
    public static final int fad_fa_cloud_download = 0x7f1107aa;
    public static final int fad_fa_cloud_download_alt = 0x7f1107ab;
    public static final int fad_fa_cloud_drizzle = 0x7f1107ac;
    public static final int fad_fa_cloud_hail = 0x7f1107ad;
    public static final int fad_fa_cloud_hail_mixed = 0x7f1107ae;
    public static final int fad_fa_cloud_meatball = 0x7f1107af;
    public static final int fad_fa_cloud_moon = 0x7f1107b0;
    public static final int fad_fa_cloud_moon_rain = 0x7f1107b1;
    public static final int fad_fa_cloud_music = 0x7f1107b2;
    public static final int fad_fa_cloud_rain = 0x7f1107b3;
    public static final int fad_fa_cloud_rainbow = 0x7f1107b4;
    public static final int fad_fa_cloud_showers = 0x7f1107b5;
    public static final int fad_fa_cloud_showers_heavy = 0x7f1107b6;
    public static final int fad_fa_cloud_sleet = 0x7f1107b7;
    public static final int fad_fa_cloud_snow = 0x7f1107b8;
    public static final int fad_fa_cloud_sun = 0x7f1107b9;
    public static final int fad_fa_cloud_sun_rain = 0x7f1107ba;
    public static final int fad_fa_cloud_upload = 0x7f1107bb;
    public static final int fad_fa_cloud_upload_alt = 0x7f1107bc;
    /**
     * fad_fa_clouds follows all the fad_fa_cloud_ names because '_' sorts before 's'.
     */
    public static final int fad_fa_clouds = 0x7f1107bd;
    public static final int fad_fa_clouds_moon = 0x7f1107be;
    public static final int fad_fa_clouds_sun = 0x7f1107bf;
    public static final int fad_fa_club = 0x7f1107c0;
    public static final int fad_fa_cocktail = 0x7f1107c1;
    public static final int fad_fa_code = 0x7f1107c2;
    public static final int fad_fa_code_branch = 0x7f1107c3;
    public static final int fad_fa_code_commit = 0x7f1107c4;
    public static final int fad_fa_code_merge = 0x7f1107c5;
    public static final int fad_fa_coffee = 0x7f1107c6;
    public static final int fad_fa_coffee_togo = 0x7f1107c7;
    public static final int fad_fa_coffin = 0x7f1107c8;
    public static final int fad_fa_cog = 0x7f1107c9;
    public static final int fad_fa_cogs = 0x7f1107ca;
    public static final int fad_fa_coin = 0x7f1107cb;
    public static final int fad_fa_coins = 0x7f1107cc;
    public static final int fad_fa_columns = 0x7f1107cd;
    public static final int fad_fa_comment = 0x7f1107ce;
    public static final int fad_fa_comment_alt = 0x7f1107cf;
    public static final int fad_fa_comment_alt_check = 0x7f1107d0;
    public static final int fad_fa_comment_alt_dollar = 0x7f1107d1;
    public static final int fad_fa_comment_alt_dots = 0x7f1107d2;
    public static final int fad_fa_comment_alt_edit = 0x7f1107d3;
    public static final int fad_fa_comment_alt_exclamation = 0x7f1107d4;
    public static final int fad_fa_comment_alt_lines = 0x7f1107d5;
    public static final int fad_fa_comment_alt_medical = 0x7f1107d6;
    public static final int fad_fa_comment_alt_minus = 0x7f1107d7;
    public static final int fad_fa_comment_alt_music = 0x7f1107d8;
    public static final int fad_fa_comment_alt_plus = 0x7f1107d9;
    public static final int fad_fa_comment_alt_slash = 0x7f1107da;
    public static final int fad_fa_comment_alt_smile = 0x7f1107db;
    public static final int fad_fa_comment_alt_times = 0x7f1107dc;
    public static final int fad_fa_comment_check = 0x7f1107dd;
    public static final int fad_fa_comment_dollar = 0x7f1107de;
    public static final int fad_fa_comment_dots = 0x7f1107df;
    public static final int fad_fa_comment_edit = 0x7f1107e0;
    public static final int fad_fa_comment_exclamation = 0x7f1107e1;
    public static final int fad_fa_comment_lines = 0x7f1107e2;
    public static final int fad_fa_comment_medical = 0x7f1107e3;
    public static final int fad_fa_comment_minus = 0x7f1107e4;
    public static final int fad_fa_comment_music = 0x7f1107e5;
    public static final int fad_fa_comment_plus = 0x7f1107e6;
    public static final int fad_fa_comment_slash = 0x7f1107e7;
    public static final int fad_fa_comment_smile = 0x7f1107e8;
    public static final int fad_fa_comment_times = 0x7f1107e9;
    public static final int fad_fa_comments = 0x7f1107ea;
    public static final int fad_fa_comments_alt = 0x7f1107eb;
    public static final int fad_fa_comments_alt_dollar = 0x7f1107ec;
    public static final int fad_fa_comments_dollar = 0x7f1107ed;
    public static final int fad_fa_compact_disc = 0x7f1107ee;
    public static final int fad_fa_compass = 0x7f1107ef;
    public static final int fad_fa_compass_slash = 0x7f1107f0;
    public static final int fad_fa_compress = 0x7f1107f1;
    public static final int fad_fa_compress_alt = 0x7f1107f2;
    public static final int fad_fa_compress_arrows_alt = 0x7f1107f3;
    public static final int fad_fa_compress_wide = 0x7f1107f4;
    public static final int fad_fa_computer_classic = 0x7f1107f5;
    public static final int fad_fa_computer_speaker = 0x7f1107f6;
    public static final int fad_fa_concierge_bell = 0x7f1107f7;
    public static final int fad_fa_construction = 0x7f1107f8;
    public static final int fad_fa_container_storage = 0x7f1107f9;
    public static final int fad_fa_conveyor_belt = 0x7f1107fa;
    public static final int fad_fa_conveyor_belt_alt = 0x7f1107fb;
    public static final int fad_fa_cookie = 0x7f1107fc;
    public static final int fad_fa_cookie_bite = 0x7f1107fd;
    public static final int fad_fa_copy = 0x7f1107fe;
    public static final int fad_fa_copyright = 0x7f1107ff;
    /**
     * The second low byte carries over here. 0x7f1107ff plus one is 0x7f110800, and the upper 16
     * bits stay 0x7f11.
     */
    public static final int fad_fa_corn = 0x7f110800;
    public static final int fad_fa_couch = 0x7f110801;
    public static final int fad_fa_cow = 0x7f110802;
    public static final int fad_fa_cowbell = 0x7f110803;
    public static final int fad_fa_cowbell_more = 0x7f110804;
    public static final int fad_fa_credit_card = 0x7f110805;
    public static final int fad_fa_credit_card_blank = 0x7f110806;
    public static final int fad_fa_credit_card_front = 0x7f110807;
    public static final int fad_fa_cricket = 0x7f110808;
    public static final int fad_fa_croissant = 0x7f110809;
    public static final int fad_fa_crop = 0x7f11080a;
    public static final int fad_fa_crop_alt = 0x7f11080b;
    public static final int fad_fa_cross = 0x7f11080c;
    public static final int fad_fa_crosshairs = 0x7f11080d;
    public static final int fad_fa_crow = 0x7f11080e;
    public static final int fad_fa_crown = 0x7f11080f;
    public static final int fad_fa_crutch = 0x7f110810;
    public static final int fad_fa_crutches = 0x7f110811;
    public static final int fad_fa_cube = 0x7f110812;
    public static final int fad_fa_cubes = 0x7f110813;
    public static final int fad_fa_curling = 0x7f110814;
    public static final int fad_fa_cut = 0x7f110815;
    public static final int fad_fa_dagger = 0x7f110816;
    public static final int fad_fa_database = 0x7f110817;
    public static final int fad_fa_deaf = 0x7f110818;
    public static final int fad_fa_debug = 0x7f110819;
    public static final int fad_fa_deer = 0x7f11081a;
    public static final int fad_fa_deer_rudolph = 0x7f11081b;
    public static final int fad_fa_democrat = 0x7f11081c;
    public static final int fad_fa_desktop = 0x7f11081d;
    public static final int fad_fa_desktop_alt = 0x7f11081e;
    public static final int fad_fa_dewpoint = 0x7f11081f;
    public static final int fad_fa_dharmachakra = 0x7f110820;
    public static final int fad_fa_diagnoses = 0x7f110821;
    public static final int fad_fa_diamond = 0x7f110822;
    public static final int fad_fa_dice = 0x7f110823;
    /**
     * Digits sort as characters, not as numbers. So d10, d12 and d20 come before d4, d6 and d8,
     * and each value still rises by one down the list.
     */
    public static final int fad_fa_dice_d10 = 0x7f110824;
    public static final int fad_fa_dice_d12 = 0x7f110825;
    public static final int fad_fa_dice_d20 = 0x7f110826;
    public static final int fad_fa_dice_d4 = 0x7f110827;
    public static final int fad_fa_dice_d6 = 0x7f110828;
    public static final int fad_fa_dice_d8 = 0x7f110829;
    /**
     * The spelled-out dice names follow the d-numbered ones because letters sort after digits.
     * Among the spelled-out names, "five" comes before "two".
     */
    public static final int fad_fa_dice_five = 0x7f11082a;
    public static final int fad_fa_dice_four = 0x7f11082b;
    public static final int fad_fa_dice_one = 0x7f11082c;
    public static final int fad_fa_dice_six = 0x7f11082d;
    public static final int fad_fa_dice_three = 0x7f11082e;
    public static final int fad_fa_dice_two = 0x7f11082f;
    public static final int fad_fa_digging = 0x7f110830;
    public static final int fad_fa_digital_tachograph = 0x7f110831;
    public static final int fad_fa_diploma = 0x7f110832;
    public static final int fad_fa_directions = 0x7f110833;
    public static final int fad_fa_disc_drive = 0x7f110834;
    public static final int fad_fa_disease = 0x7f110835;
    public static final int fad_fa_divide = 0x7f110836;
    public static final int fad_fa_dizzy = 0x7f110837;
    public static final int fad_fa_dna = 0x7f110838;
    /**
     * Underscores inside the name follow the same rule. fad_fa_do_not_enter comes before
     * fad_fa_dog because '_' sorts before 'g'.
     */
    public static final int fad_fa_do_not_enter = 0x7f110839;
    public static final int fad_fa_dog = 0x7f11083a;
    public static final int fad_fa_dog_leashed = 0x7f11083b;
    public static final int fad_fa_dollar_sign = 0x7f11083c;
    public static final int fad_fa_dolly = 0x7f11083d;
    public static final int fad_fa_dolly_empty = 0x7f11083e;
    public static final int fad_fa_dolly_flatbed = 0x7f11083f;
    public static final int fad_fa_dolly_flatbed_alt = 0x7f110840;
    public static final int fad_fa_dolly_flatbed_empty = 0x7f110841;
    public static final int fad_fa_donate = 0x7f110842;
    public static final int fad_fa_door_closed = 0x7f110843;
    public static final int fad_fa_door_open = 0x7f110844;
    public static final int fad_fa_dot_circle = 0x7f110845;
    public static final int fad_fa_dove = 0x7f110846;
    public static final int fad_fa_download = 0x7f110847;
    public static final int fad_fa_drafting_compass = 0x7f110848;
    public static final int fad_fa_dragon = 0x7f110849;
    public static final int fad_fa_draw_circle = 0x7f11084a;
    public static final int fad_fa_draw_polygon = 0x7f11084b;
    public static final int fad_fa_draw_square = 0x7f11084c;
    public static final int fad_fa_dreidel = 0x7f11084d;
    public static final int fad_fa_drone = 0x7f11084e;
    public static final int fad_fa_drone_alt = 0x7f11084f;
    public static final int fad_fa_drum = 0x7f110850;
    public static final int fad_fa_drum_steelpan = 0x7f110851;
    public static final int fad_fa_drumstick = 0x7f110852;
    public static final int fad_fa_drumstick_bite = 0x7f110853;
    public static final int fad_fa_dryer = 0x7f110854;
    public static final int fad_fa_dryer_alt = 0x7f110855;
    public static final int fad_fa_duck = 0x7f110856;
    public static final int fad_fa_dumbbell = 0x7f110857;
    public static final int fad_fa_dumpster = 0x7f110858;
    public static final int fad_fa_dumpster_fire = 0x7f110859;
    public static final int fad_fa_dungeon = 0x7f11085a;
    public static final int fad_fa_ear = 0x7f11085b;
    public static final int fad_fa_ear_muffs = 0x7f11085c;
    public static final int fad_fa_eclipse = 0x7f11085d;
    public static final int fad_fa_eclipse_alt = 0x7f11085e;
    public static final int fad_fa_edit = 0x7f11085f;
    public static final int fad_fa_egg = 0x7f110860;
    public static final int fad_fa_egg_fried = 0x7f110861;
    public static final int fad_fa_eject = 0x7f110862;
    public static final int fad_fa_elephant = 0x7f110863;
    public static final int fad_fa_ellipsis_h = 0x7f110864;
    /**
     * This is the last entry, at 0x7f110865. From 0x7f1106e6 to 0x7f110865 is 0x17f steps, which
     * gives 384 constants. A name added after this one would take 0x7f110866 without moving any
     * earlier value.
     */
    public static final int fad_fa_ellipsis_h_alt = 0x7f110865;
}
