package com.elbevik.app.sst.youer.recipe.manager;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

/**
 * 幼儿园--菜谱
 */
public class RecipeApi extends BaseAppApi {

	public RecipeApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * 获取菜谱列表
	 * FuncKey=GetFoodList
	 * @param schoolcode
	 * @param userid
	 * @param pagesize
	 * @param pageindex
	 * @param type
	 * @param onSyncListener
	 */
	public void getRecipeList(String schoolcode,String userid,int pagesize,int pageindex,int type,OnSyncListener onSyncListener) {
		// type is the last parameter but is sent as "usertype". pagesize and pageindex are passed
		// to the service unchanged.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", schoolcode);
		jsonParam.put("userid", userid);
		jsonParam.put("usertype",type);
		jsonParam.put("pagesize",pagesize);
		jsonParam.put("pageindex",pageindex);
		apiCenter.request("GetFoodList", jsonParam, onSyncListener);
	}

	/**
	 * 删除菜谱
	 * FuncKey=RemoveFood
	 *
	 * id	菜谱身份标识
	 * @param recipeId
	 * @param onSyncListener
	 */
	public void getDelRecipe(String recipeId,OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		// Only the recipe id is sent under "id".
		jsonParam.put("id",recipeId);
		apiCenter.request("RemoveFood", jsonParam, onSyncListener);
	}

	/**
	 * 添加菜谱
	 *
	 * FuncKey=AddFood
	 *
	 * @param school
	 * @param userid
	 * @param truename
	 * @param title
	 * @param content
	 * @param fileurl
	 * @param unixTime
	 * @param onSyncListener
	 */
	public void getRecipePublish( String school,String userid,String truename, String title,String content,String fileurl,String unixTime,OnSyncListener onSyncListener) {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("school", school);
		jsonParam.put("userid", userid);
		jsonParam.put("truename",truename);
		jsonParam.put("title",title);
		jsonParam.put("content", content);
		jsonParam.put("fileurl", fileurl);
		// unixTime is sent as the given string under the key "unixTime", with no conversion.
		jsonParam.put("unixTime",unixTime);
		apiCenter.request("AddFood", jsonParam, onSyncListener);
	}

}
