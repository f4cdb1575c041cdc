/*
 * Holds the state of one runtime permission request. The constructor classifies each
 * RuntimePermissions and sets its status: NOT_OPEND when there is no activity,
 * PERMISSION_NOT_EXIST when the permission is not declared in the app manifest, and USER_ALLOWED
 * when JoyplePermissionHelper reports it already granted. Every other permission is queued as
 * needed. A caller reads the needed names and request code to ask the user, then passes the
 * system's answer to setRequestResult, which updates statuses, the overall grant result and the
 * list of denied permissions whose rationale should not be shown.
 */
package com.galvano.platform.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvano.android.utils.JoypleLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermission {
	private static String TAG = "[JoyplePermissionHelper] ";
	private Activity _activity = null;
	private RuntimePermissions[] _requestPermissions = null;
	private IPermissionCallback _permissionCallback = null;

	/**
	 * Keyed by permission name, so repeated entries in the input keep only the first object in the
	 * map.
	 */
	private Map<String, RuntimePermissions> _usedPermissions = new HashMap<String, RuntimePermissions>();
	private Map<String, RuntimePermissions> _needPermissions = new HashMap<String, RuntimePermissions>();
	private List<String> _dontShowCheckPermissions = new ArrayList<String>();

	/**
	 * Starts true and is cleared when any permission cannot be checked. isExist falls back to it
	 * only when nothing still needs requesting.
	 */
	private boolean _someExit = true;
	private boolean _someAllowed = false;
	/**
	 * Starts as GRANTED, and any denial in setRequestResult switches it to DENIED. Nothing in this
	 * class sets it back.
	 */
	private int _grantResult = PackageManager.PERMISSION_GRANTED;
	private boolean _existDesc = false;

	public RequestPermission(Activity activity, final RuntimePermissions[] permissions, final IPermissionCallback callback) {
		_activity = activity;
		_requestPermissions = permissions;
		_permissionCallback = callback;

		for (RuntimePermissions perm : permissions) {
			if(PermissionUtils.existDescription(perm.getPermission())) {
				_existDesc = true;
			} else {
				JoypleLogger.d(TAG + perm.getPermissionName() + " Not description");
			}
			
			// With a null activity every entry gets NOT_OPEND and both maps stay empty, so isExist
			// and isAllowed both return false.
			if (activity == null) {
				JoypleLogger.d(TAG + perm.getPermissionName() + "activity is null");
				perm.setPermissionStatus(PermissionStatus.NOT_OPEND);
				_someExit = false;

			} else if (!isExistPermission(activity, perm.getPermissionName())) {
				JoypleLogger.d(TAG + perm.getPermissionName() + " is not android dangerous permission or not exist AndroidManifest.xml");
				perm.setPermissionStatus(PermissionStatus.PERMISSION_NOT_EXIST);
				_someExit = false;

			} else {

				if (!_usedPermissions.containsKey(perm.getPermissionName())) {
					_usedPermissions.put(perm.getPermissionName(), perm);
				}

				// A granted permission is kept in _usedPermissions but not in _needPermissions, so
				// it is not requested again.
				if (JoyplePermissionHelper.IsPermissionGranted(activity, perm.getPermissionName())) {
					JoypleLogger.d(TAG + perm.getPermissionName() + " already permission.");
					perm.setPermissionStatus(PermissionStatus.USER_ALLOWED);
					_someAllowed = true;

				} else {
					if (!_needPermissions.containsKey(perm.getPermissionName())) {
						_needPermissions.put(perm.getPermissionName(), perm);
					}
				}
			}
		}
	}

	private boolean isExistPermission(Activity activity, String permission) {
		try {
			String packageName = activity.getApplication().getPackageName();
			// GET_PERMISSIONS fills requestedPermissions with the manifest's declared permissions.
			// Matching is an exact string comparison.
			PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			String[] requsetedPermissions = info.requestedPermissions;

			// requestedPermissions is null when the manifest declares no permissions
			if (requsetedPermissions == null) {
				return false;
			}

			for (String str : requsetedPermissions) {
				if (str.compareTo(permission) == 0) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the stack trace is printed and the permission counts as
			// not declared.
			e.printStackTrace();
		}
		return false;
	}

	public Activity getActivity() {
		return _activity;
	}

	public IPermissionCallback getCallback() {
		return _permissionCallback;
	}

	public String[] getDontShowPermissionNames() {
		// Stays empty until setRequestResult records a denial.
		return (String[]) _dontShowCheckPermissions.toArray(new String[0]);
	}

	public boolean getExistDesc() {
		return _existDesc;
	}

	public int getGrantResult() {
		return _grantResult;
	}

	public String[] getNeedPermissionsWithStr() {
		String[] permissions = new String[_needPermissions.size()];
		int index = 0;
		// Names come out in HashMap iteration order, not in the order they were passed in.
		for (String key : _needPermissions.keySet()) {
			permissions[index] = _needPermissions.get(key).getPermissionName();
			index++;
		}
		return permissions;
	}

	public int getRequestCode() {
		// With no needed permissions this returns OTHERS's code, 149. The loop keeps the code of
		// the last key iterated. With one needed permission that is its own code, for example
		// CAMERA gives 56. With more than one, the result is 149 + 50 + that code, so a last key
		// of CAMERA gives 255.
		int code = RuntimePermissions.Permission.OTHERS.getRequestCode();
		for (String str : _needPermissions.keySet()) {
			code = _needPermissions.get(str).getRequestCode();
		}

		if (_needPermissions.size() > 1) {
			code = RuntimePermissions.Permission.OTHERS.getRequestCode() + 50 + code;
		}

		return code;
	}

	public String[] getRequestPermissionWithStr() {
		String[] permissions = new String[_usedPermissions.size()];
		int index = 0;
		for (String key : _usedPermissions.keySet()) {
			permissions[index] = _usedPermissions.get(key).getPermissionName();
			index++;
		}
		return permissions;
	}

	public RuntimePermissions[] getRequestPermissions() {
		return _requestPermissions;
	}

	public boolean isAllowed() {
		// True only when nothing remains to request and at least one permission was already
		// granted at construction.
		if (_needPermissions.size() > 0) {
			return false;
		}
		return _someAllowed;
	}

	public boolean isDontShowPermission() {
		return _dontShowCheckPermissions.size() > 0;
	}

	public boolean isExist() {
		if (_needPermissions.size() > 0) {
			return true;
		}
		return _someExit;
	}

	/** 퍼미션 사용자 요청 결과 설정 */
	public void setRequestResult(String[] permissions, int[] grantResults) {
		// Cleared on each call, so the list reflects only the latest result.
		_dontShowCheckPermissions.clear();
		// Expects grantResults to be at least as long as permissions. Every request entry with a
		// matching name is updated, including repeated ones. Names that were not part of the
		// request are ignored.
		for (int i = 0; i < permissions.length; i++) {
			for (int j = 0; j < _requestPermissions.length; j++) {
				if (permissions[i].equals(_requestPermissions[j].getPermissionName())) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						_requestPermissions[j].setPermissionStatus(PermissionStatus.USER_ALLOWED);
					} else {
						_requestPermissions[j].setPermissionStatus(PermissionStatus.USER_DENIED);
						_grantResult = PackageManager.PERMISSION_DENIED;

						// A denied permission for which the helper reports no rationale should be
						// shown is recorded for getDontShowPermissionNames.
						if (!JoyplePermissionHelper.ShouldShowRequestPermissionRationale(_activity, permissions[i])) {
							_dontShowCheckPermissions.add(permissions[i]);
						}
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		// Lists only the needed permissions, each followed by a comma, for example "(
		// android.permission.CAMERA, )".
		StringBuilder sb = new StringBuilder();
		sb.append("( ");
		for (String key : _needPermissions.keySet()) {
			sb.append(key);
			sb.append(",");
		}
		sb.append(" )");

		return sb.toString();
	}
}
