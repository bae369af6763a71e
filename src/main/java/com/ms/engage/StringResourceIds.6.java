package com.ms.engage;

/**
 * Holds 387 int constants, one per name, with values that run without gaps from 2131822694 to
 * 2131823080. Each field is static final with a literal initializer, so Java treats it as a
 * compile-time constant. The compiler copies the number into every class that reads it instead of
 * reading the field at run time. If a value here changes, every class that uses it must be
 * recompiled, or it keeps the old number. The fields are public and the class is final, but
 * nothing shown stops it from being instantiated; only the static fields carry meaning.
 */
public final class StringResourceIds {


    /**
     * This is the lowest value in the run. Every later constant is this value plus its position in
     * the list, counting from zero. For example, fad_fa_file is the entry at position 42, so its
     * value is 2131822694 + 42 = 2131822736. Removing or reordering a line without renumbering
     * would break that arithmetic for everything below it.
     */
    public static final int fad_fa_ellipsis_v = 2131822694;


    /**
     * Names are in ascending character order and values rise with them. A name that is a prefix of
     * another comes first, which is why fad_fa_ellipsis_v is one below fad_fa_ellipsis_v_alt. A
     * name added between two existing ones has no free value in the run unless every later
     * constant moves up by one.
     */
    public static final int fad_fa_ellipsis_v_alt = 2131822695;


    public static final int fad_fa_empty_set = 2131822696;


    public static final int fad_fa_engine_warning = 2131822697;


    public static final int fad_fa_envelope = 2131822698;


    public static final int fad_fa_envelope_open = 2131822699;


    public static final int fad_fa_envelope_open_dollar = 2131822700;


    public static final int fad_fa_envelope_open_text = 2131822701;


    public static final int fad_fa_envelope_square = 2131822702;


    public static final int fad_fa_equals = 2131822703;


    public static final int fad_fa_eraser = 2131822704;


    public static final int fad_fa_ethernet = 2131822705;


    public static final int fad_fa_euro_sign = 2131822706;


    public static final int fad_fa_exchange = 2131822707;


    public static final int fad_fa_exchange_alt = 2131822708;


    public static final int fad_fa_exclamation = 2131822709;


    public static final int fad_fa_exclamation_circle = 2131822710;


    public static final int fad_fa_exclamation_square = 2131822711;


    public static final int fad_fa_exclamation_triangle = 2131822712;


    public static final int fad_fa_expand = 2131822713;


    public static final int fad_fa_expand_alt = 2131822714;


    public static final int fad_fa_expand_arrows = 2131822715;


    public static final int fad_fa_expand_arrows_alt = 2131822716;


    public static final int fad_fa_expand_wide = 2131822717;


    public static final int fad_fa_external_link = 2131822718;


    public static final int fad_fa_external_link_alt = 2131822719;


    public static final int fad_fa_external_link_square = 2131822720;


    public static final int fad_fa_external_link_square_alt = 2131822721;


    public static final int fad_fa_eye = 2131822722;


    public static final int fad_fa_eye_dropper = 2131822723;


    public static final int fad_fa_eye_evil = 2131822724;


    public static final int fad_fa_eye_slash = 2131822725;


    public static final int fad_fa_fan = 2131822726;


    public static final int fad_fa_farm = 2131822727;


    public static final int fad_fa_fast_backward = 2131822728;


    public static final int fad_fa_fast_forward = 2131822729;


    public static final int fad_fa_fax = 2131822730;


    public static final int fad_fa_feather = 2131822731;


    public static final int fad_fa_feather_alt = 2131822732;


    public static final int fad_fa_female = 2131822733;


    public static final int fad_fa_field_hockey = 2131822734;


    public static final int fad_fa_fighter_jet = 2131822735;


    /**
     * fad_fa_file, fad_fa_file_alt and the other fad_fa_file_ names form one block. In that block
     * the bare name is lowest, because a shorter prefix sorts before any longer name that starts
     * with it.
     */
    public static final int fad_fa_file = 2131822736;


    public static final int fad_fa_file_alt = 2131822737;


    public static final int fad_fa_file_archive = 2131822738;


    public static final int fad_fa_file_audio = 2131822739;


    public static final int fad_fa_file_certificate = 2131822740;


    public static final int fad_fa_file_chart_line = 2131822741;


