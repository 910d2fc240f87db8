package com.raltelor.android.drugs.details.views
