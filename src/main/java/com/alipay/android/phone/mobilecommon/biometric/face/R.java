package com.alipay.android.phone.mobilecommon.biometric.face;

public final class R {

    /** 
     * Resource style id, ref to mybank R. 
     */
    public static final class style {
        public static int BioAppBaseTheme = com.alipay.android.phone.mobilecommon.mybank.R.style.BioAppBaseTheme;
        public static int BioAppTheme = com.alipay.android.phone.mobilecommon.mybank.R.style.BioAppTheme;
        public static int ConfirmAlertDialog = com.alipay.android.phone.mobilecommon.mybank.R.style.ConfirmAlertDialog;
        public static int ConfirmDialog = com.alipay.android.phone.mobilecommon.mybank.R.style.ConfirmDialog;
        public static int face_LoadingDialog = com.alipay.android.phone.mobilecommon.mybank.R.style.face_LoadingDialog;
        public static int face_text_20 = com.alipay.android.phone.mobilecommon.mybank.R.style.face_text_20;
        public static int face_text_28 = com.alipay.android.phone.mobilecommon.mybank.R.style.face_text_28;
    }

    /** 
     * Resource color id, ref to mybank R. 
     */
    public static final class color {
        public static int face_C_white = com.alipay.android.phone.mobilecommon.mybank.R.color.face_C_white;
        public static int face_alpha40white = com.alipay.android.phone.mobilecommon.mybank.R.color.face_alpha40white;
        public static int face_black = com.alipay.android.phone.mobilecommon.mybank.R.color.face_black;
        public static int face_cornsilk = com.alipay.android.phone.mobilecommon.mybank.R.color.face_cornsilk;
        public static int face_floralwhite = com.alipay.android.phone.mobilecommon.mybank.R.color.face_floralwhite;
        public static int face_ivory = com.alipay.android.phone.mobilecommon.mybank.R.color.face_ivory;
        public static int face_lavenderblush = com.alipay.android.phone.mobilecommon.mybank.R.color.face_lavenderblush;
        public static int face_lemonchiffon = com.alipay.android.phone.mobilecommon.mybank.R.color.face_lemonchiffon;
        public static int face_lightyellow = com.alipay.android.phone.mobilecommon.mybank.R.color.face_lightyellow;
        public static int face_papayawhip = com.alipay.android.phone.mobilecommon.mybank.R.color.face_papayawhip;
        public static int face_seashell = com.alipay.android.phone.mobilecommon.mybank.R.color.face_seashell;
        public static int face_snow = com.alipay.android.phone.mobilecommon.mybank.R.color.face_snow;
        public static int face_transparent = com.alipay.android.phone.mobilecommon.mybank.R.color.face_transparent;
        public static int face_white = com.alipay.android.phone.mobilecommon.mybank.R.color.face_white;
        public static int face_yellow = com.alipay.android.phone.mobilecommon.mybank.R.color.face_yellow;
    }