    public static final int fad_fa_file_chart_pie = 2131822742;


    public static final int fad_fa_file_check = 2131822743;


    public static final int fad_fa_file_code = 2131822744;


    public static final int fad_fa_file_contract = 2131822745;


    public static final int fad_fa_file_csv = 2131822746;


    public static final int fad_fa_file_download = 2131822747;


    public static final int fad_fa_file_edit = 2131822748;


    public static final int fad_fa_file_excel = 2131822749;


    public static final int fad_fa_file_exclamation = 2131822750;


    public static final int fad_fa_file_export = 2131822751;


    public static final int fad_fa_file_image = 2131822752;


    public static final int fad_fa_file_import = 2131822753;


    public static final int fad_fa_file_invoice = 2131822754;


    public static final int fad_fa_file_invoice_dollar = 2131822755;


    public static final int fad_fa_file_medical = 2131822756;


    public static final int fad_fa_file_medical_alt = 2131822757;


    public static final int fad_fa_file_minus = 2131822758;


    public static final int fad_fa_file_music = 2131822759;


    public static final int fad_fa_file_pdf = 2131822760;


    public static final int fad_fa_file_plus = 2131822761;


    public static final int fad_fa_file_powerpoint = 2131822762;


    public static final int fad_fa_file_prescription = 2131822763;


    public static final int fad_fa_file_search = 2131822764;


    public static final int fad_fa_file_signature = 2131822765;


    public static final int fad_fa_file_spreadsheet = 2131822766;


    public static final int fad_fa_file_times = 2131822767;


    public static final int fad_fa_file_upload = 2131822768;


    public static final int fad_fa_file_user = 2131822769;


    public static final int fad_fa_file_video = 2131822770;


    public static final int fad_fa_file_word = 2131822771;


    /**
     * fad_fa_files_medical comes after every fad_fa_file_ name, because the underscore character
     * sorts below the letter s. So 2131822772 follows fad_fa_file_word at 2131822771, not
     * fad_fa_file at 2131822736.
     */
    public static final int fad_fa_files_medical = 2131822772;


    public static final int fad_fa_fill = 2131822773;


    public static final int fad_fa_fill_drip = 2131822774;


    public static final int fad_fa_film = 2131822775;


    public static final int fad_fa_film_alt = 2131822776;


    public static final int fad_fa_film_canister = 2131822777;


    public static final int fad_fa_filter = 2131822778;


    public static final int fad_fa_fingerprint = 2131822779;


    public static final int fad_fa_fire = 2131822780;


    public static final int fad_fa_fire_alt = 2131822781;


    public static final int fad_fa_fire_extinguisher = 2131822782;


    public static final int fad_fa_fire_smoke = 2131822783;


    public static final int fad_fa_fireplace = 2131822784;


    public static final int fad_fa_first_aid = 2131822785;


    public static final int fad_fa_fish = 2131822786;


    public static final int fad_fa_fish_cooked = 2131822787;


    public static final int fad_fa_fist_raised = 2131822788;


    public static final int fad_fa_flag = 2131822789;


    public static final int fad_fa_flag_alt = 2131822790;


    public static final int fad_fa_flag_checkered = 2131822791;


    public static final int fad_fa_flag_usa = 2131822792;


    public static final int fad_fa_flame = 2131822793;


    public static final int fad_fa_flashlight = 2131822794;


    public static final int fad_fa_flask = 2131822795;


    public static final int fad_fa_flask_poison = 2131822796;


    public static final int fad_fa_flask_potion = 2131822797;


    public static final int fad_fa_flower = 2131822798;


    public static final int fad_fa_flower_daffodil = 2131822799;


    public static final int fad_fa_flower_tulip = 2131822800;


    public static final int fad_fa_flushed = 2131822801;


    public static final int fad_fa_flute = 2131822802;


    public static final int fad_fa_flux_capacitor = 2131822803;


    public static final int fad_fa_fog = 2131822804;


    public static final int fad_fa_folder = 2131822805;


    public static final int fad_fa_folder_minus = 2131822806;


    public static final int fad_fa_folder_open = 2131822807;


    public static final int fad_fa_folder_plus = 2131822808;


    public static final int fad_fa_folder_times = 2131822809;


    public static final int fad_fa_folder_tree = 2131822810;


    public static final int fad_fa_folders = 2131822811;


