/*
 * Starts ICOMLINEFREEService each time this receiver gets a broadcast, but only while the static
 * flag ModCom.SSevice is true; otherwise the broadcast is ignored.
 */
package com.zallaria.icomline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaria.icomline.others.ModCom;

public class BootCompleteReceiver  extends BroadcastReceiver{

	
	public BootCompleteReceiver() {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// JIKA ON MAKA JALANKAN SERVICES SINCRON ICOM
		if(ModCom.SSevice){
		  Intent i = new Intent(context, ICOMLINEFREEService.class);
		  context.startService(i);
		} 
	}

}
