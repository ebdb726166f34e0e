/*
 * Shows a list of categories in a RecyclerView, each row with its name and a lock icon when that
 * category is locked. The mode stored in the fragment's arguments picks which repository
 * collection is observed. Each change to that collection replaces the adapter's items with a
 * snapshot and refreshes the list. A long press on a row toggles that category's lock through the
 * repository on the IO dispatcher, then updates the row's icon on the main thread.
 */
package category.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.ContentRepository
import app.databinding.FragmentCategoryBinding
import app.databinding.ItemCategoryBinding
import app.ui.adapter.GenericAdapter
import util.hide
import util.show
import com.macsltq2.ltq.R
import com.topper865.core.data.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryFragment : Fragment() {

    private lateinit var binding: FragmentCategoryBinding
    // Kept in the arguments, so a fragment made again by the system keeps its mode
    private val mode: Int get() = arguments?.getInt("mode") ?: MODE_DEFAULT

    private val adapter by lazy {
        GenericAdapter({ parent: ViewGroup, _: Int ->
            ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }) { binding, _, item -> with(binding as ItemCategoryBinding) {
            item as Category
            nameText.text = item.categoryName
            // Both branches set the icon state because rows are recycled, so a reused row would
            // otherwise keep the previous category's icon.
            if (item.locked) {
                lockIcon.show()
                lockIcon.setImageResource(R.drawable.ic_lock_black_24dp)
            } else {
                lockIcon.hide()
            }
            // Long press toggles the category's lock state, then refreshes the icon on the main thread
            container.setOnLongClickListener {
                lifecycleScope.launch(Dispatchers.IO) {
                    ContentRepository.INSTANCE.toggleCategory(item)
                    withContext(Dispatchers.Main) {
                        // Reads item.locked again after toggleCategory returns, so the icon shows
                        // whatever state the item holds at that point.
                        if (item.locked) {
                            lockIcon.show()
                            lockIcon.setImageResource(R.drawable.ic_lock_black_24dp)
                        } else {
                            lockIcon.hide()
                        }
                    }
                }
                // Returning true marks the long press as consumed.
                true
            }
        } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        observeCategories()
    }

    /**
     * Any mode other than MODE_ALTERNATE observes the default collection, and missing arguments
     * read as MODE_DEFAULT; for example, mode 1 observes the alternate collection, while mode 0 or
     * 5 observes the default one.
     */
    private fun observeCategories() {
        (if (mode == MODE_ALTERNATE) ContentRepository.INSTANCE.observeAlternate(
            false
        ) else ContentRepository.INSTANCE.observeDefault(
            false
        )).addChangeListener { items, _ ->
            adapter.setItems(items.createSnapshot())
            adapter.refresh()
        }
    }

    companion object {
        val MODE_DEFAULT = 0
        val MODE_ALTERNATE = 1

        fun newInstance(mode: Int) = CategoryFragment().apply {
            arguments = bundleOf("mode" to mode)
        }
    }
}
