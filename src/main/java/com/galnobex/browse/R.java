package com.galnobex.browse;

public final class R {
  private R() {}

  public static final class anim {
    public static int card_reveal = 0x7f010018;

    public static int fab_scale = 0x7f01001d;

    public static int search_card_reveal = 0x7f01002e;

    private anim() {}
  }

  public static final class array {
    public static int themeModeValues = 0x7f030000;

    public static int theme_mode_entries = 0x7f030001;

    public static int viewModeValues = 0x7f030002;

    public static int view_mode_entries = 0x7f030003;

    private array() {}
  }

  public static final class attr {
    public static int cardViewBackground = 0x7f0400ac;

    private attr() {}
  }

  public static final class color {
    public static int amber_300 = 0x7f06001b;

    public static int amber_400 = 0x7f06001c;

    public static int amber_500 = 0x7f06001d;

    public static int amber_600 = 0x7f06001e;

    public static int amber_700 = 0x7f06001f;

    public static int amber_800 = 0x7f060020;

    public static int amber_900 = 0x7f060021;

    public static int amber_A100 = 0x7f060022;

    public static int amber_A200 = 0x7f060023;

    public static int amber_A400 = 0x7f060024;

    public static int amber_A700 = 0x7f060025;

    public static int black = 0x7f06002c;

    public static int blue_300 = 0x7f06002d;

    public static int blue_400 = 0x7f06002e;

    public static int blue_500 = 0x7f06002f;

    public static int blue_600 = 0x7f060030;

    public static int blue_700 = 0x7f060031;

    public static int blue_800 = 0x7f060032;

    public static int blue_900 = 0x7f060033;

    public static int blue_A100 = 0x7f060034;

    public static int blue_A200 = 0x7f060035;

    public static int blue_A400 = 0x7f060036;

    public static int blue_A700 = 0x7f060037;

    public static int blue_grey_300 = 0x7f060038;

    public static int blue_grey_400 = 0x7f060039;

    public static int blue_grey_500 = 0x7f06003a;

    public static int blue_grey_600 = 0x7f06003b;

    public static int blue_grey_700 = 0x7f06003c;

    public static int blue_grey_800 = 0x7f06003d;

    public static int blue_grey_900 = 0x7f06003e;

    public static int brown_300 = 0x7f060045;

    public static int brown_400 = 0x7f060046;

    public static int brown_500 = 0x7f060047;

    public static int brown_600 = 0x7f060048;

    public static int brown_700 = 0x7f060049;

    public static int brown_800 = 0x7f06004a;

    public static int brown_900 = 0x7f06004b;

    public static int colorAccent = 0x7f060056;

    public static int colorBackground = 0x7f060057;

    public static int colorPrimary = 0x7f060058;

    public static int colorPrimaryDark = 0x7f060059;

    public static int custom_tab_blue = 0x7f060065;

    public static int cyan_300 = 0x7f060066;

    public static int cyan_400 = 0x7f060067;

    public static int cyan_500 = 0x7f060068;

    public static int cyan_600 = 0x7f060069;

    public static int cyan_700 = 0x7f06006a;

    public static int cyan_800 = 0x7f06006b;

    public static int cyan_900 = 0x7f06006c;

    public static int cyan_A100 = 0x7f06006d;

    public static int cyan_A200 = 0x7f06006e;

    public static int cyan_A400 = 0x7f06006f;

    public static int cyan_A700 = 0x7f060070;

    public static int dark_purple_300 = 0x7f060071;

    public static int dark_purple_400 = 0x7f060072;

    public static int dark_purple_500 = 0x7f060073;

    public static int dark_purple_600 = 0x7f060074;

    public static int dark_purple_700 = 0x7f060075;

    public static int dark_purple_800 = 0x7f060076;

    public static int dark_purple_900 = 0x7f060077;

    public static int dark_purple_A100 = 0x7f060078;

    public static int dark_purple_A200 = 0x7f060079;

    public static int dark_purple_A400 = 0x7f06007a;

    public static int dark_purple_A700 = 0x7f06007b;

    public static int deep_orange_300 = 0x7f06007c;

    public static int deep_orange_400 = 0x7f06007d;

    public static int deep_orange_500 = 0x7f06007e;

    public static int deep_orange_600 = 0x7f06007f;

