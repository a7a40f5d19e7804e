package com.belnotec;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
public final class R {
    public static final class anim {
        public static final int call_state=0x7f040000;
        public static final int current_call_state=0x7f040001;
        public static final int current_send_message=0x7f040002;
        public static final int jzad_30_3_title_bg=0x7f040003;
        public static final int jzad_30_activity_fade=0x7f040004;
        public static final int jzad_30_activity_hold=0x7f040005;
        public static final int jzad_30_bar_loading=0x7f040006;
        public static final int jzad_30_button_bg=0x7f040007;
        public static final int jzad_30_button_selector=0x7f040008;
        public static final int jzad_30_button_selector_2=0x7f040009;
        public static final int jzad_30_common_bottomtab_bg=0x7f04000a;
        public static final int jzad_30_common_bottomtab_text=0x7f04000b;
        public static final int jzad_30_common_toptab_text=0x7f04000c;
        public static final int jzad_30_dotted_line=0x7f04000d;
        public static final int jzad_30_listview_selector=0x7f04000e;
        public static final int jzad_30_listview_selector_child=0x7f04000f;
        public static final int jzad_30_loading_animation=0x7f040010;
        public static final int jzad_30_progress_bar=0x7f040011;
        public static final int jzad_30_progress_bar3_disable=0x7f040012;
        public static final int jzad_30_progress_bar3_disable_back=0x7f040013;
        public static final int jzad_30_progress_bar_back=0x7f040014;
        public static final int jzad_30_ratingbar=0x7f040015;
        public static final int jzad_30_ratingbar_big=0x7f040016;
        public static final int jzad_30_ratingbar_list=0x7f040017;
        public static final int jzad_30_splash_loading=0x7f040018;
        public static final int jzad_30_title_bg=0x7f040019;
        public static final int members_push_left_in=0x7f04001a;
        public static final int members_push_left_out=0x7f04001b;
        public static final int members_push_right_in=0x7f04001c;
        public static final int members_push_right_out=0x7f04001d;
        public static final int player_audio_in=0x7f04001e;
        public static final int player_audio_out=0x7f04001f;
        public static final int push_left_in=0x7f040020;
        public static final int push_left_out=0x7f040021;
        public static final int push_right_in=0x7f040022;
        public static final int push_right_out=0x7f040023;
        public static final int tcl_upay_push_left_in=0x7f040024;
        public static final int tcl_upay_push_left_out=0x7f040025;
        public static final int tcl_upay_push_right_in=0x7f040026;
        public static final int tcl_upay_push_right_out=0x7f040027;
        public static final int ralrino_10_2_activity_fade=0x7f040028;
        public static final int ralrino_10_2_activity_hold=0x7f040029;
        public static final int ralrino_10_3_common_bottomtab_bg=0x7f04002a;
        public static final int ralrino_10_3_common_bottomtab_text=0x7f04002b;
        public static final int ralrino_10_3_common_toptab_text=0x7f04002c;
        public static final int ralrino_10_3_title_bg=0x7f04002d;
        public static final int ralrino_10_btn3_sel=0x7f04002e;
        public static final int ralrino_10_btn_down1=0x7f04002f;
        public static final int ralrino_10_gift_copycode_selector=0x7f040030;
        public static final int ralrino_10_gift_getcode_selector=0x7f040031;
        public static final int ralrino_10_listview_selector=0x7f040032;
        public static final int ralrino_10_progress_bar=0x7f040033;
        public static final int ralrino_10_progress_bar3_disable=0x7f040034;
        public static final int ralrino_10_progress_bar3_disable2=0x7f040035;
        public static final int ralrino_10_progress_bar3_disable_back=0x7f040036;
        public static final int ralrino_10_progress_bar3_disable_back2=0x7f040037;
        public static final int ralrino_10_progressbar=0x7f040038;
        public static final int ralrino_10_progressbar_run=0x7f040039;
        public static final int ralrino_10_ratingbar_big_sel=0x7f04003a;
        public static final int ralrino_10_ratingbar_small_sel=0x7f04003b;
        public static final int ralrino_10_skip_1=0x7f04003c;
        public static final int ralrino_10_skip_2=0x7f04003d;
    }
    public static final class array {
        public static final int choice_gender=0x7f070001;
        public static final int picture_source=0x7f070000;
    }
    public static final class attr {
        public static final int city_name=0x7f010002;
        public static final int icon=0x7f010001;
        public static final int name=0x7f010000;
        public static final int orientation=0x7f010003;
        public static final int play_dtmf=0x7f010004;
    }
    public static final class color {
        public static final int Black=0x7f080000;
        public static final int White=0x7f080001;
        public static final int all_list_item_bg=0x7f08001e;
		public static final int background = 0x7f08000a;
		public static final int belonging_font_color = 0x7f08001f;
		public static final int black_white_txt_color = 0x7f080037;
		public static final int blue = 0x7f080004;
		public static final int buttom_txt_color = 0x7f080007;
		public static final int button_line_1 = 0x7f080021;
		public static final int button_line_2 = 0x7f080022;
		public static final int button_text_1 = 0x7f080023;
		public static final int button_text_2 = 0x7f080024;
		public static final int channel_item = 0x7f08000f;
		public static final int check_btn_no = 0x7f08000e;
		public static final int check_btn_sel = 0x7f08000d;
		public static final int contactTotal = 0x7f080005;
		public static final int earn_light_div = 0x7f080025;
		public static final int earn_money_content = 0x7f080013;
		public static final int earn_money_faild = 0x7f080012;
		public static final int green = 0x7f080008;
		public static final int ic_back_sel = 0x7f08001c;
		public static final int ic_make_earn_sel = 0x7f08001b;
		public static final int ic_size_txt = 0x7f08001d;
		public static final int jzad_30_black=0x7F080015;
		public static final int jzad_30_blue=0x7F080017;
		public static final int jzad_30_gray=0x7F080016;
		public static final int jzad_30_singlebottom_bg=0x7F080019;
		public static final int jzad_30_title_bg=0x7F080018;
		public static final int jzad_30_white=0x7F080014;
		public static final int list_item_content_font_color = 0x7f080020;
		public static final int notice_color_normal = 0x7f080010;
		public static final int notice_color_special = 0x7f080011;
		public static final int phone_type_text_color = 0x7f080006;
		public static final int pic_background_p = 0x7f08000c;
		public static final int pic_background_r = 0x7f08000b;
		public static final int red = 0x7f080003;
		public static final int transparent = 0x7f080009;
		public static final int transparent_background = 0x7f08001a;
		public static final int ralrino_10_black=0x7f08002e;
		public static final int ralrino_10_blue=0x7f080030;
		public static final int ralrino_10_button_text=0x7f080029;
		public static final int ralrino_10_gray=0x7f08002f;
		public static final int ralrino_10_gridline=0x7f08002a;
		public static final int ralrino_10_line_down=0x7f08002c;
		public static final int ralrino_10_progressbk=0x7f080026;
		public static final int ralrino_10_singlebottom_bg=0x7f080032;
		public static final int ralrino_10_skip_1_nor=0x7f080033;
		public static final int ralrino_10_skip_1_sel=0x7f080034;
		public static final int ralrino_10_skip_2_nor=0x7f080035;
		public static final int ralrino_10_skip_2_sel=0x7f080036;
		public static final int ralrino_10_tab_bg=0x7f080027;
		public static final int ralrino_10_tab_xiabiao=0x7f080028;
		public static final int ralrino_10_title_bg=0x7f080031;
		public static final int ralrino_10_transparent=0x7f08002b;
		public static final int ralrino_10_white=0x7f08002d;
		public static final int white = 0x7f080002;
    }
    public static final class dimen {
        public static final int lay_bg_h=0x7f090002;
        public static final int lay_bg_w=0x7f090001;
        public static final int meony_size=0x7f090005;
        public static final int recharge_bg_h=0x7f090004;
        public static final int recharge_bg_w=0x7f090003;
        public static final int recharge_lay1_top=0x7f090000;
        public static final int tips_meony=0x7f090006;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
		public static final int about_logo = 0x7f020001;
		public static final int all_list_item_bg = 0x7f020002;
		public static final int background_bg = 0x7f0202b4;
		public static final int bg = 0x7f020003;
		public static final int bg_congtactabc = 0x7f020004;
		public static final int bg_face_item = 0x7f020005;
		public static final int bg_free_call_button = 0x7f020006;
		public static final int bg_header = 0x7f020007;
		public static final int bg_header_line = 0x7f020008;
		public static final int bg_middle_detail = 0x7f020009;
		public static final int bg_one_detail = 0x7f02000a;
		public static final int bg_tab = 0x7f02000b;
		public static final int bg_top_detail = 0x7f02000c;
		public static final int bg_under_detail = 0x7f02000d;
		public static final int btn_add_im_normal = 0x7f02000e;
		public static final int btn_black_bg = 0x7f02000f;
		public static final int btn_black_bg_green = 0x7f020010;
		public static final int btn_black_bg_nor = 0x7f020011;
		public static final int btn_black_bg_nor1 = 0x7f020012;
		public static final int btn_black_bg_pressed = 0x7f020013;
		public static final int btn_call_normal = 0x7f020014;
		public static final int btn_ear = 0x7f020015;
		public static final int btn_edt_bak_bg = 0x7f020016;
		public static final int btn_edt_bak_line = 0x7f020017;
		public static final int btn_friend = 0x7f020018;
		public static final int btn_friend_left = 0x7f020019;
		public static final int btn_friend_right = 0x7f02001a;
		public static final int btn_white_bg = 0x7f02001b;
		public static final int btn_white_bg_green = 0x7f02001c;
		public static final int btn_white_bg_nor = 0x7f02001d;
		public static final int btn_white_bg_nor1 = 0x7f02001e;
		public static final int btn_white_bg_pressed = 0x7f02001f;
		public static final int byvip_top = 0x7f020020;
		public static final int byvip_top_bg = 0x7f020021;
		public static final int call_back = 0x7f020022;
		public static final int call_bg = 0x7f020023;
		public static final int call_end = 0x7f020024;
		public static final int call_end_btn_normal = 0x7f020025;
		public static final int call_end_btn_sel = 0x7f020026;
		public static final int call_end_invite_btn = 0x7f020027;
		public static final int call_end_msg_btn = 0x7f020028;
		public static final int call_end_restir_btn = 0x7f020029;
		public static final int call_end_save_btn = 0x7f02002a;
		public static final int call_free_dis = 0x7f02002b;
		public static final int call_free_nor = 0x7f02002c;
		public static final int call_gsd_bg = 0x7f02002d;
		public static final int call_icon_contact_nor = 0x7f02002e;
		public static final int call_icon_contact_sel = 0x7f02002f;
		public static final int call_icon_keypad_nor = 0x7f020030;
		public static final int call_icon_keypad_sel = 0x7f020031;
		public static final int call_icon_left_bg = 0x7f020032;
		public static final int call_icon_middle_bg = 0x7f020033;
		public static final int call_icon_mute_nor = 0x7f020034;
		public static final int call_icon_mute_sel = 0x7f020035;
		public static final int call_icon_right_bg = 0x7f020036;
		public static final int call_icon_speaker_nor = 0x7f020037;
		public static final int call_icon_speaker_sel = 0x7f020038;
		public static final int call_phone_dis = 0x7f020039;
		public static final int call_phone_nor = 0x7f02003a;
		public static final int call_system_dis = 0x7f02003b;
		public static final int call_system_nor = 0x7f02003c;
		public static final int calling_answer_nor = 0x7f02003d;
		public static final int calling_answer_sel = 0x7f02003e;
		public static final int calling_end_nor = 0x7f02003f;
		public static final int calling_end_sel = 0x7f020040;
		public static final int calling_keypad_btn_nor = 0x7f020041;
		public static final int calling_keypad_btn_sel = 0x7f020042;
		public static final int calling_nor = 0x7f020043;
		public static final int calling_nosignal = 0x7f020044;
		public static final int calling_sel = 0x7f020045;
		public static final int calling_signal_bad = 0x7f020046;
		public static final int calling_signal_excellent = 0x7f020047;
		public static final int calling_signal_great = 0x7f020048;
		public static final int calling_signal_normal = 0x7f020049;
		public static final int calling_top = 0x7f02004a;
		public static final int channal_bottom_item = 0x7f02004b;
		public static final int channal_color_item = 0x7f02004c;
		public static final int channal_pic_item = 0x7f02004d;
		public static final int channal_test = 0x7f02004e;
		public static final int channal_top_item = 0x7f02004f;
		public static final int checkbox_selector = 0x7f020050;
		public static final int checkbox_selector_kg = 0x7f020051;
		public static final int close_big = 0x7f020052;
		public static final int contact_download = 0x7f020053;
		public static final int contact_list_scroll_long_normal = 0x7f020054;
		public static final int contact_list_scroll_long_pressed = 0x7f020055;
		public static final int contact_upload = 0x7f020056;
		public static final int cz_bg_middle = 0x7f020057;
		public static final int cz_bg_top = 0x7f020058;
		public static final int cz_bg_under = 0x7f020059;
		public static final int delet1_bg = 0x7f02005a;
		public static final int delet2_bg = 0x7f02005b;
		public static final int delete = 0x7f02005c;
		public static final int delete_btn_bg = 0x7f02005d;
		public static final int detail_line = 0x7f02005e;
		public static final int dial_husa_normal = 0x7f02005f;
		public static final int dial_num_0_normal = 0x7f020060;
		public static final int dial_num_1_normal = 0x7f020061;
		public static final int dial_num_2_normal = 0x7f020062;
		public static final int dial_num_3_normal = 0x7f020063;
		public static final int dial_num_4_normal = 0x7f020064;
		public static final int dial_num_5_normal = 0x7f020065;
		public static final int dial_num_6_normal = 0x7f020066;
		public static final int dial_num_7_normal = 0x7f020067;
		public static final int dial_num_8_normal = 0x7f020068;
		public static final int dial_num_9_normal = 0x7f020069;
		public static final int dial_num_phone = 0x7f02006a;
		public static final int dial_star_normal = 0x7f02006b;
		public static final int dot_focused = 0x7f02006c;
		public static final int dot_normal = 0x7f02006d;
		public static final int down = 0x7f02006e;
		public static final int down_jt = 0x7f02006f;
		public static final int edit_text_bg = 0x7f020070;
		public static final int endcall_explain_bg = 0x7f020071;
		public static final int endcall_icon_im_nor = 0x7f020072;
		public static final int endcall_icon_im_sel = 0x7f020073;
		public static final int endcall_icon_invite_nor = 0x7f020074;
		public static final int endcall_icon_invite_sel = 0x7f020075;
		public static final int endcall_icon_redial_nor = 0x7f020076;
		public static final int endcall_icon_redial_sel = 0x7f020077;
		public static final int endcall_icon_save_nor = 0x7f020078;
		public static final int endcall_icon_save_sel = 0x7f020079;
		public static final int face1 = 0x7f02007a;
		public static final int face10 = 0x7f02007b;
		public static final int face11 = 0x7f02007c;
		public static final int face12 = 0x7f02007d;
		public static final int face13 = 0x7f02007e;
		public static final int face14 = 0x7f02007f;
		public static final int face15 = 0x7f020080;
		public static final int face16 = 0x7f020081;
		public static final int face17 = 0x7f020082;
		public static final int face18 = 0x7f020083;
		public static final int face19 = 0x7f020084;
		public static final int face2 = 0x7f020085;
		public static final int face20 = 0x7f020086;
		public static final int face21 = 0x7f020087;
		public static final int face22 = 0x7f020088;
		public static final int face23 = 0x7f020089;
		public static final int face24 = 0x7f02008a;
		public static final int face25 = 0x7f02008b;
		public static final int face26 = 0x7f02008c;
		public static final int face27 = 0x7f02008d;
		public static final int face28 = 0x7f02008e;
		public static final int face29 = 0x7f02008f;
		public static final int face3 = 0x7f020090;
		public static final int face30 = 0x7f020091;
		public static final int face31 = 0x7f020092;
		public static final int face32 = 0x7f020093;
		public static final int face33 = 0x7f020094;
		public static final int face34 = 0x7f020095;
		public static final int face35 = 0x7f020096;
		public static final int face36 = 0x7f020097;
		public static final int face37 = 0x7f020098;
		public static final int face38 = 0x7f020099;
		public static final int face4 = 0x7f02009a;
		public static final int face5 = 0x7f02009b;
		public static final int face6 = 0x7f02009c;
		public static final int face7 = 0x7f02009d;
		public static final int face8 = 0x7f02009e;
		public static final int face9 = 0x7f02009f;
		public static final int face_delete = 0x7f0200a0;
		public static final int face_sel_bg = 0x7f0200a1;
		public static final int fail = 0x7f0200a2;
		public static final int favourable_bg = 0x7f0200a3;
		public static final int free = 0x7f0200a4;
		public static final int frzl_line = 0x7f0200a5;
		public static final int fx = 0x7f0200a6;
		public static final int game_bt_bg = 0x7f0200a7;
		public static final int game_btn_normal = 0x7f0200a8;
		public static final int game_btn_sel = 0x7f0200a9;
		public static final int guide_bg = 0x7f0200aa;
		public static final int guide_dot_black = 0x7f0200ab;
		public static final int guide_dot_white = 0x7f0200ac;
		public static final int gxqm_bg = 0x7f0200ad;
		public static final int gxqm_jt = 0x7f0200ae;
		public static final int hi_menu_add_im = 0x7f0200af;
		public static final int hi_mycard_del = 0x7f0200b0;
		public static final int hi_setting_bg_w1 = 0x7f0200b1;
		public static final int hi_setting_bg_w_nor = 0x7f0200b2;
		public static final int hi_setting_bg_w_sel = 0x7f0200b3;
		public static final int hjvip_top = 0x7f0200b4;
		public static final int hjvip_top_bg = 0x7f0200b5;
		public static final int hold_to_talk_normal = 0x7f0200b6;
		public static final int home_buttom_img_bg = 0x7f0200b7;
		public static final int ic_add_contact_normal = 0x7f0200b8;
		public static final int ic_back_select = 0x7f0200b9;
		public static final int ic_call = 0x7f0200ba;
		public static final int ic_calllog_header_bigframe = 0x7f0200bb;
		public static final int ic_calllog_incomming = 0x7f0200bc;
		public static final int ic_calllog_incomming_mf = 0x7f0200bd;
		public static final int ic_calllog_missed = 0x7f0200be;
		public static final int ic_calllog_outgoing = 0x7f0200bf;
		public static final int ic_calllog_outgoing_mf = 0x7f0200c0;
		public static final int ic_calllog_return = 0x7f0200c1;
		public static final int ic_checkbox_checked1 = 0x7f0200c2;
		public static final int ic_checkbox_unchecked1 = 0x7f0200c3;
		public static final int ic_confirm_earn_money = 0x7f0200c4;
		public static final int ic_contact_header = 0x7f0200c5;
		public static final int ic_contact_serve = 0x7f0200c6;
		public static final int ic_current_letter = 0x7f0200c7;
		public static final int ic_cz = 0x7f0200c8;
		public static final int ic_delete_character_normal = 0x7f0200c9;
		public static final int ic_delete_character_pressed = 0x7f0200ca;
		public static final int ic_digits = 0x7f0200cb;
		public static final int ic_digits_normal = 0x7f0200cc;
		public static final int ic_digits_pressed = 0x7f0200cd;
		public static final int ic_ear = 0x7f0200ce;
		public static final int ic_earn_money_normal = 0x7f0200cf;
		public static final int ic_earn_money_pressed = 0x7f0200d0;
		public static final int ic_edit_bg = 0x7f0200d1;
		public static final int ic_edit_contact_normal = 0x7f0200d2;
		public static final int ic_edittext_bg = 0x7f0200d3;
		public static final int ic_head = 0x7f0200d4;
		public static final int ic_head_bigframe = 0x7f0200d5;
		public static final int ic_jog_dial_1 = 0x7f0200d6;
		public static final int ic_jog_dial_2 = 0x7f0200d7;
		public static final int ic_jog_dial_3 = 0x7f0200d8;
		public static final int ic_jog_dial_4 = 0x7f0200d9;
		public static final int ic_launcher_service = 0x7f0200da;
		public static final int ic_list_dividing_line = 0x7f0200db;
		public static final int ic_make_earn_money_set1 = 0x7f0200dc;
		public static final int ic_menu_bg = 0x7f0200dd;
		public static final int ic_menu_edit_contact = 0x7f0200de;
		public static final int ic_menu_line = 0x7f0200df;
		public static final int ic_search = 0x7f0200e0;
		public static final int ic_search_contact_bg = 0x7f0200e1;
		public static final int ic_set = 0x7f0200e2;
		public static final int ic_speak = 0x7f0200e3;
		public static final int ic_tab_contacts_normal = 0x7f0200e4;
		public static final int ic_tab_contacts_pressed = 0x7f0200e5;
		public static final int ic_tab_im_normal = 0x7f0200e6;
		public static final int ic_tab_im_pressed = 0x7f0200e7;
		public static final int ic_tab_invisibility_normal = 0x7f0200e8;
		public static final int ic_tab_invisibility_pressed = 0x7f0200e9;
		public static final int ic_tab_money_normal = 0x7f0200ea;
		public static final int ic_tab_money_pressed = 0x7f0200eb;
		public static final int ic_tab_visibility_pressed = 0x7f0200ec;
		public static final int ic_tc = 0x7f0200ed;
		public static final int ic_vertical_line = 0x7f0200ee;
		public static final int ic_yxuser = 0x7f0200ef;
		public static final int ic_yxuser_normal = 0x7f0200f0;
		public static final int ic_yxuser_pressed = 0x7f0200f1;
		public static final int icon = 0x7f0200f2;
		public static final int icon_byvip = 0x7f0200f3;
		public static final int icon_game = 0x7f0200f4;
		public static final int icon_hdzx = 0x7f0200f5;
		public static final int icon_hjvip = 0x7f0200f6;
		public static final int icon_icon = 0x7f0200f7;
		public static final int icon_invitation_code_share = 0x7f0200f8;
		public static final int icon_invite_friend = 0x7f0200f9;
		public static final int icon_jcyd = 0x7f0200fa;
		public static final int icon_jptj = 0x7f0200fb;
		public static final int icon_l = 0x7f0200fc;
		public static final int icon_l_nor = 0x7f0200fd;
		public static final int icon_l_press = 0x7f0200fe;
		public static final int icon_lzvip = 0x7f0200ff;
		public static final int icon_money = 0x7f020100;
		public static final int icon_other = 0x7f020101;
		public static final int icon_qqkongjian = 0x7f020102;
		public static final int icon_qszhf = 0x7f020103;
		public static final int icon_r = 0x7f020104;
		public static final int icon_r_nor = 0x7f020105;
		public static final int icon_r_press = 0x7f020106;
		public static final int icon_recharge = 0x7f020107;
		public static final int icon_shop = 0x7f020108;
		public static final int icon_sign_in = 0x7f020109;
		public static final int icon_sx = 0x7f02010a;
		public static final int icon_sx_press = 0x7f02010b;
		public static final int icon_tenxun = 0x7f02010c;
		public static final int icon_vip = 0x7f02010d;
		public static final int icon_vipcz = 0x7f02010e;
		public static final int icon_weibo_bind = 0x7f02010f;
		public static final int icon_weibo_share = 0x7f020110;
		public static final int icon_xinlang = 0x7f020111;
		public static final int icon_xxyl = 0x7f020112;
		public static final int im_add = 0x7f020113;
		public static final int im_camera = 0x7f020114;
		public static final int im_close = 0x7f020115;
		public static final int im_edit_bg = 0x7f020116;
		public static final int im_face = 0x7f020117;
		public static final int im_free = 0x7f020118;
		public static final int im_free_disb = 0x7f020119;
		public static final int im_icon_add_contact = 0x7f02011a;
		public static final int im_icon_bdcall = 0x7f02011b;
		public static final int im_icon_dzh = 0x7f02011c;
		public static final int im_icon_free_call = 0x7f02011d;
		public static final int im_icon_hytz = 0x7f02011e;
		public static final int im_icon_invite = 0x7f02011f;
		public static final int im_keypad = 0x7f020120;
		public static final int im_line = 0x7f020121;
		public static final int im_mid_normal = 0x7f020122;
		public static final int im_mid_sel = 0x7f020123;
		public static final int im_photo = 0x7f020124;
		public static final int im_place = 0x7f020125;
		public static final int im_popo_left_normal = 0x7f020126;
		public static final int im_popo_left_pressed = 0x7f020127;
		public static final int im_popo_right_normal = 0x7f020128;
		public static final int im_popo_right_pressed = 0x7f020129;
		public static final int im_record = 0x7f02012a;
		public static final int im_send_fail = 0x7f02012b;
		public static final int im_sending1 = 0x7f02012c;
		public static final int im_sending2 = 0x7f02012d;
		public static final int im_sending3 = 0x7f02012e;
		public static final int im_text = 0x7f02012f;
		public static final int im_text_edit_bg = 0x7f020130;
		public static final int im_text_edit_bg_normal = 0x7f020131;
		public static final int im_text_edit_bg_pressed = 0x7f020132;
		public static final int im_top_normal = 0x7f020133;
		public static final int im_top_sel = 0x7f020134;
		public static final int im_tz_bg = 0x7f020135;
		public static final int im_tz_bg_sel = 0x7f020136;
        public static final int im_under_normal=0x7f02013d;
        public static final int im_under_sel=0x7f02013e;
        public static final int location_msg=0x7f020190;
        public static final int lzvip_top=0x7f020195;
        public static final int lzvip_top_bg=0x7f020196;
        public static final int no_free=0x7f02019a;
        public static final int nopicture=0x7f02019c;
        public static final int other_bg=0x7f02019f;
        public static final int pb_normal=0x7f0201a1;
        public static final int pb_sel=0x7f0201a2;
        public static final int pf_go_back=0x7f0201a3;
        public static final int pf_go_forward=0x7f0201a4;
        public static final int record0=0x7f0201ad;
        public static final int record14_20=0x7f0201ae;
        public static final int record1_2=0x7f0201af;
        public static final int record20_30=0x7f0201b0;
        public static final int record2_5=0x7f0201b1;
        public static final int record30_40=0x7f0201b2;
        public static final int record40_55=0x7f0201b3;
        public static final int record55_60=0x7f0201b4;
        public static final int record5_9=0x7f0201b5;
        public static final int record9_14=0x7f0201b6;
        public static final int select_no=0x7f0201c2;
        public static final int select_yes=0x7f0201c3;
        public static final int set_bg_under=0x7f0201c9;
        public static final int settings=0x7f0201ce;
        public static final int transparent=0x7f02024c;
        public static final int unknown_person=0x7f0202ac;
        public static final int up=0x7f0202ae;
        public static final int up_jt=0x7f0202af;
    }
    public static final class id {

