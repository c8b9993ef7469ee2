// Stand-in for the BLE-Indoor-Positioning library's listener (not served here).
package com.nexenio.bleindoorpositioning.location;

import com.nexenio.bleindoorpositioning.location.provider.LocationProvider;

public interface LocationListener {
    void onLocationUpdated(LocationProvider locationProvider, Location location);
}