    public static int deep_orange_700 = 0x7f060080;

    public static int deep_orange_800 = 0x7f060081;

    public static int deep_orange_900 = 0x7f060082;

    public static int deep_orange_A100 = 0x7f060083;

    public static int deep_orange_A200 = 0x7f060084;

    public static int deep_orange_A400 = 0x7f060085;

    public static int deep_orange_A700 = 0x7f060086;

    public static int green_300 = 0x7f0600b5;

    public static int green_400 = 0x7f0600b6;

    public static int green_500 = 0x7f0600b7;

    public static int green_600 = 0x7f0600b8;

    public static int green_700 = 0x7f0600b9;

    public static int green_800 = 0x7f0600ba;

    public static int green_900 = 0x7f0600bb;

    public static int green_A100 = 0x7f0600bc;

    public static int green_A200 = 0x7f0600bd;

    public static int green_A400 = 0x7f0600be;

    public static int green_A700 = 0x7f0600bf;

    public static int grey_300 = 0x7f0600c0;

    public static int grey_400 = 0x7f0600c1;

    public static int grey_500 = 0x7f0600c2;

    public static int grey_600 = 0x7f0600c3;

    public static int grey_700 = 0x7f0600c4;

    public static int grey_800 = 0x7f0600c5;

    public static int grey_900 = 0x7f0600c6;

    public static int ic_launcher_background = 0x7f0600c9;

    public static int indigo_300 = 0x7f0600ca;

    public static int indigo_400 = 0x7f0600cb;

    public static int indigo_500 = 0x7f0600cc;

    public static int indigo_600 = 0x7f0600cd;

    public static int indigo_700 = 0x7f0600ce;

    public static int indigo_800 = 0x7f0600cf;

    public static int indigo_900 = 0x7f0600d0;

    public static int indigo_A100 = 0x7f0600d1;

    public static int indigo_A200 = 0x7f0600d2;

    public static int indigo_A400 = 0x7f0600d3;

    public static int indigo_A700 = 0x7f0600d4;

    public static int light_blue_300 = 0x7f0600d5;

    public static int light_blue_400 = 0x7f0600d6;

    public static int light_blue_500 = 0x7f0600d7;

    public static int light_blue_600 = 0x7f0600d8;

    public static int light_blue_700 = 0x7f0600d9;

    public static int light_blue_800 = 0x7f0600da;

    public static int light_blue_900 = 0x7f0600db;

    public static int light_blue_A100 = 0x7f0600dc;

    public static int light_blue_A200 = 0x7f0600dd;

    public static int light_blue_A400 = 0x7f0600de;

    public static int light_blue_A700 = 0x7f0600df;

    public static int light_green_300 = 0x7f0600e0;

    public static int light_green_400 = 0x7f0600e1;

    public static int light_green_500 = 0x7f0600e2;

    public static int light_green_600 = 0x7f0600e3;

    public static int light_green_700 = 0x7f0600e4;

    public static int light_green_800 = 0x7f0600e5;

    public static int light_green_900 = 0x7f0600e6;

    public static int light_green_A100 = 0x7f0600e7;

    public static int light_green_A200 = 0x7f0600e8;

    public static int light_green_A400 = 0x7f0600e9;

    public static int light_green_A700 = 0x7f0600ea;

    public static int lime_300 = 0x7f0600eb;

    public static int lime_400 = 0x7f0600ec;

    public static int lime_500 = 0x7f0600ed;

    public static int lime_600 = 0x7f0600ee;

    public static int lime_700 = 0x7f0600ef;

    public static int lime_800 = 0x7f0600f0;

    public static int lime_900 = 0x7f0600f1;

    public static int lime_A100 = 0x7f0600f2;

    public static int lime_A200 = 0x7f0600f3;

    public static int lime_A400 = 0x7f0600f4;

    public static int lime_A700 = 0x7f0600f5;

    public static int logoRing = 0x7f0600f6;

    public static int orange_300 = 0x7f060377;

    public static int orange_400 = 0x7f060378;

    public static int orange_500 = 0x7f060379;

    public static int orange_600 = 0x7f06037a;

    public static int orange_700 = 0x7f06037b;

    public static int orange_800 = 0x7f06037c;

    public static int orange_900 = 0x7f06037d;

    public static int orange_A100 = 0x7f06037e;

