/*
 * Direction of a wallet transaction: money in (CREDIT) or out (DEBIT).
 */
package com.lansaria.plustworooms.codec;

public enum TransactionType {
    CREDIT,
    DEBIT
}
