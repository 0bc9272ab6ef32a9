/*
 * Stand-in for BrokerException of the EntireX Java ACI: the broker could not be reached, or it
 * answered the call with an error.
 */
package com.softwareag.entirex.aci;

public class BrokerException extends Exception {
    public BrokerException(String message, Throwable cause) {
        super(message, cause);
    }
}
