/*
 * Defines a fault hook with one process-wide slot, registeredInjector in the companion, which
 * receives enable and load calls through the two static entry points. Instrumented code calls
 * inject with a Type naming the point it has reached. The companion only forwards calls to the
 * slot. Whether inject raises anything, and whether enable or load must happen first, is left to
 * the implementation. With nothing registered, both static entry points do nothing.
 */
package io.heap.autocapture.compose.util

/**
 * An abstraction that allows setting up faults that should be thrown at predefined states via
 * [loadSyringe]. These faults should be injected using [inject]. The categories of these faults
 * are defined by [Type].
 */
public interface FaultInjector {
    /**
     * Reached through enableFaultInjector on the registered instance; the interface itself gives
     * it no effect, so any link between enabling and what inject does lives in the implementation.
     */
    public fun enable()

    /**
     * The companion has no static wrapper for inject, so module code reaches it through
     * registeredInjector or through an instance it holds itself.
     */
    public fun inject(faultType: Type)

    /**
     * Give fault that should be injected when [inject] is called.
     */
    public fun load(faultType: Type)

    /**
     * Assigning registeredInjector replaces any earlier injector, and setting it back to null
     * turns both static functions into no-ops again.
     */
    public companion object {
        /**
         * Injector that receives the enable and load calls.
         */
        internal var registeredInjector: FaultInjector? = null

        /**
         * Enables the registered fault injector. Does nothing if no injector is registered.
         */
        @JvmStatic
        public fun enableFaultInjector() {
            // The slot is read again on each call, so an injector registered later takes effect on
            // the next call.
            registeredInjector?.enable()
        }

        /**
         * Loads the fault that will be thrown when [inject] is called with the provided fault. If
         * [FaultInjector] has not been attached, this method will be a no op.
         */
        @JvmStatic
        public fun loadSyringe(faultType: Type) {
            // Nothing here checks that enableFaultInjector ran first; the call is forwarded as is.
            registeredInjector?.load(faultType)
        }
    }

