package com.ralvador.news.library.res;

public final class R {

	public static final class attr {
		public static final int strokeWidth = 0x7f010065;
		public static final int strokeColor = 0x7f010165;
		public static final int shape = 0x7f0102a6;
		public static final int solidNormal = 0x7f0102a7;
		public static final int solidPressed = 0x7f0102a8;
		public static final int cornersRadius = 0x7f0102a9;
		public static final int cornerTopLeft = 0x7f0102aa;
		public static final int cornerTopRight = 0x7f0102ab;
		public static final int cornerBottomLeft = 0x7f0102ac;
		public static final int cornerBottomRight = 0x7f0102ad;
		public static final int gradientNormalStartColor = 0x7f0102ae;
		public static final int gradientNormalCenterColor = 0x7f0102af;
		public static final int gradientNormalEndColor = 0x7f0102b0;
		public static final int gradientPressedStartColor = 0x7f0102b1;
		public static final int gradientPressedCenterColor = 0x7f0102b2;
		public static final int gradientPressedEndColor = 0x7f0102b3;
		public static final int gradientOrientation = 0x7f0102b4;
		public static final int lib_media_preview_view_res = 0x7f0103e2;
		public static final int lib_media_preview_count_limit = 0x7f0103e3;
		public static final int lib_media_preview_item_width = 0x7f0103e4;
		public static final int lib_media_preview_item_height = 0x7f0103e5;
		public static final int lib_media_preview_item_margin_between = 0x7f0103e6;
		public static final int lib_username_text_size = 0x7f0103e7; // 用户名字大小
		public static final int lib_username_text_color = 0x7f0103e8; // 用户名字颜色
		public static final int lib_username_mark_type = 0x7f0103e9; // 头衔标识
		public static final int lib_username_mark_margin = 0x7f0103ea; // 间距
		public static final int lib_username_text_style = 0x7f0103eb; // 字型
		public static final int lib_edge_size = 0x7f0103ec;
		public static final int lib_edge_flag = 0x7f0103ed;
		public static final int lib_shadow_left = 0x7f0103ee;
		public static final int lib_shadow_right = 0x7f0103ef;
		public static final int lib_shadow_bottom = 0x7f0103f0;
		public static final int lib_tag_text_color = 0x7f0103f1;
		public static final int lib_tag_text_bg_color = 0x7f0103f2;
		public static final int lib_tag_text_size = 0x7f0103f3;
		public static final int lib_tag_text_bg_radius = 0x7f0103f4;
		public static final int lib_tag_text_padding_vertical = 0x7f0103f5;
		public static final int lib_tag_text_padding_horizontal = 0x7f0103f6;
		public static final int lib_tag_text_margin_between = 0x7f0103f7;
		public static final int lib_tag_text_margin_end = 0x7f0103f8;
		public static final int lib_title_divider = 0x7f0103f9;
		public static final int lib_padding_status_bar = 0x7f0103fa;
		public static final int lib_title_complex_left = 0x7f0103fb;
		public static final int lib_title_complex_left_extra1 = 0x7f0103fc;
		public static final int lib_title_complex_center = 0x7f0103fd;
		public static final int lib_title_complex_right = 0x7f0103fe;
		public static final int lib_title_complex_right_extra1 = 0x7f0103ff;
		public static final int lib_title_lrt_left = 0x7f010400;
		public static final int lib_title_lrt_right = 0x7f010401;
		public static final int lib_simple_title_text = 0x7f010402;
		public static final int lib_simple_title_text_string = 0x7f010403;
		public static final int lib_simple_title_back = 0x7f010404;
		public static final int lib_simple_title_comments = 0x7f010405;
		public static final int lib_simple_title_comments_visible = 0x7f010406;
		public static final int lib_simple_title_logo = 0x7f010408;
		public static final int lib_title_logo_center = 0x7f010407;
		public static final int lib_title_ttt_left_string = 0x7f010409;
		public static final int lib_title_ttt_right_string = 0x7f01040a;
	}

	public static final class color {
		public static final int v7_background_color1 = 0x7f0e01e4;
		public static final int v7_background_color2_80 = 0x7f0e01e6;
		public static final int v7_background_color2 = 0x7f0e01e5;
		public static final int v7_background_color3 = 0x7f0e01e7;
		public static final int v7_background_color4 = 0x7f0e01e8;
		public static final int v7_background_color5 = 0x7f0e01e9;
		public static final int v7_background_color6 = 0x7f0e01ea;
		public static final int v7_background_color7 = 0x7f0e01eb;
		public static final int v7_font_color1 = 0x7f0e01ec;
		public static final int v7_font_color2 = 0x7f0e01ed;
		public static final int v7_font_color3 = 0x7f0e01ee;
		public static final int v7_font_color4 = 0x7f0e01ef;
		public static final int v7_font_color5 = 0x7f0e01f0;
		public static final int v7_font_color6 = 0x7f0e01f1;
		public static final int v7_font_color7 = 0x7f0e01f2;
		public static final int v7_font_color8 = 0x7f0e01f3;
		public static final int v7_font_color9 = 0x7f0e01f4;
		
