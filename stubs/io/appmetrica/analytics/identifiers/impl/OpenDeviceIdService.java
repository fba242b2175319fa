// Stand-in for AppMetrica's AIDL binder interface OpenDeviceIdService (Huawei's com.uodis.opendevice.aidl.OpenDeviceIdentifierService): Stub and Stub.Proxy in AIDL-generated style.
package io.appmetrica.analytics.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdService extends IInterface {
    abstract class Stub extends Binder implements OpenDeviceIdService {
        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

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
