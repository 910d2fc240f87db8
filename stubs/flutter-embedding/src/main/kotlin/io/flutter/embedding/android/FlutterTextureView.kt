// Stand-in for the Flutter embedding's FlutterTextureView (a plain view: nothing is rendered).
package io.flutter.embedding.android

import android.content.Context
import android.view.View

class FlutterTextureView(context: Context) : View(context)
