/*
 * Serializable holder pairing a relation count with a list of Account objects; the getter returns
 * the stored list itself, and nothing ties the count to the list size.
 */
package com.elbevik.app.sst.account.model;

import com.elbevik.app.sst.common.model.Account;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountManagerInfo  implements Serializable{

		private int RelationCount;
		private ArrayList<Account> List;
		public int getRelationCount() {
			return RelationCount;
		}
		public void setRelationCount(int relationCount) {
			RelationCount = relationCount;
		}
		public ArrayList<Account> getList() {
			return List;
		}
		public void setList(ArrayList<Account> list) {
			List = list;
		}

}
