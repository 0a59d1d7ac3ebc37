/*
 * Android ResultReceiver that keeps a GetJarGoldResponseInterface reference; the Handler passed to
 * the superclass decides which thread results arrive on.
 */
package com.alriria.actioncredits;

import android.os.Handler;
import android.os.ResultReceiver;

public class GetJarGoldResultReceiver extends ResultReceiver
{
   private static final String  LOG_TAG = "GetJarGoldResultReceiver";

   private GetJarGoldResponseInterface responseHandler;
   
   public GetJarGoldResultReceiver(GetJarGoldResponseInterface responseHandler, Handler handler)
   {
      super(handler);
      this.responseHandler = responseHandler;
   }
}
