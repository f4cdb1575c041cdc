package com.galvano.platform.push;

/**
 * 서비스별(FCM, ADM) 등록키를 처리하기 위한
 * 클래스
 *
 */
public class RegistrationID{

	public enum TYPE{
		FCM,
		ADM
	}

	/**
	 * Set once in the constructor; JoyplePushService builds one only when its token is non-empty.
	 */
	private TYPE _type;
	private String  _registrationID;

	public RegistrationID(TYPE type, String registrationID) {
		_type = type;
		_registrationID = registrationID;
	}


	/**
	* 디바이스 별 푸시 ID를 반환한다.
	*   @return Push ID (TOKEN)
	*/
	public String getRegistrationID() {
		return _registrationID;
	}

	/**
	* 푸시 아이디에 맞는 TYPE을 반환한다.
	* @return PushType
	*/
	public TYPE getType() {
		return _type;
	}
}
