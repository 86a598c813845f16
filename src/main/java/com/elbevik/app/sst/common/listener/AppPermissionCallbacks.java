/*
 * Permission callback type that adds nothing to EasyPermissions' PermissionCallbacks.
 */
package com.elbevik.app.sst.common.listener;

import pub.devrel.easypermissions.EasyPermissions;

public interface AppPermissionCallbacks extends EasyPermissions.PermissionCallbacks {
}
