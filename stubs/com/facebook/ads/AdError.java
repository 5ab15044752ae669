// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

/**
 * Carries no error code, unlike the SDK's getErrorCode.
 */
public class AdError {

    /** What the SDK reports when no ad network can be reached, as here. */
    static final AdError NETWORK_ERROR = new AdError("Network Error: no ad network can be reached");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
