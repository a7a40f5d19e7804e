package com.belnotec;

public final class R {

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
    }
}
