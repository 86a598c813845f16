/*
 * Empty class with no members or behaviour.
 */
package com.elbevik.app.sst.base;

public class BaseAppJs {
}
