// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry here serves.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    /** Type of a pay response. */
    int COMMAND_PAY_BY_WX = 5;
}