    /** 
     * Resource id, ref to mybank R. 
     */
    public static final class id {
        public static int FILL = com.alipay.android.phone.mobilecommon.mybank.R.id.FILL;
        public static int STROKE = com.alipay.android.phone.mobilecommon.mybank.R.id.STROKE;
        public static int bio_framework_container = com.alipay.android.phone.mobilecommon.mybank.R.id.bio_framework_container;
        public static int btn_ok = com.alipay.android.phone.mobilecommon.mybank.R.id.btn_ok;
        public static int dialog_button_container = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_button_container;
        public static int dialog_cancel = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_cancel;
        public static int dialog_cancel_text = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_cancel_text;
        public static int dialog_msg = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_msg;
        public static int dialog_msg_2 = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_msg_2;
        public static int dialog_msg_icons = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_msg_icons;
        public static int dialog_ok = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_ok;
        public static int dialog_ok_text = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_ok_text;
        public static int dialog_split = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_split;
        public static int dialog_title = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_title;
        public static int dialog_view = com.alipay.android.phone.mobilecommon.mybank.R.id.dialog_view;
        public static int face_circle_algothm_info = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_algothm_info;
        public static int face_circle_blink_count = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_blink_count;
        public static int face_circle_bottom_image = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_bottom_image;
        public static int face_circle_bottom_tip = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_bottom_tip;
        public static int face_circle_device_angle = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_device_angle;
        public static int face_circle_device_light = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_device_light;
        public static int face_circle_eye_left_occlusion = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_eye_left_occlusion;
        public static int face_circle_eye_right_occlusion = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_eye_right_occlusion;
        public static int face_circle_face_eye_det = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_eye_det;
        public static int face_circle_face_gaussian = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_gaussian;
        public static int face_circle_face_light = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_light;
        public static int face_circle_face_location = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_location;
        public static int face_circle_face_motion = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_motion;
        public static int face_circle_face_pitch = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_pitch;
        public static int face_circle_face_process = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_process;
        public static int face_circle_face_process2 = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_process2;
        public static int face_circle_face_quality = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_quality;
        public static int face_circle_face_size = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_size;
        public static int face_circle_face_yaw = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_face_yaw;
        public static int face_circle_framelayout = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_framelayout;
        public static int face_circle_guassian_background = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_guassian_background;
        public static int face_circle_has_face = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_has_face;
        public static int face_circle_mouth_count = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_mouth_count;
        public static int face_circle_mouth_occlusion = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_mouth_occlusion;
        public static int face_circle_nav_webView = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_nav_webView;
        public static int face_circle_pattern_algorithm_info = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_pattern_algorithm_info;
        public static int face_circle_pattern_component = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_pattern_component;
        public static int face_circle_reset = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_reset;
        public static int face_circle_round_inner = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_round_inner;
        public static int face_circle_round_outer_bak = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_round_outer_bak;
        public static int face_circle_round_processbar = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_round_processbar;
        public static int face_circle_surfaceview = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_surfaceview;
        public static int face_circle_titlebar = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_titlebar;
        public static int face_circle_top_container = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_top_container;
        public static int face_circle_top_tip = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_top_tip;
        public static int face_circle_wave = com.alipay.android.phone.mobilecommon.mybank.R.id.face_circle_wave;
        public static int live_frame_1 = com.alipay.android.phone.mobilecommon.mybank.R.id.live_frame_1;
        public static int live_frame_2 = com.alipay.android.phone.mobilecommon.mybank.R.id.live_frame_2;
        public static int quality_frame = com.alipay.android.phone.mobilecommon.mybank.R.id.quality_frame;
        public static int reg_req_code_gif_view = com.alipay.android.phone.mobilecommon.mybank.R.id.reg_req_code_gif_view;
        public static int rl_dialog_content = com.alipay.android.phone.mobilecommon.mybank.R.id.rl_dialog_content;
        public static int title_bar_back_button = com.alipay.android.phone.mobilecommon.mybank.R.id.title_bar_back_button;
        public static int title_bar_sound_button = com.alipay.android.phone.mobilecommon.mybank.R.id.title_bar_sound_button;
        public static int title_bar_title = com.alipay.android.phone.mobilecommon.mybank.R.id.title_bar_title;
        public static int title_bar_title_second = com.alipay.android.phone.mobilecommon.mybank.R.id.title_bar_title_second;
        public static int title_bar_top_ll = com.alipay.android.phone.mobilecommon.mybank.R.id.title_bar_top_ll;
    }

    /** 
     * Resource layout id, ref to mybank R. 
     */
    public static final class layout {
        public static int bio_dialog_loading_layout = com.alipay.android.phone.mobilecommon.mybank.R.layout.bio_dialog_loading_layout;
        public static int face_bio_alert_dialog = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_bio_alert_dialog;
        public static int face_bio_framework_main = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_bio_framework_main;
        public static int face_circle_navigate = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_navigate;
        public static int face_circle_pattern = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_pattern;
        public static int face_circle_pattern_action = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_pattern_action;
        public static int face_circle_pattern_algorithm_info = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_pattern_algorithm_info;
        public static int face_circle_pattern_algorithm_info_item = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_pattern_algorithm_info_item;
        public static int face_circle_pattern_component = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_circle_pattern_component;
        public static int face_title_bar = com.alipay.android.phone.mobilecommon.mybank.R.layout.face_title_bar;
        public static int facedetect_test = com.alipay.android.phone.mobilecommon.mybank.R.layout.facedetect_test;
    }

