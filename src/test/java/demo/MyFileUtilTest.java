/*
 * Walks MyFileUtil's image storage. The writability check follows the external-storage state, and
 * saveBitmap writes a PNG into imgs under the app's external files dir. getDirFilesPath then lists
 * that file, and deleteFile removes it.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

public class MyFileUtilTest extends AppHarness {

    @Test
    public void imagesSavedListedAndDeleted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(MyFileUtil.isExternalStorageWritable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MyFileUtil.isExternalStorageWritable());
        String path = MyFileUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        File dir = new File(app.getExternalFilesDir(null), "imgs");
        // saveBitmap returns the full path of the file it wrote.
        assertEquals(dir.getPath(), new File(path).getParent());
        assertTrue(path.endsWith(".png"));
        assertTrue(new File(path).length() > 0);

        List<String> listed = MyFileUtil.getDirFilesPath();
        assertEquals(List.of(path), listed);
        assertTrue(MyFileUtil.deleteFile(path));
        // A second delete of the same path answers false because the file is already gone.
        assertFalse(MyFileUtil.deleteFile(path));
        assertTrue(MyFileUtil.getDirFilesPath().isEmpty());
    }
}
