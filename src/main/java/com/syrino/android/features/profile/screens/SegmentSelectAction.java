/*
 * Click callback that passes a segment to onSelect unless the scope's user is a limited member. In
 * that case nothing is passed and Unit is still returned.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.app.scope.MNUserScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SegmentSelectAction implements Function0 {
    public final Function1 onSelect;
    public final MNUserScope scope;
    public final Segment segment;

    /**
     * Both branches of invoke run the same code, so any value behaves alike.
     */
    public final int kind;

    public SegmentSelectAction(MNUserScope scope, Function1 onSelect, Segment segment, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.onSelect = onSelect;
        this.segment = segment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The user is fetched from the scope on each invoke, not stored at construction.
                if (!this.scope.getUser().isLimitedMember()) {
                    this.onSelect.invoke(this.segment);
                }
                return Unit.INSTANCE;
            default:
                if (!this.scope.getUser().isLimitedMember()) {
                    this.onSelect.invoke(this.segment);
                }
                return Unit.INSTANCE;
        }
    }
}
