/*
 * A screen offering to set a wallpaper, with each step reported to StatsTracker. The wallpaper
 * callback is registered in onCreate, before any button can be tapped. A successful result shows a
 * toast, returns RESULT_OK and closes the screen. A failure only records a stat and leaves the
 * screen open.
 */
package com.alvaza.cmwifi.main.wall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvaza.cmwifi.main.MainActivity
import wifi.key.app.core.ServiceFactory
import cm.base.core.config.AppConfig
import wifi.key.app.util.AppUtils
import cm.wallpaper.WallpaperFactory
import cm.wallpaper.core.WallpaperApi
import cm.wallpaper.core.WallpaperCallback
import wifi.key.app.databinding.GuideWallpaperBinding
import app.wifi.stats.StatsTracker

class GuideWallPagerActivity2 : AppCompatActivity() {
  private val wallpaper = WallpaperFactory.getInstance().createInstance(WallpaperApi::class.java)
  private var callback: WallpaperCallback? = null

  private lateinit var binding: GuideWallpaperBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = GuideWallpaperBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupListeners()
  }

  /**
   * Left empty without calling super, so the back key does nothing here.
   */
  override fun onBackPressed() {

  }

  private fun setupListeners() {

    callback = object : WallpaperCallback {
      override fun onResult(success: Boolean) {
        if (success) {
          StatsTracker.instance.track("success")
          AppUtils.showToast("设置成功")
          setResult(RESULT_OK)
          finish()
        } else {
          StatsTracker.instance.track("fail")
        }
      }
    }

    wallpaper.setCallback(this, callback!!)

    binding.startButton.setOnClickListener {
      StatsTracker.instance.track("click")
      wallpaper.jumpTo(MainActivity::class.java)
      wallpaper.attach(this)
      // Only the start path clears the first-run flag; the close button leaves it untouched.
      ServiceFactory.getInstance().createInstance(AppConfig::class.java).setFirstRun(false)
      // No setResult here, so the caller gets RESULT_CANCELED unless the callback has already set
      // RESULT_OK.
      finish()
    }

    binding.closeButton.setOnClickListener {
      setResult(RESULT_OK)
      finish()
    }
  }
}
