/*
 * Maps push message kinds to integer codes. valueOfInt scans all constants for a matching code and
 * returns null for an unknown one; getValue and getIntValue return the same code.
 */
package com.ralderia.merchant.android;

import java.io.Serializable;

public enum PushType implements Serializable{

    NEW_ORDER(0), ORDER_CONFIRM(1), ORDER_REFUND(2), SYSTEM_NOTICE(10),
    COLLECTION(20),PROMOTION(30),COMMISSION(40),RED_PACKET(50),REFUND(60),STORE_AUDIT(70);
    private int value;

    PushType(int value){
        this.value = value;
    }

    public static PushType valueOfInt(int value) {
        for (PushType type : PushType.values()) {
            if (type.value ==  value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
    public int getIntValue(){
        return value;
    }
}
