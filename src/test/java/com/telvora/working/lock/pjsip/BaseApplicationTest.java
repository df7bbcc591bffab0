/*
 * Checks that the application Robolectric starts has its key package table open and empty and has
 * written "1" to the InfoParams file in external storage.
 */
package com.telvora.working.lock.pjsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /** The started application has its key database open and the phone marked idle. */
    @Test
    public void applicationStartsWithItsServices() throws Exception {
        assertTrue(BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll().isEmpty());
        // IntercomTest reads this same file as the phone state: "1" when idle, "2" while a call
        // rings.
        assertEquals("1", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "InfoParams").toPath())));
    }
}
