/*
 * Holds its own copy of a list of patterns plus an index, with equality and hashing based on the
 * pattern contents and the complete flag.
 */
package app.barcode.rss;

import java.util.ArrayList;
import java.util.List;

public final class PatternList {
    public final ArrayList patterns = new ArrayList<Object>();
    public final int index;
    public final boolean complete = false;


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PatternList)) {
            return false;
        }
        PatternList patternList = (PatternList) obj;
        return this.patterns.equals(patternList.patterns) && this.complete == patternList.complete;
    }

    /**
     * addAll copies the element references into this object's list, so later changes to the
     * caller's list do not show here.
     */
    public PatternList(List list, int index) {
        this.patterns.addAll(list);
        this.index = index;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals.
        return this.patterns.hashCode() ^ Boolean.valueOf(this.complete).hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.patterns + " }";
    }
}
