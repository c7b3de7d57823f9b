/*
 * Lists the common input-box kinds, each pairing a numeric code with a config class from the
 * unnamed package. Callers read the class through getConfigClass, while the code is kept in value.
 */
package com.android.base.text;

import unnamed.AllInputConfig;
import unnamed.IntInputConfig;
import unnamed.LetterInputConfig;
import unnamed.NumberInputConfig;
import unnamed.PasswordInputConfig;

// 常用输入框 的类型
public enum NjsEtInputType {


    // 纯数字
    ONLY_NUMBER(1, NumberInputConfig.class),
    ONLY_INT(2, IntInputConfig.class),

    // 只有字母
    ONLY_Letter(3, LetterInputConfig.class),


    // 密码
    PWD(4, PasswordInputConfig.class),

    // 全部
    ALL(5, AllInputConfig.class);

    private int value;
    private Class<? extends Object> config;


    NjsEtInputType(int num, Class<? extends Object> s) {
        value = num;
        config = s;
    }


    public Class<? extends Object> getConfigClass() {
        return config;
    }
}
