/*
 * Reports whether the device's active network is a mobile or Wi‑Fi connection, using the Context
 * given at construction to reach the connectivity service.
 */
package nic.hp.mydocuments.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

    /**
     * Returns true only when the active network's type equals TYPE_MOBILE or TYPE_WIFI. No active
     * network, any other type, or any exception gives false. For example, an active Ethernet
     * network matches neither entry, so the result is false.
     */
    public boolean isConnectingToInternet() {
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                // The active network is fetched again on each of the loop's two passes and
                // compared with that pass's type.
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.getType() == networkType) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
