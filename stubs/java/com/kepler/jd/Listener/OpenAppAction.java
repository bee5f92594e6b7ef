package com.kepler.jd.Listener;

/**
 * Stand-in for JD's Kepler SDK, not served here: how opening a JD page went. A message comes
 * only when the page could not be opened in the JD app.
 */
public interface OpenAppAction {
    int OpenAppAction_result_APP = 3;
    int OpenAppAction_result_NoJDAPP = 2;

    void onStatus(int status, String message);
}