		public static final int lib_color_username_gold = 0x7f0e0141;
		public static final int lib_color_point = 0x7f0e0135;
		public static final int lib_color_elite = 0x7f0e011a;
		public static final int lib_color_title_divider = 0x7f0e013a; 
		public static final int lib_color_title_divider_immersive = 0x7f0e013b; 
		public static final int lib_color_title_divider_transparent = 0x7f0e013c; 
		public static final int lib_color_title_immersive = 0x7f0e013d; 
		public static final int lib_color_title_transparent = 0x7f0e013e; 
		public static final int lib_color_divider = 0x7f0e0115; 
		public static final int lib_color_divider2 = 0x7f0e0116; 
		public static final int lib_color_divider3 = 0x7f0e0117; 
		public static final int lib_color_divider4 = 0x7f0e0118; 
		public static final int lib_color_divider5 = 0x7f0e0119; 
		public static final int lib_color_font1 = 0x7f0e011b;
		public static final int lib_color_font_level = 0x7f0e0131;
		public static final int lib_color_font1_trans60 = 0x7f0e011c;
		public static final int lib_color_font2 = 0x7f0e011d;
		public static final int lib_color_font20 = 0x7f0e011e;
		public static final int lib_color_font20_trans40 = 0x7f0e011f;
		public static final int lib_color_font2_trans60 = 0x7f0e0120;
		public static final int lib_color_font3 = 0x7f0e0121;
		public static final int lib_color_font3_trans60 = 0x7f0e0122;
		public static final int lib_color_font4 = 0x7f0e0123;
		public static final int lib_color_font4_trans60 = 0x7f0e0124;
		public static final int lib_color_font5 = 0x7f0e0125;
		public static final int lib_color_font5_trans60 = 0x7f0e0126;
		public static final int lib_color_font6 = 0x7f0e0127;
		public static final int lib_color_font6_trans60 = 0x7f0e0128;
		public static final int lib_color_font7 = 0x7f0e0129;
		public static final int lib_color_font7_trans50 = 0x7f0e012a;
		public static final int lib_color_font7_trans60 = 0x7f0e012b;
		public static final int lib_color_font7_trans80 = 0x7f0e012c;
		public static final int lib_color_label_default_bg = 0x7f0e0132;
		public static final int lib_color_font8 = 0x7f0e012d;
		public static final int lib_color_font8_trans60 = 0x7f0e012e;
		public static final int lib_color_font9 = 0x7f0e012f;
		public static final int lib_color_font9_trans60 = 0x7f0e0130;
		public static final int lib_color_bg1 = 0x7f0e00f4;
		public static final int lib_color_bg1_trans60 = 0x7f0e00fb;
		public static final int lib_color_bg1_trans40 = 0x7f0e00fa;
		public static final int lib_color_bg2 = 0x7f0e00fc;
		public static final int lib_color_bg3 = 0x7f0e00fd;
		public static final int lib_color_bg3_trans40 = 0x7f0e00fe;
		public static final int lib_color_bg4 = 0x7f0e00ff;
		public static final int lib_color_bg4_trans40 = 0x7f0e0100;
		public static final int lib_color_bg5 = 0x7f0e0101;
		public static final int lib_color_bg6 = 0x7f0e0102;
		public static final int lib_color_bg7 = 0x7f0e0103;
		public static final int lib_color_bg8 = 0x7f0e0104;
		public static final int lib_color_bg9 = 0x7f0e0105;
		public static final int lib_color_bg9_trans60 = 0x7f0e0106;
		public static final int lib_color_bg10 = 0x7f0e00f5;
		public static final int lib_color_bg11 = 0x7f0e00f6;
		public static final int lib_color_bg12 = 0x7f0e00f7;
		public static final int lib_color_bg13 = 0x7f0e00f8;
		public static final int lib_color_bg14 = 0x7f0e00f9;
		public static final int lib_color_bg_half_transparent = 0x7f0e010e;
		public static final int lib_color_bg_msg = 0x7f0e010f;
		public static final int lib_color_bg_my_level = 0x7f0e0110;
		public static final int lib_color_bg_green_pk = 0x7f0e010c;
		public static final int lib_color_bg_pk_guest = 0x7f0e0111;
		public static final int lib_color_bg_custom_1 = 0x7f0e0107;
		public static final int lib_color_bg_custom_1_trans40 = 0x7f0e0108;
		public static final int lib_color_bg_custom_2 = 0x7f0e0109;
		public static final int lib_color_bg_custom_2_trans40 = 0x7f0e010a;
		public static final int lib_color_bg_custom_3 = 0x7f0e010b;
		public static final int lib_color_bg_group_gallery = 0x7f0e010d;
		public static final int lib_color_bg_player_team = 0x7f0e0112;
		public static final int lib_color_black_transform50 = 0x7f0e0114;
		public static final int lib_color_bg_transparent = 0x7f0e0113;
		public static final int lib_color_title = 0x7f0e0139;
		public static final int lib_transparent_background = 0x7f0e0143;//透明背景颜色
		public static final int lib_transparent = 0x7f0e0142;
		public static final int lib_color_slide_line = 0x7f0e0137;
		public static final int lib_color_slide_subtitle = 0x7f0e0138;
		public static final int lib_color_trumpet_red = 0x7f0e0140;
		public static final int lib_color_trumpet_bg = 0x7f0e013f;
		public static final int lib_color_avatar_holder_image_color = 0x7f0e00f3;
		public static final int lib_color_answer_btn = 0x7f0e00f2;
		public static final int lib_color_reward_price = 0x7f0e0136;
		public static final int lib_color_pk_fail = 0x7f0e0134;
		public static final int lib_color_mail_title_right_tab_selected = 0x7f0e0133;
		public static final int commont_user_name = 0x7f0e00a1;

	}
	
	public static final class dimen {
		public static final int lib_font_size1 = 0x7f0a01ca;
		public static final int lib_font_size1_1 = 0x7f0a01cd;//字体小1.1号
		public static final int lib_font_size2 = 0x7f0a01ce;
		public static final int lib_font_size3 = 0x7f0a01cf;
		public static final int lib_font_size4 = 0x7f0a01d0;
		public static final int lib_font_size5 = 0x7f0a01d1;
		public static final int lib_font_size6 = 0x7f0a01d2;
		public static final int lib_font_size7 = 0x7f0a01d3;
		public static final int lib_font_size8 = 0x7f0a01d4;
		public static final int lib_font_size9 = 0x7f0a01d5;
		public static final int lib_font_size10 = 0x7f0a01cb;
		public static final int lib_font_size11 = 0x7f0a01cc;
		public static final int lib_line_space1 = 0x7f0a01d6;
		public static final int lib_line_space2 = 0x7f0a01d7;
		public static final int lib_line_space3 = 0x7f0a01d8;
		public static final int lib_line_space4 = 0x7f0a01d9;
		public static final int lib_line_space5 = 0x7f0a01da;
		public static final int lib_line_space6 = 0x7f0a01db;
		public static final int lib_team_icon = 0x7f0a01dc;
		public static final int lib_user_icon_big = 0x7f0a01dd;
		public static final int lib_user_icon_middle = 0x7f0a01de;
		public static final int lib_user_icon_small = 0x7f0a01df;
	}

	public static final class drawable {
		public static final int shadow_right = 0x7f0206ba;
		public static final int shadow_bottom = 0x7f0206b8;
		public static final int shadow_left = 0x7f0206b9;
		// 透明
		public static final int lib_lucency = 0x7f02053e; // 透明
				
		public static final int lib_return_btn = 0x7f02054e; //view返回按钮
		
