package com.dralavio.obbtools;

public final class R {

    public static final class color {
        public static final int cardview_light_background = 2131492896;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837642;
        public static final int notify_panel_notification_icon_bg = 2130837690;
        public static final int obbloading01 = 2130837691;
    }

    public static final class id {
        public static final int appIcon = 2131558670;
        public static final int approveCellular = 2131558647;
        public static final int description = 2131558674;
        public static final int downloaderDashboard = 2131558646;
        public static final int notificationLayout = 2131558669;
        public static final int progressAsFraction = 2131558653;
        public static final int progressAsPercentage = 2131558654;
        public static final int progressAverageSpeed = 2131558650;
        public static final int progressBar = 2131558651;
        public static final int progressTimeRemaining = 2131558652;
        public static final int progress_bar = 2131558599;
        public static final int progress_bar_frame = 2131558673;
        public static final int progress_text = 2131558671;
        public static final int statusText = 2131558645;
        public static final int textPausedParagraph1 = 2131558648;
        public static final int textPausedParagraph2 = 2131558649;
        public static final int time_remaining = 2131558672;
        public static final int title = 2131558456;
    }

    public static final class layout {
        public static final int main = 2130903089;
        public static final int status_bar_ongoing_event_progress_bar = 2130903099;
    }

    public static final class string {
        public static final int app_name = 2131230791;
        public static final int kilobytes_per_second = 2131230808;
        public static final int notification_download_complete = 2131230809;
        public static final int notification_download_failed = 2131230810;
        public static final int state_completed = 2131230813;
        public static final int state_connecting = 2131230814;
        public static final int state_downloading = 2131230815;
        public static final int state_failed = 2131230816;
        public static final int state_failed_cancelled = 2131230817;
        public static final int state_failed_fetching_url = 2131230818;
        public static final int state_failed_sdcard_full = 2131230819;
        public static final int state_failed_unlicensed = 2131230820;
        public static final int state_fetching_url = 2131230821;
        public static final int state_idle = 2131230822;
        public static final int state_paused_by_request = 2131230823;
        public static final int state_paused_network_setup_failure = 2131230824;
        public static final int state_paused_network_unavailable = 2131230825;
        public static final int state_paused_roaming = 2131230826;
        public static final int state_paused_sdcard_unavailable = 2131230827;
        public static final int state_paused_wifi_disabled = 2131230828;
        public static final int state_paused_wifi_unavailable = 2131230829;
        public static final int state_unknown = 2131230830;
        public static final int time_remaining = 2131230831;
        public static final int time_remaining_notification = 2131230832;
    }

    public static final class style {
        public static final int ButtonBackground = 2131362000;
        public static final int NotificationText = 2131361940;
        public static final int NotificationTextSecondary = 2131361804;
        public static final int NotificationTextShadow = 2131362003;
        public static final int NotificationTitle = 2131361941;
    }
}
