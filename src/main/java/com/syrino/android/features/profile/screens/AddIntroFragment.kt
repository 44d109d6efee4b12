package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FragmentAddIntroBinding

/**
 * Asks the member for the introduction on their profile; save runs [AddIntroConsumer] 0, which
 * commits it (or only goes back when [mSaveOnServer] is off). The AI button under the field opens
 * questions that help write it.
 */
class AddIntroFragment : ProfileTextPromptFragment() {

    /** Whether save commits the introduction; a prompt that only collects it leaves it off. */
    var mSaveOnServer: Boolean = true

    var isSaving: Boolean
        get() = saveInFlight
        set(value) { saveInFlight = value }

    private var _binding: FragmentAddIntroBinding? = null

    /** The screen's views; only while the view exists. */
    val binding: FragmentAddIntroBinding
        get() = _binding ?: throw IllegalStateException("AddIntroFragment has no view")

    fun binding(): FragmentAddIntroBinding = binding

    override val titleRes: Int get() = R.string.profile_add_intro_title
    override val hintRes: Int get() = R.string.profile_add_intro_hint
    override val saveToServer: Boolean get() = mSaveOnServer

    override var profileText: String
        get() = User.current().introductionText
        set(value) { User.current().introductionText = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = FragmentAddIntroBinding.inflate(inflater, container, false)
        _binding = views
        views.introTitle.setText(titleRes)
        views.introEdittext.setHint(hintRes)
        views.introEdittext.setText(profileText)
        views.introSave.setText(R.string.profile_prompt_save)
        views.introSave.setOnClickListener { save() }
        views.introTitle.setTextColor(MNColor.textSecondaryColor.get(inflater.context))
        views.introEdittext.setTextColor(MNColor.textPrimaryColor.get(inflater.context))
        views.introEdittext.setHintTextColor(MNColor.textTertiaryColor.get(inflater.context))
        views.introSave.setTextColor(MNColor.textSecondaryColor.get(inflater.context))
        editText = views.introEdittext
        return views.root
    }

    /** The AI button offers questions that help write the introduction ([ProfileScreenActions] 0). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.aiGeneratorButton.visibility = View.VISIBLE
        ProfileScreenActions(this, 0).invoke(binding.aiGeneratorButton)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun save() {
        AddIntroConsumer(this, 0).accept(null)
    }
}
