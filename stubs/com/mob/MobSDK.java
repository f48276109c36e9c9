/* Stand-in for MobSDK (not served by Maven Central): records the privacy consent the app submits. */
package com.mob;

public class MobSDK {
    private static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Boolean isPolicyGranted() {
        return policyGranted;
    }
}
