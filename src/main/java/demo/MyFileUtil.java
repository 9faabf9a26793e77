/*
 * Saves bitmaps as PNG files in the app's own external files folder under "imgs", lists and
 * deletes those files, and saves bitmaps as JPEGs to the device's shared image collection.
 * saveBitmap and getDirFilesPath both get the folder from initPath, which creates it when it is
 * missing. The save methods show a Toast on success and report failure through their return value
 * ("" or false) rather than by throwing.
 */
package demo;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyFileUtil {
    private static final String TAG = "MyFileUtil";
    private static String DST_FOLDER_NAME = "imgs";

    /**
     * Builds the path from the app-specific external files directory plus DST_FOLDER_NAME and
     * creates any missing parent folders; the result of mkdirs is not checked.
     */
    private static String initPath() {
        String imageDirPath = BaseApplication.getContext().getExternalFilesDir(null) + File.separator + DST_FOLDER_NAME;

        File storageDirFile = new File(imageDirPath);
        if (!storageDirFile.exists()) {
            storageDirFile.mkdirs();
        }
        return imageDirPath;
    }

    /**
     * 默认保存在“内置SD卡/Android/data/包名/files/imgs”
     */
    public static String saveBitmap(Bitmap bitmap) {
        String imageDirPath = initPath();
        long currentTime = System.currentTimeMillis();
        // The name comes from the current millisecond time, so a save at 1234 ms gives
        // "img_1234.png" inside the folder.
        String imageName = imageDirPath + File.separator + "img_" + currentTime + ".png";
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageName))) {
            // PNG is lossless, so the quality value of 100 has no effect; a false return is turned
            // into an exception so the catch below handles every failure the same way.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) throw new IOException("图片编码失败");
            bos.flush();
            Log.i(TAG, "图片保存成功");
            Toast.makeText(BaseApplication.getContext(), "图片保存成功", Toast.LENGTH_SHORT).show();
            return imageName;
        } catch (Exception e) {
            Log.e("保存bitmap失败", e.toString());
            Toast.makeText(BaseApplication.getContext(), "图片保存异常！" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // Reached only through the catch, so an empty string means the save failed.
        return "";
    }

    /**
     * Returns false both when the file is missing and when File.delete fails; in the second case
     * msg stays empty, so the error log has no text.
     */
    public static boolean deleteFile(String currentFilePath) {
        File file = new File(currentFilePath);
        boolean result = false;
        String msg = "";
        if (file.exists()) {
            result = file.delete();
        } else {
            msg = "删除失败！文件不存在";
        }
        Log.i("删除结果", result + "");
        if (result) {
            Log.i(TAG, "删除成功");
        } else {
            Log.e(TAG, msg);
        }

        return result;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only a fully mounted state counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static ArrayList<String> getDirFilesPath() {
        String imagePath = initPath();
        // listFiles returns null if the path is not a readable directory, which the check below
        // turns into an empty list; its order is not guaranteed.
        File[] files = new File(imagePath).listFiles();
        ArrayList<String> allImgPath = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Subdirectories are skipped, so only plain files are listed, each as a full path.
                if (!files[i].isDirectory()) {
                    String imgName = files[i].getName();
                    allImgPath.add(imagePath + File.separator + imgName);
                }
            }
        }
        return allImgPath;
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveImageToAlbum(Bitmap bitmap) {

        // 安卓10及以上兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            // Inserting empty values makes the provider create the image row and pick its name;
            // the returned uri is where the JPEG bytes are then written.
            Uri uri = BaseApplication.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try (OutputStream outputStream = BaseApplication.getContext().getContentResolver().openOutputStream(uri, "rw")) {
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();
                if (compressed) {
                    Log.i("保存成功", "success");
                    Toast.makeText(BaseApplication.getContext(), "图片保存成功", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Removes the row inserted above so that a failed encode does not leave an
                    // empty image entry.
                    BaseApplication.getContext().getContentResolver().delete(uri, null, null);
                    Log.e("保存失败", "fail");
                    Toast.makeText(BaseApplication.getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (Exception e) {
                // uri may be null if the insert failed, in which case there is no row to remove.
                if (uri != null) BaseApplication.getContext().getContentResolver().delete(uri, null, null);
                Log.e("图片保存异常", e.toString());
                Toast.makeText(BaseApplication.getContext(), "图片保存异常！" + e.toString(), Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            // insertImage returns the new item's URI as a string, or null on failure;
            // TextUtils.isEmpty treats null as empty, and this branch shows no Toast when it
            // fails.
            String path = MediaStore.Images.Media.insertImage(BaseApplication.getContext().getContentResolver(), bitmap, "title", "content");
            if (!TextUtils.isEmpty(path)) {
                Toast.makeText(BaseApplication.getContext(), "图片保存成功", Toast.LENGTH_SHORT).show();
                Log.e("安卓10以下图片保存成功，路径", path + "-");
                return true;
            } else {
                return false;
            }
        }
    }

}