        public static final int DigitEightButton = 0x7f0c0208;

        public static final int DigitFiveButton = 0x7f0c0205;

        public static final int DigitFlagButton = 0x7f0c020a;

        public static final int DigitFourButton = 0x7f0c0204;

        public static final int DigitJingButton = 0x7f0c020c;

        public static final int DigitNineButton = 0x7f0c0209;

        public static final int DigitOneButton = 0x7f0c0201;

        public static final int DigitSevenButton = 0x7f0c0207;

        public static final int DigitSixButton = 0x7f0c0206;

        public static final int DigitThreeButton = 0x7f0c0203;

        public static final int DigitTwoButton = 0x7f0c0202;

        public static final int DigitZeroButton = 0x7f0c020b;

        public static final int DirectDialLayout = 0x7f0c02b7;

        public static final int DirectRadioButton = 0x7f0c02b9;

        public static final int EarnMontyContentView = 0x7f0c0283;

        public static final int EarnMontyTitleView = 0x7f0c0139;

        public static final int EarnTypeImageButton = 0x7f0c0281;

        public static final int Earn_bind = 0x7f0c0282;

        public static final int InviteFriButton = 0x7f0c0570;

        public static final int LicenceLinearLayout = 0x7f0c01d3;

        public static final int LicenceTempView = 0x7f0c0226;

        public static final int LicenceTextView = 0x7f0c0227;

        public static final int LicenceView = 0x7f0c0225;

        public static final int ManageDialModeLayout = 0x7f0c0233;

        public static final int ManageDialModeTextView = 0x7f0c0234;

        public static final int ManageYXCallLayout = 0x7f0c02b3;

        public static final int ManageYXCallToggleButton = 0x7f0c02b4;

        public static final int New_Notifications_icons = 0x7f0c032e;

        public static final int Notice1TextView = 0x7f0c02b5;

        public static final int Notice2TextView = 0x7f0c02b6;

        public static final int Notice3TextView = 0x7f0c02bd;

        public static final int PayButton = 0x7f0c031f;

        public static final int PhoneNumberView = 0x7f0c01fd;

        public static final int SaveAreaCodeButton = 0x7f0c032a;

        public static final int SetDefaultAreaCodeLayout = 0x7f0c023a;

        public static final int SetDefaultAreaCodeTextView = 0x7f0c023b;

        public static final int SetDefaultCallLayout = 0x7f0c0237;

        public static final int SetDefaultCallTextView = 0x7f0c0238;

        public static final int SetInformationRemindLayout = 0x7f0c023c;

        public static final int SigninNoticeView = 0x7f0c0331;

        public static final int TabLayout = 0x7f0c0333;

        public static final int Vibration_remind = 0x7f0c032f;

        public static final int ViewFlipperHead = 0x7f0c02a7;

        public static final int WeiboView = 0x7f0c0266;

        public static final int a_key_registered = 0x7f0c0249;

        public static final int aazz = 0x7f0c0103;

        public static final int aboutSoftwareLinearLayout = 0x7f0c0241;

        public static final int aboutSoftwareTextView = 0x7f0c0242;

        public static final int account_setting = 0x7f0c0027;

        public static final int account_setting_text = 0x7f0c022a;

        public static final int account_text_gs = 0x7f0c031a;

        public static final int add_a_contact = 0x7f0c0575;

        public static final int add_contact_layout = 0x7f0c01ea;

        public static final int add_contacts = 0x7f0c0099;

        public static final int add_message_text = 0x7f0c02ff;

        public static final int add_message_text_layout = 0x7f0c02fe;

        public static final int alipay_layout = 0x7f0c0319;

        public static final int allContactsView = 0x7f0c01d9;

        public static final int all_contact_list = 0x7f0c01ed;

        public static final int all_container_tip = 0x7f0c00ff;

        public static final int all_container_tip_delete = 0x7f0c0101;

        public static final int all_container_tip_text = 0x7f0c0100;

        public static final int attention_list = 0x7f0c01ee;

        public static final int audio_layout = 0x7f0c0236;

        public static final int autoBackContact = 0x7f0c0046;

        public static final int autoBackTip = 0x7f0c0047;

        public static final int autoBakCheck = 0x7f0c0048;

        public static final int auto_bak_contact_lay = 0x7f0c0045;

        public static final int az01 = 0x7f0c0006;

        public static final int az02 = 0x7f0c0007;

        public static final int az03 = 0x7f0c0008;

        public static final int az04 = 0x7f0c0009;

        public static final int az05 = 0x7f0c000a;

        public static final int az06 = 0x7f0c000b;

        public static final int az07 = 0x7f0c000c;

        public static final int az08 = 0x7f0c000d;

        public static final int az09 = 0x7f0c000e;

        public static final int az10 = 0x7f0c000f;

        public static final int az11 = 0x7f0c0010;

        public static final int az12 = 0x7f0c0011;

        public static final int az13 = 0x7f0c0012;

        public static final int az14 = 0x7f0c0013;

        public static final int az15 = 0x7f0c0014;

        public static final int az16 = 0x7f0c0015;

        public static final int az17 = 0x7f0c0016;

        public static final int az18 = 0x7f0c0017;

        public static final int az19 = 0x7f0c0018;

        public static final int az20 = 0x7f0c0019;

        public static final int az21 = 0x7f0c001a;

        public static final int az22 = 0x7f0c001b;

        public static final int az23 = 0x7f0c001c;

        public static final int az24 = 0x7f0c001d;

        public static final int az25 = 0x7f0c001e;

        public static final int az26 = 0x7f0c001f;

        public static final int az27 = 0x7f0c0020;

        public static final int backContact = 0x7f0c004a;

        public static final int backTip = 0x7f0c004b;

        public static final int back_to_last_activity = 0x7f0c0574;

        public static final int bakTime = 0x7f0c0051;

        public static final int bak_contact_lay = 0x7f0c0049;

        public static final int bak_contact_txt = 0x7f0c022f;

        public static final int balanceView = 0x7f0c0060;

        public static final int bbLinearLayout = 0x7f0c0218;

        public static final int behaviorcheckBalanceLinearLayout = 0x7f0c0231;

        public static final int behaviorcheckBalanceTextView = 0x7f0c0232;

        public static final int birthdayLinearLayout = 0x7f0c00e4;

        public static final int birthdayView = 0x7f0c00e6;

        public static final int black = 0x7f0c0058;

        public static final int blance_layout = 0x7f0c005e;

        public static final int body_content = 0x7f0c0306;

        public static final int bottom_button = 0x7f0c0561;

        public static final int btn_cancel_set = 0x7f0c032b;

        public static final int btn_down = 0x7f0c04ee;

        public static final int btn_extends = 0x7f0c050b;

        public static final int btn_praise = 0x7f0c04f8;

        public static final int btn_share = 0x7f0c04f9;

        public static final int button_buy = 0x7f0c02b0;

        public static final int button_invite = 0x7f0c00a8;

        public static final int button_layout = 0x7f0c00a2;

        public static final int calcle_message = 0x7f0c0107;

        public static final int calculateSaveMoneyTextView = 0x7f0c005f;

        public static final int call_btn = 0x7f0c00fa;

        public static final int call_end_invite_iv = 0x7f0c0093;

        public static final int call_end_invite_layout = 0x7f0c0092;

        public static final int call_end_invite_line = 0x7f0c0091;

        public static final int call_end_invite_tv = 0x7f0c0094;

        public static final int call_end_msg_iv = 0x7f0c008b;

        public static final int call_end_msg_layout = 0x7f0c008a;

        public static final int call_end_msg_line = 0x7f0c0089;

        public static final int call_end_msg_tv = 0x7f0c008c;

        public static final int call_end_restir_iv = 0x7f0c0087;

        public static final int call_end_restir_layout = 0x7f0c0086;

        public static final int call_end_restir_tv = 0x7f0c0088;

        public static final int call_end_save_iv = 0x7f0c008f;

        public static final int call_end_save_layout = 0x7f0c008e;

        public static final int call_end_save_line = 0x7f0c008d;

        public static final int call_end_save_tv = 0x7f0c0090;

        public static final int call_hint_layout = 0x7f0c0078;

        public static final int call_image_btn = 0x7f0c0034;

        public static final int call_log_list = 0x7f0c00ae;

        public static final int call_record_parent = 0x7f0c0285;

        public static final int call_size = 0x7f0c0287;

