package nl.zalnefen.android.base.ui.view

/**
 * Use this singleton to globally set debounce configuration of view click observables.
 * The debounceClicks extensions use the [CLICK_DEBOUNCE_TIME] variable by default.
 */
object ViewExtensionsConfig {
    /** In milliseconds */
    var CLICK_DEBOUNCE_TIME = 600L
}
