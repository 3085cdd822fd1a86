package com.zalrelia.game.runner;

public final class R {
  public static final class string {
    public static final int app_name = 2130837504;
    public static final int webview_error = 2130837511;
    public static final int privacy_title = 2130837510;
    public static final int privacy_message = 2130837508;
    public static final int privacy_policy_link = 2130837509;
    public static final int privacy_accept = 2130837505;
    public static final int privacy_decline = 2130837507;
    public static final int privacy_browser_error = 2130837506;
  }

  public static final class mipmap {
    public static final int ic_launcher = 2130771968;
  }
}
