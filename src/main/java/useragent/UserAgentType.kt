package useragent

/** Which client sends the request: the app's REST calls or its web views. */
enum class UserAgentType(private val text: String)
{
    REST("REST"),
    WEBUI("WebUI");

    /** The name put in the user agent string. */
    fun label(): String = text
}
