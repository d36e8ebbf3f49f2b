/*
 * Bundles a left and a right data character with a finder pattern into one value object, with
 * equality and hashing that tolerate null in any of the three fields. equals compares the fields
 * pairwise through equalsNullSafe, and hashCode XORs their null-safe hashes, so equal triples
 * always hash alike.
 */
package app.barcode.rss;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class DataCharacterTriple {
    public final DataCharacter left;
    public final DataCharacter right;
    public final FinderPattern finder;

    public DataCharacterTriple(DataCharacter leftChar, DataCharacter rightChar, FinderPattern finder) {
        this.left = leftChar;
        this.right = rightChar;
        this.finder = finder;
    }

    /**
     * Two nulls are equal, and a null first argument with a non-null second is not; otherwise the
     * result is obj1.equals(obj2).
     */
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataCharacterTriple))
            return false;

        DataCharacterTriple that = (DataCharacterTriple) obj;

        return equalsNullSafe(this.left, that.left)
                && equalsNullSafe(this.right, that.right)
                && equalsNullSafe(this.finder, that.finder);
    }

    /**
     * Null maps to 0, so a missing field adds nothing to the XOR in hashCode.
     */
    public static int hashCodeNullSafe(Object o) {
        if (o != null) {
            return o.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // XOR ignores order, so swapping left and right gives the same hash; equals still tells
        // such triples apart.
        return
                hashCodeNullSafe(this.left)
                        ^ hashCodeNullSafe(this.right)
                        ^ hashCodeNullSafe(this.finder);
    }

    @Override
    public String toString() {
        String finderValue = "null";
        // With finder value 5 the result reads "[ L , R : 5 ]"; a null left or right prints as
        // null through StringBuilder.
        StringBuilder append = new StringBuilder("[ ").append(this.left).append(" , ").append(this.right).append(" : ");
        FinderPattern finderPattern = this.finder;
        // Without a finder the slot keeps the literal text null.
        if (finderPattern != null) {
            finderValue = Integer.valueOf(finderPattern.getValue()).toString();
        }
        append.append(finderValue).append(" ]");
        return append.toString();
    }
}
