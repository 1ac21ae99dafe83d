package com.alipay.android.phone.mobilecommon.verifyidentity;

public final class R {
	public static final class anim {
		public static final int anim_fit = 0x7f050013;
		public static final int face_rotate = 0x7f050022;
		public static final int facelogin_rotate = 0x7f050025;
		public static final int loginment_upload_rotate_1 = 0x7f05002e;
		public static final int loginment_upload_rotate_2 = 0x7f05002f;
		public static final int none_transaction = 0x7f050030;
		public static final int ani_star_alpha = 0x7f05000f;
		public static final int ani_star_rotate = 0x7f050010;
		public static final int ani_star_scale = 0x7f050011;
		public static final int ani_star_trans = 0x7f050012;
		public static final int anim_pwd_down = 0x7f050014;
		public static final int anim_pwd_up = 0x7f050015;
		public static final int face_alpha_in = 0x7f05001e;
		public static final int face_alpha_out = 0x7f05001f;
		public static final int face_alpha_repeater = 0x7f050020;
		public static final int face_alpha_shotcut = 0x7f050021;
		public static final int facedetect_trans_in = 0x7f050023;
		public static final int facedetect_trans_out = 0x7f050024;
	}

	public static final class array {
		public static final int sms_highlight = 0x7f0a0000;
	}

	public static final class attr {
		public static final int ApTitleTextColor = 0x7f0102ea;
		public static final int backButtonIcon = 0x7f0102f5;
		public static final int bgGroup = 0x7f010000;
		public static final int bgType = 0x7f010290;
		public static final int bio_background_color = 0x7f010267;
		public static final int bio_color_bg_width = 0x7f010269;
		public static final int bio_end_angle = 0x7f010268;
		public static final int bio_facesdk_enabled = 0x7f01025f;
		public static final int bio_leftButtonIcon = 0x7f010300;
		public static final int bio_leftText = 0x7f0102ff;
		public static final int bio_max = 0x7f010265;
		public static final int bio_progress_shader = 0x7f01026b;
		public static final int bio_rightButtonIcon = 0x7f010302;
		public static final int bio_rightText = 0x7f010301;
		public static final int bio_round_color = 0x7f010260;
		public static final int bio_round_progress_color = 0x7f010261;
		public static final int bio_round_width = 0x7f010262;
		public static final int bio_showBackButton = 0x7f010303;
		public static final int bio_showSoundButton = 0x7f010304;
		public static final int bio_start_angle = 0x7f010266;
		public static final int bio_style = 0x7f01026c;
		public static final int bio_text_color = 0x7f010263;
		public static final int bio_text_is_displayable = 0x7f01026a;
		public static final int bio_text_size = 0x7f010264;
		public static final int bio_titleText = 0x7f0102fe;
		public static final int bio_title_color = 0x7f010305;
		public static final int extraImgButtonBg = 0x7f01028d;
		public static final int facesdk_border_color = 0x7f010278;
		public static final int facesdk_border_width = 0x7f010277;
		public static final int facesdk_color = 0x7f010273;
		public static final int facesdk_detect_radius = 0x7f0102a4;
		public static final int facesdk_enabled = 0x7f010276;
		public static final int facesdk_interval = 0x7f010275;
		public static final int facesdk_leftButtonIcon = 0x7f0102f8;
		public static final int facesdk_leftText = 0x7f0102f7;
		public static final int facesdk_process_color = 0x7f010274;
		public static final int facesdk_process_width = 0x7f010272;
		public static final int facesdk_rightButtonIcon = 0x7f0102fa;
		public static final int facesdk_rightText = 0x7f0102f9;
		public static final int facesdk_showBackButton = 0x7f0102fb;
		public static final int facesdk_showSoundButton = 0x7f0102fc;
		public static final int facesdk_titleText = 0x7f0102f6;
		public static final int facesdk_title_color = 0x7f0102fd;
		public static final int funcBtnBg = 0x7f010283;
		public static final int funcBtnVisiable = 0x7f010284;
		public static final int genericButtonIcon = 0x7f0102ec;
		public static final int genericButtonText = 0x7f0102eb;
		public static final int inputHint = 0x7f010286;
		public static final int inputHintTextColor = 0x7f010287;
		public static final int inputId = 0x7f010282;
		public static final int inputLineColor = 0x7f010291;
		public static final int inputName = 0x7f01027d;
		public static final int inputNameImage = 0x7f01027c;
		public static final int inputNameTextColor = 0x7f01027f;
		public static final int inputNameTextSize = 0x7f01027e;
		public static final int inputTextColor = 0x7f010281;
		public static final int inputTextSize = 0x7f010280;
		public static final int inputType = 0x7f01028b;
		public static final int inputUnit = 0x7f01028c;
		public static final int isAlipayMoney = 0x7f010289;
		public static final int isAlwayHide = 0x7f010285;
		public static final int isBold = 0x7f01028f;
		public static final int leftButtonIcon = 0x7f0102ee;
		public static final int leftText = 0x7f0102ed;
		public static final int matProg_barColor = 0x7f0101a4;
		public static final int matProg_barSpinCycleTime = 0x7f0101a8;
		public static final int matProg_barWidth = 0x7f0101ab;
		public static final int matProg_circleRadius = 0x7f0101a9;
		public static final int matProg_fillRadius = 0x7f0101aa;
		public static final int matProg_linearProgress = 0x7f0101ac;
		public static final int matProg_progressIndeterminate = 0x7f0101a3;
		public static final int matProg_rimColor = 0x7f0101a5;
		public static final int matProg_rimWidth = 0x7f0101a6;
		public static final int matProg_spinSpeed = 0x7f0101a7;
		public static final int maxLength = 0x7f010288;
		public static final int rightButtonIcon = 0x7f0102f0;
		public static final int rightText = 0x7f0102ef;
		public static final int separateList = 0x7f01028e;
		public static final int showBackButton = 0x7f0102f3;
		public static final int showGenericButton = 0x7f0102f2;
		public static final int showSwitch = 0x7f0102f1;
		public static final int specialFuncImg = 0x7f01028a;
		public static final int titleText = 0x7f0102e9;
		public static final int titleType = 0x7f0102f4;
		public static final int vi_bgType = 0x7f010323;
		public static final int vi_extraImgButtonBg = 0x7f010320;
		public static final int vi_funcBtnBg = 0x7f010316;
		public static final int vi_funcBtnVisiable = 0x7f010317;
		public static final int vi_inputHint = 0x7f010319;
		public static final int vi_inputHintTextColor = 0x7f01031a;
		public static final int vi_inputId = 0x7f010315;
		public static final int vi_inputLineColor = 0x7f010324;
		public static final int vi_inputName = 0x7f010310;
		public static final int vi_inputNameImage = 0x7f01030f;
		public static final int vi_inputNameTextColor = 0x7f010312;
		public static final int vi_inputNameTextSize = 0x7f010311;
		public static final int vi_inputTextColor = 0x7f010314;
		public static final int vi_inputTextSize = 0x7f010313;
		public static final int vi_inputType = 0x7f01031e;
		public static final int vi_inputUnit = 0x7f01031f;
		public static final int vi_isAlipayMoney = 0x7f01031c;
		public static final int vi_isAlwayHide = 0x7f010318;
		public static final int vi_isBold = 0x7f010322;
		public static final int vi_maxLength = 0x7f01031b;
		public static final int vi_separateList = 0x7f010321;
		public static final int vi_specialFuncImg = 0x7f01031d;
		public static final int withKeyboard = 0x7f01001e;
	}

