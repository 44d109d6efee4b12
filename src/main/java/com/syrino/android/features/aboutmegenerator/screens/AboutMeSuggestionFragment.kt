package com.syrino.android.features.aboutmegenerator.screens

import android.os.Bundle
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Asks the member the generator's questions; their answers are sent, and the introduction the
 * server writes becomes the member's (unsaved) introduction. The generation's id is posted as
 * this screen's result, so the profile editor shows the new text.
 */
class AboutMeSuggestionFragment : MBFragment() {

    companion object {
        const val ARGUMENT_QUESTIONS = "questions"

        @JvmStatic
        fun create(questions: AboutMeQuestions): AboutMeSuggestionFragment = AboutMeSuggestionFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_QUESTIONS, questions) }
        }
    }

    /** Raised while the answers are being sent, so a second tap sends nothing. */
    var savingAboutMe: Boolean by mutableStateOf(false)

    /** [savingAboutMe] under the name the save callbacks use. */
    var isSubmitting: Boolean
        get() = savingAboutMe
        set(value) { savingAboutMe = value }

    private val questions: AboutMeQuestions by lazy { getArgumentSafe(ARGUMENT_QUESTIONS, AboutMeQuestions()) }

    /** One answer field per question, in the questions' order. */
    private val answers: List<TextFieldState> by lazy { questions.questions.map { TextFieldState() } }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MNTheme { Screen() } }
        }

    @Composable
    private fun Screen() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(text = stringResource(R.string.about_me_suggestion_title), color = MNTheme.colors.textPrimary)
            Text(
                text = stringResource(R.string.about_me_suggestion_intro),
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.padding(top = 4.dp),
            )
            questions.questions.forEachIndexed { index, question ->
                Text(text = question, color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 16.dp))
                BasicTextField(
                    state = answers[index],
                    lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 2),
                    textStyle = LocalTextStyle.current.copy(color = LocalContentColor.current),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .border(1.dp, MNTheme.colors.border, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                )
            }
            SimpleButtonComponent(
                SimpleButtonModel(
                    text = stringResource(R.string.about_me_suggestion_submit),
                    isLoading = savingAboutMe,
                    // Every question needs an answer before anything is sent.
                    isDisabled = answers.any { it.text.isBlank() },
                    onClick = ::submit,
                ),
                SimplePrimaryButtonStyle(SimpleButtonSize.Large),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            )
        }
    }

    private fun submit() {
        if (savingAboutMe) return
        savingAboutMe = true
        val answered = questions.questions.zip(answers) { question, answer -> question to answer.text.toString().trim() }.toMap()
        NetworkPresenter.generateAboutMe(
            this,
            Network.current().id,
            answered,
            MNConsumer<AboutMeData> { data -> onGenerated(data) },
            MNConsumer<CommandError> { error ->
                savingAboutMe = false
                DialogUtil.showError(error)
            }
        )
    }

    private fun onGenerated(data: AboutMeData) {
        savingAboutMe = false
        User.current().introductionText = data.aboutMe
        arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
            MBFragment.postOrUpdateResult(requestId, data.interactionId)
        }
        FragmentNavigator.handleBackPressed()
    }
}
