package androidx.core;

import com.ixdevel.res.RR;

public final class R extends RR {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int alpha = get("attr", "alpha");
        public static int font = get("attr", "font");
        public static int fontProviderAuthority = get("attr", "fontProviderAuthority");
        public static int fontProviderCerts = get("attr", "fontProviderCerts");
        public static int fontProviderFetchStrategy = get("attr", "fontProviderFetchStrategy");
        public static int fontProviderFetchTimeout = get("attr", "fontProviderFetchTimeout");
        public static int fontProviderPackage = get("attr", "fontProviderPackage");
        public static int fontProviderQuery = get("attr", "fontProviderQuery");
        public static int fontStyle = get("attr", "fontStyle");
        public static int fontVariationSettings = get("attr", "fontVariationSettings");
        public static int fontWeight = get("attr", "fontWeight");
        public static int ttcIndex = get("attr", "ttcIndex");
    }

    public static final class color {
        private color() {
        }

        public static int notification_action_color_filter = get("color", "notification_action_color_filter");
        public static int notification_icon_bg_color = get("color", "notification_icon_bg_color");
        public static int ripple_material_light = get("color", "ripple_material_light");
        public static int secondary_text_default_material_light = get("color", "secondary_text_default_material_light");
    }

    public static final class dimen {
        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = get("dimen", "compat_button_inset_horizontal_material");
        public static int compat_button_inset_vertical_material = get("dimen", "compat_button_inset_vertical_material");
        public static int compat_button_padding_horizontal_material = get("dimen", "compat_button_padding_horizontal_material");
        public static int compat_button_padding_vertical_material = get("dimen", "compat_button_padding_vertical_material");
        public static int compat_control_corner_material = get("dimen", "compat_control_corner_material");
        public static int compat_notification_large_icon_max_height = get("dimen", "compat_notification_large_icon_max_height");
        public static int compat_notification_large_icon_max_width = get("dimen", "compat_notification_large_icon_max_width");
        public static int notification_action_icon_size = get("dimen", "notification_action_icon_size");
        public static int notification_action_text_size = get("dimen", "notification_action_text_size");
        public static int notification_big_circle_margin = get("dimen", "notification_big_circle_margin");
        public static int notification_content_margin_start = get("dimen", "notification_content_margin_start");
        public static int notification_large_icon_height = get("dimen", "notification_large_icon_height");
        public static int notification_large_icon_width = get("dimen", "notification_large_icon_width");
        public static int notification_main_column_padding_top = get("dimen", "notification_main_column_padding_top");
        public static int notification_media_narrow_margin = get("dimen", "notification_media_narrow_margin");
        public static int notification_right_icon_size = get("dimen", "notification_right_icon_size");
        public static int notification_right_side_padding_top = get("dimen", "notification_right_side_padding_top");
        public static int notification_small_icon_background_padding = get("dimen", "notification_small_icon_background_padding");
        public static int notification_small_icon_size_as_large = get("dimen", "notification_small_icon_size_as_large");
        public static int notification_subtext_size = get("dimen", "notification_subtext_size");
        public static int notification_top_pad = get("dimen", "notification_top_pad");
        public static int notification_top_pad_large_text = get("dimen", "notification_top_pad_large_text");
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_action_background = get("drawable", "notification_action_background");
        public static int notification_bg = get("drawable", "notification_bg");
        public static int notification_bg_low = get("drawable", "notification_bg_low");
        public static int notification_bg_low_normal = get("drawable", "notification_bg_low_normal");
        public static int notification_bg_low_pressed = get("drawable", "notification_bg_low_pressed");
        public static int notification_bg_normal = get("drawable", "notification_bg_normal");
        public static int notification_bg_normal_pressed = get("drawable", "notification_bg_normal_pressed");
        public static int notification_icon_background = get("drawable", "notification_icon_background");
        public static int notification_template_icon_bg = get("drawable", "notification_template_icon_bg");
        public static int notification_template_icon_low_bg = get("drawable", "notification_template_icon_low_bg");
        public static int notification_tile_bg = get("drawable", "notification_tile_bg");
        public static int notify_panel_notification_icon_bg = get("drawable", "notify_panel_notification_icon_bg");
    }

    public static final class id {
        private id() {
        }

        public static int action_container = get("id", "action_container");
        public static int action_divider = get("id", "action_divider");
        public static int action_image = get("id", "action_image");
        public static int action_text = get("id", "action_text");
        public static int actions = get("id", "actions");
        public static int async = get("id", "async");
        public static int blocking = get("id", "blocking");
        public static int chronometer = get("id", "chronometer");
        public static int forever = get("id", "forever");
        public static int icon = get("id", "icon");
        public static int icon_group = get("id", "icon_group");
        public static int info = get("id", "info");
        public static int italic = get("id", "italic");
        public static int line1 = get("id", "line1");
        public static int line3 = get("id", "line3");
        public static int normal = get("id", "normal");
        public static int notification_background = get("id", "notification_background");
        public static int notification_main_column = get("id", "notification_main_column");
        public static int notification_main_column_container = get("id", "notification_main_column_container");
        public static int right_icon = get("id", "right_icon");
        public static int right_side = get("id", "right_side");
        public static int tag_transition_group = get("id", "tag_transition_group");
        public static int tag_unhandled_key_event_manager = get("id", "tag_unhandled_key_event_manager");
        public static int tag_unhandled_key_listeners = get("id", "tag_unhandled_key_listeners");
        public static int text = get("id", "text");
        public static int text2 = get("id", "text2");
        public static int time = get("id", "time");
        public static int title = get("id", "title");
    }

    public static final class integer {
        private integer() {
        }

        public static int status_bar_notification_info_maxnum = get("integer", "status_bar_notification_info_maxnum");
    }

    public static final class layout {
        private layout() {
        }

        public static int notification_action = get("layout", "notification_action");
        public static int notification_action_tombstone = get("layout", "notification_action_tombstone");
        public static int notification_template_custom_big = get("layout", "notification_template_custom_big");
        public static int notification_template_icon_group = get("layout", "notification_template_icon_group");
        public static int notification_template_part_chronometer = get("layout", "notification_template_part_chronometer");
        public static int notification_template_part_time = get("layout", "notification_template_part_time");
    }

    public static final class string {
        private string() {
        }

        public static int status_bar_notification_info_overflow = get("string", "status_bar_notification_info_overflow");
    }

    public static final class style {
        private style() {
        }

        public static int TextAppearance_Compat_Notification = get("style", "TextAppearance_Compat_Notification");
        public static int TextAppearance_Compat_Notification_Info = get("style", "TextAppearance_Compat_Notification_Info");
        public static int TextAppearance_Compat_Notification_Line2 = get("style", "TextAppearance_Compat_Notification_Line2");
        public static int TextAppearance_Compat_Notification_Time = get("style", "TextAppearance_Compat_Notification_Time");
        public static int TextAppearance_Compat_Notification_Title = get("style", "TextAppearance_Compat_Notification_Title");
        public static int Widget_Compat_NotificationActionContainer = get("style", "Widget_Compat_NotificationActionContainer");
        public static int Widget_Compat_NotificationActionText = get("style", "Widget_Compat_NotificationActionText");
    }

    public static final class styleable {
        private styleable() {
        }

        public static int ColorStateListItem_alpha = 2;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int[] ColorStateListItem = new int[]{16843173, 16843551, get("attr", "alpha")};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int[] FontFamily = new int[]{get("attr", "fontProviderAuthority"), get("attr", "fontProviderCerts"), get("attr", "fontProviderFetchStrategy"), get("attr", "fontProviderFetchTimeout"), get("attr", "fontProviderPackage"), get("attr", "fontProviderQuery")};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, get("attr", "font"), get("attr", "fontStyle"), get("attr", "fontVariationSettings"), get("attr", "fontWeight"), get("attr", "ttcIndex")};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] GradientColorItem = new int[]{16843173, 16844052};
    }
}
