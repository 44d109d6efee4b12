/*
 * When the dialog is dismissed, ignores the intent and asks the stored main container to refresh
 * and show its greeting, passing on the restore flag captured at construction.
 */
package app.navigation2;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class ContainerDismissAction implements OnDialogDismissListener
{
    public final MainContainerFragment container;
    public final boolean restore;

    @Override
    public void onDismiss(Intent intent) {
        container.refreshAndShowGreeting(restore);
    }
}
