/*
 * An OkHttp callback that checks a response and parses its body as a JSON array, reading the first
 * element. It keeps no result, so its only visible effect is printing stack traces. A non-success
 * status closes the response and throws an IOException, which the inner catch takes. A body that
 * isn't a JSON array, or whose first element isn't an object, ends in a JSONException caught by
 * the outer catch.
 */
package app.callbacks2;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class JsonResponseCallback implements Callback {

    @Override
    public final void onFailure(final Call call, final IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        try {
            try {
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                ResponseBody body = response.body();
                // A null body leaves the empty string, which also fails to parse as an array.
                String responseData = "";
                if (body != null) {
                    responseData = body.string();
                }
                JSONArray json = new JSONArray(new JSONTokener(responseData));
                if (json.length() != 0) {
                    json.getJSONObject(0);
                }
            } catch (final IOException error) {
                error.printStackTrace();
            }
        } catch (final JSONException error) {
            error.printStackTrace();
        }
    }
}
