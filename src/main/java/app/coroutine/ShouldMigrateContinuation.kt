@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import androidx.datastore.migrations.SharedPreferencesMigration
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [SharedPreferencesMigration.shouldMigrate]: on resumption it stores the result,
 * marks the label as resumed and calls back into the migration.
 */
class ShouldMigrateContinuation(@JvmField val migration: SharedPreferencesMigration<Any?>, completion: Continuation<Any?>?) :
    ContinuationImpl(completion){

    @JvmField
    var savedMigration: SharedPreferencesMigration<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    /**
     * Stores the raw Result before setting the sign bit and calling back, so the migration can
     * read it when it resumes.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the migration that this call is a resumption.
        label = label or Int.MIN_VALUE
        // The first argument is passed as null and this continuation as the second, so the
        // migration reuses this frame instead of creating a new one.
        @Suppress("UNCHECKED_CAST")
        return (migration::shouldMigrate as (Any?, Continuation<Any?>) -> Any?).invoke(null, this)
    }

}
