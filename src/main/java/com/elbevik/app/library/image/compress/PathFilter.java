/*
 * Decides whether a file path is accepted, returning true when it matches.
 */
package com.elbevik.app.library.image.compress;

public interface PathFilter {
    boolean matches(String path);
}
