/*
 * Shows three RSVP buttons (yes, maybe, no) for an event and reports taps to a listener.
 * onInitializeLayout gives every button the same small outlined look and wires its click to
 * rsvpClickListener with its own response. onPopulateView then restyles each button from the
 * model's saved response and dim flag.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventRSVPComponent(model: EventRSVPModel) :
    BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentEventRsvpBinding.bind(it) }
    
    /**
     * Nullable, so taps made before a listener is set are dropped; set it directly or through
     * setOnRsvpClickListener.
     */
    var rsvpClickListener: MNBiConsumer<EventRSVPComponent, RsvpResponse>? = null
    
    /**
     * The saved response gets a filled style and the others an outline. Only YES and MAYBE switch
     * to the grey 5 variant when the model asks to dim them, and NO always keeps grey 4. For
     * example, with MAYBE saved and dimming on, YES gives OUTLINE_G5, MAYBE gives FILL_GREY_5 and
     * NO gives OUTLINE_G4.
     */
    private fun getButtonStyleFor(response: RsvpResponse) = when {
        response == model.savedResponse -> when {
            !response.isEqualAny(RsvpResponse.YES, RsvpResponse.MAYBE) -> LegacyButtonStyle.FILL_GREY_4
            model.shouldDimGoingMaybeOptions -> LegacyButtonStyle.FILL_GREY_5
            else -> LegacyButtonStyle.FILL_GREY_4
        }
        else -> when {
            !response.isEqualAny(RsvpResponse.YES, RsvpResponse.MAYBE) -> LegacyButtonStyle.OUTLINE_G4
            model.shouldDimGoingMaybeOptions -> LegacyButtonStyle.OUTLINE_G5
            else -> LegacyButtonStyle.OUTLINE_G4
        }
    }
    
    override fun getLayoutResource() = R.layout.component_event_rsvp
    
    override fun onInitializeLayout(view: View) {
        binding.rsvpYesButton.apply {
            // Neutral starting look, which onPopulateView replaces once the model is known.
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(ButtonSize.SMALL)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.YES) }
        }
        
        binding.rsvpMaybeButton.apply {
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(ButtonSize.SMALL)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.MAYBE) }
        }
        
        binding.rsvpNoButton.apply {
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_G4)
            setSize(ButtonSize.SMALL)
            setOnClickListener { rsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.NO) }
        }
    }
    
    override fun onPopulateView() {
        binding.rsvpYesButton.setButtonFromStyle(
            getButtonStyleFor(RsvpResponse.YES),
        )
        binding.rsvpMaybeButton.setButtonFromStyle(
            getButtonStyleFor(RsvpResponse.MAYBE),
        )
        binding.rsvpNoButton.setButtonFromStyle(
            getButtonStyleFor(RsvpResponse.NO),
        )
    }
    
    override fun onRenderLayout() {}
    
    /**
     * Returns the component itself so the call can be chained after construction.
     */
    fun setOnRsvpClickListener(listener: MNBiConsumer<EventRSVPComponent, RsvpResponse>) = this.apply {
        rsvpClickListener = listener
    }
}
