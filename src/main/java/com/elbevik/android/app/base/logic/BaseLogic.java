/*
 * Empty abstract base class with no members.
 */
package com.elbevik.android.app.base.logic;

public abstract class BaseLogic {

}
