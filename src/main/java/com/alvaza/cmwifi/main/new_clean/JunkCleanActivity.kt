/*
 * Shows the total size of the files under the app's cache directory. The clean button deletes
 * everything in that directory, records a clean boost (code 0) and shows what was freed as the
 * size before minus the size after.
 */
package com.alvaza.cmwifi.main.new_clean

import android.content.Context
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import app.wifi.stats.StatsTracker
import com.qianhuan.wifi.key.R
import wifi.key.app.core.ServiceFactory
import wifi.key.app.core.boost.SpeedBoostService
import wifi.key.app.ui.base.BaseActivity

/**
 * Measures the app's cache files and deletes them on its button.
 */
class JunkCleanActivity : BaseActivity(R.layout.activity_junk_clean) {

    override fun setupViews() {
        // The event name is "junk_" plus the caller's name; a missing caller becomes "null".
        StatsTracker.instance.track("junk_${intent.getStringExtra(EXTRA_FROM)}")
        val sizeView = findViewById<TextView>(R.id.tv_junk_size)
        sizeView.text = getString(R.string.junk_size, Formatter.formatFileSize(this, junkSize()))
        findViewById<View>(R.id.btn_clean).setOnClickListener {
            // Measured again at the click, so files written since the screen opened are counted
            // too.
            val before = junkSize()
            // listFiles returns null when the directory cannot be listed, and then nothing is
            // deleted; files that fail to delete stay counted, so 3 MB before with 1 MB left shows
            // 2 MB freed.
            cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            // Records the time of the clean; its returned percent is not used here.
            ServiceFactory.getInstance().createInstance(SpeedBoostService::class.java).boost(0)
            sizeView.text = getString(R.string.junk_freed, Formatter.formatFileSize(this, before - junkSize()))
        }
    }

    /**
     * Walks the whole tree, nested directories included, and sums only file lengths; an empty
     * cache gives 0.
     */
    private fun junkSize() = cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    override fun getLayoutId(): Int = R.layout.activity_junk_clean

    companion object {
        private const val EXTRA_FROM = "from"

        fun start(context: Context, from: String) =
            context.startActivity(Intent(context, JunkCleanActivity::class.java).putExtra(EXTRA_FROM, from))
    }
}
