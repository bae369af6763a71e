package com.ms.engage;

/**
 * Holds int constants named far_fa_*, listed in ASCII order of their names. Each value that is
 * given rises strictly with its position in the list. Keep both orders when adding a name, so a
 * value out of place stands out next to its neighbours.
 */
public final class StringResourceIds {
    /**
     * The first value in the list. Every given value lies between 2131826612 here and 2131827021
     * on the last field. All of them are below Integer.MAX_VALUE (2147483647), so they stay
     * positive.
     */
    public static final int far_fa_microscope = 2131826612;
    public static final int far_fa_mind_share = 2131826613;
    public static final int far_fa_minus = 2131826614;
    public static final int far_fa_minus_circle = 2131826615;
    public static final int far_fa_minus_hexagon = 2131826616;
    public static final int far_fa_minus_octagon = 2131826617;
    public static final int far_fa_minus_square = 2131826618;
    public static final int far_fa_mistletoe = 2131826619;
    public static final int far_fa_mitten = 2131826620;
    public static final int far_fa_mobile = 2131826621;
    public static final int far_fa_mobile_alt = 2131826622;
    public static final int far_fa_mobile_android = 2131826623;
    public static final int far_fa_mobile_android_alt = 2131826624;
    public static final int far_fa_money_bill = 2131826625;
    public static final int far_fa_money_bill_alt = 2131826626;
    public static final int far_fa_money_bill_wave = 2131826627;
    public static final int far_fa_money_bill_wave_alt = 2131826628;
    public static final int far_fa_money_check = 2131826629;
    public static final int far_fa_money_check_alt = 2131826630;
    public static final int far_fa_money_check_edit = 2131826631;
    public static final int far_fa_money_check_edit_alt = 2131826632;
    public static final int far_fa_monitor_heart_rate = 2131826633;
    public static final int far_fa_monkey = 2131826634;
    public static final int far_fa_monument = 2131826635;
    public static final int far_fa_moon = 2131826636;
    public static final int far_fa_moon_cloud = 2131826637;
    public static final int far_fa_moon_stars = 2131826638;
    public static final int far_fa_mortar_pestle = 2131826639;
    public static final int far_fa_mosque = 2131826640;
    public static final int far_fa_motorcycle = 2131826641;
    public static final int far_fa_mountain = 2131826642;
    public static final int far_fa_mountains = 2131826643;
    public static final int far_fa_mouse = 2131826644;
    public static final int far_fa_mouse_alt = 2131826645;
    public static final int far_fa_mouse_pointer = 2131826646;
    /**
     * The names sort by character code, so mp3_player follows mouse_pointer because 'o' sorts
     * before 'p'. The rising values keep the same order.
     */
    public static final int far_fa_mp3_player = 2131826647;
    public static final int far_fa_mug = 2131826648;
    public static final int far_fa_mug_hot = 2131826649;
    public static final int far_fa_mug_marshmallows = 2131826650;
    public static final int far_fa_mug_tea = 2131826651;
    public static final int far_fa_music = 2131826652;
    public static final int far_fa_music_alt = 2131826653;
    public static final int far_fa_music_alt_slash = 2131826654;
    public static final int far_fa_music_slash = 2131826655;
    public static final int far_fa_narwhal = 2131826656;
    public static final int far_fa_network_wired = 2131826657;
    public static final int far_fa_neuter = 2131826658;
    public static final int far_fa_newspaper;
    public static final int far_fa_not_equal = 2131826660;
    public static final int far_fa_notes_medical = 2131826661;
    public static final int far_fa_object_group = 2131826662;
    public static final int far_fa_object_ungroup = 2131826663;
    public static final int far_fa_octagon = 2131826664;
    public static final int far_fa_oil_can = 2131826665;
    public static final int far_fa_oil_temp = 2131826666;
    public static final int far_fa_om = 2131826667;
    public static final int far_fa_omega = 2131826668;
    public static final int far_fa_ornament = 2131826669;
    public static final int far_fa_otter = 2131826670;
    public static final int far_fa_outdent = 2131826671;
    public static final int far_fa_overline = 2131826672;
    public static final int far_fa_page_break = 2131826673;
    public static final int far_fa_pager = 2131826674;
    public static final int far_fa_paint_brush = 2131826675;
    public static final int far_fa_paint_brush_alt = 2131826676;
    public static final int far_fa_paint_roller = 2131826677;
    public static final int far_fa_palette = 2131826678;
    public static final int far_fa_pallet = 2131826679;
    public static final int far_fa_pallet_alt = 2131826680;
    public static final int far_fa_paper_plane = 2131826681;
    public static final int far_fa_paperclip = 2131826682;
    public static final int far_fa_parachute_box = 2131826683;
    public static final int far_fa_paragraph = 2131826684;
    public static final int far_fa_paragraph_rtl = 2131826685;
    public static final int far_fa_parking = 2131826686;
    public static final int far_fa_parking_circle = 2131826687;
    public static final int far_fa_parking_circle_slash = 2131826688;
    public static final int far_fa_parking_slash = 2131826689;
    public static final int far_fa_passport = 2131826690;
    public static final int far_fa_pastafarianism = 2131826691;
    public static final int far_fa_paste = 2131826692;
    public static final int far_fa_pause = 2131826693;
    public static final int far_fa_pause_circle = 2131826694;
    public static final int far_fa_paw = 2131826695;
    public static final int far_fa_paw_alt = 2131826696;
    public static final int far_fa_paw_claws = 2131826697;
    public static final int far_fa_peace = 2131826698;
    public static final int far_fa_pegasus = 2131826699;
    /**
     * pen_square comes before pencil because '_' (95) sorts before 'c' (99). Sorting the names
     * with '_' treated as a space or dropped would reorder these lines and break the rising
     * values.
     */
    public static final int far_fa_pen = 2131826700;
    public static final int far_fa_pen_alt = 2131826701;
    public static final int far_fa_pen_fancy = 2131826702;
    public static final int far_fa_pen_nib = 2131826703;
    public static final int far_fa_pen_square = 2131826704;
    public static final int far_fa_pencil;
    public static final int far_fa_pencil_alt;
    public static final int far_fa_pencil_paintbrush = 2131826707;
    public static final int far_fa_pencil_ruler = 2131826708;
    public static final int far_fa_pennant = 2131826709;
    public static final int far_fa_people_carry = 2131826710;
    public static final int far_fa_pepper_hot = 2131826711;
    public static final int far_fa_percent = 2131826712;
    public static final int far_fa_percentage = 2131826713;
    public static final int far_fa_person_booth = 2131826714;
    public static final int far_fa_person_carry = 2131826715;
    public static final int far_fa_person_dolly = 2131826716;
    public static final int far_fa_person_dolly_empty = 2131826717;
    public static final int far_fa_person_sign = 2131826718;
    public static final int far_fa_phone = 2131826719;
    public static final int far_fa_phone_alt = 2131826720;
    public static final int far_fa_phone_laptop = 2131826721;
    public static final int far_fa_phone_office = 2131826722;
    public static final int far_fa_phone_plus = 2131826723;
    public static final int far_fa_phone_rotary = 2131826724;
    public static final int far_fa_phone_slash = 2131826725;
    public static final int far_fa_phone_square = 2131826726;
    public static final int far_fa_phone_square_alt = 2131826727;
    public static final int far_fa_phone_volume = 2131826728;
    public static final int far_fa_photo_video = 2131826729;
    public static final int far_fa_pi = 2131826730;
    public static final int far_fa_piano = 2131826731;
    public static final int far_fa_piano_keyboard = 2131826732;
    public static final int far_fa_pie = 2131826733;
    public static final int far_fa_pig = 2131826734;
    public static final int far_fa_piggy_bank = 2131826735;
    public static final int far_fa_pills = 2131826736;
    public static final int far_fa_pizza = 2131826737;
    public static final int far_fa_pizza_slice = 2131826738;
    public static final int far_fa_place_of_worship = 2131826739;
    public static final int far_fa_plane = 2131826740;
    public static final int far_fa_plane_alt = 2131826741;
    public static final int far_fa_plane_arrival = 2131826742;
    public static final int far_fa_plane_departure = 2131826743;
    public static final int far_fa_play = 2131826744;
    public static final int far_fa_play_circle = 2131826745;
    public static final int far_fa_plug = 2131826746;
    public static final int far_fa_plus = 2131826747;
    public static final int far_fa_plus_circle;
    public static final int far_fa_plus_hexagon = 2131826749;
    public static final int far_fa_plus_octagon = 2131826750;
    public static final int far_fa_plus_square = 2131826751;
    public static final int far_fa_podcast = 2131826752;
    public static final int far_fa_podium = 2131826753;
    public static final int far_fa_podium_star = 2131826754;
    public static final int far_fa_poll = 2131826755;
    public static final int far_fa_poll_h = 2131826756;
    public static final int far_fa_poll_people = 2131826757;
    public static final int far_fa_poo = 2131826758;
    public static final int far_fa_poo_storm = 2131826759;
    public static final int far_fa_poop = 2131826760;
    public static final int far_fa_popcorn = 2131826761;
    public static final int far_fa_portrait = 2131826762;
    public static final int far_fa_pound_sign = 2131826763;
    public static final int far_fa_power_off = 2131826764;
    public static final int far_fa_pray = 2131826765;
    public static final int far_fa_praying_hands = 2131826766;
    public static final int far_fa_prescription = 2131826767;
    public static final int far_fa_prescription_bottle = 2131826768;
    public static final int far_fa_prescription_bottle_alt = 2131826769;
    public static final int far_fa_presentation = 2131826770;
    public static final int far_fa_print = 2131826771;
    public static final int far_fa_print_search = 2131826772;
    public static final int far_fa_print_slash = 2131826773;
    public static final int far_fa_procedures = 2131826774;
    public static final int far_fa_project_diagram;
    public static final int far_fa_projector = 2131826776;
    public static final int far_fa_pumpkin = 2131826777;
    public static final int far_fa_puzzle_piece = 2131826778;
    public static final int far_fa_qrcode = 2131826779;
    public static final int far_fa_question = 2131826780;
    public static final int far_fa_question_circle;
    public static final int far_fa_question_square = 2131826782;
    public static final int far_fa_quidditch = 2131826783;
    public static final int far_fa_quote_left;
    public static final int far_fa_quote_right = 2131826785;
    public static final int far_fa_quran = 2131826786;
    public static final int far_fa_rabbit = 2131826787;
    public static final int far_fa_rabbit_fast = 2131826788;
    public static final int far_fa_racquet = 2131826789;
    public static final int far_fa_radiation = 2131826790;
    public static final int far_fa_radiation_alt = 2131826791;
    public static final int far_fa_radio = 2131826792;
    public static final int far_fa_radio_alt = 2131826793;
    public static final int far_fa_rainbow = 2131826794;
    public static final int far_fa_raindrops = 2131826795;
    public static final int far_fa_ram = 2131826796;
    public static final int far_fa_ramp_loading = 2131826797;
    public static final int far_fa_random = 2131826798;
    public static final int far_fa_receipt = 2131826799;
    public static final int far_fa_record_vinyl = 2131826800;
    public static final int far_fa_rectangle_landscape = 2131826801;
    public static final int far_fa_rectangle_portrait = 2131826802;
    public static final int far_fa_rectangle_wide = 2131826803;
    public static final int far_fa_recycle = 2131826804;
    public static final int far_fa_redo = 2131826805;
    public static final int far_fa_redo_alt;
    public static final int far_fa_registered = 2131826807;
    public static final int far_fa_remove_format = 2131826808;
    public static final int far_fa_repeat = 2131826809;
    /**
     * Digits sort before letters, so repeat_1 and repeat_1_alt come before repeat_alt. They take
     * the lower values 2131826810 and 2131826811, and repeat_alt gets 2131826812.
     */
    public static final int far_fa_repeat_1 = 2131826810;
    public static final int far_fa_repeat_1_alt = 2131826811;
    public static final int far_fa_repeat_alt = 2131826812;
    public static final int far_fa_reply = 2131826813;
    public static final int far_fa_reply_all = 2131826814;
    public static final int far_fa_republican = 2131826815;
    public static final int far_fa_restroom = 2131826816;
    public static final int far_fa_retweet = 2131826817;
    public static final int far_fa_retweet_alt = 2131826818;
    public static final int far_fa_ribbon = 2131826819;
    public static final int far_fa_ring = 2131826820;
    public static final int far_fa_rings_wedding = 2131826821;
    public static final int far_fa_road = 2131826822;
    public static final int far_fa_robot = 2131826823;
    public static final int far_fa_rocket = 2131826824;
    public static final int far_fa_route = 2131826825;
    public static final int far_fa_route_highway = 2131826826;
    public static final int far_fa_route_interstate = 2131826827;
    public static final int far_fa_router = 2131826828;
    public static final int far_fa_rss = 2131826829;
    public static final int far_fa_rss_square = 2131826830;
    public static final int far_fa_ruble_sign = 2131826831;
    public static final int far_fa_ruler = 2131826832;
    public static final int far_fa_ruler_combined = 2131826833;
    public static final int far_fa_ruler_horizontal = 2131826834;
    public static final int far_fa_ruler_triangle = 2131826835;
    public static final int far_fa_ruler_vertical = 2131826836;
    public static final int far_fa_running = 2131826837;
    public static final int far_fa_rupee_sign = 2131826838;
    public static final int far_fa_rv = 2131826839;
    public static final int far_fa_sack = 2131826840;
    public static final int far_fa_sack_dollar = 2131826841;
    public static final int far_fa_sad_cry = 2131826842;
    public static final int far_fa_sad_tear = 2131826843;
    public static final int far_fa_salad = 2131826844;
    public static final int far_fa_sandwich = 2131826845;
    public static final int far_fa_satellite = 2131826846;
    public static final int far_fa_satellite_dish = 2131826847;
    public static final int far_fa_sausage = 2131826848;
    public static final int far_fa_save = 2131826849;
    public static final int far_fa_sax_hot = 2131826850;
    public static final int far_fa_saxophone = 2131826851;
    public static final int far_fa_scalpel = 2131826852;
    public static final int far_fa_scalpel_path = 2131826853;
    public static final int far_fa_scanner = 2131826854;
    public static final int far_fa_scanner_image = 2131826855;
    public static final int far_fa_scanner_keyboard = 2131826856;
    public static final int far_fa_scanner_touchscreen = 2131826857;
    public static final int far_fa_scarecrow = 2131826858;
    public static final int far_fa_scarf = 2131826859;
    public static final int far_fa_school = 2131826860;
    public static final int far_fa_screwdriver = 2131826861;
    public static final int far_fa_scroll = 2131826862;
    public static final int far_fa_scroll_old = 2131826863;
    public static final int far_fa_scrubber = 2131826864;
    public static final int far_fa_scythe = 2131826865;
    public static final int far_fa_sd_card = 2131826866;
    public static final int far_fa_search = 2131826867;
    public static final int far_fa_search_dollar = 2131826868;
    public static final int far_fa_search_location = 2131826869;
    public static final int far_fa_search_minus = 2131826870;
    public static final int far_fa_search_plus = 2131826871;
    public static final int far_fa_seedling = 2131826872;
    public static final int far_fa_send_back = 2131826873;
    public static final int far_fa_send_backward = 2131826874;
    public static final int far_fa_server = 2131826875;
    public static final int far_fa_shapes = 2131826876;
    public static final int far_fa_share = 2131826877;
    public static final int far_fa_share_all = 2131826878;
    public static final int far_fa_share_alt;
    public static final int far_fa_share_alt_square = 2131826880;
    public static final int far_fa_share_square = 2131826881;
    public static final int far_fa_sheep = 2131826882;
    public static final int far_fa_shekel_sign = 2131826883;
    public static final int far_fa_shield = 2131826884;
    public static final int far_fa_shield_alt = 2131826885;
    public static final int far_fa_shield_check = 2131826886;
    public static final int far_fa_shield_cross = 2131826887;
    public static final int far_fa_ship = 2131826888;
    public static final int far_fa_shipping_fast = 2131826889;
    public static final int far_fa_shipping_timed = 2131826890;
    public static final int far_fa_shish_kebab = 2131826891;
    public static final int far_fa_shoe_prints = 2131826892;
    public static final int far_fa_shopping_bag = 2131826893;
    public static final int far_fa_shopping_basket = 2131826894;
    public static final int far_fa_shopping_cart = 2131826895;
    public static final int far_fa_shovel = 2131826896;
    public static final int far_fa_shovel_snow = 2131826897;
    public static final int far_fa_shower = 2131826898;
    public static final int far_fa_shredder = 2131826899;
    public static final int far_fa_shuttle_van = 2131826900;
    public static final int far_fa_shuttlecock = 2131826901;
    public static final int far_fa_sickle = 2131826902;
    public static final int far_fa_sigma = 2131826903;
    public static final int far_fa_sign = 2131826904;
    public static final int far_fa_sign_in = 2131826905;
    public static final int far_fa_sign_in_alt = 2131826906;
    public static final int far_fa_sign_language = 2131826907;
    public static final int far_fa_sign_out = 2131826908;
    public static final int far_fa_sign_out_alt;
    public static final int far_fa_signal = 2131826910;
    /**
     * signal_1 to signal_4 follow the digit order and come before signal_alt. Their values rise by
     * one each, from 2131826911 to 2131826914.
     */
    public static final int far_fa_signal_1 = 2131826911;
    public static final int far_fa_signal_2 = 2131826912;
    public static final int far_fa_signal_3 = 2131826913;
    public static final int far_fa_signal_4 = 2131826914;
    public static final int far_fa_signal_alt = 2131826915;
    public static final int far_fa_signal_alt_1 = 2131826916;
    public static final int far_fa_signal_alt_2 = 2131826917;
    public static final int far_fa_signal_alt_3 = 2131826918;
    public static final int far_fa_signal_alt_slash = 2131826919;
    public static final int far_fa_signal_slash = 2131826920;
    public static final int far_fa_signal_stream = 2131826921;
    public static final int far_fa_signature = 2131826922;
    public static final int far_fa_sim_card = 2131826923;
    public static final int far_fa_sitemap = 2131826924;
    public static final int far_fa_skating = 2131826925;
    public static final int far_fa_skeleton = 2131826926;
    public static final int far_fa_ski_jump = 2131826927;
    public static final int far_fa_ski_lift = 2131826928;
    public static final int far_fa_skiing = 2131826929;
    public static final int far_fa_skiing_nordic = 2131826930;
    public static final int far_fa_skull = 2131826931;
    public static final int far_fa_skull_cow = 2131826932;
    public static final int far_fa_skull_crossbones = 2131826933;
    public static final int far_fa_slash = 2131826934;
    public static final int far_fa_sledding = 2131826935;
    public static final int far_fa_sleigh = 2131826936;
    public static final int far_fa_sliders_h;
    public static final int far_fa_sliders_h_square = 2131826938;
    public static final int far_fa_sliders_v = 2131826939;
    public static final int far_fa_sliders_v_square = 2131826940;
    public static final int far_fa_smile;
    public static final int far_fa_smile_beam = 2131826942;
    public static final int far_fa_smile_plus = 2131826943;
    public static final int far_fa_smile_wink = 2131826944;
    public static final int far_fa_smog = 2131826945;
    public static final int far_fa_smoke = 2131826946;
    public static final int far_fa_smoking = 2131826947;
    public static final int far_fa_smoking_ban = 2131826948;
    public static final int far_fa_sms = 2131826949;
    public static final int far_fa_snake = 2131826950;
    public static final int far_fa_snooze = 2131826951;
    public static final int far_fa_snow_blowing = 2131826952;
    public static final int far_fa_snowboarding = 2131826953;
    public static final int far_fa_snowflake = 2131826954;
    public static final int far_fa_snowflakes = 2131826955;
    public static final int far_fa_snowman = 2131826956;
    public static final int far_fa_snowmobile = 2131826957;
    public static final int far_fa_snowplow = 2131826958;
    public static final int far_fa_socks = 2131826959;
    public static final int far_fa_solar_panel = 2131826960;
    public static final int far_fa_sort = 2131826961;
    public static final int far_fa_sort_alpha_down = 2131826962;
    public static final int far_fa_sort_alpha_down_alt = 2131826963;
    public static final int far_fa_sort_alpha_up = 2131826964;
    public static final int far_fa_sort_alpha_up_alt = 2131826965;
    /**
     * sort_alt follows sort_alpha_up_alt because "alp" sorts before "alt". Its value 2131826966 is
     * one above sort_alpha_up_alt's 2131826965.
     */
    public static final int far_fa_sort_alt = 2131826966;
    public static final int far_fa_sort_amount_down = 2131826967;
    public static final int far_fa_sort_amount_down_alt = 2131826968;
    public static final int far_fa_sort_amount_up = 2131826969;
    public static final int far_fa_sort_amount_up_alt = 2131826970;
    public static final int far_fa_sort_down = 2131826971;
    public static final int far_fa_sort_numeric_down = 2131826972;
    public static final int far_fa_sort_numeric_down_alt = 2131826973;
    public static final int far_fa_sort_numeric_up = 2131826974;
    public static final int far_fa_sort_numeric_up_alt = 2131826975;
    public static final int far_fa_sort_shapes_down = 2131826976;
    public static final int far_fa_sort_shapes_down_alt = 2131826977;
    public static final int far_fa_sort_shapes_up = 2131826978;
    public static final int far_fa_sort_shapes_up_alt = 2131826979;
    public static final int far_fa_sort_size_down = 2131826980;
    public static final int far_fa_sort_size_down_alt = 2131826981;
    public static final int far_fa_sort_size_up = 2131826982;
    public static final int far_fa_sort_size_up_alt = 2131826983;
    public static final int far_fa_sort_up = 2131826984;
    public static final int far_fa_soup = 2131826985;
    public static final int far_fa_spa = 2131826986;
    public static final int far_fa_space_shuttle = 2131826987;
    public static final int far_fa_spade = 2131826988;
    public static final int far_fa_sparkles = 2131826989;
    public static final int far_fa_speaker = 2131826990;
    public static final int far_fa_speakers = 2131826991;
    public static final int far_fa_spell_check = 2131826992;
    public static final int far_fa_spider = 2131826993;
    public static final int far_fa_spider_black_widow = 2131826994;
    public static final int far_fa_spider_web = 2131826995;
    public static final int far_fa_spinner = 2131826996;
    public static final int far_fa_spinner_third = 2131826997;
    public static final int far_fa_splotch = 2131826998;
    public static final int far_fa_spray_can = 2131826999;
    /**
     * The values pass 2131827000 here with no change in the step. The number has no meaning of its
     * own beyond its place in the sequence.
     */
    public static final int far_fa_square = 2131827000;
    public static final int far_fa_square_full = 2131827001;
    public static final int far_fa_square_root = 2131827002;
    public static final int far_fa_square_root_alt = 2131827003;
    public static final int far_fa_squirrel = 2131827004;
    public static final int far_fa_staff = 2131827005;
    public static final int far_fa_stamp = 2131827006;
    /**
     * star comes before star_and_crescent and the other star_ names, and stars comes after them,
     * because '_' sorts before 's'. That puts star at 2131827007 and stars at 2131827015.
     */
    public static final int far_fa_star = 2131827007;
    public static final int far_fa_star_and_crescent = 2131827008;
    public static final int far_fa_star_christmas = 2131827009;
    public static final int far_fa_star_exclamation = 2131827010;
    public static final int far_fa_star_half = 2131827011;
    public static final int far_fa_star_half_alt = 2131827012;
    public static final int far_fa_star_of_david = 2131827013;
    public static final int far_fa_star_of_life = 2131827014;
    public static final int far_fa_stars = 2131827015;
    public static final int far_fa_steak = 2131827016;
    public static final int far_fa_steering_wheel = 2131827017;
    public static final int far_fa_step_backward = 2131827018;
    public static final int far_fa_step_forward = 2131827019;
    public static final int far_fa_stethoscope = 2131827020;
    /**
     * The last field. The span from 2131826612 to 2131827021 covers 410 values, one for each line
     * in the list. Appending a name after this line with 2131827022 keeps the order without
     * touching any existing value.
     */
    public static final int far_fa_sticky_note = 2131827021;
}
