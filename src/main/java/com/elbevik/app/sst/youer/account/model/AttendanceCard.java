/*
 * Holds a state code and a list of card strings. The list starts empty rather than null, but
 * setCardList can replace it with any list, null included.
 */
package com.elbevik.app.sst.youer.account.model;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCard {
	private int State;
	private List<String> CardList = new ArrayList<String>();

	public List<String> getCardList() {
		return CardList;
	}

	public void setCardList(List<String> CardList) {
		this.CardList = CardList;
	}

	public int getState() {
		return State;
	}

	public void setState(int State) {
		this.State = State;
	}
}