    /**
     * Each constant names one instrumented point, and faultName is its lower-case string form. The
     * COMPOSE and RECEIVE points come in pairs, where the second one adds JOB_RUNNER both to the
     * constant and to faultName.
     */
    public enum class Type(public val faultName: String) {
        COMPOSE_START_RESTART_GROUP_GENERAL_FAULT("compose_start_restart_group_general_fault"),
        COMPOSE_START_RESTART_GROUP_GENERAL_JOB_RUNNER_FAULT(
            "compose_start_restart_group_general_job_runner_fault"
        ),
        COMPOSE_START_RESTART_GROUP_TEXT_STRING_FAULT(
            "compose_start_restart_group_text_string_fault"
        ),
        COMPOSE_START_RESTART_GROUP_TEXT_STRING_JOB_RUNNER_FAULT(
            "compose_start_restart_group_text_string_job_runner_fault"
        ),
        COMPOSE_START_RESTART_GROUP_TEXT_ANNOTATED_STRING_FAULT(
            "compose_start_restart_group_text_annotated_string_fault"
        ),
        COMPOSE_START_RESTART_GROUP_TEXT_ANNOTATED_STRING_JOB_RUNNER_FAULT(
            "compose_start_restart_group_text_annotated_string_job_runner_fault"
        ),
        COMPOSE_START_RESTART_GROUP_CONTENT_DESCRIPTION_FAULT(
            "compose_start_restart_group_content_description_fault"
        ),
        COMPOSE_START_RESTART_GROUP_CONTENT_DESCRIPTION_JOB_RUNNER_FAULT(
            "compose_start_restart_group_content_description_job_runner_fault"
        ),
        COMPOSE_START_RESTART_GROUP_LAMBDA_FAULT("compose_start_restart_group_lambda_fault"),
        COMPOSE_START_RESTART_GROUP_LAMBDA_JOB_RUNNER_FAULT(
            "compose_start_restart_group_lambda_job_runner_fault"
        ),
        COMPOSE_START_DEFAULTS_GROUP_FAULT("compose_start_defaults_group_fault"),
        COMPOSE_START_DEFAULTS_GROUP_JOB_RUNNER_FAULT("compose_start_defaults_group_job_runner_fault"),
        /**
         * For the four SKIP_TO_GROUP constants, faultName does not follow the constant name word
         * for word, because the string carries an extra end segment, so match on faultName exactly
         * as written.
         */
        COMPOSE_BEFORE_SKIP_TO_GROUP_FAULT("compose_before_skip_to_group_end_fault"),
        COMPOSE_BEFORE_SKIP_TO_GROUP_JOB_RUNNER_FAULT("compose_before_skip_to_group_end_job_runner_fault"),
        COMPOSE_AFTER_SKIP_TO_GROUP_FAULT("compose_after_skip_to_group_end_fault"),
        COMPOSE_AFTER_SKIP_TO_GROUP_JOB_RUNNER_FAULT("compose_after_skip_to_group_end_job_runner_fault"),
        COMPOSE_END_DEFAULTS_GROUP_FAULT("compose_end_defaults_group_fault"),
        COMPOSE_END_DEFAULTS_GROUP_JOB_RUNNER_FAULT("compose_end_defaults_group_job_runner_fault"),
        COMPOSE_END_RESTART_GROUP_GENERAL_FAULT("compose_end_restart_group_general_fault"),
        COMPOSE_END_RESTART_GROUP_GENERAL_JOB_RUNNER_FAULT("compose_end_restart_group_general_job_runner_fault"),
        COMPOSE_END_RESTART_GROUP_LAMBDA_FAULT("compose_end_restart_group_lambda_fault"),
        COMPOSE_END_RESTART_GROUP_LAMBDA_JOB_RUNNER_FAULT("compose_end_restart_group_lambda_job_runner_fault"),
        COMPOSE_REMEMBER_COMPOSITION_CONTEXT_FAULT("compose_remember_composition_context_fault"),
        COMPOSE_REMEMBER_COMPOSITION_CONTEXT_JOB_RUNNER_FAULT(
            "compose_remember_composition_context_job_runner_fault"
        ),
        COMPOSE_REGISTER_COMPOSER_FAULT("compose_register_composer_fault"),
        COMPOSE_REGISTER_COMPOSER_JOB_RUNNER_FAULT("compose_register_composer_job_runner_fault"),
        /**
         * The CLICKABLE and TOGGLEABLE points each have two variants, told apart by a suffix that
         * is upper-cased in the constant but keeps its mixed case in faultName.
         */
        MODIFIER_INSTRUMENT_CLICKABLE_XHW0XAI_FAULT("modifier_instrument_clickable_XHw0xAI_fault"),
        MODIFIER_INSTRUMENT_CLICKABLE_O2VRCR0_FAULT("modifier_instrument_clickable_O2vRcR0_fault"),
        MODIFIER_INSTRUMENT_TOGGLEABLE_XHW0XAI_FAULT("modifier_instrument_toggleable_XHw0xAI_fault"),
        MODIFIER_INSTRUMENT_TOGGLEABLE_O2VRCR0_FAULT("modifier_instrument_toggleable_O2vRcR0_fault"),
        MODIFIER_INSTRUMENT_SEMANTICS_FAULT("modifier_instrument_semantics_fault"),
        /**
         * The listener-wrapper and modifier points have no JOB_RUNNER counterpart, unlike the
         * COMPOSE and RECEIVE entries.
         */
        ON_CLICK_LISTENER_WRAPPER_FAULT("on_click_listener_wrapper_fault"),
        ON_CHECKED_CHANGE_LISTENER_WRAPPER_FAULT("on_checked_change_listener_wrapper_fault"),
        ON_VALUE_CHANGE_BOOLEAN_LISTENER_WRAPPER_FAULT("on_value_change_boolean_listener_wrapper_fault"),
        ON_VALUE_CHANGE_STRING_LISTENER_WRAPPER_FAULT("on_value_change_string_listener_wrapper_fault"),
        ON_VALUE_CHANGE_TEXT_FIELD_VALUE_LISTENER_WRAPPER_FAULT(
            "on_value_change_text_field_value_listener_wrapper_fault"
        ),
        RECEIVE_USER_INTERACTION_FAULT("receive_user_interaction_fault"),
        RECEIVE_USER_INTERACTION_JOB_RUNNER_FAULT("receive_user_interaction_job_runner_fault"),
    }
}
