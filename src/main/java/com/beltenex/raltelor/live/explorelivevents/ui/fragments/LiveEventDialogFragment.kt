package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentLiveEvent1Binding
import com.beltenex.raltelor.live.explorelivevents.domain.common.Status
import com.beltenex.raltelor.live.explorelivevents.exceptions.UnimplementedListenerException
import com.beltenex.raltelor.live.explorelivevents.ui.adapters.FacultyRecyclerViewAdapter
import com.beltenex.raltelor.live.explorelivevents.ui.common.ArgsExtractor
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.ViewModelObserver
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.GoogleAnalyticsListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnConnectEventJoinListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnDialogCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnEventJoinButtonClickListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnHeaderCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnLearnMoreClickListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.SSORedirectListener
import com.beltenex.raltelor.live.explorelivevents.ui.screens.EventJoin
import com.beltenex.raltelor.live.explorelivevents.ui.screens.EventJoinScreen
import com.beltenex.raltelor.live.explorelivevents.ui.screens.RegistrationScreen
import com.beltenex.raltelor.live.explorelivevents.ui.screens.RegistrationType
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventPresenceUiState
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventUiState
import com.beltenex.raltelor.live.explorelivevents.ui.views.EventView
import com.beltenex.raltelor.live.explorelivevents.ui.views.LiveEventFooter
import com.beltenex.raltelor.live.explorelivevents.ui.widgets.LearnMore
import com.beltenex.raltelor.live.explorelivevents.util.GsonUtils
import com.beltenex.raltelor.live.explorelivevents.util.printEventDate

/**
 * Fragment class that is used for Live event dialog
 */
