/*
 * Builds an IPhotoPickUtil by reflection from a class name set beforehand, so callers depend only
 * on the interface.
 */
package com.android.base.photo_pick;

import com.android.base.INoObscure;

/**
 * 按类名反射创建 IPhotoPickUtil 的实现
 */
public class PhotoPickProxy implements INoObscure{
	
	private static String implClassName;
	
	/**
	 * Must be called before createPickUtil. The name is static, so it applies to every later
	 * creation.
	 */
	public static void setImplClassName(String className){
		implClassName = className;
	}
	
	/**
	 * The named class needs a no-argument constructor and must implement IPhotoPickUtil. Any
	 * failure, including an unset name, is printed and returns null.
	 */
	public static IPhotoPickUtil createPickUtil(){
		try {
			Class<?> calssObj = Class.forName(implClassName);
			return (IPhotoPickUtil) calssObj.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
