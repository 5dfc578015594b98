/*
 * Filter tabs for gift codes; each constant pairs the code GiftCodeSubFragment sends as codeStatus
 * with a text note.
 */
package com.ixredor.lucky.page.gift;

import java.io.Serializable;

public enum GiftCodeStatus implements Serializable {

    ALL(0,"全部"),

    WEI_SHI_YONG(1,"未使用"),

    YI_SHI_YONG(2,"已使用"),

    GUO_QI(3,"已过期");


    public int code;

    public String note;

    GiftCodeStatus(int code,String note)
    {
        this.code = code;
        this.note = note;
    }
}
