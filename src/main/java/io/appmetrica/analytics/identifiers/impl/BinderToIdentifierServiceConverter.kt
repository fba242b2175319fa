/*
 * Converts a nullable binder into an IdentifierService by passing it to the generated stub's
 * asInterface.
 */
package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

private object BinderToIdentifierServiceConverter : (IBinder?) -> IdentifierService? {
    override fun invoke(binder: IBinder?): IdentifierService? {
        return IdentifierService.Stub.asInterface(binder)
    }
}
