/*
 * A dialog that, for one live event, either loads a registration web page in an embedded event
 * view or shows a Compose screen for an attendee who is already registered. onCreateView inflates
 * the binding, reads the arguments into email, uac, event, registration info and cookie, then
 * builds the UI. extractArguments also ends by calling initUI once those fields are set. Close and
 * join results reach the caller through listeners taken from the constructor or resolved in
 * onAttach.
 */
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
import androidx.core.os.bundleOf
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.databinding.FragmentRegistrationInfoBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.ArgsExtractor
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnConnectEventJoinListener
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnDialogCloseListener
import com.beltenex.raltelor.live.explorelivevents.ui.screens.RegistrationDialogScreen
import com.beltenex.raltelor.live.explorelivevents.util.addEventToCalendar

/**
 * Implements View.OnClickListener itself so the close icon can use the fragment as its click
 * handler.
 */
class RegistrationInfoDialogFragment(
    private var listener: OnDialogCloseListener? = null,
    private var onConnectEventJoinListener: OnConnectEventJoinListener? = null
) : BaseDialogFragment(), ArgsExtractor, View.OnClickListener {

    private lateinit var binding: FragmentRegistrationInfoBinding
    private var redirectUrl: String? = null
    /**
     * Sent only with non-MNG redirection loads; MNG loads never pass it.
     */
    private var cookie: String? = null
    /**
     * While null, initUI only wires the view model and close icon, and neither view is switched.
     */
    private var registrationInfo: RegistrationInfo? = null

    /**
     * A dialog the system recreates has lost the constructor's listeners: those left unset are
     * taken from the parent fragment or activity that shows it, when it implements them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = listener ?: parentFragment as? OnDialogCloseListener ?: context as? OnDialogCloseListener
        onConnectEventJoinListener = onConnectEventJoinListener ?: parentFragment as? OnConnectEventJoinListener
            ?: context as? OnConnectEventJoinListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initBinding(inflater, container)
        extractArguments(arguments)
        initUI()
        return binding.root
    }

    override fun initUI() {
        binding.eventView.setViewModel(liveEventViewModel)
        binding.closeIcon.setOnClickListener(this)

        // Worked cases: registrationStatus false loads the web page; true with source "MNG" and
        // useForceRedirectionURL true also loads it; true otherwise shows the registered screen.
        // With registrationStatus true and a null event, nothing is shown.
        registrationInfo?.let {
            if (!it.registrationStatus) {
                redirectToEventRegistration(it)
            } else {
                event?.let { liveEvent ->
                    if (liveEvent.eventSource == "MNG") {
                        if (it.useForceRedirectionURL) {
                            redirectToEventRegistration(it)
                        } else {
                            showRegisteredModal(liveEvent)
                        }
                    } else {
                        showRegisteredModal(liveEvent)
                    }
                }
            }
        }
    }

    private fun redirectToEventRegistration(regInfo: RegistrationInfo) {
        try {
            // Exactly one of the two views is visible; showRegisteredModal sets the opposite pair.
            binding.eventView.visibility = View.VISIBLE
            binding.composeView.visibility = View.GONE

            // MNG events register through their own link, others through the redirection URL
            if (event!!.eventSource == "MNG") {
                // MNG registration gets the uac query parameter when present, and no cookie.
                liveEventViewModel.loadEventUrl(uac?.let { "${event!!.registerLink}?uac=${Uri.encode(it)}" } ?: "${event!!.registerLink}")
            } else {
                liveEventViewModel.loadEventUrl(regInfo.redirectionUrl, cookie)
            }

            // Runs after the URL is requested and passes this fragment to the event view's
            // observer.
            binding.eventView.observeLiveEventUrl(this@RegistrationInfoDialogFragment)
        } catch (e: Exception) {
            // Any failure here, including a null event, shows a toast with the message and closes
            // the dialog instead of crashing it.
            Toast.makeText(requireContext(), e.message.toString(), Toast.LENGTH_SHORT).show()
            Log.e(TAG, e.message.toString(), e)
            dismissAllowingStateLoss()
        }
    }

    private fun showRegisteredModal(liveEvent: LiveEvent) {
        binding.eventView.visibility = View.GONE
        binding.composeView.visibility = View.VISIBLE
        // Each callback dismisses the dialog. onDismiss notifies the close listener first; the
        // join and calendar callbacks dismiss before acting.
        binding.composeView.setContent {
            RegistrationDialogScreen(
                email = email.orEmpty(),
                event = liveEvent,
                onDismiss = {
                    listener?.onDialogClosed()
                    dismissAllowingStateLoss()
                },
                onJoinClick = { event ->
                    dismissAllowingStateLoss()
                    if (onConnectEventJoinListener == null) {
                        // Raised after the dialog has already been dismissed. The message names
                        // the host context.
                        throw RuntimeException("$context must implement OnConnectEventJoinListener")
                    }
                    onConnectEventJoinListener?.onConnectEventJoin(event)
                },
                onAddToCalendarClick = { event ->
                    dismissAllowingStateLoss()
                    addEventToCalendar(requireActivity(), event)
                }
            )
        }
    }

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentRegistrationInfoBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.closeIcon) {
            // Only the close icon is routed here, since it is the only view given this listener.
            closeWithCallback(listener)
        }
    }

    @Suppress("DEPRECATION")
    override fun extractArguments(args: Bundle?) {
        // A null bundle leaves every field unchanged and skips the initUI call at the end.
        args?.let { bundle ->
            email = bundle.get(KEY_EMAIL) as String?
            uac = bundle.getString("uac")
            // The event is required: a missing entry fails on the non-null cast here or on the !!
            // below, even though newInstance lets it default to null.
            event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(KEY_EVENT, LiveEvent::class.java) as LiveEvent
            } else {
                bundle.getParcelable<LiveEvent>(KEY_EVENT)!!
            }

            // Unlike the event, a missing registration info is allowed and stays null.
            registrationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(KEY_REGISTRATION_INFO, RegistrationInfo::class.java)
            } else {
                bundle.get(KEY_REGISTRATION_INFO) as RegistrationInfo?
            }
            // The key "med_session" must match the one newInstance writes.
            cookie = bundle.get("med_session") as String?
            initUI()
        }
    }

    companion object {
        private val TAG: String = "RegistrationInfoDialogFragment"

        /**
         * Exposes the private TAG, which is also the tag used when logging errors.
         */
        fun getTAG(): String = TAG

        fun newInstance(
            listener: OnDialogCloseListener? = null,
            joinListener: OnConnectEventJoinListener? = null,
            event: LiveEvent? = null,
            email: String? = null,
            uac: String? = null,
            registrationInfo: RegistrationInfo,
            cookie: String? = null
        ): RegistrationInfoDialogFragment {
            // The listeners go to the constructor, not the bundle, so they do not survive
            // recreation; onAttach recovers them from the host.
            val fragment = RegistrationInfoDialogFragment(listener, joinListener)
            // The "event", "email" and "registration_info" keys equal the KEY_ constants read in
            // extractArguments; "uac" and "med_session" are written as literals here and read as
            // literals there.
            val args = bundleOf(
                "event" to event,
                "email" to email,
                "uac" to uac,
                "registration_info" to registrationInfo,
                "med_session" to cookie
            )

            fragment.arguments = args
            return fragment
        }

        const val KEY_EMAIL = "email"
        const val KEY_EVENT = "event"
        const val KEY_REGISTRATION_INFO = "registration_info"
    }
}
