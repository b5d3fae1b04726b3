/*
 * Holds the IDs of integer resources, not the integers themselves: abc_max_action_buttons is a key
 * that Resources.getInteger turns into the configured number. The ten IDs run without gaps from
 * 2131296256 (0x7F090000) to 2131296265.
 */
package net.zennoria.artedulib;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131296256;
    public static final int abc_config_activityShortDur = 2131296257;
    public static final int abc_max_action_buttons = 2131296258;
    public static final int cancel_button_image_alpha = 2131296259;
    public static final int default_circle_indicator_orientation = 2131296260;
    public static final int default_title_indicator_footer_indicator_style = 2131296261;
    public static final int default_title_indicator_line_position = 2131296262;
    public static final int default_underline_indicator_fade_delay = 2131296263;
    public static final int default_underline_indicator_fade_length = 2131296264;
    public static final int status_bar_notification_info_maxnum = 2131296265;

    private R$integer() {
    }
}
