package com.jaltanex.web;

public class WebConfig {

    public  static final String URL = "http://203.0.113.10/ServiceAPI/API/Values/";


}
