/*
 * Two variants mapped to the int versions 0 and 1000, read through getVersion.
 */
package com.ixredor.global.enums;

public enum LuckyVersion {
    NORMAL(0), SUPER(1000);

    int version;

    LuckyVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
