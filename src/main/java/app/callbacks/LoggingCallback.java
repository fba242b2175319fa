package app.callbacks;

import java.io.IOException;

/**
 * Callback that only prints I/O failures and ignores any response.
 */
public final class LoggingCallback implements q6.f_2 {
    @Override
    public void a(IOException e) {
        e.printStackTrace();
    }
    @Override
    public void c(q6.B_2 response) {

    }
}
