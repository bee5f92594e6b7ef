package com.mob;

/**
 * Stand-in for MobSDK's data-collection switches, not served here.
 */
public abstract class MobCustomController {

    public boolean isAppListDataEnable() {
        return true;
    }
}
