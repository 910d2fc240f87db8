/*
 * Provides static hooks that stand in for Compose runtime calls, for modifiers and for event
 * listeners. Each runtime hook makes the real composer call and, unless Bailer.hasBailed() is
 * true, finds the processors for the composer's composition and queues a job on executor that
 * forwards the event to them. The startRestartGroup variants, interceptRegisterComposer and the
 * test-tag modifier create a composition's processors on first sight and keep them in a weak map.
 * The other runtime hooks only look them up and fail when they are missing. Any Throwable except
 * ThreadDeath goes to Bailer.bail, and the real call or the stock modifier or listener is still
 * used.
 */
package io.heap.autocapture.compose.instrumentation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

import io.heap.autocapture.compose.ComposeAutocaptureSource
import io.heap.autocapture.compose.LocalHeapIgnore
import io.heap.autocapture.compose.tree.interfaces.ProcessableGroupCallProcessor
import io.heap.autocapture.compose.tree.processing.CompositionProcessableGroupCallProcessor
import io.heap.autocapture.compose.util.FaultInjector
import io.heap.core.api.model.InteractionType
import io.heap.core.common.bail.Bailer
import io.heap.core.common.util.JobRunnerService
import io.heap.core.logs.HeapLogger

import java.util.WeakHashMap

object HeapInstrumentation {

    /**
     * Factories used to create the processors for each composition. Tests may register more.
     */
    internal val processorFactories =
        mutableListOf<ProcessableGroupCallProcessor.Factory>(CompositionProcessableGroupCallProcessor.Factory())

    /**
     * The background executor and its thread that we queue the instrumented recomposition work
     */
    internal val executor = JobRunnerService()

    /**
     * Synchronization lock for this object
     */
    private val mapLock = Any()

    /**
     * A [Composition] to [ProcessableGroupCallProcessor] map to hold [WeakReference]s
     * to current [Composition] instances.
     */
    private val compositionToProcessorsMap =
        WeakHashMap<Composition, List<ProcessableGroupCallProcessor>>()

    /**
     * Used for String text changes to decide whether to fire events or not
     */
    private val stringTextChangeEventGate = StringTextChangeEventGate()

    /**
     * Used for [TextFieldValue] text changes to decide whether to fire events or not
     */
    private val textFieldValueTextChangeEventGate = TextFieldValueTextChangeEventGate(
        stringTextChangeEventGate
    )

    /**
     * Returns the processors already registered for the composition; throws if there are none yet.
     */
    private fun getProcessorsForComposition(composition: Composition): List<ProcessableGroupCallProcessor> {
        // Holds mapLock for the lookup. A composition that never passed through
        // getOrCreateProcessorsForComposition has no entry, so this throws IllegalStateException.
        // Every hook that calls it catches that error and hands it to Bailer.bail, which means a
        // hook called out of order disables capture instead of crashing composition.
        synchronized(mapLock) {
            compositionToProcessorsMap[composition]?.let {
                return it
            } ?: throw IllegalStateException(
                "Missing restart group processor for composition: ${composition.hashCode()}"
            )
        }
    }

    /**
     * Returns the processors registered for the composition, creating and registering them if needed.
     */
    private fun getOrCreateProcessorsForComposition(composition: Composition): List<ProcessableGroupCallProcessor> {
        // getProcessorsForComposition also locks mapLock, and it is called here while that lock is
        // already held. This works because JVM monitors are reentrant. Holding the lock across
        // both the check and the insert means two threads meeting a new composition at once cannot
        // both create a processor list for it.
        synchronized(mapLock) {
            return if (compositionToProcessorsMap.containsKey(composition)) {
                getProcessorsForComposition(composition)
            } else {
                // Each registered factory makes a fresh processor for this composition. For
                // example, with the one default factory the list has one
                // CompositionProcessableGroupCallProcessor-made entry. The list is fixed at this
                // point, so factories added later never reach compositions already in the map.
                val processors = processorFactories.map { it.create() }
                // The WeakHashMap holds the Composition key weakly, so this entry and its
                // processors go away once the composition is no longer strongly reachable. A later
                // lookup for it would then miss.
                compositionToProcessorsMap[composition] = processors
                processors
            }
        }
    }

    /**
     * For e2e test use only
     */
    @JvmStatic
    fun addProcessorFactoriesForTests(vararg factories: ProcessableGroupCallProcessor.Factory) {
        // Appends under the same lock that getOrCreateProcessorsForComposition reads the list
        // under. Only compositions first registered after this call get processors from the new
        // factories.
        synchronized(mapLock) {
            processorFactories.addAll(factories)
        }
    }

    /**
     * For e2e test use only
     */
    @JvmStatic
    fun addInjectorForTests(faultInjector: FaultInjector) {
        // Replaces any injector set before. Every hook reads FaultInjector.registeredInjector at
        // its own fault point, so the new injector takes effect at the next hook call.
        FaultInjector.registeredInjector = faultInjector
    }

