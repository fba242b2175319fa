package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

private object OpenDeviceBinderToServiceConverter : (IBinder?) -> OpenDeviceIdService? {
    override fun invoke(binder: IBinder?): OpenDeviceIdService? {
        // A null binder yields null instead of a proxy, so callers must handle a missing service.
        return binder?.let { _binder ->
            val iInterface = _binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            // Use the local implementation if present, otherwise talk to the remote service through a proxy
            return if (iInterface == null || iInterface !is OpenDeviceIdService) {
                OpenDeviceIdService.Stub.Proxy(_binder)
            } else {
                iInterface
            }
        }
    }
}
