// Stand-in for a string helper of the Play Billing client library.
package text;

public final class StringUtil {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
