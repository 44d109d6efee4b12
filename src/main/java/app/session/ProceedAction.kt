package app.session

/** Goes on with a session change once the user has confirmed it. */
fun interface ProceedAction {
    operator fun invoke()
}
