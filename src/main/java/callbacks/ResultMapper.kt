package callbacks

/** Maps a query result (a cursor, a stored value) to what its caller reads from it. */
fun interface ResultMapper {
    fun apply(input: Any?): Any?
}
