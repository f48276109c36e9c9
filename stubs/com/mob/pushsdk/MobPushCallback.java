/* Stand-in for the MobPush push service (not served by Maven Central). */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