	public static final class color {
		public static final int C_white = 0x7f0f0001;
		public static final int aliceblue = 0x7f0f0012;
		public static final int alpha40black = 0x7f0f0015;
		public static final int alpha40blue = 0x7f0f0016;
		public static final int alpha40white = 0x7f0f0017;
		public static final int antiquewhite = 0x7f0f001c;
		public static final int aqua = 0x7f0f001d;
		public static final int aquamarine = 0x7f0f001e;
		public static final int azure = 0x7f0f0020;
		public static final int backgroudColor = 0x7f0f0021;
		public static final int beige = 0x7f0f0026;
		public static final int bisque = 0x7f0f0029;
		public static final int black = 0x7f0f002a;
		public static final int blanchedalmond = 0x7f0f0034;
		public static final int blue = 0x7f0f0035;
		public static final int blueviolet = 0x7f0f003d;
		public static final int brown = 0x7f0f0044;
		public static final int burlywood = 0x7f0f0049;
		public static final int cadetblue = 0x7f0f004c;
		public static final int chartreuse = 0x7f0f0053;
		public static final int chocolate = 0x7f0f0054;
		public static final int colorBlack = 0x7f0f0056;
		public static final int colorBlue = 0x7f0f0057;
		public static final int colorLightGray = 0x7f0f0059;
		public static final int colorRed = 0x7f0f005c;
		public static final int colorWhite = 0x7f0f005d;
		public static final int colorccc = 0x7f0f008d;
		public static final int coral = 0x7f0f0092;
		public static final int cornflowerblue = 0x7f0f0093;
		public static final int cornsilk = 0x7f0f0094;
		public static final int crimson = 0x7f0f0095;
		public static final int cyan = 0x7f0f0096;
		public static final int darkblue = 0x7f0f0097;
		public static final int darkcyan = 0x7f0f0098;
		public static final int darkgoldenrod = 0x7f0f0099;
		public static final int darkgray = 0x7f0f009a;
		public static final int darkgreen = 0x7f0f009b;
		public static final int darkgrey = 0x7f0f009c;
		public static final int darkkhaki = 0x7f0f009d;
		public static final int darkmagenta = 0x7f0f009e;
		public static final int darkolivegreen = 0x7f0f009f;
		public static final int darkorange = 0x7f0f00a0;
		public static final int darkorchid = 0x7f0f00a1;
		public static final int darkred = 0x7f0f00a2;
		public static final int darksalmon = 0x7f0f00a3;
		public static final int darkseagreen = 0x7f0f00a4;
		public static final int darkslateblue = 0x7f0f00a5;
		public static final int darkslategray = 0x7f0f00a6;
		public static final int darkslategrey = 0x7f0f00a7;
		public static final int darkturquoise = 0x7f0f00a8;
		public static final int darkviolet = 0x7f0f00a9;
		public static final int deeppink = 0x7f0f00aa;
		public static final int deepskyblue = 0x7f0f00ab;
		public static final int dimgray = 0x7f0f00c7;
		public static final int dimgrey = 0x7f0f00c8;
		public static final int dodgerblue = 0x7f0f00ca;
		public static final int firebrick = 0x7f0f00cc;
		public static final int floralwhite = 0x7f0f00cd;
		public static final int forestgreen = 0x7f0f00d3;
		public static final int fuchsia = 0x7f0f00d4;
		public static final int gainsboro = 0x7f0f00d5;
		public static final int ghostwhite = 0x7f0f00d6;
		public static final int gold = 0x7f0f00d7;
		public static final int goldenrod = 0x7f0f00d8;
		public static final int gray = 0x7f0f00d9;
		public static final int green = 0x7f0f00f7;
		public static final int greenyellow = 0x7f0f00fa;
		public static final int grey = 0x7f0f00fb;
		public static final int honeydew = 0x7f0f010d;
		public static final int hotpink = 0x7f0f010e;
		public static final int indianred = 0x7f0f0111;
		public static final int indigo = 0x7f0f0113;
		public static final int item_pressed = 0x7f0f0114;
		public static final int ivory = 0x7f0f0115;
		public static final int khaki = 0x7f0f0124;
		public static final int lavender = 0x7f0f0125;
		public static final int lavenderblush = 0x7f0f0126;
		public static final int lawngreen = 0x7f0f0127;
		public static final int lemonchiffon = 0x7f0f0128;
		public static final int lightblue = 0x7f0f012b;
		public static final int lightcoral = 0x7f0f012c;
		public static final int lightcyan = 0x7f0f012d;
		public static final int lightgoldenrodyellow = 0x7f0f012e;
		public static final int lightgray = 0x7f0f012f;
		public static final int lightgreen = 0x7f0f0130;
		public static final int lightgrey = 0x7f0f0131;
		public static final int lightpink = 0x7f0f0132;
		public static final int lightsalmon = 0x7f0f0133;
		public static final int lightseagreen = 0x7f0f0134;
		public static final int lightskyblue = 0x7f0f0135;
		public static final int lightslategray = 0x7f0f0136;
		public static final int lightslategrey = 0x7f0f0137;
		public static final int lightsteelblue = 0x7f0f0138;
		public static final int lightyellow = 0x7f0f0139;
		public static final int lime = 0x7f0f013a;
		public static final int limegreen = 0x7f0f013b;
		public static final int linen = 0x7f0f013c;
		public static final int linkColorBlue = 0x7f0f013d;
		public static final int magenta = 0x7f0f0145;
		public static final int mainTextColor = 0x7f0f0146;
		public static final int maroon = 0x7f0f0147;
		public static final int mediumaquamarine = 0x7f0f0154;
		public static final int mediumblue = 0x7f0f0155;
		public static final int mediumorchid = 0x7f0f0156;
		public static final int mediumpurple = 0x7f0f0157;
		public static final int mediumseagreen = 0x7f0f0158;
		public static final int mediumslateblue = 0x7f0f0159;
		public static final int mediumspringgreen = 0x7f0f015a;
		public static final int mediumturquoise = 0x7f0f015b;
		public static final int mediumvioletred = 0x7f0f015c;
		public static final int midnightblue = 0x7f0f0161;
		public static final int mintcream = 0x7f0f0175;
		public static final int mistyrose = 0x7f0f0176;
		public static final int moccasin = 0x7f0f0177;
		public static final int navajowhite = 0x7f0f018c;
		public static final int navy = 0x7f0f018d;
		public static final int oldlace = 0x7f0f0192;
		public static final int olive = 0x7f0f0193;
		public static final int olivedrab = 0x7f0f0194;
		public static final int orange = 0x7f0f0195;
		public static final int orangered = 0x7f0f0197;
		public static final int orchid = 0x7f0f0198;
		public static final int palegoldenrod = 0x7f0f0199;
		public static final int palegreen = 0x7f0f019a;
		public static final int paleturquoise = 0x7f0f019b;
		public static final int palevioletred = 0x7f0f019c;
		public static final int papayawhip = 0x7f0f019d;
		public static final int peachpuff = 0x7f0f019e;
		public static final int peru = 0x7f0f019f;
		public static final int pink = 0x7f0f01a0;
		public static final int plum = 0x7f0f01a1;
		public static final int popmenu_item_press = 0x7f0f01a2;
		public static final int powderblue = 0x7f0f01a5;
		public static final int purple = 0x7f0f01ae;
		public static final int red = 0x7f0f01b0;
		public static final int rosybrown = 0x7f0f01c4;
		public static final int royalblue = 0x7f0f01c5;
		public static final int saddlebrown = 0x7f0f01c6;
		public static final int salmon = 0x7f0f01c7;
		public static final int sandybrown = 0x7f0f01c8;
		public static final int seagreen = 0x7f0f01c9;
		public static final int seashell = 0x7f0f01ca;
		public static final int sienna = 0x7f0f01d1;
		public static final int silver = 0x7f0f01d2;
		public static final int skyblue = 0x7f0f01d8;
		public static final int slateblue = 0x7f0f01d9;
		public static final int slategray = 0x7f0f01da;
		public static final int slategrey = 0x7f0f01db;
		public static final int snow = 0x7f0f01dc;
		public static final int springgreen = 0x7f0f01dd;
		public static final int steelblue = 0x7f0f01de;
		public static final int subBtnEnableFalse = 0x7f0f01df;
		public static final int tan = 0x7f0f01ea;
		public static final int teal = 0x7f0f01eb;
		public static final int thistle = 0x7f0f01ef;
		public static final int titlebar_background = 0x7f0f01f3;
		public static final int titlebar_background_new = 0x7f0f01f4;
		public static final int titlebar_blue = 0x7f0f01f5;
		public static final int titlebar_btn_press = 0x7f0f01f6;
		public static final int titlebar_btn_trans = 0x7f0f01f7;
		public static final int titlebar_line_bg = 0x7f0f01f8;
		public static final int titlebar_search_background__press_new = 0x7f0f01f9;
		public static final int titlebar_search_background_new = 0x7f0f01fa;
		public static final int titlebar_search_button_color_new = 0x7f0f01fb;
		public static final int tomato = 0x7f0f01fc;
		public static final int transparent = 0x7f0f0200;
		public static final int turquoise = 0x7f0f0205;
		public static final int vi_C_white = 0x7f0f020b;
		public static final int vi_alpha40white = 0x7f0f020c;
		public static final int vi_title_bar_text_button_color = 0x7f0f0245;
		public static final int vi_transparent = 0x7f0f020d;
		public static final int violet = 0x7f0f020f;
		public static final int wheat = 0x7f0f0211;
		public static final int white = 0x7f0f0212;
		public static final int whitesmoke = 0x7f0f0215;
		public static final int yellow = 0x7f0f0216;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0b001d;
		public static final int activity_vertical_margin = 0x7f0b005f;
		public static final int face_cicle_height = 0x7f0b00ae;
		public static final int face_cicle_width = 0x7f0b00af;
		public static final int inputbox_edittext_margin_border = 0x7f0b00d6;
		public static final int inputbox_edittext_margin_text = 0x7f0b00d7;
		public static final int redpoint_left_padding = 0x7f0b013f;
		public static final int redpoint_top_padding = 0x7f0b0140;
		public static final int second_title_back_button_height = 0x7f0b014a;
		public static final int title_bar_icon_height = 0x7f0b016e;
		public static final int title_bar_icon_margin_left_generic = 0x7f0b016f;
		public static final int title_bar_icon_margin_right = 0x7f0b0170;
		public static final int title_bar_icon_margin_right_generic = 0x7f0b0171;
		public static final int title_bar_icon_margin_seperator = 0x7f0b0172;
		public static final int title_bar_icon_touch_height = 0x7f0b0173;
		public static final int title_bar_icon_touch_width = 0x7f0b0174;
		public static final int title_bar_icon_width = 0x7f0b0175;
		public static final int title_bar_ll_padding_orginial = 0x7f0b0176;
		public static final int title_bar_ll_padding_top = 0x7f0b0177;
		public static final int title_bar_no_back_left_padding = 0x7f0b0178;
		public static final int title_bar_no_back_right_padding = 0x7f0b0179;
		public static final int title_bar_show_back_left_padding = 0x7f0b017a;
		public static final int title_bar_show_back_right_padding = 0x7f0b017b;
		public static final int defaultFontSize = 0x7f0b0076;
	}

