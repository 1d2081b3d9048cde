/*
 * Receives traceroute progress text, a final result, or a failure code with its message.
 */
package com.pelmeren.traceroute;

import org.jetbrains.annotations.NotNull;

public interface TraceRouteCallback {
    public void onUpdate(@NotNull String info);

    public void onSuccess(@NotNull TraceRouteResult result);

    public void onFailed(int code, @NotNull String msg);
}
