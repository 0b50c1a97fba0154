package com.beldelin.sns;

public final class R {
	public static final class attr {
		/** <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
<p>May be a color value, in one of the following forms:
<ul>
<li><code>#RGB</code></li>
<li><code>#ARGB</code></li>
<li><code>#RRGGBB</code></li>
<li><code>#AARRGGBB</code></li>
</ul>
 */
		public static final int KL_imageSrc=0x7f010122;
		/**  Key binding column 
<p>Must be an integer value, such as "<code>100</code>".
 */
		public static final int KL_column=0x7f010123;
		/**  Key binding divider 
<p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
<p>May be a color value, in one of the following forms:
<ul>
<li><code>#RGB</code></li>
<li><code>#ARGB</code></li>
<li><code>#RRGGBB</code></li>
<li><code>#AARRGGBB</code></li>
</ul>
 */
		public static final int KL_divider=0x7f010124;
		/**  Key binding divider height 
<p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
 */
		public static final int KL_dividerHeight=0x7f010125;
		/**  Key binding horizontal spacing 
<p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
 */
		public static final int KL_horizontalSpacing=0x7f010126;
		/**  Key binding vertical spacing 
<p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
 */
		public static final int KL_verticalSpacing=0x7f010127;
	}
	public static final class color {
		public static final int beldelin_add_friend_rank_text_color=0x7f0c003d;
		public static final int beldelin_dialog_beldelin_sns_user_text_color=0x7f0c003e;
		public static final int beldelin_list_item_text_color=0x7f0c003f;
		/** Tost Color
    <p>Must be a color value, in the form of "<code>#AARRGGBB</code>",
one of "<code>#ARGB</code>", "<code>#RRGGBB</code>", or "<code>#RGB</code>".
 */
		public static final int beldelin_toast_text_color=0x7f0c0040;
		public static final int beldelin_user_info_task_title_text_color=0x7f0c0041;
		public static final int beldelin_user_info_text_color=0x7f0c0042;
	}
	public static final class dimen {
		/** Default screen margins.
    */
		public static final int activity_horizontal_margin=0x7f090015;
		public static final int activity_vertical_margin=0x7f090054;
		/** Default user center float layout width
 */
		public static final int beldelin_float_button_size=0x7f09007a;
		/** Default user center float image height
 */
		public static final int beldelin_float_image_height=0x7f09007b;
		/** Default user center float image width
 */
		public static final int beldelin_float_image_width=0x7f09007c;
	}
	public static final class drawable {
		public static final int kalends_bg_line_clause_agree_button=0x7f02008c;
		public static final int kalends_bg_line_clause_button_layout=0x7f02008d;
		public static final int kalends_bg_line_clause_cancel_button=0x7f02008e;
		public static final int kalends_bg_line_clause_title_textview=0x7f02008f;
		/**  Common magner button 
 */
		public static final int beldelin_fb_btn=0x7f020090;
		/**  Common disable magner button 
 */
		public static final int beldelin_fb_btn_disable=0x7f020091;
		/**  Checkbox background 
 */
		public static final int beldelin_fb_checkbox_bg=0x7f020092;
		/**  Checked checkbox background
 */
		public static final int beldelin_fb_checkbox_selected=0x7f020093;
		/**  Check checkbox press background
 */
		public static final int beldelin_fb_checkbox_selected_press=0x7f020094;
		/**  Check unselect background
 */
		public static final int beldelin_fb_checkbox_unselect=0x7f020095;
		/**  Check unselect press background
 */
		public static final int beldelin_fb_checkbox_unselect_press=0x7f020096;
		public static final int beldelin_fb_float_default=0x7f020097;
		public static final int beldelin_fb_float_fans_page=0x7f020098;
		public static final int beldelin_fb_float_friend_circle=0x7f020099;
		public static final int beldelin_fb_float_friend_request=0x7f02009a;
		/**  Float hide button 
 */
		public static final int beldelin_fb_float_hide_button=0x7f02009b;
		/**  Float menus bg 
 */
		public static final int beldelin_fb_float_layout_bg=0x7f02009c;
		public static final int beldelin_fb_float_left=0x7f02009d;
		public static final int beldelin_fb_float_message_center=0x7f02009e;
		public static final int beldelin_fb_float_message_center_new=0x7f02009f;
		public static final int beldelin_fb_float_moving=0x7f0200a0;
		/**  Float new message view 
 */
		public static final int beldelin_fb_float_new_message=0x7f0200a1;
		public static final int beldelin_fb_float_operation=0x7f0200a2;
		public static final int beldelin_fb_float_player_center=0x7f0200a3;
		public static final int beldelin_fb_float_right=0x7f0200a4;
		public static final int beldelin_fb_float_share=0x7f0200a5;
		public static final int beldelin_fb_float_spread_page=0x7f0200a6;
		/**  Friend circle user profile default bg 
 */
		public static final int beldelin_fb_friend_circle_userprofile=0x7f0200a7;
		/**  Separator line drawable
 */
		public static final int beldelin_fb_listview_line=0x7f0200a8;
		/**  Message center btnbg
 */
		public static final int beldelin_fb_message_request_btn=0x7f0200a9;
		/**  Float image background
 */
		public static final int beldelin_fb_right_block_bg=0x7f0200aa;
		public static final int beldelin_fb_selector_back_game=0x7f0200ab;
		/**  Common button selector
 */
		public static final int beldelin_fb_selector_btn=0x7f0200ac;
		public static final int beldelin_fb_sendmessage=0x7f0200ad;
		/**  Title back game btnbg
 */
		public static final int beldelin_fb_title_backgame=0x7f0200ae;
		/**  Toast background
 */
		public static final int beldelin_fb_toast_background=0x7f0200af;
		/**  Separator line drawable
 */
		public static final int listview_line=0x7f0200b0;
	};
	public static final class id {
		public static final int award_msg_img_ImageView=0x7f0d00eb;
		public static final int award_msg_text_TextView=0x7f0d00ec;
		public static final int inviteFriends_Button=0x7f0d00ea;
		public static final int kalends_line_clause_agree_button=0x7f0d00f3;
		public static final int kalends_line_clause_button_layout=0x7f0d00f1;
		public static final int kalends_line_clause_cancel_button=0x7f0d00f2;
		public static final int kalends_line_clause_content_webView=0x7f0d00f4;
		/**  Infor dialog title 
 */
		public static final int kalends_line_clause_title_textView=0x7f0d00f0;
		public static final int beldelin_fb_btn_request=0x7f0d00d4;
		/**  Friend content of head layout
 */
		public static final int beldelin_fb_content_Layout=0x7f0d00d3;
		public static final int beldelin_fb_float_content_layout=0x7f0d00d5;
		/**  Float menu layout
 */
		public static final int beldelin_fb_float_menu_layout=0x7f0d00d6;
		public static final int beldelin_fb_float_present_button=0x7f0d00d8;
		public static final int beldelin_fb_friend_circle_btn_present=0x7f0d00df;
		/**  Friend circle FooterView
 */
		public static final int beldelin_fb_friend_circle_footer=0x7f0d00db;
		/**  Friend circle listview
 */
		public static final int beldelin_fb_friend_circle_listview=0x7f0d00dc;
		public static final int beldelin_fb_friend_circle_present_tip=0x7f0d00e0;
		public static final int beldelin_fb_friend_circle_title_hint=0x7f0d00da;
		/**  Friend user nickname
 */
		public static final int beldelin_fb_friend_circle_usernickname=0x7f0d00de;
		/**  Friend user profile circle imageview
 */
		public static final int beldelin_fb_friend_circle_userprofile=0x7f0d00dd;
		public static final int beldelin_fb_friend_header=0x7f0d00d9;
		public static final int beldelin_fb_friend_request_hint_msg=0x7f0d00e1;
		/**  Friend request layout
 */
		public static final int beldelin_fb_friends_content_Layout=0x7f0d00e2;
		/**  Message button
 */
		public static final int beldelin_fb_message_btn=0x7f0d00e9;
		/**       Message no data for loading view
 */
		public static final int beldelin_fb_message_center_hint=0x7f0d00e6;
		/**  Message content
 */
		public static final int beldelin_fb_message_content=0x7f0d00e8;
		/**  Message listview
 */
		public static final int beldelin_fb_message_listview=0x7f0d00e7;
		/**  Friend user nickname
 */
		public static final int beldelin_fb_name=0x7f0d00e5;
		/**  Friend user picture default
 */
		public static final int beldelin_fb_picture=0x7f0d00e4;
		public static final int beldelin_fb_right_corner_block=0x7f0d00d7;
		/**  Checkbox
 */
		public static final int beldelin_fb_select=0x7f0d00e3;
		/**  Returen Game button
 */
		public static final int beldelin_fb_title_backgame=0x7f0d00ef;
		public static final int beldelin_fb_title_content=0x7f0d00ee;
		/**  Game picture in the title
 */
		public static final int beldelin_fb_title_logo=0x7f0d00ed;
		public static final int action_settings=0x7f0d0117;
		/**  DropDownListView foot viewId 
 */
		public static final int dragToReFresh_footView=0x7f0d0025;
		/**  DropDownListView head viewId 
 */
		public static final int dragToReFresh_headView=0x7f0d0026;
		/** DropDownListView start Y
 */
		public static final int firstY=0x7f0d0027;
	};
	public static final class layout {
		/** To center bottom layout
 */
		public static final int beldelin_fb_bottom_layout=0x7f030025;
		public static final int beldelin_fb_float_button_layout=0x7f030026;
		/**  Float mene ListView ITEM
 */
		public static final int beldelin_fb_float_button_menu_item=0x7f030027;
		public static final int beldelin_fb_friend_circle=0x7f030028;
		public static final int beldelin_fb_friend_circle_item=0x7f030029;
		public static final int beldelin_fb_friends=0x7f03002a;
		public static final int beldelin_fb_friends_item=0x7f03002b;
		public static final int beldelin_fb_message_center=0x7f03002c;
		public static final int beldelin_fb_message_item=0x7f03002d;
		/** Display share picture to facebook toast
 */
		public static final int beldelin_fb_present_toast=0x7f03002e;
		public static final int beldelin_fb_title=0x7f03002f;
		/**  DAU waring layout
 */
		public static final int beldelin_widget_dialog_clause_layout=0x7f030030;
	};
	public static final class string {
		public static final int action_settings=0x7f080054;
		public static final int hello_world=0x7f080057;
		public static final int title_activity_fb_base=0x7f080071;
	};
	public static final class menu {
		public static final int fb_base=0x7f0f0000;
	};
	public static final class raw {
		public static final int language=0x7f070000;
		public static final int language_cn=0x7f070001;
		public static final int language_de=0x7f070002;
		public static final int language_en=0x7f070003;
		public static final int language_es=0x7f070004;
		public static final int language_fr=0x7f070005;
		public static final int language_it=0x7f070006;
		public static final int language_ja=0x7f070007;
		public static final int language_kr=0x7f070008;
		public static final int language_pl=0x7f070009;
		public static final int language_pt=0x7f07000a;
		public static final int language_ru=0x7f07000b;
		public static final int language_th=0x7f07000c;
		public static final int language_tr=0x7f07000d;
		public static final int language_tw=0x7f07000e;
		public static final int language_vn=0x7f07000f;
	};
	public static final class style {
		public static final int bind_invite_dialog=0x7f0a016a;
	}
	public static final class styleable {
		/**
           Attributes that can be used with a KL_BottomLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #KL_BottomLayout_KL_imageSrc com.beldelin.sns:KL_imageSrc}</code></td><td></td></tr>
           </table>
           @see #KL_BottomLayout_KL_imageSrc
         */
		public static final int[] KL_BottomLayout = {
			0x7f010122
		};
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_imageSrc}
          attribute's value can be found in the {@link #KL_BottomLayout} array.


