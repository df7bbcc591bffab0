package com.telvora.working.lock;

import com.telvora.working.lock.host.Backend;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The replacement backend for a test: started once per JVM, back to its seed before every test.
 * Use as {@code @Rule public BackendRule server = new BackendRule();} and read its state through {@link #backend()}.
 */
public class BackendRule extends ExternalResource {

    private Backend mBackend;

    @Override
    protected void before() {
        mBackend = Backend.start().reset();
        // ButterKnife ignores clicks until a runnable it posts turns them on again; a test ending first leaves them off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public Backend backend() {
        return mBackend;
    }
}
