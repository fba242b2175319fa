// Stand-in for AppMetrica's AIDL binder interface IdentifierService: asInterface turns a service IBinder into the interface (local object or proxy), in AIDL-generated style.
package io.appmetrica.analytics.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IdentifierService extends IInterface {
    abstract class Stub extends Binder implements IdentifierService {
        /** Null for a null binder; the local object when the binder lives in this process; else a proxy. */
        public static IdentifierService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface("io.appmetrica.analytics.identifiers.impl.IdentifierService");
            return local instanceof IdentifierService ? (IdentifierService) local : new Proxy(obj);
        }

        static class Proxy implements IdentifierService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
