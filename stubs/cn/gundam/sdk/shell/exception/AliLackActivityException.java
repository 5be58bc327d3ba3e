/* Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): plain value. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
