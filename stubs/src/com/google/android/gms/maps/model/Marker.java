// Stand-in for Google Maps' Marker: a pin on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    /**
     * Fixed here, while the real Marker's position changes through setPosition.
     */
    private final LatLng position;
    private final String title;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position is specified");
        }
        this.id = id;
        this.position = options.position;
        this.title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
