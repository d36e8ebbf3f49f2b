package app.text;

import com.google.common.base.CharMatcher;
import com.google.common.base.Function;

/**
 * Guava function that returns a string unchanged when it is non-empty printable ASCII with no
 * spaces and none of the listed separators. Any other string is wrapped in double quotes, with
 * carriage return, backslash and double quote each escaped by a backslash.
 */
public final class StringQuotingFunction implements Function {

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        CharMatcher charMatcher = CharMatcher.ascii().and(CharMatcher.javaIsoControl().negate()).and(CharMatcher.isNot(' ')).and(CharMatcher.noneOf("()<>@,;:\\\"/[]?="));
        // For example, a"b contains a double quote, so it becomes "a\"b" with the quote escaped.
        if (!charMatcher.matchesAllOf(str) || str.isEmpty()) {
            // The extra 16 leaves room for the two quotes and some escapes, so the buffer does not
            // need to grow.
            StringBuilder sb = new StringBuilder(str.length() + 16);
            sb.append('\"');
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                if (charAt == '\r' || charAt == '\\' || charAt == '\"') {
                    sb.append('\\');
                }
                sb.append(charAt);
            }
            sb.append('\"');
            return sb.toString();
        }
        return str;
    }
}