    /** 
     * Resource drawable id, ref to mybank R. 
     */
    public static final class drawable {
        public static int ani_face_little_square = com.alipay.android.phone.mobilecommon.mybank.R.drawable.ani_face_little_square;
        public static int bio_dialog_loading_anim_progress = com.alipay.android.phone.mobilecommon.mybank.R.drawable.bio_dialog_loading_anim_progress;
        public static int bio_processing = com.alipay.android.phone.mobilecommon.mybank.R.drawable.bio_processing;
        public static int bio_title_bar_cancel = com.alipay.android.phone.mobilecommon.mybank.R.drawable.bio_title_bar_cancel;
        public static int bio_title_bar_sound = com.alipay.android.phone.mobilecommon.mybank.R.drawable.bio_title_bar_sound;
        public static int bio_title_bar_sound_close = com.alipay.android.phone.mobilecommon.mybank.R.drawable.bio_title_bar_sound_close;
        public static int border_white = com.alipay.android.phone.mobilecommon.mybank.R.drawable.border_white;
        public static int btn_corner = com.alipay.android.phone.mobilecommon.mybank.R.drawable.btn_corner;
        public static int face_big_square_bg = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_big_square_bg;
        public static int face_circle_bg = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_circle_bg;
        public static int face_circle_people = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_circle_people;
        public static int face_circle_people2 = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_circle_people2;
        public static int face_cover_2 = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_cover_2;
        public static int face_cover_center = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_cover_center;
        public static int face_line_blue = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_line_blue;
        public static int face_line_yellow = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_line_yellow;
        public static int face_little_square_bg_1 = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_little_square_bg_1;
        public static int face_little_square_bg_2 = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_little_square_bg_2;
        public static int face_nav_people = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_nav_people;
        public static int face_title_bar_btn_bg = com.alipay.android.phone.mobilecommon.mybank.R.drawable.face_title_bar_btn_bg;
        public static int facedetect_dot_normal = com.alipay.android.phone.mobilecommon.mybank.R.drawable.facedetect_dot_normal;
        public static int facedetect_dot_pressed = com.alipay.android.phone.mobilecommon.mybank.R.drawable.facedetect_dot_pressed;
        public static int loginment_level_list_sound = com.alipay.android.phone.mobilecommon.mybank.R.drawable.loginment_level_list_sound;
        public static int people_thins = com.alipay.android.phone.mobilecommon.mybank.R.drawable.people_thins;
        public static int shape_corner = com.alipay.android.phone.mobilecommon.mybank.R.drawable.shape_corner;
        public static int simple_action_light = com.alipay.android.phone.mobilecommon.mybank.R.drawable.simple_action_light;
        public static int simple_action_warm = com.alipay.android.phone.mobilecommon.mybank.R.drawable.simple_action_warm;
        public static int title_bar_text_back_color = com.alipay.android.phone.mobilecommon.mybank.R.drawable.title_bar_text_back_color;
    }

    /** 
     * Resource dimen id, ref to mybank R. 
     */
    public static final class dimen {
        public static int activity_horizontal_margin = com.alipay.android.phone.mobilecommon.mybank.R.dimen.activity_horizontal_margin;
        public static int face_cicle_height = com.alipay.android.phone.mobilecommon.mybank.R.dimen.face_cicle_height;
        public static int face_cicle_width = com.alipay.android.phone.mobilecommon.mybank.R.dimen.face_cicle_width;
        public static int face_title_bar_icon_height = com.alipay.android.phone.mobilecommon.mybank.R.dimen.face_title_bar_icon_height;
        public static int face_title_bar_icon_width = com.alipay.android.phone.mobilecommon.mybank.R.dimen.face_title_bar_icon_width;
    }

