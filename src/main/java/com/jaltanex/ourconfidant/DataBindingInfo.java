/*
 * Empty marker class with no fields or methods.
 */
package com.jaltanex.ourconfidant;

public class DataBindingInfo {}
