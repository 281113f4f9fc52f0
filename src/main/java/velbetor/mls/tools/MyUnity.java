/*
 * Network helpers: one reports whether the device lacks an active Wi-Fi link, and the other
 * formats the DHCP gateway address as dotted text.
 */
package velbetor.mls.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class MyUnity
{
	/**
	 * Returns true when there is no active network or it is not Wi-Fi, and false only on Wi-Fi.
	 */
	public static boolean checkWifi(Context context)
	{
		boolean wifiFlag = false;
		ConnectivityManager mConnectivity = null;
		NetworkInfo info = null;
		
		// 取得系統的連線服務
		mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = mConnectivity.getActiveNetworkInfo();
		
		/* 無連線或非wifi連線時回傳true */		
		if (info == null) wifiFlag = true;	
		else
		{
            if (info.getType() != ConnectivityManager.TYPE_WIFI) wifiFlag = true;	
            else                                                 wifiFlag = false;	
		}
		
		return wifiFlag;
	 }
	
	public static String getGateway(Context context)
	{
		// 取得wifi服務
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo di = wifi.getDhcpInfo();
		String gw_str = null;
		
		// A gateway of 0 means none is set, and the method returns null.
		if (di.gateway != 0)
		{
			// 取gateway
			int gw = di.gateway;
			gw_str = (gw & 0xFF) + "." 
				   + ((gw >>  8) & 0xFF) 
				   + "." + ((gw >> 16) & 0xFF) 
				   + "." + ((gw >> 24) & 0xFF);
		}
		
		return gw_str;
	}
}
