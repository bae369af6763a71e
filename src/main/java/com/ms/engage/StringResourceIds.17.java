package com.ms.engage;

/**
 * Every field here is a static final int with a constant initializer, so javac copies the number
 * into each class that reads it instead of loading it from this class at run time. Changing a
 * value therefore takes effect only in callers that are recompiled too. The class is final and
 * declares nothing but fields, so all it carries is these names and numbers.
 */
public final class StringResourceIds {

	/**
	 * The numbers rise by exactly one per declaration, starting here. From fas_fa_baby at
	 * 2131827423 to fas_fa_deer_rudolph at 2131827808 is a span of 385, which covers 386
	 * consecutive values across 386 declarations. Anything that relies on this pattern, such as a
	 * range check or offset arithmetic, must stay in step with it.
	 */
	public static final int fas_fa_baby = 2131827423;
	public static final int fas_fa_baby_carriage = 2131827424;
	public static final int fas_fa_backpack = 2131827425;
	public static final int fas_fa_backspace = 2131827426;
	public static final int fas_fa_backward = 2131827427;
	public static final int fas_fa_bacon = 2131827428;
	/**
	 * Names are sorted by character code, and the underscore sorts before any lowercase letter.
	 * That is why fas_fa_badge_sheriff (…433) comes before fas_fa_badger_honey (…434). A new name
	 * inserted in sorted order needs a value between its neighbours. There is none free, so every
	 * later constant would have to shift.
	 */
	public static final int fas_fa_badge = 2131827429;
	public static final int fas_fa_badge_check = 2131827430;
	public static final int fas_fa_badge_dollar = 2131827431;
	public static final int fas_fa_badge_percent = 2131827432;
	public static final int fas_fa_badge_sheriff = 2131827433;
	/**
	 * Being sorted by name is what gives each name its number. Reordering these lines without
	 * renumbering them would break the one-step sequence that the surrounding values follow.
	 */
	public static final int fas_fa_badger_honey = 2131827434;
	public static final int fas_fa_bags_shopping = 2131827435;
	public static final int fas_fa_balance_scale = 2131827436;
	public static final int fas_fa_balance_scale_left = 2131827437;
	public static final int fas_fa_balance_scale_right = 2131827438;
	public static final int fas_fa_ball_pile = 2131827439;
	public static final int fas_fa_ballot = 2131827440;
	public static final int fas_fa_ballot_check = 2131827441;
	public static final int fas_fa_ban = 2131827442;
	public static final int fas_fa_band_aid = 2131827443;
	public static final int fas_fa_banjo = 2131827444;
	public static final int fas_fa_barcode = 2131827445;
	public static final int fas_fa_barcode_alt = 2131827446;
	public static final int fas_fa_barcode_read = 2131827447;
	public static final int fas_fa_barcode_scan = 2131827448;
	/**
	 * fas_fa_bars precedes fas_fa_baseball because 'r' sorts before 's' at the third letter. Each
	 * value still rises by one, from …449 to …450.
	 */
	public static final int fas_fa_bars = 2131827449;
	public static final int fas_fa_baseball = 2131827450;
	public static final int fas_fa_baseball_ball = 2131827451;
	public static final int fas_fa_basketball_ball = 2131827452;
	public static final int fas_fa_basketball_hoop = 2131827453;
	public static final int fas_fa_bat = 2131827454;
	public static final int fas_fa_bath = 2131827455;
	public static final int fas_fa_battery_bolt = 2131827456;
	public static final int fas_fa_battery_empty = 2131827457;
	public static final int fas_fa_battery_full = 2131827458;
	public static final int fas_fa_battery_half = 2131827459;
	public static final int fas_fa_battery_quarter = 2131827460;
	public static final int fas_fa_battery_slash = 2131827461;
	public static final int fas_fa_battery_three_quarters = 2131827462;
	public static final int fas_fa_bed = 2131827463;
	public static final int fas_fa_beer = 2131827464;
	public static final int fas_fa_bell = 2131827465;
	public static final int fas_fa_bell_exclamation = 2131827466;
	public static final int fas_fa_bell_plus = 2131827467;
	public static final int fas_fa_bell_school = 2131827468;
	public static final int fas_fa_bell_school_slash = 2131827469;
	public static final int fas_fa_bell_slash = 2131827470;
	/**
	 * The same underscore rule applies here. fas_fa_bell_slash (…470) sorts before fas_fa_bells
	 * (…471) because '_' is lower than 's'.
	 */
	public static final int fas_fa_bells = 2131827471;
	public static final int fas_fa_betamax = 2131827472;
	public static final int fas_fa_bezier_curve = 2131827473;
	public static final int fas_fa_bible = 2131827474;
	public static final int fas_fa_bicycle = 2131827475;
	public static final int fas_fa_biking = 2131827476;
	public static final int fas_fa_biking_mountain = 2131827477;
	public static final int fas_fa_binoculars = 2131827478;
	public static final int fas_fa_biohazard = 2131827479;
	public static final int fas_fa_birthday_cake = 2131827480;
	public static final int fas_fa_blanket = 2131827481;
	public static final int fas_fa_blender = 2131827482;
	public static final int fas_fa_blender_phone = 2131827483;
	public static final int fas_fa_blind = 2131827484;
	public static final int fas_fa_blog = 2131827485;
	public static final int fas_fa_bold = 2131827486;
	public static final int fas_fa_bolt = 2131827487;
	public static final int fas_fa_bomb = 2131827488;
	public static final int fas_fa_bone = 2131827489;
	public static final int fas_fa_bone_break = 2131827490;
	public static final int fas_fa_bong = 2131827491;
	public static final int fas_fa_book = 2131827492;
	public static final int fas_fa_book_alt = 2131827493;
	public static final int fas_fa_book_dead = 2131827494;
	public static final int fas_fa_book_heart = 2131827495;
	public static final int fas_fa_book_medical = 2131827496;
	public static final int fas_fa_book_open = 2131827497;
	public static final int fas_fa_book_reader = 2131827498;
	public static final int fas_fa_book_spells = 2131827499;
	public static final int fas_fa_book_user = 2131827500;
	public static final int fas_fa_bookmark = 2131827501;
	public static final int fas_fa_books = 2131827502;
	public static final int fas_fa_books_medical = 2131827503;
	public static final int fas_fa_boombox = 2131827504;
	public static final int fas_fa_boot = 2131827505;
	public static final int fas_fa_booth_curtain = 2131827506;
	public static final int fas_fa_border_all = 2131827507;
	public static final int fas_fa_border_bottom = 2131827508;
	public static final int fas_fa_border_center_h = 2131827509;
	public static final int fas_fa_border_center_v = 2131827510;
	public static final int fas_fa_border_inner = 2131827511;
	public static final int fas_fa_border_left = 2131827512;
	public static final int fas_fa_border_none = 2131827513;
	public static final int fas_fa_border_outer = 2131827514;
	public static final int fas_fa_border_right = 2131827515;
	public static final int fas_fa_border_style = 2131827516;
	public static final int fas_fa_border_style_alt = 2131827517;
	public static final int fas_fa_border_top = 2131827518;
	public static final int fas_fa_bow_arrow = 2131827519;
	public static final int fas_fa_bowling_ball = 2131827520;
	public static final int fas_fa_bowling_pins = 2131827521;
	public static final int fas_fa_box = 2131827522;
	public static final int fas_fa_box_alt = 2131827523;
	public static final int fas_fa_box_ballot = 2131827524;
	public static final int fas_fa_box_check = 2131827525;
	public static final int fas_fa_box_fragile = 2131827526;
	public static final int fas_fa_box_full = 2131827527;
	public static final int fas_fa_box_heart = 2131827528;
	public static final int fas_fa_box_open = 2131827529;
	public static final int fas_fa_box_up = 2131827530;
	public static final int fas_fa_box_usd = 2131827531;
	public static final int fas_fa_boxes = 2131827532;
	public static final int fas_fa_boxes_alt = 2131827533;
	public static final int fas_fa_boxing_glove = 2131827534;
	public static final int fas_fa_brackets = 2131827535;
	public static final int fas_fa_brackets_curly = 2131827536;
	public static final int fas_fa_braille = 2131827537;
	public static final int fas_fa_brain = 2131827538;
	public static final int fas_fa_bread_loaf = 2131827539;
	public static final int fas_fa_bread_slice = 2131827540;
	public static final int fas_fa_briefcase = 2131827541;
	public static final int fas_fa_briefcase_medical = 2131827542;
	public static final int fas_fa_bring_forward = 2131827543;
	public static final int fas_fa_bring_front = 2131827544;
	public static final int fas_fa_broadcast_tower = 2131827545;
	public static final int fas_fa_broom = 2131827546;
	public static final int fas_fa_browser = 2131827547;
	public static final int fas_fa_brush = 2131827548;
	public static final int fas_fa_bug = 2131827549;
	public static final int fas_fa_building = 2131827550;
	public static final int fas_fa_bullhorn = 2131827551;
	public static final int fas_fa_bullseye = 2131827552;
	public static final int fas_fa_bullseye_arrow = 2131827553;
	public static final int fas_fa_bullseye_pointer = 2131827554;
	public static final int fas_fa_burger_soda = 2131827555;
	public static final int fas_fa_burn = 2131827556;
	public static final int fas_fa_burrito = 2131827557;
	public static final int fas_fa_bus = 2131827558;
	public static final int fas_fa_bus_alt = 2131827559;
	public static final int fas_fa_bus_school = 2131827560;
	public static final int fas_fa_business_time = 2131827561;
	/**
	 * The first name under "c" takes the next number in the run, with no gap after the "b" names.
	 * fas_fa_business_time is …561 and fas_fa_cabinet_filing is …562, so the letter change leaves
	 * no marker in the values.
	 */
	public static final int fas_fa_cabinet_filing = 2131827562;
	public static final int fas_fa_cactus = 2131827563;
	public static final int fas_fa_calculator = 2131827564;
	public static final int fas_fa_calculator_alt = 2131827565;
	public static final int fas_fa_calendar = 2131827566;
	public static final int fas_fa_calendar_alt = 2131827567;
	public static final int fas_fa_calendar_check = 2131827568;
	public static final int fas_fa_calendar_day = 2131827569;
	public static final int fas_fa_calendar_edit = 2131827570;
	public static final int fas_fa_calendar_exclamation = 2131827571;
	public static final int fas_fa_calendar_minus = 2131827572;
	public static final int fas_fa_calendar_plus = 2131827573;
	public static final int fas_fa_calendar_star = 2131827574;
	public static final int fas_fa_calendar_times = 2131827575;
	public static final int fas_fa_calendar_week = 2131827576;
	public static final int fas_fa_camcorder = 2131827577;
	public static final int fas_fa_camera = 2131827578;
	public static final int fas_fa_camera_alt = 2131827579;
	public static final int fas_fa_camera_movie = 2131827580;
	public static final int fas_fa_camera_polaroid = 2131827581;
	public static final int fas_fa_camera_retro = 2131827582;
	public static final int fas_fa_campfire = 2131827583;
	public static final int fas_fa_campground = 2131827584;
	public static final int fas_fa_candle_holder = 2131827585;
	public static final int fas_fa_candy_cane = 2131827586;
	public static final int fas_fa_candy_corn = 2131827587;
	public static final int fas_fa_cannabis = 2131827588;
	public static final int fas_fa_capsules = 2131827589;
	public static final int fas_fa_car = 2131827590;
	public static final int fas_fa_car_alt = 2131827591;
	public static final int fas_fa_car_battery = 2131827592;
	public static final int fas_fa_car_building = 2131827593;
	public static final int fas_fa_car_bump = 2131827594;
	public static final int fas_fa_car_bus = 2131827595;
	public static final int fas_fa_car_crash = 2131827596;
	public static final int fas_fa_car_garage = 2131827597;
	public static final int fas_fa_car_mechanic = 2131827598;
	public static final int fas_fa_car_side = 2131827599;
	public static final int fas_fa_car_tilt = 2131827600;
	public static final int fas_fa_car_wash = 2131827601;
	public static final int fas_fa_caret_circle_down = 2131827602;
	public static final int fas_fa_caret_circle_left = 2131827603;
	public static final int fas_fa_caret_circle_right = 2131827604;
	public static final int fas_fa_caret_circle_up = 2131827605;
	public static final int fas_fa_caret_down = 2131827606;
	public static final int fas_fa_caret_left = 2131827607;
	public static final int fas_fa_caret_right = 2131827608;
	public static final int fas_fa_caret_square_down = 2131827609;
	public static final int fas_fa_caret_square_left = 2131827610;
	public static final int fas_fa_caret_square_right = 2131827611;
	public static final int fas_fa_caret_square_up = 2131827612;
	public static final int fas_fa_caret_up = 2131827613;
	public static final int fas_fa_carrot = 2131827614;
	public static final int fas_fa_cars = 2131827615;
	public static final int fas_fa_cart_arrow_down = 2131827616;
	public static final int fas_fa_cart_plus = 2131827617;
	public static final int fas_fa_cash_register = 2131827618;
	public static final int fas_fa_cassette_tape = 2131827619;
	public static final int fas_fa_cat = 2131827620;
	public static final int fas_fa_cauldron = 2131827621;
	public static final int fas_fa_cctv = 2131827622;
	public static final int fas_fa_certificate = 2131827623;
	public static final int fas_fa_chair = 2131827624;
	public static final int fas_fa_chair_office = 2131827625;
	public static final int fas_fa_chalkboard = 2131827626;
	public static final int fas_fa_chalkboard_teacher = 2131827627;
	public static final int fas_fa_charging_station = 2131827628;
	public static final int fas_fa_chart_area = 2131827629;
	public static final int fas_fa_chart_bar = 2131827630;
	public static final int fas_fa_chart_line = 2131827631;
	public static final int fas_fa_chart_line_down = 2131827632;
	public static final int fas_fa_chart_network = 2131827633;
	public static final int fas_fa_chart_pie;
	public static final int fas_fa_chart_pie_alt = 2131827635;
	public static final int fas_fa_chart_scatter = 2131827636;
	/**
	 * The names and numbers on both sides of this point follow the same sorted, one-step pattern
	 * as the rest of the list. For example, fas_fa_chart_scatter is …636 and fas_fa_check is …637.
	 */
	public static final int fas_fa_check = 2131827637;
	public static final int fas_fa_check_circle = 2131827638;
	public static final int fas_fa_check_double = 2131827639;
	public static final int fas_fa_check_square = 2131827640;
	public static final int fas_fa_cheese = 2131827641;
	public static final int fas_fa_cheese_swiss = 2131827642;
	public static final int fas_fa_cheeseburger = 2131827643;
	public static final int fas_fa_chess = 2131827644;
	public static final int fas_fa_chess_bishop = 2131827645;
	public static final int fas_fa_chess_bishop_alt = 2131827646;
	public static final int fas_fa_chess_board = 2131827647;
	public static final int fas_fa_chess_clock = 2131827648;
	public static final int fas_fa_chess_clock_alt = 2131827649;
	public static final int fas_fa_chess_king = 2131827650;
	public static final int fas_fa_chess_king_alt = 2131827651;
	public static final int fas_fa_chess_knight = 2131827652;
	public static final int fas_fa_chess_knight_alt = 2131827653;
	public static final int fas_fa_chess_pawn = 2131827654;
	public static final int fas_fa_chess_pawn_alt = 2131827655;
	public static final int fas_fa_chess_queen = 2131827656;
	public static final int fas_fa_chess_queen_alt = 2131827657;
	public static final int fas_fa_chess_rook = 2131827658;
	public static final int fas_fa_chess_rook_alt = 2131827659;
	public static final int fas_fa_chevron_circle_down = 2131827660;
	public static final int fas_fa_chevron_circle_left = 2131827661;
	public static final int fas_fa_chevron_circle_right = 2131827662;
	public static final int fas_fa_chevron_circle_up = 2131827663;
	public static final int fas_fa_chevron_double_down = 2131827664;
	public static final int fas_fa_chevron_double_left = 2131827665;
	public static final int fas_fa_chevron_double_right = 2131827666;
	public static final int fas_fa_chevron_double_up = 2131827667;
	public static final int fas_fa_chevron_down = 2131827668;
	public static final int fas_fa_chevron_left = 2131827669;
	public static final int fas_fa_chevron_right = 2131827670;
	public static final int fas_fa_chevron_square_down = 2131827671;
	public static final int fas_fa_chevron_square_left = 2131827672;
	public static final int fas_fa_chevron_square_right = 2131827673;
	public static final int fas_fa_chevron_square_up = 2131827674;
	public static final int fas_fa_chevron_up = 2131827675;
	public static final int fas_fa_child = 2131827676;
	public static final int fas_fa_chimney = 2131827677;
	public static final int fas_fa_church = 2131827678;
	public static final int fas_fa_circle = 2131827679;
	public static final int fas_fa_circle_notch = 2131827680;
	public static final int fas_fa_city = 2131827681;
	public static final int fas_fa_clarinet = 2131827682;
	public static final int fas_fa_claw_marks = 2131827683;
	public static final int fas_fa_clinic_medical = 2131827684;
	public static final int fas_fa_clipboard = 2131827685;
	public static final int fas_fa_clipboard_check = 2131827686;
	public static final int fas_fa_clipboard_list = 2131827687;
	public static final int fas_fa_clipboard_list_check = 2131827688;
	public static final int fas_fa_clipboard_prescription = 2131827689;
	public static final int fas_fa_clipboard_user = 2131827690;
	public static final int fas_fa_clock = 2131827691;
	public static final int fas_fa_clone = 2131827692;
	public static final int fas_fa_closed_captioning = 2131827693;
	public static final int fas_fa_cloud = 2131827694;
	public static final int fas_fa_cloud_download = 2131827695;
	public static final int fas_fa_cloud_download_alt = 2131827696;
	public static final int fas_fa_cloud_drizzle = 2131827697;
	public static final int fas_fa_cloud_hail = 2131827698;
	public static final int fas_fa_cloud_hail_mixed = 2131827699;
	public static final int fas_fa_cloud_meatball = 2131827700;
	public static final int fas_fa_cloud_moon = 2131827701;
	public static final int fas_fa_cloud_moon_rain = 2131827702;
	public static final int fas_fa_cloud_music = 2131827703;
	public static final int fas_fa_cloud_rain = 2131827704;
	public static final int fas_fa_cloud_rainbow = 2131827705;
	public static final int fas_fa_cloud_showers = 2131827706;
	public static final int fas_fa_cloud_showers_heavy = 2131827707;
	public static final int fas_fa_cloud_sleet = 2131827708;
	public static final int fas_fa_cloud_snow = 2131827709;
	public static final int fas_fa_cloud_sun = 2131827710;
	public static final int fas_fa_cloud_sun_rain = 2131827711;
	public static final int fas_fa_cloud_upload = 2131827712;
	public static final int fas_fa_cloud_upload_alt = 2131827713;
	public static final int fas_fa_clouds = 2131827714;
	public static final int fas_fa_clouds_moon = 2131827715;
	public static final int fas_fa_clouds_sun = 2131827716;
	public static final int fas_fa_club = 2131827717;
	public static final int fas_fa_cocktail = 2131827718;
	public static final int fas_fa_code = 2131827719;
	public static final int fas_fa_code_branch = 2131827720;
	public static final int fas_fa_code_commit = 2131827721;
	public static final int fas_fa_code_merge = 2131827722;
	public static final int fas_fa_coffee = 2131827723;
	public static final int fas_fa_coffee_togo = 2131827724;
	public static final int fas_fa_coffin = 2131827725;
	public static final int fas_fa_cog = 2131827726;
	public static final int fas_fa_cogs = 2131827727;
	public static final int fas_fa_coin = 2131827728;
	public static final int fas_fa_coins = 2131827729;
	public static final int fas_fa_columns = 2131827730;
	public static final int fas_fa_comment = 2131827731;
	public static final int fas_fa_comment_alt = 2131827732;
	public static final int fas_fa_comment_alt_check = 2131827733;
	public static final int fas_fa_comment_alt_dollar = 2131827734;
	public static final int fas_fa_comment_alt_dots = 2131827735;
	public static final int fas_fa_comment_alt_edit = 2131827736;
	public static final int fas_fa_comment_alt_exclamation = 2131827737;
	public static final int fas_fa_comment_alt_lines = 2131827738;
	public static final int fas_fa_comment_alt_medical = 2131827739;
	public static final int fas_fa_comment_alt_minus = 2131827740;
	public static final int fas_fa_comment_alt_music = 2131827741;
	public static final int fas_fa_comment_alt_plus = 2131827742;
	public static final int fas_fa_comment_alt_slash = 2131827743;
	public static final int fas_fa_comment_alt_smile = 2131827744;
	public static final int fas_fa_comment_alt_times = 2131827745;
	public static final int fas_fa_comment_check = 2131827746;
	public static final int fas_fa_comment_dollar = 2131827747;
	public static final int fas_fa_comment_dots = 2131827748;
	public static final int fas_fa_comment_edit = 2131827749;
	public static final int fas_fa_comment_exclamation = 2131827750;
	public static final int fas_fa_comment_lines = 2131827751;
	public static final int fas_fa_comment_medical = 2131827752;
	public static final int fas_fa_comment_minus = 2131827753;
	public static final int fas_fa_comment_music = 2131827754;
	public static final int fas_fa_comment_plus = 2131827755;
	public static final int fas_fa_comment_slash = 2131827756;
	public static final int fas_fa_comment_smile = 2131827757;
	public static final int fas_fa_comment_times = 2131827758;
	/**
	 * Plural names come after every underscore form of the same word. fas_fa_comment_times (…758)
	 * is followed by fas_fa_comments (…759), and that again follows from '_' sorting below 's'.
	 */
	public static final int fas_fa_comments = 2131827759;
	public static final int fas_fa_comments_alt = 2131827760;
	public static final int fas_fa_comments_alt_dollar = 2131827761;
	public static final int fas_fa_comments_dollar = 2131827762;
	public static final int fas_fa_compact_disc = 2131827763;
	public static final int fas_fa_compass = 2131827764;
	public static final int fas_fa_compass_slash = 2131827765;
	public static final int fas_fa_compress = 2131827766;
	public static final int fas_fa_compress_alt = 2131827767;
	public static final int fas_fa_compress_arrows_alt = 2131827768;
	public static final int fas_fa_compress_wide = 2131827769;
	public static final int fas_fa_computer_classic = 2131827770;
	public static final int fas_fa_computer_speaker = 2131827771;
	public static final int fas_fa_concierge_bell = 2131827772;
	public static final int fas_fa_construction = 2131827773;
	public static final int fas_fa_container_storage = 2131827774;
	public static final int fas_fa_conveyor_belt = 2131827775;
	public static final int fas_fa_conveyor_belt_alt = 2131827776;
	public static final int fas_fa_cookie = 2131827777;
	public static final int fas_fa_cookie_bite = 2131827778;
	public static final int fas_fa_copy = 2131827779;
	public static final int fas_fa_copyright = 2131827780;
	public static final int fas_fa_corn = 2131827781;
	public static final int fas_fa_couch = 2131827782;
	public static final int fas_fa_cow = 2131827783;
	public static final int fas_fa_cowbell = 2131827784;
	public static final int fas_fa_cowbell_more = 2131827785;
	public static final int fas_fa_credit_card = 2131827786;
	public static final int fas_fa_credit_card_blank = 2131827787;
	public static final int fas_fa_credit_card_front = 2131827788;
	public static final int fas_fa_cricket = 2131827789;
	public static final int fas_fa_croissant = 2131827790;
	public static final int fas_fa_crop = 2131827791;
	public static final int fas_fa_crop_alt = 2131827792;
	public static final int fas_fa_cross = 2131827793;
	public static final int fas_fa_crosshairs = 2131827794;
	public static final int fas_fa_crow = 2131827795;
	public static final int fas_fa_crown = 2131827796;
	public static final int fas_fa_crutch = 2131827797;
	public static final int fas_fa_crutches = 2131827798;
	public static final int fas_fa_cube = 2131827799;
	public static final int fas_fa_cubes = 2131827800;
	public static final int fas_fa_curling = 2131827801;
	public static final int fas_fa_cut = 2131827802;
	/**
	 * The "d" names continue the same run. fas_fa_cut is …802 and fas_fa_dagger is …803.
	 */
	public static final int fas_fa_dagger = 2131827803;
	public static final int fas_fa_database = 2131827804;
	public static final int fas_fa_deaf = 2131827805;
	public static final int fas_fa_debug = 2131827806;
	public static final int fas_fa_deer = 2131827807;
	/**
	 * This is the highest value in the class. Because every assigned value is distinct, any group
	 * of these constants can appear together as case labels in one switch without a
	 * duplicate-label error.
	 */
	public static final int fas_fa_deer_rudolph = 2131827808;

}