    public static int orange_A200 = 0x7f06037f;

    public static int orange_A400 = 0x7f060380;

    public static int orange_A700 = 0x7f060381;

    public static int pink_300 = 0x7f060382;

    public static int pink_400 = 0x7f060383;

    public static int pink_500 = 0x7f060384;

    public static int pink_600 = 0x7f060385;

    public static int pink_700 = 0x7f060386;

    public static int pink_800 = 0x7f060387;

    public static int pink_900 = 0x7f060388;

    public static int pink_A100 = 0x7f060389;

    public static int pink_A200 = 0x7f06038a;

    public static int pink_A400 = 0x7f06038b;

    public static int pink_A700 = 0x7f06038c;

    public static int purple_300 = 0x7f060396;

    public static int purple_400 = 0x7f060397;

    public static int purple_500 = 0x7f060398;

    public static int purple_600 = 0x7f060399;

    public static int purple_700 = 0x7f06039a;

    public static int purple_800 = 0x7f06039b;

    public static int purple_900 = 0x7f06039c;

    public static int purple_A100 = 0x7f06039d;

    public static int purple_A200 = 0x7f06039e;

    public static int purple_A400 = 0x7f06039f;

    public static int purple_A700 = 0x7f0603a0;

    public static int red_300 = 0x7f0603a1;

    public static int red_400 = 0x7f0603a2;

    public static int red_500 = 0x7f0603a3;

    public static int red_600 = 0x7f0603a4;

    public static int red_700 = 0x7f0603a5;

    public static int red_800 = 0x7f0603a6;

    public static int red_900 = 0x7f0603a7;

    public static int red_A100 = 0x7f0603a8;

    public static int red_A200 = 0x7f0603a9;

    public static int red_A400 = 0x7f0603aa;

    public static int red_A700 = 0x7f0603ab;

    public static int teal_300 = 0x7f0603b8;

    public static int teal_400 = 0x7f0603b9;

    public static int teal_500 = 0x7f0603ba;

    public static int teal_600 = 0x7f0603bb;

    public static int teal_700 = 0x7f0603bc;

    public static int teal_800 = 0x7f0603bd;

    public static int teal_900 = 0x7f0603be;

    public static int teal_A100 = 0x7f0603bf;

    public static int teal_A200 = 0x7f0603c0;

    public static int teal_A400 = 0x7f0603c1;

    public static int teal_A700 = 0x7f0603c2;

    public static int textColorPrimary = 0x7f0603c3;

    public static int textColorSecondary = 0x7f0603c4;

    public static int white = 0x7f0603c7;

    public static int windowBackground = 0x7f0603c8;

    public static int yellow_300 = 0x7f0603c9;

    public static int yellow_400 = 0x7f0603ca;

    public static int yellow_500 = 0x7f0603cb;

    public static int yellow_600 = 0x7f0603cc;

    public static int yellow_700 = 0x7f0603cd;

    public static int yellow_800 = 0x7f0603ce;

    public static int yellow_900 = 0x7f0603cf;

    public static int yellow_A100 = 0x7f0603d0;

    public static int yellow_A200 = 0x7f0603d1;

    public static int yellow_A400 = 0x7f0603d2;

    public static int yellow_A700 = 0x7f0603d3;

    private color() {}
  }

  public static final class dimen {
    public static int desc_padding = 0x7f070060;

    public static int dots_height = 0x7f070093;

    public static int dots_margin_bottom = 0x7f070094;

    public static int fab_margin = 0x7f070095;

    public static int img_width_height = 0x7f0700a0;

    public static int slide_desc = 0x7f070321;

    public static int slide_title = 0x7f070322;

    private dimen() {}
  }

  public static final class drawable {
    public static int circular = 0x7f080083;

    public static int ic_bookmark_black_24dp = 0x7f0800a0;

    public static int ic_clear = 0x7f0800a1;

    public static int ic_dashboard_white_24dp = 0x7f0800a4;

    public static int ic_format_paint_white_24dp = 0x7f0800a5;

    public static int ic_label = 0x7f0800a7;

    public static int ic_share_black_24dp = 0x7f0800b0;

    public static int ic_twotone_arrow_downward_24 = 0x7f0800b1;

    public static int ic_twotone_backup_24 = 0x7f0800b2;

    public static int ic_twotone_bookmark_add_24 = 0x7f0800b3;

