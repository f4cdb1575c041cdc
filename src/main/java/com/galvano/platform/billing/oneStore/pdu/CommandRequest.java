/*
 * Bundles a method string with a Parameter (app id, optional action, product codes) into an
 * immutable request. Both classes hide their constructors, so instances come only from the static
 * factories.
 */
package com.galvano.platform.billing.oneStore.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * 원스토어와 연동에 사용되는 객체 (method, parameter)
 */
public class CommandRequest {
	/**
	 * 명령어
	 */
	public final String method;
	
	/**
	 * 파라미터
	 */
	public final Parameter param;
	
	private CommandRequest(String method, Parameter param) {
		this.method = method;
		this.param = param;
	}
	
	public static CommandRequest makeRequest(String method, Parameter param){
		return new CommandRequest(method, param);
	}
	
	/**
	 * The product list is created empty and filled once in a constructor. Its fields are final,
	 * but the list itself still accepts changes.
	 */
	public static class Parameter {
		
		/**
		 * 원스토어 개발자 센터에서 발급된 응용프로그램 코드
		 */
		public final String appid;
		
		/**
		 * 구매 라이브러리 내에 결제창이나 상세화면과 제통신 하기 위한 URI scheme 정보
		 */
		public final String action;
		
		/**
		 * 구매 요청하는 상품코드
		 */
		public final List<String> product_id = new ArrayList<String>();
		
		private Parameter(final String appid, final String action, final String... productID) {
			this.appid = appid;
			this.action = action;
			
			// A null array gives an empty product list instead of an exception. The array's order
			// is kept.
			if(productID != null) {
				int length = productID.length;
				for(int i = 0 ; i < length ; ++i) {
					product_id.add(productID[i]);
				}
			}
		}
		
		private Parameter(final String appid, final String... productID) {
			this.appid = appid;
			this.action = null;
			
			if(productID != null) {
				int length = productID.length;
				for(int i = 0 ; i < length ; ++i) {
					product_id.add(productID[i]);
				}
			}
		}
		
		public static Parameter makeParam(String appid, String action, String[] productID) {
			return new Parameter(appid, action, productID);
		}
		
		/**
		 * Overload example: makeParam("a", "b", "c") cannot match the String[] overload, so it
		 * lands here with appid "a", no action and products ["b", "c"]. makeParam("a", "b", null)
		 * binds to the three-argument overload.
		 */
		public static Parameter makeParam(String appid, String... productID) {
			return new Parameter(appid, productID);
		}
	}
}
