/*
 * Holds flag names and named flag groups, copying the groups into an insertion-ordered map; EMPTY
 * holds neither.
 */
package app.config

class FeatureFlags(  val flags: Set<String>,
flagGroups: Map<String, Set<String>>) {
   val flagGroups: LinkedHashMap<String, Set<String>>

   init {
      this.flagGroups = LinkedHashMap<String, Set<String>>(flagGroups)
   }

   companion object {
      val EMPTY = FeatureFlags(
         emptySet(), emptyMap()
      )
   }
}
