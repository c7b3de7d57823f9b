/*
 * Contract for picking photos: pickPhoto starts a pick from an Activity, and the two result
 * methods take back the same arguments that onActivityResult receives.
 */
package com.android.base.photo_pick;

import android.app.Activity;
import android.content.Intent;

import com.android.base.INoObscure;

public interface IPhotoPickUtil extends INoObscure{
	void pickPhoto(Activity activity, int type, boolean openMultiplePick);
	boolean handlePickResult(int requestCode, int resultCode, Intent data);
	String getPickedPath(int requestCode, int resultCode, Intent data);
}
