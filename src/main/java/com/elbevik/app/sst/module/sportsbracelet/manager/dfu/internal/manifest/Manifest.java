package com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.manifest;

/**
 * The meta data that a ManifestFile holds about the other files of a firmware package.
 */
public class Manifest {
}
