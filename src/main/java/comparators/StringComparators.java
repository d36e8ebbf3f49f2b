package comparators;

import java.util.Comparator;

/**
 * Comparatori di stringhe per le versioni di Android senza Comparator.comparingInt.
 */
public final class StringComparators {

    /** Ordina per lunghezza crescente */
    public static final Comparator<String> LENGTH = new Comparator<String>() {
        @Override
        public int compare(String first, String second) {
            return Integer.compare(first.length(), second.length());
        }
    };
}
