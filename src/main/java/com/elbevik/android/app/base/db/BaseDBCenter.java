/*
 * Empty abstract base class; DBCenter extends it, and it declares no members.
 */
package com.elbevik.android.app.base.db;

public abstract class BaseDBCenter {

}
