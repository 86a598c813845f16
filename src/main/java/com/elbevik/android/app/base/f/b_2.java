package com.elbevik.android.app.base.f;

import java.io.Serializable;

/**
 * The base of the module era's course entity (childclassroom's Course); the class stands in no
 * file under a readable name and its subclass reads none of its members.
 */
public class b_2 implements Serializable {
}