	public static final class drawable {
		public static final int alipay_msp_success_blue10 = 0x7f020074;
		public static final int alipay_msp_success_blue11 = 0x7f020075;
		public static final int alipay_msp_success_blue12 = 0x7f020076;
		public static final int alipay_msp_success_blue13 = 0x7f020077;
		public static final int alipay_msp_success_blue7 = 0x7f020078;
		public static final int alipay_msp_success_blue8 = 0x7f020079;
		public static final int alipay_msp_success_blue9 = 0x7f02007a;
		public static final int ani_face_complete = 0x7f020080;
		public static final int ani_face_little_square = 0x7f020081;
		public static final int anim_pwd_loading = 0x7f020082;
		public static final int app_titlebar_bg = 0x7f020086;
		public static final int bg_input_unfocus = 0x7f0200aa;
		public static final int bg_simple_action_text = 0x7f0200b6;
		public static final int bio_title_bar_cancel = 0x7f0200c0;
		public static final int bio_title_bar_sound = 0x7f0200c1;
		public static final int bio_title_bar_sound_close = 0x7f0200c2;
		public static final int border_white = 0x7f0200c8;
		public static final int btn_corner = 0x7f0200d2;
		public static final int dialog_action_too_fast = 0x7f020133;
		public static final int dialog_enough_light = 0x7f020135;
		public static final int dialog_eye_look_right = 0x7f020136;
		public static final int face_1_00000 = 0x7f02013b;
		public static final int face_1_00024 = 0x7f020141;
		public static final int face_1_00032 = 0x7f020143;
		public static final int face_1_00036 = 0x7f020144;
		public static final int face_1_00054 = 0x7f020148;
		public static final int face_1_00070 = 0x7f02014c;
		public static final int face_1_00074 = 0x7f02014d;
		public static final int face_1_00084 = 0x7f020150;
		public static final int face_1_00092 = 0x7f020152;
		public static final int face_1_00100 = 0x7f020154;
		public static final int face_big_square_bg = 0x7f020157;
		public static final int face_circle_people = 0x7f020158;
		public static final int face_cover_2 = 0x7f02015a;
		public static final int face_cover_center = 0x7f02015c;
		public static final int face_line_blue = 0x7f02015d;
		public static final int face_line_list = 0x7f02015e;
		public static final int face_line_yellow = 0x7f02015f;
		public static final int face_little_square_bg_1 = 0x7f020160;
		public static final int face_little_square_bg_2 = 0x7f020161;
		public static final int face_title_bar_btn_bg = 0x7f020163;
		public static final int face_title_bar_btn_bg_press = 0x7f020164;
		public static final int face_title_bar_cancel = 0x7f020165;
		public static final int face_title_bar_sound = 0x7f020166;
		public static final int face_title_bar_sound_close = 0x7f020167;
		public static final int facedetect_dot_normal = 0x7f020168;
		public static final int facedetect_dot_pressed = 0x7f020169;
		public static final int ic_back = 0x7f02020e;
		public static final int ic_back_selected = 0x7f02020f;
		public static final int loginment_action_tip1 = 0x7f0203b0;
		public static final int loginment_level_list_sound = 0x7f0203bc;
		public static final int nav_people = 0x7f020416;
		public static final int people_thins = 0x7f020436;
		public static final int process_bar = 0x7f02043c;
		public static final int pwd_back = 0x7f020457;
		public static final int pwd_done_tick = 0x7f020458;
		public static final int pwd_loading_1 = 0x7f02045c;
		public static final int pwd_loading_2 = 0x7f02045d;
		public static final int pwd_loading_3 = 0x7f02045e;
		public static final int pwd_loading_4 = 0x7f02045f;
		public static final int pwd_loading_5 = 0x7f020460;
		public static final int pwd_loading_6 = 0x7f020461;
		public static final int selector_icon_back = 0x7f02048b;
		public static final int shape_corner = 0x7f020490;
		public static final int simple_process_background = 0x7f0204a1;
		public static final int simple_process_bar = 0x7f0204a2;
		public static final int simple_toast_bg = 0x7f0204a3;
		public static final int title_bar_text_back_color = 0x7f020528;
		public static final int verify_item_selector = 0x7f020556;
		public static final int vi_black_point_in_pwdview = 0x7f020557;
		public static final int vi_btn_layout_bg_press = 0x7f020558;
		public static final int vi_btn_main_background = 0x7f020559;
		public static final int vi_btn_main_disable_background = 0x7f02055a;
		public static final int vi_btn_main_press_background = 0x7f02055b;
		public static final int vi_input_delete = 0x7f02055d;
		public static final int vi_main_button = 0x7f02055e;
		public static final int vi_main_button_color = 0x7f02055f;
		public static final int vi_menu_arrow_normal = 0x7f020560;
		public static final int vi_menu_arrow_press = 0x7f020561;
		public static final int vi_table_arrow = 0x7f020568;
		public static final int vi_title_bar_back_btn = 0x7f02056d;
		public static final int vi_title_bar_back_btn_press = 0x7f02056e;
		public static final int vi_title_bar_back_btn_selector = 0x7f02056f;
		public static final int vi_title_bar_back_btn_white = 0x7f020570;
		public static final int vi_title_bar_back_btn_white_selector = 0x7f020571;
		public static final int vi_title_bar_back_press_white = 0x7f020572;
		public static final int vi_title_bar_btn_bg_selector = 0x7f020573;
		public static final int vi_title_bar_close_btn = 0x7f020574;
		public static final int vi_title_bar_close_btn_press = 0x7f020575;
		public static final int vi_title_bar_menu_icon_selector = 0x7f020577;
		public static final int vi_title_bar_title_selector = 0x7f020578;
		public static final int vi_title_progree_bar = 0x7f020579;
		public static final int vi_title_progree_bar_bg = 0x7f02057a;
		public static final int vi_titlebar_bg = 0x7f02057b;
		public static final int vi_white_button_selector = 0x7f02057c;
		public static final int simple_action_light = 0x7f02049d;
		public static final int simple_action_warm = 0x7f02049e;
		public static final int pwd_success_blue_notice = 0x7f020462;
		public static final int circle_bg = 0x7f020115;
		public static final int face_circle_people2 = 0x7f020159;
		public static final int vi_six_no_bg_left = 0x7f020562;
		public static final int vi_six_no_bg_left_dark = 0x7f020563;
		public static final int vi_six_no_bg_midle = 0x7f020564;
		public static final int vi_six_no_bg_midle_dark = 0x7f020565;
		public static final int vi_six_no_bg_right = 0x7f020566;
		public static final int vi_six_no_bg_right_dark = 0x7f020567;
		public static final int vi_table_square_bottom = 0x7f020569;
		public static final int vi_table_square_middle = 0x7f02056a;
		public static final int vi_table_square_normal = 0x7f02056b;
		public static final int vi_table_square_top = 0x7f02056c;
		public static final int vi_title_bar_close_btn_selector = 0x7f020576;
		public static final int vi_input_box_line_normal = 0x7f02055c;
	}