          <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
<p>May be a color value, in one of the following forms:
<ul>
<li><code>#RGB</code></li>
<li><code>#ARGB</code></li>
<li><code>#RRGGBB</code></li>
<li><code>#AARRGGBB</code></li>
</ul>
@attr name com.beldelin.sns:KL_imageSrc
*/
		public static final int KL_BottomLayout_KL_imageSrc = 0;
		/**
           Attributes that can be used with a KL_DragToReFreshLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #KL_DragToReFreshLayout_KL_column com.beldelin.sns:KL_column}</code></td><td> Key binding column </td></tr>
           <tr><td><code>{@link #KL_DragToReFreshLayout_KL_divider com.beldelin.sns:KL_divider}</code></td><td> Key binding divider </td></tr>
           <tr><td><code>{@link #KL_DragToReFreshLayout_KL_dividerHeight com.beldelin.sns:KL_dividerHeight}</code></td><td> Key binding divider height </td></tr>
           <tr><td><code>{@link #KL_DragToReFreshLayout_KL_horizontalSpacing com.beldelin.sns:KL_horizontalSpacing}</code></td><td> Key binding horizontal spacing </td></tr>
           <tr><td><code>{@link #KL_DragToReFreshLayout_KL_verticalSpacing com.beldelin.sns:KL_verticalSpacing}</code></td><td> Key binding vertical spacing </td></tr>
           </table>
           @see #KL_DragToReFreshLayout_KL_column
           @see #KL_DragToReFreshLayout_KL_divider
           @see #KL_DragToReFreshLayout_KL_dividerHeight
           @see #KL_DragToReFreshLayout_KL_horizontalSpacing
           @see #KL_DragToReFreshLayout_KL_verticalSpacing
         */
		public static final int[] KL_DragToReFreshLayout = {
			0x7f010123, 0x7f010124, 0x7f010125, 0x7f010126,
			0x7f010127
		};
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_column}
          attribute's value can be found in the {@link #KL_DragToReFreshLayout} array.


          <p>Must be an integer value, such as "<code>100</code>".
