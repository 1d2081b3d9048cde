// Stand-in for the traceroute library's result type; only TraceRouteCallback names it.
package com.pelmeren.traceroute;

public class TraceRouteResult {
}
