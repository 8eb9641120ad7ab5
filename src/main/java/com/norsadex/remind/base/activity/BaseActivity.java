/*
 * Base activity that, each time it becomes visible, asks EasyPermissions whether every permission
 * from PermissionList is held and requests the missing ones with request code 10001. The system's
 * answer is handed back to EasyPermissions, which then calls the granted or denied callback; both
 * are empty here, so subclasses override them to react.
 */
package com.norsadex.remind.base.activity;

import android.support.v7.app.AppCompatActivity;

import com.norsadex.remind.permission.PermissionList;
import com.norsadex.remind.pro.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

	@Override
	protected void onStart() {
		super.onStart();
		//权限检查
		checkPermissions();
	}

	/**
	 * Check Permissions
	 */
	private void checkPermissions() {
		String[] perms = PermissionList.getPermissions();
		// Because this runs from onStart, the request is shown again each time the activity
		// returns to the foreground while any permission is still missing.
		if (!EasyPermissions.hasPermissions(this, perms)) {
			EasyPermissions.requestPermissions(this, getString(R.string.permissions_rationale),
					10001, perms);
		}
	}

	/**
	 * 权限请求回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding is what lets EasyPermissions route the result to onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}
}
