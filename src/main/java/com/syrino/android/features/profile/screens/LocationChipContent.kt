/*
 * Shows a person's location as a large chip and forwards taps to
 * personState.onEditLocationClicked. When person.isLocationGuessed is true, the chip uses the
 * pending-from-IP icon instead of the pin, and a small tertiary caption appears below it. The same
 * flag drives both the icon choice and the caption, so they always agree.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
internal fun LocationChipContent(
    person: Person,
    personState: PersonState.Success
) {
    val chipModel = ChipModel(
        size = ChipSize.Large,
        imageResourceId = ImageResourceId(
            if (person.isLocationGuessed) R.drawable.ic_location_from_ip_pending_24_px
                else R.drawable.ic_location_pin_24_px,
            contentDescription = MNString.EMPTY
        ),
        text = person.location.toMNString(),
    )
    // The bound method reference is remembered per personState, so the chip receives the same
    // onClick instance until a different state object arrives.
    ChipComponent(chipModel, onClick = remember(personState) { personState::onEditLocationClicked })
    if (person.isLocationGuessed) {
        TextComponent(
            TextModel(
                MNString.fromStringRes(R.string.profile_location_from_ip_description),
                color = MNTheme.colors.textTertiary,
            ),
            MNTheme.typography.labelSmall,
            Modifier.padding(top = MNTheme.spaces.spacing050)
        )
    }
}
