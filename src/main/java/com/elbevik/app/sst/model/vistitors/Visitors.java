/*
 * Holds one visitor record for the xUtils table sst_visitors and adds no logic beyond field
 * access. Each field maps to a snake_case or lower-case column that often differs from the Java
 * name, for example userCode to user_id. Counts and codes such as ManN, WomanN, Type, Reason and
 * IfLeave are plain ints, and times are strings that nothing here parses. It extends BaseModel and
 * is Serializable, so it can be passed as one object.
 */
package com.elbevik.app.sst.model.vistitors;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_visitors")
public class Visitors extends BaseModel implements Serializable {

	/**
	 * Fixed so serialized visitors stay compatible across builds; changing it makes older
	 * serialized copies fail to load.
	 */
	private static final long serialVersionUID = -1172418031250962816L;
	/**
	 * Numeric primary key in column id; the string Id field is stored separately under
	 * visitors_id.
	 */
	@Id(column = "id")
	private Long pk_id;
	@Column(column = "visitors_id")
	private String Id;
	@Column(column = "school_id")
	private String School;
	@Column(column = "number")
	private String Number;
	@Column(column = "xm")
	private String XM;
	/**
	 * Stored as int, so an unset value reads back as 0 rather than null.
	 */
	@Column(column = "mann")
	private int ManN;
	@Column(column = "womann")
	private int WomanN;
	@Column(column = "unit")
	private String Unit;
	@Column(column = "card_id")
	private String CardId;
	/**
	 * An int code whose meanings are not defined in this class; callers interpret it.
	 */
	@Column(column = "type")
	private int Type;
	@Column(column = "place")
	private String place;

	@Column(column = "tel")
	private String Tel;
	/**
	 * Also an int code with no meanings defined here.
	 */
	@Column(column = "reason")
	private int Reason;
	@Column(column = "who")
	private String Who;
	@Column(column = "link_who")
	private String LinkWho;
	/**
	 * Entry time is kept as text in whatever format the writer used; LTime below works the same
	 * way.
	 */
	@Column(column = "e_time")
	private String ETime;

	/**
	 * Plain int flag that is 0 when never set.
	 */
	@Column(column = "ifleave")
	private int IfLeave;
	@Column(column = "l_time")
	private String LTime;

	@Column(column = "remark")
	private String Remark;

	/**
	 * The field is userCode but the column is user_id, so queries must use user_id.
	 */
	@Column(column = "user_id")
	private String userCode;

	@Column(column = "sign")
	private String Sign;

    /** 0:表示非云打卡，1为手动打卡,2为云打卡 */
    @Column(column = "checkType")
	private int checkType;

	/**
	 * All accessors below pass values straight through, with no validation or conversion.
	 */
	public Long getPk_id() {
		return pk_id;
	}

	public void setPk_id(Long pk_id) {
		this.pk_id = pk_id;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public int getManN() {
		return ManN;
	}

	public void setManN(int manN) {
		ManN = manN;
	}

	public int getWomanN() {
		return WomanN;
	}

	public void setWomanN(int womanN) {
		WomanN = womanN;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public int getReason() {
		return Reason;
	}

	public void setReason(int reason) {
		Reason = reason;
	}

	public String getWho() {
		return Who;
	}

	public void setWho(String who) {
		Who = who;
	}

	public String getLinkWho() {
		return LinkWho;
	}

	public void setLinkWho(String linkWho) {
		LinkWho = linkWho;
	}

	public String getETime() {
		return ETime;
	}

	/**
	 * Writes ETime despite the parameter being named time.
	 */
	public void setETime(String time) {
		ETime = time;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public int getIfLeave() {
		return IfLeave;
	}

	public void setIfLeave(int ifLeave) {
		IfLeave = ifLeave;
	}

	public String getLTime() {
		return LTime;
	}

	/**
	 * Writes LTime despite the parameter being named time2.
	 */
	public void setLTime(String time2) {
		LTime = time2;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}
}
