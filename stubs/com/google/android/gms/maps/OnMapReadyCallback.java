// Stand-in for Google Maps SDK's OnMapReadyCallback: told the GoogleMap once SupportMapFragment.getMapAsync has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
