/*
 * Pairs a Permission constant with a mutable PermissionStatus that starts as NONE and is updated
 * by RequestPermission. Each enum constant carries an Android permission string and a request code
 * equal to its id plus 50. getRuntimePermissions builds a wrapper from a full permission string by
 * matching the text after its last dot to a constant name, and falls back to OTHERS.
 */
package com.galvano.platform.permission;

public class RuntimePermissions {

	private PermissionStatus _status = PermissionStatus.NONE;
	private Permission _permission = Permission.OTHERS;

	public RuntimePermissions(Permission permission) {
		_permission = permission;
	}

	public static RuntimePermissions getRuntimePermissions(String permission) {
		RuntimePermissions perm = null;
		try {
			// "android.permission.CAMERA" becomes "CAMERA" and maps to CAMERA. An unknown name
			// makes valueOf throw IllegalArgumentException, which is caught and gives OTHERS. A
			// null argument throws NullPointerException, which is not caught.
			String p = permission.substring(permission.lastIndexOf(".") + 1, permission.length());
			perm = new RuntimePermissions(Permission.valueOf(p));

		} catch (IllegalArgumentException e) {
			perm = new RuntimePermissions(Permission.OTHERS);
		}

		return perm;
	}

	public Permission getPermission() {
		return _permission;
	}

	public String getPermissionName() {
		return _permission.getPermissionName();
	}

	public int getRequestCode() {
		return _permission.getRequestCode();
	}

	public String getSimplePermissionName() {
		String permission = _permission.getPermissionName();
		// OTHERS's name has no dot, so the whole string "NOT FINDED PERMISSION" is returned.
		return permission.substring(permission.lastIndexOf(".") + 1, permission.length());
	}

	public PermissionStatus getStatus() {
		return _status;
	}

	public void setPermissionStatus(PermissionStatus status) {
		_status = status;
	}

	public enum Permission {

		READ_PHONE_STATE(1, "android.permission.READ_PHONE_STATE"),

		GET_ACCOUNTS(2, "android.permission.GET_ACCOUNTS"),

		WRITE_EXTERNAL_STORAGE(3, "android.permission.WRITE_EXTERNAL_STORAGE"),
		/**
		 * Ids must stay distinct because request codes are derived from them; this one gives 72.
		 */
		READ_EXTERNAL_STORAGE(22, "android.permission.READ_EXTERNAL_STORAGE"),

		READ_CALENDAR(4, "android.permission.READ_CALENDAR"),
		WRITE_CALENDAR(5, "android.permission.WRITE_CALENDAR"),

		CAMERA(6, "android.permission.CAMERA"),

		READ_CONTACTS(7, "android.permission.READ_CONTACTS"),
		WRITE_CONTACTS(8, "android.permission.WRITE_CONTACTS"),

		RECORD_AUDIO(9, "android.permission.RECORD_AUDIO"),

		CALL_PHONE(10, "android.permission.CALL_PHONE"),
		READ_CALL_LOG(11, "android.permission.READ_CALL_LOG"),
		WRITE_CALL_LOG(12, "android.permission.WRITE_CALL_LOG"),
		ADD_VOICEMAIL(13, "com.android.voicemail.permission.ADD_VOICEMAIL"),
		USE_SIP(14, "android.permission.USE_SIP"),
		PROCESS_OUTGOING_CALLS(15, "android.permission.PROCESS_OUTGOING_CALLS"),

		BODY_SENSORS(16, "android.permission.BODY_SENSORS"),

		SEND_SMS(17, "android.permission.SEND_SMS"),
		RECEIVE_SMS(18, "android.permission.RECEIVE_SMS"),
		READ_SMS(19, "android.permission.READ_SMS"),
		RECEIVE_WAP_PUSH(20, "android.permission.RECEIVE_WAP_PUSH"),
		RECEIVE_MMS(21, "android.permission.RECEIVE_MMS"),

		/**
		 * Its name is not a real permission string. Its code, 149, is the base
		 * RequestPermission.getRequestCode uses for no or multiple needed permissions.
		 */
		OTHERS(99, "NOT FINDED PERMISSION");

		static final int REQUEST_CODE_PERMISSION_BASE = 50;

		private final int id;

		private String permissionName = "";

		private int requestCode;

		Permission(int id, String name) {
			this.id = id;
			permissionName = name;
			// Computed once per constant, for example READ_PHONE_STATE gives 1 + 50 = 51.
			requestCode = this.id + REQUEST_CODE_PERMISSION_BASE;
		}

		public String getPermissionName() {
			return permissionName;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}
}
