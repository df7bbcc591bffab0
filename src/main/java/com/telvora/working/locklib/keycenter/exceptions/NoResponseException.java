/*
 * Checked exception that carries only a detail message, with no cause or extra fields.
 */
package com.telvora.working.locklib.keycenter.exceptions;

public class NoResponseException extends Exception {
    public NoResponseException(String message) {
        super(message);
    }
}
