package com.elbevik.android.app.base.model;

/**
 * Abstract base declaring no fields or methods.
 */
public abstract class BaseEntity {

}
