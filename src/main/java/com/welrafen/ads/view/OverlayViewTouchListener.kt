/*
 * Lets a floating overlay view be dragged around the screen and tapped. On each press the window
 * position and the raw touch point are recorded. Each move places the window at that start
 * position plus the finger's travel, pushes it through WindowManager and reports the new
 * coordinates.
 */
package com.welrafen.ads.view

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

internal class OverlayViewTouchListener(private val windowManager: WindowManager, private val view: AdDebugTicker, private val params: WindowManager.LayoutParams) : View.OnTouchListener{
    private var initialX = 0
    private var initialY = 0
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    private var lastAction = 0
    var onPositionChanged: (newX: Int, newY: Int)->Unit = { _, _->}
    var onClickListener: ()->Unit = {}
    init{
        view.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                initialX = params.x
                initialY = params.y
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                lastAction = event.action
                return true
            }
            MotionEvent.ACTION_UP->{
                // A click fires only when no MOVE event arrived since DOWN, even one that did not
                // move. Example: start x=100, down at rawX 50, move to 80 gives x=130.
                if(lastAction == MotionEvent.ACTION_DOWN){
                    onClickListener.invoke()
                }
                lastAction = event.action
                return true
            }
            MotionEvent.ACTION_MOVE ->{
                params.x = initialX + (event.rawX - initialTouchX).toInt()
                params.y = initialY + (event.rawY - initialTouchY).toInt()
                windowManager.updateViewLayout(view, params)
                onPositionChanged(params.x, params.y)
                lastAction = event.action
                return true
            }
        }
        return false
    }
}