	public static final class id {
		public static final int rl_dialog_content = 0x7f1002fc;
		public static final int dialog_title = 0x7f1002fd;
		public static final int dialog_msg = 0x7f1002fe;
		public static final int dialog_msg_2 = 0x7f1002ff;
		public static final int dialog_msg_icons = 0x7f100300;
		public static final int dialog_button_container = 0x7f100301;
		public static final int dialog_cancel = 0x7f100302;
		public static final int dialog_cancel_text = 0x7f100303;
		public static final int dialog_split = 0x7f100304;
		public static final int dialog_ok = 0x7f100305;
		public static final int dialog_ok_text = 0x7f100306;
		public static final int blue = 0x7f1000e7;
		public static final int green = 0x7f1000e8;
		public static final int line = 0x7f1000e6;
		public static final int textDecimal = 0x7f1000e2;
		public static final int textPassword = 0x7f1000e5;
		public static final int textNumber = 0x7f1000e4;
		public static final int textNormal = 0x7f1000e3;
		public static final int left = 0x7f100099;
		public static final int dark = 0x7f10008e;
		public static final int normal = 0x7f10008f;
		public static final int bottom = 0x7f100090;
		public static final int center = 0x7f100091;
		public static final int top = 0x7f10009b;
		public static final int FILL = 0x7f1000e0;
		public static final int STROKE = 0x7f1000e1;
		public static final int verify_alert = 0x7f10070c;
		public static final int verify_progress = 0x7f10070d;
		public static final int verify_success = 0x7f10070a;
		public static final int verify_toast = 0x7f10070b;
		public static final int verify_message = 0x7f100709;
		public static final int wrapper = 0x7f10026b;
		public static final int sms_phone = 0x7f10026e;
		public static final int sms_tip = 0x7f10026d;
		public static final int sms_scroll = 0x7f10026c;
		public static final int sms_other = 0x7f100271;
		public static final int sms_submit = 0x7f100270;
		public static final int sms_input = 0x7f10026f;
		public static final int check_code_input = 0x7f100727;
		public static final int check_code_splitter = 0x7f100728;
		public static final int check_code_resend = 0x7f100729;
		public static final int pwd_wrapper = 0x7f100568;
		public static final int pwd_titlebar = 0x7f100569;
		public static final int paypwd_back = 0x7f10056a;
		public static final int paypwd_title = 0x7f10056b;
		public static final int paypwd_subtitle = 0x7f10056c;
		public static final int blank_margin_bottom = 0x7f10056d;
		public static final int paypwd_sixpwd = 0x7f10056e;
		public static final int paypwd_pwd = 0x7f10056f;
		public static final int paypwd_content = 0x7f100570;
		public static final int paypwd_commit = 0x7f100571;
		public static final int paypwd_other = 0x7f100572;
		public static final int paypwd_bg = 0x7f10023d;
		public static final int progress_layout = 0x7f100573;
		public static final int paypwd_progress_new = 0x7f100574;
		public static final int template_pay_success = 0x7f100575;
		public static final int paypwd_progress_text = 0x7f100576;
		public static final int titleBar = 0x7f10007f;
		public static final int titlebar_kenel = 0x7f1005ef;
		public static final int start_content_1 = 0x7f100686;
		public static final int grayImage1 = 0x7f100688;
		public static final int foreImage1 = 0x7f100689;
		public static final int start_content_2 = 0x7f10068a;
		public static final int grayImage2 = 0x7f10068c;
		public static final int foreImage2 = 0x7f10068d;
		public static final int start_content_3 = 0x7f10068e;
		public static final int grayImage3 = 0x7f100690;
		public static final int foreImage3 = 0x7f100691;
		public static final int facedectect_pattern = 0x7f100692;
		public static final int mini_linSimplePwdComponent = 0x7f10060b;
		public static final int mini_spwd_input = 0x7f10060c;
		public static final int mini_spwd_rl_1 = 0x7f10061d;
		public static final int mini_spwd_iv_1 = 0x7f10061e;
		public static final int mini_spwd_rl_2 = 0x7f100620;
		public static final int mini_spwd_iv_2 = 0x7f100621;
		public static final int mini_spwd_rl_3 = 0x7f100622;
		public static final int mini_spwd_iv_3 = 0x7f100623;
		public static final int mini_spwd_rl_4 = 0x7f100624;
		public static final int mini_spwd_iv_4 = 0x7f100625;
		public static final int mini_spwd_rl_5 = 0x7f100626;
		public static final int mini_spwd_iv_5 = 0x7f100627;
		public static final int mini_spwd_rl_6 = 0x7f100628;
		public static final int mini_spwd_iv_6 = 0x7f100629;
		public static final int simple_shotcut = 0x7f10067c;
		public static final int simple_people_thin_region = 0x7f10067d;
		public static final int simple_people_thin = 0x7f10067e;
		public static final int simple_action_prompt = 0x7f10067f;
		public static final int simple_action_tip = 0x7f100682;
		public static final int simple_action_icon = 0x7f100681;
		public static final int simple_tips = 0x7f100680;
		
		//webview
		public static final int face_circle_nav_webView = 0x7f100342;
		
