package com.elbevik.app.sst.youer.plan.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * 幼儿园--周计划
 */
public class WeekPlanApi extends BaseAppApi {

	public WeekPlanApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * 获取周计划列表(老师端)
	 * FuncKey=GetTeacherPlanList
	 * @param schoolcode
	 * @param userid
	 * @param type
	 * @param pagesize
	 * @param pageindex
	 * @param onSyncListener
	 */
	public void getTeacherWeekPlanList(String schoolcode,String userid, int type,int pagesize,int pageindex,OnSyncListener onSyncListener) {
		// Keys are sent exactly as written here: "school" takes schoolcode and "usertype" takes
		// type. The result arrives only through onSyncListener.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolcode);
		jsonParam.put("userid", userid);
		jsonParam.put("usertype",type);
		jsonParam.put("pagesize",pagesize);
		jsonParam.put("pageindex", pageindex);
		apiCenter.request("GetTeacherPlanList", jsonParam, onSyncListener);
	}

	/**
	 * 获取周计划列表(家长端)
	 * FuncKey=GetStudentParentPlanList
	 * @param schoolcode
	 * @param classcode
	 * @param pagesize
	 * @param pageindex
	 * @param onSyncListener
	 */
	public void getParentsWeekPlanList(String  schoolcode,String classcode,int pagesize,int pageindex,OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolcode);
		// This key is camel-cased "classCode", unlike the all-lowercase keys used elsewhere in
		// this class.
		jsonParam.put("classCode", classcode);
		jsonParam.put("pagesize",pagesize);
		jsonParam.put("pageindex",pageindex);
		apiCenter.request("GetStudentParentPlanList", jsonParam, onSyncListener);
	}

	/**
	 * 删除周计划
	 * FuncKey=RemovePlan
	 *
	 * id	周计划身份标识
	 *
	 * @param weekPlanId
	 * @param onSyncListener
	 */
	public void getWeekPlanDel(String weekPlanId,OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		// Only the plan id is sent under "id". No school or user key goes with it.
		jsonParam.put("id",weekPlanId);
		apiCenter.request("RemovePlan", jsonParam, onSyncListener);
	}

	/**
	 * 添加周计划
	 *
	 * AddPlan，
	 *
	 * school	学校标识
	 *
	 * userid	用户身份标识
	 *
	 * classcodelist	班级codes
	 *
	 * title	计划标题
	 *
	 * content	计划内容
	 *
	 * truename	发布人姓名
	 *
	 * classnamelist	班级名称
	 *
	 * fileurl	文件路径
	 *
	 * @param school
	 * @param userid
	 * @param classcode
	 * @param title
	 * @param content
	 * @param truename
	 * @param classname
	 * @param fileurl
	 * @param onSyncListener
	 */
	public void getWeekPlanPublish(String school,String userid, String classcode,String title,String content,String truename,String classname,String fileurl,OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("userid", userid);
		// The single classcode string is sent unchanged under "classcodelist". Callers must pass
		// several classes already joined in the form the service expects. classname is sent the
		// same way under "classnamelist".
		jsonParam.put("classcodelist",classcode);
		jsonParam.put("title",title);
		jsonParam.put("content",content);
		jsonParam.put("truename", truename);
		jsonParam.put("classnamelist",classname);
		jsonParam.put("fileurl",fileurl);
		apiCenter.request("AddPlan", jsonParam, onSyncListener);
	}
}
