/*
 * Pairs a SupportedLanguage with whether it is currently chosen.
 */
package nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage

data class ChooseLanguageModel(val supportedLanguage: SupportedLanguage, val isSelected: Boolean = false)