		public static final int lib_bg_data_tab_left_pressed = 0x7f0204fa; //梯级轮次左边pressed
		public static final int lib_bg_data_tab_left_normal = 0x7f0204f9;//梯级轮次左边normal
		public static final int lib_bg_data_tab_center_pressed = 0x7f0204f8; // 梯级轮次中间按钮pressed
		public static final int lib_bg_data_tab_center_normal = 0x7f0204f7; // 梯级轮次中间按钮normal
		public static final int lib_bg_data_tab_right_pressed = 0x7f0204fc; //梯级轮次右边pressed
		public static final int lib_bg_data_tab_right_normal = 0x7f0204fb;//梯级轮次右边normal
		
		public static final int lib_icon_share_top = 0x7f020529; // 顶部分享
		public static final int lib_icon_share_top2 = 0x7f02052a; // 顶部分享 叉菜单档
		public static final int lib_icon_tab1_normal = 0x7f02052b; // 底部tab1
		public static final int lib_icon_tab1_selected = 0x7f02052c; // 底部tab1
		public static final int lib_icon_tab2_normal = 0x7f02052d; // 底部tab2
		public static final int lib_icon_tab2_selected = 0x7f02052e; // 底部tab2
		public static final int lib_icon_tab3_normal = 0x7f02052f; // 底部tab3
		public static final int lib_icon_tab3_selected = 0x7f020530; // 底部tab3
		public static final int lib_icon_tab4_normal = 0x7f020531; // 底部tab4
		public static final int lib_icon_tab4_selected = 0x7f020532; // 底部tab4
		
		public static final int lib_icon_msg = 0x7f02051e; // 消息圆点
		public static final int lib_icon_order = 0x7f020521; // 我的订单
		public static final int lib_icon_user_empty = 0x7f020539; // 未登录头像
		public static final int lib_icon_default_user_head = 0x7f020512; // 用户默认的头像
		public static final int lib_icon_mymessage = 0x7f02051f; // 我的消息icon
		public static final int lib_icon_user_right = 0x7f02053a; // 进入个人中心按钮
		public static final int lib_icon_collect = 0x7f02050e; // 收藏icon
		public static final int lib_icon_fav_host = 0x7f020517; // 关注主播
		public static final int lib_icon_setting = 0x7f020525; // 设置
		public static final int lib_icon_feedback = 0x7f020518; // 意见反馈
		public static final int lib_icon_search = 0x7f020524; // 搜索icon
		public static final int lib_icon_mynotify = 0x7f020520; // 我的通知icon
		
		public static final int lib_shape_btn_match_video = 0x7f0205aa; // 直播按钮
		public static final int lib_btn_splash_ads_skip = 0x7f020509;
		
		public static final int lib_icon_video_playing = 0x7f02053d; // 播放中
		public static final int lib_icon_video_living = 0x7f02053c; // 直播中
		public static final int lib_shape_btn_standings = 0x7f0205ab; // 积分排名未选
		public static final int lib_shape_btn_standings_press = 0x7f0205ac; // 积分排名选中
		public static final int lib_icon_report_normal = 0x7f020522; // 举报 normal
		public static final int lib_icon_report_selected = 0x7f020523; // 举报 selected
		public static final int lib_icon_collect_feed_news_normal = 0x7f02050f; // 收藏bar normal
		public static final int lib_icon_collected_feed_news = 0x7f020510; // 收藏 selected
		public static final int lib_icon_match_collect_normal = 0x7f020519; // 收藏赛事列表 normal
		public static final int lib_icon_match_collected = 0x7f02051a; // 收藏赛事列表 selected
		public static final int lib_icon_match_detail_collect_normal = 0x7f02051b; // 收藏赛事详情 normal
		public static final int lib_icon_match_detail_collected = 0x7f02051c; // 收藏赛事详情 selected
		
		public static final int lib_btn_chat_live_pop = 0x7f020506;
		public static final int lib_btn_chat_live_send_message = 0x7f020508;
		public static final int lib_btn_chat_live_pop_close = 0x7f020507; // 聊天弹框关闭
		public static final int lib_bg_chat_live_normal = 0x7f0204f1; // 聊天弹框
		public static final int lib_selector_chat_self_btn = 0x7f020571; // 聊天selector
		public static final int lib_bg_chat_self_normal = 0x7f0204f4; // 聊天shape1
		public static final int lib_bg_chat_self_pressed = 0x7f0204f5; // 聊天shape1
		public static final int lib_icon_empty_agree = 0x7f020513;
		public static final int lib_icon_empty_comment = 0x7f020515;
		public static final int lib_icon_empty_at = 0x7f020514;
		public static final int lib_icon_empty_my = 0x7f020516;

		public static final int lib_progressbar = 0x7f020541;
		public static final int lib_progressbar2 = 0x7f020542;

		public static final int lib_progressbar_pk = 0x7f020547; // PK
		public static final int lib_progressbar_pk_count = 0x7f020548; // PK 计时
		public static final int lib_progressbar_pk_fail = 0x7f020549; // PK
		public static final int lib_progressbar_pk_fail_count = 0x7f02054a; // PK
		public static final int lib_progressbar_pk_fail_revolve = 0x7f02054b; // PK
		public static final int lib_progressbar_pk_revolve = 0x7f02054c; // PK
		public static final int lib_red_circle = 0x7f02054d; // 红色圆点
		
		public static final int lib_selector_report_selector = 0x7f020594; // 举报选项单选框

		public static final int lib_icon_title_arrow = 0x7f020533;//头部箭头
		public static final int lib_icon_title_logo = 0x7f020536; // 头部logo

		public static final int lib_search_tag_bg = 0x7f02054f;
		public static final int lib_bg_playground_down = 0x7f020502;
		public static final int lib_bg_playground_downxiao = 0x7f020503;
		public static final int lib_bg_playground_up = 0x7f020504;
		public static final int lib_bg_playground_upxiao = 0x7f020505;
		/*选择照片*/
		public static final int lib_selector_album_folder_bg = 0x7f020551;
		public static final int lib_selector_album_folder = 0x7f020550;
		/*图集，图片,GIF等显示框*/
		public static final int lib_mark_gif = 0x7f02053f;
		public static final int lib_mark_play_video = 0x7f020540;
		public static final int lib_icon_video = 0x7f02053b;
		/*默认用户头像*/
		public static final int lib_avatar_hold_image_circle = 0x7f0204f0;
		
		public static final int lib_selector_home_tab3_btn = 0x7f02057f;
		/*info标签背景*/
		public static final int lib_selector_info_mark_bg = 0x7f020581;
		/*bottom 图标 字体选中颜色*/
		public static final int lib_selector_bottom_tab_font	 = 0x7f020552;
		public static final int lib_bg_comment = 0x7f0204f6;
		public static final int lib_bg_head_shadow = 0x7f0204fd;
		
