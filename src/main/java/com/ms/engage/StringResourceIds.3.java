package com.ms.engage;

/**
 * The suppression only silences tool warnings about unused fields and about access that could be
 * narrower. Removing it changes no behaviour; it just brings back one warning per field.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class StringResourceIds {

	// Numbering starts at 0x7f1103b9 and follows the alphabetical order of the names. Within each
	// run of fields that show a value, each one is exactly one more than the field above. Nothing
	// here checks for duplicates, so a new name given its neighbour's number will compare equal to
	// that neighbour.
	public static final int fa_renren = 0x7f1103b9;
	public static final int fa_reorder = 0x7f1103ba;
	public static final int fa_repeat = 0x7f1103bb;
	public static final int fa_reply = 0x7f1103bc;
	public static final int fa_reply_all = 0x7f1103bd;
	public static final int fa_retweet = 0x7f1103be;
	public static final int fa_rmb = 0x7f1103bf;

	// 0x7f1103bf + 1 = 0x7f1103c0. The low digit wraps and carries, so the sequence continues
	// unbroken across the blank line above.
	public static final int fa_road = 0x7f1103c0;
	public static final int fa_rocket = 0x7f1103c1;
	public static final int fa_rotate_left = 0x7f1103c2;
	public static final int fa_rotate_right = 0x7f1103c3;
	// fa_rouble, fa_rub and fa_ruble hold three different numbers (0x7f1103c4, 0x7f1103c7,
	// 0x7f1103c8). An equality test against one of them never matches the other two.
	public static final int fa_rouble = 0x7f1103c4;
	public static final int fa_rss = 0x7f1103c5;
	public static final int fa_rss_square = 0x7f1103c6;
	public static final int fa_rub = 0x7f1103c7;
	public static final int fa_ruble = 0x7f1103c8;
	public static final int fa_rupee = 0x7f1103c9;
	public static final int fa_safari = 0x7f1103ca;

	public static final int fa_save = 0x7f1103cb;
	public static final int fa_scissors = 0x7f1103cc;
	public static final int fa_search = 0x7f1103cd;
	public static final int fa_search_minus = 0x7f1103ce;
	public static final int fa_search_plus = 0x7f1103cf;
	public static final int fa_sellsy = 0x7f1103d0;
	public static final int fa_send = 0x7f1103d1;
	public static final int fa_send_o = 0x7f1103d2;
	public static final int fa_server = 0x7f1103d3;
	public static final int fa_share = 0x7f1103d4;
	public static final int fa_share_alt;

	public static final int fa_share_alt_square = 0x7f1103d6;
	public static final int fa_share_square = 0x7f1103d7;
	public static final int fa_share_square_o = 0x7f1103d8;
	// fa_shekel and fa_sheqel are adjacent but distinct values, one apart. Code that treats them
	// as one entry has to test for both.
	public static final int fa_shekel = 0x7f1103d9;
	public static final int fa_sheqel = 0x7f1103da;
	public static final int fa_shield = 0x7f1103db;
	public static final int fa_ship = 0x7f1103dc;
	public static final int fa_shirtsinbulk = 0x7f1103dd;
	public static final int fa_shopping_cart = 0x7f1103de;
	public static final int fa_sign_in = 0x7f1103df;
	public static final int fa_sign_language = 0x7f1103e0;

	public static final int fa_sign_out;
	public static final int fa_signal = 0x7f1103e2;
	public static final int fa_signing = 0x7f1103e3;
	public static final int fa_simplybuilt = 0x7f1103e4;
	public static final int fa_sitemap = 0x7f1103e5;
	public static final int fa_skyatlas = 0x7f1103e6;
	public static final int fa_skype = 0x7f1103e7;
	public static final int fa_slack = 0x7f1103e8;
	public static final int fa_sliders = 0x7f1103e9;
	public static final int fa_slideshare = 0x7f1103ea;
	public static final int fa_smile_o = 0x7f1103eb;

	public static final int fa_snapchat = 0x7f1103ec;
	public static final int fa_snapchat_ghost = 0x7f1103ed;
	public static final int fa_snapchat_square = 0x7f1103ee;
	public static final int fa_soccer_ball_o = 0x7f1103ef;
	public static final int fa_sort = 0x7f1103f0;
	public static final int fa_sort_alpha_asc = 0x7f1103f1;
	public static final int fa_sort_alpha_desc = 0x7f1103f2;
	public static final int fa_sort_amount_asc = 0x7f1103f3;
	public static final int fa_sort_amount_desc = 0x7f1103f4;
	public static final int fa_sort_asc = 0x7f1103f5;
	public static final int fa_sort_desc = 0x7f1103f6;

	public static final int fa_sort_down = 0x7f1103f7;
	public static final int fa_sort_numeric_asc = 0x7f1103f8;
	public static final int fa_sort_numeric_desc = 0x7f1103f9;
	public static final int fa_sort_up = 0x7f1103fa;
	public static final int fa_soundcloud = 0x7f1103fb;

	public static final int fa_space_shuttle = 0x7f1103fc;
	public static final int fa_spinner = 0x7f1103fd;
	public static final int fa_spoon = 0x7f1103fe;
	public static final int fa_spotify = 0x7f1103ff;
	// 0x7f1103ff + 1 = 0x7f110400. The carry crosses two hex digits, so adjacent entries can look
	// far apart when the text is scanned by eye. Subtracting the values shows the gap is one.
	public static final int fa_square = 0x7f110400;
	public static final int fa_square_o = 0x7f110401;
	public static final int fa_stack_exchange = 0x7f110402;
	public static final int fa_stack_overflow = 0x7f110403;
	public static final int fa_star = 0x7f110404;
	public static final int fa_star_half = 0x7f110405;

	// fa_star_half_empty and fa_star_half_full take consecutive values, 0x7f110406 and 0x7f110407.
	// They are not the same number even though the blank line sets them apart from their
	// neighbours.
	public static final int fa_star_half_empty = 0x7f110406;

	public static final int fa_star_half_full = 0x7f110407;
	public static final int fa_star_half_o = 0x7f110408;
	public static final int fa_star_o = 0x7f110409;
	public static final int fa_steam = 0x7f11040a;
	public static final int fa_steam_square = 0x7f11040b;
	public static final int fa_step_backward = 0x7f11040c;
	public static final int fa_step_forward = 0x7f11040d;
	public static final int fa_stethoscope = 0x7f11040e;
	public static final int fa_sticky_note = 0x7f11040f;
	public static final int fa_sticky_note_o = 0x7f110410;

	public static final int fa_stop = 0x7f110411;
	public static final int fa_street_view = 0x7f110412;
	public static final int fa_strikethrough = 0x7f110413;
	public static final int fa_stumbleupon = 0x7f110414;
	public static final int fa_stumbleupon_circle = 0x7f110415;
	public static final int fa_subscript = 0x7f110416;
	public static final int fa_subway = 0x7f110417;
	public static final int fa_suitcase = 0x7f110418;
	public static final int fa_sun_o = 0x7f110419;
	public static final int fa_superscript = 0x7f11041a;
	public static final int fa_support = 0x7f11041b;

	public static final int fa_table = 0x7f11041c;
	public static final int fa_tablet = 0x7f11041d;
	public static final int fa_tachometer = 0x7f11041e;
	public static final int fa_tag;
	public static final int fa_tags = 0x7f110420;
	public static final int fa_tasks;
	public static final int fa_taxi = 0x7f110422;

	public static final int fa_television = 0x7f110423;
	public static final int fa_tencent_weibo = 0x7f110424;
	public static final int fa_terminal = 0x7f110425;
	public static final int fa_text_height = 0x7f110426;
	public static final int fa_text_width = 0x7f110427;
	public static final int fa_th = 0x7f110428;
	public static final int fa_th_large = 0x7f110429;
	public static final int fa_th_list = 0x7f11042a;
	public static final int fa_thumb_tack;
	public static final int fa_thumbs_down = 0x7f11042c;
	public static final int fa_thumbs_o_down = 0x7f11042d;
	public static final int fa_thumbs_o_up = 0x7f11042e;
	public static final int fa_thumbs_up = 0x7f11042f;
	public static final int fa_ticket;
	public static final int fa_times = 0x7f110431;

	public static final int fa_times_circle = 0x7f110432;
	public static final int fa_times_circle_o;

	public static final int fa_tint = 0x7f110434;

	// The six fa_toggle_* fields run from 0x7f110435 to 0x7f11043a, six consecutive values. Any
	// range check over this group must use both ends inclusively.
	public static final int fa_toggle_down = 0x7f110435;
	public static final int fa_toggle_left = 0x7f110436;
	public static final int fa_toggle_off = 0x7f110437;
	public static final int fa_toggle_on = 0x7f110438;
	public static final int fa_toggle_right = 0x7f110439;
	public static final int fa_toggle_up = 0x7f11043a;
	public static final int fa_trademark = 0x7f11043b;
	public static final int fa_train = 0x7f11043c;
	public static final int fa_transgender = 0x7f11043d;
	public static final int fa_transgender_alt = 0x7f11043e;
	public static final int fa_trash = 0x7f11043f;
	public static final int fa_trash_o = 0x7f110440;
	public static final int fa_tree = 0x7f110441;
	public static final int fa_trello = 0x7f110442;
	public static final int fa_tripadvisor = 0x7f110443;
	public static final int fa_trophy = 0x7f110444;
	public static final int fa_truck = 0x7f110445;
	// The odd name stays as written; only its value, 0x7f110446, is relied on here.
	public static final int fa_try = 0x7f110446;
	public static final int fa_tty = 0x7f110447;
	public static final int fa_tumblr = 0x7f110448;
	public static final int fa_tumblr_square = 0x7f110449;
	public static final int fa_turkish_lira = 0x7f11044a;
	public static final int fa_tv = 0x7f11044b;

	public static final int fa_twitch = 0x7f11044c;
	public static final int fa_twitter = 0x7f11044d;
	public static final int fa_twitter_square = 0x7f11044e;

	public static final int fa_umbrella = 0x7f11044f;
	public static final int fa_underline = 0x7f110450;
	public static final int fa_undo = 0x7f110451;
	public static final int fa_university = 0x7f110452;
	public static final int fa_unlink = 0x7f110453;
	public static final int fa_unlock = 0x7f110454;
	public static final int fa_unlock_alt = 0x7f110455;
	// fa_unsorted has its own value, 0x7f110456, separate from every fa_sort_* field above. A test
	// for one does not cover the other.
	public static final int fa_unsorted = 0x7f110456;
	public static final int fa_upload = 0x7f110457;
	public static final int fa_usd = 0x7f110458;
	public static final int fa_user;

	public static final int fa_user_md = 0x7f11045a;
	public static final int fa_user_o;
	public static final int fa_user_plus = 0x7f11045c;
	public static final int fa_user_secret = 0x7f11045d;
	public static final int fa_user_times = 0x7f11045e;
	public static final int fa_users;

	public static final int fa_venus = 0x7f110460;
	public static final int fa_venus_double = 0x7f110461;
	public static final int fa_venus_mars = 0x7f110462;
	public static final int fa_viacoin = 0x7f110463;
	public static final int fa_video_camera = 0x7f110464;
	public static final int fa_vimeo = 0x7f110465;
	public static final int fa_vimeo_square = 0x7f110466;
	public static final int fa_vine = 0x7f110467;
	public static final int fa_vk = 0x7f110468;
	public static final int fa_volume_down = 0x7f110469;
	public static final int fa_volume_off;
	public static final int fa_volume_up;
	public static final int fa_warning = 0x7f11046c;

	public static final int fa_wechat = 0x7f11046d;
	public static final int fa_weibo = 0x7f11046e;
	public static final int fa_weixin = 0x7f11046f;
	public static final int fa_whatsapp = 0x7f110470;
	public static final int fa_wheelchair = 0x7f110471;
	public static final int fa_wifi = 0x7f110472;
	public static final int fa_wikipedia_w = 0x7f110473;
	public static final int fa_windows = 0x7f110474;
	public static final int fa_won = 0x7f110475;
	public static final int fa_wordpress = 0x7f110476;
	public static final int fa_wpbeginner = 0x7f110477;
	public static final int fa_wpforms = 0x7f110478;

	public static final int fa_wrench = 0x7f110479;
	public static final int fa_xing = 0x7f11047a;
	public static final int fa_xing_square = 0x7f11047b;
	// fa_y_combinator and fa_yc use different numbers (0x7f11047c and 0x7f11047f), as do their
	// _square forms (0x7f11047d and 0x7f110480). Each pair must be compared separately.
	public static final int fa_y_combinator = 0x7f11047c;
	public static final int fa_y_combinator_square = 0x7f11047d;
	public static final int fa_yahoo = 0x7f11047e;
	public static final int fa_yc = 0x7f11047f;
	public static final int fa_yc_square = 0x7f110480;
	public static final int fa_yelp = 0x7f110481;
	public static final int fa_yen = 0x7f110482;

	public static final int fa_youtube = 0x7f110483;
	public static final int fa_youtube_play = 0x7f110484;
	public static final int fa_youtube_square = 0x7f110485;

	// The fab_fa_ group picks up exactly where fa_youtube_square stops: 0x7f110485 + 1 =
	// 0x7f110486. Both prefixes therefore share one numbering, and sorting by value puts every fa_
	// field before every fab_fa_ field.
	public static final int fab_fa_500px = 0x7f110486;
	public static final int fab_fa_accessible_icon = 0x7f110487;
	public static final int fab_fa_accusoft = 0x7f110488;
	public static final int fab_fa_acquisitions_incorporated = 0x7f110489;
	public static final int fab_fa_adn = 0x7f11048a;
	public static final int fab_fa_adobe = 0x7f11048b;
	public static final int fab_fa_adversal = 0x7f11048c;
	public static final int fab_fa_affiliatetheme = 0x7f11048d;
	public static final int fab_fa_airbnb = 0x7f11048e;
	public static final int fab_fa_algolia = 0x7f11048f;
	public static final int fab_fa_alipay = 0x7f110490;
	public static final int fab_fa_amazon = 0x7f110491;
	public static final int fab_fa_amazon_pay = 0x7f110492;
	public static final int fab_fa_amilia = 0x7f110493;
	public static final int fab_fa_android = 0x7f110494;
	public static final int fab_fa_angellist = 0x7f110495;
	public static final int fab_fa_angrycreative = 0x7f110496;
	public static final int fab_fa_angular = 0x7f110497;
	public static final int fab_fa_app_store = 0x7f110498;
	public static final int fab_fa_app_store_ios = 0x7f110499;
	public static final int fab_fa_apper = 0x7f11049a;
	public static final int fab_fa_apple = 0x7f11049b;
	public static final int fab_fa_apple_pay = 0x7f11049c;
	public static final int fab_fa_artstation = 0x7f11049d;
	public static final int fab_fa_asymmetrik = 0x7f11049e;
	public static final int fab_fa_atlassian = 0x7f11049f;
	public static final int fab_fa_audible = 0x7f1104a0;
	public static final int fab_fa_autoprefixer = 0x7f1104a1;
	public static final int fab_fa_avianex = 0x7f1104a2;
	public static final int fab_fa_aviato = 0x7f1104a3;
	public static final int fab_fa_aws = 0x7f1104a4;
	public static final int fab_fa_bandcamp = 0x7f1104a5;
	public static final int fab_fa_battle_net = 0x7f1104a6;
	public static final int fab_fa_behance = 0x7f1104a7;
	public static final int fab_fa_behance_square = 0x7f1104a8;
	public static final int fab_fa_bimobject = 0x7f1104a9;
	public static final int fab_fa_bitbucket = 0x7f1104aa;
	public static final int fab_fa_bitcoin = 0x7f1104ab;
	public static final int fab_fa_bity = 0x7f1104ac;
	public static final int fab_fa_black_tie = 0x7f1104ad;
	public static final int fab_fa_blackberry = 0x7f1104ae;
	public static final int fab_fa_blogger = 0x7f1104af;
	public static final int fab_fa_blogger_b = 0x7f1104b0;
	public static final int fab_fa_bluetooth = 0x7f1104b1;
	public static final int fab_fa_bluetooth_b = 0x7f1104b2;
	public static final int fab_fa_bootstrap = 0x7f1104b3;
	// fab_fa_btc and fab_fa_bitcoin are separate values (0x7f1104b4 and 0x7f1104ab), nine apart
	// because alphabetical order places other names between them.
	public static final int fab_fa_btc = 0x7f1104b4;
	public static final int fab_fa_buffer = 0x7f1104b5;
	public static final int fab_fa_buromobelexperte = 0x7f1104b6;
	public static final int fab_fa_buy_n_large = 0x7f1104b7;
	public static final int fab_fa_buysellads = 0x7f1104b8;
	public static final int fab_fa_canadian_maple_leaf = 0x7f1104b9;
	public static final int fab_fa_cc_amazon_pay = 0x7f1104ba;
	public static final int fab_fa_cc_amex = 0x7f1104bb;
	public static final int fab_fa_cc_apple_pay = 0x7f1104bc;
	public static final int fab_fa_cc_diners_club = 0x7f1104bd;
	public static final int fab_fa_cc_discover = 0x7f1104be;
	public static final int fab_fa_cc_jcb = 0x7f1104bf;
	public static final int fab_fa_cc_mastercard = 0x7f1104c0;
	public static final int fab_fa_cc_paypal = 0x7f1104c1;
	public static final int fab_fa_cc_stripe = 0x7f1104c2;
	public static final int fab_fa_cc_visa = 0x7f1104c3;
	public static final int fab_fa_centercode = 0x7f1104c4;
	public static final int fab_fa_centos = 0x7f1104c5;
	public static final int fab_fa_chrome = 0x7f1104c6;
	public static final int fab_fa_chromecast = 0x7f1104c7;
	public static final int fab_fa_cloudscale = 0x7f1104c8;
	public static final int fab_fa_cloudsmith = 0x7f1104c9;
	public static final int fab_fa_cloudversify = 0x7f1104ca;
	public static final int fab_fa_codepen = 0x7f1104cb;
	public static final int fab_fa_codiepie = 0x7f1104cc;
	public static final int fab_fa_confluence = 0x7f1104cd;
	public static final int fab_fa_connectdevelop = 0x7f1104ce;
	public static final int fab_fa_contao = 0x7f1104cf;
	public static final int fab_fa_cotton_bureau = 0x7f1104d0;
	public static final int fab_fa_cpanel = 0x7f1104d1;
	public static final int fab_fa_creative_commons = 0x7f1104d2;
	public static final int fab_fa_creative_commons_by = 0x7f1104d3;
	public static final int fab_fa_creative_commons_nc = 0x7f1104d4;
	public static final int fab_fa_creative_commons_nc_eu = 0x7f1104d5;
	public static final int fab_fa_creative_commons_nc_jp = 0x7f1104d6;
	public static final int fab_fa_creative_commons_nd = 0x7f1104d7;
	public static final int fab_fa_creative_commons_pd = 0x7f1104d8;
	public static final int fab_fa_creative_commons_pd_alt = 0x7f1104d9;
	public static final int fab_fa_creative_commons_remix = 0x7f1104da;
	public static final int fab_fa_creative_commons_sa = 0x7f1104db;
	public static final int fab_fa_creative_commons_sampling = 0x7f1104dc;
	public static final int fab_fa_creative_commons_sampling_plus = 0x7f1104dd;
	public static final int fab_fa_creative_commons_share = 0x7f1104de;
	public static final int fab_fa_creative_commons_zero = 0x7f1104df;
	public static final int fab_fa_critical_role = 0x7f1104e0;
	public static final int fab_fa_css3 = 0x7f1104e1;
	public static final int fab_fa_css3_alt = 0x7f1104e2;
	public static final int fab_fa_cuttlefish = 0x7f1104e3;
	public static final int fab_fa_d_and_d = 0x7f1104e4;
	public static final int fab_fa_d_and_d_beyond = 0x7f1104e5;
	public static final int fab_fa_dashcube = 0x7f1104e6;
	public static final int fab_fa_delicious = 0x7f1104e7;
	public static final int fab_fa_deploydog = 0x7f1104e8;
	public static final int fab_fa_deskpro = 0x7f1104e9;
	public static final int fab_fa_dev = 0x7f1104ea;
	public static final int fab_fa_deviantart = 0x7f1104eb;
	public static final int fab_fa_dhl = 0x7f1104ec;
	public static final int fab_fa_diaspora = 0x7f1104ed;
	public static final int fab_fa_digg = 0x7f1104ee;
	public static final int fab_fa_digital_ocean = 0x7f1104ef;
	public static final int fab_fa_discord = 0x7f1104f0;
	public static final int fab_fa_discourse = 0x7f1104f1;
	public static final int fab_fa_dochub = 0x7f1104f2;
	public static final int fab_fa_docker = 0x7f1104f3;
	public static final int fab_fa_draft2digital = 0x7f1104f4;
	public static final int fab_fa_dribbble = 0x7f1104f5;
	public static final int fab_fa_dribbble_square = 0x7f1104f6;
	public static final int fab_fa_dropbox = 0x7f1104f7;
	public static final int fab_fa_drupal = 0x7f1104f8;
	public static final int fab_fa_dyalog = 0x7f1104f9;
	public static final int fab_fa_earlybirds = 0x7f1104fa;
	public static final int fab_fa_ebay = 0x7f1104fb;
	public static final int fab_fa_edge = 0x7f1104fc;
	public static final int fab_fa_elementor = 0x7f1104fd;
	public static final int fab_fa_ello = 0x7f1104fe;
	public static final int fab_fa_ember = 0x7f1104ff;
	public static final int fab_fa_empire = 0x7f110500;
	public static final int fab_fa_envira = 0x7f110501;
	public static final int fab_fa_erlang = 0x7f110502;
	public static final int fab_fa_ethereum = 0x7f110503;
	public static final int fab_fa_etsy = 0x7f110504;
	public static final int fab_fa_evernote = 0x7f110505;
	public static final int fab_fa_expeditedssl = 0x7f110506;
	// fab_fa_facebook, fab_fa_facebook_messenger and fab_fa_facebook_square keep their
	// alphabetical places. Messenger is 0x7f110509, two above facebook at 0x7f110507.
	public static final int fab_fa_facebook = 0x7f110507;
	public static final int fab_fa_facebook_f;
	public static final int fab_fa_facebook_messenger = 0x7f110509;
	public static final int fab_fa_facebook_square = 0x7f11050a;
	public static final int fab_fa_fantasy_flight_games = 0x7f11050b;
	public static final int fab_fa_fedex = 0x7f11050c;
	public static final int fab_fa_fedora = 0x7f11050d;
	public static final int fab_fa_figma = 0x7f11050e;
	public static final int fab_fa_firefox = 0x7f11050f;
	public static final int fab_fa_first_order = 0x7f110510;
	public static final int fab_fa_first_order_alt = 0x7f110511;
	public static final int fab_fa_firstdraft = 0x7f110512;
	public static final int fab_fa_flickr = 0x7f110513;
	public static final int fab_fa_flipboard = 0x7f110514;
	public static final int fab_fa_fly = 0x7f110515;
	// The four fab_fa_font_awesome* fields occupy 0x7f110516 through 0x7f110519, one value each,
	// in name order.
	public static final int fab_fa_font_awesome = 0x7f110516;
	public static final int fab_fa_font_awesome_alt = 0x7f110517;
	public static final int fab_fa_font_awesome_flag = 0x7f110518;
	public static final int fab_fa_font_awesome_logo_full = 0x7f110519;
	public static final int fab_fa_fonticons = 0x7f11051a;
	public static final int fab_fa_fonticons_fi = 0x7f11051b;
	public static final int fab_fa_fort_awesome = 0x7f11051c;
	public static final int fab_fa_fort_awesome_alt = 0x7f11051d;
	public static final int fab_fa_forumbee = 0x7f11051e;
	public static final int fab_fa_foursquare = 0x7f11051f;
	public static final int fab_fa_free_code_camp = 0x7f110520;
	public static final int fab_fa_freebsd = 0x7f110521;
	public static final int fab_fa_fulcrum = 0x7f110522;
	public static final int fab_fa_galactic_republic = 0x7f110523;
	public static final int fab_fa_galactic_senate = 0x7f110524;
	public static final int fab_fa_get_pocket = 0x7f110525;
	public static final int fab_fa_gg = 0x7f110526;
	public static final int fab_fa_gg_circle = 0x7f110527;
	public static final int fab_fa_git = 0x7f110528;
	public static final int fab_fa_git_alt = 0x7f110529;
	public static final int fab_fa_git_square = 0x7f11052a;
	public static final int fab_fa_github = 0x7f11052b;
	public static final int fab_fa_github_alt = 0x7f11052c;
	public static final int fab_fa_github_square = 0x7f11052d;
	public static final int fab_fa_gitkraken = 0x7f11052e;
	public static final int fab_fa_gitlab = 0x7f11052f;
	public static final int fab_fa_gitter = 0x7f110530;
	public static final int fab_fa_glide = 0x7f110531;
	public static final int fab_fa_glide_g = 0x7f110532;
	public static final int fab_fa_gofore = 0x7f110533;
	public static final int fab_fa_goodreads = 0x7f110534;
	public static final int fab_fa_goodreads_g = 0x7f110535;
	// The google entries span 0x7f110536 to 0x7f11053c, seven consecutive values. Adding another
	// google name in the middle would shift every later value if the list is renumbered to keep
	// the one-step rule.
	public static final int fab_fa_google = 0x7f110536;
	public static final int fab_fa_google_drive = 0x7f110537;
	public static final int fab_fa_google_play = 0x7f110538;
	public static final int fab_fa_google_plus = 0x7f110539;
	public static final int fab_fa_google_plus_g = 0x7f11053a;
	public static final int fab_fa_google_plus_square = 0x7f11053b;
	public static final int fab_fa_google_wallet = 0x7f11053c;
	public static final int fab_fa_gratipay = 0x7f11053d;
	public static final int fab_fa_grav = 0x7f11053e;
	public static final int fab_fa_gripfire = 0x7f11053f;
	public static final int fab_fa_grunt = 0x7f110540;
	public static final int fab_fa_gulp = 0x7f110541;
	public static final int fab_fa_hacker_news = 0x7f110542;
	public static final int fab_fa_hacker_news_square = 0x7f110543;
	public static final int fab_fa_hackerrank = 0x7f110544;
	public static final int fab_fa_hips = 0x7f110545;
	public static final int fab_fa_hire_a_helper = 0x7f110546;
	public static final int fab_fa_hooli = 0x7f110547;
	public static final int fab_fa_hornbill = 0x7f110548;
	public static final int fab_fa_hotjar = 0x7f110549;
	public static final int fab_fa_houzz = 0x7f11054a;
	public static final int fab_fa_html5 = 0x7f11054b;
	public static final int fab_fa_hubspot = 0x7f11054c;
	public static final int fab_fa_imdb = 0x7f11054d;
	public static final int fab_fa_instagram;
	public static final int fab_fa_intercom = 0x7f11054f;
	public static final int fab_fa_internet_explorer = 0x7f110550;
	public static final int fab_fa_invision = 0x7f110551;
	public static final int fab_fa_ioxhost = 0x7f110552;
	public static final int fab_fa_itch_io = 0x7f110553;
	public static final int fab_fa_itunes = 0x7f110554;
	public static final int fab_fa_itunes_note = 0x7f110555;
	public static final int fab_fa_java = 0x7f110556;
	public static final int fab_fa_jedi_order = 0x7f110557;
	public static final int fab_fa_jenkins = 0x7f110558;
	public static final int fab_fa_jira = 0x7f110559;
	public static final int fab_fa_joget = 0x7f11055a;
	public static final int fab_fa_joomla = 0x7f11055b;
	public static final int fab_fa_js = 0x7f11055c;
	public static final int fab_fa_js_square = 0x7f11055d;
	public static final int fab_fa_jsfiddle = 0x7f11055e;
	public static final int fab_fa_kaggle = 0x7f11055f;
	public static final int fab_fa_keybase = 0x7f110560;
	// Last value is 0x7f110561. From 0x7f1103b9 to here is 0x561 - 0x3b9 = 0x1a8 = 424 steps, so
	// the range covers 425 numbers. Every one is below Integer.MAX_VALUE (0x7fffffff), so each
	// fits in an int as a positive number with no cast or long needed.
	public static final int fab_fa_keycdn = 0x7f110561;

}