    /** 
     * Resource string id, ref to mybank R. 
     */
    public static final class string {
        public static int app_alipay_name = com.alipay.android.phone.mobilecommon.mybank.R.string.app_alipay_name;
        public static int app_bank_name = com.alipay.android.phone.mobilecommon.mybank.R.string.app_bank_name;
        public static int app_other_name = com.alipay.android.phone.mobilecommon.mybank.R.string.app_other_name;
        public static int app_praise_name = com.alipay.android.phone.mobilecommon.mybank.R.string.app_praise_name;
        public static int bio_titlebar_back = com.alipay.android.phone.mobilecommon.mybank.R.string.bio_titlebar_back;
        public static int bio_titlebar_sound_switch = com.alipay.android.phone.mobilecommon.mybank.R.string.bio_titlebar_sound_switch;
        public static int define_roundedimageview = com.alipay.android.phone.mobilecommon.mybank.R.string.define_roundedimageview;
        public static int face_circle_adjust_blink = com.alipay.android.phone.mobilecommon.mybank.R.string.face_circle_adjust_blink;
        public static int face_circle_adjust_face = com.alipay.android.phone.mobilecommon.mybank.R.string.face_circle_adjust_face;
        public static int face_circle_bottom_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_circle_bottom_text;
        public static int face_detect_action_blink = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_blink;
        public static int face_detect_action_mounth = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_mounth;
        public static int face_detect_action_pitch_down_head = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_pitch_down_head;
        public static int face_detect_action_raise_head = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_raise_head;
        public static int face_detect_action_suit_thin = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_suit_thin;
        public static int face_detect_action_turn_left = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_turn_left;
        public static int face_detect_action_turn_right = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_turn_right;
        public static int face_detect_action_turn_right_or_left = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_action_turn_right_or_left;
        public static int face_detect_alert_dialog_msg_cancle_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_alert_dialog_msg_cancle_text;
        public static int face_detect_alert_dialog_msg_cancle_text_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_alert_dialog_msg_cancle_text_default;
        public static int face_detect_alert_dialog_msg_ok_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_alert_dialog_msg_ok_text;
        public static int face_detect_alert_dialog_msg_ok_text_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_alert_dialog_msg_ok_text_default;
        public static int face_detect_alert_dialog_msg_timeout = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_alert_dialog_msg_timeout;
        public static int face_detect_camera_configuration_cpu_low_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_configuration_cpu_low_title;
        public static int face_detect_camera_configuration_nofront_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_configuration_nofront_text;
        public static int face_detect_camera_configuration_nofront_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_configuration_nofront_title;
        public static int face_detect_camera_no_permission_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_no_permission_text;
        public static int face_detect_camera_no_permission_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_no_permission_title;
        public static int face_detect_camera_open_permission_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_open_permission_text;
        public static int face_detect_camera_unconnect_cancle_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_cancle_text;
        public static int face_detect_camera_unconnect_ok_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_ok_text;
        public static int face_detect_camera_unconnect_ok_text_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_ok_text_default;
        public static int face_detect_camera_unconnect_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_text;
        public static int face_detect_camera_unconnect_text_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_text_default;
        public static int face_detect_camera_unconnect_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_title;
        public static int face_detect_camera_unconnect_title_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_camera_unconnect_title_default;
        public static int face_detect_dialog_algorithm_init_error = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_algorithm_init_error;
        public static int face_detect_dialog_algorithm_init_error_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_algorithm_init_error_default;
        public static int face_detect_dialog_btn_cancle = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_cancle;
        public static int face_detect_dialog_btn_cancle_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_cancle_default;
        public static int face_detect_dialog_btn_exit = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_exit;
        public static int face_detect_dialog_btn_ok = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_ok;
        public static int face_detect_dialog_btn_ok_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_ok_default;
        public static int face_detect_dialog_btn_retry = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_retry;
        public static int face_detect_dialog_btn_retry_oncemore = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_retry_oncemore;
        public static int face_detect_dialog_btn_reupload = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_reupload;
        public static int face_detect_dialog_btn_sure = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_sure;
        public static int face_detect_dialog_btn_sure_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_btn_sure_default;
        public static int face_detect_dialog_close_msg = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_close_msg;
        public static int face_detect_dialog_close_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_close_title;
        public static int face_detect_dialog_error_unsurpport_os = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_error_unsurpport_os;
        public static int face_detect_dialog_face_fail = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_face_fail;
        public static int face_detect_dialog_face_operation_error_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_face_operation_error_text;
        public static int face_detect_dialog_interrupt_error = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_interrupt_error;
        public static int face_detect_dialog_interrupt_error_at_login = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_interrupt_error_at_login;
        public static int face_detect_dialog_interrupt_error_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_interrupt_error_default;
        public static int face_detect_dialog_network_error = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_network_error;
        public static int face_detect_dialog_network_error_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_network_error_default;
        public static int face_detect_dialog_pose_msg = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_pose_msg;
        public static int face_detect_dialog_quality_not_enough_error = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_quality_not_enough_error;
        public static int face_detect_dialog_quality_not_enough_error_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_quality_not_enough_error_title;
        public static int face_detect_dialog_timeout_error = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_timeout_error;
        public static int face_detect_dialog_timeout_error_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_timeout_error_default;
        public static int face_detect_dialog_timeout_error_title_bak = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_timeout_error_title_bak;
        public static int face_detect_dialog_unsurpport_msg = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_dialog_unsurpport_msg;
        public static int face_detect_identify = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_identify;
        public static int face_detect_mine = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_mine;
        public static int face_detect_nav_msg_verify_btn_description = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_btn_description;
        public static int face_detect_nav_msg_verify_btn_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_btn_text;
        public static int face_detect_nav_msg_verify_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_text;
        public static int face_detect_nav_msg_verify_text2 = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_text2;
        public static int face_detect_nav_msg_verify_text_default = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_text_default;
        public static int face_detect_nav_msg_verify_title = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_msg_verify_title;
        public static int face_detect_nav_replace = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_nav_replace;
        public static int face_detect_retry_overtop_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_retry_overtop_text;
        public static int face_detect_sample = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_sample;
        public static int face_detect_toast_no_dectect_action = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_no_dectect_action;
        public static int face_detect_toast_not_in_screen = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_not_in_screen;
        public static int face_detect_toast_pitch_angle_not_suitable = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_pitch_angle_not_suitable;
        public static int face_detect_toast_too_close = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_too_close;
        public static int face_detect_toast_too_dark = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_too_dark;
        public static int face_detect_toast_too_far = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_too_far;
        public static int face_detect_toast_too_shake = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_toast_too_shake;
        public static int face_detect_upload_process_text = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_upload_process_text;
        public static int face_detect_windows_close = com.alipay.android.phone.mobilecommon.mybank.R.string.face_detect_windows_close;
        public static int face_login_nav_msg_verify_btn_description = com.alipay.android.phone.mobilecommon.mybank.R.string.face_login_nav_msg_verify_btn_description;
        public static int face_titlebar_back = com.alipay.android.phone.mobilecommon.mybank.R.string.face_titlebar_back;
        public static int face_titlebar_sound = com.alipay.android.phone.mobilecommon.mybank.R.string.face_titlebar_sound;
        public static int library_roundedimageview_author = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_author;
        public static int library_roundedimageview_authorWebsite = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_authorWebsite;
        public static int library_roundedimageview_isOpenSource = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_isOpenSource;
        public static int library_roundedimageview_libraryDescription = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_libraryDescription;
        public static int library_roundedimageview_libraryName = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_libraryName;
        public static int library_roundedimageview_libraryVersion = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_libraryVersion;
        public static int library_roundedimageview_libraryWebsite = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_libraryWebsite;
        public static int library_roundedimageview_licenseId = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_licenseId;
        public static int library_roundedimageview_repositoryLink = com.alipay.android.phone.mobilecommon.mybank.R.string.library_roundedimageview_repositoryLink;
        public static int loginment_dialog_btn_go_password = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_btn_go_password;
        public static int loginment_dialog_btn_go_password_default = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_btn_go_password_default;
        public static int loginment_dialog_btn_retry = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_btn_retry;
        public static int loginment_dialog_btn_retry_default = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_btn_retry_default;
        public static int loginment_dialog_error_interrupt = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_interrupt;
        public static int loginment_dialog_error_no_enough_image = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_no_enough_image;
        public static int loginment_dialog_error_no_front_fail_msg1 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_no_front_fail_msg1;
        public static int loginment_dialog_error_no_front_fail_msg2 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_no_front_fail_msg2;
        public static int loginment_dialog_error_over_top = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_over_top;
        public static int loginment_dialog_error_unsurpport_os = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_unsurpport_os;
        public static int loginment_dialog_error_unsurpport_os_msg2 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_unsurpport_os_msg2;
        public static int loginment_dialog_error_validate_fail_msg1 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_validate_fail_msg1;
        public static int loginment_dialog_error_validate_fail_msg2 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_validate_fail_msg2;
        public static int loginment_dialog_error_version_msg = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_version_msg;
        public static int loginment_dialog_error_version_msg2 = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_dialog_error_version_msg2;
        public static int loginment_not_support_tinted_tile_bar_cancel = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_not_support_tinted_tile_bar_cancel;
        public static int loginment_not_support_tinted_tile_bar_ok = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_not_support_tinted_tile_bar_ok;
        public static int loginment_not_support_tinted_title_bar_tip = com.alipay.android.phone.mobilecommon.mybank.R.string.loginment_not_support_tinted_title_bar_tip;
        public static int topText_angle = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_angle;
        public static int topText_blink = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_blink;
        public static int topText_blur = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_blur;
        public static int topText_integrity = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_integrity;
        public static int topText_light = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_light;
        public static int topText_noface = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_noface;
        public static int topText_quality = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_quality;
        public static int topText_rectwidth = com.alipay.android.phone.mobilecommon.mybank.R.string.topText_rectwidth;
    }