    /**
     * Returns the composer's current recompose scope, or throws if there is none.
     */
    private fun Composer.recomposeScopeOrThrow(): RecomposeScope {
        // A missing scope becomes an IllegalStateException. In the hooks below this lands in the
        // catch block and bails, so no job is queued with a null scope.
        return recomposeScope
            ?: throw IllegalStateException("Missing current recompose scope for composer: ${this.hashCode()}.")
    }


    // --- START COMPOSE INSTRUMENTATION ---

    @JvmStatic
    fun instrumentStartRestartGroup(composer: Composer, key: Int, className: String, methodName: String): Composer {
        // The real startRestartGroup runs before the try block and whatever else happens here.
        // Composition therefore always advances by one group. Only errors from the instrumentation
        // are caught; errors from the composer itself propagate.
        val result = composer.startRestartGroup(key)
        try {
            // After a bail, this hook acts exactly like the plain composer call and returns its
            // result untouched.
            if (Bailer.hasBailed()) {
                return result
            }
            // Calls the registered injector, if any, with this hook's fault type. Anything it
            // throws is caught below and bails.
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_GENERAL_FAULT)
            // The scope is read after startRestartGroup, so it belongs to the group just opened.
            // The queued job captures it together with the key and names, and later hooks for the
            // same group report the same scope object.
            val recomposeScope = result.recomposeScopeOrThrow()
            // This is one of the places that registers a composition the first time it is seen.
            // The defaults, skip and end hooks depend on this having happened first.
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            // The job runs on executor rather than in the composing thread. It only uses values
            // captured here, never the composer, and the processors get their callbacks there.
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_GENERAL_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key: $key. class = $className. method = $methodName. " +
                        "recompose scope = ${recomposeScope.hashCode()}."
                )
                // In this overload the three nullable slots stand for text, content description
                // and redact, given in that order. The general start passes all three as null.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        className,
                        methodName,
                        null,
                        null,
                        null,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            // ThreadDeath is rethrown so that stopping a thread is not swallowed or counted as an
            // instrumentation failure. Every other Throwable falls through to the bail below.
            throw death
        } catch (t: Throwable) {
            // Records the failure. Afterwards every hook sees Bailer.hasBailed() and goes straight
            // to the plain composer or stock behaviour.
            Bailer.bail(t)
        }
        // On success or after a caught failure, the caller receives the composer returned by the
        // real startRestartGroup.
        return result
    }

    /**
     * This variant follows the same flow as instrumentStartRestartGroup but also forwards a String
     * text, and it has its own fault types.
     */
    @JvmStatic
    fun instrumentStartRestartGroupWithTextString(
        composer: Composer,
        key: Int,
        className: String,
        methodName: String,
        text: String
    ): Composer {
        val result = composer.startRestartGroup(key)
        try {
            if (Bailer.hasBailed()) {
                return result
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_TEXT_STRING_FAULT)
            val recomposeScope = result.recomposeScopeOrThrow()
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_TEXT_STRING_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key (text string): $key. class = $className. " +
                        "method = $methodName. text = $text. recompose scope = ${recomposeScope.hashCode()}."
                )
                // The text goes in the first nullable slot, while content description and redact
                // stay null. The same text also appears in the trace line.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        className,
                        methodName,
                        text,
                        null,
                        null,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return result
    }

    /**
     * This variant follows the same flow for an AnnotatedString. Processors and the log only
     * receive text.text, its plain characters, so any styling is dropped.
     */
    @JvmStatic
    fun instrumentStartRestartGroupWithTextAnnotatedString(
        composer: Composer,
        key: Int,
        className: String,
        methodName: String,
        text: AnnotatedString
    ): Composer {
        val result = composer.startRestartGroup(key)
        try {
            if (Bailer.hasBailed()) {
                return result
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_TEXT_ANNOTATED_STRING_FAULT)
            val recomposeScope = result.recomposeScopeOrThrow()
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_TEXT_ANNOTATED_STRING_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key (text annotated string): $key. class = $className. " +
                        "method = $methodName. text = ${text.text}. recompose scope = ${recomposeScope.hashCode()}."
                )
                // The text passed is the plain text.text. Processors therefore cannot tell this
                // group from one started with a String.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        className,
                        methodName,
                        text.text,
                        null,
                        null,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return result
    }

    /**
     * This variant follows the same flow but forwards a content description. That value may be
     * null, and null is passed through as it is.
     */
    @JvmStatic
    fun instrumentStartRestartGroupWithContentDescription(
        composer: Composer,
        key: Int,
        className: String,
        methodName: String,
        contentDescription: String?
    ): Composer {
        val result = composer.startRestartGroup(key)
        try {
            if (Bailer.hasBailed()) {
                return result
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_CONTENT_DESCRIPTION_FAULT)
            val recomposeScope = result.recomposeScopeOrThrow()
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_CONTENT_DESCRIPTION_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key (contentDescription): $key. class = $className. " +
                        "method = $methodName contentDescription = $contentDescription. recompose scope = ${recomposeScope.hashCode()}."
                )
                // The description takes the second nullable slot, with text and redact left null.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        className,
                        methodName,
                        null,
                        contentDescription,
                        null,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return result
    }

    /**
     * This variant is for lambda groups, where only the key and the lambda object are known, with
     * no class or method name. It calls the three-argument afterStartRestartGroup overload.
     */
    @JvmStatic
    fun instrumentStartRestartGroupWithLambdaObject(
        composer: Composer,
        key: Int,
        block: Any?
    ): Composer {
        val result = composer.startRestartGroup(key)
        try {
            if (Bailer.hasBailed()) {
                return result
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_LAMBDA_FAULT)
            val recomposeScope = result.recomposeScopeOrThrow()
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_LAMBDA_JOB_RUNNER_FAULT)
                // Only the lambda's runtime class name is logged, or null when block is null,
                // never the object itself.
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key (lambda): $key. block = ${block?.javaClass?.name}. " +
                        "recompose scope = ${recomposeScope.hashCode()}."
                )
                // The block object is passed as it is, so a processor can match the same lambda
                // when instrumentEndRestartGroupWithLambdaObject reports it.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        block,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return result
    }

    /**
     * This variant follows the same flow but forwards a redact flag. It reuses the general fault
     * types, so an injector aimed at the general start also fires here.
     */
    @JvmStatic
    fun instrumentStartRestartGroupHeapRedact(
        composer: Composer,
        key: Int,
        className: String,
        methodName: String,
        redact: Boolean
    ): Composer {
        val result = composer.startRestartGroup(key)
        try {
            if (Bailer.hasBailed()) {
                return result
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_GENERAL_FAULT)
            val recomposeScope = result.recomposeScopeOrThrow()
            val restartGroupProcessors = getOrCreateProcessorsForComposition(result.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_RESTART_GROUP_GENERAL_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startRestartGroup called with key: $key. class = $className. method = $methodName. " +
                        "redact = $redact. recompose scope = ${recomposeScope.hashCode()}."
                )
                // The redact flag goes in the third nullable slot, after text and content
                // description, which are both null.
                restartGroupProcessors.forEach { processor ->
                    processor.afterStartRestartGroup(
                        recomposeScope,
                        className,
                        methodName,
                        null,
                        null,
                        redact,
                        key
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return result
    }

    /**
     * Notifies the processors after the composer has entered its defaults section. The method
     * returns nothing, so a bail only cuts the notification short.
     */
    @JvmStatic
    fun instrumentStartDefaults(composer: Composer, className: String, methodName: String) {
        composer.startDefaults()
        try {
            if (Bailer.hasBailed()) {
                return
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_DEFAULTS_GROUP_FAULT)
            val recomposeScope = composer.recomposeScopeOrThrow()
            // This uses the lookup that throws rather than the one that creates. It assumes an
            // instrumented startRestartGroup in the same composition has already registered it,
            // and otherwise it bails.
            val restartGroupProcessors = getProcessorsForComposition(composer.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_START_DEFAULTS_GROUP_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) startDefaults called. class = $className. method = $methodName. " +
                        "recompose scope = ${recomposeScope.hashCode()}."
                )
                // afterStartDefaultsGroup takes no scope, so a processor must tie it to the group
                // it most recently saw start.
                restartGroupProcessors.forEach { it.afterStartDefaultsGroup() }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
    }

    /**
     * Instrumented `skipToGroupEnd`: notifies the processors before and after the composer
     * skips to the end of the current group.
     */
    @JvmStatic
    fun instrumentSkipToGroupEnd(composer: Composer, className: String, methodName: String) {
        // Sends a before-notification and an after-notification around the real skipToGroupEnd,
        // each in its own try block. A failure in the first block cannot stop the skip itself.
        try {
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_BEFORE_SKIP_TO_GROUP_FAULT)
                // The scope is read before the skip and captured for beforeSkipToGroupEnd.
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_BEFORE_SKIP_TO_GROUP_JOB_RUNNER_FAULT)
                    HeapLogger.trace(
                        "(HeapInstrumentation) skipToGroupEnd started. class = $className. method = $methodName. " +
                            "recompose scope = ${recomposeScope.hashCode()}."
                    )
                    restartGroupProcessors.forEach { it.beforeSkipToGroupEnd(recomposeScope) }
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }

        // The real skip sits outside both try blocks, so it always runs exactly once, whether or
        // not the instrumentation bailed.
        composer.skipToGroupEnd()

        try {
            // The bail state is checked again. If the first block bailed, the after-notification
            // is skipped, so processors can see a before-notification without a matching after
            // one.
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_AFTER_SKIP_TO_GROUP_FAULT)
                // The scope is read again after the skip and passed to afterSkipToGroupEnd on its
                // own.
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_AFTER_SKIP_TO_GROUP_JOB_RUNNER_FAULT)
                    // Unlike the other jobs, this one calls the processors before it writes the
                    // trace line.
                    restartGroupProcessors.forEach { it.afterSkipToGroupEnd(recomposeScope) }
                    HeapLogger.trace(
                        "(HeapInstrumentation) skipToGroupEnd ended. class = $className. method = $methodName. " +
                            "recompose scope = ${recomposeScope.hashCode()}."
                    )
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
    }

    @JvmStatic
    fun instrumentEndDefaults(composer: Composer, className: String, methodName: String) {
        // Processors are told before the real endDefaults. A bail does not stop endDefaults from
        // running at the end of the method.
        try {
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_DEFAULTS_GROUP_FAULT)
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_DEFAULTS_GROUP_JOB_RUNNER_FAULT)
                    HeapLogger.trace(
                        "(HeapInstrumentation) endDefaults called. class = $className. method = $methodName. " +
                            "recompose scope = ${recomposeScope.hashCode()}."
                    )
                    restartGroupProcessors.forEach { it.beforeEndDefaultsGroup() }
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        // This runs after the try block, so the composer's defaults section is always closed.
        composer.endDefaults()
    }

    @JvmStatic
    fun instrumentEndRestartGroup(
        composer: Composer,
        className: String,
        methodName: String
    ): ScopeUpdateScope? {
        // The notification is queued before the real endRestartGroup while the group being closed
        // is still current. That way the scope read here matches the one captured by the matching
        // start hook.
        try {
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_RESTART_GROUP_GENERAL_FAULT)
                // After endRestartGroup the composer would move on from this group, so the scope
                // is read first. beforeEndRestartGroup gets the same scope the start hook
                // reported.
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_RESTART_GROUP_GENERAL_JOB_RUNNER_FAULT)
                    HeapLogger.trace(
                        "(HeapInstrumentation) endRestartGroup called. class = $className. method = $methodName. " +
                            "recompose scope = ${recomposeScope.hashCode()}."
                    )
                    restartGroupProcessors.forEach { it.beforeEndRestartGroup(recomposeScope) }
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        // The real end always runs, and its ScopeUpdateScope, or null, goes back to the caller
        // unchanged.
        return composer.endRestartGroup()
    }

    /**
     * This is the lambda counterpart of instrumentEndRestartGroup. The block is used only in the
     * trace line, and processors get the same beforeEndRestartGroup call as for named groups.
     */
    @JvmStatic
    fun instrumentEndRestartGroupWithLambdaObject(
        composer: Composer,
        block: Any?
    ): ScopeUpdateScope? {
        try {
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_RESTART_GROUP_LAMBDA_FAULT)
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_END_RESTART_GROUP_LAMBDA_JOB_RUNNER_FAULT)
                    HeapLogger.trace(
                        "(HeapInstrumentation) endRestartGroup called (lambda): block = ${block?.javaClass?.name}. " +
                            "recompose scope = ${recomposeScope.hashCode()}."
                    )
                    restartGroupProcessors.forEach { it.beforeEndRestartGroup(recomposeScope) }
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return composer.endRestartGroup()
    }

    /**
     * This is a composable hook. It creates the usual composition context and tells the processors
     * which recompose scope created it, so a child composition built from that context can later
     * be linked back to this point.
     */
    @Composable
    @JvmStatic
    fun instrumentRememberCompositionContext(): CompositionContext {
        // The real context is made first. It is returned even if everything after it fails, so
        // callers always get a working context.
        val context = rememberCompositionContext()
        // currentComposer is read in the same composable call, so its scope is the one that
        // encloses the rememberCompositionContext call.
        val composer = currentComposer
        try {
            if (!Bailer.hasBailed()) {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_REMEMBER_COMPOSITION_CONTEXT_FAULT)
                val recomposeScope = composer.recomposeScopeOrThrow()
                val restartGroupProcessors = getProcessorsForComposition(composer.composition)
                executor.execute {
                    FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_REMEMBER_COMPOSITION_CONTEXT_JOB_RUNNER_FAULT)
                    HeapLogger.trace(
                        "(HeapInstrumentation) instrumentRememberCompositionContext called. recompose scope = ${recomposeScope.hashCode()}. " +
                            "composition context = ${context.hashCode()}."
                    )
                    // This pairs the context with the creating scope. interceptRegisterComposer
                    // later reports the same context from the child's side.
                    restartGroupProcessors.forEach { processor ->
                        processor.associateCompositionContextWithComposition(
                            context,
                            recomposeScope
                        )
                    }
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return context
    }

    /**
     * Runs when a child composer registers with a parent composition context. It registers the
     * child's composition, creating processors if needed, and tells the child's processors which
     * parent context it belongs to.
     */
    @JvmStatic
    fun interceptRegisterComposer(compositionContext: CompositionContext, composer: Composer) {
        try {
            if (Bailer.hasBailed()) {
                return
            }
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_REGISTER_COMPOSER_FAULT)
            // The lookup creates here, because a child composition may reach this hook before any
            // of its restart groups has been instrumented.
            val restartGroupProcessors = getOrCreateProcessorsForComposition(composer.composition)
            executor.execute {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.COMPOSE_REGISTER_COMPOSER_JOB_RUNNER_FAULT)
                HeapLogger.trace(
                    "(HeapInstrumentation) interceptRegisterComposer called. composition context = ${compositionContext.hashCode()}."
                )
                // Each of the child's processors receives the parent context. This matches the
                // context that instrumentRememberCompositionContext linked to a scope in the
                // parent.
                restartGroupProcessors.forEach { processor ->
                    processor.associateChildCompositionWithParent(compositionContext)
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
    }

    /**
     * Undoes interceptRegisterComposer for the child composition. This hook has no fault injection
     * points.
     */
    @JvmStatic
    fun interceptUnregisterComposer(compositionContext: CompositionContext, composer: Composer) {
        try {
            if (Bailer.hasBailed()) {
                return
            }
            // This lookup throws if the child was never registered, which leads to a bail.
            val restartGroupProcessors = getProcessorsForComposition(composer.composition)
            executor.execute {
                HeapLogger.trace(
                    "(HeapInstrumentation) interceptUnregisterComposer called. composition context = ${compositionContext.hashCode()}."
                )
                // No context is passed. Each processor drops whatever parent link it holds.
                restartGroupProcessors.forEach { processor ->
                    processor.unassociateChildCompositionWithParent()
                }
            }
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
    }

    // --- END COMPOSE INSTRUMENTATION ---

    // --- START MODIFIER INSTRUMENTATION ---

    /**
     * An instrumented extension on [Modifier].
     * Applies the test tag to [mod] and reports tag changes to the processors of the current composition.
     */
    @JvmStatic
    internal fun Modifier.instrumentModifierTestTagInternal(mod: Modifier, tag: String): Modifier {
        // When bailed, the result is just mod with the plain test tag applied, and nothing is
        // reported.
        if (Bailer.hasBailed()) {
            return mod.testTag(tag)
        } else {
            try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_SEMANTICS_FAULT)
                HeapLogger.debug("Attempting to outside instrumentModifierTestTagInternal")
                // The composed factory runs during composition at each call site. Only building
                // the composed modifier is covered by this try block, not the code inside the
                // lambda.
                return mod.composed {
                    // Remembers the tag most recently reported for this call site.
                    class Last {
                        var tag: String? = null
                    }

                    val modifier = testTag(tag)
                    // When the ignore composition local is true, the tag is applied but never
                    // reported.
                    if (LocalHeapIgnore.current) {
                        return@composed modifier
                    }
                    val composer = currentComposer
                    val parentComposition = composer.composition
                    val recomposeScope = composer.recomposeScopeOrThrow()

                    // Keyed on the composition, so the lookup, which may also register it, reruns
                    // only if the call site moves to a different composition.
                    val processors = remember(parentComposition) {
                        getOrCreateProcessorsForComposition(parentComposition)
                    }

                    // The filter is remembered with the processor list as its key, so it is
                    // recomputed only when that list changes.
                    val filteredProcessors = remember(processors) {
                        processors.filterIsInstance<ProcessableGroupCallProcessor>()
                    }

                    // An empty list, for example when no factories are registered, means there is
                    // nothing to notify, so only the tag is applied.
                    if (filteredProcessors.isEmpty()) {
                        return@composed modifier
                    }
                    val processorReference = remember { Last() }
                    val last = processorReference.tag
                    // A report is queued only when the tag changes. The first composition with tag
                    // "a" sees null, stores "a" and queues a report. A recomposition with "a"
                    // queues nothing. A switch to "b" stores and queues again.
                    if (last != tag) {
                        processorReference.tag = tag
                        // instrumentModifierTestTagInternalTask builds the job from the filtered
                        // processors, the scope read above and the new tag. executor runs that
                        // job.
                        executor.execute(instrumentModifierTestTagInternalTask(filteredProcessors, recomposeScope, tag))
                    }
                    modifier
                }
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                Bailer.bail(t)
                // On failure the fallback is the same as when bailed: mod with a plain test tag.
                return mod.testTag(tag)
            }
        }
    }

    /**
     * An instrumented extension on [Modifier].
     * Applies [Modifier.clickable] through an instrumented composed modifier.
     */
    internal fun Modifier.instrumentModifierClickableInternal(
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onClick: () -> Unit
    ): Modifier {
        // When bailed, the stock clickable is chained onto this modifier with the same arguments,
        // so behaviour matches the uninstrumented call.
        if (Bailer.hasBailed()) {
            return this.then(
                Modifier.clickable(
                    enabled = enabled,
                    onClickLabel = onClickLabel,
                    role = role,
                    onClick = onClick
                )
            )
        } else {
            try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_CLICKABLE_XHW0XAI_FAULT)
                // The composed factory comes from instrumentModifierClickableInternal1, which
                // receives all four arguments, onClick included.
                return this.composed(
                    factory = instrumentModifierClickableInternal1(enabled, onClickLabel, role, onClick)
                )
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                Bailer.bail(t)
                // If building fails, the method bails and returns the same stock clickable chain
                // as the bailed path.
                return this.then(
                    Modifier.clickable(
                        enabled = enabled,
                        onClickLabel = onClickLabel,
                        role = role,
                        onClick = onClick
                    )
                )
            }
        }
    }

    /**
     * An instrumented extension on [Modifier].
     * Applies [Modifier.clickable] through an instrumented composed modifier.
     */
    internal fun Modifier.instrumentModifierClickableInternal(
        interactionSource: MutableInteractionSource?,
        indication: Indication?,
        enabled: Boolean = true,
        onClickLabel: String? = null,
        role: Role? = null,
        onClick: () -> Unit
    ): Modifier {
        // This overload also takes an interaction source and an indication. Both may be null, and
        // they are passed on unchanged to the stock clickable fallback.
        if (Bailer.hasBailed()) {
            return this.then(
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled,
                    onClickLabel = onClickLabel,
                    role = role,
                    onClick = onClick
                )
            )
        } else {
            try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_CLICKABLE_O2VRCR0_FAULT)
                // The factory comes from instrumentModifierClickableInternal2, which takes all six
                // arguments in declared order.
                return this.composed(
                    factory = instrumentModifierClickableInternal2(
                        interactionSource,
                        indication,
                        enabled,
                        onClickLabel,
                        role,
                        onClick
                    )
                )
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                Bailer.bail(t)
                return this.then(
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        onClickLabel = onClickLabel,
                        role = role,
                        onClick = onClick
                    )
                )
            }
        }
    }

    /**
     * An instrumented extension on [Modifier].
     * Applies [Modifier.toggleable] through an instrumented composed modifier.
     */
    internal fun Modifier.instrumentModifierToggleableInternal(
        value: Boolean,
        enabled: Boolean = true,
        role: Role? = null,
        onValueChange: (Boolean) -> Unit
    ): Modifier {
        // When bailed, the stock toggleable is chained with the same value, enabled state, role
        // and callback.
        if (Bailer.hasBailed()) {
            return this.then(
                Modifier.toggleable(
                    value = value,
                    enabled = enabled,
                    role = role,
                    onValueChange = onValueChange
                )
            )
        } else {
            try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_TOGGLEABLE_XHW0XAI_FAULT)
                // The composed factory comes from instrumentModifierToggleableInternal1, which
                // receives the current value and onValueChange.
                return this.composed(
                    factory = instrumentModifierToggleableInternal1(value, enabled, role, onValueChange)
                )
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                Bailer.bail(t)
                return this.then(
                    Modifier.toggleable(
                        value = value,
                        enabled = enabled,
                        role = role,
                        onValueChange = onValueChange
                    )
                )
            }
        }
    }

    /**
     * An instrumented extension on [Modifier].
     * Applies [Modifier.toggleable] through an instrumented composed modifier.
     */
    internal fun Modifier.instrumentModifierToggleableInternal(
        value: Boolean,
        interactionSource: MutableInteractionSource?,
        indication: Indication?,
        enabled: Boolean = true,
        role: Role? = null,
        onValueChange: (Boolean) -> Unit
    ): Modifier {
        // This overload also takes an interaction source and an indication. Both are passed to the
        // stock toggleable fallback as they are.
        if (Bailer.hasBailed()) {
            return this.then(
                Modifier.toggleable(
                    value = value,
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled,
                    role = role,
                    onValueChange = onValueChange
                )
            )
        } else {
            try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_TOGGLEABLE_O2VRCR0_FAULT)
                // The factory comes from instrumentModifierToggleableInternal2, which takes all
                // six arguments in declared order.
                return this.composed(
                    factory = instrumentModifierToggleableInternal2(
                        value,
                        interactionSource,
                        indication,
                        enabled,
                        role,
                        onValueChange
                    )
                )
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                Bailer.bail(t)
                return this.then(
                    Modifier.toggleable(
                        value = value,
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        role = role,
                        onValueChange = onValueChange
                    )
                )
            }
        }
    }

    /**
     * Chooses between the stock semantics modifier and an instrumented composed one. The stock
     * modifier is used when bailed, when ComposeAutocaptureSource turns semantics capture off, or
     * when building fails. Each fallback is logged.
     */
    internal fun Modifier.instrumentSemanticsModifierSemanticsInternal(
        mergeDescendants: Boolean = false,
        properties: (SemanticsPropertyReceiver.() -> Unit)
    ): Modifier {
        if (Bailer.hasBailed()) {
            HeapLogger.info("(HeapInstrumentation) semantics: bailed; using stock Modifier.semantics")
            return this.then(Modifier.semantics(mergeDescendants, properties))
        } else if (ComposeAutocaptureSource.isSemanticsCaptureDisabled) {
            HeapLogger.info("(HeapInstrumentation) semantics: capture is disabled; using stock Modifier.semantics")
            return this.then(Modifier.semantics(mergeDescendants, properties))
        } else {
            return try {
                FaultInjector.registeredInjector?.inject(FaultInjector.Type.MODIFIER_INSTRUMENT_SEMANTICS_FAULT)
                // The factory from instrumentSemanticsModifierSemanticsInternal1 receives
                // mergeDescendants and the properties block, so the instrumented path can apply
                // the same semantics.
                this.composed(factory = instrumentSemanticsModifierSemanticsInternal1(mergeDescendants, properties))
            } catch (death: ThreadDeath) {
                throw death
            } catch (t: Throwable) {
                // Unlike the other modifier hooks, this one logs an error before bailing. The
                // returned modifier is still the stock semantics.
                HeapLogger.error("(HeapInstrumentation) semantics: exception; bailing and falling back to stock Modifier.semantics")
                Bailer.bail(t)
                this.then(Modifier.semantics(mergeDescendants, properties))
            }
        }
    }


    // --- END MODIFIER INSTRUMENTATION ---

    // --- START LISTENER INSTRUMENTATION ---

    /**
     * Wraps the click listener; returns the original listener if instrumentation is skipped or fails.
     */
    internal fun wrapOnClick(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        ignore: Boolean,
        onClick: () -> Unit
    ): (() -> Unit) {
        // When bailed, or when the caller passes ignore, the original onClick comes back untouched
        // and nothing is captured.
        if (Bailer.hasBailed() || ignore) {
            return onClick
        }

        try {
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_CLICK_LISTENER_WRAPPER_FAULT)
            // The composition and scope are captured at wrap time, during composition. The wrapper
            // reports against them when a click happens later.
            val parentComposition = composer.composition
            val recomposeScope = composer.recomposeScopeOrThrow()
            // unsafeWrapOnClickListener builds the wrapping lambda around onClick.
            return unsafeWrapOnClickListener(
                onClick = onClick,
                parentComposition = parentComposition,
                recomposeScope = recomposeScope,
                isModifierListener = isModifierListener,
                interactionType = interactionType
            )
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            // Any failure in building the wrapper bails, and the fallback below returns the
            // original listener.
            Bailer.bail(t)
        }
        return onClick
    }

    /**
     * Don't consume this one directly, use [wrapOnClick]
     */
    @Throws
    private fun unsafeWrapOnClick(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        onClick: () -> Unit
    ): (() -> Unit) {
        // This does the same work as wrapOnClick without the bail, ignore or catch handling. A
        // missing recompose scope or an injected fault is thrown straight to the caller.
        FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_CLICK_LISTENER_WRAPPER_FAULT)
        val parentComposition = composer.composition
        val recomposeScope = composer.recomposeScopeOrThrow()
        return unsafeWrapOnClickListener(
            onClick = onClick,
            parentComposition = parentComposition,
            recomposeScope = recomposeScope,
            isModifierListener = isModifierListener,
            interactionType = interactionType
        )
    }

    /**
     * Wraps the checked-change listener; returns the original listener if instrumentation is skipped or fails.
     */
    internal fun wrapOnCheckedChange(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        ignore: Boolean,
        onCheckedChange: (Boolean) -> Unit
    ): ((Boolean) -> Unit) {
        // This follows the same skip rule as wrapOnClick: bailed or ignore returns the original
        // callback.
        if (Bailer.hasBailed() || ignore) {
            return onCheckedChange
        }

        try {
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_CHECKED_CHANGE_LISTENER_WRAPPER_FAULT)
            val parentComposition = composer.composition
            val recomposeScope = composer.recomposeScopeOrThrow()
            // The composition and scope are captured now and handed to
            // unsafeWrapOnCheckedChangeListener. The wrapper receives the Boolean argument when it
            // is called.
            return unsafeWrapOnCheckedChangeListener(
                onCheckedChange = onCheckedChange,
                parentComposition = parentComposition,
                recomposeScope = recomposeScope,
                isModifierListener = isModifierListener,
                interactionType = interactionType
            )
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return onCheckedChange
    }

    /**
     * Don't consume this one directly, use [wrapOnCheckedChange]
     */
    @Throws
    private fun unsafeWrapOnCheckedChange(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        onCheckedChange: (Boolean) -> Unit
    ): ((Boolean) -> Unit) {
        // This is the throwing counterpart of wrapOnCheckedChange, with no bail check and no
        // catch.
        FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_CHECKED_CHANGE_LISTENER_WRAPPER_FAULT)
        val parentComposition = composer.composition
        val recomposeScope = composer.recomposeScopeOrThrow()
        return unsafeWrapOnCheckedChangeListener(
            onCheckedChange = onCheckedChange,
            parentComposition = parentComposition,
            recomposeScope = recomposeScope,
            isModifierListener = isModifierListener,
            interactionType = interactionType
        )
    }

    /**
     * Wraps the Boolean value-change listener; returns the original listener if instrumentation is skipped or fails.
     */
    private fun wrapOnValueChangeBoolean(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        ignore: Boolean,
        onValueChange: (Boolean) -> Unit
    ): ((Boolean) -> Unit) {
        // This follows the same skip rule. A Boolean value change gets no text gate, so
        // unsafeWrapOnValueChange passes null for it.
        if (Bailer.hasBailed() || ignore) {
            return onValueChange
        }

        try {
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_VALUE_CHANGE_BOOLEAN_LISTENER_WRAPPER_FAULT)
            // T is inferred as Boolean here. The composition and scope are read inside
            // unsafeWrapOnValueChange, so a missing scope is caught by this try block.
            return unsafeWrapOnValueChange(
                composer = composer,
                isModifierListener = isModifierListener,
                interactionType = interactionType,
                onValueChange = onValueChange
            )
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return onValueChange
    }

    /**
     * Wraps the String value-change listener; returns the original listener if instrumentation is skipped or fails.
     */
    internal fun wrapOnValueChangeString(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        ignore: Boolean,
        onValueChange: (String) -> Unit
    ): ((String) -> Unit) {
        // This follows the same skip rule for String text changes.
        if (Bailer.hasBailed() || ignore) {
            return onValueChange
        }

        try {
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_VALUE_CHANGE_STRING_LISTENER_WRAPPER_FAULT)
            // The shared String gate is passed. The same instance sits inside
            // textFieldValueTextChangeEventGate, so String and TextFieldValue wrappers consult one
            // common gate.
            val currentTextChangeEventGate = stringTextChangeEventGate
            return unsafeWrapOnValueChange(
                composer = composer,
                isModifierListener = isModifierListener,
                interactionType = interactionType,
                onValueChange = onValueChange,
                textChangeEventGate = currentTextChangeEventGate
            )
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return onValueChange
    }

    /**
     * Wraps the [TextFieldValue] value-change listener; returns the original listener if instrumentation is skipped or fails.
     */
    internal fun wrapOnValueChangeTextFieldValue(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        ignore: Boolean,
        onValueChange: (TextFieldValue) -> Unit,
        initialText: String
    ): ((TextFieldValue) -> Unit) {
        // Besides the listener, this takes the field's initial text so the gate can be given it
        // before any change arrives.
        if (Bailer.hasBailed() || ignore) {
            return onValueChange
        }

        try {
            FaultInjector.registeredInjector?.inject(FaultInjector.Type.ON_VALUE_CHANGE_TEXT_FIELD_VALUE_LISTENER_WRAPPER_FAULT)
            val currentTextChangeEventGate = textFieldValueTextChangeEventGate
            // The initial text is registered under the current recompose scope before the wrapper
            // is built. If that scope is missing, this throws, bails and returns the original
            // listener.
            currentTextChangeEventGate.registerInitialTextFieldValueString(composer.recomposeScopeOrThrow(), initialText)

            return unsafeWrapOnValueChange(
                composer = composer,
                isModifierListener = isModifierListener,
                interactionType = interactionType,
                onValueChange = onValueChange,
                textChangeEventGate = currentTextChangeEventGate
            )
        } catch (death: ThreadDeath) {
            throw death
        } catch (t: Throwable) {
            Bailer.bail(t)
        }
        return onValueChange
    }

    /**
     * Don't consume this one directly, use one of the intention-based wrapper APIs
     */
    @Throws
    private inline fun <reified T> unsafeWrapOnValueChange(
        composer: Composer,
        isModifierListener: Boolean,
        interactionType: InteractionType,
        onValueChange: (T) -> Unit,
        textChangeEventGate: TextChangeEventGate<T>? = null
    ): ((T) -> Unit) {
        // The composition and scope of the call site are captured now. The wrapper uses them each
        // time it fires.
        val parentComposition = composer.composition
        val recomposeScope = composer.recomposeScopeOrThrow()
        // T is reified so that the inline expansion passes the concrete value type to
        // unsafeWrapOnValueChangeListener, together with the optional gate. A null gate means the
        // wrapper has no text gate.
        return unsafeWrapOnValueChangeListener(
            onValueChange = onValueChange,
            textChangeEventGate = textChangeEventGate,
            recomposeScope = recomposeScope,
            parentComposition = parentComposition,
            isModifierListener = isModifierListener,
            interactionType = interactionType
        )
    }

// --- END LISTENER INSTRUMENTATION ---

}
