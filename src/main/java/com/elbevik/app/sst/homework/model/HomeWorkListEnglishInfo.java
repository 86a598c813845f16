package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * The English part of a homework.
 */
public class HomeWorkListEnglishInfo implements Serializable {
}
