/*
 * Payment transaction outcome; SUCCESSFUL is the only value declared here.
 */
package com.lansaria.plustworooms.codec;

public enum TransactionStatus {
    SUCCESSFUL
}
