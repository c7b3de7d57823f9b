package com.android.base.updownfile;

import com.android.base.INoObscure;

/**
 * 压缩好的图片信息，主要是 size 和 data
 */
public class BitmapInfo implements INoObscure {
    public int[] size = new int[2];
    public byte[] data;
}
