/*
 * A single-method callback that receives an error message as a plain string.
 */
package com.common.insight.util;

public interface ErrorMessageCallback {
    void errorMessageCall(String message);
}
