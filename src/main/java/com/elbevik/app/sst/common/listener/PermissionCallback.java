/*
 * Alias of EasyPermissions' PermissionCallbacks that adds no methods of its own.
 */
package com.elbevik.app.sst.common.listener;

public interface PermissionCallback extends pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
}
