// Stand-in for Play services location's LocationSettingsResponse: the answer of a SettingsClient whose check found the location settings satisfied.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
