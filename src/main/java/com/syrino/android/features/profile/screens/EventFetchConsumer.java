/*
 * Network callback for a member's events list, where kind, set at construction, decides whether an
 * instance handles the success payload or the failure. On success it turns each EventInstanceData
 * into EventData, wraps it in an Event, and hands the list, in the source order, to
 * MemberEventsAdapter.onFetchSuccess. Otherwise it forwards the CommandError to onFetchFail.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.EventInstanceData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.models.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class EventFetchConsumer implements MNConsumer, Serializable {
    /**
     * 0 expects a ListData of event instances, and any other value expects a CommandError, so a
     * payload of the wrong type fails with ClassCastException.
     */
    public final int kind;
    public final MemberEventsAdapter callback;

    public EventFetchConsumer(MemberEventsAdapter adapter, int kind) {
        this.kind = kind;
        this.callback = adapter;
    }

    @Override
    public final void acceptThrows(Object value) {
        switch (this.kind) {
            case 0:
                ListData events = (ListData) value;
                MemberEventsAdapter adapter = this.callback;
                // getClass throws NullPointerException here if callback is null, before any item
                // is converted.
                adapter.getClass();
                ArrayList<Event> arrayList = new ArrayList<>();
                for (Iterator iterator = events.getItems().iterator(); iterator.hasNext();) {
                    EventInstanceData eventInstanceData = (EventInstanceData) iterator.next();
                    EventData createFromInstance = EventData.createFromInstance(eventInstanceData);
                    arrayList.add(new Event(createFromInstance));
                }
                adapter.onFetchSuccess(arrayList);
                return;
            default:
                CommandError error = (CommandError) value;
                this.callback.onFetchFail(error);
                return;
        }
    }
}
