package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One row of the settings screen; its title comes from android:text.
 */
class SettingView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
