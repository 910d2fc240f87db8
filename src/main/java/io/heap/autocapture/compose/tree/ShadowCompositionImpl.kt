/*
 * Mirrors a Compose composition as a flat gap buffer of tree nodes laid out in preorder, where a
 * node's size counts the node and its descendants, so every subtree is one contiguous range. The
 * write path is updateWithStackFrame: it flattens a stack frame into nodes, reusing buffered nodes
 * for skipped groups, swaps the old range for the new one, re-indexes recompose scopes and pushes
 * the size change up the parent chain. Four filtered views over the buffer pick out nodes with
 * text, content description, ancestor status or an id. The read path is receiveUserInteraction: it
 * finds the node for a scope, chooses the target and its ancestors, and crosses into enclosing
 * compositions through a static map keyed by composition context before calling
 * Heap.trackInteraction. receiveSemantics caches testTag and content description per scope so that
 * nodes built later can pick them up.
 */
package io.heap.autocapture.compose.tree

import androidx.compose.runtime.RecomposeScope
import io.heap.autocapture.capture.util.ActiveContextsRetriever
import io.heap.autocapture.compose.ComposeAutocaptureSource
import io.heap.autocapture.compose.tree.buffer.FilteredView
import io.heap.autocapture.compose.tree.buffer.GapBuffer
import io.heap.autocapture.compose.tree.buffer.GapBufferEditOperations
import io.heap.autocapture.compose.tree.buffer.IndexedGapBuffer
import io.heap.autocapture.compose.tree.buffer.IndexedTreeNodeAncestorFilter
import io.heap.autocapture.compose.tree.buffer.IndexedTreeNodeContentDescriptionFilter
import io.heap.autocapture.compose.tree.buffer.IndexedTreeNodeIdFilter
import io.heap.autocapture.compose.tree.buffer.IndexedTreeNodeTextFilter
import io.heap.autocapture.compose.tree.interfaces.ShadowComposition
import io.heap.autocapture.compose.tree.interfaces.TreeNode
import io.heap.autocapture.compose.tree.processing.stack.CompositionStackFrame
import io.heap.autocapture.compose.tree.processing.stack.RestartGroupStackElement
import io.heap.autocapture.compose.tree.processing.stack.SkippableGroupStackElement
import io.heap.core.Heap
import io.heap.core.api.model.InteractionType
import io.heap.core.api.model.NodeInfo
import io.heap.core.common.util.heapTruncateUtf16Length
import io.heap.core.logs.HeapLogger
import java.util.WeakHashMap
import kotlin.math.max

/**
 * Links a composition context to the composition that hosts it and to the scope of the hosting
 * node; values are written only by associateCompositionContextWithComposition.
 */
private typealias ShadowCompositionLocation = Pair<ShadowComposition, ShadowRecomposeScope>

/**
 * capacityFloor is passed straight to the gap buffer.
 */
