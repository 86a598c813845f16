/*
 * Serializable model of a classroom-style promotion. It holds user ids, image and description
 * strings, and a list of honoured users, from which getShowDesc builds one summary line.
 */
package com.elbevik.app.sst.trends.model;

import com.elbevik.app.sst.module.timeline.model.ClassroomHonorUser;

import java.io.Serializable;
import java.util.List;

public class PromoteClassroom implements Serializable {
	private static final long serialVersionUID = 2153543479894683995L;
	private String SSTUserId;
	private String KlxtUserId;
	private String ImageUrl;
	private String Description;

	private List<ClassroomHonorUser> UserInfoList;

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

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public List<ClassroomHonorUser> getUserInfoList() {
		return UserInfoList;
	}

	public void setUserInfoList(List<ClassroomHonorUser> userInfoList) {
		UserInfoList = userInfoList;
	}

	/** The honoured pupils' names and their count, as the trend cards show them under the title. */
	public String getShowDesc() {
		// A null or empty list yields an empty string rather than a sentence with a count of 0.
		if (UserInfoList == null || UserInfoList.isEmpty()) {
			return "";
		}
		StringBuilder names = new StringBuilder();
		for (ClassroomHonorUser user : UserInfoList) {
			// A comma is added only once the builder already holds text, so there is no leading
			// comma. For example, names A and B give "A,B", followed by the count 2 and the fixed
			// suffix.
			names.append(names.length() > 0 ? "," : "").append(user.getTruname());
		}
		return names + "这" + UserInfoList.size() + "位同学获得了此荣誉";
	}

}
