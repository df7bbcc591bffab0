/*
 * Checked exception that carries only a message; DownloadBlackListTask builds it for failures it
 * passes to onError.
 */
package com.telvora.working.locklib.keycenter.exceptions;

public class TaskRuntimeException extends Exception {
    public TaskRuntimeException(String message) {
        super(message);
    }
}
