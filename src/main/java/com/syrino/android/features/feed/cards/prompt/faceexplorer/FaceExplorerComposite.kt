package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/**
 * The face explorer card: a title over the row of members' faces ([FaceExplorerComponent]); a
 * face opens that member's profile.
 */
class FaceExplorerComposite(model: FaceExplorerCompositeModel) :
    BaseFeedCardComponent<FaceExplorerComposite, FaceExplorerCompositeModel, FaceExplorerCard>(model)
{
    private val titleText = TextComponent(TextModel())
    private val faces = FaceExplorerComponent(FaceExplorerModel())

    override fun onSetupComponents()
    {
        titleText.model.setText(MNString.fromStringRes(R.string.face_explorer_title)).setColor(MNColor.textPrimaryColor)
        addComponent(titleText.withDefaultHorizontalMargins().withTopMarginRes(R.dimen.margin_12))
        addComponent(faces.withTopMarginRes(R.dimen.margin_12))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // The faces share the card and host this composite was bound with.
        faces.model.feedHost = model.feedHost
        faces.model.cardModel = model.cardModel
        faces.populateView()
    }
}
