package com.telvora.working.lock;

import com.telvora.working.lock.host.Backend;

import org.junit.rules.ExternalResource;

/**
 * The replacement backend for a test: started once per JVM, back to its seed before every test.
 * Use as {@code @Rule public BackendRule server = new BackendRule();} and read its state through {@link #backend()}.
 */
public class BackendRule extends ExternalResource {

    private Backend mBackend;

    @Override
    protected void before() {
        mBackend = Backend.start().reset();
    }

    public Backend backend() {
        return mBackend;
    }
}
