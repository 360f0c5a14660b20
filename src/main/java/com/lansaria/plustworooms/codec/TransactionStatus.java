package com.lansaria.plustworooms.codec;

public enum TransactionStatus {
    SUCCESSFUL(1);

    private final int value;

    private TransactionStatus(int value) {
        this.value = value;
    }

    public int getCode() {
        return value;
    }
}
