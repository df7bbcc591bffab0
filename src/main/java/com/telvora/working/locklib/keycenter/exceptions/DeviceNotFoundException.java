/*
 * Checked exception that carries only a detail message, with no cause or extra fields.
 */
package com.telvora.working.locklib.keycenter.exceptions;

public class DeviceNotFoundException extends Exception {
    public DeviceNotFoundException(String message) {
        super(message);
    }
}
