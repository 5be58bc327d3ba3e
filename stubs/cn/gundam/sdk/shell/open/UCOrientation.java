/* Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): plain value. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
