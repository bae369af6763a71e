package com.ms.engage;

/**
 * String resource identifiers for the Font Awesome solid icon set.
 */
public final class StringResourceIds {

    /**
     * Every constant here is a static final int set from a literal, so it is a compile-time
     * constant that Java copies into each class that reads it. If a value changes, every class
     * that reads it must be recompiled, or it keeps the old number.
     */
    public static final int fas_fa_scanner_touchscreen = 2131828586;
    /**
     * Values rise in step with name order, starting at 2131828586 on the line above. For example,
     * fas_fa_scarecrow is 2131828586 + 1 = 2131828587. Adding a name in the middle while keeping
     * that order means moving every later value up.
     */
    public static final int fas_fa_scarecrow = 2131828587;
    /**
     * No two constants shown share a value, so a number stands for exactly one name. Reusing a
     * number would make two names indistinguishable wherever they are compared by value.
     */
    public static final int fas_fa_scarf = 2131828588;
    public static final int fas_fa_school = 2131828589;
    public static final int fas_fa_screwdriver = 2131828590;
    public static final int fas_fa_scroll = 2131828591;
    public static final int fas_fa_scroll_old = 2131828592;
    public static final int fas_fa_scrubber = 2131828593;
    public static final int fas_fa_scythe = 2131828594;
    public static final int fas_fa_sd_card = 2131828595;
    public static final int fas_fa_search = 2131828596;
    public static final int fas_fa_search_dollar = 2131828597;
    public static final int fas_fa_search_location = 2131828598;
    public static final int fas_fa_search_minus = 2131828599;
    public static final int fas_fa_search_plus = 2131828600;
    public static final int fas_fa_seedling = 2131828601;
    public static final int fas_fa_send_back = 2131828602;
    public static final int fas_fa_send_backward = 2131828603;
    public static final int fas_fa_server = 2131828604;
    public static final int fas_fa_shapes = 2131828605;
    public static final int fas_fa_share = 2131828606;
    public static final int fas_fa_share_all = 2131828607;
    /**
     * Names sort by character code, and '_' comes before every lower-case letter. So
     * fas_fa_share_alt_square (2131828609) precedes fas_fa_share_square (2131828610), even though
     * "alt" reads as a variant of the plain form.
     */
    public static final int fas_fa_share_alt = 2131828608;
    public static final int fas_fa_share_alt_square = 2131828609;
    public static final int fas_fa_share_square = 2131828610;
    public static final int fas_fa_sheep = 2131828611;
    public static final int fas_fa_shekel_sign = 2131828612;
    public static final int fas_fa_shield = 2131828613;
    public static final int fas_fa_shield_alt = 2131828614;
    public static final int fas_fa_shield_check = 2131828615;
    public static final int fas_fa_shield_cross = 2131828616;
    public static final int fas_fa_ship = 2131828617;
    public static final int fas_fa_shipping_fast = 2131828618;
    public static final int fas_fa_shipping_timed = 2131828619;
    public static final int fas_fa_shish_kebab = 2131828620;
    public static final int fas_fa_shoe_prints = 2131828621;
    public static final int fas_fa_shopping_bag = 2131828622;
    public static final int fas_fa_shopping_basket = 2131828623;
    public static final int fas_fa_shopping_cart = 2131828624;
    public static final int fas_fa_shovel = 2131828625;
    public static final int fas_fa_shovel_snow = 2131828626;
    public static final int fas_fa_shower = 2131828627;
    public static final int fas_fa_shredder = 2131828628;
    public static final int fas_fa_shuttle_van = 2131828629;
    public static final int fas_fa_shuttlecock = 2131828630;
    public static final int fas_fa_sickle = 2131828631;
    public static final int fas_fa_sigma = 2131828632;
    public static final int fas_fa_sign = 2131828633;
    public static final int fas_fa_sign_in = 2131828634;
    public static final int fas_fa_sign_in_alt = 2131828635;
    public static final int fas_fa_sign_language = 2131828636;
    public static final int fas_fa_sign_out = 2131828637;
    public static final int fas_fa_sign_out_alt = 2131828638;
    public static final int fas_fa_signal = 2131828639;
    /**
     * The numeric suffixes sort as text. So signal_1 through signal_4 come straight after plain
     * signal and before signal_alt, taking 2131828640 through 2131828643.
     */
    public static final int fas_fa_signal_1 = 2131828640;
    public static final int fas_fa_signal_2 = 2131828641;
    public static final int fas_fa_signal_3 = 2131828642;
    public static final int fas_fa_signal_4 = 2131828643;
    public static final int fas_fa_signal_alt = 2131828644;
    /**
     * The alt series repeats the pattern with only three numbered forms, 2131828645 to 2131828647,
     * then signal_alt_slash. fas_fa_signal_slash and fas_fa_signal_stream come after the whole alt
     * series because "slash" sorts after "alt".
     */
    public static final int fas_fa_signal_alt_1 = 2131828645;
    public static final int fas_fa_signal_alt_2 = 2131828646;
    public static final int fas_fa_signal_alt_3 = 2131828647;
    public static final int fas_fa_signal_alt_slash = 2131828648;
    public static final int fas_fa_signal_slash = 2131828649;
    public static final int fas_fa_signal_stream = 2131828650;
    public static final int fas_fa_signature = 2131828651;
    public static final int fas_fa_sim_card = 2131828652;
    public static final int fas_fa_sitemap = 2131828653;
    public static final int fas_fa_skating = 2131828654;
    public static final int fas_fa_skeleton = 2131828655;
    public static final int fas_fa_ski_jump = 2131828656;
    public static final int fas_fa_ski_lift = 2131828657;
    public static final int fas_fa_skiing = 2131828658;
    public static final int fas_fa_skiing_nordic = 2131828659;
    public static final int fas_fa_skull = 2131828660;
    public static final int fas_fa_skull_cow = 2131828661;
    public static final int fas_fa_skull_crossbones = 2131828662;
    public static final int fas_fa_slash = 2131828663;
    public static final int fas_fa_sledding = 2131828664;
    public static final int fas_fa_sleigh = 2131828665;
    public static final int fas_fa_sliders_h = 2131828666;
    public static final int fas_fa_sliders_h_square = 2131828667;
    public static final int fas_fa_sliders_v = 2131828668;
    public static final int fas_fa_sliders_v_square = 2131828669;
    public static final int fas_fa_smile = 2131828670;
    public static final int fas_fa_smile_beam = 2131828671;
    public static final int fas_fa_smile_plus = 2131828672;
    public static final int fas_fa_smile_wink = 2131828673;
    public static final int fas_fa_smog = 2131828674;
    public static final int fas_fa_smoke = 2131828675;
    public static final int fas_fa_smoking = 2131828676;
    public static final int fas_fa_smoking_ban = 2131828677;
    public static final int fas_fa_sms = 2131828678;
    public static final int fas_fa_snake = 2131828679;
    public static final int fas_fa_snooze = 2131828680;
    public static final int fas_fa_snow_blowing = 2131828681;
    public static final int fas_fa_snowboarding = 2131828682;
    public static final int fas_fa_snowflake = 2131828683;
    public static final int fas_fa_snowflakes = 2131828684;
    public static final int fas_fa_snowman = 2131828685;
    public static final int fas_fa_snowmobile = 2131828686;
    public static final int fas_fa_snowplow = 2131828687;
    public static final int fas_fa_socks = 2131828688;
    public static final int fas_fa_solar_panel = 2131828689;
    /**
     * The sort_* names are ordered by spelling, not by meaning. sort_alt (2131828695) lands after
     * sort_alpha_up_alt (2131828694) because 'p' sorts before 't', which splits it from the
     * amount, numeric, shapes and size groups that follow.
     */
    public static final int fas_fa_sort = 2131828690;
    public static final int fas_fa_sort_alpha_down = 2131828691;
    public static final int fas_fa_sort_alpha_down_alt = 2131828692;
    public static final int fas_fa_sort_alpha_up = 2131828693;
    public static final int fas_fa_sort_alpha_up_alt = 2131828694;
    public static final int fas_fa_sort_alt = 2131828695;
    public static final int fas_fa_sort_amount_down = 2131828696;
    public static final int fas_fa_sort_amount_down_alt = 2131828697;
    public static final int fas_fa_sort_amount_up = 2131828698;
    public static final int fas_fa_sort_amount_up_alt = 2131828699;
    /**
     * sort_down (2131828700) and sort_up (2131828713) sit thirteen values apart, because the
     * numeric, shapes and size names fall between "d" and "u".
     */
    public static final int fas_fa_sort_down = 2131828700;
    public static final int fas_fa_sort_numeric_down = 2131828701;
    public static final int fas_fa_sort_numeric_down_alt = 2131828702;
    public static final int fas_fa_sort_numeric_up = 2131828703;
    public static final int fas_fa_sort_numeric_up_alt = 2131828704;
    public static final int fas_fa_sort_shapes_down = 2131828705;
    public static final int fas_fa_sort_shapes_down_alt = 2131828706;
    public static final int fas_fa_sort_shapes_up = 2131828707;
    public static final int fas_fa_sort_shapes_up_alt = 2131828708;
    public static final int fas_fa_sort_size_down = 2131828709;
    public static final int fas_fa_sort_size_down_alt = 2131828710;
    public static final int fas_fa_sort_size_up = 2131828711;
    public static final int fas_fa_sort_size_up_alt = 2131828712;
    public static final int fas_fa_sort_up = 2131828713;
    public static final int fas_fa_soup = 2131828714;
    public static final int fas_fa_spa = 2131828715;
    public static final int fas_fa_space_shuttle = 2131828716;
    public static final int fas_fa_spade = 2131828717;
    public static final int fas_fa_sparkles = 2131828718;
    public static final int fas_fa_speaker = 2131828719;
    public static final int fas_fa_speakers = 2131828720;
    public static final int fas_fa_spell_check = 2131828721;
    public static final int fas_fa_spider = 2131828722;
    public static final int fas_fa_spider_black_widow = 2131828723;
    public static final int fas_fa_spider_web = 2131828724;
    public static final int fas_fa_spinner = 2131828725;
    public static final int fas_fa_spinner_third = 2131828726;
    public static final int fas_fa_splotch = 2131828727;
    public static final int fas_fa_spray_can = 2131828728;
    public static final int fas_fa_square = 2131828729;
    public static final int fas_fa_square_full = 2131828730;
    public static final int fas_fa_square_root = 2131828731;
    public static final int fas_fa_square_root_alt = 2131828732;
    public static final int fas_fa_squirrel = 2131828733;
    public static final int fas_fa_staff = 2131828734;
    public static final int fas_fa_stamp = 2131828735;
    public static final int fas_fa_star = 2131828736;
    public static final int fas_fa_star_and_crescent = 2131828737;
    public static final int fas_fa_star_christmas = 2131828738;
    public static final int fas_fa_star_exclamation = 2131828739;
    public static final int fas_fa_star_half = 2131828740;
    public static final int fas_fa_star_half_alt = 2131828741;
    public static final int fas_fa_star_of_david = 2131828742;
    public static final int fas_fa_star_of_life = 2131828743;
    /**
     * fas_fa_stars (2131828744) follows fas_fa_star_of_life (2131828743) for the same reason: '_'
     * sorts before 's', so every star_* name comes first.
     */
    public static final int fas_fa_stars = 2131828744;
    public static final int fas_fa_steak = 2131828745;
    public static final int fas_fa_steering_wheel = 2131828746;
    public static final int fas_fa_step_backward = 2131828747;
    public static final int fas_fa_step_forward = 2131828748;
    public static final int fas_fa_stethoscope = 2131828749;
    public static final int fas_fa_sticky_note = 2131828750;
    public static final int fas_fa_stocking = 2131828751;
    public static final int fas_fa_stomach = 2131828752;
    public static final int fas_fa_stop = 2131828753;
    public static final int fas_fa_stop_circle = 2131828754;
    public static final int fas_fa_stopwatch = 2131828755;
    public static final int fas_fa_store = 2131828756;
    public static final int fas_fa_store_alt = 2131828757;
    public static final int fas_fa_stream = 2131828758;
    public static final int fas_fa_street_view = 2131828759;
    public static final int fas_fa_stretcher = 2131828760;
    public static final int fas_fa_strikethrough = 2131828761;
    public static final int fas_fa_stroopwafel = 2131828762;
    public static final int fas_fa_subscript = 2131828763;
    public static final int fas_fa_subway = 2131828764;
    public static final int fas_fa_suitcase = 2131828765;
    public static final int fas_fa_suitcase_rolling = 2131828766;
    /**
     * fas_fa_sunglasses (2131828771) follows the sun_* names, since '_' sorts before 'g'.
     */
    public static final int fas_fa_sun = 2131828767;
    public static final int fas_fa_sun_cloud = 2131828768;
    public static final int fas_fa_sun_dust = 2131828769;
    public static final int fas_fa_sun_haze = 2131828770;
    public static final int fas_fa_sunglasses = 2131828771;
    public static final int fas_fa_sunrise = 2131828772;
    public static final int fas_fa_sunset = 2131828773;
    public static final int fas_fa_superscript = 2131828774;
    public static final int fas_fa_surprise = 2131828775;
    public static final int fas_fa_swatchbook = 2131828776;
    public static final int fas_fa_swimmer = 2131828777;
    public static final int fas_fa_swimming_pool = 2131828778;
    public static final int fas_fa_sword = 2131828779;
    public static final int fas_fa_swords = 2131828780;
    public static final int fas_fa_synagogue = 2131828781;
    public static final int fas_fa_sync = 2131828782;
    public static final int fas_fa_sync_alt = 2131828783;
    public static final int fas_fa_syringe = 2131828784;
    public static final int fas_fa_table = 2131828785;
    public static final int fas_fa_table_tennis = 2131828786;
    public static final int fas_fa_tablet = 2131828787;
    public static final int fas_fa_tablet_alt = 2131828788;
    public static final int fas_fa_tablet_android = 2131828789;
    public static final int fas_fa_tablet_android_alt = 2131828790;
    public static final int fas_fa_tablet_rugged = 2131828791;
    /**
     * fas_fa_tablets (2131828792) sits after every fas_fa_tablet_* name, as '_' sorts before 's'.
     */
    public static final int fas_fa_tablets = 2131828792;
    /**
     * The tachometer names take twelve values, 2131828793 to 2131828804. The _alt_ forms come
     * before _average because "alt" sorts before "ave".
     */
    public static final int fas_fa_tachometer = 2131828793;
    public static final int fas_fa_tachometer_alt = 2131828794;
    public static final int fas_fa_tachometer_alt_average = 2131828795;
    public static final int fas_fa_tachometer_alt_fast = 2131828796;
    public static final int fas_fa_tachometer_alt_fastest = 2131828797;
    public static final int fas_fa_tachometer_alt_slow = 2131828798;
    public static final int fas_fa_tachometer_alt_slowest = 2131828799;
    public static final int fas_fa_tachometer_average = 2131828800;
    public static final int fas_fa_tachometer_fast = 2131828801;
    public static final int fas_fa_tachometer_fastest = 2131828802;
    public static final int fas_fa_tachometer_slow = 2131828803;
    public static final int fas_fa_tachometer_slowest = 2131828804;
    public static final int fas_fa_taco = 2131828805;
    public static final int fas_fa_tag = 2131828806;
    public static final int fas_fa_tags = 2131828807;
    public static final int fas_fa_tally = 2131828808;
    public static final int fas_fa_tanakh = 2131828809;
    public static final int fas_fa_tape = 2131828810;
    public static final int fas_fa_tasks = 2131828811;
    public static final int fas_fa_tasks_alt = 2131828812;
    public static final int fas_fa_taxi = 2131828813;
    public static final int fas_fa_teeth = 2131828814;
    public static final int fas_fa_teeth_open = 2131828815;
    public static final int fas_fa_temperature_frigid = 2131828816;
    public static final int fas_fa_temperature_high = 2131828817;
    public static final int fas_fa_temperature_hot = 2131828818;
    public static final int fas_fa_temperature_low = 2131828819;
    public static final int fas_fa_tenge = 2131828820;
    public static final int fas_fa_tennis_ball = 2131828821;
    public static final int fas_fa_terminal = 2131828822;
    public static final int fas_fa_text = 2131828823;
    public static final int fas_fa_text_height = 2131828824;
    public static final int fas_fa_text_size = 2131828825;
    public static final int fas_fa_text_width = 2131828826;
    /**
     * fas_fa_th (2131828827) comes after fas_fa_text_width (2131828826) because "te" sorts before
     * "th". fas_fa_theater_masks follows the th_* names because '_' sorts before 'e'.
     */
    public static final int fas_fa_th = 2131828827;
    public static final int fas_fa_th_large = 2131828828;
    public static final int fas_fa_th_list = 2131828829;
    public static final int fas_fa_theater_masks = 2131828830;
    public static final int fas_fa_thermometer = 2131828831;
    public static final int fas_fa_thermometer_empty = 2131828832;
    public static final int fas_fa_thermometer_full = 2131828833;
    public static final int fas_fa_thermometer_half = 2131828834;
    public static final int fas_fa_thermometer_quarter = 2131828835;
    public static final int fas_fa_thermometer_three_quarters = 2131828836;
    public static final int fas_fa_theta = 2131828837;
    public static final int fas_fa_thumbs_down = 2131828838;
    public static final int fas_fa_thumbs_up = 2131828839;
    public static final int fas_fa_thumbtack;
    public static final int fas_fa_thunderstorm = 2131828841;
    public static final int fas_fa_thunderstorm_moon = 2131828842;
    public static final int fas_fa_thunderstorm_sun = 2131828843;
    public static final int fas_fa_ticket = 2131828844;
    public static final int fas_fa_ticket_alt = 2131828845;
    public static final int fas_fa_tilde = 2131828846;
    public static final int fas_fa_times = 2131828847;
    public static final int fas_fa_times_circle = 2131828848;
    public static final int fas_fa_times_hexagon = 2131828849;
    public static final int fas_fa_times_octagon = 2131828850;
    public static final int fas_fa_times_square = 2131828851;
    public static final int fas_fa_tint = 2131828852;
    public static final int fas_fa_tint_slash = 2131828853;
    public static final int fas_fa_tire = 2131828854;
    public static final int fas_fa_tire_flat = 2131828855;
    public static final int fas_fa_tire_pressure_warning = 2131828856;
    public static final int fas_fa_tire_rugged = 2131828857;
    public static final int fas_fa_tired = 2131828858;
    public static final int fas_fa_toggle_off = 2131828859;
    public static final int fas_fa_toggle_on = 2131828860;
    public static final int fas_fa_toilet = 2131828861;
    public static final int fas_fa_toilet_paper = 2131828862;
    public static final int fas_fa_toilet_paper_alt = 2131828863;
    public static final int fas_fa_tombstone = 2131828864;
    public static final int fas_fa_tombstone_alt = 2131828865;
    public static final int fas_fa_toolbox = 2131828866;
    public static final int fas_fa_tools = 2131828867;
    public static final int fas_fa_tooth = 2131828868;
    public static final int fas_fa_toothbrush = 2131828869;
    public static final int fas_fa_torah = 2131828870;
    public static final int fas_fa_torii_gate = 2131828871;
    public static final int fas_fa_tornado = 2131828872;
    public static final int fas_fa_tractor = 2131828873;
    public static final int fas_fa_trademark = 2131828874;
    public static final int fas_fa_traffic_cone = 2131828875;
    public static final int fas_fa_traffic_light = 2131828876;
    public static final int fas_fa_traffic_light_go = 2131828877;
    public static final int fas_fa_traffic_light_slow = 2131828878;
    public static final int fas_fa_traffic_light_stop = 2131828879;
    public static final int fas_fa_train = 2131828880;
    public static final int fas_fa_tram = 2131828881;
    public static final int fas_fa_transgender = 2131828882;
    public static final int fas_fa_transgender_alt = 2131828883;
    public static final int fas_fa_trash = 2131828884;
    public static final int fas_fa_trash_alt = 2131828885;
    public static final int fas_fa_trash_restore = 2131828886;
    public static final int fas_fa_trash_restore_alt = 2131828887;
    public static final int fas_fa_trash_undo = 2131828888;
    public static final int fas_fa_trash_undo_alt = 2131828889;
    public static final int fas_fa_treasure_chest = 2131828890;
    public static final int fas_fa_tree = 2131828891;
    public static final int fas_fa_tree_alt = 2131828892;
    public static final int fas_fa_tree_christmas = 2131828893;
    public static final int fas_fa_tree_decorated = 2131828894;
    public static final int fas_fa_tree_large = 2131828895;
    public static final int fas_fa_tree_palm = 2131828896;
    public static final int fas_fa_trees = 2131828897;
    public static final int fas_fa_triangle = 2131828898;
    public static final int fas_fa_triangle_music = 2131828899;
    public static final int fas_fa_trophy = 2131828900;
    public static final int fas_fa_trophy_alt = 2131828901;
    public static final int fas_fa_truck = 2131828902;
    public static final int fas_fa_truck_container = 2131828903;
    public static final int fas_fa_truck_couch = 2131828904;
    public static final int fas_fa_truck_loading = 2131828905;
    public static final int fas_fa_truck_monster = 2131828906;
    public static final int fas_fa_truck_moving = 2131828907;
    public static final int fas_fa_truck_pickup = 2131828908;
    public static final int fas_fa_truck_plow = 2131828909;
    public static final int fas_fa_truck_ramp = 2131828910;
    public static final int fas_fa_trumpet = 2131828911;
    public static final int fas_fa_tshirt = 2131828912;
    public static final int fas_fa_tty = 2131828913;
    public static final int fas_fa_turkey = 2131828914;
    public static final int fas_fa_turntable = 2131828915;
    public static final int fas_fa_turtle = 2131828916;
    public static final int fas_fa_tv = 2131828917;
    public static final int fas_fa_tv_alt = 2131828918;
    public static final int fas_fa_tv_music = 2131828919;
    public static final int fas_fa_tv_retro = 2131828920;
    public static final int fas_fa_typewriter = 2131828921;
    public static final int fas_fa_umbrella = 2131828922;
    public static final int fas_fa_umbrella_beach = 2131828923;
    public static final int fas_fa_underline = 2131828924;
    public static final int fas_fa_undo = 2131828925;
    public static final int fas_fa_undo_alt = 2131828926;
    public static final int fas_fa_unicorn = 2131828927;
    public static final int fas_fa_union = 2131828928;
    public static final int fas_fa_universal_access = 2131828929;
    public static final int fas_fa_university = 2131828930;
    public static final int fas_fa_unlink = 2131828931;
    public static final int fas_fa_unlock = 2131828932;
    public static final int fas_fa_unlock_alt = 2131828933;
    public static final int fas_fa_upload = 2131828934;
    public static final int fas_fa_usb_drive = 2131828935;
    public static final int fas_fa_usd_circle = 2131828936;
    public static final int fas_fa_usd_square = 2131828937;
    public static final int fas_fa_user = 2131828938;
    public static final int fas_fa_user_alt = 2131828939;
    public static final int fas_fa_user_alt_slash = 2131828940;
    public static final int fas_fa_user_astronaut = 2131828941;
    public static final int fas_fa_user_chart = 2131828942;
    public static final int fas_fa_user_check = 2131828943;
    public static final int fas_fa_user_circle = 2131828944;
    public static final int fas_fa_user_clock = 2131828945;
    public static final int fas_fa_user_cog = 2131828946;
    public static final int fas_fa_user_cowboy = 2131828947;
    public static final int fas_fa_user_crown = 2131828948;
    public static final int fas_fa_user_edit = 2131828949;
    public static final int fas_fa_user_friends = 2131828950;
    public static final int fas_fa_user_graduate = 2131828951;
    public static final int fas_fa_user_hard_hat = 2131828952;
    public static final int fas_fa_user_headset = 2131828953;
    public static final int fas_fa_user_injured = 2131828954;
    public static final int fas_fa_user_lock = 2131828955;
    public static final int fas_fa_user_md = 2131828956;
    public static final int fas_fa_user_md_chat = 2131828957;
    public static final int fas_fa_user_minus = 2131828958;
    public static final int fas_fa_user_music = 2131828959;
    public static final int fas_fa_user_ninja = 2131828960;
    public static final int fas_fa_user_nurse = 2131828961;
    public static final int fas_fa_user_plus = 2131828962;
    public static final int fas_fa_user_secret = 2131828963;
    public static final int fas_fa_user_shield = 2131828964;
    public static final int fas_fa_user_slash = 2131828965;
    public static final int fas_fa_user_tag = 2131828966;
    public static final int fas_fa_user_tie = 2131828967;
    public static final int fas_fa_user_times = 2131828968;
    /**
     * fas_fa_users (2131828969) follows the last user_ name, fas_fa_user_times (2131828968), for
     * the same underscore rule.
     */
    public static final int fas_fa_users = 2131828969;
    public static final int fas_fa_users_class = 2131828970;
    public static final int fas_fa_users_cog = 2131828971;
    /**
     * This is the highest value, 2131828972. 2131828972 − 2131828586 = 386, so the numbers from
     * fas_fa_scanner_touchscreen to here span 387 consecutive values.
     */
    public static final int fas_fa_users_crown = 2131828972;
}