        public static final int call_state_layout = 0x7f0c002f;

        public static final int call_test_button = 0x7f0c003f;

        public static final int call_type_btn = 0x7f0c02b2;

        public static final int call_type_btn_layout = 0x7f0c02b1;

        public static final int callinfo = 0x7f0c01e0;

        public static final int calling_top_layout = 0x7f0c002b;

        public static final int calllog_button = 0x7f0c00a4;

        public static final int calllog_layout = 0x7f0c00ad;

        public static final int callog_line = 0x7f0c00a6;

        public static final int camera_layout = 0x7f0c02e0;

        public static final int camera_view = 0x7f0c02e1;

        public static final int can_call_layout = 0x7f0c0068;

        public static final int cancel_layout = 0x7f0c02e9;

        public static final int cancel_send_layout = 0x7f0c02e7;

        public static final int cancel_send_text = 0x7f0c02e8;

        public static final int cancle_btn = 0x7f0c0042;

        public static final int cancle_download_btn = 0x7f0c0044;

        public static final int cancle_invite_button = 0x7f0c0145;

        public static final int canl_invite_button = 0x7f0c0332;

        public static final int certain_btn = 0x7f0c0095;

        public static final int chack_balance_layout = 0x7f0c0054;

        public static final int chack_signin_layout = 0x7f0c055c;

        public static final int change_complete = 0x7f0c00bb;

        public static final int change_jump = 0x7f0c00ba;

        public static final int channal_pic = 0x7f0c00c0;

        public static final int channal_test = 0x7f0c00bc;

        public static final int channal_text = 0x7f0c00c3;

        public static final int channal_title = 0x7f0c00c1;

        public static final int channal_view = 0x7f0c00bf;

        public static final int chargeYouXinButton = 0x7f0c00c6;

        public static final int check = 0x7f0c00c7;

        public static final int checkBalanceLinearLayout = 0x7f0c022c;

        public static final int checkBalanceTextView = 0x7f0c022d;

        public static final int checkForUpdatesLinearLayout = 0x7f0c023d;

        public static final int checkForUpdatesTextView = 0x7f0c022b;

        public static final int check_line = 0x7f0c00c9;

        public static final int check_lines = 0x7f0c00ca;

        public static final int check_tab = 0x7f0c00c8;

        public static final int checkedContactsView = 0x7f0c01da;

        public static final int clean_update_version = 0x7f0c00d3;

        public static final int companyEditText = 0x7f0c00ec;

        public static final int companyLinearLayout = 0x7f0c00eb;

        public static final int confirmButton = 0x7f0c01dd;

        public static final int confirmNewPwdEditText = 0x7f0c030a;

        public static final int contactNum = 0x7f0c004f;

        public static final int contact_btn = 0x7f0c030e;

        public static final int contact_button = 0x7f0c00a3;

        public static final int contact_line = 0x7f0c00a5;

        public static final int contact_name = 0x7f0c00f6;

        public static final int contact_sign = 0x7f0c00f7;

        public static final int contact_userid = 0x7f0c00e1;

        public static final int contactsLayout = 0x7f0c01f4;

        public static final int content = 0x7f0c028f;

        public static final int content_phone = 0x7f0c0290;

        public static final int content_text = 0x7f0c00d0;

        public static final int content_yx_user_name = 0x7f0c00fc;

        public static final int content_yx_user_phone = 0x7f0c00fd;

        public static final int contro_layout = 0x7f0c0033;

        public static final int costTimeView = 0x7f0c0069;

        public static final int costTimeView1 = 0x7f0c006a;

        public static final int coverTime = 0x7f0c0052;

        public static final int current_call_state_pro = 0x7f0c0031;

        public static final int current_send_message_pro = 0x7f0c02cf;

        public static final int date = 0x7f0c01e6;

        public static final int date_textview = 0x7f0c00b3;

        public static final int default_call_model_chckbox = 0x7f0c003c;

        public static final int default_call_model_layout = 0x7f0c003b;

        public static final int delete_contact = 0x7f0c0576;

        public static final int delete_input = 0x7f0c0325;

        public static final int delete_input_activity = 0x7f0c01f2;

        public static final int delete_linearLayout = 0x7f0c0324;

        public static final int delete_linearLayout_activity = 0x7f0c01f1;

        public static final int delete_logout = 0x7f0c0577;

        public static final int desc = 0x7f0c02be;

        public static final int dialLayout = 0x7f0c01fb;

        public static final int dialpad = 0x7f0c01fa;

        public static final int discount = 0x7f0c0314;

        public static final int display_layout = 0x7f0c00d1;

        public static final int dont = 0x7f0c0002;

        public static final int download_map = 0x7f0c0043;

        public static final int download_state = 0x7f0c0041;

        public static final int download_txt = 0x7f0c013f;

        public static final int duration_textview = 0x7f0c00b2;

        public static final int dwon_title = 0x7f0c055e;

        public static final int dxLinearLayout = 0x7f0c021b;

        public static final int earn_des = 0x7f0c0112;

        public static final int earn_footer_layout = 0x7f0c010a;

        public static final int earn_image = 0x7f0c010f;

        public static final int earn_layout = 0x7f0c010e;

        public static final int earn_linearLayout = 0x7f0c0114;

        public static final int earn_money = 0x7f0c00d2;

        public static final int earn_money_button_view = 0x7f0c0120;

        public static final int earn_money_content_text_view = 0x7f0c0121;

        public static final int earn_money_lan = 0x7f0c011f;

        public static final int earn_money_title_text_view = 0x7f0c011e;

        public static final int earn_name = 0x7f0c0110;

        public static final int earnlight_List = 0x7f0c010c;

        public static final int edit_layout = 0x7f0c02ea;

        public static final int emailEditText = 0x7f0c00e8;

        public static final int emailLinearLayout = 0x7f0c00e7;

        public static final int empty = 0x7f0c0217;

        public static final int enter_password = 0x7f0c00b9;

        public static final int evolve_btn = 0x7f0c013c;

        public static final int expand_shrink_layout = 0x7f0c006e;

        public static final int face_lay = 0x7f0c02fb;

        public static final int first_txt_qz = 0x7f0c025e;

        public static final int first_txt_ts = 0x7f0c0250;

        public static final int first_txt_tx = 0x7f0c0255;

        public static final int fl_members = 0x7f0c02a6;

        public static final int forgetPwdLinearLayout = 0x7f0c0029;

        public static final int forgetPwdTextView = 0x7f0c030b;

        public static final int frame_head = 0x7f0c02bf;

        public static final int frame_layout = 0x7f0c030c;

        public static final int friend_bg = 0x7f0c0128;

        public static final int friend_ly = 0x7f0c0127;

        public static final int friend_title = 0x7f0c0129;

        public static final int from = 0x7f0c012d;

        public static final int game = 0x7f0c00cb;

        public static final int game_balance_text = 0x7f0c0564;

        public static final int game_line = 0x7f0c00cd;

        public static final int game_lines = 0x7f0c00ce;

        public static final int game_recharge_button = 0x7f0c0566;

        public static final int game_tab = 0x7f0c00cc;

        public static final int game_tips_text = 0x7f0c0565;

        public static final int game_uid_text = 0x7f0c0563;

        public static final int gdImageView2 = 0x7f0c0265;

        public static final int gdLinearLayout = 0x7f0c0264;

        public static final int genderLinearLayout = 0x7f0c00e0;

        public static final int genderView = 0x7f0c00e3;

        public static final int gv_hot = 0x7f0c0502;

        public static final int head_image = 0x7f0c00f5;

        public static final int head_lauout = 0x7f0c00f2;

        public static final int head_rating_bar = 0x7f0c0509;

        public static final int head_text = 0x7f0c00f3;

        public static final int helpCenterLinearLayout = 0x7f0c0240;

        public static final int hint_layout = 0x7f0c0300;

        public static final int hint_phone_number_view = 0x7f0c01fe;

        public static final int horizontal = 0x7f0c0000;

        public static final int ic_earn_footer_item = 0x7f0c010b;

        public static final int ic_earn_money_item = 0x7f0c0109;

        public static final int ic_eary_light_new = 0x7f0c0111;

        public static final int ic_eary_moeny = 0x7f0c0137;

        public static final int ic_eary_moeny_hot = 0x7f0c0138;

        public static final int ic_money_layout = 0x7f0c01f6;

        public static final int ic_set_layout = 0x7f0c0115;

        public static final int icon = 0x7f0c0216;

        public static final int iconView = 0x7f0c0284;

        public static final int icon_new = 0x7f0c0335;

        public static final int icon_set_new = 0x7f0c01f9;

        public static final int image_body = 0x7f0c02c4;

        public static final int image_body_progress = 0x7f0c02d1;

        public static final int image_cancle = 0x7f0c0140;

        public static final int image_download_pb = 0x7f0c0040;

        public static final int image_fail = 0x7f0c0307;

        public static final int image_free_im = 0x7f0c00ab;

        public static final int image_free_layout = 0x7f0c00a9;

        public static final int image_free_voice = 0x7f0c00aa;

        public static final int image_jt = 0x7f0c006f;

        public static final int image_send = 0x7f0c0141;

        public static final int image_title = 0x7f0c02ac;

        public static final int image_up_down = 0x7f0c02a9;

        public static final int img_call_background = 0x7f0c0081;

        public static final int img_call_contact = 0x7f0c0084;

        public static final int img_call_end = 0x7f0c0036;

        public static final int img_call_head = 0x7f0c002c;

        public static final int img_call_hint_state = 0x7f0c007d;

        public static final int img_call_keypad = 0x7f0c0083;

        public static final int img_call_mute = 0x7f0c0037;

        public static final int img_call_speaker = 0x7f0c0038;

        public static final int img_call_state = 0x7f0c0074;

        public static final int img_call_type = 0x7f0c01e1;

        public static final int img_icon = 0x7f0c0096;

        public static final int img_incommingcall_sliding = 0x7f0c0082;

        public static final int img_logo = 0x7f0c01d0;

        public static final int img_signal = 0x7f0c0070;

        public static final int imv_game_adv = 0x7f0c04eb;

        public static final int imv_icon = 0x7f0c04e9;

        public static final int index_gridview = 0x7f0c04f2;

        public static final int info_layout = 0x7f0c00a7;

        public static final int input_search_edittext = 0x7f0c0323;

        public static final int input_search_edittext_activity = 0x7f0c01f0;

        public static final int input_sing_text = 0x7f0c0135;

        public static final int input_size_text = 0x7f0c0142;

        public static final int insert_lm = 0x7f0c01de;

        public static final int invite_button = 0x7f0c0146;

        public static final int invite_text = 0x7f0c0144;

        public static final int invite_title = 0x7f0c0143;

        public static final int item_call_local = 0x7f0c0327;

        public static final int item_call_phone = 0x7f0c0326;

        public static final int item_call_yx = 0x7f0c00fe;

        public static final int item_connection_state = 0x7f0c02da;

        public static final int item_container = 0x7f0c029a;

        public static final int iv_face = 0x7f0c013a;

        public static final int iv_face_layout = 0x7f0c0136;

        public static final int jobEditText = 0x7f0c00f0;

        public static final int jobLinearLayout = 0x7f0c00ef;

        public static final int jzad_30_2_ButtonCancel = 0x7f0c018f;

        public static final int jzad_30_2_ButtonDel = 0x7f0c0190;

        public static final int jzad_30_2_ButtonDown = 0x7f0c0194;

        public static final int jzad_30_2_ButtonOpen = 0x7f0c0193;

        public static final int jzad_30_2_ButtonSetup = 0x7f0c0191;

        public static final int jzad_30_2_ButtonXiezai = 0x7f0c0192;

        public static final int jzad_30_2_CommentBottom = 0x7f0c0171;

        public static final int jzad_30_2_CommentLine = 0x7f0c016f;

        public static final int jzad_30_2_CommentList = 0x7f0c0170;

        public static final int jzad_30_2_CommentText = 0x7f0c016d;

        public static final int jzad_30_2_ComnumText = 0x7f0c016e;

        public static final int jzad_30_2_ConcernGuidePages = 0x7f0c0175;

        public static final int jzad_30_2_ConcernLayout = 0x7f0c0174;

        public static final int jzad_30_2_ConcernLine = 0x7f0c0173;

        public static final int jzad_30_2_ConcernText = 0x7f0c0172;

        public static final int jzad_30_2_ConcernViewGroup = 0x7f0c0176;

        public static final int jzad_30_2_DownList = 0x7f0c0185;

        public static final int jzad_30_2_DownTitleIcon = 0x7f0c0187;

        public static final int jzad_30_2_DownTitleText = 0x7f0c0186;

        public static final int jzad_30_2_ManageList = 0x7f0c01bc;

        public static final int jzad_30_2_MyFeedbackCancel = 0x7f0c01a6;

        public static final int jzad_30_2_MyFeedbackFailText = 0x7f0c01a7;

        public static final int jzad_30_2_MyFeedbackLinkContent = 0x7f0c01a4;

        public static final int jzad_30_2_MyFeedbackRemarkText = 0x7f0c01a8;

        public static final int jzad_30_2_MyFeedbackSubmit = 0x7f0c01a5;

        public static final int jzad_30_2_MyFeedbackSuggContent = 0x7f0c01a3;

        public static final int jzad_30_2_MyStoreList = 0x7f0c01ba;

        public static final int jzad_30_2_Score = 0x7f0c018e;

        public static final int jzad_30_2_Score_2 = 0x7f0c019e;

        public static final int jzad_30_2_SearchKeyButton = 0x7f0c01b7;

        public static final int jzad_30_2_SearchKeywords = 0x7f0c01b6;

        public static final int jzad_30_2_SearchKeywordsLayout = 0x7f0c01b5;

        public static final int jzad_30_2_SearchList = 0x7f0c01b9;

        public static final int jzad_30_2_SortList = 0x7f0c01bb;

        public static final int jzad_30_2_StoreButton = 0x7f0c017d;

        public static final int jzad_30_2_StoreButtonLayout = 0x7f0c017c;

        public static final int jzad_30_2_TabTipLayout = 0x7f0c01c5;

        public static final int jzad_30_2_gridview_appname = 0x7f0c01ca;

        public static final int jzad_30_2_gridview_score = 0x7f0c01cb;

        public static final int jzad_30_2_layout = 0x7f0c0195;

        public static final int jzad_30_2_layout_2 = 0x7f0c0197;

        public static final int jzad_30_ButtonLayout = 0x7f0c018d;

        public static final int jzad_30_ButtonLayout_2 = 0x7f0c019c;

        public static final int jzad_30_RecomLine = 0x7f0c0178;

        public static final int jzad_30_TitleDownButton = 0x7f0c0156;

        public static final int jzad_30_TitleDownButtonLayout = 0x7f0c0155;

        public static final int jzad_30_TitleReturnButton = 0x7f0c0148;

        public static final int jzad_30_TitleReturnButtonLayout = 0x7f0c0147;

        public static final int jzad_30_TitleSearchButton = 0x7f0c0154;

        public static final int jzad_30_TitleSearchButtonLayout = 0x7f0c0153;

        public static final int jzad_30_TitleText = 0x7f0c0149;

        public static final int jzad_30_appView = 0x7f0c01bd;

        public static final int jzad_30_appdevelop = 0x7f0c01ad;

        public static final int jzad_30_appdownloadnum = 0x7f0c015e;

        public static final int jzad_30_appicon = 0x7f0c015c;

        public static final int jzad_30_appicon_2 = 0x7f0c0198;

        public static final int jzad_30_appname = 0x7f0c014f;

        public static final int jzad_30_appname_2 = 0x7f0c0199;

        public static final int jzad_30_appsize = 0x7f0c015f;

        public static final int jzad_30_appsize_2 = 0x7f0c019b;

        public static final int jzad_30_appstar = 0x7f0c0151;

        public static final int jzad_30_appstar_2 = 0x7f0c019a;

        public static final int jzad_30_appversion = 0x7f0c0161;

        public static final int jzad_30_bottomline_layout = 0x7f0c01cd;

        public static final int jzad_30_cancelButton = 0x7f0c0183;

        public static final int jzad_30_cancelButton_layout = 0x7f0c0182;

        public static final int jzad_30_commentTime = 0x7f0c0150;

        public static final int jzad_30_comment_averstar = 0x7f0c014d;

        public static final int jzad_30_comment_averstar_layout = 0x7f0c014c;

        public static final int jzad_30_comment_button = 0x7f0c014a;

        public static final int jzad_30_comment_datasize = 0x7f0c014b;

        public static final int jzad_30_comment_list = 0x7f0c014e;

        public static final int jzad_30_content = 0x7f0c0152;

        public static final int jzad_30_contentLine = 0x7f0c0169;

        public static final int jzad_30_contentText = 0x7f0c0168;

        public static final int jzad_30_content_control = 0x7f0c016a;

        public static final int jzad_30_content_control_img = 0x7f0c016c;

        public static final int jzad_30_content_control_text = 0x7f0c016b;

        public static final int jzad_30_detail_body = 0x7f0c015b;

        public static final int jzad_30_detail_left = 0x7f0c015d;

        public static final int jzad_30_detail_nodata_body = 0x7f0c0159;

        public static final int jzad_30_favnum = 0x7f0c0160;

        public static final int jzad_30_gridview_appicon = 0x7f0c01c9;

        public static final int jzad_30_imageUrls = 0x7f0c0167;

        public static final int jzad_30_imageUrlsLayout = 0x7f0c0163;

        public static final int jzad_30_imageUrls_text = 0x7f0c0165;

        public static final int jzad_30_imageUrls_text_button = 0x7f0c0166;

