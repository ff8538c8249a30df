package com.tools.app.device

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class BatteryConnectEvent(val isConnected: Boolean)

/**
 * percent of a full charge, batteryVoltage in mV and batteryTem in °C, as text.
 */
class BatteryChangeEvent(val percent: Int, val batteryVoltage: String, val batteryTem: String, val technology: String)

/**
 * Follows the system's battery broadcasts until it is cleared.
 */
class DeviceInfoViewModel(application: Application) : AndroidViewModel(application) {
    val batteryConnectEventMutableLiveData = MutableLiveData<BatteryConnectEvent>()
    val batteryChangeEventMutableLiveData = MutableLiveData<BatteryChangeEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The change goes first, so that the charging state is judged with the new percent.
            batteryChangeEventMutableLiveData.value = BatteryChangeEvent(
                if (scale > 0) level * 100 / scale else 0,
                "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)}mV",
                "${intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0}",
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
            )
            batteryConnectEventMutableLiveData.value = BatteryConnectEvent(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
        }
    }

    init {
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
