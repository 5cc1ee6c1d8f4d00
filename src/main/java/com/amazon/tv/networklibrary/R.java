package com.amazon.tv.networklibrary;

/**
 * Resource ids of the network library: the texts of the "network down" dialog.
 */
public final class R {
public static final class string {
    public static final int network_down_dialog_btn_dismiss = 2131493542;
    public static final int network_down_dialog_btn_network_settings = 2131493541;
    public static final int network_down_dialog_desc = 2131493540;
    public static final int network_down_dialog_title = 2131493539;
    public static final int rse_ethernet_down_dialog_desc = 2131493538;
    public static final int rse_ethernet_down_dialog_title = 2131493537;
}
}
