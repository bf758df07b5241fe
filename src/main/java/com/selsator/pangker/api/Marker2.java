/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.selsator.pangker.api;

public abstract interface Marker2
{
}
