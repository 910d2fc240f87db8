// Stand-in for superslim's sectioned LayoutManager (com.tonicartos.superslim), not served by the
// registry: lays the sections' rows out one after another in one vertical, scrolling column and reports
// the visible range (section headers scroll with their rows instead of staying pinned).
package com.tonicartos.superslim

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

open class LayoutManager(context: Context) : LinearLayoutManager(context)