@attr name com.beldelin.sns:KL_column
*/
		public static final int KL_DragToReFreshLayout_KL_column = 0;
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_divider}
          attribute's value can be found in the {@link #KL_DragToReFreshLayout} array.


          <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>/<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>/]<i>name</i></code>".
<p>May be a color value, in one of the following forms:
<ul>
<li><code>#RGB</code></li>
<li><code>#ARGB</code></li>
<li><code>#RRGGBB</code></li>
<li><code>#AARRGGBB</code></li>
</ul>
@attr name com.beldelin.sns:KL_divider
*/
		public static final int KL_DragToReFreshLayout_KL_divider = 1;
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_dividerHeight}
          attribute's value can be found in the {@link #KL_DragToReFreshLayout} array.


          <p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
@attr name com.beldelin.sns:KL_dividerHeight
*/
		public static final int KL_DragToReFreshLayout_KL_dividerHeight = 2;
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_horizontalSpacing}
          attribute's value can be found in the {@link #KL_DragToReFreshLayout} array.


          <p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
@attr name com.beldelin.sns:KL_horizontalSpacing
*/
		public static final int KL_DragToReFreshLayout_KL_horizontalSpacing = 3;
		/**
          <p>This symbol is the offset where the {@link com.beldelin.sns.R.attr#KL_verticalSpacing}
          attribute's value can be found in the {@link #KL_DragToReFreshLayout} array.


          <p>Must be a floating point value, such as "<code>1.2</code>".
<p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
@attr name com.beldelin.sns:KL_verticalSpacing
*/
		public static final int KL_DragToReFreshLayout_KL_verticalSpacing = 4;
	};
}
