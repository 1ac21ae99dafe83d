/*
 * Static, mutable holders for a Context and Application shared process-wide.
 */
package com.norriria.android.phone;

import android.app.Application;
import android.content.Context;

public class MybankApplicationContext
{

   public static Context context;
   public static Application application;

}
