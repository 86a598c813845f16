package com.elbevik.app.sst.common.listener;

import pub.devrel.easypermissions.b_2;

public interface AppPermissionCallbacks extends b_2.a_2 {
}
