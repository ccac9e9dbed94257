// Stand-in for the Hyphenate chat SDK's checked exception (com.hyphenate.exceptions.HyphenateException),
// thrown by the synchronous chat calls (roster, joined groups, create/destroy group).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