    public static final int fad_fa_font = 2131822812;


    public static final int fad_fa_font_awesome_logo_full = 2131822813;


    public static final int fad_fa_font_case = 2131822814;


    public static final int fad_fa_football_ball = 2131822815;


    public static final int fad_fa_football_helmet = 2131822816;


    public static final int fad_fa_forklift = 2131822817;


    public static final int fad_fa_forward = 2131822818;


    public static final int fad_fa_fragile = 2131822819;


    public static final int fad_fa_french_fries = 2131822820;


    public static final int fad_fa_frog = 2131822821;


    public static final int fad_fa_frosty_head = 2131822822;


    public static final int fad_fa_frown = 2131822823;


    public static final int fad_fa_frown_open = 2131822824;


    public static final int fad_fa_function = 2131822825;


    public static final int fad_fa_funnel_dollar = 2131822826;


    public static final int fad_fa_futbol = 2131822827;


    public static final int fad_fa_game_board = 2131822828;


    public static final int fad_fa_game_board_alt = 2131822829;


    public static final int fad_fa_game_console_handheld = 2131822830;


    public static final int fad_fa_gamepad = 2131822831;


    public static final int fad_fa_gamepad_alt = 2131822832;


    public static final int fad_fa_gas_pump = 2131822833;


    public static final int fad_fa_gas_pump_slash = 2131822834;


    public static final int fad_fa_gavel = 2131822835;


    public static final int fad_fa_gem = 2131822836;


    public static final int fad_fa_genderless = 2131822837;


    public static final int fad_fa_ghost = 2131822838;


    public static final int fad_fa_gift = 2131822839;


    public static final int fad_fa_gift_card = 2131822840;


    public static final int fad_fa_gifts = 2131822841;


    public static final int fad_fa_gingerbread_man = 2131822842;


    public static final int fad_fa_glass = 2131822843;


    public static final int fad_fa_glass_champagne = 2131822844;


    public static final int fad_fa_glass_cheers = 2131822845;


    public static final int fad_fa_glass_citrus = 2131822846;


    public static final int fad_fa_glass_martini = 2131822847;


    public static final int fad_fa_glass_martini_alt = 2131822848;


    public static final int fad_fa_glass_whiskey = 2131822849;


    public static final int fad_fa_glass_whiskey_rocks = 2131822850;


    public static final int fad_fa_glasses = 2131822851;


    public static final int fad_fa_glasses_alt = 2131822852;


    public static final int fad_fa_globe = 2131822853;


    public static final int fad_fa_globe_africa = 2131822854;


    public static final int fad_fa_globe_americas = 2131822855;


    public static final int fad_fa_globe_asia = 2131822856;


    public static final int fad_fa_globe_europe = 2131822857;


    public static final int fad_fa_globe_snow = 2131822858;


    public static final int fad_fa_globe_stand = 2131822859;


    public static final int fad_fa_golf_ball = 2131822860;


    public static final int fad_fa_golf_club = 2131822861;


    public static final int fad_fa_gopuram = 2131822862;


    public static final int fad_fa_graduation_cap = 2131822863;


    public static final int fad_fa_gramophone = 2131822864;


    public static final int fad_fa_greater_than = 2131822865;


    public static final int fad_fa_greater_than_equal = 2131822866;


    public static final int fad_fa_grimace = 2131822867;


    public static final int fad_fa_grin = 2131822868;


    public static final int fad_fa_grin_alt = 2131822869;


    public static final int fad_fa_grin_beam = 2131822870;


    public static final int fad_fa_grin_beam_sweat = 2131822871;


    public static final int fad_fa_grin_hearts = 2131822872;


    public static final int fad_fa_grin_squint = 2131822873;


    public static final int fad_fa_grin_squint_tears = 2131822874;


    public static final int fad_fa_grin_stars = 2131822875;


    public static final int fad_fa_grin_tears = 2131822876;


    public static final int fad_fa_grin_tongue = 2131822877;


    public static final int fad_fa_grin_tongue_squint = 2131822878;


    public static final int fad_fa_grin_tongue_wink = 2131822879;


    public static final int fad_fa_grin_wink = 2131822880;


    public static final int fad_fa_grip_horizontal = 2131822881;


    public static final int fad_fa_grip_lines = 2131822882;


