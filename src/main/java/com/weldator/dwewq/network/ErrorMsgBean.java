package com.weldator.dwewq.network;

/**
 * What a failed request shows: the code and message, whether the server itself refused it
 * (serviceError), and whether it needs special handling (special, e.g. a forced logout).
 */
public class ErrorMsgBean {
    private int errorCode;
    private String errorMsg;
    private boolean serviceError;
    private boolean special;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }
}
