/* Stand-in for the ShareSDK sign-in service (not served by Maven Central): only the members the app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.computeIfAbsent(name, Platform::new);
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