        public static final int jzad_30_imageUrls_text_layout = 0x7f0c0164;

        public static final int jzad_30_insterest_listview = 0x7f0c018a;

        public static final int jzad_30_iv_bottom_line = 0x7f0c01ce;

        public static final int jzad_30_line = 0x7f0c0196;

        public static final int jzad_30_loading_image = 0x7f0c01c7;

        public static final int jzad_30_loading_img = 0x7f0c01a0;

        public static final int jzad_30_loading_text = 0x7f0c01c6;

        public static final int jzad_30_loading_view = 0x7f0c019f;

        public static final int jzad_30_loadmore_button = 0x7f0c0184;

        public static final int jzad_30_loadmore_button_bar = 0x7f0c01a1;

        public static final int jzad_30_mBar = 0x7f0c017f;

        public static final int jzad_30_mBar2 = 0x7f0c018c;

        public static final int jzad_30_mBar_2 = 0x7f0c019d;

        public static final int jzad_30_mBar_layout = 0x7f0c017e;

        public static final int jzad_30_menu_text_layout = 0x7f0c01cc;

        public static final int jzad_30_no_data_img = 0x7f0c01aa;

        public static final int jzad_30_no_data_view = 0x7f0c01a9;

        public static final int jzad_30_no_net_img = 0x7f0c01ac;

        public static final int jzad_30_no_net_view = 0x7f0c01ab;

        public static final int jzad_30_nodata = 0x7f0c015a;

        public static final int jzad_30_recomText = 0x7f0c0177;

