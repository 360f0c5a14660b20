/*
 * Parcelable holder of one image url, with a getter only, so that a Room's images list can be
 * parceled.
 */
package com.lansaria.plustworooms.model;

import org.parceler.Parcel;

@Parcel
public class RoomImage {

    String url;

    public String getUrl() {
        return url;
    }
}
