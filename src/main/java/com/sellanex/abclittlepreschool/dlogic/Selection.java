/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class Selection {

}
