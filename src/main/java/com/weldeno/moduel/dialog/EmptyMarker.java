/*
 * An empty class with no fields, methods or constructors of its own.
 */
package com.weldeno.moduel.dialog;

public class EmptyMarker {
}
