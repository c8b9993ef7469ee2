// Stand-in for Firebase's instance-id service (Firebase is served only for AndroidX): Firebase calls
// onTokenRefresh when it issues a new token, which never happens here.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
