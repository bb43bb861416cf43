/*
 * Both methods have empty bodies, so setting the context and reporting an event title and value
 * have no effect.
 */
package com.jaltanex;

import android.app.Application;
import android.content.Context;

public class CleverTapHelper {

    public static void setcontext(Application application) {

    }


    public static void Clevertap_Events(Context context, String Event_title, String Event_value) {

    }


}