		public static final int simple_mine = 0x7f100683;
		public static final int simple_time = 0x7f100684;
		public static final int simple_stars = 0x7f100685;
		public static final int face_big_square = 0x7f10036d;
		public static final int face_little_square = 0x7f10036e;
		public static final int simple_face_preview = 0x7f100697;
		public static final int simple_face_ani = 0x7f100699;
		public static final int simple_process = 0x7f10069a;
		public static final int simple_process_text = 0x7f100698;
		public static final int simple_action_capturerect = 0x7f100643;
		public static final int face_detect_flash_container = 0x7f1006b3;
		public static final int face_detect_flash_1 = 0x7f1006b4;
		public static final int face_detect_flash_2 = 0x7f1006b5;
		public static final int face_detect_flash_3 = 0x7f1006b6;
		public static final int face_detect_action = 0x7f100678;
		public static final int face_detect_upload = 0x7f100677;
		public static final int camera_surfaceview = 0x7f100676;
		public static final int face_detect_cover = 0x7f1006b7;
		public static final int simple_action_container = 0x7f100738;
		public static final int simple_action_capturerect_title = 0x7f100739;
		public static final int simple_action_titlebar = 0x7f1006b8;
		public static final int simple_people_thin_center_region = 0x7f1006b9;
		public static final int simple_people_thin_center_region_cover = 0x7f1006ba;
		public static final int simple_people_thin_center_region_left = 0x7f1006bb;
		public static final int simple_people_thin_center_region_right = 0x7f1006bc;
		public static final int face_circle_titlebar = 0x7f10034f;
		
		public static final int face_circle_algothm_info = 0x7f10034e;
		public static final int face_circle_pattern_algorithm_info = 0x7f100350;
		public static final int face_circle_pattern_component = 0x7f100365;
		
		public static final int face_circle_framelayout = 0x7f100343;
		public static final int face_circle_guassian_background = 0x7f100345;
		public static final int face_circle_surfaceview = 0x7f100344;
		public static final int face_circle_wave = 0x7f100346;
		public static final int face_circle_top_container = 0x7f100347;
		public static final int face_circle_top_tip = 0x7f100348;
		public static final int face_circle_round_inner = 0x7f100349;
		public static final int face_circle_round_processbar = 0x7f10034a;
		public static final int face_circle_round_outer_bak = 0x7f10034b;
		public static final int face_circle_bottom_image = 0x7f10034c;
		public static final int face_circle_bottom_tip = 0x7f10034d;
		public static final int face_circle_has_face = 0x7f100351;
		public static final int face_circle_face_quality = 0x7f100352;
		public static final int face_circle_face_process = 0x7f100353;
		public static final int face_circle_face_process2 = 0x7f100354;
		public static final int face_circle_face_light = 0x7f100355;
		
		public static final int face_circle_face_size =  0x7f100356;
		public static final int face_circle_face_location = 0x7f100357;
		public static final int face_circle_face_pitch = 0x7f100358;
		public static final int face_circle_face_yaw = 0x7f100359;
		public static final int face_circle_face_eye_det = 0x7f10035a;
		public static final int face_circle_face_gaussian = 0x7f10035b;
		public static final int face_circle_face_motion = 0x7f10035c;
		public static final int face_circle_mouth_occlusion = 0x7f10035d;
		public static final int face_circle_eye_left_occlusion = 0x7f10035e;
		public static final int face_circle_eye_right_occlusion = 0x7f10035f;
		public static final int face_circle_blink_count = 0x7f100360;
		public static final int face_circle_mouth_count = 0x7f100361;
		public static final int face_circle_device_angle = 0x7f100363;
		public static final int face_circle_device_light = 0x7f100362;
		public static final int face_circle_reset = 0x7f100364;

		public static final int auth_titleBar = 0x7f10016e;

		public static final int title_bar_title_rl = 0x7f100714;
		public static final int title_bar_title_second = 0x7f100631;
		public static final int title_bar_top_ll = 0x7f100630;
		public static final int title_bar_back_button = 0x7f100632;
		public static final int title_bar_title = 0x7f100085;
		public static final int title_bar_progress = 0x7f1005b5;
		public static final int title_bar_left_button = 0x7f100083;
		public static final int title_bar_right_button = 0x7f100084;
		public static final int title_bar_third_button = 0x7f100722;
		public static final int title_bar_right_button_left_line = 0x7f100725;
		public static final int title_bar_right_button_parent = 0x7f100726;
		public static final int title_bar_feedback_button = 0x7f10071b;
		public static final int title_bar_feedback_button_left_line = 0x7f100719;
		public static final int title_bar_feedback_button_parent = 0x7f10071a;
		public static final int title_bar_left_generic_button = 0x7f10071d;
		public static final int title_bar_left_generic_button_parent = 0x7f10071c;
		public static final int title_bar_generic_button = 0x7f100082;
		public static final int title_bar_generic_button_left_line = 0x7f10071e;
		public static final int title_bar_generic_button_parent = 0x7f10071f;
		public static final int title_bar_third_button_parent = 0x7f100721;
		public static final int title_bar_third_button_right_line = 0x7f100723;
		public static final int title_bar_left_button_parent = 0x7f100724;
		public static final int title_bar_blank_mid = 0x7f100720;
		public static final int title_bar_left_line = 0x7f100718;
		public static final int title_bar_sound_button = 0x7f10069b;
		public static final int title_bar_top_rl = 0x7f100715;
		public static final int titleText = 0x7f100710;

		public static final int bio_framework_container = 0x7f100307;
		public static final int body = 0x7f10000b;
		public static final int btnContainer = 0x7f10000c;
		public static final int btn_ok = 0x7f100369;
		public static final int clearButton = 0x7f100014;
		public static final int confirmBtn = 0x7f100368;
		public static final int content = 0x7f100018;
		public static final int contentName = 0x7f100019;
		public static final int lastImgBtn = 0x7f10003b;
		public static final int lastTextView = 0x7f1005b6;
		public static final int left_switch_container = 0x7f100717;
		public static final int live_frame_1 = 0x7f10036b;
		public static final int live_frame_2 = 0x7f10036c;
		public static final int quality_frame = 0x7f10036a;
		public static final int menuList = 0x7f10070f;
		public static final int menu_click_icon = 0x7f100716;
		public static final int menu_splitter = 0x7f100713;
		public static final int message = 0x7f10004c;
		public static final int moduleMenuName = 0x7f100712;
		public static final int module_menu_arrow = 0x7f100711;
		public static final int nav_description = 0x7f100645;
		public static final int nav_start = 0x7f100644;
		public static final int switch_container = 0x7f100065;
		public static final int userId = 0x7f100367;
		public static final int userName = 0x7f100366;
	}

	public static final class layout {
		
		public static final int simple_pattern = 0x7f040209;
		public static final int simple_pattern_action = 0x7f04020a;
		public static final int simple_pattern_component = 0x7f04020b;
		public static final int simple_pattern_cover = 0x7f04020c;
		public static final int simple_pattern_upload = 0x7f04020d;

		public static final int generic_progress_dialog = 0x7f040100;
		
		public static final int verify_menu_activity = 0x7f04022f;

		public static final int bio_framework_main  = 0x7f04008d;
		
		public static final int bio_alert_dialog = 0x7f04008c;
		
		public static final int dialog_activity = 0x7f0400a7;
		public static final int facedetect_test = 0x7f0400bc;
		public static final int verify_demo_activity = 0x7f04022d;
		
		public static final int flash_square = 0x7f0400bd;
		public static final int title_bar = 0x7f04021e;
		public static final int activity_paypwd_full = 0x7f04005f;
		public static final int activity_paypwd_half = 0x7f040060;
		public static final int activity_sms = 0x7f04006f;

		public static final int verify_menu_item = 0x7f040231;
		public static final int verify_menu_head = 0x7f040230;

		public static final int face_input_userinfo = 0x7f0400ba;
		public static final int facedetect_alert_dialog = 0x7f0400bb;

		public static final int face_circle_navigate = 0x7f0400b4;
		public static final int face_circle_pattern = 0x7f0400b5;
		public static final int face_circle_pattern_action = 0x7f0400b6;
		public static final int face_circle_pattern_algorithm_info = 0x7f0400b7;
		public static final int face_circle_pattern_algorithm_info_item = 0x7f0400b8;
		public static final int face_circle_pattern_component = 0x7f0400b9;

		public static final int nav_pattern_component = 0x7f0401d7;
		public static final int web_nav_pattern_component_t = 0x7f04023d;

		public static final int layout_paypwd_common = 0x7f04018c;
		
