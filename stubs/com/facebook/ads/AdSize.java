// Stand-in for Facebook Audience Network's AdSize: the banner size that the app asks for.
package com.facebook.ads;

/**
 * Only one size, unlike the SDK's several.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
