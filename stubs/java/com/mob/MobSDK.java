package com.mob;

/**
 * Stand-in for MobSDK, not served here: keeps the user's privacy decision, which the push
 * stand-in waits for.
 */
public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(MobCustomController controller, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