    /** 
     * Resource attr id, ref to mybank R. 
     */
    public static final class attr {
        public static int bio_background_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_background_color;
        public static int bio_color_bg_width = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_color_bg_width;
        public static int bio_end_angle = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_end_angle;
        public static int bio_facesdk_enabled = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_facesdk_enabled;
        public static int bio_leftButtonIcon = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_leftButtonIcon;
        public static int bio_leftText = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_leftText;
        public static int bio_max = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_max;
        public static int bio_progress_shader = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_progress_shader;
        public static int bio_rightButtonIcon = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_rightButtonIcon;
        public static int bio_rightText = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_rightText;
        public static int bio_round_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_round_color;
        public static int bio_round_progress_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_round_progress_color;
        public static int bio_round_width = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_round_width;
        public static int bio_showBackButton = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_showBackButton;
        public static int bio_showSoundButton = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_showSoundButton;
        public static int bio_start_angle = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_start_angle;
        public static int bio_style = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_style;
        public static int bio_text_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_text_color;
        public static int bio_text_is_displayable = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_text_is_displayable;
        public static int bio_text_size = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_text_size;
        public static int bio_titleText = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_titleText;
        public static int bio_title_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.bio_title_color;
        public static int facesdk_border_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_border_color;
        public static int facesdk_border_width = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_border_width;
        public static int facesdk_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_color;
        public static int facesdk_detect_radius = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_detect_radius;
        public static int facesdk_enabled = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_enabled;
        public static int facesdk_interval = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_interval;
        public static int facesdk_process_color = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_process_color;
        public static int facesdk_process_width = com.alipay.android.phone.mobilecommon.mybank.R.attr.facesdk_process_width;
    }

