/*
 * Shows a dialog that lists countries beside a letter side bar. Picking a country publishes it to
 * a shared LiveData, saves its name and closes the dialog. onViewCreated sets up the list and side
 * bar, asks CountryViewModel to load, and then observes its countries. Each non-null list is
 * copied into the list the adapter was built over. Moving over the side bar scrolls the list to
 * the first entry for that letter, and LoginTracker is paused and resumed along with the dialog.
 */
package com.ximalaya.ting.kid.fragment.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import fennoren.PlayStoreAccessor
import app.binding.SideBarListBinding
import app.login3.CountryViewModel
import app.trace2.LoginTracker
import app.util4.ScreenUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.login.PyEntity
import com.ximalaya.ting.kid.widget.SideBar
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

class ChooseCountryDialogFragment : CommonDialogFragment() {

    private var _binding: SideBarListBinding? = null
    private val binding get() = _binding!!
    private val viewModel: CountryViewModel by viewModels()
    /**
     * The adapter is built over this same list instance, and onCountriesChanged refills it in
     * place.
     */
    private val countries = mutableListOf<Country>()
    private val adapter = CountryListAdapter(countries)

    /**
     * 350 dp converted to pixels for the width, and the height wraps the content.
     */
    override val windowLayoutParams: ViewGroup.LayoutParams get() {
        return ViewGroup.LayoutParams(
            BaseUtil.dp2px(TingApplication.getInstance(), 350),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SideBarListBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        LoginTracker.pause()
    }

    override fun onResume() {
        super.onResume()
        LoginTracker.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        loadCountries()
        // Observing after loadCountries still delivers the result, because LiveData sends its
        // latest value when an observer attaches.
        bindListeners()
    }

    private fun bindListeners() {
        binding.imageView.setOnClickListener {
            onCloseClick(it)
        }

        binding.sideBar.setOnLetterChangeListener(object : SideBar.OnLetterChangeListener {
            override fun onLetterChange(letter: String?) {
                binding.titleView.visibility = View.VISIBLE
                binding.titleView.text = letter
                // ★ always jumps to the top. Other letters are looked up in the adapter, and -1
                // means no entry, so the list doesn't move.
                val position = if (letter == "★") {
                    0
                } else {
                    adapter.indexOfLetter(letter)
                }
                // An offset of 0 puts the matched item at the very top of the list, not just
                // somewhere in view.
                if (position != -1) {
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }

            // Hides the floating letter when the side bar is released.
            override fun onReset() {
                binding.titleView.visibility = View.GONE
            }
        })

        // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed and
        // can't touch a cleared binding.
        viewModel.countries.observe(viewLifecycleOwner, Observer {
            onCountriesChanged(it)
        })

        adapter.setOnItemClickListener(object : CountryListAdapter.OnItemClickListener {
            override fun onItemClick(item: PyEntity, position: Int) {
                // Only Country items react, and clicks on any other PyEntity are ignored. The
                // choice is written into the LiveData from PlayStoreAccessor so that its observers
                // see it.
                if (item is Country) {
                    //select country success.
                    (PlayStoreAccessor.getCountry() as MutableLiveData<Country>).value = item
                    // Allows state loss, so dismissing doesn't throw if the host's state has
                    // already been saved.
                    dismissAllowingStateLoss()
                    ChooseCountryFragment.saveCountry(item.name)
                    LoginTracker.selectCountry(item.name)
                }

            }

        })
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun setupViews() {
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        val layoutParams = binding.sideBar.layoutParams as ConstraintLayout.LayoutParams
        // Sized to 53% of the screen height, e.g. a 2000 px screen gives 1060 px.
        layoutParams.height = (ScreenUtils.instance.screenHeight * 0.53).toInt()
        binding.sideBar.layoutParams = layoutParams
    }

    private fun loadCountries() {
        viewModel.loadCountries()
    }

    /**
     * A null list is ignored and the old entries stay. Clearing before addAll keeps repeated loads
     * from duplicating rows.
     */
    private fun onCountriesChanged(countries: List<Country>?) {
        if (countries != null) {
            this.countries.clear()
            this.countries.addAll(countries)

            adapter.setData(this.countries)
        }
    }

}
