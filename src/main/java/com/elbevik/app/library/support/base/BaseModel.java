package com.elbevik.app.library.support.base;

/**
 * Abstract base declaring no fields or methods.
 */
public abstract class BaseModel {

}