class LiveEventDialogFragment : BaseDialogFragment(), OnHeaderCloseListener,
    OnEventJoinButtonClickListener,
    ArgsExtractor, ViewModelObserver, EventView.RedirectCallback, OnConnectEventJoinListener,
    OnDialogCloseListener {
    private lateinit var binding: FragmentLiveEvent1Binding
    private var styleManager: StyleManager? = StyleManager()
    private var isEventViewOpened: Boolean = false
    private var listener: OnConnectEventJoinListener? = null
    private var ssoListener: SSORedirectListener? = null
    private var analyticsListener: GoogleAnalyticsListener? = null
    private var onLearnMoreClickListener: OnLearnMoreClickListener? = null

    companion object {
        val TAG = LiveEventDialogFragment::class.simpleName
        const val KEY_EVENT = "event"
        /**
         * Creates the Instance of the LiveEventDialogFragment class
         *
         * @param event                      Event for which the dialog is being shown
         * @param email                      Email of the logged in user
         * @param joinPreference             join preference passed on to the registration request
         * @param uac                        uac value passed on to the registration request
         * @param medSessionCookie           session cookie for authenticated user
         * @param listener                   Implement the OnConnectEventJoinListener to receive callback when the user clicks connect button
         * @param ssoRedirectListener        Implement the SSORedirectListener to receive the SSO redirect callback
         * @param analyticsListener          Implement the GoogleAnalyticsListener to log analytics events
         * @param learnMoreClickListener     Implement the [OnLearnMoreClickListener] to receive the register link when Learn More is clicked
         * @param styleManager               Pass the custom data used to style the event view
         */
        fun newInstance(
            event: LiveEvent,
            email: String? = null,
            medSessionCookie: String? = null,
            joinPreference: String? = null,
            uac: String? = null,
            listener: OnConnectEventJoinListener,
            ssoRedirectListener: SSORedirectListener? = null,
            analyticsListener: GoogleAnalyticsListener,
            learnMoreClickListener: OnLearnMoreClickListener,
            styleManager: StyleManager = StyleManager()
        ): LiveEventDialogFragment {
            // The listeners and style manager are held only in fields, not in the arguments
            // bundle, so a fragment the system recreates from saved state takes its listeners from
            // the host (see onAttach) and has the default style.
            val fragment = LiveEventDialogFragment()
            fragment.styleManager = styleManager
            fragment.setListener(listener)
            fragment.setSSORedirectListener(ssoRedirectListener)
            fragment.setOnLearnMoreClickListener(learnMoreClickListener)
            fragment.analyticsListener = analyticsListener
            // These literal keys must match the ones read in extractArguments; only the event key
            // is shared through KEY_EVENT.
            val args = bundleOf(
                KEY_EVENT to event,
                "email" to email,
                "join_preference" to joinPreference,
                "uac" to uac,
                "med_session" to medSessionCookie
            )

            fragment.arguments = args
            return fragment
        }

    }

    /**
     * A dialog the system recreates has lost the listeners given to newInstance: those left unset
     * are taken from the parent fragment or activity that shows it, when it implements them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = listener ?: parentFragment as? OnConnectEventJoinListener ?: context as? OnConnectEventJoinListener
        ssoListener = ssoListener ?: parentFragment as? SSORedirectListener ?: context as? SSORedirectListener
        analyticsListener = analyticsListener ?: parentFragment as? GoogleAnalyticsListener ?: context as? GoogleAnalyticsListener
        onLearnMoreClickListener = onLearnMoreClickListener ?: parentFragment as? OnLearnMoreClickListener
            ?: context as? OnLearnMoreClickListener
    }

    /**
     * Overriding onCreateView() method and returning root view that is one of the mandatory steps
     * to setup the fragment
     *
     * @param inflater           LayoutInflater object is needed to inflate the view
     * @param container          root view in which the fragment will be displayed
     * @param savedInstanceState is the data from the previous state
     * @return View root view of the fragment/dialog
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initBinding(inflater, container)
        // extractArguments calls initUI, which touches binding, so initBinding must run before it.
        extractArguments(arguments)
        return binding.root
    }

    /**
     * Initializes the binding object
     */
    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentLiveEvent1Binding.inflate(inflater, container, false)
    }

    /**
     * Used to perform initial UI setup and configuration
     */
    override fun initUI() {
        // The event view stays hidden until a guest registration or an unregistered result loads
        // an event URL into it.
        binding.eventView.visibility = View.GONE
        binding.styleManager = styleManager
        binding.header.setOnHeaderCloseListener(this)
        binding.eventView.setViewModel(liveEventViewModel)
        binding.eventView.setRedirectCallback(this)
    }

    /**
     * Calls the observeViewModel methods
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached once per view, using the view lifecycle as owner.
        observeViewModel()
    }

    /**
     * Displays the event footer based on user state
     */
    private fun displayEventJoinStatus() {
        binding.footer.setContent {
            // With no session cookie the user chooses between Raltelor SSO and guest access, and
            // with a cookie the connect or register footer is shown instead.
            if (medSessionCookie.isNullOrEmpty()) {
                EventJoinScreen { joinType ->
                    when (joinType) {
                        RegistrationType.Raltelor -> {
                            try {
                                // Any exception thrown while converting the event to a map or by
                                // the listener is logged and shown as a toast. A null SSO listener
                                // does nothing.
                                ssoListener?.onSSORedirect(GsonUtils.toMap(event))
                            } catch (e: Exception) {
                                Log.e("Registration", e.toString())
                                Toast.makeText(
                                    requireContext(),
                                    "Unable to perform this action at the moment!",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        RegistrationType.Guest -> {
                            // Guest access is logged as a completed guest registration before the
                            // register link is loaded.
                            analyticsListener?.logEvent("regcompletedguest", null)
                            liveEventViewModel.loadEventUrl(event.registerLink)
                            isEventViewOpened = true
                            binding.eventView.visibility = View.VISIBLE
                            binding.eventView.observeLiveEventUrl(this)
                        }
                    }
                }
            } else {
                EventJoin(registrationViewModel = registrationViewModel) {
                    when (it) {
                        // connect button
                        1 -> {
                            listener?.onConnectEventJoin(event)
                                ?: throw UnimplementedListenerException("Please implement OnConnectEventJoinListener to perform this action")
                        }
                        // register button
                        0 -> {
                            // Every register tap is logged, and the member completion event is
                            // logged after it.
                            analyticsListener?.logEvent("eventregistration", null)
                            if (medSessionCookie.isNullOrEmpty().not()) {
                                analyticsListener?.logEvent("regcompletedmember", null)
                                // Hybrid presence is checked before the MNG source, so a hybrid
                                // MNG event only sets the UI state and requests no registration
                                // info.
                                if (event.eventPresence == "Hybrid") {
                                    registrationViewModel.setEventPresenceUiState(
                                        EventPresenceUiState.Hybrid
                                    )
                                } else if (event.eventSource == "MNG") {
                                    val eventSource = event.eventSource
                                    val tenantId = event.tenantId
                                    val id = event.aventriId
                                    // Without an aventriId no request is made and the loader stays
                                    // hidden, so the register tap has no visible effect.
                                    if (id != null) {
                                        // The loader is shown only on this MNG path. It is hidden
                                        // again by the ERROR result, by a SUCCESS result with
                                        // registrationStatus true, or by the next live event
                                        // emission.
                                        binding.loader.visibility = View.VISIBLE
                                        registrationViewModel.getRegistrationInfo(
                                            id,
                                            joinPreference,
                                            eventSource,
                                            tenantId,
                                            uac
                                        )
                                    }
                                } else {
                                    val id = event.aventriId
                                    if (id != null) {
                                        registrationViewModel.getRegistrationInfo(id)
                                    }
                                }
                            } else {
                                analyticsListener?.logEvent("regcompletedguest", null)
                                liveEventViewModel.loadEventUrl(event.registerLink)
                                isEventViewOpened = true
                                binding.eventView.visibility = View.VISIBLE
                                binding.eventView.observeLiveEventUrl(this)
                            }
                        }
                        else -> {
                            throw Exception("Unknown button type")
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the observer on the LiveData objects that are available in the viewModels for this fragment
     */
    override fun observeViewModel() {
        liveEventViewModel.observeLiveEvent().observe(viewLifecycleOwner) {
            binding.loader.visibility = View.GONE
            // The emitted event replaces the field, so every later handler (footer, SSO,
            // registration result, redirect) uses this value rather than the one from the
            // arguments.
            event = it
            // A non-empty email fetches this user's registration state and shows the registration
            // screen, and otherwise the state is set to NotRegistered without a request.
            if (email.isNullOrEmpty().not()) {
                registrationViewModel.getLiveEventsInfoForAuthenticatedUser(
                    it.aventriId.toString(),
                    email.toString()
                )

                binding.composeView.setContent {
                    RegistrationScreen(
                        event = it,
                        email = email.toString(),
                        uac = uac,
                        onConnectEventJoinListener = listener,
                        registrationViewModel = registrationViewModel
                    ) {
                        // The registration screen's close action dismisses the whole dialog.
                        dismissAllowingStateLoss()
                    }
                }
            } else {
                registrationViewModel.setEventUiState(EventUiState.NotRegistered)
            }
            // The header is initialized only when a style manager is present.
            styleManager?.apply {
                binding.header.init(event, this)
            }
            binding.eventTitle.text = it.title
            setEventDescription(it)
            setEventLocation(it)
            setEventLearnMore(it)
            setEventSpecialty(it)
            setEventFaculty(it)
            setEventDate(it)
            // The footer content is rebuilt on every live event emission, so it always reflects
            // the latest cookie and event.
            displayEventJoinStatus()
        }
        // The registration observer is attached after the live event observer, for the same view.
        observeRegistrationStatus()
    }

    /**
     * Displays the Learn More view that passes the register link to the learn more listener
     */
    private fun setEventLearnMore(event: LiveEvent) {
        binding.learnMore.setContent {
            LearnMore(
                modifier = Modifier.clickable {
                    // Tapping Learn More throws when no listener is set, instead of ignoring the
                    // tap.
                    onLearnMoreClickListener?.onLearnMoreClick(event.registerLink)
                        ?: throw UnimplementedListenerException("Please implement OnLearnMoreClickListener to perform this action")
                }
            )
        }
    }

    /**
     * Listen to the registration information status like success/error etc
     */
    private fun observeRegistrationStatus() {
        registrationViewModel.observeRegistrationInfo().observe(viewLifecycleOwner) { it ->
            when (it.status) {
                // Loading changes nothing, so the loader keeps whatever visibility the register
                // branch gave it.
                Status.LOADING -> {

                }
                Status.ERROR -> {
                    binding.loader.visibility = View.GONE
                    Toast.makeText(requireContext(), it.message.toString(), Toast.LENGTH_SHORT)
                        .show()
                }
                Status.SUCCESS -> {
                    val data = it.data
                    if (data != null) {
                        // A registered user gets the info dialog as a child fragment. This
                        // fragment passes itself twice so both callbacks come back here.
                        if (data.registrationStatus) {
                            binding.loader.visibility = View.GONE
                            val dialogFragment = RegistrationInfoDialogFragment.newInstance(
                                this,
                                this,
                                event,
                                email,
                                uac,
                                data,
                                medSessionCookie
                            )
                            dialogFragment.show(childFragmentManager, RegistrationInfoDialogFragment.getTAG())
                        } else {
                            if (event.eventSource == "MNG") {
                                // The uac is appended with "?", so registerLink is taken to have
                                // no query string yet. For example "<link>" with uac "A1" gives
                                // "<link>?uac=A1", and a null uac adds no uac parameter.
                                val redirectUrl = event.registerLink + (uac?.let { "?uac=${Uri.encode(it)}" } ?: "")
                                liveEventViewModel.loadEventUrl(redirectUrl)
                            } else {
                                liveEventViewModel.loadEventUrl(data.redirectionUrl)
                            }
                            isEventViewOpened = true
                            // The registration compose view is hidden so the event view takes its
                            // place, and onClose later hides only the event view.
                            binding.composeView.visibility = View.GONE
                            binding.eventView.visibility = View.VISIBLE
                            binding.eventView.observeLiveEventUrl(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Display the event date
     *
     * @param event object contains the data related to the live event
     */
    private fun setEventDate(event: LiveEvent) {
        styleManager?.apply {
            binding.dateIcon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    colors.eventIconTintColor
                )
            )
        }
        binding.eventDate.text = HtmlCompat.fromHtml(
            printEventDate(requireContext(), event.startDate, event.endDate),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Display the event faculty details
     *
     * @param event object contains the data related to the live event
     */
    private fun setEventFaculty(event: LiveEvent) {
        // With no speakers the title is hidden and the list is left as it was.
        if (event.speakers.isEmpty()) {
            binding.facultyTitle.visibility = View.GONE
            return
        }
        binding.facultyTitle.visibility = View.VISIBLE
        val faculty = event.speakers
        val dividerItemDecorationVertical =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerItemDecorationHorizontal =
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.faculty_decorator)?.let {
            dividerItemDecorationVertical.setDrawable(it)
            dividerItemDecorationHorizontal.setDrawable(it)
        }
        binding.rvFaculty.apply {
            // The faculty list is laid out as a two-column vertical grid.
            layoutManager =
                GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
            // A null style manager is replaced by a default one for the adapter.
            adapter = FacultyRecyclerViewAdapter(faculty, styleManager ?: StyleManager())
            addItemDecoration(dividerItemDecorationVertical)
            addItemDecoration(dividerItemDecorationHorizontal)
        }
    }

    /**
     * Displays the first 4 specialty display names of the live event, falls back to the single
     * specialty and hides the specialty container when neither is available
     *
     * @param event object contains the data related to the live event
     */
    private fun setEventSpecialty(event: LiveEvent) {
        if (event.specialtyDisplayNames.isNotEmpty()) {
            // At most four names are shown, joined with ", ". For example, A, B, C, D, E gives "A,
            // B, C, D".
            displaySpecialty(event.specialtyDisplayNames.take(4).joinToString())
        } else if (event.specialty.isNotEmpty()) {
            displaySpecialty(event.specialty)
        } else {
            binding.specialtyContainer.visibility = View.GONE
        }
    }

    private fun displaySpecialty(specialty: String) {
        binding.eventSpecialty.text = specialty
        binding.specialtyContainer.visibility = View.VISIBLE
        styleManager?.apply {
            binding.specialtyIcon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    colors.eventIconTintColor
                )
            )
        }
    }

    /**
     * Based on the information present in event object, this method sets the event location details
     *
     * @param event object contains the data related to the live event
     */
    private fun setEventLocation(event: LiveEvent) {
        if (event.location.isNullOrEmpty()) {
            binding.eventLocationContainer.visibility = View.GONE
        } else {
            styleManager?.apply {
                binding.locationIcon.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        colors.eventIconTintColor
                    )
                )
            }
            binding.eventLocationContainer.visibility = View.VISIBLE
            // This binds the field, not the parameter. They are the same object here because the
            // observer assigns the field before calling this.
            binding.event = this.event
        }
    }

    /**
     * Displays the event description
     *
     * @param event object contains the data related to the live event
     */
    private fun setEventDescription(event: LiveEvent) {
        if (event.description.isNullOrEmpty()) {
            binding.eventOverviewTitle.visibility = View.GONE
            binding.eventOverview.visibility = View.GONE
        } else {
            binding.eventOverviewTitle.visibility = View.VISIBLE
            binding.eventOverview.visibility = View.VISIBLE
            binding.eventOverview.text = event.description
        }
    }

    /**
     * Sets OnConnectEventJoinListener implementation class object
     *
     * @param listener object of the implementation class
     */
    fun setListener(listener: OnConnectEventJoinListener) {
        this.listener = listener
    }

    /**
     * Setting listener for the SSO redirect
     * @param listener
     */
    fun setSSORedirectListener(listener: SSORedirectListener?) {
        ssoListener = listener
    }

    /**
     * Setting listener for learn more action
     * @param listener
     */
    fun setOnLearnMoreClickListener(listener: OnLearnMoreClickListener?) {
        onLearnMoreClickListener = listener
    }

    /**
     * Forwards the child dialog's connect callback to the host. With no listener set it does
     * nothing.
     */
    override fun onConnectEventJoin(event: LiveEvent) {
        listener?.onConnectEventJoin(event)
    }

    /**
     * Extract the data received from newInstance method to perform respective tasks
     *
     * @param args contains the bundled data
     */
    override fun extractArguments(args: Bundle?) {
        // With null arguments nothing is read and initUI never runs, so the views are left
        // unconfigured and the event, email and cookie keep their prior values.
        args?.let { bundle ->
            event =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later the typed getParcelable is used, and older versions use
                    // the untyped call. A missing event falls back to an empty LiveEvent.
                    bundle.getParcelable(KEY_EVENT, LiveEvent::class.java) ?: LiveEvent()
                } else {
                    bundle.getParcelable(KEY_EVENT) ?: LiveEvent()
                }
            email = bundle.getString("email")
            medSessionCookie = bundle.getString("med_session")
            uac = bundle.getString("uac")
            joinPreference = bundle.getString("join_preference")
            // Emitting the event triggers the observer in observeViewModel, which fills in all the
            // event views.
            liveEventViewModel.emitLiveEvent(event)
            val buttonText =
                getString(R.string.register)
            // The button text is always the register string, whatever the user's registration
            // state.
            liveEventViewModel.emitButtonText(buttonText)
            initUI()
        }
    }

    /**
     * Implementation of the OnHeaderCloseListener method which hides the open event view or
     * closes the current screen
     */
    override fun onClose() {
        // The first close hides an open event view, and only a close with no event view open
        // dismisses the dialog.
        if (isEventViewOpened) {
            binding.eventView.visibility = View.GONE
            isEventViewOpened = false
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Implementation of the EventView onEventRedirect method
     */
    override fun onEventRedirect() {
        // The visibility change is posted to the UI thread so it runs there whichever thread calls
        // this. The listener call below is not posted.
        requireActivity().runOnUiThread {
            binding.eventView.visibility = View.GONE
        }
        listener?.onConnectEventJoin(event)
    }

    override fun onDialogClosed() {
        dismissAllowingStateLoss()
    }

    override fun onEventJoinClick(type: LiveEventFooter.TYPE) {

    }
}
