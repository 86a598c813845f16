/*
 * Serializable holder for one user's two identifiers, display name and avatar; each is a plain
 * String set and read through a getter and setter with no checks, so any of them may be null.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

public class ClassroomHonorUser implements Serializable {
	
	   /**
	    * A fixed version id keeps stored instances readable after the class changes, as long as
	    * the fields stay compatible.
	    */
	   private static final long serialVersionUID = 9109241222085088032L;
	   
	   private String SSTUserId;
	   private String KlxtUserId;
	   private String Truname;
	   private String Avatar;
	   
	public String getSSTUserId() {
		return SSTUserId;
	}
	public void setSSTUserId(String sSTUserId) {
		SSTUserId = sSTUserId;
	}
	public String getKlxtUserId() {
		return KlxtUserId;
	}
	public void setKlxtUserId(String klxtUserId) {
		KlxtUserId = klxtUserId;
	}
	public String getTruname() {
		return Truname;
	}
	public void setTruname(String truname) {
		Truname = truname;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	
	   
}
