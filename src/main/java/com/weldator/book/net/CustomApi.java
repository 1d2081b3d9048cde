/*
 * Declares an interface with no methods or constants.
 */
package com.weldator.book.net;

public interface CustomApi {
}
