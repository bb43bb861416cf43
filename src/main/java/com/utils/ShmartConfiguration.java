/*
 * Holds the payment merchant settings in static fields, written through chainable instance setters
 * and read through static getters, so every instance shares one configuration.
 */
package com.utils;

public class ShmartConfiguration {
    private static ShmartConfiguration confg;
    private static boolean environment;
    private static String merchant_id;
    private static String merchant_unm;
    private static String merchant_pass;
    public ShmartConfiguration()
    {
        // Each setter returns the most recently constructed instance, not necessarily this one.
        this.confg=this;
    }
    public ShmartConfiguration setmerchantid(String merchant_id)
    {
        this.merchant_id=merchant_id;
        return confg;
    }
    public static String getmerchantid()
    {
       return merchant_id;
    }
    public ShmartConfiguration setmerchantusername(String merchant_unm)
    {
        this.merchant_unm=merchant_unm;
        return confg;
    }
    public static String getmerchantusername()
    {
        return merchant_unm;
    }
    public ShmartConfiguration setmerchantpassword(String merchant_pass)
    {
        this.merchant_pass=merchant_pass;
        return confg;
    }
    public static String getmerchantpass()
    {
        return merchant_pass;
    }
    public ShmartConfiguration setenvironment(String enviroment_data)
    {
        // Any value containing sandbox selects false and anything else true; before this is called
        // the flag is false. A null value throws NullPointerException.
        if (enviroment_data.contains("sandbox")) {
            this.environment = false;
        } else {
            this.environment = true;
        }
        return confg;
    }

    public static boolean getenvironment()
    {
        return environment;
    }
}
