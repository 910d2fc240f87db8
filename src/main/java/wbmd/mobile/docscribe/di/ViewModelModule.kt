/*
 * Registers a Koin factory for each screen's ViewModel so Android components can obtain them
 * through Koin's ViewModel lookup. Each `viewModel` block runs when a ViewModel store owner first
 * asks for that type; the instance is then kept for the owner's lifetime. Constructor arguments
 * come from `get()`, which resolves each one by its parameter type from definitions in other
 * loaded modules.
 */
package wbmd.mobile.docscribe.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import wbmd.mobile.docscribe.navigation.DxNavigationViewModel
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.diagnostic.dxEvidence.EvidenceViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxHistory.DxHistoryViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.DxHomeViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxImportFromScribe.DxImportFromScribeViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DxOnBoardingViewModel
import wbmd.mobile.docscribe.ui.diagnostic.dxPossibleConditions.DxPossibleConditionsViewModel
import wbmd.mobile.docscribe.ui.inactivity.InactivityViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterViewModel
import wbmd.mobile.docscribe.ui.permission.PermissionViewModel
import wbmd.mobile.docscribe.ui.scribe.download.DownloadViewModel
import wbmd.mobile.docscribe.ui.scribe.home.HomeViewModel
import wbmd.mobile.docscribe.ui.scribe.recording.finished_recording.FinishedRecordingViewModel
import wbmd.mobile.docscribe.ui.scribe.recording.recording.RecordingViewModel
import wbmd.mobile.docscribe.ui.scribe.resetscribe.ResetViewModel
import wbmd.mobile.docscribe.ui.scribe.settings.SettingsViewModel
import wbmd.mobile.docscribe.ui.scribe.summary.SummaryViewModel
import wbmd.mobile.docscribe.ui.scribe.summary.template.SummaryTemplateViewModel
import wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate.AddTemplateViewModel
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionViewModel
import wbmd.mobile.docscribe.ui.scribe.transcript.TranscriptViewModel
import wbmd.mobile.docscribe.ui.scribe.tutorial.TutorialViewModel

/**
 * This module must be loaded into Koin together with the modules that supply the constructor
 * dependencies. Definitions resolve lazily, so a missing dependency shows up only when that
 * ViewModel is first requested.
 */
val viewModelModule = module {
    // Koin keys this definition by the class `BaseViewModel`, since the type argument is erased at
    // runtime.
    viewModel {
        BaseViewModel<ViewEvent>()
    }

    viewModel {
        // Each `get()` takes its type from the constructor parameter at the same position, so the
        // count and order of `get()` calls must match the constructor.
        TutorialViewModel(get(), get(), get())
    }

    viewModel {
        TermsAndConditionViewModel(get(), get())
    }

    viewModel {
        HomeViewModel(get(), get(), get(), get())
    }

    viewModel {
        RecordingViewModel(get(), get(), get(), get(),get())
    }

    viewModel {
        FinishedRecordingViewModel(get(),get())
    }

    viewModel {
        SummaryTemplateViewModel(get(),get(),get())
    }

    viewModel {
        SummaryViewModel(get(), get(), get(), get())
    }

    viewModel {
        TranscriptViewModel(get(), get(), get())
    }

    viewModel {
        PermissionViewModel(get(),get())
    }

    viewModel {
        // Takes no dependencies, so the factory only calls the constructor.
        SettingsViewModel()
    }

    viewModel {
        DownloadViewModel()
    }

    viewModel {
        PasskeyRegisterViewModel(get(),get(),get(),get())
    }

    viewModel {
        PasskeyAuthenticateViewModel(get(),get(),get(),get())
    }

    viewModel {
        InactivityViewModel()
    }

    viewModel {
        ResetViewModel()
    }

    viewModel {
        // The definitions from here down serve the diagnostic screens and resolve their
        // dependencies the same way as the ones above.
        DxNavigationViewModel(get())
    }

    viewModel {
        DxHomeViewModel(get(), get(), get(), get())
    }

    viewModel {
        DxHistoryViewModel(get())
    }

    viewModel {
        DxOnBoardingViewModel(get())
    }

    viewModel {
        DxImportFromScribeViewModel( get())
    }

    viewModel {
        DxPossibleConditionsViewModel( get(), get())
    }
    viewModel {
        EvidenceViewModel( get(), get())
    }
    viewModel {
        AddTemplateViewModel(get(), get(), get())
    }
}