    /** 
     * Resource anim id, ref to mybank R. 
     */
    public static final class anim {
        public static int ani_star_alpha = com.alipay.android.phone.mobilecommon.mybank.R.anim.ani_star_alpha;
        public static int ani_star_rotate = com.alipay.android.phone.mobilecommon.mybank.R.anim.ani_star_rotate;
        public static int ani_star_scale = com.alipay.android.phone.mobilecommon.mybank.R.anim.ani_star_scale;
        public static int ani_star_trans = com.alipay.android.phone.mobilecommon.mybank.R.anim.ani_star_trans;
        public static int face_alpha_in = com.alipay.android.phone.mobilecommon.mybank.R.anim.face_alpha_in;
        public static int face_alpha_out = com.alipay.android.phone.mobilecommon.mybank.R.anim.face_alpha_out;
        public static int face_alpha_repeater = com.alipay.android.phone.mobilecommon.mybank.R.anim.face_alpha_repeater;
        public static int face_alpha_shotcut = com.alipay.android.phone.mobilecommon.mybank.R.anim.face_alpha_shotcut;
        public static int face_rotate = com.alipay.android.phone.mobilecommon.mybank.R.anim.face_rotate;
        public static int facedetect_trans_in = com.alipay.android.phone.mobilecommon.mybank.R.anim.facedetect_trans_in;
        public static int facedetect_trans_out = com.alipay.android.phone.mobilecommon.mybank.R.anim.facedetect_trans_out;
        public static int facelogin_rotate = com.alipay.android.phone.mobilecommon.mybank.R.anim.facelogin_rotate;
        public static int loginment_upload_rotate_1 = com.alipay.android.phone.mobilecommon.mybank.R.anim.loginment_upload_rotate_1;
        public static int loginment_upload_rotate_2 = com.alipay.android.phone.mobilecommon.mybank.R.anim.loginment_upload_rotate_2;
    }