		public static final int lib_btn_title_comments_normal = 0x7f02050a;// = 头部评论
		public static final int lib_btn_title_comments_pressed = 0x7f02050b;// = 头部评论pressed
		
		public static final int lib_selector_title_comments = 0x7f0205a5;// = 头部评论
		public static final int lib_shape_bg_bottom_comment = 0x7f0205a7;
		public static final int lib_bg_news_bottom_comment = 0x7f0204fe;
		public static final int lib_bg_news_title_comment_normal = 0x7f0204ff;
		public static final int lib_bg_news_title_comment_press = 0x7f020500;
		
		public static final int lib_selector_home_tab1_btn = 0x7f02057d;
		public static final int lib_selector_home_tab2_btn = 0x7f02057e;
		public static final int lib_selector_home_tab4_btn = 0x7f020580;
		
		public static final int lib_selector_text_font1 = 0x7f020599;
		public static final int lib_selector_text_font2 = 0x7f02059a;
		public static final int lib_selector_text_font3 = 0x7f02059b;
		public static final int lib_selector_text_font4 = 0x7f02059c;
		public static final int lib_selector_text_font5 = 0x7f02059d;
		public static final int lib_selector_text_font6 = 0x7f02059e;
		public static final int lib_selector_text_font7 = 0x7f02059f;
		public static final int lib_selector_text_font8 = 0x7f0205a0;
		public static final int lib_selector_text_font9 = 0x7f0205a1;
		
		public static final int lib_selector_standings_title_font = 0x7f020597;
		public static final int lib_selector_item_bg = 0x7f020585;
		public static final int lib_selector_item_bg2 = 0x7f020586;
		public static final int lib_selector_item_bg9 = 0x7f020587;
		public static final int lib_selector_listview_item_standngs_bg = 0x7f02058a;
		public static final int lib_selector_listview_item_bg = 0x7f020589;
		public static final int lib_selector_news_title_comment_immersive = 0x7f020593;

		public static final int lib_selector_msg_item_bg = 0x7f02058f;
		public static final int lib_selector_mail_title_right_tab = 0x7f02058b;
		public static final int lib_selector_follow_bg = 0x7f020576;
		public static final int lib_selector_follow_font = 0x7f020577;
		public static final int lib_selector_follow_no_icon_bg = 0x7f020578;
		public static final int lib_selector_follow_no_icon_font = 0x7f020579;
		
		public static final int lib_selector_standings = 0x7f020596;
		public static final int lib_selector_news_title_comment = 0x7f020592;
		public static final int lib_selector_font_tab_count = 0x7f02057b;
		public static final int lib_selector_font_tab_name = 0x7f02057c;
		
		public static final int lib_selector_money_view_font = 0x7f02058e;

		public static final int lib_bg_chat_other_normal = 0x7f0204f2;
		public static final int lib_bg_chat_other_pressed = 0x7f0204f3;
		public static final int lib_bg_personal_head_shadow = 0x7f020501;
		public static final int lib_icon_back_white = 0x7f02050c;
		public static final int lib_icon_browser_break = 0x7f02050d;
		public static final int lib_icon_default_normal_picture = 0x7f020511;
		public static final int lib_icon_match_video = 0x7f02051d;
		public static final int lib_icon_share = 0x7f020526;
		public static final int lib_icon_share_by_news_bottom = 0x7f020527;
		public static final int lib_icon_share_immersive = 0x7f020528;
		public static final int lib_icon_title_back = 0x7f020534;
		public static final int lib_icon_title_back_immersive = 0x7f020535;
		public static final int lib_icon_title_web_break = 0x7f020537;
		public static final int lib_icon_title_web_break_immersive = 0x7f020538;
		public static final int lib_selector_btn10_bg = 0x7f020553;
		public static final int lib_selector_btn12_bg = 0x7f020555;
		public static final int lib_selector_btn13_bg = 0x7f020556;
		public static final int lib_selector_btn14_bg = 0x7f020557;
		public static final int lib_selector_btn15_bg = 0x7f020558;
		public static final int lib_selector_btn16_bg = 0x7f020559;
		public static final int lib_selector_btn17_bg = 0x7f02055a;
		public static final int lib_selector_btn18_bg = 0x7f02055b;
		public static final int lib_selector_btn19_bg = 0x7f02055c;
		public static final int lib_selector_btn1_bg = 0x7f02055e;
		public static final int lib_selector_btn1_font = 0x7f02055f;
		public static final int lib_selector_btn20_bg = 0x7f020560;
		public static final int lib_selector_btn2_2_bg = 0x7f020561;
		public static final int lib_selector_btn2_bg = 0x7f020562;
		public static final int lib_selector_btn2_font = 0x7f020563;
		public static final int lib_selector_btn3_bg = 0x7f020564;
		public static final int lib_selector_btn3_bg2 = 0x7f020565;
		public static final int lib_selector_btn3_bg3 = 0x7f020566;
		public static final int lib_selector_btn3_font = 0x7f020567;
		public static final int lib_selector_btn4_bg = 0x7f020568;
		public static final int lib_selector_btn4_font = 0x7f020569;
		public static final int lib_selector_btn5_bg = 0x7f02056a;
		public static final int lib_selector_btn5_font = 0x7f02056b;
		public static final int lib_selector_btn6_bg = 0x7f02056c;
		public static final int lib_selector_btn7_bg = 0x7f02056d;
		public static final int lib_selector_btn8_bg = 0x7f02056e;
		public static final int lib_selector_btn9_bg = 0x7f02056f;
		public static final int lib_selector_chat_other_btn = 0x7f020570;
		public static final int lib_selector_collect_feed_news = 0x7f020572;
		public static final int lib_selector_data_tab_center = 0x7f020573;
		public static final int lib_selector_data_tab_left = 0x7f020574;
		public static final int lib_selector_data_tab_right = 0x7f020575;
		public static final int lib_selector_item1_bg = 0x7f020582;
		public static final int lib_selector_item2_bg = 0x7f020583;
		public static final int lib_selector_item3_bg = 0x7f020584;
		public static final int lib_selector_item_bg_corner = 0x7f020588;
		public static final int lib_selector_match_collect = 0x7f02058c;
		public static final int lib_selector_match_detail_collect = 0x7f02058d;
		public static final int lib_selector_news_item_desc_font = 0x7f020590;
		public static final int lib_selector_news_item_font = 0x7f020591;
		public static final int lib_selector_sliding_setting = 0x7f020595;
		public static final int lib_selector_subnews_item_font = 0x7f020598;
		public static final int lib_selector_title_back_bg = 0x7f0205a2;
		public static final int lib_selector_title_back_src = 0x7f0205a3;
		public static final int lib_selector_title_back_src_immersive = 0x7f0205a4;
		public static final int lib_shape_bg_corner = 0x7f0205a8;
		public static final int lib_shape_bg_grey_corner = 0x7f0205a9;
		public static final int lib_shape_comment = 0x7f0205ad;
		public static final int lib_shape_match_detail_score = 0x7f0205ae;
		public static final int lib_shape_match_videos_bg = 0x7f0205af;
		public static final int lib_shape_match_videos_playing_bg = 0x7f0205b0;
		public static final int lib_toast_bg = 0x7f0205b1;
	}