        public static final int jzad_30_recomment_cancel = 0x7f0c01b2;
        public static final int tcl_fastpay_step1_valid_code = 2131493791;
        public static final int tcl_fastpay_step2_back = 2131493816;
        public static final int tcl_fastpay_step2_card_img = 2131493802;
        public static final int tcl_fastpay_step2_card_type = 2131493803;
        public static final int tcl_fastpay_step2_card_types = 2131493806;
        public static final int tcl_fastpay_step2_confirm = 2131493815;
        public static final int tcl_fastpay_step2_list = 2131493804;
        public static final int tcl_fastpay_step2_mobile = 2131493808;
        public static final int tcl_fastpay_step2_mobile_mac = 2131493810;
        public static final int tcl_fastpay_step2_mobile_no_text = 2131493809;
        public static final int tcl_fastpay_step2_picCode = 2131493813;
        public static final int tcl_fastpay_step2_shortMsgCode = 2131493811;
        public static final int tcl_fastpay_step2_shortMsgRepeatBtn = 2131493812;
        public static final int tcl_fastpay_step2_usr_img = 2131493795;
        public static final int tcl_fastpay_step2_usr_name = 2131493796;
        public static final int tcl_fastpay_step2_usr_name_text = 2131493797;
        public static final int tcl_fastpay_step2_v = 2131493805;
        public static final int tcl_fastpay_step2_validCode_img = 2131493814;
        public static final int tcl_fastpay_step2_welcome = 2131493799;
        public static final int tcl_fastpay_step2_welcome_text = 2131493800;
        public static final int tcl_flipper = 2131493819;
        public static final int tcl_has_account_btn = 2131493744;
        public static final int tcl_indexview = 2131493822;
        public static final int tcl_jjk_ischecked = 2131493972;
        public static final int tcl_key_char_btn_0 = 2131493825;
        public static final int tcl_key_char_btn_1 = 2131493826;
        public static final int tcl_key_char_btn_10 = 2131493835;
        public static final int tcl_key_char_btn_11 = 2131493836;
        public static final int tcl_key_char_btn_12 = 2131493837;
        public static final int tcl_key_char_btn_13 = 2131493838;
        public static final int tcl_key_char_btn_14 = 2131493839;
        public static final int tcl_key_char_btn_15 = 2131493840;
        public static final int tcl_key_char_btn_16 = 2131493841;
        public static final int tcl_key_char_btn_17 = 2131493842;
        public static final int tcl_key_char_btn_18 = 2131493843;
        public static final int tcl_key_char_btn_19 = 2131493844;
        public static final int tcl_key_char_btn_2 = 2131493827;
        public static final int tcl_key_char_btn_20 = 2131493845;
        public static final int tcl_key_char_btn_21 = 2131493846;
        public static final int tcl_key_char_btn_22 = 2131493847;
        public static final int tcl_key_char_btn_23 = 2131493848;
        public static final int tcl_key_char_btn_24 = 2131493849;
        public static final int tcl_key_char_btn_25 = 2131493850;
        public static final int tcl_key_char_btn_26 = 2131493851;
        public static final int tcl_key_char_btn_27 = 2131493852;
        public static final int tcl_key_char_btn_28 = 2131493853;
        public static final int tcl_key_char_btn_29 = 2131493854;
        public static final int tcl_key_char_btn_3 = 2131493828;
        public static final int tcl_key_char_btn_4 = 2131493829;
        public static final int tcl_key_char_btn_5 = 2131493830;
        public static final int tcl_key_char_btn_6 = 2131493831;
        public static final int tcl_key_char_btn_7 = 2131493832;
        public static final int tcl_key_char_btn_8 = 2131493833;
        public static final int tcl_key_char_btn_9 = 2131493834;
        public static final int tcl_key_char_btn_confirm = 2131493855;
        public static final int tcl_key_letter_btn_0 = 2131493862;
        public static final int tcl_key_letter_btn_1 = 2131493863;
        public static final int tcl_key_letter_btn_10 = 2131493872;
        public static final int tcl_key_letter_btn_11 = 2131493873;
        public static final int tcl_key_letter_btn_12 = 2131493874;
        public static final int tcl_key_letter_btn_13 = 2131493875;
        public static final int tcl_key_letter_btn_14 = 2131493876;
        public static final int tcl_key_letter_btn_15 = 2131493877;
        public static final int tcl_key_letter_btn_16 = 2131493878;
        public static final int tcl_key_letter_btn_17 = 2131493879;
        public static final int tcl_key_letter_btn_18 = 2131493880;
        public static final int tcl_key_letter_btn_19 = 2131493883;
        public static final int tcl_key_letter_btn_2 = 2131493864;
        public static final int tcl_key_letter_btn_20 = 2131493884;
        public static final int tcl_key_letter_btn_21 = 2131493885;
        public static final int tcl_key_letter_btn_22 = 2131493886;
        public static final int tcl_key_letter_btn_23 = 2131493887;
        public static final int tcl_key_letter_btn_24 = 2131493888;
        public static final int tcl_key_letter_btn_25 = 2131493889;
        public static final int tcl_key_letter_btn_3 = 2131493865;
        public static final int tcl_key_letter_btn_4 = 2131493866;
        public static final int tcl_key_letter_btn_5 = 2131493867;
        public static final int tcl_key_letter_btn_6 = 2131493868;
        public static final int tcl_key_letter_btn_7 = 2131493869;
        public static final int tcl_key_letter_btn_8 = 2131493870;
        public static final int tcl_key_letter_btn_9 = 2131493871;
        public static final int tcl_key_letter_btn_UP = 2131493881;
        public static final int tcl_key_letter_btn_confirm = 2131493890;
        public static final int tcl_key_letter_lower_icon = 2131493882;
        public static final int tcl_key_num_btn_0 = 2131493891;
        public static final int tcl_key_num_btn_1 = 2131493892;
        public static final int tcl_key_num_btn_2 = 2131493893;
        public static final int tcl_key_num_btn_3 = 2131493894;
        public static final int tcl_key_num_btn_4 = 2131493895;
        public static final int tcl_key_num_btn_5 = 2131493896;
        public static final int tcl_key_num_btn_6 = 2131493897;
        public static final int tcl_key_num_btn_7 = 2131493898;
        public static final int tcl_key_num_btn_8 = 2131493899;
        public static final int tcl_key_num_btn_9 = 2131493900;
        public static final int tcl_key_num_btn_confirm = 2131493901;
        public static final int tcl_keyboard_header = 2131493856;
        public static final int tcl_keyboard_password = 2131493860;
        public static final int tcl_keyboard_password_del = 2131493861;
        public static final int tcl_keyboard_title_l = 2131493857;
        public static final int tcl_keyboard_title_m = 2131493858;
        public static final int tcl_keyboard_title_r = 2131493859;
        public static final int tcl_loading_bar = 2131493908;
        public static final int tcl_loading_logo = 2131493820;
        public static final int tcl_merchantNameText = 2131493913;
        public static final int tcl_merchantNameValue = 2131493914;
        public static final int tcl_order_no_tv = 2131493918;
        public static final int tcl_order_no_val = 2131493919;
        public static final int tcl_order_time_tv = 2131493920;
        public static final int tcl_order_time_val = 2131493921;
        public static final int tcl_order_type_tv = 2131493924;
        public static final int tcl_order_type_val = 2131493925;
        public static final int tcl_payAmtText = 2131493915;
        public static final int tcl_payAmtValue = 2131493916;
        public static final int tcl_payhead1_hide_layout = 2131493917;
        public static final int tcl_pay_failed_back_mer = 2131493937;
        public static final int tcl_pay_failed_img1 = 2131493935;
        public static final int tcl_pay_failed_inf = 2131493931;
        public static final int tcl_pay_failed_next_btn = 2131493936;
        public static final int tcl_pay_failed_reason = 2131493933;
        public static final int tcl_pay_failed_reasontv = 2131493934;
        public static final int tcl_pay_failed_relalayout = 2131493929;
        public static final int tcl_pay_failed_result = 2131493930;
        public static final int tcl_pay_fail_v1 = 2131493932;
        public static final int tcl_pay_left_relayout = 2131493912;
        public static final int tcl_pay_succ_back_mer = 2131493960;
        public static final int tcl_pay_succ_linear = 2131493958;
        public static final int tcl_pay_succ_merchant_name = 2131493943;
        public static final int tcl_pay_succ_merchant_name_text = 2131493944;
        public static final int tcl_pay_succ_next_btn = 2131493959;
        public static final int tcl_pay_succ_order_date = 2131493952;
        public static final int tcl_pay_succ_order_date_text = 2131493953;
        public static final int tcl_pay_succ_order_detail = 2131493956;
        public static final int tcl_pay_succ_order_detail_text = 2131493955;
        public static final int tcl_pay_succ_order_info = 2131493957;
        public static final int tcl_pay_succ_order_no = 2131493949;
        public static final int tcl_pay_succ_order_no_text = 2131493950;
        public static final int tcl_pay_succ_pay_amt = 2131493946;
        public static final int tcl_pay_succ_pay_amt_text = 2131493947;
        public static final int tcl_pay_succ_relalayout = 2131493942;
        public static final int tcl_pay_succ_result = 2131493939;
        public static final int tcl_pay_succ_result_text = 2131493940;
        public static final int tcl_pay_succ_right_img = 2131493938;
        public static final int tcl_pay_succ_tip_layout = 2131493961;
        public static final int tcl_pay_succ_tips = 2131493962;
        public static final int tcl_pay_succ_v1 = 2131493941;
        public static final int tcl_pay_succ_v2 = 2131493945;
        public static final int tcl_pay_succ_v3 = 2131493948;
        public static final int tcl_pay_succ_v4 = 2131493951;
        public static final int tcl_pay_succ_v5 = 2131493954;
        public static final int tcl_pop_info_tv = 2131493928;
        public static final int tcl_right_order_info_btn = 2131493926;
        public static final int tcl_right_show_order_btn = 2131493927;
        public static final int tcl_safe_ques = 2131493969;
        public static final int tcl_safe_ques_cancel = 2131493968;
        public static final int tcl_safe_ques_confirm = 2131493967;
        public static final int tcl_safe_ques_listv = 2131493963;
        public static final int tcl_self_define_ques = 2131493966;
        public static final int tcl_self_define_ques_tv = 2131493965;
        public static final int tcl_subank_bankname = 2131493973;
        public static final int tcl_subank_country = 2131493970;
        public static final int tcl_support_bank_country = 2131493974;
        public static final int tcl_support_bank_scrollview = 2131493975;
        public static final int tcl_title_img2 = 2131493778;
        public static final int tcl_title_img3 = 2131493907;
        public static final int tcl_titleimg1 = 2131493817;
        public static final int tcl_upay_add_bnkcard2_v2 = 2131493709;
        public static final int tcl_upay_f1_l1 = 2131493798;
        public static final int tcl_upay_f2_l2 = 2131493801;
        public static final int tcl_upay_f2_l3 = 2131493807;
        public static final int tcl_upay_reg_pact_btn = 2131494048;
        public static final int tcl_upay_reg_pact_line = 2131494047;
        public static final int tcl_upay_reg_pact_scroll = 2131494049;
        public static final int tcl_upay_reg_pact_title = 2131494046;
        public static final int tcl_upay_reg_pact_wv = 2131494050;
        public static final int tcl_upay_safe_ques_v = 2131493964;
        public static final int tcl_usr_mng_bind_card = 2131494058;
        public static final int tcl_usr_mng_bind_card_img = 2131494057;
        public static final int tcl_usr_mng_bind_card_val = 2131494059;
        public static final int tcl_usr_mng_card_addbtn = 2131493992;
        public static final int tcl_usr_mng_card_back = 2131493993;
        public static final int tcl_usr_mng_card_child1_layout = 2131493987;
        public static final int tcl_usr_mng_card_child2_layout = 2131493770;
        public static final int tcl_usr_mng_card_default_card = 2131493981;
        public static final int tcl_usr_mng_card_default_cardiv = 2131493985;
        public static final int tcl_usr_mng_card_default_iv = 2131493772;
        public static final int tcl_usr_mng_card_default_view = 2131493773;
        public static final int tcl_usr_mng_card_img = 2131493991;
        public static final int tcl_usr_mng_card_img2 = 2131493777;
        public static final int tcl_usr_mng_card_info = 2131493983;
        public static final int tcl_usr_mng_card_info2 = 2131493767;
        public static final int tcl_usr_mng_card_mng = 2131494066;
        public static final int tcl_usr_mng_card_relative1 = 2131493982;
        public static final int tcl_usr_mng_card_relative2 = 2131493766;
        public static final int tcl_usr_mng_card_setdefault = 2131493771;
        public static final int tcl_usr_mng_card_show_view = 2131493986;
        public static final int tcl_usr_mng_card_show_view2 = 2131493769;
        public static final int tcl_usr_mng_card_showinfo_img1 = 2131493984;
        public static final int tcl_usr_mng_card_showinfo_img2 = 2131493768;
        public static final int tcl_usr_mng_card_unbind = 2131493988;
        public static final int tcl_usr_mng_card_unbind2 = 2131493774;
        public static final int tcl_usr_mng_card_unbind2_iv = 2131493775;
        public static final int tcl_usr_mng_card_unbind_iv = 2131493989;
        public static final int tcl_usr_mng_card_unbind_view = 2131493990;
        public static final int tcl_usr_mng_card_unbind_view2 = 2131493776;
        public static final int tcl_usr_mng_icon_img = 2131494056;
        public static final int tcl_usr_mng_mblno = 2131494072;
        public static final int tcl_usr_mng_mblno_back = 2131494078;
        public static final int tcl_usr_mng_mblno_confirm = 2131494077;
        public static final int tcl_usr_mng_mblno_mbl = 2131494071;
        public static final int tcl_usr_mng_mblno_mblno = 2131494073;
        public static final int tcl_usr_mng_mblno_mng = 2131494065;
        public static final int tcl_usr_mng_mblno_newmblno = 2131494074;
        public static final int tcl_usr_mng_mblno_shortMsgBtn = 2131494076;
        public static final int tcl_usr_mng_mblno_shortMsgCode = 2131494075;
        public static final int tcl_usr_mng_mblno_u = 2131494068;
        public static final int tcl_usr_mng_mblno_usr = 2131494069;
        public static final int tcl_usr_mng_mblno_usriv = 2131494067;
        public static final int tcl_usr_mng_mblno_v = 2131494070;
        public static final int tcl_usr_mng_mobile = 2131494061;
        public static final int tcl_usr_mng_mobileno = 2131494062;
        public static final int tcl_usr_mng_mobileno_val = 2131494063;
        public static final int tcl_usr_mng_pass_back = 2131494087;
        public static final int tcl_usr_mng_pass_confirm = 2131494086;
        public static final int tcl_usr_mng_pass_confirmpass = 2131494081;
        public static final int tcl_usr_mng_pass_mbl = 2131494083;
        public static final int tcl_usr_mng_pass_mblno = 2131494082;
        public static final int tcl_usr_mng_pass_newpass = 2131494080;
        public static final int tcl_usr_mng_pass_oldpass = 2131494079;
        public static final int tcl_usr_mng_pass_shortMsgCode = 2131494084;
        public static final int tcl_usr_mng_pass_shortmsgBtn = 2131494085;
        public static final int tcl_usr_mng_password_mng = 2131494064;
        public static final int tcl_usr_mng_reg = 2131493995;
        public static final int tcl_usr_mng_reg2_ans = 2131494015;
        public static final int tcl_usr_mng_reg2_anstxt = 2131494014;
        public static final int tcl_usr_mng_reg2_back = 2131494017;
        public static final int tcl_usr_mng_reg2_finish = 2131494016;
        public static final int tcl_usr_mng_reg2_safe_ques = 2131494011;
        public static final int tcl_usr_mng_reg2_safe_questxt = 2131494010;
        public static final int tcl_usr_mng_reg2_show_ques = 2131494012;
        public static final int tcl_usr_mng_reg2_show_view = 2131494013;
        public static final int tcl_usr_mng_reg2_wel = 2131494009;
        public static final int tcl_usr_mng_reg2_weltxt = 2131494008;
        public static final int tcl_usr_mng_reg3_backmerbtn = 2131494028;
        public static final int tcl_usr_mng_reg3_gxtv = 2131494018;
        public static final int tcl_usr_mng_reg3_img1 = 2131494021;
        public static final int tcl_usr_mng_reg3_img2 = 2131494027;
        public static final int tcl_usr_mng_reg3_inf = 2131494020;
        public static final int tcl_usr_mng_reg3_uname = 2131494023;
        public static final int tcl_usr_mng_reg3_unametv = 2131494022;
        public static final int tcl_usr_mng_reg3_v1 = 2131494019;
        public static final int tcl_usr_mng_reg3_v2 = 2131494024;
        public static final int tcl_usr_mng_reg3_wel = 2131494026;
        public static final int tcl_usr_mng_reg3_weltv = 2131494025;
        public static final int tcl_usr_mng_reg_backmer = 2131494007;
        public static final int tcl_usr_mng_reg_conf_tv = 2131494001;
        public static final int tcl_usr_mng_reg_confpswd = 2131494000;
        public static final int tcl_usr_mng_reg_left_img = 2131493994;
        public static final int tcl_usr_mng_reg_nextbtn = 2131494006;
        public static final int tcl_usr_mng_reg_pswd = 2131493998;
        public static final int tcl_usr_mng_reg_pswd_tv = 2131493999;
        public static final int tcl_usr_mng_reg_tv1 = 2131494002;
        public static final int tcl_usr_mng_reg_tv2 = 2131494005;
        public static final int tcl_usr_mng_reg_tv3 = 2131494004;
        public static final int tcl_usr_mng_reg_uname_tv = 2131493996;
        public static final int tcl_usr_mng_reg_usrname = 2131493997;
        public static final int tcl_usr_mng_reg_v1 = 2131494003;
        public static final int tcl_usr_mng_reset1_back = 2131494036;
        public static final int tcl_usr_mng_reset1_mblno = 2131494030;
        public static final int tcl_usr_mng_reset1_mobilemac = 2131494031;
        public static final int tcl_usr_mng_reset1_next = 2131494035;
        public static final int tcl_usr_mng_reset1_shortmsg_btn = 2131494032;
        public static final int tcl_usr_mng_reset1_usrname = 2131494029;
        public static final int tcl_usr_mng_reset1_validcode = 2131494033;
        public static final int tcl_usr_mng_reset1_validcode_img = 2131494034;
        public static final int tcl_usr_mng_reset2_anstxt = 2131494041;
        public static final int tcl_usr_mng_reset2_back = 2131494045;
        public static final int tcl_usr_mng_reset2_finish = 2131494044;
        public static final int tcl_usr_mng_reset2_pass = 2131494042;
        public static final int tcl_usr_mng_reset2_pass_con = 2131494043;
        public static final int tcl_usr_mng_reset2_safe_ques = 2131494040;
        public static final int tcl_usr_mng_reset2_safe_ques_tv = 2131494039;
        public static final int tcl_usr_mng_reset2_uname = 2131494038;
        public static final int tcl_usr_mng_reset2_uname_tv = 2131494037;
        public static final int tcl_usr_mng_usr_name = 2131494051;
        public static final int tcl_usr_mng_usr_name_val = 2131494052;
        public static final int tcl_usr_mng_v1 = 2131494053;
        public static final int tcl_usr_mng_v3 = 2131494060;
        public static final int tcl_usr_mng_welcome = 2131494054;
        public static final int tcl_usr_mng_welcome_val = 2131494055;
        public static final int tcl_xyk_ischecked = 2131493971;
        public static final int tenxImageView1 = 2131493459;
        public static final int tenxImageView2 = 2131493462;
        public static final int tenxLinearLayout = 2131493458;
        public static final int tenxTextView = 2131493460;
        public static final int tenx_share_bind_img = 2131493495;
        public static final int tenx_share_bind_txt = 2131493494;
        public static final int tenx_share_bj = 2131493492;
        public static final int tenx_share_click = 2131493491;
        public static final int tenx_share_toggle_btn = 2131493493;
        public static final int testbtn = 2131493902;
        public static final int textView = 2131493546;
        public static final int textView_title = 2131493549;
        public static final int text_call_end = 2131492979;
        public static final int text_call_location = 2131492910;
        public static final int text_call_name = 2131492978;
        public static final int text_call_number = 2131492909;
        public static final int text_call_state = 2131492912;
        public static final int text_call_time = 2131492914;
        public static final int text_call_tip = 2131492981;
        public static final int text_content = 2131493166;
        public static final int text_dtmf_number = 2131492906;
        public static final int text_signal = 2131492977;
        public static final int text_sina = 2131493333;
        public static final int text_tencent = 2131493334;
        public static final int text_ts = 2131492947;
        public static final int this_check = 2131493522;
        public static final int time = 2131493351;
        public static final int title = 2131492902;
        public static final int title_contact_total = 2131493355;
        public static final int title_fx_time = 2131493484;
        public static final int title_head = 2131494248;
        public static final int title_icon = 2131493162;
        public static final int title_layout = 2131493365;
        public static final int title_text = 2131493595;
        public static final int title_txt = 2131493367;
        public static final int topEmpty = 2131493368;
        public static final int top_title = 2131493336;
        public static final int total = 2131493356;
        public static final int touxiang = 2131493020;
        public static final int tv_act_desc = 2131494140;
        public static final int tv_act_title = 2131494139;
        public static final int tv_desc = 2131494122;
        public static final int tv_detail_content1 = 2131494156;
        public static final int tv_detail_content2 = 2131494157;
        public static final int tv_down_num = 2131494150;
        public static final int tv_info = 2131494128;
        public static final int tv_lable = 2131493015;
        public static final int tv_more = 2131494129;
        public static final int tv_name = 2131494124;
        public static final int tv_pageInfo = 2131494120;
        public static final int tv_pay = 2131494151;
        public static final int tv_review_bar1 = 2131494160;
        public static final int tv_review_bar2 = 2131494162;
        public static final int tv_review_bar3 = 2131494164;
        public static final int tv_review_bar4 = 2131494166;
        public static final int tv_review_bar5 = 2131494168;
        public static final int tv_review_num = 2131494171;
        public static final int tv_review_star = 2131494170;
        public static final int tv_review_text1 = 2131494161;
        public static final int tv_review_text2 = 2131494163;
        public static final int tv_review_text3 = 2131494165;
        public static final int tv_review_text4 = 2131494167;
        public static final int tv_review_text5 = 2131494169;
        public static final int tv_size = 2131494152;
        public static final int tv_tab = 2131494235;
        public static final int tv_tab1 = 2131494228;
        public static final int tv_tab2 = 2131494232;
        public static final int tv_time = 2131494154;
        public static final int tv_title = 2131494125;
		public static final int two_btn_layout=0x7f0c012f;
		public static final int txt_reg_theme=0x7f0c0248;
		public static final int txt_version=0x7f0c01d1;
		public static final int txt_web=0x7f0c01d4;
		public static final int type_textview=0x7f0c00b1;
		public static final int ralrino_10_2_Score=0x7f0c04ce;
		public static final int ralrino_10_2_Score2=0x7f0c04d6;
		public static final int ralrino_10_2_TabImage=0x7f0c04e0;
		public static final int ralrino_10_2_TabTipBar=0x7f0c04e2;
		public static final int ralrino_10_2_TabTipLayout=0x7f0c04e1;
		public static final int ralrino_10_2_TabTipText=0x7f0c04e3;
		public static final int ralrino_10_2_gridview_appname=0x7f0c0535;
		public static final int ralrino_10_2_specialList=0x7f0c0543;
		public static final int ralrino_10_TitleReturnButton=0x7f0c04f4;
		public static final int ralrino_10_TitleReturnButtonLayout=0x7f0c04f3;
		public static final int ralrino_10_TitleText=0x7f0c04f5;
		public static final int ralrino_10_appdownloadnum=0x7f0c04d9;
		public static final int ralrino_10_appicon=0x7f0c04c9;
		public static final int ralrino_10_appicon2=0x7f0c04d1;
		public static final int ralrino_10_appname=0x7f0c04ca;
		public static final int ralrino_10_appname2=0x7f0c04d2;
		public static final int ralrino_10_appsize=0x7f0c04cc;
		public static final int ralrino_10_appsize2=0x7f0c04d4;
		public static final int ralrino_10_appstar=0x7f0c04cb;
		public static final int ralrino_10_appstar2=0x7f0c04d3;
		public static final int ralrino_10_basemessage=0x7f0c0528;
		public static final int ralrino_10_detail_body=0x7f0c04f6;
		public static final int ralrino_10_detail_nodata_body=0x7f0c04e5;
		public static final int ralrino_10_downManage=0x7f0c0546;
		public static final int ralrino_10_downManagerAll=0x7f0c051f;
		public static final int ralrino_10_downNum=0x7f0c0547;
		public static final int ralrino_10_downState=0x7f0c04db;
		public static final int ralrino_10_downTitle=0x7f0c0545;
		public static final int ralrino_10_for_a_change=0x7f0c0525;
		public static final int ralrino_10_gift_code=0x7f0c052f;
		public static final int ralrino_10_gift_codeLayout=0x7f0c052e;
		public static final int ralrino_10_gift_content=0x7f0c052a;
		public static final int ralrino_10_gift_copycode=0x7f0c0533;
		public static final int ralrino_10_gift_explain=0x7f0c052b;
		public static final int ralrino_10_gift_getcode=0x7f0c0532;
		public static final int ralrino_10_gift_name=0x7f0c0529;
		public static final int ralrino_10_gift_num=0x7f0c0531;
		public static final int ralrino_10_gift_numLayout=0x7f0c0530;
		public static final int ralrino_10_gift_time=0x7f0c052d;
		public static final int ralrino_10_gift_timeLayout=0x7f0c052c;
		public static final int ralrino_10_gridview_appicon=0x7f0c0534;
		public static final int ralrino_10_homepage_top=0x7f0c0537;
		public static final int ralrino_10_icon=0x7f0c051c;
		public static final int ralrino_10_iconbiao=0x7f0c051d;
		public static final int ralrino_10_imageUrls=0x7f0c0501;
		public static final int ralrino_10_imageUrlsLayout=0x7f0c04fd;
		public static final int ralrino_10_imageUrls_text=0x7f0c04ff;
		public static final int ralrino_10_imageUrls_text_button=0x7f0c0500;
		public static final int ralrino_10_imageUrls_text_layout=0x7f0c04fe;
		public static final int ralrino_10_layout=0x7f0c04c8;
		public static final int ralrino_10_layout2=0x7f0c04d0;
		public static final int ralrino_10_line=0x7f0c04cf;
		public static final int ralrino_10_line2=0x7f0c04d7;
		public static final int ralrino_10_loadmore_button=0x7f0c053b;
		public static final int ralrino_10_loadmore_button_bar=0x7f0c053a;
		public static final int ralrino_10_mBar=0x7f0c04cd;
		public static final int ralrino_10_mBar2=0x7f0c04d5;
		public static final int ralrino_10_mv_title=0x7f0c0524;
		public static final int ralrino_10_mvone=0x7f0c0526;
		public static final int ralrino_10_mvtwo=0x7f0c0527;
		public static final int ralrino_10_myviewpager=0x7f0c0520;
		public static final int ralrino_10_nodata=0x7f0c04e6;
		public static final int ralrino_10_nopager=0x7f0c0521;
		public static final int ralrino_10_recommend=0x7f0c0523;
		public static final int ralrino_10_recommend_title=0x7f0c0522;
		public static final int ralrino_10_skip=0x7f0c0538;
		public static final int ralrino_10_skip_back=0x7f0c053e;
		public static final int ralrino_10_skip_img=0x7f0c053f;
		public static final int ralrino_10_skip_text=0x7f0c0540;
		public static final int ralrino_10_slogan=0x7f0c04da;
		public static final int ralrino_10_special_title=0x7f0c0541;
		public static final int ralrino_10_tab_bottom_line=0x7f0c04de;
		public static final int ralrino_10_tab_content_list_listview_layout=0x7f0c0542;
		public static final int ralrino_10_tab_content_recom_GuidePages=0x7f0c0504;
		public static final int ralrino_10_tab_content_recom_Layout=0x7f0c0503;
		public static final int ralrino_10_tab_content_recom_ViewGroup=0x7f0c0505;
		public static final int ralrino_10_tab_content_recom_ViewPage=0x7f0c0548;
		public static final int ralrino_10_tab_content_recom_all_layout=0x7f0c0544;
		public static final int ralrino_10_tab_line=0x7f0c04df;
		public static final int ralrino_10_tab_widget_img=0x7f0c04dc;
		public static final int ralrino_10_tab_widget_text=0x7f0c04dd;
		public static final int ralrino_10_text=0x7f0c051e;
		public static final int ralrino_10_viewpage_image1=0x7f0c053c;
		public static final int ralrino_10_viewpage_image2=0x7f0c053d;
		public static final int ralrino_10_webView=0x7f0c0549;
		public static final int underText=0x7f0c01f3;
		public static final int updateMsg=0x7f0c054b;
		public static final int updateMsg_1=0x7f0c054a;
		public static final int updateMsg_2=0x7f0c054c;
		public static final int update_cancel_button=0x7f0c054e;
		public static final int update_icon=0x7f0c054f;
		public static final int update_ok_button=0x7f0c054d;
		public static final int update_ok_button_invisible=0x7f0c00d4;
		public static final int update_title=0x7f0c0550;
		public static final int update_title_2=0x7f0c0551;
		public static final int update_version=0x7f0c00d5;
		public static final int userHeadButton=0x7f0c00da;
		public static final int user_call_dialrate=0x7f0c02bb;
		public static final int user_detail_image=0x7f0c009e;
		public static final int user_detail_name=0x7f0c009f;
		public static final int user_detail_ph=0x7f0c009d;
		public static final int user_detail_top=0x7f0c0098;
		public static final int user_dialrate=0x7f0c02b8;
		public static final int user_forget_passsword=0x7f0c0210;
		public static final int user_info_image=0x7f0c0119;
		public static final int user_info_layout=0x7f0c011c;
		public static final int user_info_name=0x7f0c011a;
		public static final int user_info_phone=0x7f0c011b;
		public static final int user_info_sign=0x7f0c011d;
		public static final int user_info_vip=0x7f0c00db;
		public static final int user_jump_register=0x7f0c0024;
		public static final int user_login=0x7f0c0025;
		public static final int user_login_name=0x7f0c020e;
		public static final int user_login_pwd=0x7f0c020f;
		public static final int user_login_register=0x7f0c0211;
		public static final int user_register=0x7f0c0229;
		public static final int user_register_phone=0x7f0c0224;
		public static final int user_uid=0x7f0c012c;
		public static final int v_dot0=0x7f0c02fc;
		public static final int v_dot1=0x7f0c02fd;
		public static final int version=0x7f0c023f;
		public static final int vertical=0x7f0c0001;
		public static final int vi=0x7f0c01ff;
		public static final int view_line=0x7f0c0539;
		public static final int viewpager=0x7f0c04e7;
		public static final int vip=0x7f0c0557;
		public static final int vip_line=0x7f0c0559;
		public static final int vip_lines=0x7f0c055a;
		public static final int vp=0x7f0c013e;
		public static final int webView1=0x7f0c0108;
		public static final int webview=0x7f0c027f;
		public static final int weiboTextView=0x7f0c024c;
		public static final int weibo_bdtext=0x7f0c0268;
		public static final int weibo_input=0x7f0c0269;
		public static final int weibo_share_button=0x7f0c026b;
		public static final int weibo_share_dlog_edit=0x7f0c026d;
		public static final int weibo_share_text=0x7f0c026a;
		public static final int wxImageView1=0x7f0c0261;
		public static final int wxImageView2=0x7f0c0263;
		public static final int wxLinearLayout=0x7f0c0260;
		public static final int wxTextView=0x7f0c0262;
		public static final int wyLinearLayout=0x7f0c021c;
		public static final int ydLinearLayout=0x7f0c0219;
		public static final int yxIdView=0x7f0c005b;
		public static final int yx_call=0x7f0c00f9;
		public static final int yx_call_layout=0x7f0c00f8;
		public static final int yx_image_splash=0x7f0c0245;
		public static final int yx_web_back=0x7f0c055f;
		public static final int yx_web_next=0x7f0c0560;
		public static final int yx_web_refsh=0x7f0c0562;
		public static final int yx_web_view=0x7f0c055d;
		public static final int yxcontact_btn=0x7f0c030f;
		public static final int zfbLinearLayout=0x7f0c021e;
        public static final int AreaCodeEditText=0x7f0c0329;
        public static final int CallBackDialLayout=0x7f0c02ba;
        public static final int kc_a_z=0x7f0c0004;
        public static final int lay_Delete=0x7f0c01fc;
        public static final int layout_call_control=0x7f0c0035;
        public static final int layout_call_end_control=0x7f0c0085;
        public static final int layout_context=0x7f0c02c1;
        public static final int layout_enter=0x7f0c00f4;
        public static final int layout_enter_detail=0x7f0c0294;
        public static final int layout_incommingcall_control=0x7f0c007e;
        public static final int layout_information=0x7f0c0293;
        public static final int layout_savemoney=0x7f0c01e8;
        public static final int left_bt=0x7f0c0130;
        public static final int left_image=0x7f0c0131;
        public static final int left_img_btn=0x7f0c007f;
        public static final int lgding_text=0x7f0c005d;
        public static final int line_lay=0x7f0c00cf;
        public static final int liner_defaule=0x7f0c029e;
        public static final int liner_lay=0x7f0c029d;
        public static final int linkMan_add_img=0x7f0c009a;
        public static final int linkMan_edit_img=0x7f0c009b;
        public static final int local_duaraion=0x7f0c01e4;
        public static final int local_lay=0x7f0c02a8;
        public static final int locationLinearLayout=0x7f0c00ed;
        public static final int locationView=0x7f0c00ee;
        public static final int location_address=0x7f0c02c8;
        public static final int location_image=0x7f0c02c7;
        public static final int location_image_body=0x7f0c02c6;
        public static final int logding_layout=0x7f0c005c;
        public static final int logoutLinearLayout=0x7f0c0243;
        public static final int look_more=0x7f0c00c5;
        public static final int look_more_layout=0x7f0c00c4;
        public static final int main_myslipswitch=0x7f0c030d;
        public static final int member_layout=0x7f0c0064;
        public static final int member_validity=0x7f0c0066;
        public static final int member_validity_xq=0x7f0c0067;
        public static final int members_List=0x7f0c029f;
        public static final int members_des=0x7f0c02a4;
        public static final int members_image=0x7f0c02a2;
        public static final int members_name=0x7f0c02a3;
        public static final int membersmore_des=0x7f0c02af;
        public static final int membersmore_name=0x7f0c02ae;
        public static final int message_1=0x7f0c032c;
        public static final int message_2=0x7f0c032d;
        public static final int message_audio_length=0x7f0c02cb;
        public static final int message_audio_player_state=0x7f0c02c9;
        public static final int message_audio_unread=0x7f0c02cc;
        public static final int message_body_audio_layout=0x7f0c02ca;
        public static final int message_body_image=0x7f0c02c5;
        public static final int message_body_layout=0x7f0c02c2;
        public static final int message_body_text=0x7f0c02c3;
        public static final int message_bottom=0x7f0c02d0;
        public static final int message_compose_list=0x7f0c02dc;
        public static final int message_conversation_list=0x7f0c0301;
        public static final int message_date=0x7f0c00be;
        public static final int message_date_layout=0x7f0c00bd;
        public static final int message_dont_read_count_img=0x7f0c0302;
        public static final int message_donw_read_count_text=0x7f0c0303;
        public static final int message_edit_text=0x7f0c02f0;
        public static final int message_face_btn_1=0x7f0c02ed;
        public static final int message_face_btn_1_layout=0x7f0c02ec;
        public static final int message_face_btn_2=0x7f0c02f5;
        public static final int message_face_btn_2_layout=0x7f0c02f4;
        public static final int message_head_image=0x7f0c02c0;
        public static final int message_im_record_btn_layout=0x7f0c02f1;
        public static final int message_im_text_btn_layout=0x7f0c02f9;
        public static final int message_name_text=0x7f0c0304;
        public static final int message_send_fail=0x7f0c02ce;
        public static final int message_time_text=0x7f0c0305;
        public static final int messge_record_send_btn=0x7f0c02f8;
        public static final int messge_send_btn=0x7f0c02f3;
        public static final int modifyPwdLinearLayout=0x7f0c0028;
        public static final int moneyNumber=0x7f0c0313;
        public static final int more_gsd_text=0x7f0c0289;
        public static final int more_info_icon=0x7f0c00b0;
        public static final int more_info_text=0x7f0c028a;
        public static final int more_log=0x7f0c00b5;
        public static final int more_log_text=0x7f0c00b6;
        public static final int msg_add_contact_imgbtn_layout=0x7f0c02d5;
        public static final int msg_call_phone_imgbtn_layout=0x7f0c02d7;
        public static final int msg_ic_ear_layout=0x7f0c02d4;
        public static final int msg_layout=0x7f0c02eb;
        public static final int msg_name_phone_layout=0x7f0c013b;
        public static final int msg_name_text=0x7f0c02d2;
        public static final int myList=0x7f0c0055;
        public static final int mygridview=0x7f0c020d;
        public static final int name=0x7f0c0021;
        public static final int nameEditText=0x7f0c00dd;
        public static final int nameLinearLayout_birthday=0x7f0c00e5;
        public static final int nameLinearLayout_gender=0x7f0c00e2;
        public static final int nameLinearLayout_sign=0x7f0c00a0;
        public static final int netContactNum=0x7f0c0050;
        public static final int new_call_flag=0x7f0c0230;
        public static final int new_call_flag_sz=0x7f0c0235;
        public static final int new_password=0x7f0c00b8;
        public static final int new_version_flag=0x7f0c023e;
        public static final int nike_name=0x7f0c012b;
        public static final int numpad=0x7f0c0077;
        public static final int one_btn_layout=0x7f0c0134;
        public static final int password=0x7f0c0022;
        public static final int pb=0x7f0c0552;
        public static final int permai_call_model_chckbox=0x7f0c003e;
        public static final int permai_call_model_layout=0x7f0c003d;
        public static final int phone=0x7f0c01e3;
        public static final int phoneNumberView=0x7f0c0059;
        public static final int phoneView=0x7f0c00df;
        public static final int phone_list=0x7f0c00ac;
        public static final int phone_local=0x7f0c0298;
        public static final int phone_num=0x7f0c0296;
        public static final int phone_type=0x7f0c0297;
        public static final int phone_version=0x7f0c01d2;
        public static final int phone_version_build=0x7f0c01d7;
        public static final int photo_layout=0x7f0c02de;
        public static final int photo_view=0x7f0c02df;
        public static final int pic_btn_1=0x7f0c02ef;
        public static final int pic_btn_1_layout=0x7f0c02ee;
        public static final int pic_btn_2=0x7f0c02f7;
        public static final int pic_btn_2_layout=0x7f0c02f6;
        public static final int pic_layout=0x7f0c02dd;
        public static final int place_layout=0x7f0c02e2;
        public static final int place_view=0x7f0c02e3;
        public static final int presentMoneyTextView=0x7f0c0062;
        public static final int presentView=0x7f0c0063;
        public static final int present_layout=0x7f0c0061;
        public static final int prog_list_button=0x7f0c028b;
        public static final int prog_list_content=0x7f0c0288;
        public static final int prog_list_icon=0x7f0c0299;
        public static final int prog_list_phone=0x7f0c00af;
        public static final int prog_list_text=0x7f0c01e2;
        public static final int prog_list_title=0x7f0c0286;
        public static final int prog_more_info=0x7f0c01e5;
        public static final int prog_more_log=0x7f0c00b4;
        public static final int provinceView=0x7f0c0215;
        public static final int pwd_text_gs=0x7f0c031c;
        public static final int rechage_ts=0x7f0c021f;
        public static final int rechage_ts_two=0x7f0c0572;
        public static final int recharge=0x7f0c0553;
        public static final int recharge_bg=0x7f0c0311;
        public static final int recharge_lay1=0x7f0c0310;
        public static final int recharge_line=0x7f0c0555;
        public static final int recharge_lines=0x7f0c0556;
        public static final int record_layout=0x7f0c02e4;
        public static final int record_view=0x7f0c02e6;
        public static final int recover_cover_contact_lay=0x7f0c004c;
        public static final int redio_time_text=0x7f0c02e5;
        public static final int reg_log_text=0x7f0c0228;
        public static final int reg_text_content=0x7f0c0220;
        public static final int reg_text_layout=0x7f0c024a;
        public static final int reg_yx_log=0x7f0c0246;
        public static final int register_title_one=0x7f0c0222;
        public static final int register_title_two=0x7f0c0223;
        public static final int right_bt=0x7f0c0132;
        public static final int right_image=0x7f0c0133;
        public static final int right_img_btn=0x7f0c0080;
        public static final int saveInfoButton=0x7f0c00f1;
        public static final int savemoney=0x7f0c01e9;
        public static final int schoolEditText=0x7f0c00ea;
        public static final int schoolLinearLayout=0x7f0c00e9;
        public static final int selectAllButton=0x7f0c01dc;
        public static final int select_amount_item_1_layout=0x7f0c056a;
        public static final int select_amount_item_1_text=0x7f0c056b;
        public static final int select_amount_item_2_layout=0x7f0c056c;
        public static final int select_amount_item_2_linear_layout=0x7f0c056d;
        public static final int select_amount_item_2_text=0x7f0c056e;
        public static final int select_bg=0x7f0c0569;
        public static final int select_call_layout=0x7f0c0328;
        public static final int select_cancle=0x7f0c0105;
        public static final int select_empty=0x7f0c01db;
        public static final int select_yex=0x7f0c0106;
        public static final int select_yx_user_layout=0x7f0c00fb;
        public static final int set_back_fh=0x7f0c0039;
        public static final int share_btn=0x7f0c013d;
        public static final int signEditText=0x7f0c00a1;
        public static final int singnin_title=0x7f0c0330;
        public static final int spilth=0x7f0c0113;
        public static final int status_text=0x7f0c02d3;
        public static final int support_fee_1=0x7f0c0079;
        public static final int support_fee_2=0x7f0c007a;
        public static final int support_fee_3=0x7f0c007b;
        public static final int support_fee_4=0x7f0c007c;
        public static final int surplus_amount_layout=0x7f0c006b;
        public static final int surplus_amount_text=0x7f0c006d;
        public static final int syncContactsLinearLayout=0x7f0c022e;
        public static final int sys_title_txt=0x7f0c003a;
        public static final int tab_add_contact_button=0x7f0c0214;
        public static final int tab_call_image_button=0x7f0c0213;
        public static final int tab_call_layout=0x7f0c0212;
        public static final int tab_message_donw_read_count_lay=0x7f0c0334;
        public static final int tab_message_donw_read_count_text=0x7f0c0336;
        public static final int CallBackRadioButton=0x7f0c0578;
        public static final int CallerIdentificationLayout=0x7f0c0579;
        public static final int CardIdEditText=0x7f0c057a;
        public static final int CardPwdEditText=0x7f0c057b;
        public static final int CommentView=0x7f0c057c;
        public static final int CommentView_two=0x7f0c057d;
        public static final int ConfirmSetAreaCodeCheckBox=0x7f0c057e;
        public static final int ContactHeaderLayout=0x7f0c057f;
        public static final int ContactHeaderLayout_activity=0x7f0c0580;
        public static final int DeleteCharacterButton=0x7f0c0581;
        public static final int DescribeAboutCardTypeView=0x7f0c0582;
        public static final int qzone_share_bind_txt=0x7f0c0583;
    }
    public static final class layout {
		public static final int a_to_z=0x7f030000;
		public static final int account_reset=0x7f030001;
		public static final int account_setting=0x7f030002;
		public static final int audio_test_activiyt=0x7f030003;
		public static final int audio_test_setting=0x7f030004;
		public static final int baidumap_downlod_activity=0x7f030005;
		public static final int bakcontact=0x7f030006;
		public static final int balance_recharge=0x7f030007;
		public static final int balance_recharge_footer=0x7f030008;
		public static final int balance_recharge_head=0x7f030009;
		public static final int call_activity=0x7f03000a;
		public static final int call_activity_320=0x7f03000b;
		public static final int call_activity_mini=0x7f03000c;
		public static final int call_back_activity=0x7f03000d;
		public static final int call_guide_activity=0x7f03000e;
		public static final int call_item=0x7f03000f;
		public static final int call_log_activity=0x7f030010;
		public static final int calllog_info_item=0x7f030011;
		public static final int change_password=0x7f030012;
		public static final int channal_componse_activity=0x7f030013;
		public static final int channal_layout=0x7f030014;
		public static final int channal_max_pic_layout=0x7f030015;
		public static final int channal_min_pic_layout=0x7f030016;
		public static final int channal_no_layout=0x7f030017;
		public static final int channal_pic_layout=0x7f030018;
		public static final int channal_sign_pic_layout=0x7f030019;
		public static final int channal_txt_layout=0x7f03001a;
		public static final int check_balance=0x7f03001b;
		public static final int check_balance_activity_group=0x7f03001c;
		public static final int check_balance_head=0x7f03001d;
		public static final int check_balance_item=0x7f03001e;
		public static final int check_balance_more=0x7f03001f;
		public static final int clean_update=0x7f030020;
		public static final int confirm_do_not_set_area_code_again=0x7f030021;
		public static final int contact_detail=0x7f030022;
		public static final int contact_list_head=0x7f030023;
		public static final int contact_list_item=0x7f030024;
		public static final int cpu_freq_calllog_dialog=0x7f030025;
		public static final int cpu_freq_dialog=0x7f030026;
		public static final int create_new_msg_sel_user_item=0x7f030027;
		public static final int create_new_msg_select_activity=0x7f030028;
		public static final int default_view=0x7f030029;
		public static final int dynamic_business=0x7f03002a;
		public static final int earn_content_grid=0x7f03002b;
		public static final int earn_footer_grid=0x7f03002c;
		public static final int earn_light=0x7f03002d;
		public static final int earn_light_item=0x7f03002e;
		public static final int earn_money=0x7f03002f;
		public static final int earn_money_head=0x7f030030;
		public static final int earn_money_info=0x7f030031;
		public static final int expenses_dialog=0x7f030032;
		public static final int friends_online=0x7f030033;
		public static final int game_input_edit=0x7f030034;
		public static final int grid_item_earn_money=0x7f030035;
		public static final int grid_item_face=0x7f030036;
		public static final int image_activity_layout=0x7f030037;
		public static final int image_brower_activity=0x7f030038;
		public static final int input_sing=0x7f030039;
		public static final int invite_dialog=0x7f03003a;
		public static final int jzad_30_comment=0x7f03003b;
		public static final int jzad_30_comment_list_item=0x7f03003c;
		public static final int jzad_30_detail=0x7f03003d;
		public static final int jzad_30_detail_bigimg_item=0x7f03003e;
		public static final int jzad_30_detail_bigimg_large=0x7f03003f;
		public static final int jzad_30_detail_comment_loadmore_layout=0x7f030040;
		public static final int jzad_30_down=0x7f030041;
		public static final int jzad_30_down_title=0x7f030042;
		public static final int jzad_30_interest=0x7f030043;
		public static final int jzad_30_interest_group_item=0x7f030044;
		public static final int jzad_30_interest_imageview=0x7f030045;
		public static final int jzad_30_listview_item=0x7f030046;
		public static final int jzad_30_listview_item_2=0x7f030047;
		public static final int jzad_30_loading_layout=0x7f030048;
		public static final int jzad_30_loadmore_button_layout=0x7f030049;
		public static final int jzad_30_manage_item=0x7f03004a;
		public static final int jzad_30_myfeedback=0x7f03004b;
		public static final int jzad_30_no_data=0x7f03004c;
		public static final int jzad_30_no_net=0x7f03004d;
		public static final int jzad_30_push=0x7f03004e;
		public static final int jzad_30_push_bigimg=0x7f03004f;
		public static final int jzad_30_push_detail=0x7f030050;
		public static final int jzad_30_recomment=0x7f030051;
		public static final int jzad_30_search=0x7f030052;
		public static final int jzad_30_searchdfkeys_listview_item=0x7f030053;
		public static final int jzad_30_sort=0x7f030054;
		public static final int jzad_30_sortdfkeys_listview_item=0x7f030055;
		public static final int jzad_30_tab_content=0x7f030056;
		public static final int jzad_30_tab_content_list_listview=0x7f030057;
		public static final int jzad_30_tab_content_recom_app_item=0x7f030058;
		public static final int jzad_30_tab_content_recom_app_layout=0x7f030059;
		public static final int jzad_30_tab_content_recom_banner_item=0x7f03005a;
		public static final int jzad_30_tab_content_recom_banner_layout=0x7f03005b;
		public static final int jzad_30_tab_content_recom_gird_v4=0x7f03005c;
		public static final int jzad_30_tab_content_recom_girdview=0x7f03005d;
		public static final int jzad_30_tab_content_recom_grid_item=0x7f03005e;
		public static final int jzad_30_tab_widget_1menu=0x7f03005f;
		public static final int jzad_30_tab_widget_1menu_manage=0x7f030060;
		public static final int jzad_30_tab_widget_2menu=0x7f030061;
		public static final int jzad_30_tabhost_1menu=0x7f030062;
		public static final int jzad_30_tabhost_2menu=0x7f030063;
		public static final int jzad_30_uxbanner_item=0x7f030064;
		public static final int jzad_30_viewpage_2menu=0x7f030065;
		public static final int layout_about=0x7f030066;
		public static final int layout_contact_batch=0x7f030067;
		public static final int layout_contact_detail=0x7f030068;
		public static final int layout_contacts=0x7f030069;
		public static final int layout_dial=0x7f03006a;
		public static final int layout_face_screen=0x7f03006b;
		public static final int layout_help=0x7f03006c;
		public static final int layout_login=0x7f03006d;
		public static final int layout_main_activity=0x7f03006e;
		public static final int layout_province_city_item=0x7f03006f;
		public static final int layout_provinces_city=0x7f030070;
		public static final int layout_recharge=0x7f030071;
		public static final int layout_recharge_online_alipay_item=0x7f030072;
		public static final int layout_register=0x7f030073;
		public static final int layout_set_title=0x7f030074;
		public static final int layout_setting=0x7f030075;
		public static final int layout_splash=0x7f030076;
		public static final int layout_weibo=0x7f030077;
		public static final int layout_weibo_bind=0x7f030078;
		public static final int layout_weibo_share=0x7f030079;
		public static final int layout_weibo_share_dialog=0x7f03007a;
		public static final int layout_weibo_webview=0x7f03007b;
		public static final int list_item_weibo_bind=0x7f03007c;
		public static final int list_items_call_record=0x7f03007d;
		public static final int list_items_contact_batch=0x7f03007e;
		public static final int list_items_contact_search=0x7f03007f;
		public static final int list_items_detail=0x7f030080;
		public static final int list_items_help=0x7f030081;
		public static final int list_items_help_title=0x7f030082;
		public static final int list_popup_char_hint=0x7f030083;
		public static final int loading_message=0x7f030084;
		public static final int local_members=0x7f030085;
		public static final int localmembers_online=0x7f030086;
		public static final int localmembersmore_head=0x7f030087;
		public static final int localmembersmore_head_image=0x7f030088;
		public static final int localmembersmore_online=0x7f030089;
		public static final int manage_dial_mode=0x7f03008a;
		public static final int message_componse_in=0x7f03008b;
		public static final int message_componse_out=0x7f03008c;
		public static final int message_compose_activity=0x7f03008d;
		public static final int message_conversation_list=0x7f03008e;
		public static final int message_conversation_list_item=0x7f03008f;
		public static final int message_list_network_disable=0x7f030090;
		public static final int modify_pwd=0x7f030091;
		public static final int move_title_layout=0x7f030092;
		public static final int newrecharge=0x7f030093;
		public static final int newrecharge_item=0x7f030094;
		public static final int newrecharge_online=0x7f030095;
		public static final int numpad=0x7f030096;
		public static final int recharge=0x7f030097;
		public static final int recover_pwd=0x7f030098;
		public static final int search_contact_header=0x7f030099;
		public static final int select_call_item=0x7f03009a;
		public static final int select_call_view=0x7f03009b;
		public static final int send_message_invite_activity=0x7f03009c;
		public static final int set_default_area_code=0x7f03009d;
		public static final int set_default_call_activity=0x7f03009e;
		public static final int set_information_remind=0x7f03009f;
		public static final int sign_in_to_remind=0x7f0300a0;
		public static final int signin_dialog=0x7f0300a1;
		public static final int sms_in=0x7f0300a2;
		public static final int sms_out=0x7f0300a3;
		public static final int systitle=0x7f0300a4;
		public static final int tab_indicator=0x7f0300a5;
		public static final int tcl_upay_add_bankcard_step1=0x7f0300a6;
		public static final int tcl_upay_add_bankcard_step2=0x7f0300a7;
		public static final int tcl_upay_add_bankcard_step3=0x7f0300a8;
		public static final int tcl_upay_auth_pay_step1=0x7f0300a9;
		public static final int tcl_upay_auth_pay_step2=0x7f0300aa;
		public static final int tcl_upay_card_info=0x7f0300ab;
		public static final int tcl_upay_child_frame=0x7f0300ac;
		public static final int tcl_upay_date_dialog=0x7f0300ad;
		public static final int tcl_upay_fast_pay_step1=0x7f0300ae;
		public static final int tcl_upay_fast_pay_step2=0x7f0300af;
		public static final int tcl_upay_frame=0x7f0300b0;
		public static final int tcl_upay_index=0x7f0300b1;
		public static final int tcl_upay_keyboard_char_layout=0x7f0300b2;
		public static final int tcl_upay_keyboard_header_layout=0x7f0300b3;
		public static final int tcl_upay_keyboard_letter_layout=0x7f0300b4;
		public static final int tcl_upay_keyboard_num_layout=0x7f0300b5;
		public static final int tcl_upay_main=0x7f0300b6;
		public static final int tcl_upay_mydialog1=0x7f0300b7;
		public static final int tcl_upay_mydialog2=0x7f0300b8;
		public static final int tcl_upay_mydialog3=0x7f0300b9;
		public static final int tcl_upay_order_info_top=0x7f0300ba;
		public static final int tcl_upay_overlay_pop=0x7f0300bb;
		public static final int tcl_upay_pay_failed=0x7f0300bc;
		public static final int tcl_upay_pay_success=0x7f0300bd;
		public static final int tcl_upay_plugin_layout=0x7f0300be;
		public static final int tcl_upay_safe_ques_dialog=0x7f0300bf;
		public static final int tcl_upay_safe_ques_list_layout=0x7f0300c0;
		public static final int tcl_upay_simple_spinner=0x7f0300c1;
		public static final int tcl_upay_spinner_dropdown_item=0x7f0300c2;
		public static final int tcl_upay_subank_country_list_layout=0x7f0300c3;
		public static final int tcl_upay_subank_other_list_layout=0x7f0300c4;
		public static final int tcl_upay_support_bank=0x7f0300c5;
		public static final int tcl_upay_usr_mng_bind_card=0x7f0300c6;
		public static final int tcl_upay_usr_mng_fast_reg1=0x7f0300c7;
		public static final int tcl_upay_usr_mng_fast_reg2=0x7f0300c8;
		public static final int tcl_upay_usr_mng_fast_reg3=0x7f0300c9;
		public static final int tcl_upay_usr_mng_pass_reset1=0x7f0300ca;
		public static final int tcl_upay_usr_mng_pass_reset2=0x7f0300cb;
		public static final int tcl_upay_usr_mng_reg_pact=0x7f0300cc;
		public static final int tcl_upay_usr_mng_step1=0x7f0300cd;
		public static final int tcl_upay_usr_mng_update_mblno=0x7f0300ce;
		public static final int tcl_upay_usr_mng_update_pswd=0x7f0300cf;
		public static final int ralrino_10_3_gridview_item=0x7f0300d0;
		public static final int ralrino_10_3_listview_item=0x7f0300d1;
		public static final int ralrino_10_3_tab_widget=0x7f0300d2;
		public static final int ralrino_10_3_tabhost=0x7f0300d3;
		public static final int ralrino_10_3_tabhost2=0x7f0300d4;
		public static final int ralrino_10_act_area=0x7f0300d5;
		public static final int ralrino_10_act_area_list_item=0x7f0300d6;
		public static final int ralrino_10_act_area_page_content=0x7f0300d7;
		public static final int ralrino_10_banner=0x7f0300d8;
		public static final int ralrino_10_detail=0x7f0300d9;
		public static final int ralrino_10_detail_bigimg_item=0x7f0300da;
		public static final int ralrino_10_detail_bigimg_large=0x7f0300db;
		public static final int ralrino_10_detail_head=0x7f0300dc;
		public static final int ralrino_10_detail_info=0x7f0300dd;
		public static final int ralrino_10_detail_review=0x7f0300de;
		public static final int ralrino_10_down_icon=0x7f0300df;
		public static final int ralrino_10_downmanage=0x7f0300e0;
		public static final int ralrino_10_gift_listview_item=0x7f0300e1;
		public static final int ralrino_10_gridview_item=0x7f0300e2;
		public static final int ralrino_10_gv_item=0x7f0300e3;
		public static final int ralrino_10_homepage=0x7f0300e4;
		public static final int ralrino_10_homepage_2linear=0x7f0300e5;
		public static final int ralrino_10_homepage_line=0x7f0300e6;
		public static final int ralrino_10_homepage_lunbo=0x7f0300e7;
		public static final int ralrino_10_loadmore_button_layout=0x7f0300e8;
		public static final int ralrino_10_pre_page_image=0x7f0300e9;
		public static final int ralrino_10_skip=0x7f0300ea;
		public static final int ralrino_10_special=0x7f0300eb;
		public static final int ralrino_10_tab_content=0x7f0300ec;
		public static final int ralrino_10_tab_content_list_listview=0x7f0300ed;
		public static final int ralrino_10_tab_content_recom_banner_item=0x7f0300ee;
		public static final int ralrino_10_tab_content_recom_banner_layout=0x7f0300ef;
		public static final int ralrino_10_tab_widget=0x7f0300f0;
		public static final int ralrino_10_title=0x7f0300f1;
		public static final int ralrino_10_viewpage_banner_layout=0x7f0300f2;
		public static final int ralrino_10_wap=0x7f0300f3;
		public static final int update_notifition=0x7f0300f4;
		public static final int update_notifition_view=0x7f0300f5;
		public static final int vip_recharge_activity=0x7f0300f6;
		public static final int vip_recharge_title=0x7f0300f7;
		public static final int weibo_share=0x7f0300f8;
		public static final int youxin_balance=0x7f0300f9;
		public static final int youxin_recharge=0x7f0300fa;
		public static final int youxin_recharge_item=0x7f0300fb;
		public static final int yxclient_footer=0x7f0300fc;
		public static final int yxrecharge=0x7f0300fd;
    }
    public static final class menu {
        public static final int manager_web_page=0x7f0d0000;
        public static final int module_contact_menu=0x7f0d0001;
    }
    public static final class raw {
        public static final int callend = 0x7f060000;
        public static final int dialling_tone = 0x7f060001;
        public static final int linphonerc = 0x7f060002;
        public static final int ring_up_calling_back = 0x7f060003;
        public static final int tcl_upay_user = 0x7f060004;
    }
    public static final class string {
        public static final int alipay_txt=0x7f0a013b;

