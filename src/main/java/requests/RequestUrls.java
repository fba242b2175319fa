package requests;

import okhttp3.Request;

/**
 * Sets a request's URL from the server's base URL and a path under it.
 */
public final class RequestUrls {

    /**
     * Appends base and then path to sb, and gives the joined text to builder as its URL. base
     * needs its trailing slash, e.g. "http://host/" and "groups/x.php".
     */
    public static void setUrl(StringBuilder sb, String base, String path, Request.Builder builder) {
        // sb is not cleared first, so any text already in it ends up in front of base in the URL.
        sb.append(base);
        sb.append(path);
        builder.url(sb.toString());
    }
}
