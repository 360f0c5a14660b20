/*
 * States a booking can be in; cancelling sets CANCELLED before posting.
 */
package com.lansaria.plustworooms.codec;

public enum BookingStatus {
    ACTIVE,
    CANCELLED,
    NOT_REACHED
}
