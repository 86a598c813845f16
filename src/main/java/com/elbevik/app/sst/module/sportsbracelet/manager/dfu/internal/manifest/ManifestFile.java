package com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.manifest;

/**
 * The ManifestFile is the file containing meta data about other files
 */
public class ManifestFile {

	/**
	 * Stays null until a subclass or code in the same package assigns it, so getManifest can
	 * return null.
	 */
	protected Manifest manifest;


	public Manifest getManifest() {
		return manifest;
	}


}