    public static int ic_twotone_bookmark_shortcut_24 = 0x7f0800b4;

    public static int ic_twotone_cached_24 = 0x7f0800b5;

    public static int ic_twotone_celebration_24 = 0x7f0800b6;

    public static int ic_twotone_delete_24 = 0x7f0800b7;

    public static int ic_twotone_edit_note_24 = 0x7f0800b8;

    public static int ic_twotone_error_24 = 0x7f0800b9;

    public static int ic_twotone_face_24 = 0x7f0800ba;

    public static int ic_twotone_help_24 = 0x7f0800bb;

    public static int ic_twotone_mode_edit_24 = 0x7f0800bc;

    public static int ic_twotone_monetization_on_24 = 0x7f0800bd;

    public static int ic_twotone_more_vert_24 = 0x7f0800be;

    public static int ic_twotone_palette_24 = 0x7f0800bf;

    public static int ic_twotone_public_24 = 0x7f0800c0;

    public static int ic_twotone_rate_review_24 = 0x7f0800c1;

    public static int ic_twotone_restore_page_24 = 0x7f0800c2;

    public static int ic_twotone_save_24 = 0x7f0800c3;

    public static int ic_twotone_save_as_24 = 0x7f0800c4;

    public static int ic_twotone_search_24 = 0x7f0800c5;

    public static int ic_twotone_settings_24 = 0x7f0800c6;

    public static int ic_twotone_share_24 = 0x7f0800c7;

    public static int ic_twotone_sync_problem_24 = 0x7f0800c8;

    public static int ic_twotone_travel_explore_24 = 0x7f0800c9;

    public static int ic_twotone_warning_24 = 0x7f0800ca;

    public static int ic_web_black_24dp = 0x7f0800cb;

    public static int ic_website_address = 0x7f0800cc;

    public static int launcher_screen = 0x7f0800cd;

    public static int logo = 0x7f0800ce;

    public static int on_boarding_logo = 0x7f080117;

    private drawable() {}
  }

  public static final class id {
    public static int action_backup = 0x7f090034;

    public static int action_choose_theme = 0x7f09003c;

    public static int action_edit = 0x7f090040;

    public static int action_help = 0x7f090041;

    public static int action_rate_app = 0x7f090048;

    public static int action_remove_ads = 0x7f090049;

    public static int action_reset_favicon_cache = 0x7f09004a;

    public static int action_restore = 0x7f09004b;

    public static int actions = 0x7f09004d;

    public static int address = 0x7f090050;

    public static int address_1 = 0x7f090051;

    public static int address_2 = 0x7f090052;

    public static int address_3 = 0x7f090053;

    public static int address_4 = 0x7f090054;

    public static int appBar = 0x7f090061;

    public static int appBarLayout = 0x7f090062;

    public static int btn_next = 0x7f09007a;

    public static int btn_skip = 0x7f09007b;

    public static int button_add_bookmark = 0x7f09007d;

    public static int button_backup = 0x7f09007e;

    public static int button_cancel = 0x7f09007f;

    public static int button_close = 0x7f090080;

    public static int button_restore = 0x7f090081;

    public static int button_save = 0x7f090082;

    public static int card = 0x7f090087;

    public static int card_1 = 0x7f090088;

    public static int card_2 = 0x7f090089;

    public static int card_3 = 0x7f09008a;

    public static int card_4 = 0x7f09008b;

    public static int controls = 0x7f0900a7;

    public static int description = 0x7f0900b8;

    public static int favicon = 0x7f0900e0;

    public static int favicon_1 = 0x7f0900e1;

    public static int favicon_2 = 0x7f0900e2;

    public static int favicon_3 = 0x7f0900e3;

    public static int favicon_4 = 0x7f0900e4;

    public static int hero_icon = 0x7f0900fe;

    public static int konfettiView = 0x7f090116;

    public static int layoutDots = 0x7f090119;

    public static int menu_edit = 0x7f090140;

    public static int menu_remove = 0x7f090141;

    public static int menu_share = 0x7f090142;

    public static int name = 0x7f090165;

    public static int name_1 = 0x7f090166;

    public static int name_2 = 0x7f090167;

    public static int name_3 = 0x7f090168;

    public static int name_4 = 0x7f090169;

    public static int radio_dark = 0x7f0901a5;

