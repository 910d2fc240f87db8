/*
 * Shows a full-height bottom sheet where the user searches for and picks one content preference
 * from a list. The list comes from an activity-scoped TopicViewModel, which the fragment observes
 * and feeds into the adapter. Typing in the search box sends each change to the view model, and a
 * tap on a row records that speciality id. On dismiss, the chosen preference is removed from the
 * saved topic selections, the topics are saved, and the host listener is notified.
 */
package com.raltelor.android.activity.speciality.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.speciality.ContentPreferencesInterface
import com.raltelor.android.activity.speciality.adapter.ContentPreferencesAdapter
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.databinding.DialogContentPreferencesBinding
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.topic.TopicViewModel
import com.raltelor.android.topic.TopicViewModelFactory
import com.raltelor.android.topic.view.DialogDismissListener
import com.raltelor.android.util.Util
import com.welrafen.podcasts.ui.custom.MiddleDividerItemDecoration

class ContentPreferencesDialogFragment : BottomSheetDialogFragment() {
    private lateinit var topicViewModel: TopicViewModel
    /**
     * This is set by newInstance or recovered in onAttach, and it may stay null, so every call on
     * it is null-safe.
     */
    private var mDialogDismissListener: DialogDismissListener? = null
    private var mContentPreferencesAdapter: ContentPreferencesAdapter? = null

    private var _binding: DialogContentPreferencesBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView; outside that window checkNotNull
     * throws IllegalStateException.
     */
    private val binding
        get() = checkNotNull(_binding)

    companion object {
        const val TAG = "ContentPreferencesDialog"

        // The listener goes only into a field, not into the arguments Bundle, so it does not
        // survive fragment recreation on its own.
        internal fun newInstance(dialogDismissListener: DialogDismissListener?):
                ContentPreferencesDialogFragment {
            val contentPreferencesDialogFragment = ContentPreferencesDialogFragment()
            contentPreferencesDialogFragment.mDialogDismissListener = dialogDismissListener
            return contentPreferencesDialogFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After recreation the listener is taken from the host that shows this dialog.
        if (mDialogDismissListener == null) {
            mDialogDismissListener = parentFragment as? DialogDismissListener
                ?: context as? DialogDismissListener
        }
    }

    private fun setUpObservers() {
        topicViewModel.mContentPreferences.observe(viewLifecycleOwner) {
            mContentPreferencesAdapter?.submitList(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view exists only once the dialog is shown, so its size and state are adjusted
        // here rather than during creation.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                R.id.design_bottom_sheet
            ) as FrameLayout
            BottomSheetBehavior.from<View>(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // This leaves early when the fragment is detached, before requireActivity and
                // requireContext could throw.
                activity ?: return@setOnShowListener
                // The value is the screen height minus the status bar plus 100; for example, a
                // 2000 px screen with a 60 px status bar gives 2040.
                val peekHeight = Util.getScreenHeight(requireActivity()) -
                        Util.getStatusBarHeight(requireContext()) + 100

                this.peekHeight = peekHeight
                if (dialog.window != null) {
                    dialog.window?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        if (peekHeight == 0) WindowManager.LayoutParams.MATCH_PARENT else peekHeight
                    )
                }
            }
        }
        // Clearing this flag keeps the content behind the sheet from being dimmed.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogContentPreferencesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity)?.let {
            // The view model is scoped to the activity, so this dialog shares its state with other
            // screens in the same activity.
            topicViewModel = ViewModelProvider(it, TopicViewModelFactory()).get(TopicViewModel::class.java)
        }
        // LiveData delivers values only once the view lifecycle is started, which is after
        // initViews has built the adapter.
        setUpObservers()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The reference is the previous page-view id for a BaseActivity, "" for any other
        // activity, and null with no activity.
        val ref: String? = activity?.let { if (it is BaseActivity) it.mPvid else "" }

        val pvid = RaltelorOmnitureHelper().sendPageViewCall(
            "other", "home-screen", "view/edittopic",
            "contentpreference", null, null, ref
        )

        activity?.let {
            if (it is BaseActivity)
                // Storing the new id lets the next page view refer back to this one.
                it.mPvid = pvid
        }
    }

    private fun initViews() {
        topicViewModel.setContentPreferences()
        initAdapter()

        binding.rvContentPreferences.apply {
            adapter = mContentPreferencesAdapter
        }

        context?.let {
            ContextCompat.getDrawable(it, R.drawable.content_preferences_divider)?.let { drawable ->
                val decoration = MiddleDividerItemDecoration(it, DividerItemDecoration.VERTICAL)
                decoration.setDrawable(drawable)
                // The divider is added only when both a context and the drawable are available.
                binding.rvContentPreferences.addItemDecoration(decoration)
            }
        }

        binding.contentPreferencesSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    // The whole current text is searched on every change, including the empty
                    // string when the field is cleared.
                    topicViewModel.searchContentPreference(it)
                }

                // The flag is false for null or empty text; for example, "ab" gives true and ""
                // gives false.
                binding.isSearchTermNotEmpty = s?.isNotEmpty() == true
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.ivClose.setOnClickListener {
            // Setting "" fires onTextChanged, which reruns the search with an empty term and sets
            // isSearchTermNotEmpty to false.
            binding.contentPreferencesSearch.setText("")
            binding.contentPreferencesSearch.clearFocus()
            activity?.let { activity -> Util.hideKeyboard(activity) }
        }

        binding.ivBack.setOnClickListener {
            // This goes through onDismiss, so the selections are saved as they are for any other
            // dismissal.
            dismiss()
        }
    }

    private fun initAdapter() {
        mContentPreferencesAdapter = ContentPreferencesAdapter(
            topicViewModel.getSpecialityId(),
            object : ContentPreferencesInterface {
                override fun onContentPreferenceSelected(contentPreference: FeedMasters) {
                    // The id is stored in the view model first, and then the adapter's
                    // currentSpecialityId is updated to match.
                    topicViewModel.setContentPreference(contentPreference.specilatyId)
                    topicViewModel.activeTopic = topicViewModel.topicForYou
                    mContentPreferencesAdapter?.currentSpecialityId = contentPreference.specilatyId
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This is cleared before dismissing, so the view model's search is reset to an empty term.
        binding.contentPreferencesSearch.setText("")
        super.onDismiss(dialog)
        // Drop the content preference itself from the saved topic selections
        val newList = topicViewModel.getCurrentSelections().filter {
            // For example, selections with ids 3, 7 and 9 and a content preference of 7 leave 3
            // and 9.
            it.specilatyId != topicViewModel.contentPref.specilatyId
        }
        topicViewModel.setCurrentSelections(newList.toMutableList())
        topicViewModel.saveTopics()
        // The listener is told only after the selections have been saved.
        mDialogDismissListener?.onDialogDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here means any later binding access throws instead of touching a
        // destroyed view.
        _binding = null
    }
}
