/*
 * Serializable page wrapper holding the current page, the total item count and the total page
 * count. It wraps one nested object carrying a header image URL and the list of CyzzParents
 * entries.
 */
package com.elbevik.app.sst.module.cyzz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生传阅之章列表实体
 * 
 */
public class CyzzParentsList implements Serializable {

	private int CurrentPage;
	private int TotalItemCount;
	private int TotalPage;
	/**
	 * The type Cyzz here resolves to the nested class below, not to the package-level Cyzz model.
	 */
	private Cyzz List;

	public int getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(int value) {
		this.CurrentPage = value;
	}

	public int getTotalItemCount() {
		return TotalItemCount;
	}

	public void setTotalItemCount(int value) {
		this.TotalItemCount = value;
	}

	public int getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(int value) {
		this.TotalPage = value;
	}

	public Cyzz getList() {
		return List;
	}

	public void setList(Cyzz value) {
		this.List = value;
	}

	/**
	 * Non-static inner class, so each instance is bound to an enclosing CyzzParentsList, and
	 * serializing it also writes that enclosing object.
	 */
	public class Cyzz implements Serializable {
		private String HonorHeadImg;
		private List<CyzzParents> honorList;

		public Cyzz() {
            super();

			// Starts with an empty list so getHonorList is non-null unless setHonorList is given
			// null.
			honorList = new ArrayList<CyzzParents>();
		}

		public String getHonorHeadImg() {
			return HonorHeadImg;
		}

		public void setHonorHeadImg(String value) {
			this.HonorHeadImg = value;
		}

		public List<CyzzParents> getHonorList() {
			return honorList;
		}

		public void setHonorList(List<CyzzParents> honorList) {
			this.honorList = honorList;
		}

	}

}
