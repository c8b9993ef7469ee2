// Stand-in for Google Maps' OnMapReadyCallback (Maps is served only for AndroidX).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