	public static final class id {
		public static final int main_title_left_layout = 0x7f100891;
		public static final int lib_main_title_head_mark = 0x7f100892;
		public static final int lib_main_title_left_logo = 0x7f100893;
		public static final int lib_main_title_back_btn = 0x7f100894;

		public static final int lib_main_title_tab_news = 0x7f100895;
		public static final int lib_main_title_tab_btn_news = 0x7f100896;
		public static final int lib_main_title_tab_img_news = 0x7f100897;
		public static final int lib_main_title_tab_mall = 0x7f100898;
		public static final int lib_main_title_tab_btn_mall = 0x7f100899;
		public static final int lib_main_title_tab_img_mall = 0x7f10089a;
		public static final int lib_main_title_tab_game = 0x7f10089b;
		public static final int lib_main_title_tab_btn_game = 0x7f10089c;
		public static final int lib_main_title_tab_img_game = 0x7f10089d;
		public static final int lib_title_feed_edit = 0x7f10089e;
		public static final int divider_main_title = 0x7f10089f;
		public static final int lib_title_text = 0x7f1008a0;
		public static final int lib_title_logo = 0x7f1008a1;
		public static final int lib_main_title_head = 0x7f100530;
		public static final int lib_title_web_back = 0x7f1004c1;
		public static final int lib_title_web_break = 0x7f1004c2;
		public static final int BL_TR = 0x7f1000bc;
		public static final int BOTTOM_TOP = 0x7f1000bd;
		public static final int BR_TL = 0x7f1000be;
		public static final int LEFT_RIGHT = 0x7f1000bf;
		public static final int RIGHT_LEFT = 0x7f1000c0;
		public static final int TL_BR = 0x7f1000c1;
		public static final int TOP_BOTTOM = 0x7f1000c2;
		public static final int TR_BL = 0x7f1000c3;
		public static final int all = 0x7f100099;
		public static final int bottom = 0x7f100050;
		public static final int gone = 0x7f100056;
		public static final int invisible = 0x7f100057;
		public static final int left = 0x7f100052;
		public static final int lib_toast_text = 0x7f1008a2;
		public static final int oval = 0x7f1000ba;
		public static final int rectangle = 0x7f1000bb;
		public static final int right = 0x7f100053;
		public static final int visible = 0x7f100093;
	}

	public static final class layout {
		public static final int lib_item_title_break = 0x7f04030b;
		public static final int lib_item_media = 0x7f04030a;
		
		public static final int lib_view_title_divider = 0x7f040317; // 头部分割线
		public static final int lib_view_title_divider_transparent = 0x7f040319; // 头底部分割线透明版本
		public static final int lib_view_title_divider_immersive = 0x7f040318; // 头底部分割线沉侵式版本
		public static final int lib_view_title = 0x7f040311;
		public static final int lib_view_title_back = 0x7f040312; // 返回头
		public static final int lib_view_title_back_immersive = 0x7f040313; // 返回头沉浸式版本
		public static final int lib_view_title_comments = 0x7f040315; 
		public static final int lib_view_title_comments_immersive = 0x7f040316;
		public static final int lib_view_title_btn = 0x7f040314; // 左右带按钮头
		public static final int lib_view_title_text = 0x7f04031d; // 居中文字头
		public static final int lib_view_title_immersive = 0x7f04031a; // 居中文字头 沉浸式
		public static final int lib_view_title_logo_text = 0x7f04031c; // logo + 文字头
		public static final int lib_view_title_text_left_btn = 0x7f040320;
		public static final int lib_view_title_text_left_immersive_btn = 0x7f040321;
		public static final int lib_view_title_text_right_btn = 0x7f040322;
		public static final int lib_view_title_text_right_immersive_btn = 0x7f040323;
		public static final int lib_view_title_web_left_layout = 0x7f040324; //  web 头左边
		public static final int lib_view_title_web_left_layout_immersive = 0x7f040325; // web 头左边 沉浸式 
		public static final int lib_view_title_text_immersive = 0x7f04031f; //  文字头 沉浸式  
		public static final int lib_view_title_text_btn_immersive = 0x7f04031e; // 沉浸式文字按钮头
		public static final int lib_view_title_web_share = 0x7f040326; //  web  页面头 带分享
		public static final int lib_view_title_web_share_immersive  = 0x7f040327; // web 页面沉浸式带分享
		public static final int lib_view_title_immersive_with_comments = 0x7f04031b;
		public static final int lib_view_thumb_count = 0x7f040310;
		public static final int lib_view_toast = 0x7f040328;
		public static final int lib_view_main_title_left = 0x7f04030c;
		public static final int lib_view_main_title_left_extra1 = 0x7f04030d;
		public static final int lib_view_main_title_right = 0x7f04030e;
		public static final int lib_view_main_title_right_extra1 = 0x7f04030f;
	}

	public static final class string {
		public static final int lib_main_title_information = 0x7f0905cd;
		public static final int lib_main_title_mall = 0x7f0905ce;
		public static final int lib_main_title_game = 0x7f0905cc;
		public static final int lib_thumb_count = 0x7f0905d1;
		public static final int lib_feed_edit = 0x7f0905cb;
		public static final int lib_match_videos = 0x7f0905cf;
		public static final int lib_match_videos_playing = 0x7f0905d0;
	}

	public static final class style {
		public static final int lib_title_simple_back_transparent = 0x7f0b031b;
		public static final int lib_title_simple_back = 0x7f0b0319;
		public static final int lib_title_simple_back_immersive = 0x7f0b031a;
		public static final int lib_title_simple_comments = 0x7f0b031c;
		public static final int lib_title_simple_comments_transparent = 0x7f0b031e;
		public static final int lib_title_simple_comments_immersive = 0x7f0b031d;
		
