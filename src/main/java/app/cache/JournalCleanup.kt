package app.cache

import coil.disk.DiskLruCache
import java.io.IOException
import okio.blackholeSink
import okio.buffer

/**
 * Runs the cache's cleanup while it is open. I/O failures set flags on the cache instead of
 * propagating.
 */
private suspend fun journalCleanup(cache: DiskLruCache) {
  // Locking the cache object serialises this with other code that synchronises on the same cache.
  synchronized(cache) {
    if (!cache.n || cache.o) return
    try {
      cache.g()
    } catch (e: IOException) {
      cache.p = true
    }
    try {
      // Rebuild the journal when it needs rewriting
      if (cache.journalRewriteRequired()) {
        cache.i()
      }
    } catch (e: IOException) {
      cache.q = true
      // Later writes to l are discarded.
      cache.l = blackholeSink().buffer()
    }
  }
}