    public static final int fad_fa_grip_lines_vertical = 2131822883;


    public static final int fad_fa_grip_vertical = 2131822884;


    public static final int fad_fa_guitar = 2131822885;


    public static final int fad_fa_guitar_electric = 2131822886;


    public static final int fad_fa_guitars = 2131822887;


    /**
     * Digits sort below the underscore. So fad_fa_h1 through fad_fa_h4 take 2131822888 to
     * 2131822891, and fad_fa_h_square follows at 2131822892. That keeps the order consistent with
     * the rule above rather than grouping h_square with them by meaning.
     */
    public static final int fad_fa_h1 = 2131822888;


    public static final int fad_fa_h2 = 2131822889;


    public static final int fad_fa_h3 = 2131822890;


    public static final int fad_fa_h4 = 2131822891;


    public static final int fad_fa_h_square = 2131822892;


    public static final int fad_fa_hamburger = 2131822893;


    public static final int fad_fa_hammer = 2131822894;


    public static final int fad_fa_hammer_war = 2131822895;


    public static final int fad_fa_hamsa = 2131822896;


    public static final int fad_fa_hand_heart = 2131822897;


    public static final int fad_fa_hand_holding = 2131822898;


    public static final int fad_fa_hand_holding_box = 2131822899;


    public static final int fad_fa_hand_holding_heart = 2131822900;


    public static final int fad_fa_hand_holding_magic = 2131822901;


    public static final int fad_fa_hand_holding_seedling = 2131822902;


    public static final int fad_fa_hand_holding_usd = 2131822903;


    public static final int fad_fa_hand_holding_water = 2131822904;


    public static final int fad_fa_hand_lizard = 2131822905;


    public static final int fad_fa_hand_middle_finger = 2131822906;


    public static final int fad_fa_hand_paper = 2131822907;


    public static final int fad_fa_hand_peace = 2131822908;


    public static final int fad_fa_hand_point_down = 2131822909;


    public static final int fad_fa_hand_point_left = 2131822910;


    public static final int fad_fa_hand_point_right = 2131822911;


    public static final int fad_fa_hand_point_up = 2131822912;


    public static final int fad_fa_hand_pointer = 2131822913;


    public static final int fad_fa_hand_receiving = 2131822914;


    public static final int fad_fa_hand_rock = 2131822915;


    public static final int fad_fa_hand_scissors = 2131822916;


    public static final int fad_fa_hand_spock = 2131822917;


    /**
     * fad_fa_hands follows fad_fa_hand_spock for the same underscore-before-letter reason. The
     * fad_fa_hands_ names then continue the run from 2131822918 to 2131822921.
     */
    public static final int fad_fa_hands = 2131822918;


    public static final int fad_fa_hands_heart = 2131822919;


    public static final int fad_fa_hands_helping = 2131822920;


    public static final int fad_fa_hands_usd = 2131822921;


    public static final int fad_fa_handshake = 2131822922;


    public static final int fad_fa_handshake_alt = 2131822923;


    public static final int fad_fa_hanukiah = 2131822924;


    public static final int fad_fa_hard_hat = 2131822925;


    public static final int fad_fa_hashtag = 2131822926;


    public static final int fad_fa_hat_chef = 2131822927;


    public static final int fad_fa_hat_cowboy = 2131822928;


    public static final int fad_fa_hat_cowboy_side = 2131822929;


    public static final int fad_fa_hat_santa = 2131822930;


    public static final int fad_fa_hat_winter = 2131822931;


    public static final int fad_fa_hat_witch = 2131822932;


    public static final int fad_fa_hat_wizard = 2131822933;


    public static final int fad_fa_haykal = 2131822934;


    public static final int fad_fa_hdd = 2131822935;


    public static final int fad_fa_head_side = 2131822936;


    public static final int fad_fa_head_side_brain = 2131822937;


    public static final int fad_fa_head_side_headphones = 2131822938;


    public static final int fad_fa_head_side_medical = 2131822939;


    public static final int fad_fa_head_vr = 2131822940;


    /**
     * Values are never shared. A lookup keyed by these ints, such as a switch or a map, can treat
     * each number as naming exactly one constant. Two constants with equal values here would make
     * a switch on them fail to compile, because case labels must be distinct.
     */
    public static final int fad_fa_heading = 2131822941;


    public static final int fad_fa_headphones = 2131822942;


