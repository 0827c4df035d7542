/*
 * Callback taking a status code and output text, returning a boolean.
 */
package com.braterio.Kouvas.versionManager;

public interface OnReceiveListener
{
    boolean onReceive (int status_code, String output);
}