		public static final int vi_sms_check_code_input = 0x7f040236;
		//数字(六位)输入框
		public static final int vi_ap_six_number_pwd_input = 0x7f040234;
		//输入框
		public static final int vi_ap_inputbox = 0x7f040233;
		//通用标题
		public static final int vi_ap_title_bar = 0x7f040235;
		public static final int vi_transient_notification = 0x7f040237;
	}

	public static final class string {
		public static final int action_settings = 0x7f090018;
		
		public static final int bio_titlebar_back = 0x7f0901aa;
		public static final int bio_titlebar_sound_switch = 0x7f0901ab;

		public static final int define_roundedimageview = 0x7f0901ea;
		public static final int app_name = 0x7f090166;
		public static final int hello_world = 0x7f0902c5;

		public static final int hello = 0x7f0902c4;

		public static final int face_circle_adjust_blink = 0x7f090206;

		public static final int face_detect_action_suit_thin = 0x7f09020d;

		public static final int check_code_input_name = 0x7f09001f;

		public static final int face_detect_action_pitch_down_head = 0x7f09020b;

		public static final int face_input_userinfo_title = 0x7f09025f;
		public static final int face_input_userinfo_name = 0x7f09025b;
		public static final int face_input_userinfo_id = 0x7f09025a;
		public static final int face_input_userinfo_secret = 0x7f09025d;
		public static final int face_input_userinfo_tip = 0x7f09025e;
		public static final int face_input_userinfo_ok = 0x7f09025c;

		public static final int face_detect_dialog_close_title = 0x7f090236;
		public static final int face_detect_dialog_close_msg = 0x7f090235;
		public static final int face_detect_identify = 0x7f090246;

		public static final int app_other_name = 0x7f090167;

		public static final int vi_imagetimeout_retry = 0x7f0900a8;
		public static final int vi_imagetimeout_failure = 0x7f0900a7;
		public static final int verifyidentity_wrong_data = 0x7f0900a6;
		public static final int verifyidentity_confirm = 0x7f0900a5;
		public static final int face_detect_nav_msg_verify_text_default = 0x7f09024c;
		public static final int face_detect_nav_msg_verify_btn_text = 0x7f090249;

		public static final int app_bank_name = 0x7f090161;

		public static final int no_pwd = 0x7f09007d;

		public static final int retry = 0x7f09008c;
		public static final int network_unavailable = 0x7f09007c;
		public static final int network_server_unavailable = 0x7f09007b;

		public static final int pwd_forget = 0x7f090083;

		public static final int pwd_name = 0x7f090088;
		public static final int pwd_verify_success = 0x7f090089;
		public static final int pwd_input_again = 0x7f090086;
		public static final int pwd_install = 0x7f090087;

		public static final int pwd_back_text = 0x7f0903cc;

		public static final int sms_other = 0x7f09009b;
		public static final int sms_submit = 0x7f09009c;
		public static final int sms_input_hint = 0x7f09009a;

		public static final int sms_tip = 0x7f09009d;
		public static final int sms_title = 0x7f09009e;
		public static final int app_praise_name = 0x7f090168;
		public static final int app_alipay_name = 0x7f09015f;
		public static final int verify_nextstep = 0x7f0900a4;
		public static final int verify_id_authentication = 0x7f0900a3;

		public static final int face_detect_toast_pitch_angle_not_suitable = 0x7f090253;
		public static final int topText_angle = 0x7f090499;

		public static final int face_detect_toast_no_dectect_action = 0x7f090251;
		public static final int topText_blur = 0x7f09049b;

		public static final int face_detect_toast_too_shake = 0x7f090257;
		public static final int topText_light = 0x7f09049d;

		public static final int face_circle_bottom_text = 0x7f090207;
		public static final int topText_blink = 0x7f09049a;

		public static final int face_detect_toast_not_in_screen = 0x7f090252;
		public static final int topText_quality = 0x7f09049f;

		public static final int face_detect_toast_too_dark = 0x7f090255;
		public static final int topText_noface = 0x7f09049e;

		public static final int face_detect_dialog_face_operation_error_text = 0x7f090239;
		public static final int face_detect_upload_process_text = 0x7f090258;

		public static final int face_detect_mine = 0x7f090247;

		public static final int face_detect_action_blink = 0x7f090208;
		public static final int topText_rectwidth = 0x7f0904a0;
		public static final int topText_integrity = 0x7f09049c;

		public static final int face_detect_action_turn_right_or_left = 0x7f090210;

		public static final int face_detect_action_turn_right = 0x7f09020f;
		public static final int face_detect_retry_overtop_text = 0x7f09024f;

		public static final int face_detect_action_turn_left = 0x7f09020e;

		public static final int face_detect_action_raise_head = 0x7f09020c;
		public static final int face_detect_dialog_quality_not_enough_error = 0x7f09023f;

		public static final int face_detect_action_mounth = 0x7f09020a;

		public static final int face_detect_nav_msg_verify_text = 0x7f09024a;
		public static final int face_detect_toast_too_close = 0x7f090254;
		public static final int face_detect_sample = 0x7f090250;

		public static final int face_detect_nav_msg_verify_title = 0x7f09024d;
		public static final int face_res_error_confirm = 0x7f090262;
		public static final int face_detect_dialog_btn_sure_default = 0x7f090234;
		public static final int face_detect_dialog_timeout_error_title = 0x7f090243;
		public static final int face_detect_dialog_timeout_error_default = 0x7f090242;
		public static final int face_detect_dialog_btn_cancle_default = 0x7f09022c;
		public static final int face_detect_dialog_error_unsurpport_os = 0x7f090237;

		public static final int face_detect_dialog_unsurpport_msg = 0x7f090244;
		public static final int face_detect_toast_too_far = 0x7f090256;
		public static final int face_detect_dialog_btn_ok = 0x7f09022e;
		public static final int face_detect_nav_replace = 0x7f09024e;
		public static final int face_detect_dialog_pose_msg = 0x7f09023e;
		public static final int face_detect_alert_dialog_msg_ok_text_default = 0x7f090216;
		public static final int face_detect_dialog_network_error_default = 0x7f09023d;
		public static final int face_detect_dialog_algorithm_init_error = 0x7f090229;
		public static final int face_detect_alert_dialog_msg_timeout = 0x7f090218;

		public static final int face_detect_windows_close = 0x7f090259;
		public static final int face_detect_camera_no_permission_text = 0x7f09021d;
		public static final int face_detect_camera_open_permission_text = 0x7f09021f;
		public static final int verify_menu_choose = 0x7f0904d8;
		public static final int face_detect_dialog_timeout_error = 0x7f090241;
		public static final int face_detect_dialog_btn_ok_default = 0x7f09022f;
		public static final int face_detect_camera_no_permission_title = 0x7f09021e;
		public static final int give_up = 0x7f090030;
		public static final int face_detect_dialog_btn_retry = 0x7f090230;
		public static final int face_detect_camera_unconnect_text = 0x7f090223;
		public static final int face_detect_dialog_interrupt_error = 0x7f09023a;
		public static final int face_res_net_error = 0x7f090263;
		public static final int loginment_dialog_btn_go_password_default = 0x7f09033e;
		public static final int other_face_res_error = 0x7f090398;
		public static final int loginment_dialog_error_over_top = 0x7f090346;
		public static final int loginment_dialog_error_validate_fail_msg2 = 0x7f09034b;
		public static final int loginment_dialog_btn_retry = 0x7f09033f;
		public static final int loginment_dialog_error_no_enough_image = 0x7f090343;
		public static final int loginment_dialog_error_version_msg2 = 0x7f09034d;
		public static final int loginment_dialog_error_version_msg = 0x7f09034c;
		public static final int face_detect_camera_unconnect_cancle_text = 0x7f090220;
		public static final int mini_str_null = 0x7f0900cf;
		public static final int loginment_dialog_error_no_front_fail_msg1 = 0x7f090344;
		public static final int face_detect_dialog_network_error = 0x7f09023c;
		public static final int face_detect_dialog_face_fail = 0x7f090238;
		public static final int loginment_not_support_tinted_tile_bar_ok = 0x7f090355;
		public static final int loginment_dialog_error_unsurpport_os = 0x7f090348;
		public static final int loginment_dialog_error_no_front_fail_msg2 = 0x7f090345;
		public static final int loginment_dialog_error_validate_fail_msg1 = 0x7f09034a;

