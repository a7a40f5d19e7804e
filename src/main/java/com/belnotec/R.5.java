package com.belnotec;

/**
 * Resource identifiers of the application, grouped by resource type.
 */
public final class R {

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
