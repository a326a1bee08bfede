package br.com.meldedex.allinone

/** Fixed choices of this build. */
object AppConfig {
    /** Ids of the apps that show a warning before they open, as they will be dropped soon. */
    @JvmField val APPS_TO_DISABLE_SOON = intArrayOf(43)
}