		public static final int loginment_dialog_error_unsurpport_os_msg2 = 0x7f090349;
		public static final int loginment_not_support_tinted_tile_bar_cancel = 0x7f090354;
		public static final int face_detect_camera_unconnect_title_default = 0x7f090226;
		public static final int face_detect_camera_unconnect_text_default = 0x7f090224;
		public static final int face_detect_dialog_algorithm_init_error_default = 0x7f09022a;
		public static final int face_detect_camera_unconnect_title = 0x7f090225;

		public static final int face_detect_camera_configuration_cpu_low_title = 0x7f09021a;
		public static final int loginment_dialog_error_interrupt = 0x7f090342;

		public static final int check_code_count_down = 0x7f09001e;
		public static final int check_code_resend = 0x7f090020;
		public static final int face_detect_alert_dialog_msg_cancle_text = 0x7f090211;
		public static final int face_detect_alert_dialog_msg_cancle_text_default = 0x7f090212;
		public static final int face_detect_alert_dialog_msg_ok_text = 0x7f090215;
		public static final int face_detect_camera_configuration_nofront_text = 0x7f09021b;
		public static final int face_detect_camera_configuration_nofront_title = 0x7f09021c;
		public static final int face_detect_camera_unconnect_ok_text = 0x7f090221;
		public static final int face_detect_camera_unconnect_ok_text_default = 0x7f090222;
		public static final int face_detect_dialog_btn_cancle = 0x7f09022b;
		public static final int face_detect_dialog_btn_exit = 0x7f09022d;
		public static final int face_detect_dialog_btn_retry_oncemore = 0x7f090231;
		public static final int face_detect_dialog_btn_reupload = 0x7f090232;
		public static final int face_detect_dialog_btn_sure = 0x7f090233;
		public static final int face_detect_dialog_interrupt_error_default = 0x7f09023b;
		public static final int face_detect_dialog_quality_not_enough_error_title = 0x7f090240;
		public static final int face_detect_nav_msg_verify_btn_description = 0x7f090248;
		public static final int face_detect_nav_msg_verify_text2 = 0x7f09024b;
		public static final int face_login_nav_msg_verify_btn_description = 0x7f090260;
		public static final int face_titlebar_back = 0x7f090265;
		public static final int face_titlebar_sound = 0x7f090266;
		public static final int i_know = 0x7f090034;
		public static final int library_roundedimageview_author = 0x7f090315;
		public static final int library_roundedimageview_authorWebsite = 0x7f090316;
		public static final int library_roundedimageview_isOpenSource = 0x7f090317;
		public static final int library_roundedimageview_libraryDescription = 0x7f090318;
		public static final int library_roundedimageview_libraryName = 0x7f090319;
		public static final int library_roundedimageview_libraryVersion = 0x7f09031a;
		public static final int library_roundedimageview_libraryWebsite = 0x7f09031b;
		public static final int library_roundedimageview_licenseId = 0x7f09031c;
		public static final int library_roundedimageview_repositoryLink = 0x7f09031d;
		public static final int loginment_dialog_btn_go_password = 0x7f09033d;
		public static final int loginment_dialog_btn_retry_default = 0x7f090340;
		public static final int loginment_not_support_tinted_title_bar_tip = 0x7f090356;
		public static final int not_same_person = 0x7f090397;
		public static final int password_input_text = 0x7f090399;
		public static final int pwd_add_ppw = 0x7f09007f;
		public static final int pwd_default_title = 0x7f090080;
		public static final int pwd_find_later = 0x7f090081;
		public static final int pwd_find_now = 0x7f090082;
		public static final int pwd_forget_in_layout = 0x7f090084;
		public static final int pwd_hint = 0x7f090085;
		public static final int verify_choose_others = 0x7f0900a2;
	}

	public static final class style {
		public static final int text_dark_gray_24 = 0x7f0c01f1;
		public static final int text_light_gray_22 = 0x7f0c01fc;
		public static final int text_30 = 0x7f0c01f0;
		public static final int text_light_gray_30 = 0x7f0c01ff;
		public static final int text_28 = 0x7f0c01ef;
		public static final int text_20 = 0x7f0c01eb;
		public static final int text_light_gray_20 = 0x7f0c01fb;
		public static final int text_22 = 0x7f0c01ec;
		public static final int text_26 = 0x7f0c01ee;
		public static final int text_24 = 0x7f0c01ed;
		public static final int text_light_gray_24 = 0x7f0c01fd;
		public static final int titlebar_button_style = 0x7f0c0207;
		public static final int mainButtonStyle = 0x7f0c01c9;
		public static final int AppTheme = 0x7f0c0045;

		public static final int AppBaseTheme = 0x7f0c000c;

		public static final int client_application_bg = 0x7f0c01ac;

		public static final int ProgressBarStyle = 0x7f0c00fd;

		public static final int ConfirmDialog = 0x7f0c00ef;

		public static final int ConfirmAlertDialog = 0x7f0c00ee;

		public static final int VITranslucentBaseTheme = 0x7f0c0027;

		public static final int simple_button_style = 0x7f0c01e4;
	}