        public static final int login_btn_txt=0x7f0a004c;

        public static final int no_pwd_btn_txt=0x7f0a0053;

        public static final int register_btn_txt=0x7f0a004b;

        public static final int red_pa=0x7f0a00d5;

        public static final int add_linkman_scoucess=0x7f0a0028;
        public static final int all_out_sms=0x7f0a002e;
        public static final int alt2_all_delete=0x7f0a0017;
        public static final int alt2_delete=0x7f0a0015;
        public static final int alt2_huj=0x7f0a0014;
        public static final int alt2_somobody_delete=0x7f0a0016;
        public static final int alt_chak=0x7f0a0010;
        public static final int alt_delete=0x7f0a0013;
        public static final int alt_edit=0x7f0a0012;
        public static final int alt_huj=0x7f0a0011;
        public static final int buttom_delete=0x7f0a000f;
        public static final int buttom_edit=0x7f0a000d;
        public static final int buttom_record_delete=0x7f0a000e;
        public static final int buttom_serath=0x7f0a000c;
        public static final int call=0x7f0a0027;
        public static final int complete=0x7f0a002b;
        public static final int delete_all=0x7f0a0004;
        public static final int is_delete=0x7f0a0005;
        public static final int is_record=0x7f0a0006;

        public static final int loading_contact_detail=0x7f0a00a4;

