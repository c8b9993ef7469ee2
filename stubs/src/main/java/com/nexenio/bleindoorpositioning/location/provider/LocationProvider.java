// Stand-in for the BLE-Indoor-Positioning library's provider type (not served here).
package com.nexenio.bleindoorpositioning.location.provider;

public interface LocationProvider {
}
