package com.belbelio.util.misc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A simple monitor to show heap behavior.
 * 
 * Each report shows the time elapsed since the monitor was started as
 * minutes and seconds, so the shown time wraps around after an hour.
 */
 
public class ResourceMonitor {

   private static boolean isRunning = false;

   private static volatile long millis;

   /**
    * Starts the monitor.
    * @param _millis monitor frequency
    */
   public static void begin(long _millis) {
      // The interval is stored before the running check, so a later begin call only changes the
      // sleep time of the thread already running; volatile lets that thread see the new value.
      millis = _millis;
      if (!isRunning) {
         isRunning = true;
            
         final long start = System.currentTimeMillis();
         Thread t = new Thread(new Runnable() {
            public void run() {
               //
               // Setup print monitor
               //
               Runtime rt = Runtime.getRuntime();
               SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
               formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
               try {
                  while(true) {
                     Thread.sleep(millis);            
                     Date d = new Date(System.currentTimeMillis()-start);
                     System.out.println(Messages.getString("ResourceMonitor.time")+formatter.format(d)+Messages.getString("ResourceMonitor.mem")+SIFormat.format(rt.maxMemory())+" : "+SIFormat.format(rt.totalMemory())+" : "+SIFormat.format(rt.freeMemory())+")");
                  }
               }
               catch(Exception e) {
                  e.printStackTrace();
               }
            }
         }, "Resource Monitor thread");
         // Daemon, so the monitor never keeps the JVM alive on its own.
         t.setDaemon(true);
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }
}
