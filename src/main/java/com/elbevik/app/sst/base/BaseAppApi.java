/*
 * Base for the app's API classes: each constructor fills only one of the two API center fields and
 * leaves the other null.
 */
package com.elbevik.app.sst.base;

import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.app.sst.manager.api.AppApiCenter;

public class BaseAppApi {
    
    protected AppApiCenter apiCenter;
    /**
     * Set only by the no-argument constructor, from the shared ApiCenter.getApiCenter() instance.
     */
    protected ApiCenter apiCenter2;
    
    public BaseAppApi(AppApiCenter apiCenter) {
        super();
        this.apiCenter = apiCenter;
    }
    
    public BaseAppApi() {
        super();
        apiCenter2 = ApiCenter.getApiCenter();
    }

}
