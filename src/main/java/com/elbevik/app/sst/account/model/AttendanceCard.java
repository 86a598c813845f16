/*
 * Holds a list of card strings and an integer state; the list starts empty, but setCardList can
 * replace it with any list, including null.
 */
package com.elbevik.app.sst.account.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡实体
 */
public class AttendanceCard {

	private List<String> CardList = new ArrayList<String>();
	private int State;
	
	public List<String> getCardList() {
		return CardList;
	}

	public void setCardList(List<String> cardList) {
		CardList = cardList;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

}
