/*
 * Coordinates Android runtime permission requests, explanatory snackbars, a detail
 * PermissionActivity and the system settings screens, and reports outcomes to a caller's lambda as
 * a JoypleResult of JoyplePermissionInfo through sendPermissionCallback. Each flow is launched
 * through JoypleProxyActivity, and its onCreate, onRequestPermissionsResult and onActivityResult
 * callbacks drive the next step. Pending requests are kept in _requestPermission by request code,
 * so later results can find their RequestPermission and callback, and an entry is removed when its
 * final status is sent. _permissionFlag is checked and set under _lock so that only one
 * PermissionActivity is opened at a time. _preShowDetailView and _settingRequestCode carry state
 * from the detail view into the following permission result and settings return, and since all of
 * this lives in the single Instance, flows started together share it.
 */
package com.galvano.platform.common.permission

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.permission.JoyplePermissionException.JoyplePermissionExceptionType
import com.galvano.platform.common.permission.JoyplePermissionException.JoyplePermissionExceptionType.*
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.Snackbar.SnackbarDuration
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.nispok.snackbar.listeners.ActionClickListener
import com.nispok.snackbar.listeners.EventListener
import com.galvano.platform.common.permission.ui.PermissionActivity
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtil

class JoyplePermissionService {
	companion object {
		private val TAG = JoypleUtil.GetClassTagName(JoyplePermissionService::class.java)

		const val PERMISSION_ACTIVITY = "com.galvano.platform.common.permission.ui.PermissionActivity"

		/**
		 * The bundle keys below go into the extras passed to PermissionActivity, and
		 * PERMISSION_REQUEST_KEY is also read back from its result extras to find the pending
		 * request.
		 */
		const val PERMISSIONS_NAME_KEY = "permissions_name_key"

		/**
		 * Prepended to a simple name such as CAMERA to form android.permission.CAMERA for the
		 * platform permission checks.
		 */
		const val PERMISSION_PREFIX = "android.permission."

		const val PERMISSION_REQUEST_KEY = "permission_request_key"

		const val PERMISSION_ENABLE_CHOICE_KEY = "permission_enable_choice"

		const val PERMISSION_ENALBE_DONT_SHOW_PERMISSION = "is_dont_show_permission"

		@JvmStatic
		val Instance: JoyplePermissionService by lazy { JoyplePermissionService() }
	}

	private val _lock = Object()
	/**
	 * True while a PermissionActivity started here is open. It is set under _lock before launching
	 * and cleared when the result arrives, so a second launch attempt returns without opening
	 * another view.
	 */
	private var _permissionFlag = false

	/**
	 * Holds the last enableChoiceStr given to requestPermission, which is reused when a denied
	 * request opens the detail view from onRequestPermissionsResult.
	 */
	private var _enableChoiceStr = false

	/**
	 * Set when the snackbar action is clicked, so the dismissal that follows does not also report
	 * SNACKBAR_DISMISSED. onDismiss clears it.
	 */
	private var _snackBarDetailClick = false

	/**
	 * When true, a snackbar action click and a denied request with a description open
	 * PermissionActivity. When false, the snackbar reports SNACKBAR_DETAIL and a denial is
	 * reported straight away.
	 */
	var autoOpenPermissionView = true

	/**
	 * Pending requests keyed by RequestPermission.requestCode, so that proxy and detail-view
	 * results can find the request and its callback.
	 */
	private val _requestPermission: MutableMap<Int, RequestPermission> = HashMap()
	/**
	 * Set when the public showDetailPermissionView opens the detail view.
	 * onRequestPermissionsResult reads it to decide whether a denial goes to the app settings
	 * screen, and then clears it.
	 */
	private var _preShowDetailView = false

	/**
	 * Request code that the settings-return handler in onRequestPermissionsResult looks up; it
	 * starts at -1 before any settings detour.
	 */
	private var _settingRequestCode = -1

