/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.ximalaya.evtaria.kid.connection.controller;

public class ClientEvent {

}