    public static final int fad_fa_headphones_alt = 2131822943;


    public static final int fad_fa_headset = 2131822944;


    public static final int fad_fa_heart = 2131822945;


    public static final int fad_fa_heart_broken = 2131822946;


    public static final int fad_fa_heart_circle = 2131822947;


    public static final int fad_fa_heart_rate = 2131822948;


    public static final int fad_fa_heart_square = 2131822949;


    public static final int fad_fa_heartbeat = 2131822950;


    public static final int fad_fa_helicopter = 2131822951;


    public static final int fad_fa_helmet_battle = 2131822952;


    public static final int fad_fa_hexagon = 2131822953;


    public static final int fad_fa_highlighter = 2131822954;


    public static final int fad_fa_hiking = 2131822955;


    public static final int fad_fa_hippo = 2131822956;


    public static final int fad_fa_history = 2131822957;


    public static final int fad_fa_hockey_mask = 2131822958;


    public static final int fad_fa_hockey_puck = 2131822959;


    public static final int fad_fa_hockey_sticks = 2131822960;


    public static final int fad_fa_holly_berry = 2131822961;


    public static final int fad_fa_home = 2131822962;


    public static final int fad_fa_home_alt = 2131822963;


    public static final int fad_fa_home_heart = 2131822964;


    public static final int fad_fa_home_lg = 2131822965;


    public static final int fad_fa_home_lg_alt = 2131822966;


    public static final int fad_fa_hood_cloak = 2131822967;


    public static final int fad_fa_horizontal_rule = 2131822968;


    public static final int fad_fa_horse = 2131822969;


    public static final int fad_fa_horse_head = 2131822970;


    public static final int fad_fa_horse_saddle = 2131822971;


    public static final int fad_fa_hospital = 2131822972;


    public static final int fad_fa_hospital_alt = 2131822973;


    public static final int fad_fa_hospital_symbol = 2131822974;


    public static final int fad_fa_hospital_user = 2131822975;


    public static final int fad_fa_hospitals = 2131822976;


    public static final int fad_fa_hot_tub = 2131822977;


    public static final int fad_fa_hotdog = 2131822978;


    public static final int fad_fa_hotel = 2131822979;


    public static final int fad_fa_hourglass = 2131822980;


    public static final int fad_fa_hourglass_end = 2131822981;


    public static final int fad_fa_hourglass_half = 2131822982;


    public static final int fad_fa_hourglass_start = 2131822983;


    public static final int fad_fa_house_damage = 2131822984;


    public static final int fad_fa_house_flood = 2131822985;


    public static final int fad_fa_hryvnia = 2131822986;


    public static final int fad_fa_humidity = 2131822987;


    public static final int fad_fa_hurricane = 2131822988;


    public static final int fad_fa_i_cursor = 2131822989;


    public static final int fad_fa_ice_cream = 2131822990;


    public static final int fad_fa_ice_skate = 2131822991;


    public static final int fad_fa_icicles = 2131822992;


    public static final int fad_fa_icons = 2131822993;


    public static final int fad_fa_icons_alt = 2131822994;


    public static final int fad_fa_id_badge = 2131822995;


    public static final int fad_fa_id_card = 2131822996;


    public static final int fad_fa_id_card_alt = 2131822997;


    public static final int fad_fa_igloo = 2131822998;


    public static final int fad_fa_image = 2131822999;


    /**
     * This entry is at position 306, so its value works out to 2131822694 + 306 = 2131823000. That
     * round figure comes only from the count of entries above it; nothing else in the list depends
     * on it.
     */
    public static final int fad_fa_image_polaroid = 2131823000;


    public static final int fad_fa_images = 2131823001;


    public static final int fad_fa_inbox = 2131823002;


    public static final int fad_fa_inbox_in = 2131823003;


    public static final int fad_fa_inbox_out = 2131823004;


    public static final int fad_fa_indent = 2131823005;


    public static final int fad_fa_industry = 2131823006;


    public static final int fad_fa_industry_alt = 2131823007;


    public static final int fad_fa_infinity = 2131823008;


    public static final int fad_fa_info = 2131823009;


    public static final int fad_fa_info_circle = 2131823010;


    public static final int fad_fa_info_square = 2131823011;


    public static final int fad_fa_inhaler = 2131823012;


