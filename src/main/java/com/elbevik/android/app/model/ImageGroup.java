/*
 * One day's section of images: time holds the day label, imageLists holds its images, and allcheck
 * records whether the whole section is marked selected.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description： 图片分组  <br>
 */
public class ImageGroup implements Serializable{

	private String time = "";
	private ArrayList<Image> imageLists;
	private boolean allcheck = false;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public boolean isAllcheck() {
		return allcheck;
	}

	public void setAllcheck(boolean allcheck) {
		this.allcheck = allcheck;
	}

	/**
	 * Created lazily so callers never receive null; an unset group returns an empty list until
	 * setImageLists replaces it.
	 */
	public ArrayList<Image> getImageLists() {
		if(imageLists == null){
			imageLists = new ArrayList<>();
		}
		return imageLists;
	}
	public void setImageLists(ArrayList<Image> imageLists) {
		this.imageLists = imageLists;
	}

	
}
