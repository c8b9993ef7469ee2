// Stand-in for Google Maps' BitmapDescriptor (Maps is served only for AndroidX): names a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
