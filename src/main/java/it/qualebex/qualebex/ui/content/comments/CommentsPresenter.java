/*
 * Holds a comment tree plus a flattened, indented copy of it in display order, and can be
 * parcelled so the fragment can cache it. The list constructor builds the flat list depth-first
 * from the tree. insert keeps both structures in step by adding to the tree and splicing into the
 * flat list. Lookups compare comment ids, and parcelling writes comments first and then the
 * indented entries, which the parcel constructor reads back in the same order.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.comment.Comment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentsPresenter implements Parcelable
{
    public static final Creator<CommentsPresenter> CREATOR = new Creator() {
        @Override
        public CommentsPresenter createFromParcel(Parcel parcel) {
            return new CommentsPresenter(parcel);
        }

        @Override
        public CommentsPresenter[] newArray(int size) {
            return new CommentsPresenter[size];
        }
    };
    public final List<Comment> comments;
    /**
     * Entries in display order: each parent comes before all its descendants, with indent 0 for
     * top-level comments.
     */
    public final ArrayList indentedComments;

    public CommentsPresenter(Parcel parcel) {
        // Parceled objects come back as new instances, so entries here and in comments can hold
        // separate Comment objects; the id comparisons in indexOf and insert still match them.
        this.comments = parcel.createTypedArrayList(Comment.CREATOR);
        this.indentedComments = parcel.createTypedArrayList(IndentedComment.CREATOR);
    }

    public CommentsPresenter(List<Comment> comments) {
        this.comments = comments;
        this.indentedComments = (ArrayList)this.buildIndentedComments(comments, 0);
    }

    // Flattens the comment tree depth-first, tagging each entry with its nesting level
    public final List<IndentedComment> buildIndentedComments(List<Comment> comments, int indent) {
        ArrayList<IndentedComment> result = new ArrayList<>();
        for (Comment comment : comments) {
            // Entries built here get topLevel false and the comment's own author name; only insert
            // passes true.
            result.add(new IndentedComment(comment, indent, false, comment.getAuthorName()));
            // Recursion gives depth-first order, e.g. A with reply B (which has reply C), then D,
            // flattens to A0, B1, C2, D0.
            result.addAll(this.buildIndentedComments(comment.getSubComments(), indent + 1));
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public IndentedComment get(int position) {
        return (IndentedComment)this.indentedComments.get(position);
    }

    public List<Comment> getComments() {
        return this.comments;
    }

    public int getCount() {
        return this.indentedComments.size();
    }

    public List<IndentedComment> getIndentedComments() {
        return this.indentedComments;
    }

    /**
     * Returns the position of the first entry whose comment has the same id, or -1; the argument's
     * id must be non-null.
     */
    public int indexOf(Comment comment) {
        for (IndentedComment indented : (ArrayList<IndentedComment>) this.indentedComments) {
            if (comment.getId().equals(indented.comment.getId())) {
                return this.indentedComments.indexOf(indented);
            }
        }
        return -1;
    }

    /**
     * Adds a comment to the tree and to the flat list, then returns its flat position; a null
     * parent means top level. The reply is indented one deeper than its parent's entry, or 0 if
     * that entry is missing. It is placed before the first later entry whose indent is not deeper
     * than the parent's, or at the end.
     */
    public int insert(Comment comment, @Nullable Comment parent) {
        IndentedComment inserted;
        if (parent != null) {
            parent.addSubComment(comment, parent.getAuthorName());
            Iterator iterator = this.indentedComments.iterator();
            IndentedComment parentEntry;
            do {
                if (!iterator.hasNext()) {
                    parentEntry = null;
                    break;
                }
                parentEntry = (IndentedComment) iterator.next();
            } while (!parent.getId().equals(parentEntry.comment.getId()));

            inserted = new IndentedComment(comment, parentEntry != null ? parentEntry.indent + 1 : 0, true, parent.getAuthorName());

            // Place the reply after the last descendant of its parent
            int insertAt = this.indentedComments.size();
            for (int i = this.indentedComments.indexOf(parentEntry) + 1; i < this.indentedComments.size(); i++) {
                // Example: for the flat list A0, B1, C2, D0, a reply to A scans B (1>0), then C
                // (2>0), then stops at D (0<=0), so insertAt is 3 and the reply lands at indent 1
                // before D.
                if (((IndentedComment) this.indentedComments.get(i)).indent <= (parentEntry != null ? parentEntry.indent : 0)) {
                    insertAt = i;
                    break;
                }
            }

            this.indentedComments.add(insertAt, inserted);
        } else {
            this.comments.add(comment);
            // Top-level inserts are appended to both lists and carry an empty author name.
            inserted = new IndentedComment(comment, 0, true, "");
            this.indentedComments.add(inserted);
        }

        // IndentedComment does not override equals, so this finds the new entry by reference.
        return this.indentedComments.indexOf(inserted);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.comments);
        parcel.writeTypedList(this.indentedComments);
    }

    public static class IndentedComment implements Parcelable
    {
        public static final Creator<IndentedComment> CREATOR = new Creator() {
            @Override
            public CommentsPresenter.IndentedComment createFromParcel(Parcel parcel) {
                return new CommentsPresenter.IndentedComment(parcel);
            }

            @Override
            public CommentsPresenter.IndentedComment[] newArray(int size) {
                return new CommentsPresenter.IndentedComment[size];
            }
        };
        public final Comment comment;
        public final int indent;
        public final boolean topLevel;
        /**
         * Entries built from the tree hold the comment's own author name, inserted replies hold
         * the parent's, and top-level inserts hold an empty string.
         */
        public String authorName;


        public IndentedComment(Parcel parcel) {
            // Fields are read in the order writeToParcel writes them: topLevel byte, comment,
            // indent, author name.
            this.topLevel = parcel.readByte() != 0;
            this.comment = (Comment) parcel.readParcelable(Comment.class.getClassLoader());
            this.indent = parcel.readInt();
            this.authorName = parcel.readString();
        }

        public IndentedComment(Comment comment, int indent, boolean topLevel, String authorName) {
            this.comment = comment;
            this.indent = indent;
            this.topLevel = topLevel;
            this.authorName = authorName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (this.topLevel ? 1 : 0));
            parcel.writeParcelable(this.comment, flags);
            parcel.writeInt(this.indent);
            parcel.writeString(this.authorName);
        }
    }
}
