package com.qq.e.ads.dfa;

/**
 * Stand-in for the GDT SDK's install/open dialog listener (see GDTAdSdk).
 */
public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
