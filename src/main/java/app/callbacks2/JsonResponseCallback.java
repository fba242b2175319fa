package app.callbacks2;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import q6.B_2;
import q6.D_2;
import q6.f_2;

public final class JsonResponseCallback implements f_2 {

    @Override
    public final void a(final IOException e) {
        e.printStackTrace();
    }

    @Override
    public final void c(final B_2 response) {
        // IOException lands in the inner catch and JSONException in the outer one. Both are only
        // printed and never reach the caller.
        try {
            try {
                if (!response.d()) {
                    throw new IOException("Unexpected code " + response);
                }
                D_2 body = response.i;
                // A missing body is parsed as "", which fails with JSONException.
                String responseData = "";
                if (body != null) {
                    responseData = body.g();
                }
                JSONArray json = new JSONArray(new JSONTokener(responseData));
                // Skipped for an empty array, where index 0 would throw.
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
