/*
 * Checks that saving a drawable to external storage reports NO_SDCARD instead of a path when the
 * app's folder cannot be created.
 */
package com.valtetor.dm78.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valtetor.dm78.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void theShareIconThatCannotBeWrittenGivesNoPath() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a file where the app's folder should be
        File blocker = new File(Environment.getExternalStorageDirectory(), "dm78");
        // A plain file named dm78 at the storage root takes the folder's name, so the folder
        // cannot be made there; createNewFile returns false if that file already exists.
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        assertEquals(Constants.NO_SDCARD, BitmapUtils.INSTANCE.saveDrawableById(RuntimeEnvironment.getApplication(), R.drawable.ic_launcher, "78logo"));
    }
}