        public static final int failed_load_contact_detail=0x7f0a00a6;
        public static final int succeed_save_contact_detail=0x7f0a00a3;
        public static final int failed_save_contact_detail=0x7f0a00a2;

        public static final int new_detail_sign_in_info=0x7f0a00ee;

        public static final int sms_delete=0x7f0a001d;
        public static final int is_delete_contact=0x7f0a002c;
        public static final int logding_data=0x7f0a002a;
        public static final int select_contact=0x7f0a002d;
        public static final int alt_yx_not_yxuser_use_voip=0x7f0a009c;
        public static final int alt_yx_offline_use_voip=0x7f0a009d;
        public static final int alt_yx_server_error_use_voip=0x7f0a009e;
        public static final int no_phonecreod=0x7f0a0002;
        public static final int no_contacts=0x7f0a0003;
        public static final int yx_alter=0x7f0a0001;
        public static final int removename1=0x7f0a0029;
        public static final int phone_type_custom=0x7f0a0037;
        public static final int sms_all_delete=0x7f0a001e;
        public static final int main_menu_kf=0x7f0a0023;
        public static final int main_menu_web=0x7f0a0022;
        public static final int main_menu_exit=0x7f0a0024;
        public static final int sms_list_zf=0x7f0a0021;
        public static final int sms_inster_linkman=0x7f0a001f;
        public static final int sms_chk_linkman=0x7f0a0020;
        public static final int sms_list_fj=0x7f0a0025;
        public static final int sms_list_remover=0x7f0a0026;
        public static final int callrequest=0x7f0a00ad;
        public static final int yx_bind_phone = 0x7f0a005f;

        public static final int register_alter_txt=0x7f0a0054;

        public static final int free_unavailable_use_netphone_not_yxuser = 0x7f0a00b0;
        public static final int free_unavailable_use_netphone_not_online = 0x7f0a00b1;
        public static final int free_unavailable_use_netphone_server_error = 0x7f0a00b2;
        public static final int invalide_phone = 0x7f0a00ab;
        public static final int uploading_user_header = 0x7f0a00aa;
        public static final int ztie = 0x7f0a00a9;
        public static final int failed_loading_contact_detail = 0x7f0a00a5;
        public static final int setting_network_tip = 0x7f0a00ae;
        public static final int processing_request = 0x7f0a0096;
        public static final int save_contacts_detail = 0x7f0a0095;
        public static final int edit_progress_msg = 0x7f0a0094;
        public static final int failed_modify_pwd = 0x7f0a0097;
        public static final int succeed_modify_pwd = 0x7f0a0098;
        public static final int failed_recover_pwd = 0x7f0a0099;
        public static final int succeed_recover_pwd = 0x7f0a009a;
        public static final int invite_friend_call = 0x7f0a009b;
        public static final int failed_check_balance = 0x7f0a00a0;
        public static final int failed_check_balances = 0x7f0a00a1;
        public static final int current_load_not_content = 0x7f0a00bf;
        public static final int succed_delete_a_contact = 0x7f0a0082;
        public static final int failed_delete_a_contact = 0x7f0a0083;
        public static final int is_deleting_contacts = 0x7f0a0084;
        public static final int select_contacts_items_msg = 0x7f0a0085;
        public static final int prompt_msg = 0x7f0a00b4;
        public static final int notice_msg = 0x7f0a00b5;
        public static final int menu_synchro = 0x7f0a00b9;
        public static final int menu_delete = 0x7f0a00ba;
        public static final int warning_wrong_destination_address = 0x7f0a00bd;
        public static final int old_pwd = 0x7f0a007b;
        public static final int new_pwd = 0x7f0a007c;
        public static final int confirm_new_pwd = 0x7f0a007d;
        public static final int pwd_more_than_6_characters = 0x7f0a007f;

        public static final int pf_progressbar_recover_start = 0x7f0a00c4;
        public static final int pf_progressbar_recover_done = 0x7f0a00c5;
        public static final int pf_progressbar_con = 0x7f0a00c6;
        public static final int pf_progressbar_ok = 0x7f0a00c8;
        public static final int pf_progressbar_oks = 0x7f0a00c9;
        public static final int pf_progressbar_start = 0x7f0a00ca;
        public static final int pf_progressbar_starts = 0x7f0a00cb;
        public static final int pf_progressbar_recover_button_done = 0x7f0a00cc;
        public static final int pf_progressbar_recover_button_cancel = 0x7f0a00cd;
        public static final int pf_progressbar_cont = 0x7f0a00ce;

        public static final int recover_Forget_pwd = 0x7f0a00c1;
        public static final int recover_pwd_help = 0x7f0a00c0;
        public static final int current_load_content = 0x7f0a00be;

        public static final int getSize = 0x7f0a0063;
        public static final int kcupdate = 0x7f0a0062;
        public static final int pwd1 = 0x7f0a0060;
        public static final int havedownload = 0x7f0a0064;
        public static final int havedownload1 = 0x7f0a0065;
        public static final int updateerror = 0x7f0a0066;
        public static final int saveAPKError = 0x7f0a0067;
        public static final int about_text = 0x7f0a0068;
        public static final int about_text_tencent = 0x7f0a006b;
        public static final int about_text_sina = 0x7f0a006a;
        public static final int about_text_custom_mode_zhanlue = 0x7f0a0069;
        public static final int charge_msg = 0x7f0a0072;
        public static final int youxin_id_msg = 0x7f0a0071;
        public static final int prepay = 0x7f0a006f;
        public static final int pay_msg = 0x7f0a00cf;
        public static final int content_to_be_sent_without_id = 0x7f0a0070;
        public static final int charge_type = 0x7f0a0074;

        public static final int comp_name =0x7f0a006c;
        public static final int comp_copy =0x7f0a006d;

        public static final int introduce_prepay =0x7f0a006e;

