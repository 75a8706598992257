package com.galnobex.browse

import android.app.Application

import com.google.android.material.color.DynamicColors

// applies Material You Dynamic Colors if available
class MobileBookmarksApplication : Application() {

        /**
         * Dynamic colors are applied once at startup so every activity created later picks them
         * up.
         */
        override fun onCreate() {
            super.onCreate()
            DynamicColors.applyToActivitiesIfAvailable(this)
        }
}
