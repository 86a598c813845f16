/*
 * Turns the raw server response text into a Version for the update check.
 */
package com.elbevik.android.common.upgrade;

public interface ResponseParser {
  
  Version parser(String result);
  
}
