package com.taobao.orange;

/**
 * Stand-in for the remote config client. No config server is reached: a value is the system
 * property "orange.&lt;group&gt;.&lt;key&gt;" when one is set, else the caller's default.
 */
public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public String getConfig(String group, String key, String defaultValue) {
        return System.getProperty("orange." + group + "." + key, defaultValue);
    }
}
