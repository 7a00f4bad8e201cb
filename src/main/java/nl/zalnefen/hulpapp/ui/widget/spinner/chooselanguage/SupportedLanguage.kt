/*
 * Lists the app's three languages. Each entry holds a flag drawable, full and abbreviated name
 * strings, a language code and a numeric webId. byCode maps a code back to its entry.
 */
package nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage

import androidx.annotation.StringRes
import nl.zalnefen.hulpapp.R

enum class SupportedLanguage(
	val flagDrawableId: Int,
	@StringRes
	val languageNameRes: Int,
	@StringRes
	val languageNameAbbreviatedRes: Int,
	val languageCode: String,
	val webId: Int
) {
	ENGLISH(R.drawable.ic_flag_uk, R.string.english, R.string.english_abbr, "en", 2),
	DUTCH(R.drawable.ic_flag_nl, R.string.dutch, R.string.dutch_abbr, "nl", 1),
	TURKISH(R.drawable.ic_flag_tur, R.string.turkish, R.string.turkish_abbr, "tr", 3),
	;

	companion object {
		/**
		 * Matching is exact and case-sensitive. Any other code, such as "de" or "EN", falls back
		 * to ENGLISH, so a result is always returned.
		 */
		fun byCode(languageCode: String): SupportedLanguage {
			return when {
				languageCode == ENGLISH.languageCode -> {
					ENGLISH
				}
				languageCode == DUTCH.languageCode -> {
					DUTCH
				}
				languageCode == TURKISH.languageCode -> {
					TURKISH
				}
				else -> {
					ENGLISH
				}
			}
		}
	}
}
