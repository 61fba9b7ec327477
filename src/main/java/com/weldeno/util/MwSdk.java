/*
 * Holds a process-wide enabled flag and reads a version string from a class loaded by name at
 * runtime. getChannelVersion creates that class through its no-argument constructor, even a
 * private one, reads its field named version, and returns it when the value is a String. Otherwise
 * it returns a fixed code that shows where the lookup stopped.
 */
package com.weldeno.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class MwSdk {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled){
        MwSdk.enabled = enabled;
    }

    public static boolean isEnabled(){
        return enabled;
    }

    public static String getChannelVersion(){
        // The result codes are: -001 when the class is not found, -010 when the field is not a
        // String, -002 when there is no such field, -003 when access is denied, -004 when
        // instantiation fails, and -005 for any other exception, such as a missing constructor.
        String strChannelVersion = "-001";
        try {
            Class<?> iChannelInfoClass = Class.forName("com.ixdevel.mwsdk.ChannelInfo");
            Constructor cInfo = iChannelInfoClass.getDeclaredConstructor();
            cInfo.setAccessible(true);
            Object infoInstance = cInfo.newInstance();

            Field f = iChannelInfoClass.getDeclaredField("version");
            if(f != null) {
                f.setAccessible(true);
                Object v = f.get(infoInstance);
                if (v instanceof String) {
                    strChannelVersion = String.valueOf(v);
                }else
                    strChannelVersion = "-010";
            }else
                strChannelVersion = "-011";

            if(strChannelVersion == null)
                strChannelVersion = "-006";

        } catch (ClassNotFoundException e) {
            if(strChannelVersion == null)
                strChannelVersion = "-006";
        } catch (NoSuchFieldException e) {
            strChannelVersion = "-002";
            if(strChannelVersion == null)
                strChannelVersion = "-006";
        } catch (IllegalAccessException e) {
            strChannelVersion = "-003";
            if(strChannelVersion == null)
                strChannelVersion = "-006";
        } catch (InstantiationException e) {
            strChannelVersion = "-004";
            if(strChannelVersion == null)
                strChannelVersion = "-006";
        } catch (Exception e) {
            strChannelVersion = "-005";
            if(strChannelVersion == null)
                strChannelVersion = "-006";
        }
        return strChannelVersion;
    }
}
