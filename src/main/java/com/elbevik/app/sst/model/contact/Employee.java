/*
 * Employee record for the sst_employee table, built from a fastjson object that may use several
 * key spellings. Two static parsers turn a JSON array into employees, and one of them splits the
 * result by bind state. Some getters fall back to other fields when theirs is empty, so the JSON
 * constructor fills only the fallback fields for department and old phone data. The checked flag
 * is shared with Department through java.util Observer: changeChecked notifies observers with no
 * argument, and update copies a Boolean sent by the department.
 */
package com.elbevik.app.sst.model.contact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// 员工
@Table(name = "sst_employee")
public class Employee extends Observable implements Serializable, Observer {

	/**
	 * Declared explicitly, so serialized instances stay readable for as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compared against IsBindToken; parseJsonArray2 treats only STATE_YES as bound.
	 */
	public final static int STATE_NO = 0;// 未绑定
	public final static int STATE_YES = 1;// 已绑定

	private String UserCode;// 员工Code

	private String DepatName;// 所在部门名称

	private String Deptcode;// 所在部门编码

	private String DepatParCode;// 父级部门编码

	private String TrueName;// 员工姓名

	/**
	 * Never set by the JSON constructor; only setTel1 fills it, and getUserTel returns it while
	 * UserTel is empty.
	 */
	private String Tel1;// 旧的手机号

	private String UserTel;// 新的手机号

	private String JzTel;// 家长手机号

	private String MemType;// 成员类型

	private String Avatar;// 员工头像

	private String MailNumber;// 员工邮箱

	private String Movetel;// 移动电话

	private String ClassCode;// 班级code

	private String ClassName;// 班级名称

	private int IsBindToken;// 是否绑定了接口,0为未绑定，1为绑定

	private int IsBindHuanXin;// 是否绑定了环信,0为未绑定，1为绑定

	private int GrowState;

	private int CommmentState;

	private boolean isChecked = false;// 是否被选中

	public Employee() {

	}

	/**
	 * Each field tries its keys in turn and moves on when StringUtils.isEmpty accepts a value, e.g. UserCode, then
	 * Code. Deptcode, DepatName, DepatParCode and Tel1 are left unset, so their getters fall back
	 * to ClassCode and ClassName.
	 */
	public Employee(JSONObject jsonobject) {
		this.UserCode = StringUtils.isEmpty(jsonobject.getString("UserCode")) ? jsonobject.getString("Code") : jsonobject.getString("UserCode");
		// The DepatName key fills ClassName, not the DepatName field; ClassName then falls back to
		// the ClassName and TypeName keys.
		this.ClassName = jsonobject.getString("DepatName");

		if (StringUtils.isEmpty(ClassName)) {
			this.ClassName = jsonobject.getString("ClassName");
			if (StringUtils.isEmpty(ClassName)) {
				this.ClassName = jsonobject.getString("TypeName");
			}
		}

		// Tries Dept, then ClassCode, then TypeCode. The last value read is kept even if StringUtils.isEmpty
		// accepts it too.
		this.ClassCode = jsonobject.getString("Dept");
		if (StringUtils.isEmpty(ClassCode)) {
			this.ClassCode = jsonobject.getString("ClassCode");
			if (StringUtils.isEmpty(ClassCode)) {
				this.ClassCode = jsonobject.getString("TypeCode");
			}
		}

		// Tries TrueName, then Name; the lowercase Truename key is read only when both of those
		// are empty.
		this.TrueName = StringUtils.isEmpty(jsonobject.getString("TrueName")) ? jsonobject.getString("Name") : jsonobject.getString("TrueName");
		if (StringUtils.isEmpty(TrueName)) {
			this.TrueName = jsonobject.getString("Truename");
		}
		// Falls back to the Tel1 key here, so the old number lands in UserTel and the Tel1 field
		// stays unset.
		this.UserTel = StringUtils.isEmpty(jsonobject.getString("UserTel")) ? jsonobject.getString("Tel1") : jsonobject.getString("UserTel");
		this.JzTel = jsonobject.getString("JzTel");
		this.MemType = jsonobject.getString("MemType");
		this.Avatar = StringUtils.isEmpty(jsonobject.getString("Avatar")) ? jsonobject.getString("Avater") : jsonobject.getString("Avatar");
		this.MailNumber = StringUtils.isEmpty(jsonobject.getString("MailNumber")) ? jsonobject.getString("Mail") : jsonobject.getString("MailNumber");
		this.Movetel = jsonobject.getString("Movetel");
		// 0 is the default handed to StringUtils.toInt for each numeric field, the same value as
		// STATE_NO.
		this.IsBindToken = StringUtils.toInt(jsonobject.getString("IsBindToken"), 0);
		this.IsBindHuanXin = StringUtils.toInt(jsonobject.getString("IsBindHuanXin"), 0);
		this.GrowState = StringUtils.toInt(jsonobject.getString("GrowState"), 0);
		this.CommmentState = StringUtils.toInt(jsonobject.getString("CommmentState"), 0);
	}

