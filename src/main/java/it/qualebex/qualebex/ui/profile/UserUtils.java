/*
 * Builds uppercase initials from an author name, returning "" for null, empty or failing input.
 */
package it.qualebex.qualebex.ui.profile;

public class UserUtils {

    public static String getAuthorPlaceholder(String author) {
        if (author != null && !author.isEmpty()) {
            try {
                // Starts from the first character of the trimmed name, so "anna" gives "A".
                String placeholder = String.valueOf(author.trim().toUpperCase().charAt(0));
                if (author.contains(" ")) {
                    // The name is split on single spaces and the first two parts give two letters,
                    // so "ab cd" gives "AB"; for " x y" the first part is empty, charAt throws,
                    // and the result is "".
                    String[] authorFullName = author.split(" ");
                    if (authorFullName.length > 1) {
                        String firstPlaceholder = String.valueOf(authorFullName[0].trim().toUpperCase().charAt(0));
                        String lastPlaceholder = String.valueOf(authorFullName[1].trim().toUpperCase().charAt(0));
                        placeholder = firstPlaceholder + lastPlaceholder;
                    }
                }
                return placeholder;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }
}
