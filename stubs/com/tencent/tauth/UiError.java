/* Stand-in for the Tencent QQ SDK (sign-in, not served by Maven Central): only the members the app calls. No QQ client is on this device. */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
