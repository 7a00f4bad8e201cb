/*
 * Shows each ChooseLanguageModel as a ChooseLanguageRow and reports a tap on a row to the
 * ActionHandler, passing that row's SupportedLanguage.
 */
package nl.zalnefen.hulpapp.ui.home.adapter

import android.view.ViewGroup
import nl.zalnefen.hulpapp.ui.base.adapter.BaseRecyclerViewAdapter
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.ChooseLanguageModel
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.ChooseLanguageRow
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage

class ChooseLanguageAdapter(
  private val actionHandler: ActionHandler
) : BaseRecyclerViewAdapter<ChooseLanguageModel, ChooseLanguageRow>() {

  override fun onCreateView(parent: ViewGroup, viewType: Int) = ChooseLanguageRow(parent.context)

  override fun onBind(item: ChooseLanguageModel, view: ChooseLanguageRow) {
    view.bind(item)
    // Setting a new listener on each bind replaces the old one, so a reused row reports the
    // language of the item it was last bound to.
    view.setOnClickListener { actionHandler.onSelectionChanged(item.supportedLanguage) }
  }

  interface ActionHandler {
    fun onSelectionChanged(supportedLanguage: SupportedLanguage)
  }
}
