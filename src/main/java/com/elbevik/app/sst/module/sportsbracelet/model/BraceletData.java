/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

public class BraceletData {
}
