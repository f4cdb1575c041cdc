/*
 * Connects Android view translation to Compose semantics nodes. `buildTranslationRequests` emits a
 * text request for each node that has translatable text. `applyTranslationResponses` hands each
 * translated string to that node's translate action. `dispatchTranslationResponses` drops
 * responses below Android S and makes sure they are applied on the main thread.
 */
package unnamed

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import java.util.function.Consumer

object TranslationHelper {

    fun buildTranslationRequests(
        host: AndroidComposeViewAccessibilityDelegateCompat,
        nodeIds: LongArray,
        relevantViews: IntArray,
        consumer: Consumer<ViewTranslationRequest>,
    ) {
        // Ids not in the current semantics map, or with no node, are skipped without error.
        nodeIds.forEach { nodeId ->
            val composeNode = host.currentSemanticsNodes[nodeId.toInt()] ?: return@forEach
            val node = composeNode.node ?: return@forEach

            // Each request is keyed by the host view's autofill id plus the node id as a virtual
            // child id.
            val builder = ViewTranslationRequest.Builder(host.view.autofillId, node.id.toLong())

            val textList = node.config.getOrNull(NodeProperties.TranslateTextList)
            // The entries are joined with newlines, so ["Hi","there"] becomes "Hi\nthere". An
            // empty list gives "", which still produces a request.
            val text = textList?.joinToString("\n")

            if (text != null) {
                builder.setValue(
                    ViewTranslationRequest.ID_TEXT,
                    TranslationRequestValue.forText(StyledText(text)),
                )
                consumer.accept(builder.build())
            }
        }
    }

    fun applyTranslationResponses(
        host: AndroidComposeViewAccessibilityDelegateCompat,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Iterates by position, reading each key and then looking up its response.
        for (i in 0 until response.size()) {
            val composeNodeId = response.keyAt(i)
            val view = response[composeNodeId] ?: continue

            val composeNode = view.getValue(ViewTranslationRequest.ID_TEXT) ?: continue
            val translatedText: CharSequence = composeNode.text ?: continue

            val entry = host.currentSemanticsNodes[composeNodeId.toInt()] ?: continue
            // The node is skipped if it is gone or has no translate action.
            val translateCallback = (
                entry.node
                    ?: continue
                )
                .config
                .getOrNull(NodeActions.TranslateAction)
                ?.action
                ?: continue

            translateCallback.invoke(StyledText(translatedText.toString()))
        }
    }

    fun dispatchTranslationResponses(
        host: AndroidComposeViewAccessibilityDelegateCompat,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Below API 31 the responses are dropped unapplied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return
        }

        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyTranslationResponses(host, response)
        } else {
            // Off the main thread, the work is posted to the host view's queue and runs later on
            // the UI thread.
            host.view.post {
                applyTranslationResponses(host, response)
            }
        }
    }
}
