/*
 * Lists count rows that hold no device data of their own: each row inflates item_device as a
 * TextView and shows its number, counting from 1.
 */
package wifi.key.app.ui.device

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qianhuan.wifi.key.R

/**
 * One numbered row for each of the [count] devices found on the network.
 */
class DeviceListAdapter(private val count: Int) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun getItemCount() = count

    /**
     * The root of item_device must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeviceViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // Position 0 shows as device 1.
        holder.nameView.text = holder.nameView.context.getString(R.string.device_item, position + 1)
    }
}
