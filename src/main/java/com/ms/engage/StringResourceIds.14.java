package com.ms.engage;

/**
 * Holds int constants in one flat list, one per name, with no methods or instances in use. Each
 * field is public static final. Every field given a literal value here is a compile-time constant,
 * so Java copies the number into each class that reads it at compile time. If a value changes,
 * every class that uses it must be recompiled, or it keeps the old number. Because they are
 * constants, these fields can also be used as case labels in a switch statement. Where values are
 * given, they rise by exactly one from line to line, in the same order as the names. Two names
 * never share a number in that run, so adding, removing or reordering a line shifts the expected
 * number of every later line.
 */
public final class StringResourceIds
{
  /**
   * This is the lowest value in the list, and each following assigned value goes up by one in
   * declaration order. For example, far_fa_box_full is 2131825798, far_fa_box_heart is 2131825799
   * and far_fa_box_open is 2131825800. By the last line, far_fa_file_check is 2131826203, which is
   * 405 more than this one.
   */
  public static final int far_fa_box_full = 2131825798;
  public static final int far_fa_box_heart = 2131825799;
  public static final int far_fa_box_open = 2131825800;
  public static final int far_fa_box_up = 2131825801;
  public static final int far_fa_box_usd = 2131825802;
  public static final int far_fa_boxes = 2131825803;
  public static final int far_fa_boxes_alt = 2131825804;
  public static final int far_fa_boxing_glove = 2131825805;
  public static final int far_fa_brackets = 2131825806;
  public static final int far_fa_brackets_curly = 2131825807;
  public static final int far_fa_braille = 2131825808;
  public static final int far_fa_brain = 2131825809;
  public static final int far_fa_bread_loaf = 2131825810;
  public static final int far_fa_bread_slice = 2131825811;
  public static final int far_fa_briefcase;
  public static final int far_fa_briefcase_medical = 2131825813;
  public static final int far_fa_bring_forward = 2131825814;
  public static final int far_fa_bring_front = 2131825815;
  public static final int far_fa_broadcast_tower = 2131825816;
  public static final int far_fa_broom = 2131825817;
  public static final int far_fa_browser = 2131825818;
  public static final int far_fa_brush = 2131825819;
  public static final int far_fa_bug = 2131825820;
  public static final int far_fa_building = 2131825821;
  public static final int far_fa_bullhorn = 2131825822;
  public static final int far_fa_bullseye = 2131825823;
  public static final int far_fa_bullseye_arrow = 2131825824;
  public static final int far_fa_bullseye_pointer = 2131825825;
  public static final int far_fa_burger_soda = 2131825826;
  public static final int far_fa_burn = 2131825827;
  public static final int far_fa_burrito = 2131825828;
  public static final int far_fa_bus = 2131825829;
  public static final int far_fa_bus_alt = 2131825830;
  public static final int far_fa_bus_school = 2131825831;
  public static final int far_fa_business_time = 2131825832;
  public static final int far_fa_cabinet_filing = 2131825833;
  public static final int far_fa_cactus = 2131825834;
  public static final int far_fa_calculator = 2131825835;
  public static final int far_fa_calculator_alt = 2131825836;
  public static final int far_fa_calendar;
  public static final int far_fa_calendar_alt;
  public static final int far_fa_calendar_check;
  public static final int far_fa_calendar_day = 2131825840;
  public static final int far_fa_calendar_edit = 2131825841;
  public static final int far_fa_calendar_exclamation = 2131825842;
  public static final int far_fa_calendar_minus = 2131825843;
  public static final int far_fa_calendar_plus = 2131825844;
  public static final int far_fa_calendar_star = 2131825845;
  public static final int far_fa_calendar_times = 2131825846;
  public static final int far_fa_calendar_week = 2131825847;
  public static final int far_fa_camcorder = 2131825848;
  public static final int far_fa_camera = 2131825849;
  public static final int far_fa_camera_alt = 2131825850;
  public static final int far_fa_camera_movie = 2131825851;
  public static final int far_fa_camera_polaroid = 2131825852;
  public static final int far_fa_camera_retro = 2131825853;
  public static final int far_fa_campfire = 2131825854;
  public static final int far_fa_campground = 2131825855;
  public static final int far_fa_candle_holder = 2131825856;
  public static final int far_fa_candy_cane = 2131825857;
  public static final int far_fa_candy_corn = 2131825858;
  public static final int far_fa_cannabis = 2131825859;
  public static final int far_fa_capsules = 2131825860;
  public static final int far_fa_car = 2131825861;
  public static final int far_fa_car_alt = 2131825862;
  public static final int far_fa_car_battery = 2131825863;
  public static final int far_fa_car_building = 2131825864;
  public static final int far_fa_car_bump = 2131825865;
  public static final int far_fa_car_bus = 2131825866;
  public static final int far_fa_car_crash = 2131825867;
  public static final int far_fa_car_garage = 2131825868;
  public static final int far_fa_car_mechanic = 2131825869;
  public static final int far_fa_car_side = 2131825870;
  public static final int far_fa_car_tilt = 2131825871;
  /**
   * The names are sorted by plain character order, not by word. Underscore comes before every
   * lowercase letter, so far_fa_car_wash sorts before far_fa_caret_circle_down. In the same way,
   * every far_fa_car_... entry comes before far_fa_caret... and far_fa_cars.
   */
  public static final int far_fa_car_wash = 2131825872;
  public static final int far_fa_caret_circle_down = 2131825873;
  public static final int far_fa_caret_circle_left = 2131825874;
  public static final int far_fa_caret_circle_right = 2131825875;
  public static final int far_fa_caret_circle_up = 2131825876;
  public static final int far_fa_caret_down = 2131825877;
  public static final int far_fa_caret_left = 2131825878;
  public static final int far_fa_caret_right = 2131825879;
  public static final int far_fa_caret_square_down = 2131825880;
  public static final int far_fa_caret_square_left = 2131825881;
  public static final int far_fa_caret_square_right = 2131825882;
  public static final int far_fa_caret_square_up = 2131825883;
  public static final int far_fa_caret_up = 2131825884;
  public static final int far_fa_carrot = 2131825885;
  public static final int far_fa_cars = 2131825886;
  public static final int far_fa_cart_arrow_down = 2131825887;
  public static final int far_fa_cart_plus = 2131825888;
  public static final int far_fa_cash_register = 2131825889;
  public static final int far_fa_cassette_tape = 2131825890;
  public static final int far_fa_cat = 2131825891;
  public static final int far_fa_cauldron = 2131825892;
  public static final int far_fa_cctv = 2131825893;
  public static final int far_fa_certificate = 2131825894;
  public static final int far_fa_chair = 2131825895;
  public static final int far_fa_chair_office = 2131825896;
  public static final int far_fa_chalkboard = 2131825897;
  public static final int far_fa_chalkboard_teacher = 2131825898;
  public static final int far_fa_charging_station = 2131825899;
  public static final int far_fa_chart_area;
  public static final int far_fa_chart_bar;
  public static final int far_fa_chart_line = 2131825902;
  public static final int far_fa_chart_line_down = 2131825903;
  public static final int far_fa_chart_network = 2131825904;
  public static final int far_fa_chart_pie = 2131825905;
  public static final int far_fa_chart_pie_alt = 2131825906;
  public static final int far_fa_chart_scatter = 2131825907;
  public static final int far_fa_check;
  public static final int far_fa_check_circle = 2131825909;
  public static final int far_fa_check_double = 2131825910;
  public static final int far_fa_check_square = 2131825911;
  public static final int far_fa_cheese = 2131825912;
  /**
   * Underscore sorts before lowercase letters, so far_fa_cheese_swiss (2131825913) comes before
   * far_fa_cheeseburger (2131825914). Reading the list as word-by-word order would get these two
   * the wrong way round, and likewise for other pairs where a prefix is followed by either an
   * underscore or more letters.
   */
  public static final int far_fa_cheese_swiss = 2131825913;
  public static final int far_fa_cheeseburger = 2131825914;
  public static final int far_fa_chess = 2131825915;
  public static final int far_fa_chess_bishop = 2131825916;
  public static final int far_fa_chess_bishop_alt = 2131825917;
  public static final int far_fa_chess_board = 2131825918;
  public static final int far_fa_chess_clock = 2131825919;
  public static final int far_fa_chess_clock_alt = 2131825920;
  public static final int far_fa_chess_king = 2131825921;
  public static final int far_fa_chess_king_alt = 2131825922;
  public static final int far_fa_chess_knight = 2131825923;
  public static final int far_fa_chess_knight_alt = 2131825924;
  public static final int far_fa_chess_pawn = 2131825925;
  public static final int far_fa_chess_pawn_alt = 2131825926;
  public static final int far_fa_chess_queen = 2131825927;
  public static final int far_fa_chess_queen_alt = 2131825928;
  public static final int far_fa_chess_rook = 2131825929;
  public static final int far_fa_chess_rook_alt = 2131825930;
  public static final int far_fa_chevron_circle_down = 2131825931;
  public static final int far_fa_chevron_circle_left = 2131825932;
  public static final int far_fa_chevron_circle_right = 2131825933;
  public static final int far_fa_chevron_circle_up = 2131825934;
  /**
   * Within each far_fa_chevron_... group, the words after the prefix sort by characters too. So
   * far_fa_chevron_circle_... comes before far_fa_chevron_double_..., which comes before
   * far_fa_chevron_down, and far_fa_chevron_up is last at 2131825946.
   */
  public static final int far_fa_chevron_double_down = 2131825935;
  public static final int far_fa_chevron_double_left = 2131825936;
  public static final int far_fa_chevron_double_right = 2131825937;
  public static final int far_fa_chevron_double_up = 2131825938;
  public static final int far_fa_chevron_down = 2131825939;
  public static final int far_fa_chevron_left = 2131825940;
  public static final int far_fa_chevron_right = 2131825941;
  public static final int far_fa_chevron_square_down = 2131825942;
  public static final int far_fa_chevron_square_left = 2131825943;
  public static final int far_fa_chevron_square_right = 2131825944;
  public static final int far_fa_chevron_square_up = 2131825945;
  public static final int far_fa_chevron_up = 2131825946;
  public static final int far_fa_child = 2131825947;
  public static final int far_fa_chimney = 2131825948;
  public static final int far_fa_church = 2131825949;
  public static final int far_fa_circle;
  public static final int far_fa_circle_notch = 2131825951;
  public static final int far_fa_city = 2131825952;
  public static final int far_fa_clarinet = 2131825953;
  public static final int far_fa_claw_marks = 2131825954;
  public static final int far_fa_clinic_medical = 2131825955;
  public static final int far_fa_clipboard = 2131825956;
  public static final int far_fa_clipboard_check = 2131825957;
  public static final int far_fa_clipboard_list;
  public static final int far_fa_clipboard_list_check = 2131825959;
  public static final int far_fa_clipboard_prescription = 2131825960;
  public static final int far_fa_clipboard_user = 2131825961;
  public static final int far_fa_clock;
  public static final int far_fa_clone = 2131825963;
  public static final int far_fa_closed_captioning = 2131825964;
  public static final int far_fa_cloud = 2131825965;
  public static final int far_fa_cloud_download = 2131825966;
  public static final int far_fa_cloud_download_alt;
  public static final int far_fa_cloud_drizzle = 2131825968;
  public static final int far_fa_cloud_hail = 2131825969;
  public static final int far_fa_cloud_hail_mixed = 2131825970;
  public static final int far_fa_cloud_meatball = 2131825971;
  public static final int far_fa_cloud_moon = 2131825972;
  public static final int far_fa_cloud_moon_rain = 2131825973;
  public static final int far_fa_cloud_music = 2131825974;
  public static final int far_fa_cloud_rain = 2131825975;
  public static final int far_fa_cloud_rainbow = 2131825976;
  public static final int far_fa_cloud_showers = 2131825977;
  public static final int far_fa_cloud_showers_heavy = 2131825978;
  public static final int far_fa_cloud_sleet = 2131825979;
  public static final int far_fa_cloud_snow = 2131825980;
  public static final int far_fa_cloud_sun = 2131825981;
  public static final int far_fa_cloud_sun_rain = 2131825982;
  public static final int far_fa_cloud_upload = 2131825983;
  public static final int far_fa_cloud_upload_alt = 2131825984;
  /**
   * The plural far_fa_clouds (2131825985) comes after every far_fa_cloud_... entry, because the
   * underscore after "cloud" sorts before "s". The same rule places far_fa_cars after all
   * far_fa_car_... and far_fa_caret... names, and far_fa_comments after all far_fa_comment_...
   * names.
   */
  public static final int far_fa_clouds = 2131825985;
  public static final int far_fa_clouds_moon = 2131825986;
  public static final int far_fa_clouds_sun = 2131825987;
  public static final int far_fa_club = 2131825988;
  public static final int far_fa_cocktail = 2131825989;
  public static final int far_fa_code = 2131825990;
  public static final int far_fa_code_branch = 2131825991;
  public static final int far_fa_code_commit = 2131825992;
  public static final int far_fa_code_merge = 2131825993;
  public static final int far_fa_coffee = 2131825994;
  public static final int far_fa_coffee_togo = 2131825995;
  public static final int far_fa_coffin = 2131825996;
  public static final int far_fa_cog;
  public static final int far_fa_cogs = 2131825998;
  public static final int far_fa_coin = 2131825999;
  public static final int far_fa_coins = 2131826000;
  public static final int far_fa_columns = 2131826001;
  public static final int far_fa_comment;
  public static final int far_fa_comment_alt = 2131826003;
  public static final int far_fa_comment_alt_check = 2131826004;
  public static final int far_fa_comment_alt_dollar = 2131826005;
  public static final int far_fa_comment_alt_dots;
  public static final int far_fa_comment_alt_edit = 2131826007;
  public static final int far_fa_comment_alt_exclamation = 2131826008;
  public static final int far_fa_comment_alt_lines = 2131826009;
  public static final int far_fa_comment_alt_medical = 2131826010;
  public static final int far_fa_comment_alt_minus = 2131826011;
  public static final int far_fa_comment_alt_music = 2131826012;
  public static final int far_fa_comment_alt_plus = 2131826013;
  public static final int far_fa_comment_alt_slash = 2131826014;
  public static final int far_fa_comment_alt_smile = 2131826015;
  /**
   * All the far_fa_comment_alt_... entries, up to far_fa_comment_alt_times at 2131826016, come
   * before far_fa_comment_check at 2131826017. This is because "alt" sorts before "check" at the
   * first point where the names differ. A new far_fa_comment_alt_... name would go inside this
   * group and push up every number from far_fa_comment_check onward.
   */
  public static final int far_fa_comment_alt_times = 2131826016;
  public static final int far_fa_comment_check = 2131826017;
  public static final int far_fa_comment_dollar = 2131826018;
  public static final int far_fa_comment_dots = 2131826019;
  public static final int far_fa_comment_edit = 2131826020;
  public static final int far_fa_comment_exclamation = 2131826021;
  public static final int far_fa_comment_lines = 2131826022;
  public static final int far_fa_comment_medical = 2131826023;
  public static final int far_fa_comment_minus = 2131826024;
  public static final int far_fa_comment_music = 2131826025;
  public static final int far_fa_comment_plus = 2131826026;
  public static final int far_fa_comment_slash = 2131826027;
  public static final int far_fa_comment_smile = 2131826028;
  public static final int far_fa_comment_times = 2131826029;
  public static final int far_fa_comments;
  public static final int far_fa_comments_alt = 2131826031;
  public static final int far_fa_comments_alt_dollar = 2131826032;
  public static final int far_fa_comments_dollar = 2131826033;
  public static final int far_fa_compact_disc = 2131826034;
  public static final int far_fa_compass = 2131826035;
  public static final int far_fa_compass_slash = 2131826036;
  public static final int far_fa_compress = 2131826037;
  public static final int far_fa_compress_alt = 2131826038;
  public static final int far_fa_compress_arrows_alt = 2131826039;
  public static final int far_fa_compress_wide = 2131826040;
  public static final int far_fa_computer_classic = 2131826041;
  public static final int far_fa_computer_speaker = 2131826042;
  public static final int far_fa_concierge_bell = 2131826043;
  public static final int far_fa_construction = 2131826044;
  public static final int far_fa_container_storage = 2131826045;
  public static final int far_fa_conveyor_belt = 2131826046;
  public static final int far_fa_conveyor_belt_alt = 2131826047;
  public static final int far_fa_cookie = 2131826048;
  public static final int far_fa_cookie_bite = 2131826049;
  public static final int far_fa_copy = 2131826050;
  public static final int far_fa_copyright = 2131826051;
  public static final int far_fa_corn = 2131826052;
  public static final int far_fa_couch = 2131826053;
  public static final int far_fa_cow = 2131826054;
  public static final int far_fa_cowbell = 2131826055;
  public static final int far_fa_cowbell_more = 2131826056;
  public static final int far_fa_credit_card = 2131826057;
  public static final int far_fa_credit_card_blank = 2131826058;
  public static final int far_fa_credit_card_front = 2131826059;
  public static final int far_fa_cricket = 2131826060;
  public static final int far_fa_croissant = 2131826061;
  public static final int far_fa_crop = 2131826062;
  public static final int far_fa_crop_alt = 2131826063;
  public static final int far_fa_cross = 2131826064;
  public static final int far_fa_crosshairs = 2131826065;
  public static final int far_fa_crow = 2131826066;
  public static final int far_fa_crown = 2131826067;
  public static final int far_fa_crutch = 2131826068;
  public static final int far_fa_crutches = 2131826069;
  public static final int far_fa_cube = 2131826070;
  public static final int far_fa_cubes = 2131826071;
  public static final int far_fa_curling = 2131826072;
  public static final int far_fa_cut = 2131826073;
  public static final int far_fa_dagger = 2131826074;
  public static final int far_fa_database = 2131826075;
  public static final int far_fa_deaf = 2131826076;
  public static final int far_fa_debug = 2131826077;
  public static final int far_fa_deer = 2131826078;
  public static final int far_fa_deer_rudolph = 2131826079;
  public static final int far_fa_democrat = 2131826080;
  public static final int far_fa_desktop = 2131826081;
  public static final int far_fa_desktop_alt = 2131826082;
  public static final int far_fa_dewpoint = 2131826083;
  public static final int far_fa_dharmachakra = 2131826084;
  public static final int far_fa_diagnoses = 2131826085;
  public static final int far_fa_diamond = 2131826086;
  public static final int far_fa_dice = 2131826087;
  /**
   * The numeric suffixes are compared as text, not as numbers. So far_fa_dice_d10 (2131826088),
   * far_fa_dice_d12 and far_fa_dice_d20 come before far_fa_dice_d4 (2131826091), far_fa_dice_d6
   * and far_fa_dice_d8 (2131826093). A value for a new dice name follows that text order, not the
   * size of its number.
   */
  public static final int far_fa_dice_d10 = 2131826088;
  public static final int far_fa_dice_d12 = 2131826089;
  public static final int far_fa_dice_d20 = 2131826090;
  public static final int far_fa_dice_d4 = 2131826091;
  public static final int far_fa_dice_d6 = 2131826092;
  public static final int far_fa_dice_d8 = 2131826093;
  /**
   * The word-named dice entries follow the same character order, so the sequence is five, four,
   * one, six, three, two (2131826094 to 2131826099). It is not the counting order one to six.
   */
  public static final int far_fa_dice_five = 2131826094;
  public static final int far_fa_dice_four = 2131826095;
  public static final int far_fa_dice_one = 2131826096;
  public static final int far_fa_dice_six = 2131826097;
  public static final int far_fa_dice_three = 2131826098;
  public static final int far_fa_dice_two = 2131826099;
  public static final int far_fa_digging = 2131826100;
  public static final int far_fa_digital_tachograph = 2131826101;
  public static final int far_fa_diploma = 2131826102;
  public static final int far_fa_directions = 2131826103;
  public static final int far_fa_disc_drive = 2131826104;
  public static final int far_fa_disease = 2131826105;
  public static final int far_fa_divide = 2131826106;
  public static final int far_fa_dizzy = 2131826107;
  public static final int far_fa_dna = 2131826108;
  public static final int far_fa_do_not_enter = 2131826109;
  public static final int far_fa_dog = 2131826110;
  public static final int far_fa_dog_leashed = 2131826111;
  public static final int far_fa_dollar_sign = 2131826112;
  public static final int far_fa_dolly = 2131826113;
  public static final int far_fa_dolly_empty = 2131826114;
  public static final int far_fa_dolly_flatbed = 2131826115;
  public static final int far_fa_dolly_flatbed_alt = 2131826116;
  public static final int far_fa_dolly_flatbed_empty = 2131826117;
  public static final int far_fa_donate = 2131826118;
  public static final int far_fa_door_closed = 2131826119;
  public static final int far_fa_door_open = 2131826120;
  public static final int far_fa_dot_circle = 2131826121;
  public static final int far_fa_dove = 2131826122;
  public static final int far_fa_download = 2131826123;
  public static final int far_fa_drafting_compass = 2131826124;
  public static final int far_fa_dragon = 2131826125;
  public static final int far_fa_draw_circle = 2131826126;
  public static final int far_fa_draw_polygon = 2131826127;
  public static final int far_fa_draw_square = 2131826128;
  public static final int far_fa_dreidel = 2131826129;
  public static final int far_fa_drone = 2131826130;
  public static final int far_fa_drone_alt = 2131826131;
  public static final int far_fa_drum = 2131826132;
  public static final int far_fa_drum_steelpan = 2131826133;
  public static final int far_fa_drumstick = 2131826134;
  public static final int far_fa_drumstick_bite = 2131826135;
  public static final int far_fa_dryer = 2131826136;
  public static final int far_fa_dryer_alt = 2131826137;
  public static final int far_fa_duck = 2131826138;
  public static final int far_fa_dumbbell = 2131826139;
  public static final int far_fa_dumpster = 2131826140;
  public static final int far_fa_dumpster_fire = 2131826141;
  public static final int far_fa_dungeon = 2131826142;
  public static final int far_fa_ear = 2131826143;
  public static final int far_fa_ear_muffs = 2131826144;
  public static final int far_fa_eclipse = 2131826145;
  public static final int far_fa_eclipse_alt = 2131826146;
  public static final int far_fa_edit = 2131826147;
  public static final int far_fa_egg = 2131826148;
  public static final int far_fa_egg_fried = 2131826149;
  public static final int far_fa_eject = 2131826150;
  public static final int far_fa_elephant = 2131826151;
  public static final int far_fa_ellipsis_h;
  public static final int far_fa_ellipsis_h_alt = 2131826153;
  public static final int far_fa_ellipsis_v;
  public static final int far_fa_ellipsis_v_alt = 2131826155;
  public static final int far_fa_empty_set = 2131826156;
  public static final int far_fa_engine_warning = 2131826157;
  public static final int far_fa_envelope;
  public static final int far_fa_envelope_open = 2131826159;
  public static final int far_fa_envelope_open_dollar = 2131826160;
  public static final int far_fa_envelope_open_text = 2131826161;
  public static final int far_fa_envelope_square = 2131826162;
  public static final int far_fa_equals = 2131826163;
  public static final int far_fa_eraser = 2131826164;
  public static final int far_fa_ethernet = 2131826165;
  public static final int far_fa_euro_sign = 2131826166;
  public static final int far_fa_exchange;
  public static final int far_fa_exchange_alt = 2131826168;
  public static final int far_fa_exclamation;
  public static final int far_fa_exclamation_circle = 2131826170;
  public static final int far_fa_exclamation_square = 2131826171;
  public static final int far_fa_exclamation_triangle;
  public static final int far_fa_expand = 2131826173;
  public static final int far_fa_expand_alt = 2131826174;
  public static final int far_fa_expand_arrows = 2131826175;
  public static final int far_fa_expand_arrows_alt = 2131826176;
  public static final int far_fa_expand_wide = 2131826177;
  public static final int far_fa_external_link = 2131826178;
  public static final int far_fa_external_link_alt;
  public static final int far_fa_external_link_square = 2131826180;
  public static final int far_fa_external_link_square_alt = 2131826181;
  public static final int far_fa_eye = 2131826182;
  public static final int far_fa_eye_dropper = 2131826183;
  public static final int far_fa_eye_evil = 2131826184;
  public static final int far_fa_eye_slash = 2131826185;
  public static final int far_fa_fan = 2131826186;
  public static final int far_fa_farm = 2131826187;
  public static final int far_fa_fast_backward = 2131826188;
  public static final int far_fa_fast_forward = 2131826189;
  public static final int far_fa_fax = 2131826190;
  public static final int far_fa_feather = 2131826191;
  public static final int far_fa_feather_alt = 2131826192;
  public static final int far_fa_female = 2131826193;
  public static final int far_fa_field_hockey = 2131826194;
  public static final int far_fa_fighter_jet = 2131826195;
  public static final int far_fa_file;
  public static final int far_fa_file_alt = 2131826197;
  public static final int far_fa_file_archive = 2131826198;
  public static final int far_fa_file_audio = 2131826199;
  public static final int far_fa_file_certificate = 2131826200;
  public static final int far_fa_file_chart_line = 2131826201;
  public static final int far_fa_file_chart_pie = 2131826202;
  /**
   * This is the highest value in the list. A name added after it in sort order would take the next
   * number, 2131826204. A name added anywhere earlier breaks the one-step rise, unless every later
   * value is moved up together.
   */
  public static final int far_fa_file_check = 2131826203;
}
