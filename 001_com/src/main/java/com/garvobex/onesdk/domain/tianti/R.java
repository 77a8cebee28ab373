package com.garvobex.onesdk.domain.tianti;

public final class R {
  private R() {
  }

  public static final class array {
    public static final int debugHostMap = 2130903047;

    public static final int debugHostMap_appcode = 2130903048;

    public static final int debugHostMap_appcode_backup = 2130903049;

    public static final int debugHostMap_backup = 2130903050;

    public static final int releaseHostMap = 2130903084;

    public static final int releaseHostMap_appcode = 2130903085;

    public static final int releaseHostMap_appcode_backup = 2130903086;

    public static final int releaseHostMap_backup = 2130903087;

    public static final int zcTestMap = 2130903118;

    private array() {
    }
  }

  public static final class string {
    public static final int bt_ai_customer_web_url_debug = 2131755069;

    public static final int bt_ai_customer_web_url_release = 2131755070;

    public static final int bt_logan_server_url_release = 2131755097;

    public static final int bt_logan_server_url_test = 2131755098;

    public static final int bt_netkit_server_url = 2131755111;

    public static final int bt_policy_privacy_url = 2131755176;

    public static final int bt_policy_privacy_url_debug = 2131755177;

    public static final int bt_policy_privacy_url_platform = 2131755178;

    public static final int bt_policy_privacy_url_platform_debug = 2131755179;

    public static final int bt_policy_protocol_url = 2131755182;

    public static final int bt_policy_protocol_url_debug = 2131755183;

    public static final int bt_policy_protocol_url_platform = 2131755184;

    public static final int bt_policy_protocol_url_platform_debug = 2131755185;

    public static final int bt_revision_web_url_forget_pwd = 2131755243;

    public static final int bt_revision_web_url_user_center = 2131755244;

    public static final int bt_track_old_url_debug = 2131755249;

    public static final int bt_track_old_url_release = 2131755250;

    public static final int bt_track_url_debug = 2131755251;

    public static final int bt_track_url_release = 2131755252;

    public static final int canary_debug = 2131755255;

    public static final int canary_release = 2131755256;

    public static final int revision_account_debug = 2131755354;

    public static final int revision_account_release = 2131755355;

    public static final int v2_customer_url_release = 2131755553;

    public static final int v2_customer_url_test = 2131755554;

    private string() {
    }
  }
}
