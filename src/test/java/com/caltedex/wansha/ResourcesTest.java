package com.caltedex.wansha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks the resources that aapt packs from src/main/res against what the code asks of them: every
 * layout inflates, and holds each id the code looks up in it, of the type the code casts it to.
 * The plain Application keeps the app's own start-up out of this check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** Layout, type of the inflated root the code casts to (or null), then pairs of id and view type. */
    private static final Object[][] LAYOUTS = {
        { R.layout.active_album_list_item, null, new Object[] {
                R.id.feedListItem, "android.view.ViewGroup",
                R.id.feedAvatar, "android.widget.ImageView",
                R.id.photoView, "android.widget.ImageView",
                R.id.feedTextCenter, "android.widget.TextView",
                R.id.feed_item_footer, "android.view.ViewGroup",
                R.id.replyCount, "android.widget.TextView",
                R.id.likeCount, "android.widget.TextView",
                R.id.viewCount, "android.widget.TextView",
                R.id.point, "android.widget.TextView",
                R.id.location, "android.widget.TextView",
                R.id.tagTxt, "android.widget.TextView",
                R.id.distance, "android.widget.TextView",
                R.id.levelIcon, "android.widget.ImageView",
                R.id.time, "android.widget.TextView",
                R.id.tvCreateTime, "android.widget.TextView",
                R.id.genderIcon, "android.widget.ImageView" } },
        { R.layout.activity_about, null, new Object[] {
                R.id.btn_back, "android.widget.ImageButton",
                R.id.text_version, "android.widget.TextView",
                R.id.text_brand, "android.widget.TextView",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.activity_account_mgr, null, new Object[] {
                R.id.btn_back, "android.widget.ImageButton",
                R.id.text_phone, "android.widget.TextView",
                R.id.text_account, "android.widget.TextView",
                R.id.btn_modify, "android.view.View",
                R.id.btn_bind, "android.view.View",
                R.id.btn_bindphone, "android.view.View",
                R.id.text_logout, "android.view.View" } },
        { R.layout.activity_addtext, null, new Object[] {
                R.id.back_button, "android.widget.ImageButton",
                R.id.confirm_button, "android.widget.Button",
                R.id.addtext_content_edit, "android.widget.EditText",
                R.id.count_txview, "android.widget.TextView",
                R.id.Button_send, "android.widget.Button",
                R.id.atImageButton, "android.widget.ImageButton" } },
        { R.layout.activity_bind_other_platform, null, new Object[] {
                R.id.btn_back, "android.widget.ImageButton",
                R.id.btn_qq_bind, "android.widget.Button",
                R.id.btn_sina_bind, "android.widget.Button",
                R.id.platform_4_btn, "android.widget.Button",
                R.id.platform_5_btn, "android.widget.Button",
                R.id.layout_platform_4, "android.widget.LinearLayout",
                R.id.layout_platform_5, "android.widget.LinearLayout" } },
        { R.layout.activity_bind_phone_verify_code, null, new Object[] {
                R.id.popup_head_title, "android.widget.TextView",
                R.id.bind_phone_submit_button, "android.widget.Button",
                R.id.back_button, "android.widget.ImageButton",
                R.id.bind_phone_phone_text, "android.widget.TextView",
                R.id.bind_phone_phone_edit, "android.widget.EditText" } },
        { R.layout.activity_bindphone, null, new Object[] {
                R.id.bind_phone_phone_edit, "android.widget.EditText",
                R.id.bind_phone_submit_button, "android.widget.Button",
                R.id.back_button, "android.widget.ImageButton" } },
        { R.layout.activity_contact_start, null, new Object[] {
                R.id.search_btn, "android.widget.Button",
                R.id.back_btn, "android.widget.ImageButton" } },
        { R.layout.activity_contacts, null, new Object[] {
                R.id.sync_btn, "android.widget.Button",
                R.id.back_btn, "android.widget.ImageButton",
                R.id.lstvContacts, "org.app.widget.PullListView" } },
        { R.layout.activity_detail_intro, null, new Object[] {
                R.id.id_detail_intro_scroll, "android.view.View",
                R.id.back_to_parent_layout, "android.view.View",
                R.id.header_title, "android.widget.TextView",
                R.id.detail_tv_share, "android.view.View",
                R.id.detail_btn_close, "android.widget.Button",
                R.id.detail_intro_image, "android.widget.ImageView",
                R.id.detail_intro_rate, "android.widget.Button",
                R.id.detail_intro_join_main, "android.widget.Button",
                R.id.detail_intro_join_share, "android.widget.Button",
                R.id.detail_intro_rl_info, "android.widget.RelativeLayout",
                R.id.detail_intro_detail, "android.view.View",
                R.id.detail_intro_small_title, "android.widget.TextView",
                R.id.detail_intro_small_city, "android.widget.TextView",
                R.id.detail_intro_small_cate, "android.widget.TextView",
                R.id.detail_intro_small_route, "android.widget.TextView",
                R.id.detail_intro_small_btn_next, "android.widget.Button",
                R.id.detail_intro_small_pricebefore, "android.widget.TextView",
                R.id.detail_intro_small_priceafter, "android.widget.TextView",
                R.id.detail_intro_join, "android.view.View",
                R.id.detail_intro_small_btn_next_loading, "android.view.View",
                R.id.detail_intro_join_empty, "android.view.View",
                R.id.detail_intro_content_bottom_bar, "android.widget.RelativeLayout",
                R.id.detail_intro_sections, "android.widget.LinearLayout",
                R.id.detail_intro_small_btn_grp, "android.view.View",
                R.id.detail_intro_small_btn_price, "android.view.View",
                R.id.detail_intro_small_btn_after, "android.widget.LinearLayout",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.activity_detail_intro_join_dialog, null, new Object[] {
                R.id.title_center_id, "android.widget.TextView",
                R.id.activity_meeting_body_time_view, "android.widget.TextView",
                R.id.activity_meeting_detail_content_two, "android.widget.TextView",
                R.id.activity_meeting_detail_content_three, "android.widget.TextView",
                R.id.activity_meeting_detail_comment_id, "android.widget.ImageButton",
                R.id.activity_meeting_detail_footer_user_edit_id, "android.widget.EditText",
                R.id.activity_meeting_detail_footer_number_editText_id, "android.widget.EditText",
                R.id.activity_meeting_detail_content_four, "android.widget.EditText",
                R.id.activity_meeting_detail_submit_id, "android.widget.Button",
                R.id.activity_detail_intro_joinShare_tencent, "android.view.View" } },
        { R.layout.activity_detail_intro_join_share, null, new Object[] {
                R.id.activity_detail_intro_joinShare_tencent, "android.view.View",
                R.id.detail_intro_join_checkbox_sina, "android.widget.CheckBox",
                R.id.detail_intro_join_checkbox_tencent, "android.widget.CheckBox",
                R.id.activity_detail_intro_joinshare_checkbox_renren, "android.widget.CheckBox",
                R.id.activity_detail_intro_joinshare_checkbox_pengyouquan, "android.widget.CheckBox",
                R.id.activity_detail_intro_joinshare_renren, "android.widget.LinearLayout",
                R.id.activity_detail_intro_joinshare_pengyouquan, "android.widget.LinearLayout" } },
        { R.layout.activity_detail_intro_section_cell, "android.widget.RelativeLayout", new Object[] {
                R.id.activity_detail_cell_pic, "android.widget.ImageView",
                R.id.activity_detail_cell_rl_size, "android.view.View",
                R.id.activity_detail_cell_content_layout, "android.widget.LinearLayout",
                R.id.activity_detail_cell_rl_images, "android.view.View",
                R.id.activity_detail_cell_title, "android.widget.TextView",
                R.id.activity_detail_cell_txt, "android.widget.TextView",
                R.id.activity_detail_cell_title_layout, "android.view.View" } },
        { R.layout.activity_detail_intro_section_header, "android.widget.RelativeLayout", new Object[] {
                R.id.activity_detail_intro_section_header_text, "android.widget.TextView",
                R.id.activity_detail_intro_section_header_img, "android.widget.ImageView" } },
        { R.layout.activity_discovery, null, new Object[] {
                R.id.findBlogButton, "android.widget.ImageButton",
                R.id.pullScrollView, "org.app.widget.PullScrollView",
                R.id.first_column, "android.widget.LinearLayout",
                R.id.second_column, "android.widget.LinearLayout",
                R.id.third_column, "android.widget.LinearLayout",
                R.id.scroll_view, "com.caltedex.wansha.activity.wansha.MyScrollView",
                R.id.back_top, "android.view.View",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.activity_feedback, null, new Object[] {
                R.id.back_button, "android.widget.ImageButton",
                R.id.activity_feedback_submit_button, "android.widget.Button",
                R.id.activity_feedback_content_count, "android.widget.TextView",
                R.id.activity_feedback_content, "android.widget.EditText",
                R.id.activity_feedback_manufacturer, "android.widget.EditText",
                R.id.activity_feedback_model, "android.widget.EditText",
                R.id.activity_feedback_serve_count, "android.widget.EditText",
                R.id.activity_feedback_name, "android.widget.EditText",
                R.id.activity_feedback_QQ, "android.widget.EditText" } },
        { R.layout.activity_info_edit, null, new Object[] {
                R.id.btn_back, "android.widget.ImageButton",
                R.id.btn_save, "android.widget.Button",
                R.id.btn_head_portrait, "android.view.ViewGroup",
                R.id.iv_head, "android.widget.ImageView",
                R.id.rg_gender, "android.widget.RadioGroup",
                R.id.rb_man, "android.widget.RadioButton",
                R.id.rb_woman, "android.widget.RadioButton",
                R.id.et_height, "android.widget.EditText",
                R.id.et_weight, "android.widget.EditText",
                R.id.btn_city, "android.view.View",
                R.id.tv_city, "android.widget.TextView" } },
        { R.layout.activity_meet_discuss, null, new Object[] {
                R.id.back, "android.view.View",
                R.id.right_bar_button, "android.widget.Button",
                R.id.input_comment, "android.widget.EditText",
                R.id.more, "android.widget.Button",
                R.id.send, "android.widget.Button",
                R.id.share_status, "android.widget.CheckBox",
                R.id.list, "org.app.widget.PullListView",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.activity_meet_member_item, null, new Object[] {
                R.id.follow_list_name, "android.widget.TextView",
                R.id.follow_action, "android.widget.Button",
                R.id.follow_list_avatar, "android.widget.ImageView",
                R.id.follow_list_container, "android.view.ViewGroup" } },
        { R.layout.activity_meet_note, null, new Object[] {
                R.id.btn_back, "android.view.View",
                R.id.note_photo, "android.widget.ImageButton",
                R.id.note_list, "org.app.widget.PullListView",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.activity_meet_photo, null, new Object[] {
                R.id.pull_scroll, "org.app.widget.PullScrollView",
                R.id.col1, "android.widget.LinearLayout",
                R.id.col2, "android.widget.LinearLayout",
                R.id.col3, "android.widget.LinearLayout",
                R.id.scroll_container, "com.caltedex.wansha.activity.wansha.MyScrollView",
                R.id.btn_bach_top, "android.view.View",
                R.id.btn_back, "android.view.View",
                R.id.button_backward, "android.view.View",
                R.id.text_forward, "android.widget.TextView",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.activity_more, null, new Object[] {
                R.id.fragment_more_listview, "android.widget.ListView",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.activity_oauth_access, null, new Object[] {
                R.id.modify_info_title, "android.widget.TextView",
                R.id.back_btn, "android.widget.Button",
                R.id.auth_webview, "android.webkit.WebView" } },
        { R.layout.activity_password_modify, null, new Object[] {
                R.id.back_button, "android.widget.ImageButton",
                R.id.password_modify_submit_button, "android.widget.Button",
                R.id.password_modify_account_text, "android.widget.TextView",
                R.id.old_passwrod_edit, "android.widget.EditText",
                R.id.new_passwrod_edit, "android.widget.EditText",
                R.id.password_modify_confirm_passwrod_edit, "android.widget.EditText",
                R.id.password_modify_tips_count_text, "android.widget.TextView" } },
        { R.layout.activity_private_message, null, new Object[] {
                R.id.ivTopbarLeft, "android.widget.ImageButton",
                R.id.ibSend, "android.widget.Button",
                R.id.ibEmoji, "android.widget.Button",
                R.id.tvName, "android.widget.TextView",
                R.id.etContent, "android.widget.EditText",
                R.id.tvWordCount, "android.widget.TextView" } },
        { R.layout.activity_private_message_chat, null, new Object[] {
                R.id.ivTopbarLeft, "android.widget.ImageButton",
                R.id.ibEmoji, "android.widget.Button",
                R.id.ibSend, "android.widget.Button",
                R.id.tvTopbarCenter, "android.widget.TextView",
                R.id.etContent, "android.widget.EditText",
                R.id.lvMessage, "org.app.widget.PullListView" } },
        { R.layout.activity_private_message_detail, null, new Object[] {
                R.id.tvTopbarCenter, "android.widget.TextView",
                R.id.ivTopbarLeft, "android.widget.ImageButton",
                R.id.ibChat, "android.widget.Button",
                R.id.tvName, "android.widget.TextView",
                R.id.tvContent, "android.widget.TextView",
                R.id.ivAvatar, "android.widget.ImageView",
                R.id.rlProfile, "android.view.View" } },
        { R.layout.activity_publish_complex, null, new Object[] {
                R.id.image_list, "org.app.widget.DraggableListView",
                R.id.empty_hint, "android.view.View",
                R.id.btn_add_txt, "android.view.View",
                R.id.btn_pick_photo, "android.view.View",
                R.id.btn_take_photo, "android.view.View",
                R.id.btn_back, "android.view.View",
                R.id.btn_send, "android.view.View",
                R.id.contentInput, "android.widget.EditText" } },
        { R.layout.activity_send_pic, null, new Object[] {
                R.id.back_btn, "android.widget.ImageButton",
                R.id.send_button, "android.widget.Button",
                R.id.send_pic_preview, "android.widget.ImageView",
                R.id.send_pic_content, "android.widget.EditText",
                R.id.send_pic_rotate, "android.widget.ImageView",
                R.id.send_pic_camera, "android.widget.ImageView",
                R.id.send_pic_gallery, "android.widget.ImageView",
                R.id.send_pic_count_text, "android.widget.TextView",
                R.id.send_pic_at, "android.widget.Button",
                R.id.share_to_btn, "android.widget.ImageButton" } },
        { R.layout.activity_send_txt, null, new Object[] {
                R.id.back_btn, "android.widget.ImageButton",
                R.id.send_button, "android.widget.Button",
                R.id.send_txt_title, "android.widget.EditText",
                R.id.send_pic_content, "android.widget.EditText",
                R.id.send_txt_count_text, "android.widget.TextView",
                R.id.trabdence_toggle, "android.widget.Button",
                R.id.send_txt_at, "android.widget.ImageButton",
                R.id.send_txt_share_to, "android.widget.ImageButton" } },
        { R.layout.activity_sender, null, new Object[] {
                R.id.sender_layout_cb, "android.widget.CheckBox" } },
        { R.layout.activity_tag_mgr, null, new Object[] {
                R.id.tag_edit1, "org.app.widget.ImageEditText",
                R.id.tag_edit2, "org.app.widget.ImageEditText",
                R.id.tag_edit3, "org.app.widget.ImageEditText",
                R.id.tag_edit4, "org.app.widget.ImageEditText",
                R.id.tag_edit5, "org.app.widget.ImageEditText",
                R.id.tag_edit6, "org.app.widget.ImageEditText",
                R.id.ivTopbarLeft, "android.widget.ImageButton",
                R.id.save_tag_btn, "android.widget.Button" } },
        { R.layout.activity_waiting, null, new Object[0] },
        { R.layout.album_detail_layout, null, new Object[] {
                R.id.center_title_id, "android.widget.TextView",
                R.id.back_btn_id, "android.widget.ImageButton",
                R.id.photo_btn_id, "android.widget.ImageButton",
                R.id.album_feed_list, "org.app.widget.PullListView" } },
        { R.layout.album_layout, null, new Object[] {
                R.id.album_loading, "android.widget.ProgressBar",
                R.id.retry_btn, "android.widget.ImageButton",
                R.id.grid_view_pager, "org.app.widget.GridViewGroup",
                R.id.page_indicator, "android.widget.LinearLayout",
                R.id.retry_layout, "android.widget.RelativeLayout",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.album_page_content, "android.widget.GridView", new Object[0] },
        { R.layout.album_tag_item, null, new Object[] {
                R.id.tag_name, "android.widget.TextView",
                R.id.tag_cover, "android.widget.ImageView" } },
        { R.layout.atyocomplete_textview, null, new Object[] {
                R.id.text_view, "android.widget.TextView" } },
        { R.layout.blog_comment_item, "android.widget.LinearLayout", new Object[] {
                R.id.blog_comment_item_user_avatar, "android.widget.ImageView",
                R.id.blog_comment_item_nickname, "android.widget.TextView",
                R.id.blog_comment_item_delete, "android.widget.Button",
                R.id.blog_comment_item_reply, "android.widget.Button",
                R.id.blog_detail_comment_input, "android.widget.TextView" } },
        { R.layout.blog_detail, null, new Object[] {
                R.id.mHD, "android.widget.TextView",
                R.id.blog_avatar, "android.widget.ImageView",
                R.id.blog_nickname, "android.widget.TextView",
                R.id.blog_detail_content_container, "android.view.ViewGroup",
                R.id.blog_forward_container, "android.view.ViewGroup",
                R.id.blog_reason, "android.widget.TextView",
                R.id.blog_forward, "android.widget.TextView",
                R.id.blog_detail_title, "android.widget.TextView",
                R.id.blog_detail_default_image, "android.widget.ImageView",
                R.id.btn_blog_forward, "android.widget.TextView",
                R.id.btn_blog_comment, "android.widget.TextView",
                R.id.btn_blog_hot, "android.widget.TextView",
                R.id.blog_detail_list_time, "android.widget.TextView",
                R.id.blog_detail_content_comment_container, "android.view.ViewGroup",
                R.id.blog_avatar_layout, "android.view.ViewGroup",
                R.id.blog_detail_loadmore, "android.widget.Button",
                R.id.blog_detail_related_btn, "android.widget.Button",
                R.id.btn_refresh_back, "android.widget.ImageButton",
                R.id.btn_refresh_refresh, "android.widget.ImageView",
                R.id.refresh_progress, "android.widget.ProgressBar",
                R.id.btn_blog_detail_more, "android.widget.Button",
                R.id.blog_detail_bottom_send, "android.widget.Button",
                R.id.blog_detail_comment_emojiBtn, "android.widget.Button",
                R.id.blog_detail_comment_input, "android.widget.EditText" } },
        { R.layout.blog_detail_popup_view, null, new Object[] {
                R.id.pop_reply, "android.widget.ImageView",
                R.id.pop_collection, "android.widget.ImageView",
                R.id.pop_report, "android.widget.ImageView",
                R.id.pop_nice, "android.widget.ImageView" } },
        { R.layout.blog_list_activity, null, new Object[] {
                R.id.head_text, "android.widget.TextView",
                R.id.back_button, "android.widget.ImageButton",
                R.id.list_view, "org.app.widget.PullListView" } },
        { R.layout.blog_popup_list_item, null, new Object[] {
                R.id.mainSortText, "android.widget.TextView" } },
        { R.layout.blog_sort_popup, "android.view.ViewGroup", new Object[] {
                R.id.sort_title_list, "android.widget.ListView" } },
        { R.layout.city_view, "android.view.ViewGroup", new Object[] {
                R.id.city_loading_layout, "android.view.View",
                R.id.textCityLoading, "android.widget.ProgressBar",
                R.id.btnCity, "android.widget.Button" } },
        { R.layout.comment_activity, null, new Object[] {
                R.id.back_button, "android.widget.ImageButton",
                R.id.submit_button, "android.widget.Button",
                R.id.comment_content_edit, "android.widget.EditText",
                R.id.head_text, "android.widget.TextView",
                R.id.txt_word_count, "android.widget.TextView",
                R.id.Button_send, "android.widget.Button",
                R.id.atButton, "android.widget.Button",
                R.id.forward_blog_toggle, "android.widget.Button",
                R.id.comment_toggle, "android.widget.Button",
                R.id.hint_text, "android.widget.TextView",
                R.id.toggle_label, "android.widget.TextView" } },
        { R.layout.comment_item, null, new Object[] {
                R.id.avatar, "android.widget.ImageView",
                R.id.name, "android.widget.TextView",
                R.id.like_button, "android.widget.Button",
                R.id.reply_button, "android.widget.Button",
                R.id.lable_content, "android.widget.TextView" } },
        { R.layout.common_message_item, null, new Object[] {
                R.id.message_item_container, "android.view.ViewGroup",
                R.id.avatar, "android.widget.ImageView",
                R.id.nickname, "android.widget.TextView",
                R.id.type_icon, "android.widget.ImageView",
                R.id.time, "android.widget.TextView",
                R.id.content, "android.widget.TextView",
                R.id.badge, "android.widget.TextView" } },
        { R.layout.contact_item, null, new Object[] {
                R.id.name, "android.widget.TextView",
                R.id.sina, "android.widget.TextView",
                R.id.follow, "android.widget.Button",
                R.id.contact_row, "android.view.View" } },
        { R.layout.dialog_filter_wrapper, null, new Object[] {
                R.id.title, "android.widget.TextView",
                R.id.type_radio_group, "android.widget.RadioGroup",
                R.id.price_radio_group, "android.widget.RadioGroup",
                R.id.duration_radio_group, "android.widget.RadioGroup",
                R.id.latest_radio_group, "android.widget.RadioGroup",
                R.id.confirm_btn, "android.widget.Button",
                R.id.cancel_btn, "android.widget.Button" } },
        { R.layout.dialog_wait_success, null, new Object[0] },
        { R.layout.edit_city, null, new Object[] {
                R.id.current_city, "android.widget.TextView",
                R.id.findingView, "android.view.View",
                R.id.makesureBtn, "android.view.View",
                R.id.diyCity, "android.view.View",
                R.id.diyCityBtn, "android.view.View",
                R.id.diyCitySelectView, "android.view.View",
                R.id.diyCitySelectSure, "android.view.View",
                R.id.pList, "android.widget.ListView",
                R.id.cList, "android.widget.ListView" } },
        { R.layout.email_suffix_item, null, new Object[] {
                R.id.text1, "android.widget.TextView" } },
        { R.layout.famous_hall_layout, null, new Object[] {
                R.id.user_list, "org.app.widget.PullListView",
                R.id.back_button, "android.widget.ImageButton",
                R.id.listmode_button, "android.widget.ImageButton" } },
        { R.layout.find_blog_layout, null, new Object[] {
                R.id.back_button, "android.widget.ImageButton",
                R.id.find_cancel, "android.widget.Button",
                R.id.blog_list, "org.app.widget.PullListView",
                R.id.b_search, "android.widget.ImageButton",
                R.id.search_bar, "android.widget.EditText",
                R.id.blog_empty_list, "android.widget.TextView" } },
        { R.layout.float_letter, "android.widget.TextView", new Object[0] },
        { R.layout.friend_list_item, null, new Object[] {
                R.id.letter_index, "android.widget.TextView",
                R.id.name, "android.widget.TextView",
                R.id.avatar, "android.widget.ImageView",
                R.id.inner_layout, "android.view.View" } },
        { R.layout.guide_friend_nearby, null, new Object[] {
                R.id.add_friend_attend_button, "android.view.View",
                R.id.contact_title, "android.widget.TextView",
                R.id.back_button, "android.widget.ImageButton",
                R.id.nearby_friend_list, "org.app.widget.PullListView" } },
        { R.layout.home, null, new Object[] {
                R.id.home_feed_list, "org.app.widget.PullListView",
                R.id.home_share_button, "android.widget.ImageButton",
                R.id.home_sort_area, "android.view.ViewGroup",
                R.id.home_sort_icon, "android.widget.TextView",
                R.id.home_title_text, "android.widget.TextView",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.home_expandable_list_item_enrolment_profile, null, new Object[] {
                R.id.ele_enrolment_profile_tag, "android.widget.TextView",
                R.id.ele_enrolment_profile_content, "android.widget.TextView",
                R.id.ele_enrolment_profile_images_container, "android.widget.LinearLayout",
                R.id.ele_enrolment_profile_images, "android.widget.LinearLayout",
                R.id.ele_enrolment_profile_spline, "android.view.View" } },
        { R.layout.home_expandable_list_item_group, null, new Object[] {
                R.id.ele_expandable_group_name, "android.widget.TextView",
                R.id.ele_expandable_group_indicator, "android.widget.ImageView",
                R.id.ele_expandable_group_update, "android.widget.TextView" } },
        { R.layout.item_face_picker_grid, null, new Object[] {
                R.id.item_face_picker_grid_face_img, "android.widget.ImageView" } },
        { R.layout.item_word_picker_grid, null, new Object[] {
                R.id.item_word_picker_grid_word, "android.widget.TextView" } },
        { R.layout.list_item_attention_friend, null, new Object[] {
                R.id.title, "android.widget.TextView",
                R.id.subtitle, "android.widget.TextView",
                R.id.button_subscribe, "android.widget.Button",
                R.id.icon, "android.widget.ImageView",
                R.id.list_item_attention_friend_layout, "android.view.ViewGroup" } },
        { R.layout.list_item_blog, null, new Object[] {
                R.id.blog_list_content, "android.view.ViewGroup",
                R.id.img_1, "android.widget.ImageView",
                R.id.activity_icon, "android.widget.ImageView",
                R.id.nickname, "android.widget.TextView",
                R.id.forward_status, "android.view.ViewGroup",
                R.id.forwardBody, "android.widget.TextView",
                R.id.forwardNickname, "android.widget.TextView",
                R.id.status_title, "android.widget.TextView",
                R.id.status_body, "android.widget.TextView",
                R.id.status_time, "android.widget.TextView",
                R.id.from, "android.widget.TextView",
                R.id.forwardNum, "android.widget.TextView",
                R.id.status_gender, "android.widget.ImageView",
                R.id.status_city, "android.widget.TextView",
                R.id.pic_num, "android.widget.TextView",
                R.id.image, "android.widget.ImageView" } },
        { R.layout.list_item_edit_address, null, new Object[] {
                R.id.check_icon, "android.widget.ImageView",
                R.id.name_text, "android.widget.TextView" } },
        { R.layout.list_item_famous, null, new Object[] {
                R.id.famous_list_item_text, "android.widget.TextView",
                R.id.famous_list_item_attention_bt, "android.widget.Button",
                R.id.famous_list_item_image, "android.widget.ImageView",
                R.id.famous_list_item, "android.view.ViewGroup" } },
        { R.layout.listview_dropdown, "android.view.ViewGroup", new Object[] {
                R.id.lvDropDown, "android.widget.ListView" } },
        { R.layout.listview_string_item, null, new Object[] {
                R.id.item_name, "android.widget.TextView" } },
        { R.layout.loading2, null, new Object[0] },
        { R.layout.loading_activity, null, new Object[0] },
        { R.layout.login_register_page, null, new Object[] {
                R.id.account, "android.widget.AutoCompleteTextView",
                R.id.passwd, "android.widget.EditText",
                R.id.login_btn, "android.widget.Button",
                R.id.register_btn, "android.widget.Button",
                R.id.login_sina, "android.widget.RelativeLayout",
                R.id.login_qq, "android.widget.RelativeLayout" } },
        { R.layout.logo, null, new Object[] {
                R.id.root_layout, "android.view.ViewGroup",
                R.id.status_text, "android.widget.TextView" } },
        { R.layout.meet_fragment, "android.view.ViewGroup", new Object[] {
                R.id.list, "org.app.widget.PullListView" } },
        { R.layout.meet_list_item, null, new Object[] {
                R.id.meet_title, "android.widget.TextView",
                R.id.meet_photo, "android.widget.ImageView",
                R.id.meet_status_ioc, "android.widget.ImageView",
                R.id.meet_action_label, "android.widget.TextView",
                R.id.status_layout, "android.widget.RelativeLayout",
                R.id.meet_time, "android.widget.TextView",
                R.id.actual_join_num, "android.widget.TextView",
                R.id.meet_area, "android.widget.TextView",
                R.id.meet_join_time, "android.widget.TextView",
                R.id.meet_area_icon, "android.widget.ImageView",
                R.id.meet_type_label, "android.widget.TextView",
                R.id.meet_price_layout, "android.widget.RelativeLayout",
                R.id.meet_duration_text, "android.widget.TextView",
                R.id.tool_text, "android.widget.TextView",
                R.id.meet_price, "android.widget.TextView",
                R.id.meet_item_layout, "android.view.View" } },
        { R.layout.meet_map_fragment, "android.view.ViewGroup", new Object[] {
                R.id.search, "android.widget.EditText",
                R.id.btnSearch, "android.widget.Button",
                R.id.lvGuides, "org.app.widget.PullListView" } },
        { R.layout.meet_member_item, null, new Object[] {
                R.id.meet_mem_icon, "android.widget.ImageView",
                R.id.mem_nickname, "android.widget.TextView",
                R.id.mem_phone, "android.widget.TextView",
                R.id.btn_remove_meet_mem, "android.widget.Button" } },
        { R.layout.meet_members_fragment, null, new Object[] {
                R.id.imageview_back, "android.view.View",
                R.id.participant_imageview, "android.view.View",
                R.id.listview, "org.app.widget.PullListView",
                R.id.topbar_title, "android.widget.TextView" } },
        { R.layout.meet_request_waiting, null, new Object[0] },
        { R.layout.member_tab_fragment, null, new Object[] {
                R.id.lvTravelGuideRelatedNoteList, "org.app.widget.PullListView",
                R.id.button_backward, "android.view.View",
                R.id.text_forward, "android.widget.TextView" } },
        { R.layout.menu, null, new Object[] {
                R.id.item_name, "android.widget.TextView",
                R.id.item_img, "android.widget.ImageView" } },
        { R.layout.menu_dialog, null, new Object[] {
                R.id.vg_logout, "android.view.View",
                R.id.vg_quit, "android.view.View" } },
        { R.layout.menuguide, null, new Object[] {
                R.id.profile_avatar, "android.widget.ImageView",
                R.id.title_text, "android.widget.TextView",
                R.id.menu_edit, "android.widget.ImageButton",
                R.id.triggerView, "android.view.View",
                R.id.item_blog, "android.view.View",
                R.id.item_fans, "android.view.View",
                R.id.item_follow, "android.view.View",
                R.id.profile_signature, "android.widget.TextView",
                R.id.blog_count, "android.widget.TextView",
                R.id.fans_count, "android.widget.TextView",
                R.id.follow_count, "android.widget.TextView",
                R.id.progress_blog_count, "android.widget.ProgressBar",
                R.id.progress_fans_count, "android.widget.ProgressBar",
                R.id.progress_follow_count, "android.widget.ProgressBar",
                R.id.menuList, "android.widget.ListView" } },
        { R.layout.message_action_waiting, null, new Object[0] },
        { R.layout.message_friend_list, null, new Object[] {
                R.id.progressbar, "android.widget.ProgressBar",
                R.id.btn_refresh, "android.widget.ImageButton",
                R.id.text_search, "android.widget.AutoCompleteTextView",
                R.id.friend_list, "android.widget.ListView",
                R.id.letter_list, "com.caltedex.wansha.widget.MyLetterListView",
                R.id.title_layout, "android.widget.RelativeLayout",
                R.id.btn_goback, "android.view.View" } },
        { R.layout.more_menu_list_item, null, new Object[] {
                R.id.more_item_text, "android.widget.TextView",
                R.id.more_item_image, "android.widget.ImageView" } },
        { R.layout.my_space, null, new Object[] {
                R.id.progressbar, "android.widget.ProgressBar",
                R.id.btn_edit_info, "android.widget.Button",
                R.id.tv_count_wm, "android.widget.TextView",
                R.id.tv_count_bq, "android.widget.TextView",
                R.id.tv_count_gz, "android.widget.TextView",
                R.id.tv_count1, "android.widget.TextView",
                R.id.tv_count3, "android.widget.TextView",
                R.id.tv_count2, "android.widget.TextView",
                R.id.iv_avata, "android.widget.ImageView",
                R.id.tv_nickname, "android.widget.TextView",
                R.id.tv_my_intro, "android.widget.TextView",
                R.id.iv_sex, "android.widget.ImageView",
                R.id.tv_country_city, "android.widget.TextView",
                R.id.btn_refresh_icon, "android.widget.RelativeLayout",
                R.id.iv_refresh_icon, "android.widget.ImageView",
                R.id.btn_left1, "android.view.View",
                R.id.btn_left2, "android.view.View",
                R.id.btn_right1, "android.view.View",
                R.id.btn_right2, "android.view.View",
                R.id.btn_visit, "android.view.View",
                R.id.tv_mytag, "android.view.View",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.nearby_list_item, null, new Object[] {
                R.id.nickname_text, "android.widget.TextView",
                R.id.favor_button, "android.widget.Button",
                R.id.head_avatar, "android.widget.ImageView",
                R.id.container, "android.view.ViewGroup",
                R.id.nickname_icon, "android.widget.ImageView",
                R.id.nearby_text, "android.widget.TextView",
                R.id.logintime_text, "android.widget.TextView" } },
        { R.layout.nearby_user_list_new, null, new Object[] {
                R.id.refresh_progress, "android.widget.ProgressBar",
                R.id.refresh, "android.widget.RelativeLayout",
                R.id.refresh_orign, "android.widget.ImageView",
                R.id.btn_back, "android.widget.ImageButton",
                R.id.listview, "org.app.widget.PullListView" } },
        { R.layout.notification_upload_photo, null, new Object[] {
                R.id.txtProgress, "android.widget.TextView",
                R.id.progressBar, "android.widget.ProgressBar" } },
        { R.layout.offline_notice, "android.widget.RelativeLayout", new Object[] {
                R.id.offline_img, "android.widget.ImageView" } },
        { R.layout.other_people_space, null, new Object[] {
                R.id.iv_other_profile_avatarimg, "android.widget.ImageView",
                R.id.tv_other_nickname, "android.widget.TextView",
                R.id.tv_other_country_city, "android.widget.TextView",
                R.id.ico_other_prifile_sex, "android.widget.ImageView",
                R.id.tv_other_profile_signature, "android.widget.TextView",
                R.id.tv_other_profile_intro2, "android.widget.TextView",
                R.id.tv_other_profile_btn1, "android.widget.TextView",
                R.id.tv_other_profile_btn2, "android.widget.TextView",
                R.id.tv_other_profile_btn3, "android.widget.TextView",
                R.id.tv_other_profile_btn4, "android.widget.TextView",
                R.id.btn_other_profile_guanzhu, "android.widget.Button",
                R.id.btn_goback, "android.widget.ImageButton",
                R.id.btn_other_profile_sixin, "android.widget.Button",
                R.id.label, "android.widget.TextView",
                R.id.btn_left1, "android.view.View",
                R.id.btn_left2, "android.view.View",
                R.id.btn_right1, "android.view.View",
                R.id.btn_right2, "android.view.View",
                R.id.btn_taglabel, "android.view.View" } },
        { R.layout.pager_fifth_page, null, new Object[] {
                R.id.goto_homepage, "android.widget.Button" } },
        { R.layout.photo_tab_fragment, null, new Object[] {
                R.id.button_backward, "android.view.View",
                R.id.text_forward, "android.widget.TextView",
                R.id.lvTravelGuideRelatedList, "org.app.widget.PullListView" } },
        { R.layout.photo_wall, null, new Object[] {
                R.id.back_btn_id, "android.widget.ImageButton",
                R.id.main_view_pager, "org.app.widget.PullScrollView",
                R.id.layout_first_container, "android.widget.LinearLayout",
                R.id.layout_second_container, "android.widget.LinearLayout",
                R.id.layout_thrid_container, "android.widget.LinearLayout",
                R.id.wallScroll, "com.caltedex.wansha.activity.wansha.MyScrollView",
                R.id.loadMoreView, "android.view.View" } },
        { R.layout.playvideo, null, new Object[] {
                R.id.videoView, "android.webkit.WebView" } },
        { R.layout.private_message_item, null, new Object[] {
                R.id.tvListTitle, "android.widget.TextView",
                R.id.ivOthersAvatar, "android.widget.ImageView",
                R.id.tvOthersContent, "android.widget.TextView",
                R.id.ivMyBadge, "android.widget.ImageView",
                R.id.tvTime, "android.widget.TextView",
                R.id.rlContent, "android.view.View",
                R.id.rlOthersContent, "android.view.View" } },
        { R.layout.product_guiding, null, new Object[] {
                R.id.pagers, "android.support.v4.view.ViewPager" } },
        { R.layout.publish_complex_exit_dialog, null, new Object[] {
                R.id.dialog_btn_save, "android.view.View",
                R.id.dialog_btn_exit, "android.view.View",
                R.id.dialog_btn_cancle, "android.view.View",
                R.id.dialog_btn_back, "android.view.View" } },
        { R.layout.publish_complex_list_item, null, new Object[] {
                R.id.contentTextView, "android.widget.TextView",
                R.id.deleteBtn, "android.widget.Button",
                R.id.rotateBtn, "android.widget.Button",
                R.id.contentImageView, "android.widget.ImageView",
                R.id.dragImageView, "android.widget.ImageView",
                R.id.textLayerLL, "android.view.ViewGroup",
                R.id.convertView, "android.view.ViewGroup" } },
        { R.layout.pull_list_foot, "android.widget.RelativeLayout", new Object[] {
                R.id.pull_list_footer_info, "android.widget.TextView",
                R.id.pull_list_footer_progress, "android.widget.ProgressBar" } },
        { R.layout.pull_list_head, "android.widget.LinearLayout", new Object[] {
                R.id.pull_list_head_arrow, "android.widget.ImageView",
                R.id.pull_list_head_progress, "android.widget.ProgressBar",
                R.id.pull_list_head_text, "android.widget.TextView",
                R.id.pull_list_head_time, "android.widget.TextView" } },
        { R.layout.pull_scroll_head, "android.widget.LinearLayout", new Object[] {
                R.id.pull_list_head_arrow, "android.widget.ImageView",
                R.id.pull_list_head_progress, "android.widget.ProgressBar",
                R.id.pull_list_head_text, "android.widget.TextView" } },
        { R.layout.qqappwall_browse_layout, null, new Object[] {
                R.id.qqappwall_webview_root, "android.view.View",
                R.id.qqappwall_webview_title_text, "android.widget.TextView",
                R.id.qqappwall_framelayout_webview, "android.widget.FrameLayout" } },
        { R.layout.recommend_meet_fragment, "android.view.ViewGroup", new Object[] {
                R.id.guide_pager, "android.support.v4.view.ViewPager",
                R.id.dotView, "com.caltedex.wansha.widget.DotView" } },
        { R.layout.recommend_pager_item, null, new Object[] {
                R.id.inner_part, "android.view.View",
                R.id.inner_part_2, "android.view.View",
                R.id.meet_image, "android.widget.ImageView",
                R.id.meetTitle, "android.widget.TextView",
                R.id.meetTime, "android.widget.TextView",
                R.id.meetJoinNum, "android.widget.TextView",
                R.id.meetFavNum, "android.widget.TextView",
                R.id.meetArea, "android.widget.TextView",
                R.id.meetRemark, "android.widget.TextView",
                R.id.online_meetRemark, "android.widget.TextView",
                R.id.online_meetJoinNum, "android.widget.TextView",
                R.id.online_meet_image, "android.view.View",
                R.id.layout1, "android.view.View",
                R.id.layout2, "android.view.View",
                R.id.layout3, "android.view.View",
                R.id.act_des_layout, "android.view.View" } },
        { R.layout.recommend_search_layout, null, new Object[] {
                R.id.title_back_id, "android.widget.ImageButton",
                R.id.title_center_id, "android.widget.TextView",
                R.id.listView, "org.app.widget.PullListView" } },
        { R.layout.register, null, new Object[] {
                R.id.register_pwdInput, "android.widget.EditText",
                R.id.register_nicknameInput, "android.widget.EditText",
                R.id.cb_agree_terms, "android.widget.RadioButton",
                R.id.topbar_back_button, "android.widget.ImageButton",
                R.id.register_submit, "android.widget.Button",
                R.id.register_accountInput, "android.widget.AutoCompleteTextView" } },
        { R.layout.related_meet_list, "android.view.ViewGroup", new Object[] {
                R.id.meet_list, "org.app.widget.PullListView" } },
        { R.layout.search_index_sl, null, new Object[] {
                R.id.btn_search, "android.widget.ImageButton",
                R.id.edittext, "android.widget.EditText",
                R.id.search_famous_button, "android.view.View",
                R.id.search_contacts_button, "android.view.View",
                R.id.search_nearby_button, "android.view.View",
                R.id.slide_back_button, "android.widget.ImageButton" } },
        { R.layout.search_result, null, new Object[] {
                R.id.btn_search, "android.widget.ImageButton",
                R.id.edittext, "android.widget.EditText",
                R.id.blogs_list, "org.app.widget.PullListView",
                R.id.btn_back, "android.view.View" } },
        { R.layout.setting_activity, null, new Object[] {
                R.id.setting_title_layout_backbutton, "android.widget.ImageButton",
                R.id.setting_button_soundnotice, "android.widget.Button",
                R.id.setting_button_vibratenotice, "android.widget.Button",
                R.id.setting_layout_nocticeoption, "android.view.ViewGroup",
                R.id.setting_button_offlinenotice, "android.widget.Button",
                R.id.setting_layout_clearcache, "android.view.ViewGroup",
                R.id.setting_first_option_text, "android.widget.TextView",
                R.id.setting_second_option_text, "android.widget.TextView",
                R.id.setting_third_option_text, "android.widget.TextView",
                R.id.setting_layout_first_option, "android.view.ViewGroup",
                R.id.setting_layout_second_option, "android.view.ViewGroup",
                R.id.setting_layout_third_option, "android.view.ViewGroup" } },
        { R.layout.share_blog_popup, "android.view.ViewGroup", new Object[] {
                R.id.share_txt_layout, "android.widget.ImageButton",
                R.id.share_pic_layout, "android.widget.ImageButton",
                R.id.share_take_pic_layout, "android.widget.ImageButton" } },
        { R.layout.share_plat_select, null, new Object[] {
                R.id.share_confirm_ImageButton, "android.widget.ImageButton",
                R.id.site_sina_checkbox, "android.widget.CheckBox",
                R.id.site_qq_checkbox, "android.widget.CheckBox",
                R.id.site_sns_checkbox, "android.widget.CheckBox",
                R.id.site_kaixin_checkbox, "android.widget.CheckBox",
                R.id.share_to_sns_layout, "android.widget.LinearLayout",
                R.id.share_to_kaixin_layout, "android.widget.LinearLayout" } },
        { R.layout.simple_pull_list, "android.view.ViewGroup", new Object[] {
                R.id.list, "org.app.widget.PullListView" } },
        { R.layout.slide_navigator, "android.view.ViewGroup", new Object[] {
                R.id.slide_view, "com.caltedex.wansha.slide.SlideView" } },
        { R.layout.tabbar, null, new Object[] {
                android.R.id.tabhost, "android.widget.TabHost",
                R.id.tabbar_item, "android.view.ViewGroup" } },
        { R.layout.tabbar_fragment, null, new Object[] {
                android.R.id.tabhost, "android.widget.TabHost",
                R.id.tabbar_item, "android.view.ViewGroup" } },
        { R.layout.tabbar_item, "android.widget.RadioButton", new Object[0] },
        { R.layout.tag_select_item, null, new Object[] {
                R.id.text_preference, "android.widget.TextView" } },
        { R.layout.textbox_dropdown, "android.view.ViewGroup", new Object[] {
                R.id.ivDropDown, "android.widget.ImageView",
                R.id.tvDropDown, "android.widget.TextView" } },
        { R.layout.third_party_account_list_item, null, new Object[] {
                R.id.platform_icon, "android.widget.ImageView",
                R.id.platform_name, "android.widget.TextView" } },
        { R.layout.title_bar_search, "android.view.ViewGroup", new Object[] {
                R.id.keyword_edit, "android.widget.EditText",
                R.id.filter_btn, "android.widget.Button",
                R.id.search_btn, "android.widget.Button" } },
        { R.layout.titlebar, "android.view.ViewGroup", new Object[] {
                R.id.left_btn, "android.widget.ImageButton",
                R.id.title, "android.widget.TextView",
                R.id.right_layout, "android.view.ViewGroup",
                R.id.nextBtn, "android.widget.Button" } },
        { R.layout.travel_guide_fragment, null, new Object[] {
                R.id.btn_back, "android.view.View",
                R.id.title_text, "android.widget.TextView",
                R.id.refresh_progressBar, "android.widget.ProgressBar",
                R.id.detail_list, "android.widget.ExpandableListView" } },
        { R.layout.travel_guide_header, null, new Object[] {
                R.id.guide_image, "android.widget.ImageView",
                R.id.nearby_count, "android.view.View" } },
        { R.layout.travel_pair_view, null, new Object[] {
                R.id.layout_one, "android.widget.LinearLayout",
                R.id.layout_two, "android.widget.LinearLayout",
                R.id.item_image, "android.widget.ImageView",
                R.id.item_title, "android.widget.TextView" } },
        { R.layout.user_tag_select_layout, null, new Object[] {
                R.id.topbar_back_button, "android.widget.ImageButton",
                R.id.tag_sel_next_button, "android.widget.Button",
                R.id.tag_sel_gridview, "android.widget.GridView" } },
        { R.layout.verify_account, null, new Object[] {
                R.id.verify_account_submit, "android.widget.Button",
                R.id.verify_account_cancel, "android.widget.Button",
                R.id.validate_account, "android.widget.TextView",
                R.id.countdown, "android.widget.TextView",
                R.id.verify_account_input, "android.widget.EditText",
                R.id.resend_code, "android.view.View" } },
        { R.layout.view_home_send_popup, null, new Object[] {
                R.id.homeTextBtnPopupSend, "android.widget.ImageButton",
                R.id.homeComplexBtnPopupSend, "android.widget.ImageButton",
                R.id.homeImageBtnPopupSend, "android.widget.ImageButton" } },
        { R.layout.view_popup_tips, null, new Object[] {
                R.id.popupTextViewTips, "android.widget.TextView" } },
        { R.layout.view_word_picker, "android.widget.LinearLayout", new Object[] {
                R.id.word_picker_back, "android.widget.ImageView",
                R.id.word_picker_gridview, "android.widget.RelativeLayout",
                R.id.word_picker_radiogroup, "android.widget.RadioGroup" } },
        { R.layout.wansha_famous_hall_list_item, null, new Object[] {
                R.id.famous_item_1_layout, "android.widget.LinearLayout",
                R.id.famous_item_2_layout, "android.widget.LinearLayout",
                R.id.famous_item_3_layout, "android.widget.LinearLayout",
                R.id.item_img, "android.widget.ImageView",
                R.id.item_label, "android.widget.TextView" } },
        { R.layout.wansha_friend_list_layout, null, new Object[] {
                R.id.mainPage, "android.widget.ImageButton",
                R.id.titleText, "android.widget.TextView",
                R.id.backBtn, "android.widget.ImageButton",
                R.id.friendListView, "org.app.widget.PullListView" } },
        { R.layout.wansha_meeting_detail_alert_content_join, null, new Object[] {
                R.id.title_center_id, "android.widget.TextView",
                R.id.activity_meeting_body_time_view, "android.widget.TextView",
                R.id.activity_meeting_detail_content_two, "android.widget.TextView",
                R.id.activity_meeting_detail_content_three, "android.widget.TextView",
                R.id.activity_meeting_detail_comment_id, "android.widget.ImageButton",
                R.id.activity_meeting_detail_footer_user_edit_id, "android.widget.EditText",
                R.id.activity_meeting_detail_footer_number_editText_id, "android.widget.EditText",
                R.id.activity_meeting_detail_content_four, "android.widget.EditText",
                R.id.activity_meeting_detail_submit_id, "android.widget.Button",
                R.id.activity_meeting_detail_footer_mobile_phone_text_id, "android.view.View" } },
        { R.layout.wansha_meeting_detail_alert_content_more, null, new Object[] {
                R.id.title_center_id, "android.widget.TextView",
                R.id.activity_meeting_detail_more_alert_content1_id, "android.widget.TextView",
                R.id.activity_meeting_detail_more_alert_content2_id, "android.widget.TextView",
                R.id.activity_meeting_detail_more_alert_content3_id, "android.widget.TextView" } },
        { R.layout.wansha_notice_list_layout, null, new Object[] {
                R.id.backBtn, "android.widget.ImageButton",
                R.id.actionButton, "android.widget.Button",
                R.id.systemList, "org.app.widget.PullListView",
                R.id.replyList, "org.app.widget.PullListView",
                R.id.privateList, "org.app.widget.PullListView",
                R.id.labelSystem, "android.widget.TextView",
                R.id.labelReply, "android.widget.TextView",
                R.id.labelPrivate, "android.widget.TextView",
                R.id.badgeSystem, "android.widget.TextView",
                R.id.badgeReply, "android.widget.TextView",
                R.id.badgePrivate, "android.widget.TextView",
                R.id.tabSystem, "android.view.View",
                R.id.tabReply, "android.view.View",
                R.id.tabPrivate, "android.view.View" } },
        { R.layout.zoom_image, null, new Object[] {
                R.id.img_main_image, "org.app.widget.ProgressImageView",
                R.id.page_indicator, "android.widget.TextView",
                R.id.description_info, "android.widget.TextView",
                R.id.back_button, "android.widget.Button",
                R.id.save_button, "android.widget.Button" } },
    };

    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() {
        // an Activity, since some views (SlideView) take their context as one
        Context context = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        List<String> failures = new ArrayList<String>();
        for (Object[] row : LAYOUTS) {
            int layoutId = (Integer) row[0];
            String layout = res.getResourceEntryName(layoutId);
            View root;
            try {
                root = inflater.inflate(layoutId, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout + ": does not inflate: " + cause);
                continue;
            }
            if (row[1] != null && !isA((String) row[1], root)) {
                failures.add(layout + ": root is " + root.getClass().getName() + ", not " + row[1]);
            }
            Object[] views = (Object[]) row[2];
            for (int i = 0; i < views.length; i += 2) {
                int id = (Integer) views[i];
                String type = (String) views[i + 1];
                View view = root.findViewById(id);
                String name = res.getResourceEntryName(id);
                if (view == null) {
                    failures.add(layout + ": no view " + name);
                } else if (!isA(type, view)) {
                    failures.add(layout + ": " + name + " is " + view.getClass().getName() + ", not " + type);
                }
            }
        }
        assertTrue(failures.size() + " problems:\n" + join(failures), failures.isEmpty());
    }

    @Test
    public void numericLiteralsOfTheCodeNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // AboutActivity: setContentView(2130903040)
        assertEquals(0x7f030000, R.layout.activity_about);
        assertEquals("activity_about", res.getResourceEntryName(2130903040));
        // PublishComplexActivity: new Dialog(this, 2131361829)
        assertEquals("publish_complex_dialog", res.getResourceEntryName(2131361829));
        assertEquals("style", res.getResourceTypeName(2131361829));
        // PopupWindowDialog.faceResIds starts with 2130837653, the face looked up by name as f1
        assertEquals("f1", res.getResourceEntryName(2130837653));
        assertEquals(2130837653, res.getIdentifier("drawable/f1", null, "com.caltedex.wansha"));
        // MoreAdapter: setImageResource(2130837906)
        assertEquals("user", res.getResourceEntryName(2130837906));
        // FragmentTabManager: containerId = 2131099763
        assertEquals(2131099763, R.id.realtabcontent);
        // ContactLoadTask: getString(0x7f09005e)
        assertEquals(res.getString(R.string.dialog_loading), res.getString(0x7f09005e));
        // RecommendMeetFragment: getStringArray(2131034119)
        assertEquals("meet_tab", res.getResourceEntryName(2131034119));
        // DiscoveryActivity: getDimension(2131230745)
        assertEquals("dicovery_padding", res.getResourceEntryName(2131230745));
    }

    private static boolean isA(String className, View view) {
        try {
            return Class.forName(className).isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
