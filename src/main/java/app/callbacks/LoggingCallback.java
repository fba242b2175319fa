/*
 * OkHttp callback for requests whose reply goes unused: a failure prints its stack trace, and a
 * response is ignored.
 */
package app.callbacks;

import java.io.IOException;

public final class LoggingCallback implements okhttp3.Callback {
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {

    }
}
