package handlers;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="0">CommentsFragment.applyScrollOffset: dopo il ridimensionamento del contenitore
 *     riporta la lista sul punto giusto (lo scostamento dato, o il commento a cui si risponde)</li>
 * </ol>
 */
public final class ContainerOffsetTask implements Runnable {

    public final Object target;
    public final Object offset;
    public final int kind;

    public ContainerOffsetTask(Object target, Object offset, int kind) {
        this.target = target;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default: { // 0
                CommentsFragment fragment = (CommentsFragment) target;
                int[] scrollOffset = (int[]) offset;
                if (fragment.mainContainer == null) {
                    return;
                }
                fragment.mainContainer.requestLayout();
                if (scrollOffset != null) {
                    fragment.recyclerView.scrollBy(0, scrollOffset[1]);
                } else if (fragment.replyTo != null) {
                    int position = fragment.adapter.getComments().indexOf(fragment.replyTo);
                    fragment.layoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            }
        }
    }
}