		public static final int lib_title_simple_immersive = 0x7f0b031f;
		public static final int lib_title_simple = 0x7f0b0318;
		public static final int lib_title = 0x7f0b0309;
		public static final int lib_title_divider = 0x7f0b0312;
		public static final int lib_title_divider_transparent = 0x7f0b0314;
		public static final int lib_title_divider_immersive = 0x7f0b0313;
		public static final int lib_title_all_text_immersive = 0x7f0b030b;
		public static final int lib_title_all_text = 0x7f0b030a;
		public static final int lib_title_main = 0x7f0b0317; // 首页的头

		public static final int lib_title_complex = 0x7f0b0311; // complex
		public static final int lib_title_logo = 0x7f0b0316; // 带LOGO和文字头
		public static final int lib_title_back = 0x7f0b030c;

		public static final int lib_title_web = 0x7f0b0322;
		public static final int lib_title_web_left_layout = 0x7f0b0324;
		public static final int lib_title_web_share_immersive = 0x7f0b0326;
		public static final int lib_title_web_share = 0x7f0b0325;
		public static final int lib_title_web_immersive = 0x7f0b0323;

		public static final int lib_title_text_btn = 0x7f0b0320;
		public static final int lib_title_btn = 0x7f0b030e;
		public static final int lib_title_text_btn_immersive = 0x7f0b0321;
		
		public static final int lib_SwipeBackLayout = 0x7f0b0258;
		// 自定义diglog
		public static final int lib_circle_pop_choose = 0x7f0b0259;
		public static final int lib_info_title = 0x7f0b025a;
		public static final int lib_main_title_center_tab_text = 0x7f0b025b;
		public static final int lib_main_title_right_tab_text = 0x7f0b025c;
		
		
		/**
		 * 搜索界面
		 */
		public static final int lib_search_item_name = 0x7f0b025f;
		public static final int lib_search_item_detail = 0x7f0b025e;
		public static final int lib_search_item_us_name = 0x7f0b0260;
		public static final int lib_search_team_icon = 0x7f0b0261;
		public static final int lib_report_button = 0x7f0b025d;
		public static final int lib_search_team_icon2 = 0x7f0b0262;
		
		public static final int lib_style_sliding_menu_setting_layout = 0x7f0b02d8;
		public static final int lib_style_sliding_menu_setting = 0x7f0b02d7;
		public static final int lib_style_setting_item_title = 0x7f0b02d5;
		public static final int lib_style_setting_item_bg = 0x7f0b02d4;
		public static final int lib_style_feed_news_detail_title = 0x7f0b02a0;
		
		public static final int lib_style_news_gif_title = 0x7f0b02cc;
		public static final int lib_style_userinfo = 0x7f0b0308;
		public static final int lib_style_second_tab_title = 0x7f0b02d3;
		public static final int lib_style_info_desc = 0x7f0b02ad;
		public static final int lib_style_info_mark = 0x7f0b02ae;
		public static final int lib_style_info_name = 0x7f0b02af;
		public static final int lib_style_info_name_en = 0x7f0b02b0;
		public static final int lib_style_match_name = 0x7f0b02bc;
		public static final int lib_style_match_point = 0x7f0b02bd;
		public static final int lib_style_match_score = 0x7f0b02c1;
		public static final int lib_style_match_time = 0x7f0b02c4;
		
		public static final int lib_style_news_lable = 0x7f0b02cd;
		public static final int lib_style_shop_return_title = 0x7f0b02d6;
		
		public static final int lib_style_title_text = 0x7f0b0301;
		public static final int lib_style_title = 0x7f0b02fa;
		public static final int lib_style_team_info_black = 0x7f0b02e5;
		public static final int lib_style_team_info_gray = 0x7f0b02e7;
		public static final int lib_style_team_info_gray2 = 0x7f0b02e8;
		public static final int lib_style_team_info_empty = 0x7f0b02e6;

		public static final int lib_style_match_team_name = 0x7f0b02c3;
		public static final int lib_style_match_videos = 0x7f0b02c5;
		public static final int lib_style_thread_list_title = 0x7f0b02f8;

		public static final int lib_style_circle_item_title = 0x7f0b028b;
		public static final int lib_style_circle_item_content = 0x7f0b0289;

		public static final int lib_style_match_detail_battle_player_number = 0x7f0b02b6;
		public static final int lib_style_match_detail_battle_player_name = 0x7f0b02b4;
		public static final int lib_style_match_detail_battle_team_name = 0x7f0b02b7;
		public static final int lib_style_divider2 = 0x7f0b0296;
		public static final int lib_style_divider3 = 0x7f0b0297;
		public static final int lib_style_divider4 = 0x7f0b0298;
		public static final int lib_style_divider5 = 0x7f0b0299;
		public static final int lib_style_divider6 = 0x7f0b029a;
		public static final int lib_style_player_name = 0x7f0b02d0;
		public static final int lib_style_title_bar = 0x7f0b02fb;

		public static final int lib_style_base = 0x7f0b0265;
		public static final int lib_style_match_detail_team_name = 0x7f0b02ba; // 球队名字
		public static final int lib_style_match_detail_time = 0x7f0b02bb; // 比赛时间

		/* base */
		public static final int lib_style_button_big = 0x7f0b027c; // big
		public static final int lib_style_tags = 0x7f0b02e3; // tags
		public static final int lib_style_edit = 0x7f0b029c; // 文本编辑框
		public static final int lib_style_title_bar1 = 0x7f0b02fc;
		public static final int lib_style_fresco_base = 0x7f0b02a6;
		public static final int lib_style_fresco_base_normal = 0x7f0b02a8;

		public static final int lib_style_chat = 0x7f0b0281;
		public static final int lib_style_text = 0x7f0b02eb; // 文字

		/**
		 * 预览图
		 * 
		 */
		public static final int lib_style_fixed_preview_media = 0x7f0b02a2;

		/* 播放器相关 */
		public static final int lib_style_player_desc = 0x7f0b02cf;
		public static final int lib_style_match_detail_playing = 0x7f0b02b8;
		public static final int lib_style_match_detail_scores = 0x7f0b02b9;
		public static final int lib_style_title_immersive = 0x7f0b02fe;
		public static final int lib_style_user_icon_small = 0x7f0b0307;
		public static final int lib_style_money_view_text = 0x7f0b02c8;
		public static final int lib_style_common_itemtitle_news = 0x7f0b0292;
		public static final int lib_style_chat_room_title = 0x7f0b0285;
		public static final int lib_style_fellow_button = 0x7f0b02a1;
		
