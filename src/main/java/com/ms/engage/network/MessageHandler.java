/*
 * Runs on a Handler's looper and turns messages into either a toast or a forwarded call. Messages
 * with what set to -1 are consumed here as toast requests, where obj picks the toast source and
 * arg2 is passed as the toast duration. Any other message goes to the callback given at
 * construction.
 */
package com.ms.engage.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ms.engage.callback.MessageHandlerCallback;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.HashMap;

public class MessageHandler extends Handler {
      Context context;
      MessageHandlerCallback callback;

    public MessageHandler(Context context,MessageHandlerCallback callback) {
    	this.context=context;
      this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        // what == -1 carries a toast to show; everything else goes to the callback
        if(msg.what==-1)
        {
            // A null obj, or an obj that is neither a String nor a HashMap, is dropped without any
            // toast.
            if( msg.obj != null ) {
                if( msg.obj instanceof String ) {
                    // The arg1 value -162 picks EngageUtils.showToast; any other arg1 uses
                    // ToastUtil.showToast with the same text and duration.
                    if( msg.arg1 == -162 ){
                        EngageUtils.showToast(context, (String)msg.obj , msg.arg2);
                    }else{
                        ToastUtil.showToast(context, (String)msg.obj , msg.arg2);
                    }
                }else if( msg.obj instanceof HashMap ){
                    // The map must hold the text under "msg". When "gravity" is present, "xOffset"
                    // and "yOffset" must also be Integers, because unboxing a missing offset
                    // throws.
                    HashMap map = (HashMap) msg.obj;
                    Toast toast = Toast.makeText(context, (String)map.get("msg"), msg.arg2);
                    if( map.get("gravity") != null ) {
                        toast.setGravity((Integer) map.get("gravity"), (Integer) map.get("xOffset"), (Integer) map.get("yOffset"));
                    }
                    toast.show();
                }
            }
        }
        else
        {
            // With no callback, non-toast messages are dropped.
            if (callback != null)
                callback.handleMessage(msg);
        }
    }

}