	/**
	 * Makes sure the app may schedule exact alarms and reports SCHEDULE_EXACT_ALARM as allowed or
	 * denied. Below API 31, or when AlarmManager already permits it, success is sent at once.
	 * Otherwise the exact-alarm settings screen for this package is opened.
	 */
	fun showAlarmReminderSetting(activity: Activity,
	                             permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			JoypleResult.onSuccess(permissionCallback, JoyplePermissionInfo(PermissionStatus.USER_ALLOWED, "SCHEDULE_EXACT_ALARM"))
			return
		}

		val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
		if (alarmManager.canScheduleExactAlarms()) {
			// 추가 설정 필요 X
			JoypleResult.onSuccess(permissionCallback, JoyplePermissionInfo(PermissionStatus.USER_ALLOWED, "SCHEDULE_EXACT_ALARM"))
			return
		}

		val intent = Intent()
		intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
		intent.data = Uri.fromParts("package", activity.packageName, null)
		JoypleProxyActivity.RunJoypleActivity(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
			override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
				// The result code is ignored, and only canScheduleExactAlarms, read again after
				// the user returns, decides the status.
				val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				if (alarmManager.canScheduleExactAlarms()) {
					sendPermissionCallback(PermissionStatus.USER_ALLOWED, null, "SCHEDULE_EXACT_ALARM", permissionCallback)
				}
				else {
					sendPermissionCallback(PermissionStatus.USER_DENIED, USER_DENIED, "SCHEDULE_EXACT_ALARM", permissionCallback)
				}
			}
		})
	}

	/**
	 * Returns true only when a snackbar may be shown: the permission is declared for the app,
	 * PermissionUtils has a description for it, and it is not yet granted. Each failing check
	 * sends its own error callback first, so callers simply return on false.
	 */
	private fun checkPermissionSnack(activity: Activity, runtimePermission: RuntimePermission, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit): Boolean {
		if (!DeviceUtilsManager.isExistPermission(activity, runtimePermission.getPermissionName())) {
			JoypleLogger.d("$TAG ${runtimePermission.getPermissionName()} ${PERMISSION_NOT_EXIST.errorMessage}")
			// Marks the RuntimePermission itself as missing, in addition to reporting it through
			// the callback.
			runtimePermission.status = PermissionStatus.PERMISSION_NOT_EXIST
			sendPermissionCallback(PermissionStatus.PERMISSION_NOT_EXIST, PERMISSION_NOT_EXIST, runtimePermission.getSimplePermissionName(), permissionCallback)
			return false
		}
		else if (!PermissionUtils.existDescription(runtimePermission.permission)) {
			JoypleLogger.d("$TAG ${runtimePermission.getPermissionName()} ${NOT_DESC.errorMessage}")
			sendPermissionCallback(PermissionStatus.SNACKBAR_NOT_OPEN, NOT_DESC, runtimePermission.getSimplePermissionName(), permissionCallback)
			return false
		} 
		else if (isPermissionGranted(activity, runtimePermission.getPermissionName())) {
			JoypleLogger.d("$TAG ${runtimePermission.getPermissionName()} ${SNACKBAR_ALREADY_PERMISSION.errorMessage}")
			sendPermissionCallback(PermissionStatus.SNACKBAR_NOT_OPEN, SNACKBAR_ALREADY_PERMISSION, runtimePermission.getSimplePermissionName(), permissionCallback)
			return false
		}
		return true
	}

	/**
	 * Gate for requestPermission. A permission that does not exist ends with NOT_OPEND, and an
	 * already allowed one ends with a USER_ALLOWED success. Only the remaining case returns true
	 * and goes on to the system dialog.
	 */
	private fun checkRequestPermission(runtimePermission: RuntimePermission, permission: RequestPermission, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit): Boolean {
		if (!permission.isExist) {
			sendPermissionCallback(PermissionStatus.NOT_OPEND, PERMISSION_NOT_EXIST, runtimePermission.getSimplePermissionName(), permissionCallback)
			return false
		} else if (permission.isAllowed) {
			sendPermissionCallback(PermissionStatus.USER_ALLOWED, null, runtimePermission.getSimplePermissionName(), permissionCallback)
			return false
		}
		return true
	}

	// 마지막 '.' 뒤의 퍼미션 이름만 반환
	private fun getPermissionName(permission: String?): String {
		// Without a dot, lastIndexOf gives -1, so the whole string is kept. For example, CAMERA
		// and android.permission.CAMERA both give CAMERA, and null gives an empty string.
		return permission?.substring(permission.lastIndexOf(".") + 1, permission.length) ?: ""
	}

	/**
	 * Accepts either a simple or a full permission name. SCHEDULE_EXACT_ALARM is matched by
	 * substring and answered by AlarmManager on API 31 and above. Other names are rebuilt with
	 * PERMISSION_PREFIX and checked with ContextCompat.
	 */
	fun isPermissionGranted(context: Context, permission: String?): Boolean {
		if (permission?.contains("SCHEDULE_EXACT_ALARM") == true) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				return alarmManager.canScheduleExactAlarms()
			}
			else {
				// 31 미만에서는 별도 설정이 필요하지 않음.
				return true
			}
		}
		return ContextCompat.checkSelfPermission(context, PERMISSION_PREFIX + getPermissionName(permission)) == PackageManager.PERMISSION_GRANTED
	}

	fun shouldShowRequestPermissionRationale(activity: Activity, permission: String?): Boolean {
		// Normalises the name the same way as isPermissionGranted, so a simple name such as CAMERA
		// is queried as android.permission.CAMERA.
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION_PREFIX + getPermissionName(permission))
	}

	/**
	 * Handles the first permission and grant result of a request made by requestPermission, and
	 * ignores unknown request codes. A grant sends USER_ALLOWED and drops the entry. A denial
	 * opens app settings, opens PermissionActivity in request mode, or sends USER_DENIED or
	 * USER_DENIED_DONT_ASK.
	 */
	fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: String, grantResults: Int) {
		if (_requestPermission.containsKey(requestCode)) {
			val permission = _requestPermission[requestCode]
			// Stores the outcome on the RequestPermission, which then provides grantResult and
			// isDontShowPermission to the branches below.
			permission?.setRequestResult(permissions, grantResults)
			if (permission != null && permission.grantResult == PackageManager.PERMISSION_GRANTED) {
				permission.permissionCallback?.let {
					sendPermissionCallback(PermissionStatus.USER_ALLOWED, null, permission.requestPermission.getSimplePermissionName(), it)
				}
				_requestPermission.remove(permission.requestCode)
			} else {
				// The settings detour is taken only when the detail view was shown before this
				// request and PermissionUtils.isPermissionCheck passes for
				// dontShowCheckPermission.
				if (_preShowDetailView && PermissionUtils.isPermissionCheck(activity, permission?.dontShowCheckPermission)) {
					_preShowDetailView = false
					// The code is saved before leaving because the settings callback runs later
					// and finds the request only through _settingRequestCode.
					_settingRequestCode = requestCode
					val intent = Intent()
					intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
					val uri = Uri.fromParts("package", activity.packageName, null)
					intent.data = uri

					JoypleProxyActivity.RunJoypleActivity(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
						override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
							// The entry is still in the map from the request, so it is taken and
							// removed here. Only the current grant state decides the status.
							val requestPermission = _requestPermission[_settingRequestCode]
							if (requestPermission != null) {
								_requestPermission.remove(_settingRequestCode)
								requestPermission.permissionCallback?.let { permissionCallback ->										
									if (isPermissionGranted(activity, requestPermission.requestPermission.getSimplePermissionName())) {
										sendPermissionCallback(PermissionStatus.USER_ALLOWED, null, requestPermission.requestPermission.getSimplePermissionName(), permissionCallback)
									}
									else {
										sendPermissionCallback(PermissionStatus.USER_DENIED, USER_DENIED, requestPermission.requestPermission.getSimplePermissionName(), permissionCallback)
									}
								}
							}
						}
					})

				} else {
					_preShowDetailView = false
					// The detail view opens only if auto-open is on, the permission has a
					// description, and no PermissionActivity is already open; otherwise the denial
					// is reported below.
					if (autoOpenPermissionView && permission != null && permission.existDesc && !_permissionFlag) {
						val bundle = Bundle()
						bundle.putInt(PERMISSION_REQUEST_KEY, permission.requestCode)
						// Uses the enableChoiceStr of the most recent requestPermission call, not
						// a value kept per request.
						bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, _enableChoiceStr)
						bundle.putString(PERMISSIONS_NAME_KEY, permission.requestPermissionWithStr)
						bundle.putBoolean(PERMISSION_ENALBE_DONT_SHOW_PERMISSION, permission.isDontShowPermission)
						PermissionUtils.saveLocalPermissionCheck(activity, permission.dontShowCheckPermission)
						// Passing true makes the detail-view result report a denial or go to
						// settings instead of sending DETAIL_VIEW_CLOSE. The entry stays in the
						// map for that result.
						showDetailPermissionView(activity, true, bundle)
					} else {
						_requestPermission.remove(requestCode)
						if (permission != null) {
							// A permission flagged isDontShowPermission is reported as
							// USER_DENIED_DONT_ASK and any other denial as USER_DENIED, both with
							// the USER_DENIED error type.
							permission.permissionCallback?.let { permissionCallback ->
								if (permission.isDontShowPermission) {
									sendPermissionCallback(PermissionStatus.USER_DENIED_DONT_ASK, USER_DENIED, permission.requestPermission.getSimplePermissionName(), permissionCallback)
								} 
								else {
									sendPermissionCallback(PermissionStatus.USER_DENIED, USER_DENIED, permission.requestPermission.getSimplePermissionName(), permissionCallback)
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the system for one permission through a proxy activity. checkRequestPermission may end
	 * the call early. Otherwise the request is stored by its request code, the proxy's onCreate
	 * shows the system dialog, and its result is passed to onRequestPermissionsResult.
	 */
	fun requestPermission(activity: Activity, permissions: String?, enableChoiceStr: Boolean, callback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		val runtimePermissions = RuntimePermission.getRuntimePermissions(permissions)
		val permission = RequestPermission(activity, runtimePermissions, callback)
		// 퍼미션 상태 판단
		if (!checkRequestPermission(runtimePermissions, permission, callback)) {
			return
		}
		JoypleLogger.d("$TAG RequestPermission : $permission")
		// Stored on the shared instance, so a later call overwrites the value that a pending
		// request will use.
		_enableChoiceStr = enableChoiceStr
		_requestPermission[permission.requestCode] = permission

		JoypleProxyActivity.RunJoypleActivity(activity, object : JoypleProxyActivity.ActivityDefaultListener() {
			override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
				ActivityCompat.requestPermissions(activity, arrayOf(permission.requestPermissionWithStr), permission.requestCode)
			}

			override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
				// Only element 0 is used. Null or empty arrays, as an interrupted dialog can
				// produce, report NOT_OPEND with PERMISSION_ERROR.
				if (permissions != null && grantResults != null && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
					this@JoyplePermissionService.onRequestPermissionsResult(activity, requestCode, permissions[0], grantResults[0])
				}
				else {
					sendPermissionCallback(PermissionStatus.NOT_OPEND, PERMISSION_ERROR, runtimePermissions.getSimplePermissionName(), callback)
				}
			}

			override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
		})
	}
	
	/**
	 * Opens this app's system details screen and, when the user returns, reports the permission as
	 * allowed or denied from its current grant state. isDetailView turns a denial into
	 * USER_DENIED_DONT_ASK, as the request-mode detail result uses it.
	 */
	fun showApplicationDetailSetting(activity: Activity, permission: String?, isDetailView: Boolean, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		val intent = Intent()
		intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		val uri = Uri.fromParts("package", activity.packageName, null)
		intent.data = uri
		JoypleProxyActivity.RunJoypleActivity(activity, intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
			override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
				val runtimePermissions = RuntimePermission.getRuntimePermissions(permission)
				// 설정 돌아온 상황에 따라 처리
				if (isPermissionGranted(activity, runtimePermissions.getSimplePermissionName())) {
					sendPermissionCallback(PermissionStatus.USER_ALLOWED, null, runtimePermissions.getSimplePermissionName(), permissionCallback)
				}
				else {
					sendPermissionCallback(if (isDetailView) PermissionStatus.USER_DENIED_DONT_ASK else PermissionStatus.USER_DENIED, USER_DENIED, runtimePermissions.getSimplePermissionName(), permissionCallback)
				}
			}
		})
	}
	
	// 퍼미션 상태 콜백 보내주기
	fun sendPermissionCallback(status: PermissionStatus, errorType: JoyplePermissionExceptionType?, permission: String, callback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		// Only USER_ALLOWED, DETAIL_VIEW_CLOSE, SNACKBAR_DETAIL and SNACKBAR_DISMISSED count as
		// success, and every other status goes to onError. For example, NOT_OPEND with
		// PERMISSION_ERROR passes that type's code and message, while a null errorType gives code
		// -1 and an empty message.
		if (status == PermissionStatus.USER_ALLOWED || status == PermissionStatus.DETAIL_VIEW_CLOSE || status == PermissionStatus.SNACKBAR_DETAIL || status == PermissionStatus.SNACKBAR_DISMISSED) {
			JoypleResult.onSuccess(callback, JoyplePermissionInfo(status, permission))
		}
		else {
			JoypleResult.onError(callback, JoyplePermissionInfo(status, permission), errorType?.errorCode ?: -1, errorType?.errorMessage ?: "")
		}
	}	

	/**
	 * Opens PermissionActivity in view-only mode for a permission. A permission that does not
	 * exist reports PERMISSION_NOT_EXIST, and one without a description reports DETAIL_NOT_OPEN.
	 * Otherwise the request is stored and the view's close is later reported as DETAIL_VIEW_CLOSE.
	 */
	fun showDetailPermissionView(activity: Activity, permissions: String?, enableChoiceStr: Boolean, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		val runtimePermissions = RuntimePermission.getRuntimePermissions(permissions)
		val permission = RequestPermission(activity, runtimePermissions, permissionCallback)
		if (!permission.isExist) {
			permission.permissionCallback?.let {
				sendPermissionCallback(PermissionStatus.PERMISSION_NOT_EXIST, PERMISSION_NOT_EXIST, runtimePermissions.getSimplePermissionName(), it)
			}
		} 
		else if (permission.existDesc) {
			_requestPermission[permission.requestCode] = permission
			val bundle = Bundle()
			bundle.putInt(PERMISSION_REQUEST_KEY, permission.requestCode)
			bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, enableChoiceStr)
			bundle.putString(PERMISSIONS_NAME_KEY, permission.requestPermissionWithStr)
			// Set before opening the view so that a later denial from requestPermission can take
			// the settings detour; it stays set until a permission result or a request-mode detail
			// result clears it.
			_preShowDetailView = true
			showDetailPermissionView(activity, false, bundle)
		} 
		else {
			JoypleLogger.d("$TAG DetailView not open ${NOT_DESC.errorMessage}")
			permission.permissionCallback?.let { permissionCallback ->
				sendPermissionCallback(PermissionStatus.DETAIL_NOT_OPEN, NOT_DESC, runtimePermissions.getSimplePermissionName(), permissionCallback)
			}
		}
	}
	
	fun showPermissionSnack(activity: Activity, permission: String?, enableChoiceStr: Boolean, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		// Default snackbar, which passes -1 so the private overload falls back to the LENGTH_SHORT
		// enum.
		showPermissionSnack(activity, permission, enableChoiceStr, SnackbarDuration.LENGTH_SHORT, -1, permissionCallback)
	}

	fun showPermissionSnack(activity: Activity, permission: String?, enableChoiceStr: Boolean, lDuration: Long, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		// Custom length, where LENGTH_INDEFINITE is only the fallback because any lDuration other
		// than -1 is applied as the snackbar's duration.
		showPermissionSnack(activity, permission, enableChoiceStr, SnackbarDuration.LENGTH_INDEFINITE, lDuration, permissionCallback)
	}

	// 스낵바 퍼미션 화면 보여주기
	private fun showPermissionSnack(activity: Activity, permission: String?, enableChoiceStr: Boolean, duration: SnackbarDuration, lDuration: Long, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		// Reduced to the simple name first, so callers may pass either CAMERA or
		// android.permission.CAMERA.
		val newPermission = getPermissionName(permission)
		val runtimePermission = RuntimePermission.getRuntimePermissions(newPermission)
		// Reset to NONE before checkPermissionSnack, which may overwrite it with
		// PERMISSION_NOT_EXIST.
		runtimePermission.status = PermissionStatus.NONE
		// 스낵바 요청 판단
		if (!checkPermissionSnack(activity, runtimePermission, permissionCallback)) {
			return
		}
		
		// Storage permissions get the write-storage text, and every other permission shares the
		// account text.
		val reasonDesc = if (PermissionUtils.isStoragePermission(runtimePermission.permission)) {
			LanguageDataAdapter.GetInstance().getLocalizeString("permission_writestore_simple_desc")
		} else {
			LanguageDataAdapter.GetInstance().getLocalizeString("permission_account_simple_desc")
		}

		val snackBar = Snackbar.with(activity)
			.text(reasonDesc)
			.type(SnackbarType.MULTI_LINE)
			.actionLabel(LanguageDataAdapter.GetInstance().getLocalizeString("permission_detail"))
			.actionColor(Color.RED)
		// Listeners are attached before the snackbar is shown, so its dismiss and action events
		// reach this permission's callback.
		this.setSnackListener(activity, snackBar, runtimePermission, enableChoiceStr, permissionCallback)
		// The long duration is set first and replaced by the enum when lDuration is -1. For
		// example, the short overload passes -1, so LENGTH_SHORT is used.
		snackBar.duration(lDuration)
		// -1이면 기본 길이 사용
		if (lDuration == -1L) {
			snackBar.duration(duration)
		}
		// The snackbar is shown on the activity's UI thread rather than the caller's thread.
		activity.runOnUiThread { SnackbarManager.show(snackBar) }
	}



	/**
	 * Wires the snackbar's dismiss and action events to the caller's callback. A plain dismissal
	 * sends SNACKBAR_DISMISSED. An action click either sends SNACKBAR_DETAIL or opens
	 * PermissionActivity and later sends DETAIL_VIEW_CLOSE.
	 */
	private fun setSnackListener(activity: Activity, snackBar: Snackbar, runtimePermission: RuntimePermission, enableChoiceStr: Boolean, permissionCallback: (result: JoypleResult<JoyplePermissionInfo>) -> Unit) {
		snackBar.eventListener(object : EventListener {
			override fun onShow(snackbar: Snackbar) {
			}

			override fun onShown(snackbar: Snackbar) {
			}

			// The served snack bar (2.11.0) clears its showing flag as its view leaves the window, before it
			// would call onDismissed, so the close is reported as it begins.
			override fun onDismiss(snackbar: Snackbar) {
				if (_snackBarDetailClick) {
					_snackBarDetailClick = false
					return
				}
				sendPermissionCallback(PermissionStatus.SNACKBAR_DISMISSED, null, runtimePermission.getSimplePermissionName(), permissionCallback)
			}

			override fun onShowByReplace(snackbar: Snackbar) {
			}

			override fun onDismissByReplace(snackbar: Snackbar) {
			}

			override fun onDismissed(snackbar: Snackbar) {
			}
		})
		snackBar.actionListener(object : ActionClickListener {
			override fun onActionClicked(snackbar: Snackbar) {
				JoypleLogger.v(TAG, "Snackbar autoOpenPermissionView $autoOpenPermissionView")

				// Set before the view opens so the dismissal caused by the click is swallowed in
				// onDismiss.
				_snackBarDetailClick = true
				if (!autoOpenPermissionView) {
					sendPermissionCallback(PermissionStatus.SNACKBAR_DETAIL, null, runtimePermission.getSimplePermissionName(), permissionCallback)
				} else {
					// Each click makes a new RequestPermission with its own request code, which is
					// stored before the flag check.
					val permission = RequestPermission(activity, runtimePermission, permissionCallback)
					_requestPermission[permission.requestCode] = permission
					val bundle = Bundle()
					bundle.putInt(PERMISSION_REQUEST_KEY, permission.requestCode)
					bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, enableChoiceStr)
					bundle.putString(PERMISSIONS_NAME_KEY, permission.requestPermissionWithStr)

					synchronized(_lock) {
						// If a PermissionActivity is already open, the stored entry is dropped and
						// the click ends without any callback.
						if (_permissionFlag) {
							_requestPermission.remove(permission.requestCode)
							return
						}
						_permissionFlag = true
					}
					try {
						val intent = Intent(activity, PermissionActivity::class.java)
						intent.putExtras(bundle)
						JoypleProxyActivity.RunJoypleActivity(activity,intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
							override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
								// Cleared first, whatever the result, so later launches can open
								// the view again.
								_permissionFlag = false
								val extras = data?.extras
								extras?.let {
									// The request code comes back in the result extras; without
									// extras or a known code, no callback is sent.
									val requestCode = it.getInt(PERMISSION_REQUEST_KEY, -1)
									if (_requestPermission.containsKey(requestCode)) {
										val permission = _requestPermission.remove(requestCode)
										// Reports to the lambda captured for this snackbar rather
										// than the one stored on the entry.
										permission?.let { permission ->
											sendPermissionCallback(PermissionStatus.DETAIL_VIEW_CLOSE, null, permission.requestPermission.getSimplePermissionName(), permissionCallback)
										}
									}

								}
							}
						})

					} catch (e: ClassNotFoundException) {
						e.printStackTrace()
					}
				}
				return
			}
		})
	}

	// 상세 퍼미션 화면 보여주기
	private fun showDetailPermissionView(activity: Activity, isRequestPermission: Boolean, vararg bundle: Bundle) {
		// Opens PermissionActivity with the first bundle, if any, unless one is already open, in
		// which case it returns without a callback. On return, the request code in the extras
		// selects the pending entry. View mode sends DETAIL_VIEW_CLOSE, and request mode sends
		// USER_DENIED or, for a don't-show permission, USER_DENIED_DONT_ASK or a detour through
		// app settings.
		synchronized(_lock) {
			if (_permissionFlag) {
				return
			}
			_permissionFlag = true
		}
		try {
			val intent = Intent(activity, PermissionActivity::class.java)
			if (bundle.isNotEmpty()) {
				intent.putExtras(bundle[0])
			}
			JoypleProxyActivity.RunJoypleActivity(activity,intent, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
				override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
					// Cleared on every result, before the extras are checked.
					_permissionFlag = false
					val extras = data?.extras
					extras?.let {
						val requestCode = it.getInt(PERMISSION_REQUEST_KEY, -1)
						if (_requestPermission.containsKey(requestCode)) {
							val permission = _requestPermission[requestCode]
							permission?.let { permission ->
								_requestPermission.remove(requestCode)
								permission.permissionCallback?.let { permissionCallback ->
									if (isRequestPermission) {																		
										// For a don't-show permission, a result code of 1 reports
										// USER_DENIED_DONT_ASK at once. Any other code saves the
										// local check and opens app settings, where a denial is
										// again reported as USER_DENIED_DONT_ASK.
										if (permission.isDontShowPermission) {
											_settingRequestCode = requestCode
											// Cleared here so that the next requestPermission
											// starts without the settings detour in
											// onRequestPermissionsResult.
											_preShowDetailView = false
											if (resultCode == 1) {											
												_requestPermission.remove(requestCode)
												sendPermissionCallback(PermissionStatus.USER_DENIED_DONT_ASK, USER_DENIED, permission.requestPermission.getSimplePermissionName(), permissionCallback)
											}
											else {											
												PermissionUtils.saveLocalPermissionCheck(activity, permission.dontShowCheckPermission)
												showApplicationDetailSetting(activity, permission.requestPermission.getPermissionName(), true, permissionCallback)
											}										
										} 
										else {										
											_requestPermission.remove(requestCode)
											sendPermissionCallback(PermissionStatus.USER_DENIED, USER_DENIED, permission.requestPermission.getSimplePermissionName(), permissionCallback)									
										}
									} 
									else {									
										// View-only mode, as opened by the public
										// showDetailPermissionView, reports the close as a
										// success.
										_requestPermission.remove(requestCode)
										sendPermissionCallback(PermissionStatus.DETAIL_VIEW_CLOSE, null, permission.requestPermission.getSimplePermissionName(), permissionCallback)																								
									}									
								}
							}
						}
					}
				}
			})

		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
		}
	}


}