	public static final class styleable {
		public static final int ProgressWheel_matProg_barColor = 1;
		public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
		public static final int ProgressWheel_matProg_barWidth = 8;
		public static final int ProgressWheel_matProg_circleRadius = 6;
		public static final int ProgressWheel_matProg_fillRadius = 7;
		public static final int ProgressWheel_matProg_linearProgress = 9;
		public static final int ProgressWheel_matProg_progressIndeterminate = 0;
		public static final int ProgressWheel_matProg_rimColor = 2;
		public static final int ProgressWheel_matProg_rimWidth = 3;
		public static final int ProgressWheel_matProg_spinSpeed = 4;
		public static final int bio_circle_frrameLayout_bio_facesdk_enabled = 0;
		public static final int bio_round_progressBar_bio_background_color = 7;
		public static final int bio_round_progressBar_bio_color_bg_width = 9;
		public static final int bio_round_progressBar_bio_end_angle = 8;
		public static final int bio_round_progressBar_bio_max = 5;
		public static final int bio_round_progressBar_bio_progress_shader = 11;
		public static final int bio_round_progressBar_bio_round_color = 0;
		public static final int bio_round_progressBar_bio_round_progress_color = 1;
		public static final int bio_round_progressBar_bio_round_width = 2;
		public static final int bio_round_progressBar_bio_start_angle = 6;
		public static final int bio_round_progressBar_bio_style = 12;
		public static final int bio_round_progressBar_bio_text_color = 3;
		public static final int bio_round_progressBar_bio_text_is_displayable = 10;
		public static final int bio_round_progressBar_bio_text_size = 4;
		public static final int circleFrameLayout_facesdk_enabled = 0;
		public static final int circleImageView_facesdk_border_color = 1;
		public static final int circleImageView_facesdk_border_width = 0;
		public static final int circle_facesdk_color = 1;
		public static final int circle_facesdk_interval = 3;
		public static final int circle_facesdk_process_color = 2;
		public static final int circle_facesdk_process_width = 0;
		public static final int genericInputBox_bgGroup = 0;
		public static final int genericInputBox_bgType = 0x15;
		public static final int genericInputBox_extraImgButtonBg = 0x12;
		public static final int genericInputBox_extraRightText = 24;
		public static final int genericInputBox_funcBtnBg = 8;
		public static final int genericInputBox_funcBtnVisiable = 9;
		public static final int genericInputBox_inputHint = 11;
		public static final int genericInputBox_inputHintTextColor = 12;
		public static final int genericInputBox_inputId = 7;
		public static final int genericInputBox_inputLineColor = 0x16;
		public static final int genericInputBox_inputName = 2;
		public static final int genericInputBox_inputNameImage = 1;
		public static final int genericInputBox_inputNameTextColor = 4;
		public static final int genericInputBox_inputNameTextSize = 3;
		public static final int genericInputBox_inputTextColor = 6;
		public static final int genericInputBox_inputTextSize = 5;
		public static final int genericInputBox_inputType = 16;
		public static final int genericInputBox_inputUnit = 17;
		public static final int genericInputBox_isAlipayMoney = 14;
		public static final int genericInputBox_isAlwayHide = 10;
		public static final int genericInputBox_isBold = 20;
		public static final int genericInputBox_maxLength = 13;
		public static final int genericInputBox_separateList = 0x13;
		public static final int genericInputBox_showClearButton = 23;
		public static final int genericInputBox_specialFuncImg = 15;
		public static final int lineView_facesdk_detect_radius = 0;
		public static final int sixCharInputBox_bgGroup = 0;
		public static final int sixCharInputBox_withKeyboard = 1;
		public static final int titleBar_ApTitleTextColor = 1;
		public static final int titleBar_backButtonIcon = 12;
		public static final int titleBar_backImage = 0x24;
		public static final int titleBar_backText = 0x23;
		public static final int titleBar_backgroundColor = 0x25;
		public static final int titleBar_bio_leftButtonIcon = 23;
		public static final int titleBar_bio_leftText = 22;
		public static final int titleBar_bio_rightButtonIcon = 25;
		public static final int titleBar_bio_rightText = 24;
		public static final int titleBar_bio_showBackButton = 26;
		public static final int titleBar_bio_showSoundButton = 27;
		public static final int titleBar_bio_titleText = 21;
		public static final int titleBar_bio_title_color = 28;
		public static final int titleBar_facesdk_leftButtonIcon = 15;
		public static final int titleBar_facesdk_leftText = 14;
		public static final int titleBar_facesdk_rightButtonIcon = 17;
		public static final int titleBar_facesdk_rightText = 16;
		public static final int titleBar_facesdk_showBackButton = 18;
		public static final int titleBar_facesdk_showSoundButton = 19;
		public static final int titleBar_facesdk_titleText = 13;
		public static final int titleBar_facesdk_title_color = 20;
		public static final int titleBar_genericButtonIcon = 3;
		public static final int titleBar_genericButtonText = 2;
		public static final int titleBar_genericIconMarginRight = 30;
		public static final int titleBar_iconHeight = 33;
		public static final int titleBar_iconMarginRight = 29;
		public static final int titleBar_iconMarginSeperator = 31;
		public static final int titleBar_iconWidth = 32;
		public static final int titleBar_leftButtonIcon = 5;
		public static final int titleBar_leftText = 4;
		public static final int titleBar_rightButtonIcon = 7;
		public static final int titleBar_rightText = 6;
		public static final int titleBar_showBackButton = 10;
		public static final int titleBar_showGenericButton = 9;
		public static final int titleBar_showLine = 34;
		public static final int titleBar_showSwitch = 8;
		public static final int titleBar_titleText = 0;
		public static final int titleBar_titleType = 11;
		public static final int viGenericInputBox_bgGroup = 0;
		public static final int viGenericInputBox_vi_bgType = 21;
		public static final int viGenericInputBox_vi_extraImgButtonBg = 18;
		public static final int viGenericInputBox_vi_funcBtnBg = 8;
		public static final int viGenericInputBox_vi_funcBtnVisiable = 9;
		public static final int viGenericInputBox_vi_inputHint = 11;
		public static final int viGenericInputBox_vi_inputHintTextColor = 12;
		public static final int viGenericInputBox_vi_inputId = 7;
		public static final int viGenericInputBox_vi_inputLineColor = 22;
		public static final int viGenericInputBox_vi_inputName = 2;
		public static final int viGenericInputBox_vi_inputNameImage = 1;
		public static final int viGenericInputBox_vi_inputNameTextColor = 4;
		public static final int viGenericInputBox_vi_inputNameTextSize = 3;
		public static final int viGenericInputBox_vi_inputTextColor = 6;
		public static final int viGenericInputBox_vi_inputTextSize = 5;
		public static final int viGenericInputBox_vi_inputType = 16;
		public static final int viGenericInputBox_vi_inputUnit = 17;
		public static final int viGenericInputBox_vi_isAlipayMoney = 14;
		public static final int viGenericInputBox_vi_isAlwayHide = 10;
		public static final int viGenericInputBox_vi_isBold = 20;
		public static final int viGenericInputBox_vi_maxLength = 13;
		public static final int viGenericInputBox_vi_separateList = 19;
		public static final int viGenericInputBox_vi_specialFuncImg = 15;
		public static final int[] ProgressWheel = {0x7f0101a3, 0x7f0101a4, 0x7f0101a5, 0x7f0101a6, 0x7f0101a7,
				0x7f0101a8, 0x7f0101a9, 0x7f0101aa, 0x7f0101ab, 0x7f0101ac};
		public static final int[] bio_circle_frrameLayout = {0x7f01025f};
		public static final int[] bio_round_progressBar = {0x7f010260, 0x7f010261, 0x7f010262, 0x7f010263,
				0x7f010264, 0x7f010265, 0x7f010266, 0x7f010267, 0x7f010268, 0x7f010269, 0x7f01026a, 0x7f01026b,
				0x7f01026c};
		public static final int[] circle = {0x7f010272, 0x7f010273, 0x7f010274, 0x7f010275};
		public static final int[] circleFrameLayout = {0x7f010276};
		public static final int[] circleImageView = {0x7f010277, 0x7f010278};
		public static final int[] genericInputBox = {0x7f010000, 0x7f01027c, 0x7f01027d, 0x7f01027e, 0x7f01027f,
				0x7f010280, 0x7f010281, 0x7f010282, 0x7f010283, 0x7f010284, 0x7f010285, 0x7f010286, 0x7f010287,
				0x7f010288, 0x7f010289, 0x7f01028a, 0x7f01028b, 0x7f01028c, 0x7f01028d, 0x7f01028e, 0x7f01028f,
				0x7f010290, 0x7f010291, 0x7f010292, 0x7f010293};
		public static final int[] lineView = {0x7f0102a4};
		public static final int[] sixCharInputBox = {0x7f010000, 0x7f01001e};
		public static final int[] titleBar = {0x7f0102e9, 0x7f0102ea, 0x7f0102eb, 0x7f0102ec, 0x7f0102ed,
				0x7f0102ee, 0x7f0102ef, 0x7f0102f0, 0x7f0102f1, 0x7f0102f2, 0x7f0102f3, 0x7f0102f4, 0x7f0102f5,
				0x7f0102f6, 0x7f0102f7, 0x7f0102f8, 0x7f0102f9, 0x7f0102fa, 0x7f0102fb, 0x7f0102fc, 0x7f0102fd,
				0x7f0102fe, 0x7f0102ff, 0x7f010300, 0x7f010301, 0x7f010302, 0x7f010303, 0x7f010304, 0x7f010305,
				0x7f010306, 0x7f010307, 0x7f010308, 0x7f010309, 0x7f01030a, 0x7f01030b, 0x7f01030c, 0x7f01030d,
				0x7f01030e};
		public static final int[] viGenericInputBox = {0x7f010000, 0x7f01030f, 0x7f010310, 0x7f010311, 0x7f010312,
				0x7f010313, 0x7f010314, 0x7f010315, 0x7f010316, 0x7f010317, 0x7f010318, 0x7f010319, 0x7f01031a,
				0x7f01031b, 0x7f01031c, 0x7f01031d, 0x7f01031e, 0x7f01031f, 0x7f010320, 0x7f010321, 0x7f010322,
				0x7f010323, 0x7f010324};
	}
}
