package com.geetest.captcha;

import java.util.Map;

/**
 * Stand-in for GeeTest's captcha (v4) settings, not served here: kept as they are built.
 */
public class GTCaptcha4Config {

    public boolean debug;
    public String language;
    public int timeOut;
    public boolean canceledOnTouchOutside;
    public Map<String, ?> params;

    public static class Builder {
        private final GTCaptcha4Config config = new GTCaptcha4Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            config.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            config.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            config.params = params;
            return this;
        }

        public GTCaptcha4Config build() {
            return config;
        }
    }
}
