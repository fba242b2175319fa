// Stand-in for AppMetrica's AIDL binder interface OpenDeviceIdService (Huawei's com.uodis.opendevice.aidl.OpenDeviceIdentifierService): Stub.Proxy in AIDL-generated style.
package io.appmetrica.analytics.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdService extends IInterface {
    abstract class Stub extends Binder implements OpenDeviceIdService {
        /**
         * Has no calls, unlike AIDL-generated proxies, which send each via remote.transact.
         */
        public static class Proxy implements OpenDeviceIdService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
