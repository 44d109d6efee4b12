package personpick

import com.syrino.android.data.models.Person

/** Receives the member picked in a person list. */
fun interface PersonHandler
{
    fun invoke(person: Person)
}