        public static final int a_key_fa = 0x7f0a0047;
        public static final int a_key_log = 0x7f0a0048;
        public static final int about_recover_pwd_rules = 0x7f0a0077;
        public static final int acount1 = 0x7f0a0057;
        public static final int acount2 = 0x7f0a0058;
        public static final int acount3 = 0x7f0a0059;
        public static final int acount4 = 0x7f0a005a;
        public static final int acount5 = 0x7f0a005b;
        public static final int acount6 = 0x7f0a005c;
        public static final int acount7 = 0x7f0a005d;
        public static final int acount_pwd_end = 0x7f0a0061;
        public static final int app_name = 0x7f0a0000;
        public static final int arder_amusement = 0x7f0a00e9;
        public static final int arder_amusement_info = 0x7f0a00ea;
        public static final int att_all_delete = 0x7f0a0018;
        public static final int att_deleted_failed = 0x7f0a001b;
        public static final int att_deleted_success = 0x7f0a001a;
        public static final int att_no = 0x7f0a001c;
        public static final int att_souccess = 0x7f0a0019;
        public static final int boutique_push = 0x7f0a00e1;
        public static final int boutique_push_btntxt = 0x7f0a00e0;
        public static final int boutique_push_title = 0x7f0a00df;
        public static final int btn_no = 0x7f0a0008;
        public static final int btn_ok = 0x7f0a0007;
        public static final int callrecord_detail = 0x7f0a000b;
        public static final int change_complete = 0x7f0a0176;
        public static final int change_enter = 0x7f0a0179;
        public static final int change_jump = 0x7f0a0175;
        public static final int change_new = 0x7f0a0178;
        public static final int change_tips = 0x7f0a0177;
        public static final int charge_you_xin = 0x7f0a0073;
        public static final int check_balance = 0x7f0a0076;
        public static final int check_bill = 0x7f0a0075;
        public static final int check_message = 0x7f0a0055;
        public static final int check_money_notices = 0x7f0a00c2;
        public static final int check_more = 0x7f0a0125;
        public static final int checking_balance = 0x7f0a009f;
        public static final int choice_gender = 0x7f0a00a7;
        public static final int choice_location = 0x7f0a00a8;
        public static final int choice_picture_sourece = 0x7f0a008f;
        public static final int con_det_text = 0x7f0a00dc;
        public static final int con_sel_inv = 0x7f0a00dd;
        public static final int confirm_install = 0x7f0a012c;
        public static final int confirm_install_hint = 0x7f0a012b;
        public static final int contacts_birthday = 0x7f0a008a;
        public static final int contacts_company = 0x7f0a008b;
        public static final int contacts_email = 0x7f0a0089;
        public static final int contacts_job = 0x7f0a008c;
        public static final int contacts_location = 0x7f0a008e;
        public static final int contacts_school = 0x7f0a008d;
        public static final int contacts_sex = 0x7f0a0088;
        public static final int contacts_sign = 0x7f0a0087;
        public static final int contacts_userid = 0x7f0a0086;
        public static final int deploy = 0x7f0a0173;
        public static final int earn_jcyd = 0x7f0a011b;
        public static final int earn_jcyd_info = 0x7f0a011c;
        public static final int earn_money = 0x7f0a00de;
        public static final int earn_money_progress = 0x7f0a0170;
        public static final int emailTypeHome = 0x7f0a0151;
        public static final int emailTypeMobile = 0x7f0a0154;
        public static final int emailTypeOther = 0x7f0a0153;
        public static final int emailTypeWork = 0x7f0a0152;
        public static final int enter_phone_number_msg = 0x7f0a007a;
        public static final int export_contacts = 0x7f0a00d6;
        public static final int feedback = 0x7f0a0080;
        public static final int game_center = 0x7f0a011d;
        public static final int game_center_info = 0x7f0a011e;
        public static final int game_core = 0x7f0a011f;
        public static final int game_message = 0x7f0a0056;
        public static final int gender_man = 0x7f0a0092;
        public static final int gender_woman = 0x7f0a0093;
        public static final int go_to_query_bill = 0x7f0a00b7;
        public static final int gprs_3g_call_warning_title = 0x7f0a00ac;
        public static final int help_center = 0x7f0a0156;
        public static final int hint_Ienter = 0x7f0a017c;
        public static final int hint_password = 0x7f0a017b;
        public static final int hint_phone = 0x7f0a004d;
        public static final int hint_phone2 = 0x7f0a0050;
        public static final int hint_phone3 = 0x7f0a004e;
        public static final int hint_phone4 = 0x7f0a004f;
        public static final int hint_pwd = 0x7f0a0051;
        public static final int hint_pwd2 = 0x7f0a0052;
        public static final int im_null_string = 0x7f0a0155;
        public static final int input_weibo_string = 0x7f0a010f;
        public static final int intite_text = 0x7f0a0171;
        public static final int invite_code_size = 0x7f0a00d8;
        public static final int invite_code_temp = 0x7f0a00d9;
        public static final int invite_friend_msg = 0x7f0a00b3;
        public static final int invite_friend_temp = 0x7f0a00d7;
        public static final int jzad_30_ButtonCancel = 0x7f0a015d;
        public static final int jzad_30_ButtonDel = 0x7f0a015f;
        public static final int jzad_30_ButtonDown = 0x7f0a015c;
        public static final int jzad_30_ButtonOpen = 0x7f0a0160;
        public static final int jzad_30_ButtonSetup = 0x7f0a015e;
        public static final int jzad_30_ButtonXiezai = 0x7f0a0161;
        public static final int jzad_30_Cancel = 0x7f0a015a;
        public static final int jzad_30_DownTitleText = 0x7f0a0157;
        public static final int jzad_30_MyFeedbackLinkContent = 0x7f0a016d;
        public static final int jzad_30_MyFeedbackSuggContent = 0x7f0a016b;
        public static final int jzad_30_MyFeedbackSuggContentHint2 = 0x7f0a016c;
        public static final int jzad_30_MyFeedbackTitleText = 0x7f0a0158;
        public static final int jzad_30_Share = 0x7f0a015b;
        public static final int jzad_30_Store = 0x7f0a0159;
        public static final int jzad_30_comment_averstar_text = 0x7f0a0169;
        public static final int jzad_30_comment_title_text = 0x7f0a0168;
        public static final int jzad_30_comment_title_text2 = 0x7f0a0166;
        public static final int jzad_30_concern_text = 0x7f0a0165;
        public static final int jzad_30_content_text = 0x7f0a0163;
        public static final int jzad_30_detail_title_text = 0x7f0a0162;
        public static final int jzad_30_recom_text = 0x7f0a0164;
        public static final int jzad_30_recomment_cancel = 0x7f0a016f;
        public static final int jzad_30_recomment_contentHint = 0x7f0a016a;
        public static final int jzad_30_recomment_submit = 0x7f0a016e;
        public static final int jzad_30_safe = 0x7f0a0167;
        public static final int light_title = 0x7f0a00e2;
        public static final int light_title_info = 0x7f0a00e3;
        public static final int link_licence = 0x7f0a00c3;
        public static final int logding_charge_page = 0x7f0a0081;
        public static final int login_tips = 0x7f0a017a;
        public static final int look_for_my_password_info = 0x7f0a0078;
        public static final int make_money_setttins = 0x7f0a0126;
        public static final int make_money_setttins_info = 0x7f0a0127;
        public static final int make_money_shop = 0x7f0a0128;
        public static final int make_money_shop_info = 0x7f0a0129;
        public static final int manualbackup_changephone = 0x7f0a012d;
        public static final int manualbackup_changephone_no = 0x7f0a012e;
        public static final int member_applyfor = 0x7f0a00e6;
        public static final int member_applyfor_info = 0x7f0a00eb;
        public static final int member_balance = 0x7f0a00e4;
        public static final int member_balance_info = 0x7f0a00e5;
        public static final int member_vip_recharge = 0x7f0a00e7;
        public static final int member_vip_recharge_info = 0x7f0a00e8;
        public static final int menu_add_a_contact = 0x7f0a00b8;
        public static final int menu_clear_all_calllog = 0x7f0a00bc;
        public static final int menu_logout = 0x7f0a00bb;
        public static final int modify_pwd = 0x7f0a007e;
        public static final int moneytitle = 0x7f0a012f;
        public static final int msg_back = 0x7f0a00db;
        public static final int msg_edit_contact = 0x7f0a00b6;
        public static final int msg_refresh_page = 0x7f0a00da;
        public static final int net_rechargeable_txt = 0x7f0a013c;
        public static final int new_feedback_btntxt = 0x7f0a0103;
        public static final int new_feedback_detail_info = 0x7f0a0104;
        public static final int new_feedback_info = 0x7f0a0105;
        public static final int new_feedback_title = 0x7f0a0102;
        public static final int new_invite_friend_btntxt = 0x7f0a00ff;
        public static final int new_invite_friend_detail_info = 0x7f0a0100;
        public static final int new_invite_friend_info = 0x7f0a0101;
        public static final int new_invite_friend_title = 0x7f0a00fe;
        public static final int new_ldxs_title = 0x7f0a0124;
        public static final int new_make_money = 0x7f0a0122;
        public static final int new_make_money_info = 0x7f0a0123;
        public static final int new_sign_in_btntxt = 0x7f0a00ed;
        public static final int new_sign_in_info = 0x7f0a00ef;
        public static final int new_sign_in_title = 0x7f0a00ec;
        public static final int new_version = 0x7f0a00d1;
        public static final int new_vip_head = 0x7f0a0121;
        public static final int new_vip_title = 0x7f0a0120;
        public static final int pf_progressbar_cons = 0x7f0a00c7;
        public static final int phoneTypeAssistant = 0x7f0a014f;
        public static final int phoneTypeCallback = 0x7f0a0144;
        public static final int phoneTypeCar = 0x7f0a0145;
        public static final int phoneTypeCompanyMain = 0x7f0a0146;
        public static final int phoneTypeFaxHome = 0x7f0a0141;
        public static final int phoneTypeFaxWork = 0x7f0a0140;
        public static final int phoneTypeHome = 0x7f0a013d;
        public static final int phoneTypeIsdn = 0x7f0a0147;
        public static final int phoneTypeMain = 0x7f0a0148;
        public static final int phoneTypeMms = 0x7f0a0150;
        public static final int phoneTypeMobile = 0x7f0a013e;
        public static final int phoneTypeOther = 0x7f0a0143;
        public static final int phoneTypeOtherFax = 0x7f0a0149;
        public static final int phoneTypePager = 0x7f0a0142;
        public static final int phoneTypeRadio = 0x7f0a014a;
        public static final int phoneTypeTelex = 0x7f0a014b;
        public static final int phoneTypeTtyTdd = 0x7f0a014c;
        public static final int phoneTypeWork = 0x7f0a013f;
        public static final int phoneTypeWorkMobile = 0x7f0a014d;
        public static final int phoneTypeWorkPager = 0x7f0a014e;
        public static final int phone_type_cx = 0x7f0a0044;
        public static final int phone_type_cz = 0x7f0a0046;
        public static final int phone_type_czdh = 0x7f0a0039;
        public static final int phone_type_db = 0x7f0a003f;
        public static final int phone_type_dw = 0x7f0a0032;
        public static final int phone_type_dwchj = 0x7f0a0042;
        public static final int phone_type_dwcz = 0x7f0a0033;
        public static final int phone_type_dwsj = 0x7f0a0041;
        public static final int phone_type_gszj = 0x7f0a003a;
        public static final int phone_type_gz = 0x7f0a0045;
        public static final int phone_type_hbhm = 0x7f0a0038;
        public static final int phone_type_isdn = 0x7f0a003b;
        public static final int phone_type_qt = 0x7f0a0036;
        public static final int phone_type_qtcz = 0x7f0a003d;
        public static final int phone_type_sj = 0x7f0a0031;
        public static final int phone_type_ttytdd = 0x7f0a0040;
        public static final int phone_type_wxzz = 0x7f0a003e;
        public static final int phone_type_wz = 0x7f0a002f;
        public static final int phone_type_xhj = 0x7f0a0035;
        public static final int phone_type_zj = 0x7f0a003c;
        public static final int phone_type_zl = 0x7f0a0043;
        public static final int phone_type_zz = 0x7f0a0030;
        public static final int phone_type_zzcz = 0x7f0a0034;
        public static final int picture_source_camera = 0x7f0a0091;
        public static final int picture_source_gallery = 0x7f0a0090;
        public static final int recover_pwd = 0x7f0a0079;
        public static final int reg_bottom_str = 0x7f0a004a;
        public static final int reg_countdowntimer_porstr = 0x7f0a0049;
        public static final int reg_item_0 = 0x7f0a0130;
        public static final int reg_item_1 = 0x7f0a0131;
        public static final int reg_item_2 = 0x7f0a0132;
        public static final int reg_item_3 = 0x7f0a0133;
        public static final int reg_item_4 = 0x7f0a0134;
        public static final int reg_item_dx = 0x7f0a0137;
        public static final int reg_item_lt = 0x7f0a0136;
        public static final int reg_item_yd = 0x7f0a0135;
        public static final int reg_text_0 = 0x7f0a0138;
        public static final int reg_text_1 = 0x7f0a0139;
        public static final int reg_text_2 = 0x7f0a013a;
        public static final int remarks = 0x7f0a017d;
        public static final int remind_tips = 0x7f0a00f2;
        public static final int retract = 0x7f0a0172;
        public static final int sign_in_not_remind = 0x7f0a00f1;
        public static final int sign_in_to_remind = 0x7f0a00f0;
        public static final int sign_in_to_remind_notification = 0x7f0a00f4;
        public static final int sign_in_to_remind_notifications = 0x7f0a00f3;
        public static final int sign_in_to_remind_time_txt = 0x7f0a00f5;
        public static final int sign_remind_notifications_eight = 0x7f0a00fd;
        public static final int sign_remind_notifications_five = 0x7f0a00fa;
        public static final int sign_remind_notifications_four = 0x7f0a00f9;
        public static final int sign_remind_notifications_one = 0x7f0a00f6;
        public static final int sign_remind_notifications_seven = 0x7f0a00fc;
        public static final int sign_remind_notifications_six = 0x7f0a00fb;
        public static final int sign_remind_notifications_three = 0x7f0a00f8;
        public static final int sign_remind_notifications_two = 0x7f0a00f7;
        public static final int singnin_title = 0x7f0a0174;
        public static final int sms_info_txt_i = 0x7f0a012a;
        public static final int tab_callrecord = 0x7f0a000a;
        public static final int tab_linkman = 0x7f0a0009;
        public static final int ralrino_10_2_Appyun = 0x7f0a017f;
        public static final int ralrino_10_2_ButtonCancel = 0x7f0a018a;
        public static final int ralrino_10_2_ButtonDel = 0x7f0a018c;
        public static final int ralrino_10_2_ButtonDown = 0x7f0a0189;
        public static final int ralrino_10_2_ButtonDownLoad = 0x7f0a0188;
        public static final int ralrino_10_2_ButtonOpen = 0x7f0a018d;
        public static final int ralrino_10_2_ButtonSetup = 0x7f0a018b;
        public static final int ralrino_10_2_ButtonXiezai = 0x7f0a018e;
        public static final int ralrino_10_2_Paihang = 0x7f0a0180;
        public static final int ralrino_10_2_Share = 0x7f0a0181;
        public static final int ralrino_10_2_downing = 0x7f0a017e;
        public static final int ralrino_10_2_hot = 0x7f0a0186;
        public static final int ralrino_10_2_more = 0x7f0a0187;
        public static final int ralrino_10_2_new = 0x7f0a0185;
        public static final int ralrino_10_2_noad = 0x7f0a0183;
        public static final int ralrino_10_2_nosick = 0x7f0a0184;
        public static final int ralrino_10_2_praise = 0x7f0a0182;
        public static final int ralrino_10_comment_averstar_text = 0x7f0a0192;
        public static final int ralrino_10_comment_title_text = 0x7f0a0191;
        public static final int ralrino_10_content_text = 0x7f0a0190;
        public static final int ralrino_10_detail_title_text = 0x7f0a018f;
        public static final int ralrino_10_downmanage = 0x7f0a0195;
        public static final int ralrino_10_mv_changeone = 0x7f0a0198;
        public static final int ralrino_10_recommend = 0x7f0a0196;
        public static final int ralrino_10_recomment_contentHint = 0x7f0a0194;
        public static final int ralrino_10_recomment_mv = 0x7f0a0197;
        public static final int ralrino_10_recomment_star_text = 0x7f0a0193;
        public static final int update_cancel = 0x7f0a00d2;
        public static final int update_cancle_text = 0x7f0a00d3;
        public static final int update_ok = 0x7f0a00d0;
        public static final int update_version = 0x7f0a00d4;
        public static final int weibo_account = 0x7f0a0119;
        public static final int weibo_award = 0x7f0a0109;
        public static final int weibo_award_text = 0x7f0a010a;
        public static final int weibo_bd_fa = 0x7f0a0117;
        public static final int weibo_bd_suc = 0x7f0a0118;
        public static final int weibo_first_bdwb = 0x7f0a0112;
        public static final int weibo_fx_con = 0x7f0a0107;
        public static final int weibo_fx_fa = 0x7f0a0111;
        public static final int weibo_fx_fs = 0x7f0a010e;
        public static final int weibo_fx_ls = 0x7f0a010b;
        public static final int weibo_fx_pyq = 0x7f0a010d;
        public static final int weibo_fx_suc = 0x7f0a0110;
        public static final int weibo_fx_title = 0x7f0a0106;
        public static final int weibo_fx_weixinmsg = 0x7f0a0108;
        public static final int weibo_fx_wx = 0x7f0a010c;
        public static final int weibo_gain = 0x7f0a011a;
        public static final int weibo_qz_name = 0x7f0a0116;
        public static final int weibo_sina_name = 0x7f0a0114;
        public static final int weibo_tx_name = 0x7f0a0115;
        public static final int weibo_yj_bd = 0x7f0a0113;
        public static final int yx_net_unavailable_use_netphone = 0x7f0a00af;
        public static final int yx_number = 0x7f0a005e;

    }
    public static final class style {
        public static final int LauncherTitleTextAppearance = 0x7f0b0006;
        public static final int NoTitle = 0x7f0b0007;
        public static final int dot_style = 0x7f0b0008;
        public static final int Transparents = 0x7f0b0005;
        public static final int Theme_JZADDialog = 0x7f0b000a;
        public static final int jzad_30_listview = 0x7f0b000b;
        public static final int animStyle = 0x7f0b0000;
        public static final int send_messageStyle = 0x7f0b0001;
        public static final int call_Style = 0x7f0b0002;
        public static final int player_audio_out_style = 0x7f0b0003;
        public static final int player_audio_in_style = 0x7f0b0004;
        public static final int FullScreenDialog = 0x7f0b0009;

        public static final int ralrino_10_listview = 0x7f0b000e;

        public static final int moneycontent = 0x7f0b000c;
        public static final int number = 0x7f0b000d;
    }
    public static final class styleable {
        public static final int SlidingTab_orientation = 0;
        public static final int[] SlidingTab = {
            0x7f010003
        };
        public static final int Numpad_play_dtmf = 0;
        public static final int[] Numpad = {
            0x7f010004
        };
        public static final int locations_name = 0;
        public static final int locations_icon = 1;
        public static final int locations_city_name = 2;
        public static final int[] locations = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
    }
    public static final class xml {
        public static final int locations = 0x7f050000;
    }
}