    public static int radio_light = 0x7f0901a6;

    public static int radio_system_default = 0x7f0901a7;

    public static int rootView = 0x7f0901b1;

    public static int sitesRecyclerView = 0x7f0901d5;

    public static int text_input_address = 0x7f09020d;

    public static int text_input_layout_address = 0x7f090210;

    public static int text_input_layout_name = 0x7f090211;

    public static int text_input_name = 0x7f090212;

    public static int theme_radio_group = 0x7f09021a;

    public static int title = 0x7f09021c;

    public static int view_pager = 0x7f090232;

    private id() {}
  }

  public static final class layout {
    public static int bookmark_item = 0x7f0c001d;

    public static int bookmark_item_group = 0x7f0c001e;

    public static int browser_share_layout = 0x7f0c0021;

    public static int dialog_backup = 0x7f0c0032;

    public static int dialog_celebration = 0x7f0c0033;

    public static int dialog_new_bookmark = 0x7f0c0034;

    public static int dialog_restore = 0x7f0c0035;

    public static int dialog_theme = 0x7f0c0036;

    public static int sites_grid_home = 0x7f0c008e;

    public static int welcome_slide_1 = 0x7f0c0090;

    public static int welcome_slide_2 = 0x7f0c0091;

    public static int welcome_slide_3 = 0x7f0c0092;

    public static int welcome_slider = 0x7f0c0093;

    private layout() {}
  }

  public static final class menu {
    public static int main_menu = 0x7f0e0000;

    public static int selected_menu = 0x7f0e0001;

    private menu() {}
  }

  public static final class mipmap {
    public static int google_g = 0x7f0f0000;

    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher_foreground = 0x7f0f0002;

    public static int ic_launcher_round = 0x7f0f0003;

    public static int ic_shortcut_bookmark = 0x7f0f0004;

    private mipmap() {}
  }

  public static final class string {
    public static int acknowledge_in_app_rating = 0x7f12001b;

    public static int action_backup = 0x7f12001c;

    public static int action_choose_theme = 0x7f12001d;

    public static int action_dev_info = 0x7f12001e;

    public static int action_edit = 0x7f12001f;

    public static int action_help = 0x7f120020;

    public static int action_rate_app = 0x7f120021;

    public static int action_remove = 0x7f120022;

    public static int action_remove_ads = 0x7f120023;

    public static int action_reset_favicon_cache = 0x7f120024;

    public static int action_restore = 0x7f120025;

    public static int action_search = 0x7f120026;

    public static int action_settings = 0x7f120027;

    public static int action_share = 0x7f120028;

    public static int app_name = 0x7f12002a;

    public static int app_pitch = 0x7f12002b;

    public static int backup_button = 0x7f12002d;

    public static int backup_header = 0x7f12002e;

    public static int bookmark_description = 0x7f12002f;

    public static int bookmark_title_1 = 0x7f120030;

    public static int bookmark_title_2 = 0x7f120031;

    public static int bookmark_title_3 = 0x7f120032;

    public static int bookmark_title_4 = 0x7f120033;

    public static int bookmark_url_1 = 0x7f120034;

    public static int bookmark_url_2 = 0x7f120035;

    public static int bookmark_url_3 = 0x7f120036;

    public static int bookmark_url_4 = 0x7f120037;

    public static int button_add_bookmark = 0x7f12003e;

    public static int button_apply = 0x7f12003f;

    public static int button_backup = 0x7f120040;

    public static int button_cancel = 0x7f120041;

    public static int button_close = 0x7f120042;

    public static int button_restore = 0x7f120043;

    public static int button_save_bookmark = 0x7f120044;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120049;

    public static int content_address = 0x7f12005c;

    public static int content_app_logo = 0x7f12005d;

    public static int content_clear_button = 0x7f12005e;

    public static int content_dev_cover = 0x7f12005f;

    public static int content_edit_letters = 0x7f120060;

    public static int content_fb_logo = 0x7f120061;

    public static int content_g_plus_logo = 0x7f120062;

    public static int content_google_g = 0x7f120063;

    public static int content_label = 0x7f120064;

    public static int default_web_client_id = 0x7f120067;

    public static int desc_add_button = 0x7f120068;

    public static int desc_backup = 0x7f120069;

    public static int desc_favicon = 0x7f12006a;

