/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package com.ximalaya.ting.android.baselibrary.configureCenter.model;

public class ConfigureModel {
}
