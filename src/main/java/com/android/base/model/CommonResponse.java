/*
 * Generic envelope for a Gson-parsed server reply: a success flag, a typed payload, a numeric code
 * and a message, each bound to its JSON key by @SerializedName.
 */
package com.android.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponse<T> implements Serializable{
	 
	public static final int CODE_OK = 0;
	public static final int CODE_TOKEN_INVALID = -3;
	public static final boolean SUCCESS = true;
	
	private static final long serialVersionUID = 5213230387175987834L;

	@SerializedName("success")
	@Expose
	public boolean success;
	@SerializedName("data")
	@Expose
	public T data;
	@SerializedName("code")
	@Expose
	public int code;
	/**
	 * The field is named msg, but it reads and writes the JSON key "message".
	 */
	@SerializedName("message")
	@Expose
	public String msg;
	
}