    /** 
     * Resource styleable id, ref to mybank R. 
     */
    public static final class styleable {
        public static int[] bio_circle_frrameLayout = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_circle_frrameLayout;
        public static int bio_circle_frrameLayout_bio_facesdk_enabled = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_circle_frrameLayout_bio_facesdk_enabled;
        public static int[] bio_round_progressBar = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar;
        public static int bio_round_progressBar_bio_background_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_background_color;
        public static int bio_round_progressBar_bio_color_bg_width = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_color_bg_width;
        public static int bio_round_progressBar_bio_end_angle = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_end_angle;
        public static int bio_round_progressBar_bio_max = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_max;
        public static int bio_round_progressBar_bio_progress_shader = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_progress_shader;
        public static int bio_round_progressBar_bio_round_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_round_color;
        public static int bio_round_progressBar_bio_round_progress_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_round_progress_color;
        public static int bio_round_progressBar_bio_round_width = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_round_width;
        public static int bio_round_progressBar_bio_start_angle = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_start_angle;
        public static int bio_round_progressBar_bio_style = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_style;
        public static int bio_round_progressBar_bio_text_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_text_color;
        public static int bio_round_progressBar_bio_text_is_displayable = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_text_is_displayable;
        public static int bio_round_progressBar_bio_text_size = com.alipay.android.phone.mobilecommon.mybank.R.styleable.bio_round_progressBar_bio_text_size;
        public static int[] circle = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circle;
        public static int circle_facesdk_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circle_facesdk_color;
        public static int circle_facesdk_interval = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circle_facesdk_interval;
        public static int circle_facesdk_process_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circle_facesdk_process_color;
        public static int circle_facesdk_process_width = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circle_facesdk_process_width;
        public static int[] circleFrameLayout = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circleFrameLayout;
        public static int circleFrameLayout_facesdk_enabled = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circleFrameLayout_facesdk_enabled;
        public static int[] circleImageView = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circleImageView;
        public static int circleImageView_facesdk_border_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circleImageView_facesdk_border_color;
        public static int circleImageView_facesdk_border_width = com.alipay.android.phone.mobilecommon.mybank.R.styleable.circleImageView_facesdk_border_width;
        public static int[] face_titleBar = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar;
        public static int face_titleBar_bio_leftButtonIcon = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_leftButtonIcon;
        public static int face_titleBar_bio_leftText = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_leftText;
        public static int face_titleBar_bio_rightButtonIcon = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_rightButtonIcon;
        public static int face_titleBar_bio_rightText = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_rightText;
        public static int face_titleBar_bio_showBackButton = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_showBackButton;
        public static int face_titleBar_bio_showSoundButton = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_showSoundButton;
        public static int face_titleBar_bio_titleText = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_titleText;
        public static int face_titleBar_bio_title_color = com.alipay.android.phone.mobilecommon.mybank.R.styleable.face_titleBar_bio_title_color;
        public static int[] lineView = com.alipay.android.phone.mobilecommon.mybank.R.styleable.lineView;
        public static int lineView_facesdk_detect_radius = com.alipay.android.phone.mobilecommon.mybank.R.styleable.lineView_facesdk_detect_radius;
    }
}
