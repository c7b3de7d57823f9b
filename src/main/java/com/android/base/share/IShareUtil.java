/*
 * Empty contract for share helpers that extends INoObscure.
 */
package com.android.base.share;

import com.android.base.INoObscure;

public interface IShareUtil extends INoObscure{
}
