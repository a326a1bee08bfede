package br.com.meldedex.allinone.config

/** Column counts of the app grids; the splash lowers them when there are few apps. */
object SpanConfig {
    /**
     * These are var, not val, because the splash lowers them at runtime when there are few apps.
     */
    @JvmField var PORTRAIT = 4
    @JvmField var LANDSCAPE = 6
}
