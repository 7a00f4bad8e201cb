/*
 * Generic RecyclerView adapter that keeps its own list of models and leaves view creation and
 * binding to subclasses. Each mutation edits the list first and then sends the matching change
 * notification, and each bind resets the view's layout params from createLayoutParams.
 */
package nl.zalnefen.hulpapp.ui.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<TModel, TView : View> :
        RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder<out TView>>() {

    private val items: MutableList<TModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<TView> {
        return ViewHolder(onCreateView(parent, viewType))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder<out TView>, position: Int) {
        val item = items[position]
        // Params are replaced on every bind, so a recycled view never keeps the params of its
        // previous item.
        holder.view.layoutParams = createLayoutParams(item)
        onBind(item, holder.view)
    }

    open fun setItems(items: List<TModel>) {
        // Clear notifies once and addAll notifies again, which gives two full refreshes.
        clear()
        addAll(items, true)
    }

    open fun add(index: Int, item: TModel) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    open fun add(item: TModel) {
        items.add(item)
        // Appending to three items puts the new one at lastIndex 3, and that index is what gets
        // notified.
        notifyItemInserted(items.lastIndex)
    }

    fun addAll(index: Int, models: List<TModel>, notify: Boolean) {
        items.addAll(index, models)
        // With notify false the caller has to notify the adapter itself.
        if (notify) notifyDataSetChanged()
    }

    fun addAll(models: List<TModel>, notify: Boolean) {
        items.addAll(models)
        if (notify) notifyDataSetChanged()
    }

    open fun remove(item: TModel) {
        // An absent item is ignored; with duplicates, only the first match is removed.
        if (!items.contains(item)) return
        val index = items.indexOf(item)
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    open fun createLayoutParams(item: TModel): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    protected abstract fun onCreateView(parent: ViewGroup, viewType: Int): TView
    protected abstract fun onBind(item: TModel, view: TView)

    open class ViewHolder<TView : View>(val view: TView) : RecyclerView.ViewHolder(view)
}
