package com.android.base;

/**
 * Marker for types whose names must survive obfuscation: SDK facades, upload models parsed by gson
 * and other classes reached by reflection or by name.
 */
public interface INoObscure {
}
