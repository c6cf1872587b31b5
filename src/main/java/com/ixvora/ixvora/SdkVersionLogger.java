package com.ixvora.ixvora;

import com.ixvora.ixvora.utils.Logger;

class SdkVersionLogger {

    /**
     * The reported version is a fixed literal.
     */
    static void logVersion() {
        String IR_VD = "IR-VD";
        Logger.log(Logger.LogLevel.INFO, IR_VD, "IR:: SDK VERSION: 1.0.2!!", 1);
    }

}
