/*
 * Carries a permission failure either as a fixed error template that pairs a numeric code with a
 * message, or as a plain message with an optional cause. For a template instance, getErrorCode,
 * getErrorMessage and toString read from that enum constant. For a message instance, the first two
 * return null and toString falls back to the standard Throwable text.
 */
package com.galvano.platform.permission;

public class JoyplePermissionException extends Exception {
//=============================================================================
// private
//=============================================================================
    private JoyplePermissionExceptionType exceptionType = null;

	/**
	 * Error templates numbered from -600 down to -606. Each constant keeps its own code and
	 * message, and the outer exception exposes them.
	 */
	public enum JoyplePermissionExceptionType {
		///<summary>
		///Permission 延伸叫出錯誤
		///</summary>
		PERMISSION_ERROR( -600, "permission defulat error"),

        ///<summary>
        ///activity is null
        ///</summary>
        ACTIVITY_NULL( -601, "activity is null"),

        ///<summary>
        ///Not build version 23^
        ///</summary>
        NOT_BULID_VERSION( -602, "Request Dangerous Permission enabled Build version 23+"),

        ///<summary>
        ///不存在為Android Dengerous Permission
        ///</summary>
        PERMISSION_NOT_EXIST( -603, "Not android Dangerous Permission or not exist AndroidManifest.xml"),

        ///<summary>
        ///使用者拒絕
        ///</summary>
        USER_DENIED(-604, "The user denied android permission"),

        ///<summary>
        ///Permission 沒有描述內容
        ///</summary>
        NOT_DESC(-605, "Not description"),

        ///<summary>
        ///Already permission. not show snack bar
        ///</summary>
        SNACKBAR_ALREADY_PERMISSION(-606, "Already permission. not show snack bar"),

        /**
         * The lone semicolon closes the constant list, so a new template goes above it and keeps
         * its trailing comma.
         */
        ;

        //=============================================================================
        // private
        //=============================================================================
        ///<summary>
        ///錯誤代碼
        ///</summary>
        private int errorCode;
        ///<summary>
        ///錯誤訊息
        ///</summary>
        private String errorMessage;

        //=============================================================================
        // public
        //=============================================================================
        JoyplePermissionExceptionType(int code, String message){
			this.errorCode = code;
			this.errorMessage = message;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public int getErrorcode() {
			return errorCode;
		}
	}
//=============================================================================
// public 
//=============================================================================

    public JoyplePermissionException(JoyplePermissionExceptionType exceptionTemplate){
        // Only this constructor sets the template. It calls no super constructor with text, so
        // getMessage stays null and the text comes from getErrorMessage or toString.
        exceptionType = exceptionTemplate;
    }

    public JoyplePermissionException(String message){
        super(message);
    }

    public JoyplePermissionException(String message, Exception e) {
        super(message, e);
    }

    public static JoyplePermissionException getExceptionTemplate(JoyplePermissionExceptionType exceptionType){
        return new JoyplePermissionException(exceptionType);
    }

    /**
     * Returns a boxed Integer so that a message-only exception can report null. Unboxing that null
     * into an int throws NullPointerException.
     */
    public Integer getErrorCode(){
        return exceptionType != null ? exceptionType.getErrorcode() : null;
    }

    public String getErrorMessage(){
        return exceptionType != null ? exceptionType.getErrorMessage() : null;
    }

    public String toString(){
        // For USER_DENIED this yields " ErrorCode : -604  ,  ErrorMessage : The user denied
        // android permission", including the leading space.
        return exceptionType != null ? " ErrorCode : " + exceptionType.getErrorcode() + "  ,  ErrorMessage : " + exceptionType.getErrorMessage() : super.toString();
    }
}
