package app.listeners;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runnable that delivers one event to every listener holder in the set that has not been released.
 * For each such holder it records the event's flag if there is one, marks the holder as needing an
 * iteration-finished event, and then calls the event with that listener.
 * ListenerSetMessageCallback later reads these marks to send the finishing callback.
 */
public final class ListenerInvocation implements Runnable {

    public final CopyOnWriteArraySet listeners;
    public final int eventFlag;
    public final ListenerSet.Event event;

    public ListenerInvocation(CopyOnWriteArraySet copyOnWriteArraySet, int eventFlag, ListenerSet.Event event) {
        this.listeners = copyOnWriteArraySet;
        this.eventFlag = eventFlag;
        this.event = event;
    }

    @Override
    public final void run() {
        CopyOnWriteArraySet copyOnWriteArraySet = this.listeners;
        int eventFlag = this.eventFlag;
        ListenerSet.Event event = this.event;
        // Iterating a CopyOnWriteArraySet walks a snapshot, so listeners added or removed during
        // dispatch do not disturb this loop.
        for (ListenerSet.ListenerHolder holder : (CopyOnWriteArraySet<ListenerSet.ListenerHolder>) copyOnWriteArraySet) {
            if (!holder.released) {
                // -1 means the event carries no flag
                if (eventFlag != -1) {
                    holder.flagsBuilder.add(eventFlag);
                }
                // The mark is set before invoke, so the holder is flagged even if the event
                // handler changes state.
                holder.needsIterationFinishedEvent = true;
                event.invoke(holder.listener);
            }
        }
    }
}
