package com.syrino.android.features.profile.screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * A member edits their profile from their own profile (her short bio once, an empty field's hint): a blank first name is refused by the server
 * and the editor shows why; a new first name and introduction are saved on the server and the name is shown on the profile.
 * Her personal links are edited from it: one added is saved and shown; at the most links none is added, and one removed is gone;
 * in night mode the links editor's buttons and a link's status lines read.
 * A tap on her avatar opens the camera screen, which closes once the photo comes back; "Save" makes it her picture.
 * "Write it for me" writes her introduction from her answers; "Save" keeps it and rates the suggestion.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentTest : StandInServerTest() {

    /** The first name the server holds for [token]'s member. */
    private fun serverFirstName(token: String): String = serverMe(token).get("first_name").asString

    /** The introduction text the server holds for [token]'s member. */
    private fun serverIntroduction(token: String): String? =
        serverMe(token).getAsJsonObject("introduction")?.get("text")?.asString

    /** Starts the app as [member], opens the profile tab and its "Edit profile": the editor, loaded. */
    private fun openEditor(member: Long): Pair<YourProfileFragment, ProfileEditFragment> {
        val activity = start(member)
        val profile = openProfileTab(activity)
        idleUntil { labelled(profile.requireView(), "Edit profile") != null }
        tap(labelled(profile.requireView(), "Edit profile")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager)?.let { it.view != null && it.viewModel.isEditing } == true }
        return profile to shown<ProfileEditFragment>(activity.supportFragmentManager)!!
    }

    /** Taps the editor's "Personal links": the links editor, once shown. */
    private fun openLinks(editor: ProfileEditFragment): PersonalLinksEditFragment {
        val manager = (activity as MainActivity).supportFragmentManager
        tap(labelled(editor.requireView(), "Personal links")!!)
        idleUntil { shown<PersonalLinksEditFragment>(manager)?.view != null }
        return shown<PersonalLinksEditFragment>(manager)!!
    }

    /** The links editor's first button reading string [label] (in any case). */
    private fun linksButton(links: PersonalLinksEditFragment, label: Int): TextView =
        texts(links.requireView()).first { it.text.toString().equals(activity!!.getString(label), ignoreCase = true) }

    /** The addresses in the links editor's rows, in order. */
    private fun rows(links: PersonalLinksEditFragment): List<String> =
        views(links.requireView()).filterIsInstance<EditText>().map { it.text.toString() }

    /** The addresses of [token]'s member's personal links, as the server has them. */
    private fun serverLinks(token: String): List<String> =
        serverMe(token).getAsJsonArray("personal_links").map { it.asJsonObject.get("url").asString }

    /** Types [text] into the editor's first name field (the form's first text field). */
    private fun typeFirstName(editor: ProfileEditFragment, text: String) {
        val field = nodes(editor.requireView()).first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun aBlankFirstNameIsRefusedAndANewOneIsSavedAndShown() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        val (profile, editor) = openEditor(member)
        val activity = this.activity as MainActivity
        val field = nodes(editor.requireView()).first { it.config.contains(SemanticsActions.SetText) }
        assertEquals("Chloe", field.config.getOrNull(SemanticsProperties.EditableText)?.text)
        // Her short bio shows once, in its field; her introduction's empty field shows its hint.
        val shownTexts = nodes(editor.requireView()).flatMap { words(it) + listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text) }
        assertEquals(1, shownTexts.count { it == "Chloe from Oslo" })
        assertTrue(shownTexts.toString(), activity.getString(R.string.profile_add_intro_hint) in shownTexts)

        // A blank first name: the server refuses it, the editor shows why and stays open.
        typeFirstName(editor, " ")
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val dialog = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        val said = texts(dialog.requireView()).map { it.text.toString() }
        assertTrue(said.toString(), said.contains("First name can't be blank"))
        assertEquals("Chloe", serverFirstName(token))
        assertTrue(FullScreenContainerDialog.isShowing())
        assertTrue(shown<ProfileEditFragment>(activity.supportFragmentManager) === editor)

        // OK, then a new first name: the server holds it, the editor closes and the profile shows it.
        val ok = texts(dialog.requireView()).first { it.text.toString() == activity.getString(R.string.ok) }
        generateSequence<View>(ok) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager) == null }
        typeFirstName(editor, "Clo")
        // The member also writes an introduction (the form's fourth text field, "about me").
        val aboutMe = nodes(editor.requireView()).filter { it.config.contains(SemanticsActions.SetText) }[3]
        aboutMe.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("I host the Thursday runs."))
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { serverFirstName(token) == "Clo" && !FullScreenContainerDialog.isShowing() &&
            nodes(profile.requireView()).any { words(it).contains("Clo Martin") } }
        assertEquals("Clo", serverFirstName(token))
        assertEquals("Clo", User.current().firstName)
        assertEquals("I host the Thursday runs.", serverIntroduction(token))
        assertEquals("I host the Thursday runs.", User.current().introductionText)
        assertFalse(User.current().isDirty)
        assertFalse(FullScreenContainerDialog.isShowing())
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Clo Martin") })
    }

    /**
     * The editor's "Personal links" section opens the links editor (ProfileActionHandler.EditLinks):
     * text that is no link is refused on "Done" (the links editor stays, nothing is recorded); a link
     * is looked up, "Done" records it as a change, the links editor opened again before "Save" still
     * shows it, "Save" sends it to the server and her profile shows it by its title.
     */
    @Test
    fun aPersonalLinkAddedInTheEditorIsSavedAndShownOnTheProfile() {
        val member = server.memberIds()[2]
        val (profile, editor) = openEditor(member)
        val manager = (activity as MainActivity).supportFragmentManager
        var links = openLinks(editor)
        click(linksButton(links, R.string.list_creator_add_item))
        val field = views(links.requireView()).filterIsInstance<EditText>().single()
        field.setText("running club")
        // The row's field takes the row's width (that of "Add another" under it) left of "Remove".
        val remove = linksButton(links, R.string.list_creator_remove_item)
        idleUntil { field.width > 0 && remove.width > 0 }
        val room = linksButton(links, R.string.list_creator_add_item).width - remove.width - field.width
        assertTrue("$room px of the row left beside the field", room in 0..(8 * remove.resources.displayMetrics.density).toInt())
        click(linksButton(links, R.string.done))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(shown<PersonalLinksEditFragment>(manager) === links)
        assertFalse(User.current().changes.containsKey(User.KEY_PERSONAL_LINK_IDS))
        field.setText("https://example.org/running-club")
        click(linksButton(links, R.string.done))
        idleUntil { shown<PersonalLinksEditFragment>(manager) == null }

        // The editor reloads the member when it shows again; the new link is still hers until "Save".
        links = openLinks(editor)
        assertEquals(listOf("https://example.org/running-club"), rows(links))
        click(linksButton(links, R.string.done))
        idleUntil { shown<PersonalLinksEditFragment>(manager) == null }

        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { !FullScreenContainerDialog.isShowing() && nodes(profile.requireView()).any { words(it).contains("Running club") } }
        assertEquals(listOf("https://example.org/running-club"), serverLinks(server.tokenFor(member)))
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Running club") })
    }

    /** In night mode the links editor's buttons, a looked-up link's title and a link not found read on its body. */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLinksEditorReadsInNightMode() {
        val links = openLinks(openEditor(server.memberIds()[2]).second)
        click(linksButton(links, R.string.list_creator_add_item))
        views(links.requireView()).filterIsInstance<EditText>().single().setText("https://example.org/running-club")
        // "Add another" looks the first link up and adds a row; "Done" finds no page at the second.
        click(linksButton(links, R.string.list_creator_add_item))
        views(links.requireView()).filterIsInstance<EditText>().last().setText("running club")
        click(linksButton(links, R.string.done))
        val lines = listOf("Running club", "We couldn't find a page at this link.")
        idleUntil { texts(links.requireView()).count { it.isShown && it.text.toString() in lines } == 2 }
        val shown = texts(links.requireView()).filter { it.isShown && it.text.toString() in lines } +
            listOf(R.string.list_creator_add_item, R.string.list_creator_remove_item).map { linksButton(links, it) }
        val window = TypedValue().also { links.requireView().context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        contrasts(links.requireView().rootView, window, shown).forEach { (text, contrast) ->
            assertTrue("\"${(text as TextView).text}\": $contrast", contrast >= 3.0)
        }
    }

    /**
     * A member with the most personal links the network allows (5): the links editor lists them,
     * "Add another" only says the maximum is reached, and the first one removed is gone from the
     * server once saved; the others keep their order.
     */
    @Test
    fun atTheMostLinksNoneIsAddedAndARemovedOneIsGoneOnceSaved() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val urls = (1..5).map { "https://example.org/club-$it" }
        val ids = urls.map { call("GET", "embedded_links?url=$it&context=personal_link", token).get("id").asLong }
        call("PUT", "me", token, "{\"personal_embedded_link_ids\": $ids}")
        val (_, editor) = openEditor(member)
        val links = openLinks(editor)
        assertEquals(urls, rows(links))

        click(linksButton(links, R.string.list_creator_add_item))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity!!.getString(R.string.you_have_reached_the_maximum_of_personal_links), ShadowToast.getTextOfLatestToast())
        assertEquals(urls, rows(links))

        click(linksButton(links, R.string.list_creator_remove_item))
        idleUntil { rows(links).size == 4 }
        assertEquals(urls.drop(1), rows(links))
        click(linksButton(links, R.string.done))
        idleUntil { shown<PersonalLinksEditFragment>((activity as MainActivity).supportFragmentManager) == null }
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { !FullScreenContainerDialog.isShowing() }
        assertEquals(urls.drop(1), serverLinks(token))
    }

    /**
     * A tap on the avatar in the editor opens the camera screen (the camera permission held), which
     * asks the system camera for a photo; once it comes back the camera screen closes on the editor,
     * and "Save" uploads the photo and makes it her picture on the server, whose address serves the photo.
     */
    @Test
    fun theAvatarOpensTheCameraAndAPhotoClosesIt() {
        val (_, editor) = openEditor(server.memberIds()[3])
        val activity = activity as MainActivity
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        tap(nodes(editor.requireView()).first { it.config.contains(SemanticsActions.OnClick) && words(it).isEmpty() })
        idleUntil { shown<CameraFragment>(activity.supportFragmentManager)?.isResumed == true }
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)

        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        idleUntil { shown<CameraFragment>(activity.supportFragmentManager) == null }
        val jpeg = java.io.File(User.current().changes[User.KEY_AVATAR_BITMAP] as String).readBytes()
        assertTrue(editor.isResumed)
        assertTrue(FullScreenContainerDialog.isShowing())

        // "Save" uploads the photo (POST assets, UploadResultConsumer 0) and sends it as her avatar.
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { !FullScreenContainerDialog.isShowing() }
        val avatar = serverMe(server.tokenFor(server.memberIds()[3])).get("avatar_url").asString
        assertTrue(avatar, Regex(".*/assets/\\d+/camera_\\d+\\.jpg").matches(avatar))
        assertEquals(avatar, User.current().avatarUrl)
        // Her picture's address serves the photo's own bytes (the stand-in keeps what was uploaded).
        assertArrayEquals(jpeg, java.net.URL(avatar).readBytes())
    }

    /**
     * The editor's "Write it for me" (SwitchLambda 28) fetches the generator's questions and opens
     * them; the introduction written from the answers fills the editor's "about me". "Save" keeps it
     * on the server and rates the suggestion (DispatchedAction 10).
     */
    @Test
    fun writeItForMeFillsTheIntroductionAndSaveRatesIt() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val (_, editor) = openEditor(member)
        val manager = (activity as MainActivity).supportFragmentManager
        tap(labelled(editor.requireView(), "Write it for me")!!)
        idleUntil { shown<AboutMeSuggestionFragment>(manager)?.isResumed == true }
        val questions = shown<AboutMeSuggestionFragment>(manager)!!
        questions.editComponents.forEach { it.model.signalTextChanged("trail running") }
        questions.buttonComponent.model.signalClick()
        val written = { nodes(editor.requireView()).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }.firstOrNull { it.startsWith("I'm Dev") } }
        idleUntil { !questions.isAdded && written() != null }
        val introduction = written()!!
        assertTrue(introduction, introduction.endsWith("Trail running. Trail running. Trail running."))

        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { !FullScreenContainerDialog.isShowing() && server.requests().any { it.startsWith("POST /ai_interactions/") } }
        assertEquals(introduction, serverIntroduction(token))
        assertTrue(server.requests().toString(), server.requests().any { it.matches(Regex("POST /ai_interactions/\\d+/rating")) })
    }
}
