/*
 * Passes a command error to the onError callback of one navigation command, with the command kind
 * picked by the index given at construction. The stored command is cast to the matching command
 * class, so the index and the command's real type must agree, or the cast throws
 * ClassCastException.
 */
package app.navigation2;

import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand;
import com.syrino.android.app.navigation.commands.NavigateToChat;
import com.syrino.android.app.navigation.commands.NavigateToDiscovery;
import com.syrino.android.app.navigation.commands.NavigateToEvents;
import com.syrino.android.app.navigation.commands.NavigateToFeed;
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceTiny;
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory;
import com.syrino.android.app.network.CommandError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavigationErrorHandler implements Function1 {
    public final int index;

    public final FlexSpaceNavigationCommand command;

    public NavigationErrorHandler(FlexSpaceNavigationCommand flexSpaceNavigationCommand, int n) {
        this.index = n;
        this.command = flexSpaceNavigationCommand;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a CommandError, and anything else fails this cast.
        CommandError it = (CommandError)object;
        // Index 0 is chat, 1 discovery, 2 events, 3 feed, 4 members directory, and any other index
        // the tiny flex-space command; each branch returns Unit to fit the Kotlin function
        // contract.
        switch (this.index) {
            case 0: {
                ((NavigateToChat)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
            case 1: {
                ((NavigateToDiscovery)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
            case 2: {
                ((NavigateToEvents)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
            case 3: {
                ((NavigateToFeed)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
            case 4: {
                ((NavigateToMembersDirectory)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
            default: {
                ((NavigateToFlexSpaceTiny)this.command).getOnError().accept(it);
                return Unit.INSTANCE;
            }
        }
    }
}
