/*
 * Contract for a map helper that takes a result callback and is initialized from either an
 * Activity or an Application, with a mode and a key.
 */
package com.android.base.map;

import android.app.Activity;
import android.app.Application;

import com.android.base.AppMode;
import com.android.base.INoObscure;

import unnamed.MapCallback;

public interface IMapUtil extends INoObscure{
	void setMapCallback(MapCallback callback);
	void initMap(Activity activity,AppMode appMode, String appKey);
	void initMap(Application application,AppMode appMode, String appKey);
}
