package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Iterator;

/**
 * Handler callback that sends the iteration-finished event to each listener holder marked by
 * ListenerInvocation. For each unreleased, marked holder it builds the flags gathered so far,
 * gives the holder a fresh builder, clears the mark, and then calls the set's iteration-finished
 * event with those flags.
 */
public final class ListenerSetMessageCallback implements Handler.Callback {

    public final ListenerSet listenerSet;

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ListenerSet listenerSet = this.listenerSet;
        for (Iterator iterator = listenerSet.listeners.iterator(); iterator.hasNext(); ) {
            ListenerSet.ListenerHolder holder = (ListenerSet.ListenerHolder) iterator.next();
            ListenerSet.IterationFinishedEvent iterationFinishedEvent = listenerSet.iterationFinishedEvent;
            if (!holder.released && holder.needsIterationFinishedEvent) {
                // Flags are collected and the builder reset before the callback runs, so any flags
                // added during it count toward the next batch.
                FlagSet build = holder.flagsBuilder.build();
                holder.flagsBuilder = new FlagSet.Builder();
                holder.needsIterationFinishedEvent = false;
                iterationFinishedEvent.invoke(holder.listener, build);
            }
            // Stop early when another iteration-finished message is already pending.
            if (listenerSet.handler.hasMessages(0)) {
                break;
            }
        }
        // Returning true tells Handler the message is fully handled, so its own handleMessage is
        // not called.
        return true;
    }

    public ListenerSetMessageCallback(ListenerSet listenerSet) {
        this.listenerSet = listenerSet;
    }
}
