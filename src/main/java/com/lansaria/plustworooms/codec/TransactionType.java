package com.lansaria.plustworooms.codec;

public enum TransactionType {
    CREDIT(0),
    DEBIT(1);

    private final int value;

    private TransactionType(int value) {
        this.value = value;
    }

    public int getCode() {
        return value;
    }
}
