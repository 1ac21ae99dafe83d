/*
 * Holds the SDK's version, build-date and description strings as public static fields that any
 * code can overwrite.
 */
package com.taobao.version;

public class sdkversion {
      public static String version=  "1.4";
      public static        String buildDate=   "2013-3";
      public static       String description= "这是Taobao android SDK包。包括：apiconnector,imagepool,datalogic,filecache等模块";

}