		public static final int lib_style_button_large = 0x7f0b027d;
		public static final int lib_style_button_middle = 0x7f0b027e;
		public static final int lib_style_button_small = 0x7f0b0280;
		
		public static final int lib_style_divider = 0x7f0b0295;
		
		public static final int lib_style_title_text_immersive = 0x7f0b0302;
		
		public static final int lib_style_follow_button = 0x7f0b02a4;
		public static final int lib_style_user_icon_big = 0x7f0b0304;

		public static final int lib_style_attention_btn = 0x7f0b0263;
		public static final int lib_style_attentioned_btn = 0x7f0b0264;
		public static final int lib_style_bottom_name = 0x7f0b0266;
		public static final int lib_style_button = 0x7f0b0267;
		public static final int lib_style_button1_big = 0x7f0b0268;
		public static final int lib_style_button1_large = 0x7f0b0269;
		public static final int lib_style_button1_middle = 0x7f0b026a;
		public static final int lib_style_button1_small = 0x7f0b026b;
		public static final int lib_style_button2_big = 0x7f0b026c;
		public static final int lib_style_button2_large = 0x7f0b026d;
		public static final int lib_style_button2_middle = 0x7f0b026e;
		public static final int lib_style_button2_small = 0x7f0b026f;
		public static final int lib_style_button3_big = 0x7f0b0270;
		public static final int lib_style_button3_large = 0x7f0b0271;
		public static final int lib_style_button3_middle = 0x7f0b0272;
		public static final int lib_style_button3_small = 0x7f0b0273;
		public static final int lib_style_button4_big = 0x7f0b0274;
		public static final int lib_style_button4_large = 0x7f0b0275;
		public static final int lib_style_button4_middle = 0x7f0b0276;
		public static final int lib_style_button4_small = 0x7f0b0277;
		public static final int lib_style_button5_big = 0x7f0b0278;
		public static final int lib_style_button5_large = 0x7f0b0279;
		public static final int lib_style_button5_middle = 0x7f0b027a;
		public static final int lib_style_button5_small = 0x7f0b027b;
		public static final int lib_style_button_reward = 0x7f0b027f;
		public static final int lib_style_chat_edittext = 0x7f0b0282;
		public static final int lib_style_chat_person_name = 0x7f0b0283;
		public static final int lib_style_chat_room_count = 0x7f0b0284;
		public static final int lib_style_chat_text_left = 0x7f0b0286;
		public static final int lib_style_chat_text_right = 0x7f0b0287;
		public static final int lib_style_chat_title = 0x7f0b0288;
		public static final int lib_style_circle_item_img = 0x7f0b028a;
		public static final int lib_style_circle_list_item_report_count = 0x7f0b028c;
		public static final int lib_style_common_item_desc_news = 0x7f0b028d;
		public static final int lib_style_common_itemsubtitle = 0x7f0b028e;
		public static final int lib_style_common_itemsubtitle_black = 0x7f0b028f;
		public static final int lib_style_common_itemsubtitle_news = 0x7f0b0290;
		public static final int lib_style_common_itemtitle = 0x7f0b0291;
		public static final int lib_style_common_itemtitle_smaller = 0x7f0b0293;
		public static final int lib_style_common_itemtitle_white = 0x7f0b0294;
		public static final int lib_style_divider_vertical1 = 0x7f0b029b;
		public static final int lib_style_edit_login = 0x7f0b029d;
		public static final int lib_style_edit_password = 0x7f0b029e;
		public static final int lib_style_edit_password2 = 0x7f0b029f;
		public static final int lib_style_follow_btn_no_icon = 0x7f0b02a3;
		public static final int lib_style_follow_button2 = 0x7f0b02a5;
		public static final int lib_style_fresco_base_circle = 0x7f0b02a7;
		public static final int lib_style_fresco_user = 0x7f0b02a9;
		public static final int lib_style_game_bottom_info = 0x7f0b02aa;
		public static final int lib_style_header_title = 0x7f0b02ab;
		public static final int lib_style_match_detail_battle_name = 0x7f0b02b3;
		public static final int lib_style_match_detail_battle_player_num = 0x7f0b02b5;
		public static final int lib_style_match_program_desc = 0x7f0b02be;
		public static final int lib_style_match_program_name = 0x7f0b02bf;
		public static final int lib_style_match_program_time = 0x7f0b02c0;
		public static final int lib_style_match_team_logo = 0x7f0b02c2;
		public static final int lib_style_match_videos_play = 0x7f0b02c6;
		public static final int lib_style_match_videos_play2 = 0x7f0b02c7;
		public static final int lib_style_news_detail_bottom_comment = 0x7f0b02c9;
		public static final int lib_style_news_detail_bottom_comment_text = 0x7f0b02ca;
		public static final int lib_style_news_detail_title_comment = 0x7f0b02cb;
		public static final int lib_style_personal_fellow_button = 0x7f0b02ce;
		public static final int lib_style_reply_count = 0x7f0b02d1;
		public static final int lib_style_rounded_image_base = 0x7f0b02d2;
		public static final int lib_style_tags_text = 0x7f0b02e4;
		public static final int lib_style_team_info_match_data = 0x7f0b02e9;
		public static final int lib_style_team_info_match_data_title = 0x7f0b02ea;
		public static final int lib_style_text_size1 = 0x7f0b02ee;
		public static final int lib_style_text_size1_1 = 0x7f0b02ef;
		public static final int lib_style_text_size2 = 0x7f0b02f0;
		public static final int lib_style_text_size3 = 0x7f0b02f1;
		public static final int lib_style_text_size4 = 0x7f0b02f2;
		public static final int lib_style_text_size5 = 0x7f0b02f3;
		public static final int lib_style_text_size6 = 0x7f0b02f4;
		public static final int lib_style_thread_list_title_tags = 0x7f0b02f9;
		public static final int lib_style_title_bar2 = 0x7f0b02fd;
		public static final int lib_style_title_name = 0x7f0b02ff;
		public static final int lib_style_title_right = 0x7f0b0300;
		public static final int lib_style_top_lable = 0x7f0b0303;
		public static final int lib_style_user_icon_middle = 0x7f0b0305;
		public static final int lib_style_user_icon_nonmargin = 0x7f0b0306;
		public static final int lib_title_back_immersive = 0x7f0b030d;
		public static final int lib_title_comments = 0x7f0b030f;
		public static final int lib_title_comments_immersive = 0x7f0b0310;
		public static final int lib_title_immersive = 0x7f0b0315;
	};

