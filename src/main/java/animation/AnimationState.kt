package animation

/** Where an animated picker is: resting, or open on its choices (the state the picker animates into). */
enum class AnimationState {
    Idle,
    Chooser,
}
