/*
 * Shows a scrollable, letter-indexed list of countries and lets the user pick one. When the view
 * is created, it sets up the list and side bar, asks CountryViewModel to load countries, and then
 * wires the listeners. The view model's countries LiveData refills the shared countries list and
 * hands it to CountryListAdapter. Tapping a country publishes it through PlayStoreAccessor, leaves
 * the page, stores its name in PreferenceStore and records the choice with LoginTracker. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.account.login

import fennoren.PlayStoreAccessor
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.login.PyEntity
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.widget.SideBar
import app.binding.SideBarListBinding2
import app.util2.PreferenceStore
import app.trace2.LoginTracker
import app.util4.ScreenUtils
import app.login3.CountryViewModel

/**
 * 选择国家
 */
class ChooseCountryFragment : AnalyticFragment() {

    /**
     * Static helpers: a launcher for this page and a stored country name that other screens can
     * read without opening it.
     */
    companion object {
        fun startFragment(fragment: BaseFragment) {
            val intent = Intent(fragment.context, ChooseCountryFragment::class.java)
            fragment.startFragment(intent)
        }

        fun saveCountry(countryName: String) {
            PreferenceStore.getInstance().putString(PREF_KEY_COUNTRY, countryName)
        }

        /**
         * Returns DEFAULT_COUNTRY when nothing was saved or the store yields null, so callers
         * never receive null.
         */
        fun getSavedCountry(): String {
            return PreferenceStore.getInstance().getString(PREF_KEY_COUNTRY, DEFAULT_COUNTRY) ?: DEFAULT_COUNTRY
        }

        private const val PREF_KEY_COUNTRY = "choose_country_key"
        private const val DEFAULT_COUNTRY = "中国大陆"
    }

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the destroyed view
     * hierarchy is not kept.
     */
    private var _binding: SideBarListBinding2? = null

    private val viewModel: CountryViewModel by viewModels()

    /**
     * Backing list shared with the observer. The adapter copies it in setData, so edits here show
     * only after setData runs.
     */
    private val countries = mutableListOf<Country>()
    private val adapter = CountryListAdapter(countries)

    private fun loadCountries() {
        viewModel.loadCountries()
        showLoading2()
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun getContentLayoutRes(): Int = R.layout.fragment_country_list

    private val binding get() = _binding!!

    override fun getCustomContentView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before calling super, so binding.root is available if getCustomContentView is
        // invoked during that call.
        _binding = SideBarListBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        LoginTracker.onPageHidden()
    }

    override fun onResume() {
        super.onResume()
        LoginTracker.onPageShown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The observer is registered in bindListeners after loading starts. LiveData still
        // delivers its latest value once the observer becomes active.
        loadCountries()
        bindListeners()
    }

    private fun bindListeners() {
        binding.icon.setOnClickListener {
            sendKeyBackEvent()
        }
        binding.sideBar.setOnLetterChangeListener(object : SideBar.OnLetterChangeListener {
            override fun onLetterChange(letter: String) {
                binding.title.visibility = View.VISIBLE
                binding.title.text = letter
                // The star entry jumps to the top of the list. Any other letter scrolls to its
                // header row, and -1 means no header exists for that letter, so nothing scrolls.
                val position = if (letter == "★") {
                    0
                } else {
                    adapter.indexOfLetter(letter)
                }
                // An offset of 0 puts the header row flush with the top edge of the list.
                if (position != -1) {
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onReset() {
                binding.title.visibility = View.GONE
            }
        })

        // Null values are skipped. Otherwise the list is replaced wholesale and the adapter
        // rebuilds its headers from it.
        viewModel.countries.observe(viewLifecycleOwner, {
            it?.let { items ->
                countries.clear()
                countries.addAll(items)
                adapter.setData(countries)
            }
        })

        adapter.setOnItemClickListener(object : CountryListAdapter.OnItemClickListener {
            override fun onItemClick(entity: PyEntity, position: Int) {
                // Only Country items act on a tap. The choice is published, the page is closed,
                // and then the name is stored and tracked.
                if (entity is Country) {
                    (PlayStoreAccessor.getCountry() as MutableLiveData<Country>).value = entity
                    sendKeyBackEvent()
                    saveCountry(entity.name)
                    LoginTracker.trackCountryChoice(entity.name)
                }
            }
        })
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChooseCountryFragment.adapter
        }
        val layoutParams = binding.sideBar.layoutParams as ConstraintLayout.LayoutParams
        // The side bar height is 53% of the screen height, truncated; on a 2000 px screen it
        // becomes 1060 px.
        layoutParams.height = (ScreenUtils.instance.getScreenHeight() * 0.53).toInt()
        binding.sideBar.layoutParams = layoutParams
    }

}
