/*
 * A varargs helper over StringBuilder.append(Object), which appends the String.valueOf text of
 * each part.
 */
package strings;

/**
 * Joins text pieces onto a StringBuilder, the way URLs, share texts and labels are put together.
 */
public final class StringAppender {

    /**
     * Appends every part to builder in order and returns builder, so a caller can go on
     * appending or call toString(). A null part appends "null", as StringBuilder.append does.
     */
    public static StringBuilder appendAll(StringBuilder builder, Object... parts) {
        // An empty parts array leaves builder unchanged; for example, the parts "a", 1 and null
        // give "a1null".
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
