package utils

import android.content.Context
import android.net.ConnectivityManager

object AndroidUitls {
    /** True when the connectivity service reports a connected network; false for a null context. */
    fun isNetworkConnected(context: Context?): Boolean {
        // With no active network, activeNetworkInfo is null, so this also gives false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
