/*
 * Declares an empty final class with no fields or methods, so it holds no state.
 */
package com.common.insight.util;

public final /* synthetic */ class ScreenInfoUtil$$ExternalSyntheticApiModelOutline1 {
}