	/**
	 * Returns a new list that stays empty when parsing yields null or no elements; each element is
	 * read as a JSON object and built through the constructor.
	 */
	public static List<Employee> parseJsonArray(String json) {
		List<Employee> data = new ArrayList<Employee>();
		JSONArray jsonArray = JSON.parseArray(json);
		if (jsonArray != null && jsonArray.size() > 0) {
			for (int i = 0; i < jsonArray.size(); i++) {
				data.add(new Employee(jsonArray.getJSONObject(i)));
			}
		}
		return data;
	}

	/**
	 * 按绑定状态分成两列：dataList1 为已绑定，dataList2 为未绑定
	 */
	public static HashMap<String, List<Employee>> parseJsonArray2(String json) {
		HashMap<String, List<Employee>> hashMap = new HashMap<String, List<Employee>>();
		List<Employee> data1 = new ArrayList<Employee>();
		List<Employee> data2 = new ArrayList<Employee>();

		JSONArray jsonArray = JSON.parseArray(json);
		if (jsonArray != null && jsonArray.size() > 0) {
			for (int i = 0; i < jsonArray.size(); i++) {
				Employee employee = new Employee(jsonArray.getJSONObject(i));
				// Only a value equal to STATE_YES counts as bound; 0, or any other number such as
				// 2, goes to dataList2.
				if (employee.getIsBindToken() == Employee.STATE_YES) {
					data1.add(employee);
				} else {
					data2.add(employee);
				}
			}
		}
		// Both keys are put on every call, so a caller gets an empty list rather than null for
		// either one.
		hashMap.put("dataList1", data1);
		hashMap.put("dataList2", data2);
		return hashMap;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getUserTel() {
		return StringUtils.isEmpty(UserTel) ? Tel1 : UserTel;
	}

	public void setUserTel(String userTel) {
		UserTel = userTel;
	}

	public String getJzTel() {
		return JzTel;
	}

	public void setJzTel(String jzTel) {
		JzTel = jzTel;
	}

	public String getMemType() {
		return MemType;
	}

	public void setMemType(String memType) {
		MemType = memType;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getMailNumber() {
		return MailNumber;
	}

	public void setMailNumber(String mailNumber) {
		MailNumber = mailNumber;
	}

	public String getMovetel() {
		return Movetel;
	}

	public void setMovetel(String movetel) {
		Movetel = movetel;
	}

	public int getIsBindToken() {
		return IsBindToken;
	}

	public void setIsBindToken(int isBindToken) {
		IsBindToken = isBindToken;
	}

	public int getIsBindHuanXin() {
		return IsBindHuanXin;
	}

	public void setIsBindHuanXin(int isBindHuanXin) {
		IsBindHuanXin = isBindHuanXin;
	}

	public int getGrowState() {
		return GrowState;
	}

	public void setGrowState(int growState) {
		GrowState = growState;
	}

	public int getCommmentState() {
		return CommmentState;
	}

	public void setCommmentState(int commmentState) {
		CommmentState = commmentState;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDeptcode() {
		// Returns ClassCode while StringUtils.isEmpty accepts Deptcode, which is always the case right after the
		// JSON constructor.
		return StringUtils.isEmpty(Deptcode) ? ClassCode : Deptcode;
	}

	public void setDeptcode(String deptcode) {
		Deptcode = deptcode;
	}

	public String getDepatName() {
		// Same fallback as getDeptcode: ClassName is returned while the DepatName field is empty,
		// and the constructor fills ClassName from the DepatName key.
		return StringUtils.isEmpty(DepatName) ? ClassName : DepatName;
	}

	public void setDepatName(String depatName) {
		DepatName = depatName;
	}

	public String getDepatParCode() {
		return DepatParCode;
	}

	public void setDepatParCode(String depatParCode) {
		DepatParCode = depatParCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setTel1(String tel1) {
		Tel1 = tel1;
	}

	public void changeChecked() {
		isChecked = !isChecked;
		// setChanged must precede notifyObservers or Observable drops the call; no argument is
		// passed, so observers receive null and Department recounts instead of reading it.
		setChanged();
		notifyObservers();
	}

	/**
	 * 被部门通知时调用 data = true,选中 ; data = false,取消选中
	 */
	@Override
	public void update(Observable observable, Object data) {
		// A null or non-Boolean argument, such as the one this class sends itself, leaves the flag
		// alone; the assignment sends no notification, so a department broadcast is not echoed
		// back.
		if (data instanceof Boolean) {
			isChecked = (Boolean) data;
		}
	}

}