    public static final int fad_fa_integral = 2131823013;


    public static final int fad_fa_intersection = 2131823014;


    public static final int fad_fa_inventory = 2131823015;


    public static final int fad_fa_island_tropical = 2131823016;


    public static final int fad_fa_italic = 2131823017;


    public static final int fad_fa_jack_o_lantern = 2131823018;


    public static final int fad_fa_jedi = 2131823019;


    public static final int fad_fa_joint = 2131823020;


    public static final int fad_fa_journal_whills = 2131823021;


    public static final int fad_fa_joystick = 2131823022;


    public static final int fad_fa_jug = 2131823023;


    public static final int fad_fa_kaaba = 2131823024;


    public static final int fad_fa_kazoo = 2131823025;


    public static final int fad_fa_kerning = 2131823026;


    public static final int fad_fa_key = 2131823027;


    public static final int fad_fa_key_skeleton = 2131823028;


    public static final int fad_fa_keyboard = 2131823029;


    public static final int fad_fa_keynote = 2131823030;


    public static final int fad_fa_khanda = 2131823031;


    public static final int fad_fa_kidneys = 2131823032;


    public static final int fad_fa_kiss = 2131823033;


    public static final int fad_fa_kiss_beam = 2131823034;


    public static final int fad_fa_kiss_wink_heart = 2131823035;


    public static final int fad_fa_kite = 2131823036;


    public static final int fad_fa_kiwi_bird = 2131823037;


    public static final int fad_fa_knife_kitchen = 2131823038;


    public static final int fad_fa_lambda = 2131823039;


    public static final int fad_fa_lamp = 2131823040;


    public static final int fad_fa_landmark = 2131823041;


    public static final int fad_fa_landmark_alt = 2131823042;


    public static final int fad_fa_language = 2131823043;


    public static final int fad_fa_laptop = 2131823044;


    public static final int fad_fa_laptop_code = 2131823045;


    public static final int fad_fa_laptop_medical = 2131823046;


    public static final int fad_fa_lasso = 2131823047;


    public static final int fad_fa_laugh = 2131823048;


    public static final int fad_fa_laugh_beam = 2131823049;


    public static final int fad_fa_laugh_squint = 2131823050;


    public static final int fad_fa_laugh_wink = 2131823051;


    public static final int fad_fa_layer_group = 2131823052;


    public static final int fad_fa_layer_minus = 2131823053;


    public static final int fad_fa_layer_plus = 2131823054;


    public static final int fad_fa_leaf = 2131823055;


    public static final int fad_fa_leaf_heart = 2131823056;


    public static final int fad_fa_leaf_maple = 2131823057;


    public static final int fad_fa_leaf_oak = 2131823058;


    public static final int fad_fa_lemon = 2131823059;


    public static final int fad_fa_less_than = 2131823060;


    public static final int fad_fa_less_than_equal = 2131823061;


    public static final int fad_fa_level_down = 2131823062;


    public static final int fad_fa_level_down_alt = 2131823063;


    public static final int fad_fa_level_up = 2131823064;


    public static final int fad_fa_level_up_alt = 2131823065;


    public static final int fad_fa_life_ring = 2131823066;


    public static final int fad_fa_lightbulb = 2131823067;


    public static final int fad_fa_lightbulb_dollar = 2131823068;


    public static final int fad_fa_lightbulb_exclamation = 2131823069;


    public static final int fad_fa_lightbulb_on = 2131823070;


    public static final int fad_fa_lightbulb_slash = 2131823071;


    public static final int fad_fa_lights_holiday = 2131823072;


    public static final int fad_fa_line_columns = 2131823073;


    public static final int fad_fa_line_height = 2131823074;


    public static final int fad_fa_link = 2131823075;


    public static final int fad_fa_lips = 2131823076;


    public static final int fad_fa_lira_sign = 2131823077;


    public static final int fad_fa_list = 2131823078;


    public static final int fad_fa_list_alt = 2131823079;


    /**
     * This is the highest value, at position 386: 2131822694 + 386 = 2131823080. It is still
     * 16660567 below Integer.MAX_VALUE, so all values here are positive and fit in an int without
     * overflow. Code that stores them in an int, compares them, or subtracts the first value to
     * get a position can rely on that.
     */
    public static final int fad_fa_list_music = 2131823080;


}
