/*
 * Room entity for the visitors table, also used as the element type Gson fills when VisitorApi
 * parses a page of visitors. Each field has an explicit column name, so a Java field such as Id or
 * XM can be renamed without touching the stored schema, but changing a column name needs a
 * database migration. VisitorListPresenter sets userCode and checkType on each instance before
 * caching it, which lets cached rows be scoped per user and list. The class is Serializable with a
 * fixed serialVersionUID.
 */
package com.elbevik.app.sst.module.visitor.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "visitors")
public class Visitors extends BaseModel implements Serializable {

    /**
     * Keeping this constant fixed lets earlier serialized instances still deserialize as long as
     * field changes stay compatible.
     */
    private static final long serialVersionUID = -1172418031250962816L;

    /**
     * The Room key lives in column id and is kept separate from the server's Id, which is stored
     * in visitors_id.
     */
    @PrimaryKey
    @ColumnInfo(name = "id") private Long pk_id;

    @ColumnInfo(name = "visitors_id") private String Id;
    @ColumnInfo(name = "school_id") private String School;
    @ColumnInfo(name = "number") private String Number;
    @ColumnInfo(name = "xm") private String XM;
    /**
     * ManN, WomanN, Type, Reason, IfLeave and checkType are primitive ints, so a value missing
     * from the response or the row reads as 0, not null.
     */
    @ColumnInfo(name = "mann") private int ManN;
    @ColumnInfo(name = "womann") private int WomanN;
    @ColumnInfo(name = "unit") private String Unit;
    @ColumnInfo(name = "card_id") private String CardId;
    @ColumnInfo(name = "type") private int Type;
    @ColumnInfo(name = "place") private String place;
    @ColumnInfo(name = "tel") private String Tel;
    @ColumnInfo(name = "reason") private int Reason;
    @ColumnInfo(name = "who") private String Who;
    @ColumnInfo(name = "link_who") private String LinkWho;
    @ColumnInfo(name = "e_time") private String ETime;
    @ColumnInfo(name = "sign") private String Sign;
    @ColumnInfo(name = "if_leave") private int IfLeave;
    @ColumnInfo(name = "l_time") private String LTime;
    @ColumnInfo(name = "remark") private String Remark;
    /**
     * VisitorListPresenter's save step fills this field and checkType with the requesting user's
     * values, so deleteByUserAndType and queryByUserAndType only touch that user's rows for one
     * list type.
     */
    @ColumnInfo(name = "user_id") private String userCode;
    @ColumnInfo(name = "check_type") private int checkType;

    /**
     * Room reads and writes the private fields through these getter and setter pairs, so every
     * mapped column needs both.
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

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String School) {
        this.School = School;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getXM() {
        return XM;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public int getManN() {
        return ManN;
    }

    public void setManN(int ManN) {
        this.ManN = ManN;
    }

    public int getWomanN() {
        return WomanN;
    }

    public void setWomanN(int WomanN) {
        this.WomanN = WomanN;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String CardId) {
        this.CardId = CardId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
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

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int Reason) {
        this.Reason = Reason;
    }

    public String getWho() {
        return Who;
    }

    public void setWho(String Who) {
        this.Who = Who;
    }

    public String getLinkWho() {
        return LinkWho;
    }

    public void setLinkWho(String LinkWho) {
        this.LinkWho = LinkWho;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public int getIfLeave() {
        return IfLeave;
    }

    public void setIfLeave(int IfLeave) {
        this.IfLeave = IfLeave;
    }

    public String getLTime() {
        return LTime;
    }

    public void setLTime(String LTime) {
        this.LTime = LTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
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
