package wbmd.mobile.docscribe.whisper.utils

import android.content.Context
import java.io.File

/**
 * Copies the engine's asset files (model, vocabulary, samples) into the app's files folder, where
 * the engine opens them by path.
 */
object FileUtil {

    /** Copies every asset whose extension is in [extensions]; files already copied are kept. */
    fun copyAssetsWithExtensionsToDataFolder(context: Context, extensions: Array<String>) {
        val assets = context.assets.list("").orEmpty()
        for (name in assets) {
            if (extensions.none { name.endsWith(".$it") }) continue
            val target = File(context.filesDir, name)
            if (target.exists()) continue
            context.assets.open(name).use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
        }
    }

    fun getFilePath(context: Context, fileName: String): String =
        File(context.filesDir, fileName).absolutePath
}
