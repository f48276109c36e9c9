/* Stand-in for the MobPush push service (not served by Maven Central): a device registration id made once per process. */
package com.mob.pushsdk;

import java.util.UUID;

public class MobPush {
    private static final String REGISTRATION_ID = "mob" + UUID.randomUUID().toString().replace("-", "");

    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(REGISTRATION_ID);
    }
}
