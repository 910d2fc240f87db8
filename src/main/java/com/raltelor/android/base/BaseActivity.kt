package com.raltelor.android.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's current screens. */
open class BaseActivity : AppCompatActivity()
