/*
 * IOException whose message is always the fixed text shown below.
 */
package com.lansaria.plustworooms.dbserver;

import java.io.IOException;

public class NoConnectivityException extends IOException{

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
