/* Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): plain value. */
package cn.gundam.sdk.shell.even;

/** The game's receivers extend this; their @Subscribe methods get the SDK's events. */
public abstract class SDKEventReceiver {
}
