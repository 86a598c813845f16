/*
 * Declares an empty public class with no fields or methods.
 */
package com.elbevik.app.sst.common.base;

public class BaseAppJs {
}