	public static final class styleable {
		public static final int[] ShapeTextView = {0x7f010065, 0x7f010165, 0x7f0102a6, 0x7f0102a7, 0x7f0102a8,
				0x7f0102a9, 0x7f0102aa, 0x7f0102ab, 0x7f0102ac, 0x7f0102ad, 0x7f0102ae, 0x7f0102af, 0x7f0102b0,
				0x7f0102b1, 0x7f0102b2, 0x7f0102b3, 0x7f0102b4};
		public static final int ShapeTextView_strokeWidth = 0;
		public static final int ShapeTextView_strokeColor = 1;
		public static final int ShapeTextView_shape = 2;
		public static final int ShapeTextView_solidNormal = 3;
		public static final int ShapeTextView_solidPressed = 4;
		public static final int ShapeTextView_cornersRadius = 5;
		public static final int ShapeTextView_cornerTopLeft = 6;
		public static final int ShapeTextView_cornerTopRight = 7;
		public static final int ShapeTextView_cornerBottomLeft = 8;
		public static final int ShapeTextView_cornerBottomRight = 9;
		public static final int ShapeTextView_gradientNormalStartColor = 10;
		public static final int ShapeTextView_gradientNormalCenterColor = 11;
		public static final int ShapeTextView_gradientNormalEndColor = 12;
		public static final int ShapeTextView_gradientPressedStartColor = 13;
		public static final int ShapeTextView_gradientPressedCenterColor = 14;
		public static final int ShapeTextView_gradientPressedEndColor = 15;
		public static final int ShapeTextView_gradientOrientation = 16;

		public static final int[] lib_FixedMediasPreviewView = {0x7f0103e2, 0x7f0103e3, 0x7f0103e4, 0x7f0103e5,
				0x7f0103e6};
		public static final int lib_FixedMediasPreviewView_lib_media_preview_view_res = 0;
		public static final int lib_FixedMediasPreviewView_lib_media_preview_count_limit = 1;
		public static final int lib_FixedMediasPreviewView_lib_media_preview_item_width = 2;
		public static final int lib_FixedMediasPreviewView_lib_media_preview_item_height = 3;
		public static final int lib_FixedMediasPreviewView_lib_media_preview_item_margin_between = 4;

		public static final int[] lib_Mark_Username = {0x7f0103e7, 0x7f0103e8, 0x7f0103e9, 0x7f0103ea, 0x7f0103eb};
		public static final int lib_Mark_Username_lib_username_text_size = 0;
		public static final int lib_Mark_Username_lib_username_text_color = 1;
		public static final int lib_Mark_Username_lib_username_mark_type = 2;
		public static final int lib_Mark_Username_lib_username_mark_margin = 3;
		public static final int lib_Mark_Username_lib_username_text_style = 4;

		public static final int[] lib_SwipeBackLayout = {0x7f0103ec, 0x7f0103ed, 0x7f0103ee, 0x7f0103ef, 0x7f0103f0};
		public static final int lib_SwipeBackLayout_lib_edge_size = 0;
		public static final int lib_SwipeBackLayout_lib_edge_flag = 1;
		public static final int lib_SwipeBackLayout_lib_shadow_left = 2;
		public static final int lib_SwipeBackLayout_lib_shadow_right = 3;
		public static final int lib_SwipeBackLayout_lib_shadow_bottom = 4;

		public static final int[] lib_TagsTextView = {0x7f0103f1, 0x7f0103f2, 0x7f0103f3, 0x7f0103f4, 0x7f0103f5,
				0x7f0103f6, 0x7f0103f7, 0x7f0103f8};
		public static final int lib_TagsTextView_lib_tag_text_color = 0;
		public static final int lib_TagsTextView_lib_tag_text_bg_color = 1;
		public static final int lib_TagsTextView_lib_tag_text_size = 2;
		public static final int lib_TagsTextView_lib_tag_text_bg_radius = 3;
		public static final int lib_TagsTextView_lib_tag_text_padding_vertical = 4;
		public static final int lib_TagsTextView_lib_tag_text_padding_horizontal = 5;
		public static final int lib_TagsTextView_lib_tag_text_margin_between = 6;
		public static final int lib_TagsTextView_lib_tag_text_margin_end = 7;

		public static final int[] lib_TitleView = {0x7f0103f9, 0x7f0103fa};
		public static final int lib_TitleView_lib_title_divider = 0;
		public static final int lib_TitleView_lib_padding_status_bar = 1;

		public static final int[] lib_TitleView_Complex = {0x7f0103fb, 0x7f0103fc, 0x7f0103fd, 0x7f0103fe, 0x7f0103ff};
		public static final int lib_TitleView_Complex_lib_title_complex_left = 0;
		public static final int lib_TitleView_Complex_lib_title_complex_left_extra1 = 1;
		public static final int lib_TitleView_Complex_lib_title_complex_center = 2;
		public static final int lib_TitleView_Complex_lib_title_complex_right = 3;
		public static final int lib_TitleView_Complex_lib_title_complex_right_extra1 = 4;

		public static final int[] lib_TitleView_LRT = {0x7f010400, 0x7f010401};
		public static final int lib_TitleView_LRT_lib_title_lrt_left = 0;
		public static final int lib_TitleView_LRT_lib_title_lrt_right = 1;

		public static final int[] lib_TitleView_Simple = {0x7f010402, 0x7f010403};
		public static final int lib_TitleView_Simple_lib_simple_title_text = 0;
		public static final int lib_TitleView_Simple_lib_simple_title_text_string = 1;

		public static final int[] lib_TitleView_Simple_Back = {0x7f010404};
		public static final int lib_TitleView_Simple_Back_lib_simple_title_back = 0;

		public static final int[] lib_TitleView_Simple_Comments = {0x7f010405, 0x7f010406, 0x7f010407};
		public static final int lib_TitleView_Simple_Comments_lib_simple_title_comments = 0;
		public static final int lib_TitleView_Simple_Comments_lib_simple_title_comments_visible = 1;
		public static final int lib_TitleView_Simple_Comments_lib_title_logo_center = 2;

		public static final int[] lib_TitleView_Simple_Logo = {0x7f010408};
		public static final int lib_TitleView_Simple_Logo_lib_simple_title_logo = 0;

		public static final int[] lib_TitleView_TTT = {0x7f010409, 0x7f01040a};
		public static final int lib_TitleView_TTT_lib_title_ttt_left_string = 0;
		public static final int lib_TitleView_TTT_lib_title_ttt_right_string = 1;
	}
}
