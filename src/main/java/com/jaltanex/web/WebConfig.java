package com.jaltanex.web;

public class WebConfig {

    // the system property "ourconfidant.api.url" points the API at another server (the backend stand-in)
    public  static final String URL = System.getProperty("ourconfidant.api.url", "http://203.0.113.10/ServiceAPI/API/Values/");


}
