/*
 * Adds no requests of its own; the constructor only hands the AppApiCenter to BaseAppApi.
 */
package com.elbevik.app.sst.module.recipe.manager;

import com.elbevik.app.sst.base.BaseAppApi;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class RecipeApi extends BaseAppApi {

	public RecipeApi(AppApiCenter api) {
		super(api);
	}
	
}
