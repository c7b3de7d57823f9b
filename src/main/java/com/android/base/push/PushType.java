/*
 * Push notification categories, each pairing a numeric code with a Chinese label. The static
 * lookups scan every constant in turn by code.
 */
package com.android.base.push;

public enum PushType {
	
	ALERT(100,"普通通知"),
	ORDER(200,"携带订单id的通知"),
	CORNCHANGE(300,"金币变动信息的通知");
	
	private int code;
	private String message;
	
	PushType(int code,String message){
		this.code = code;
		this.message = message;
	}
	
	/**
	 * Returns null when no constant has the code, for example 400.
	 */
	public static String getLabel(int code){
		for(PushType type : values()){
			if(type.getCode() == code){
				return type.getMessage();
			}
		}
		
		return null;
	}
	
	public static PushType valueOfInt(int code){
		for(PushType type : values()){
			if(type.getCode() == code){
				return type;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Changing the code or message changes the single shared constant, and so changes every later
	 * lookup by code.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
	
	
}