internal class ShadowCompositionImpl(
  capacityFloor: Int = 128,
) : ShadowComposition {

  // Set by linkToParentCompositionContext. When it is non-null, getAncestorsForNode looks it up in
  // the companion map to prepend ancestors from the enclosing composition.
  private var parentCompositionContext: Any? = null

  // Semantics received per scope. They are applied to stack elements before flattening and evicted
  // in insertIntoGapBuffer once their scope has no buffered node.
  private val pendingIdByScope = HashMap<ShadowRecomposeScope, TrackedSemantics>()

  // Lookups build a fresh ShadowRecomposeScope from the runtime scope's hashCode, so a hit depends
  // on how that type defines equality; keys are held weakly.
  private val recomposeScopesToIndices = WeakHashMap<ShadowRecomposeScope, GapBuffer.Index>()

  private val treeNodeGapBuffer = IndexedGapBuffer<IndexedTreeNode>(
    capacityFloor = capacityFloor
  ).also {
    HeapLogger.trace(
      "(ShadowCompositionImpl) Gap buffer ${it.hashCode()} belongs to shadow composition ${hashCode()}."
    )
  }

  // Each view below is registered with the edit operations object that performs every insert and
  // invalidation in this class.
  private val filteredViewForText =
    FilteredView(IndexedTreeNodeTextFilter())

  private val filteredViewForContentDescription =
    FilteredView(IndexedTreeNodeContentDescriptionFilter())

  // Kept as its own field because filterFunction is also called directly to decide whether a
  // single node counts as an ancestor.
  private val ancestorFilter =
    IndexedTreeNodeAncestorFilter()

  private val filteredViewForAncestors =
    FilteredView(ancestorFilter)

  private val filteredViewForId =
    FilteredView(IndexedTreeNodeIdFilter())

  private val gapBufferEditOperations = GapBufferEditOperations(
    buffer = treeNodeGapBuffer
  ).also {
    it.registerFilteredView(filteredViewForText)
    it.registerFilteredView(filteredViewForContentDescription)
    it.registerFilteredView(filteredViewForAncestors)
    it.registerFilteredView(filteredViewForId)
  }

  val capacity: Int get() = treeNodeGapBuffer.capacity

  // Joins, with spaces, the text of every text-bearing restart group in the node's range, meaning
  // the node and its descendants. Groups under a true redaction setting become four asterisks, and
  // a node that is not indexed yields an empty string.
  fun getTextForNode(node: TreeNode): String {
    return if (node is IndexedTreeNode) {
      concatenateTextNodes(
        filteredViewForText.get(node.range)
      )
    } else {
      null
    } ?: ""
  }

  // Defaults groups are dropped; for example, text nodes "Hello" and "World" give "Hello World".
  private fun concatenateTextNodes(nodes: Array<IndexedTreeNode>): String {
    return nodes
      .filterIsInstance<RestartGroupTreeNode>()
      .map {
        when {
          isNodeInRedactionZone(it) -> "****"
          else -> it.text
        }
      }
      .joinToString(" ")
  }

  // Only the node's ancestors are checked, not the node itself. The ancestor list runs outermost
  // first, so last() picks the nearest one with a non-null setting; ancestors with [true, null,
  // false] give false.
  private fun isNodeInRedactionZone(node: IndexedTreeNode): Boolean {
    return getAncestorsForNode(node)
      .filter {
        it.heapRedactSetting != null
      }.takeIf {
        it.isNotEmpty()
      }?.last()?.heapRedactSetting ?: false
  }

  // Returns the earliest content description, in buffer order, within the node's range; if there
  // is none, or the node is not indexed, it returns an empty string.
  fun getContentDescriptionForNode(node: TreeNode): String {
    return if (node is IndexedTreeNode) {
      filteredViewForContentDescription
        .get(node.range)
        .filterIsInstance<RestartGroupTreeNode>()
        .firstOrNull()
        ?.contentDescription
    } else {
      null
    } ?: ""
  }

  // Same lookup as the content description, applied to ids.
  fun getIdForNode(node: TreeNode): String {
    return if (node is IndexedTreeNode) {
      filteredViewForId
        .get(node.range)
        .filterIsInstance<RestartGroupTreeNode>()
        .firstOrNull()
        ?.id
    } else {
      null
    } ?: ""
  }

  // Walks forward from logical index 0 toward the node. An entry whose range contains the node is
  // an ancestor: it is recorded and the walk descends to start+1. Any other entry is skipped whole
  // by jumping past endInclusive. Example with every node passing the filter: A(0, size 4) holds
  // B(1, size 1) and C(2, size 2), and C holds D(3). Searching for D records A, skips B, records
  // C, then stops at index 3. The result is [A, C], outermost first.
  fun getAncestorsForNode(node: TreeNode): List<RestartGroupTreeNode> {
    val ancestorsInCurrentComposition =
      mutableListOf<RestartGroupTreeNode>().also { ancestorsList ->
        if (node !is IndexedTreeNode) return@also

        var ancestorIndex = GapBuffer.Index(
          buffer = treeNodeGapBuffer,
          logicalIndex = 0
        )
        while (
          ancestorIndex < node.idx &&
          ancestorIndex.logicalIndex < treeNodeGapBuffer.numElements
        ) {
          // A null from the view ends the walk and keeps what has been collected so far.
          filteredViewForAncestors.get(ancestorIndex)?.let { ancestor ->
            if (ancestor == node) {
              return@also
            }

            // Every node that passes the ancestor filter must be a restart group, or this throws.
            ancestorIndex = if (ancestor.range.contains(node.idx)) {
              ancestorsList.add(
                ancestor as? RestartGroupTreeNode
                  ?: error("Attempted to add ancestor that is not a restart group: ${ancestor.toTruncatedString()}.")
              )
              ancestor.range.start.plus(1)
            } else {
              ancestor.range.endInclusive.plus(1)
            }
          } ?: return@also
        }
      }

    // For a linked subcomposition, this prepends the parent composition's ancestors of the hosting
    // node, adding the host itself only when it passes the ancestor filter. The recursion climbs
    // any chain of nested compositions, and it throws if the host scope is not buffered in the
    // parent.
    return getParentLocation()?.let { parentLocation ->
      val parentComposition = parentLocation.first
      val recomposeScope = parentLocation.second

      val parentTreeNode = parentComposition.treeNodeForRecomposeScope(recomposeScope)
        ?: error("Unable to locate subcomposition in parent composition: recompose scope hash = ${recomposeScope.hashCode()}.")

      val ancestorsFromParentComposition = if (ancestorFilter.filterFunction(parentTreeNode)) {
        parentComposition.getAncestorsForNode(parentTreeNode) + parentTreeNode
      } else {
        parentComposition.getAncestorsForNode(parentTreeNode)
      }

      ancestorsFromParentComposition + ancestorsInCurrentComposition
    } ?: ancestorsInCurrentComposition
  }

  // The unchecked cast holds because the map's only writer stores `this`, which is a
  // ShadowCompositionImpl.
  @Suppress("UNCHECKED_CAST")
  private fun getParentLocation(): Pair<ShadowCompositionImpl, ShadowRecomposeScope>? {
    return parentCompositionContext?.let {
      compositionContextToCompositionLocationMap[it] as Pair<ShadowCompositionImpl, ShadowRecomposeScope>?
    }
  }

  // Throws IndexOutOfBoundsException for a leaf, and a cast failure if the node is not a restart
  // group.
  override fun getFirstChildOfNode(node: TreeNode): IndexedTreeNode {
    return firstChild(node as RestartGroupTreeNode)
      ?: throw IndexOutOfBoundsException("${node.toTruncatedString()} is a leaf.")
  }

  // Returns null when the scope is unknown or when its index points at a defaults group.
  override fun treeNodeForRecomposeScope(
    shadowRecomposeScope: ShadowRecomposeScope
  ): RestartGroupTreeNode? {
    return recomposeScopesToIndices[shadowRecomposeScope]?.let {
      treeNodeGapBuffer[it]
    } as? RestartGroupTreeNode?
  }

  // Emits nodes in preorder. An element that was not skipped becomes a new node, followed by its
  // children's flattened arrays with that new node as their parent. A skipped element reuses the
  // already buffered node and its whole buffered range. A skipped restart group is found by its
  // scope; a skipped defaults group is the first child of its parent's buffered node. Example:
  // root R with a new child X and a skipped child Y of size 3 gives [R, X..., Y, Y's two
  // descendants].
  private fun flatten(
    element: SkippableGroupStackElement,
    parent: IndexedTreeNode?
  ): Array<IndexedTreeNode> {
    return if (!element.isSkipped) {
      toTreeNode(element, parent).let {
        element.currentCompositionChildren.fold(arrayOf(it)) { treeNodeList, child ->
          treeNodeList + flatten(child, it)
        }
      }
    } else {
      val treeNode = when (element) {
        is RestartGroupStackElement -> {
          treeNodeForRecomposeScope(
            ShadowRecomposeScope(element.recomposeScope.hashCode())
          ) ?: error("Unrecognized recompose scope is being skipped. This is likely the result of an instrumentation error at build time.")
        }

        else -> {
          val parentNode = parent as? RestartGroupTreeNode
            ?: error("parent should be RestartGroupTreeNode: ${parent?.toTruncatedString()}.")
          treeNodeForRecomposeScope(
            parentNode.shadowRecomposeScope
          )?.run {
            firstChild(this)
              ?: error("Unrecognized defaults group is being skipped.")
          } ?: error("parent is not already in gap buffer: $parentNode.")
        }
      }

      // The reused node is re-parented to the new tree and resized before its range is read.
      treeNode.parent = parent
      treeNode.size = element.size

      treeNodeGapBuffer.get(treeNode.range)
    }
  }

  // Recurses over the whole element tree. It fills only an id or content description that is still
  // null or empty, so values already on the element take precedence.
  private fun applyCachedSemanticsIds(element: SkippableGroupStackElement) {
    if (element is RestartGroupStackElement) {
      val recomposeScope = ShadowRecomposeScope(element.recomposeScope.hashCode())
      pendingIdByScope[recomposeScope]?.let { trackedSemantics ->
        if (element.id.isNullOrEmpty()) {
          element.id = trackedSemantics.testTag
        }

        if (element.contentDescription.isNullOrEmpty()) {
          element.contentDescription = trackedSemantics.contentDescription
        }
      }
    }

    element.currentCompositionChildren.forEach { child ->
      applyCachedSemanticsIds(child)
    }
  }

  // Order matters here. Semantics are applied before flattening, so toTreeNode copies them. The
  // old node is looked up before its scope mapping is removed. Flattening runs before invalidation
  // because skipped groups read their nodes out of the old range. A scope seen for the first time
  // gets a null parent.
  private fun insertIntoGapBuffer(stackFrame: CompositionStackFrame) {
    val recomposeScope = ShadowRecomposeScope(stackFrame.recomposeScope.hashCode())

    // Check whether there is semantics metadata cached for this element.
    applyCachedSemanticsIds(stackFrame.rootRestartGroup)

    // Find the existing tree node for this recompose scope, if any
    val currentTreeNodeForRecomposeScope = treeNodeForRecomposeScope(
      recomposeScope
    )

    // Flatten the composition stack, including any skipped groups, into a linear list of tree nodes
    val compositionStack = flatten(
      element = stackFrame.rootRestartGroup,
      parent = currentTreeNodeForRecomposeScope?.parent as? IndexedTreeNode
    )

    // Remove any nodes already associated with this recompose scope from the gap buffer
    currentTreeNodeForRecomposeScope?.also { node ->
      treeNodeGapBuffer[node.range].forEach { treeNode ->
        (treeNode as? RestartGroupTreeNode)?.let {
          // Scopes missing from this recomposition keep no index; scopes still present get theirs
          // back after the insert.
          recomposeScopesToIndices.remove(it.shadowRecomposeScope)
        }
      }
      gapBufferEditOperations.invalidateRange(node.range)
    }

    // Insert the nodes into the gap buffer
    gapBufferEditOperations.addAll(compositionStack)

    // Populate the cache of recompose scopes to indices in the buffer
    compositionStack.forEach { treeNode ->
      (treeNode as? RestartGroupTreeNode)?.let {
        // idx is read after addAll, so the mapping holds the positions assigned by the insert.
        recomposeScopesToIndices[it.shadowRecomposeScope] = it.idx
      }
    }

    // Evict elements in the semantics map for which the corresponding node is no longer represented in the gap buffer
    val currentScopes = recomposeScopesToIndices.keys
    // retainAll on the keys view removes map entries, including semantics cached for a scope that
    // has no buffered node at this moment.
    pendingIdByScope.keys.retainAll(currentScopes)
  }

  // After the subtree is replaced, its enclosing nodes lie outside the replaced range and need
  // their sizes shifted by the root's delta.
  override fun updateWithStackFrame(
    stackFrame: CompositionStackFrame,
    parentStackFrame: CompositionStackFrame?
  ) {
    insertIntoGapBuffer(stackFrame = stackFrame)

    var gapBufferSizeDelta = stackFrame.rootRestartGroup.delta

    val recomposeScope = stackFrame.recomposeScope
    val parentRecomposeScope = parentStackFrame?.let {
      ShadowRecomposeScope(parentStackFrame.recomposeScope.hashCode())
    }

    // Locate the tree node in the buffer and walk the ancestors to add the delta in order to
    // account for the new entries in the gap buffer.  This is taking advantage of the order of
    // recursion to calculate the new size in linear time while still giving the size semantics of a
    // recursive index on size.
    var node: TreeNode? = treeNodeForRecomposeScope(
      ShadowRecomposeScope(recomposeScope.hashCode())
    )?.parent

    // Adds the delta to each node up to and including the one whose scope matches the parent
    // frame, then stops. With no parent frame it walks to the root. Example: delta +2 with the
    // chain D (defaults), R1, P (parent scope) adds 2 to each of them and stops at P.
    while (node != null) {
      val nodeRecomposeScope = (node as? RestartGroupTreeNode)?.shadowRecomposeScope

      // Defaults groups never carry a scope, so they are always passed through.
      if (node !is RestartGroupTreeNode || nodeRecomposeScope != parentRecomposeScope) {
        node.size += gapBufferSizeDelta
        node = node.parent
      } else {
        (node as? RestartGroupTreeNode)?.let {
          it.size += gapBufferSizeDelta
        }
        break
      }
    }
  }

  // The character budget grows with distance from the target. Example: the target's text is 10
  // characters and there are 3 ancestors, outermost first; their limits are 10+64=74, 10+16=26 and
  // 10+4=14.
  private fun getTextForAncestors(
    uiInteractionTarget: RestartGroupTreeNode,
    ancestorsNeedingText: List<RestartGroupTreeNode>
  ): List<String> {
    val uiInteractionTargetText = getTextForNode(uiInteractionTarget)

    return ancestorsNeedingText.mapIndexed { index, ancestor ->
      resolveTextForAncestor(
        uiInteractionTarget = uiInteractionTarget,
        ancestor = ancestor,
        // Calculate a character limit for the ancestor's text
        sizeThreshold = uiInteractionTargetText.length + Math.pow(
          4.0,
          (ancestorsNeedingText.size - index).toDouble()
        ).toInt()
      )
    }
  }

  /**
   * Resolve and concatenate text nodes for the purpose of generating an ancestor string
   * representation for a user interaction. If the ancestor's text is longer than
   * sizeThreshold, collect text nodes by scanning left and right from the user interacted
   * node until the concatenated text reaches sizeThreshold.
   */
  fun resolveTextForAncestor(
    uiInteractionTarget: RestartGroupTreeNode,
    ancestor: RestartGroupTreeNode,
    sizeThreshold: Int
  ): String {
    // Text within the budget is returned whole. Otherwise the text starts from the target's own
    // text nodes and grows by at most one following and one preceding text node per pass, as long
    // as those nodes lie inside the ancestor's range. The result can overshoot the budget by the
    // last node added.
    val text = getTextForNode(ancestor)

    return if (text.length > sizeThreshold) {
      // get with a range returns an array, while get with a single index returns one node or null.
      var textNodeOrNull = filteredViewForText.get(uiInteractionTarget.range)
      var nextTextNodeWithinUiInteractionTarget =
        filteredViewForText.get(uiInteractionTarget.range.endInclusive + 1)
      var prevTextNodeWithinUiInteractionTarget =
        filteredViewForText.prevElement(uiInteractionTarget)

      while (concatenateTextNodes(textNodeOrNull).length < sizeThreshold) {
        if (
          nextTextNodeWithinUiInteractionTarget != null &&
          ancestor.range.contains(nextTextNodeWithinUiInteractionTarget.idx)
        ) {
          textNodeOrNull += nextTextNodeWithinUiInteractionTarget
          nextTextNodeWithinUiInteractionTarget =
            filteredViewForText.nextElement(nextTextNodeWithinUiInteractionTarget)
        }

        if (
          prevTextNodeWithinUiInteractionTarget != null &&
          ancestor.range.contains(prevTextNodeWithinUiInteractionTarget.idx)
        ) {
          textNodeOrNull = arrayOf(prevTextNodeWithinUiInteractionTarget) + textNodeOrNull
          prevTextNodeWithinUiInteractionTarget =
            filteredViewForText.prevElement(prevTextNodeWithinUiInteractionTarget)
        }
      }

      concatenateTextNodes(textNodeOrNull)
    } else {
      text
    }
  }

  private fun buildNodeInfoList(
    node: RestartGroupTreeNode,
    ancestors: List<RestartGroupTreeNode>
  ): List<NodeInfo> {
    // Works on a copy, so the aggregated text, description and id do not overwrite the buffered
    // node. idx is set explicitly so that the getters below read the same buffer range as the
    // original.
    val uiInteractionTarget = node.copy().also {
      it.idx = node.idx
    }

    uiInteractionTarget.text = getTextForNode(uiInteractionTarget)
    uiInteractionTarget.contentDescription = getContentDescriptionForNode(uiInteractionTarget)
    uiInteractionTarget.id = getIdForNode(uiInteractionTarget)

    // Produces the target first, then its ancestors nearest first; reversal is needed because the
    // ancestor list runs outermost first.
    return listOf(uiInteractionTarget)
      .toNodeInfoList() + ancestors.toNodeInfoList().reversed()
  }

  data class UserInteractionBundle(
    val uiInteractionTarget: RestartGroupTreeNode,
    val truncatedAncestors: List<RestartGroupTreeNode>
  )

  // Throws if the scope has no buffered node. It picks the target, keeps up to 4 nearest
  // same-composition ancestors for text resolution, and returns at most MAX_NUM_ANCESTORS
  // ancestors.
  fun getUserInteractionBundle(
    recomposeScope: RecomposeScope,
    isModifierListener: Boolean
  ): UserInteractionBundle {
    val recomposeScopeTreeNode = (treeNodeForRecomposeScope(
      ShadowRecomposeScope(recomposeScope.hashCode())
    ) ?: error("Missing tree node for recompose scope ${recomposeScope.hashCode()}."))

    var (potentialAncestors, uiInteractionTarget) =
      getPotentialAncestorsAndTargetElementForUserInteraction(
        isModifierListener,
        recomposeScopeTreeNode
      )

    // If the target lives in another composition, add it to the ancestors and target the
    // recompose scope's node instead.
    val ancestorsWithCurrentElement =
      if (recomposeScopeTreeNode.shadowCompositionHash != uiInteractionTarget.shadowCompositionHash) {
        // `+` binds tighter than infix `to`, so the target is appended to the ancestors and the
        // scope's own node becomes the target.
        potentialAncestors + uiInteractionTarget to recomposeScopeTreeNode
      } else {
        potentialAncestors to uiInteractionTarget
      }
    potentialAncestors = ancestorsWithCurrentElement.first
    uiInteractionTarget = ancestorsWithCurrentElement.second

    // Drop ancestors from other compositions
    var ancestorsInThisComposition =
      potentialAncestors.filter {
        // shadowCompositionHash is the hashCode of the instance that built the node, which is how
        // compositions are told apart.
        uiInteractionTarget.shadowCompositionHash == it.shadowCompositionHash
      }

    // Limit to the last 4 ancestors from this composition
    ancestorsInThisComposition = if (ancestorsInThisComposition.isNotEmpty()) {
      // Example: with 6 ancestors the slice is indices 2..5.
      ancestorsInThisComposition.slice(
        IntRange(
          max(
            0,
            ancestorsInThisComposition.size - 4
          ),
          ancestorsInThisComposition.size - 1
        )
      )
    } else {
      emptyList()
    }

    val textForAncestors = getTextForAncestors(uiInteractionTarget, ancestorsInThisComposition)

    val truncatedAncestorsOfUiInteractionTarget =
      potentialAncestors
        .mapIndexed { mapIndex, oldAncestor ->
          // Only the last ancestors get a copy with their resolved text.
          if ((mapIndex + textForAncestors.size) >= potentialAncestors.size) {
            // The copy keeps idx, parent and size by hand, so range-based lookups still work and
            // the buffered nodes stay unchanged.
            oldAncestor.copy(
              text = textForAncestors[mapIndex + textForAncestors.size - potentialAncestors.size]
            ).also {
              it.idx = oldAncestor.idx
              it.parent = oldAncestor.parent
              it.size = oldAncestor.size
            }
          } else {
            oldAncestor
          }
        }
        .let {
          // Keeps the last MAX_NUM_ANCESTORS entries, which are the ones nearest the target.
          if (it.size > MAX_NUM_ANCESTORS) {
            it.subList(it.size - MAX_NUM_ANCESTORS, it.size)
          } else {
            it
          }
        }

    return UserInteractionBundle(uiInteractionTarget, truncatedAncestorsOfUiInteractionTarget)
  }

  override fun receiveUserInteraction(
    recomposeScope: RecomposeScope,
    isModifierListener: Boolean,
    interactionType: InteractionType
  ) {
    // The bundle is built, and can throw, even when the event will not be tracked.
    val (uiInteractionTarget, truncatedAncestorsOfUiInteractionTarget) =
      getUserInteractionBundle(recomposeScope, isModifierListener)

    // Tracking happens only while recording is on and the app is in the foreground.
    if (ComposeAutocaptureSource.isHeapRecording && ComposeAutocaptureSource.isAppForegrounded) {
      Heap.trackInteraction(
        interactionType = interactionType,
        nodes = buildNodeInfoList(
          node = uiInteractionTarget,
          ancestors = truncatedAncestorsOfUiInteractionTarget
        ),
        timestamp = null,
        source = ComposeAutocaptureSource.sourceInfo,
        queryId = null,
        activeTraits = ActiveContextsRetriever.getActiveContexts()
      )
    }

    HeapLogger.trace {
      "(ShadowCompositionImpl) receiveUserInteraction called. interactionType = $interactionType. " +
          "className = ${uiInteractionTarget.className}. " +
          "methodName = ${uiInteractionTarget.methodName}. " +
          "targetText = ${getTextForNode(uiInteractionTarget)}. " +
          "contentDescription = ${getContentDescriptionForNode(uiInteractionTarget)}. " +
          "id = ${getIdForNode(uiInteractionTarget)}. " +
          "shadow composition hash = ${uiInteractionTarget.shadowCompositionHash}. " +
          "ancestors = ${truncatedAncestorsOfUiInteractionTarget.joinToString("|") { it.toTruncatedString() }}"
    }
  }

  /**
   * Entry point for [ShadowComposition] to capture `testTag` IDs for custom Composables.
   */
  override fun receiveSemantics(
    recomposeScope: RecomposeScope,
    trackedSemantics: TrackedSemantics
  ) {
    HeapLogger.info(
      "(HeapInstrumentation) semantics: receivedSemantics in ShadowCompositionImpl testTag=" +
          "${trackedSemantics.testTag} contentDescription=${trackedSemantics.contentDescription}"
    )

    // A testTag counts only when it is non-null and not blank; a content description needs only to
    // be non-empty.
    val testTag = trackedSemantics.testTag
    val testTagValid = testTag?.isBlank() == false

    val contentDescription = trackedSemantics.contentDescription
    val contentDescriptionValid = (contentDescription?.length ?: 0) > 0

    val shadowRecomposeScope = ShadowRecomposeScope(recomposeScope.hashCode())

    // The semantics are cached whether or not they are valid; applyCachedSemanticsIds later copies
    // the raw values into empty fields.
    pendingIdByScope[shadowRecomposeScope] = trackedSemantics

    // If the scope is already buffered, empty fields are filled at once and existing values are
    // kept.
    treeNodeForRecomposeScope(shadowRecomposeScope)?.let { treeNode ->
      if ((treeNode.id ?: "").isEmpty()) {
        treeNode.id = testTag.takeIf { testTagValid }
      }
      if ((treeNode.contentDescription ?: "").isEmpty()) {
        treeNode.contentDescription = contentDescription.takeIf { contentDescriptionValid }
      }
    }
  }

  // Registers this composition as the host of compositionContext, so child compositions linked to
  // that context can find their host node.
  override fun associateCompositionContextWithComposition(
    compositionContext: Any,
    recomposeScope: RecomposeScope
  ) {
    compositionContextToCompositionLocationMap[compositionContext] = Pair(
      this,
      ShadowRecomposeScope(recomposeScope.hashCode())
    )
  }

  // Pairs with unlinkParentCompositionContext; while linked, ancestor lookups also climb into the
  // parent composition.
  override fun linkToParentCompositionContext(parentCompositionContext: Any) {
    this.parentCompositionContext = parentCompositionContext
  }

  override fun unlinkParentCompositionContext() {
    parentCompositionContext = null
  }

  // For a modifier listener, the target is the scope node if it passes the ancestor filter,
  // otherwise its nearest ancestor, with the rest as ancestors. A lambda scope that is not a
  // modifier listener throws. Otherwise the scope is a wrapper: the target is its first child, or
  // the node just after a leading defaults group.
  fun getPotentialAncestorsAndTargetElementForUserInteraction(
    isModifierListener: Boolean,
    recomposeScopeTreeNode: RestartGroupTreeNode
  ): Pair<List<RestartGroupTreeNode>, RestartGroupTreeNode> {
    return if (isModifierListener) {
      if (ancestorFilter.filterFunction(recomposeScopeTreeNode)) {
        getAncestorsForNode(recomposeScopeTreeNode) to recomposeScopeTreeNode
      } else {
        getAncestorsForNode(recomposeScopeTreeNode).let { ancestors ->
          if (ancestors.isEmpty()) {
            ancestors to recomposeScopeTreeNode
          } else {
            ancestors.subList(0, ancestors.size - 1) to ancestors.last()
          }
        }
      }
    } else if (recomposeScopeTreeNode.isLambda) {
      error(
        "Invalid tree node for user-interactable Composable: ${recomposeScopeTreeNode.toTruncatedString()}."
      )
    } else {
      val targetElement = firstChild(recomposeScopeTreeNode)?.let {
        if (it is RestartGroupTreeNode) {
          it
        } else {
          // Skips the defaults subtree. Example: a wrapper at 10 with a defaults child at 11 of
          // size 2 targets index 13, which must still be inside the wrapper's range.
          val possibleTargetIdx = recomposeScopeTreeNode.idx + 1 + it.size
          if (recomposeScopeTreeNode.range.contains(possibleTargetIdx)) {
            treeNodeGapBuffer[possibleTargetIdx].let { targetNode ->
              targetNode as? RestartGroupTreeNode
                ?: error("Target UI element should be instance of RestartGroupTreeNode: ${targetNode.toTruncatedString()}.")
            }
          } else {
            error("Unable to locate target UI element for wrapping composable: ${recomposeScopeTreeNode.toTruncatedString()}.")
          }
        }
      } ?: error(
        "Wrapping composable does not have any children: ${recomposeScopeTreeNode.toTruncatedString()}."
      )

      getAncestorsForNode(targetElement) to targetElement
    }
  }

  // Returns every node the ancestor view selects, from logical index 0 to the last element.
  fun getAncestorArray(): Array<IndexedTreeNode> {
    val minIndex = GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, 0)
    val maxIndex =
      GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, treeNodeGapBuffer.numElements - 1)
    return filteredViewForAncestors.get(minIndex..maxIndex)
  }

  // Returns every node the text view selects, from logical index 0 to the last element.
  fun getTextArray(): Array<IndexedTreeNode> {
    val minIndex = GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, 0)
    val maxIndex =
      GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, treeNodeGapBuffer.numElements - 1)
    return filteredViewForText.get(minIndex..maxIndex)
  }

  // Produces a compact dump of the buffer: scopeHash:'text' for restart groups and (D:size) for
  // defaults groups, joined by "|".
  override fun toString(): String {
    return if (treeNodeGapBuffer.numElements > 0) {
      val minIndex = GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, 0)
      val maxIndex =
        GapBuffer.Index.fromLogicalIndex(treeNodeGapBuffer, treeNodeGapBuffer.numElements - 1)
      treeNodeGapBuffer
        .get(minIndex..maxIndex)
        .joinToString(separator = "|") { node ->
          when (node) {
            is RestartGroupTreeNode -> "${node.shadowRecomposeScope.hashCode()}:'${node.text ?: " "}'"
            is DefaultsGroupTreeNode -> "(D:${node.size})"
          }
        }
    } else {
      "<empty>"
    }
  }

  // A size of 1 means a leaf. Otherwise the preorder layout puts the first child in the next slot.
  private fun firstChild(restartGroupNode: RestartGroupTreeNode): IndexedTreeNode? =
    when (restartGroupNode.size) {
      1 -> null
      else -> treeNodeGapBuffer[restartGroupNode.idx + 1]
    }

  // Text and content description are truncated to 64 UTF-16 units, and each node is stamped with
  // this instance's hashCode as its composition hash.
  private fun toTreeNode(element: SkippableGroupStackElement, parent: IndexedTreeNode?) =
    when (element) {
      is RestartGroupStackElement -> {
        RestartGroupTreeNode(
          shadowRecomposeScope = ShadowRecomposeScope(element.recomposeScope.hashCode()),
          _parent = parent,
          _size = element.size,
          className = element.className,
          methodName = element.methodName,
          text = element.text?.let {
            heapTruncateUtf16Length(it, MAX_NODE_TEXT_LENGTH)?.first
          },
          contentDescription = element.contentDescription?.let {
            heapTruncateUtf16Length(it, MAX_NODE_CONTENT_DESCRIPTION_LENGTH)?.first
          },
          heapRedactSetting = element.heapRedactSetting,
          key = element.key,
          isLambda = element.isLambda,
          shadowCompositionHash = this.hashCode(),
          id = element.id
        )
      }

      else -> DefaultsGroupTreeNode(
        _parent = parent,
        _size = element.size
      )
    }

  companion object {
    /**
     * The maximum number of ancestors sent with one interaction.
     */
    private const val MAX_NUM_ANCESTORS = 29

    private const val MAX_NODE_TEXT_LENGTH = 64
    private const val MAX_NODE_CONTENT_DESCRIPTION_LENGTH = 64

    /**
     * Shared by all instances, so one composition can find another's host node; keys are held
     * weakly.
     */
    private val compositionContextToCompositionLocationMap =
      WeakHashMap<Any, ShadowCompositionLocation>()
  }
}