    public static int desc_icon_backup = 0x7f12006b;

    public static int desc_icon_new_bookmark = 0x7f12006c;

    public static int desc_icon_restore = 0x7f12006d;

    public static int desc_payment_received = 0x7f12006e;

    public static int desc_restore = 0x7f12006f;

    public static int edit_address = 0x7f120070;

    public static int edit_name = 0x7f120071;

    public static int error_empty_address = 0x7f120073;

    public static int error_empty_backup_name = 0x7f120074;

    public static int error_empty_name = 0x7f120075;

    public static int error_restore_backup = 0x7f120077;

    public static int example_url = 0x7f120078;

    public static int firebase_database_url = 0x7f120080;

    public static int gcm_defaultSenderId = 0x7f120081;

    public static int google_api_key = 0x7f120082;

    public static int google_app_id = 0x7f120083;

    public static int google_crash_reporting_api_key = 0x7f120084;

    public static int google_storage_bucket = 0x7f120085;

    public static int hint_backup_name = 0x7f120087;

    public static int hint_bookmark_address = 0x7f120088;

    public static int hint_bookmark_name = 0x7f120089;

    public static int iap_buy = 0x7f12008a;

    public static int iap_dismiss = 0x7f12008b;

    public static int iap_prompt = 0x7f12008c;

    public static int iap_title = 0x7f12008d;

    public static int info_desc = 0x7f12008f;

    public static int info_desc_error = 0x7f120090;

    public static int info_desc_owned = 0x7f120091;

    public static int info_desc_timeout = 0x7f120092;

    public static int info_desc_unavailable = 0x7f120093;

    public static int info_header = 0x7f120094;

    public static int info_title_error = 0x7f120095;

    public static int info_title_owned = 0x7f120096;

    public static int info_title_timeout = 0x7f120097;

    public static int info_title_unavailable = 0x7f120098;

    public static int next = 0x7f120101;

    public static int placeholder_text = 0x7f120112;

    public static int project_id = 0x7f120114;

    public static int radio_dark = 0x7f120115;

    public static int radio_light = 0x7f120116;

    public static int radio_system_default = 0x7f120117;

    public static int rate_later = 0x7f120118;

    public static int rate_never = 0x7f120119;

    public static int rate_now = 0x7f12011a;

    public static int rate_prompt = 0x7f12011b;

    public static int rate_title = 0x7f12011c;

    public static int restore_button = 0x7f12011d;

    public static int restore_header = 0x7f12011e;

    public static int search_hint = 0x7f120126;

    public static int share_sheet = 0x7f12012b;

    public static int skip = 0x7f12012e;

    public static int slide_2_desc = 0x7f12012f;

    public static int slide_2_title = 0x7f120130;

    public static int slide_3_desc = 0x7f120131;

    public static int slide_3_title = 0x7f120132;

    public static int slide_4_desc = 0x7f120133;

    public static int slide_4_title = 0x7f120134;

    public static int start = 0x7f120135;

    public static int subtitle_remove_ads = 0x7f120137;

    public static int title_activity_add_new_item = 0x7f120139;

    public static int title_activity_backup = 0x7f12013a;

    public static int title_activity_developer = 0x7f12013b;

    public static int title_activity_in_app_billing = 0x7f12013c;

    public static int title_activity_settings = 0x7f12013d;

    public static int title_activity_sites_grid = 0x7f12013e;

    public static int title_activity_web_search = 0x7f12013f;

    public static int title_choose_theme = 0x7f120140;

    public static int title_local_backup = 0x7f120141;

    public static int title_local_restore = 0x7f120142;

    public static int title_new_bookmark = 0x7f120143;

    public static int title_payment_received = 0x7f120144;

    public static int toast_empty_delete = 0x7f120145;

    public static int toast_empty_edit = 0x7f120146;

    private string() {}
  }

  public static final class style {
    public static int DayNightTheme = 0x7f130123;

    public static int DayNightTheme_Launcher = 0x7f130124;

    public static int SearchBarTheme = 0x7f130177;

    public static int ThemeOverlay_App_Toolbar = 0x7f13029b;

    public static int Widget_App_Toolbar = 0x7f130310;

    private style() {}
  }

  public static final class xml {
    public static int data_extraction_rules = 0x7f150000;

    private xml() {}
  }
}
