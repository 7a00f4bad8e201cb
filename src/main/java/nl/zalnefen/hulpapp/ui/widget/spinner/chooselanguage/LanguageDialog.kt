/*
 * Shows a dialog anchored near the top that lists every SupportedLanguage with the current one
 * marked. It reports either the chosen language or a cancellation to the ActionHandler.
 * onCreateView sets the width, position and dismiss listener before inflating; onViewCreated then
 * fills the recycler. Choosing a row reports it, replaces the dismiss listener with a no-op and
 * dismisses, so onCancelled fires only when the dialog closes without a choice.
 */
package nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.zalnefen.android.base.ui.dialog.BaseDialog
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.base.recycler.VerticalSpaceItemDecoration
import nl.zalnefen.hulpapp.ui.home.adapter.ChooseLanguageAdapter

class LanguageDialog(
    val actionHandler: ActionHandler,
    private val currentLanguage: SupportedLanguage,
    private val verticalPosition: Int
) :
    BaseDialog() {

    private var selectedLanguage: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setDialogWidth(0.9F)
        initPosition()
        initOnDismiss()
        return inflater.inflate(R.layout.view_language_dialog, container, false)
    }

    private fun initPosition() {
        dialog?.apply {
            window?.apply {
                setGravity(Gravity.TOP)
                // With TOP gravity, y is a pixel offset from the top of the screen; if dialog is
                // null, no position is set.
                attributes.y = verticalPosition
            }
        }
    }

    private fun initOnDismiss() {
        setOnDismissListener {
            if (!selectedLanguage) {
                actionHandler.onCancelled()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
    }

    private fun initRecycler() {
        val adapter = ChooseLanguageAdapter(object : ChooseLanguageAdapter.ActionHandler {
            override fun onSelectionChanged(supportedLanguage: SupportedLanguage) {
                actionHandler.onItemSelected(supportedLanguage)
                // Must come before dismiss, or the old listener would also report onCancelled
                // after a real selection.
                setOnDismissListener { }
                dismiss()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.languageRecycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.languageRecycler).layoutManager =
            LinearLayoutManager(requireContext())
        // The gap between rows is the size_small dimension in pixels.
        requireContext().resources?.getDimensionPixelSize(R.dimen.size_small)
            ?.let {
                requireView()
                    .findViewById<RecyclerView>(R.id.languageRecycler)
                    .addItemDecoration(VerticalSpaceItemDecoration(it))
            }
        adapter.setItems(items)
    }

    /**
     * Built when the dialog is constructed, in enum order. Only the entry equal to currentLanguage
     * is selected.
     */
    private val items = SupportedLanguage.values()
        .map { ChooseLanguageModel(supportedLanguage = it, isSelected = it == currentLanguage) }

    interface ActionHandler {
        fun onItemSelected(language: SupportedLanguage)
        fun onCancelled()
    }
}
