/*
 * Exercises photo picking in Robolectric with native graphics. A fake media provider lists the
 * chosen files, pick drives the album screen and returns its shadow, and answer feeds a permission
 * result back. The tests go from the publish screen's plus cell through the album and back,
 * compressing the chosen photo, and check the album's selection limit. On a bare
 * TakePhotoBaseActivity they check a refused permission, a granted one and backing out of the
 * album.
 */
package takephoto.app;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.darsh.multipleimageselect.R;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity;
import com.valtetor.dm78.ui.publish.view.activity.PublishNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import takephoto.bean.ImageBean;
import takephoto.model.TResult;

/** Picking photos: the publish screen's job, the album's limit, a refused or granted permission, a cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoTest extends OnStandInServer {

    /**
     * Records each failure message and each cancel in call order, so one list shows everything the
     * picker reported.
     */
    public static class Picker extends TakePhotoBaseActivity {
        final List<String> calls = new ArrayList<>();
        @Override public void takeFail(TResult result, String msg) { calls.add(msg); }
        @Override public void takeCancel() { calls.add("cancel"); }
    }

    public static void media(File... files) {
        // Registers a provider for the media authority whose query ignores its arguments. It
        // returns one row per file in the Camera bucket, with ids counting from 1 because getCount
        // grows as rows are added.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_display_name", "_data"});
                for (File f : files) cursor.addRow(new Object[]{cursor.getCount() + 1, "Camera", f.getPath()});
                return cursor;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Taps the loaded album's grid positions, then "done", and closes the album. */
    public static ShadowActivity pick(Intent intent, int loaded, int... taps) throws InterruptedException {
        var album = Robolectric.buildActivity(AlbumImgSelectActivity.class, intent).setup();
        GridView grid = album.get().findViewById(R.id.grid_view_image_select);
        // The grid holds one cell more than there are files (2 for one file, 4 for three), and
        // position 0 is not a file: taps start at 1, and position p picks files[p - 1].
        await(() -> grid.getAdapter() != null && grid.getCount() == loaded);
        for (int p : taps) grid.performItemClick(null, p, p);
        album.get().getWindow().getDecorView().findViewById(R.id.menu_item_add_image).performClick();
        // Destroying the album afterwards still leaves its result code and intent readable on the
        // returned shadow.
        return shadowOf(album.pause().stop().destroy().get());
    }

    @Test
    public void thePublishScreenShowsAPickedPhotoCompressedToTheLimit() throws Exception {
        // A 3000 × 2000 JPEG, so the compression below has to shrink it.
        File photo = new File(getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        media(photo);
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        PublishNewActivity publish = Robolectric.buildActivity(PublishNewActivity.class).setup().get();
        RecyclerView photos = publish.findViewById(com.valtetor.dm78.R.id.recy_photos);
        // The first cell is the plus cell; a down and an up 5 px inside it make a tap that opens
        // the album for a result.
        var plus = photos.getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, plus.getX() + 5, plus.getY() + 5, 0));
        }
        var album = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(9, album.intent.getIntExtra("limit", 0));

        // One file gives 2 grid cells; tapping position 1 picks it.
        ShadowActivity picked = pick(album.intent, 2, 1);
        shadowOf(publish).receiveResult(album.intent, picked.getResultCode(), picked.getResultIntent());
        var imagePaths = BaseTakePhotoActivity.class.getDeclaredMethod("getImagePaths");
        imagePaths.setAccessible(true);
        // The test waits until the adapter holds two items, the photo and the plus cell.
        await(() -> photos.getAdapter().getItemCount() == 2);
        List<String> paths = (List<String>) imagePaths.invoke(publish);
        Bitmap shrunk = BitmapFactory.decodeFile(paths.get(0));
        // The longer side, 3000 px before, must now be at most 1200 px.
        assertTrue(Math.max(shrunk.getWidth(), shrunk.getHeight()) <= 1200);
        assertEquals(asList(paths.get(0), "+"), ((BaseQuickAdapter<?, ?>) photos.getAdapter()).getData());
    }

    @Test
    public void aTapPastTheLimitSelectsNothingAndADeselectFreesAPlace() throws Exception {
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        File[] files = new File[3];
        // The files are empty; the album lists whatever paths the provider returns.
        for (int i = 0; i < 3; i++) (files[i] = new File(getApplication().getCacheDir(), i + ".jpg")).createNewFile();
        media(files);
        Intent intent = new Intent(getApplication(), AlbumImgSelectActivity.class).putExtra("limit", 2);
        // With limit 2: tap 1 selects files[0], tap 2 selects files[1], and tap 3 is past the
        // limit and selects nothing. Tap 1 again deselects files[0], and the last tap 3 now fits,
        // leaving files[1] and files[2].
        List<ImageBean> picked = pick(intent, 4, 1, 2, 3, 1, 3).getResultIntent().getParcelableArrayListExtra("images");
        assertEquals(asList(files[1].getPath(), files[2].getPath()), picked.stream().map(b -> b.path).collect(toList()));
    }

    /**
     * Answers the pending permission request as the system screen would: it consumes the next
     * started activity and returns the requested names with one result code.
     */
    private static void answer(ShadowActivity shadow, int result) {
        shadow.receiveResult(shadow.getNextStartedActivity(), RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void aRefusalFailsOnceWithoutTheAlbumAGrantOpensItAndBackingOutCancels() {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        picker.getTakePhoto().onPickMultiple(9);
        // The second call comes while the first request is unanswered; after one denial nothing is
        // queued, neither the album nor another request.
        picker.getTakePhoto().onPickMultiple(9);
        answer(shadow, PERMISSION_DENIED);
        assertNull(shadow.getNextStartedActivity());

        picker.getTakePhoto().onPickMultiple(3);
        // Granting the permission in the app as well as in the answer lets the album open with the
        // requested limit of 3.
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(shadow, PERMISSION_GRANTED);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("limit", 0));
        AlbumImgSelectActivity album = Robolectric.buildActivity(AlbumImgSelectActivity.class, intent).setup().get();
        // Backing out of the album sends its result back, which the picker reports as a cancel.
        album.onBackPressed();
        shadow.receiveResult(intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Exactly one permission failure, then the cancel.
        assertEquals(asList(picker.getString(takephoto.R.string.permission_camera), "cancel"), picker.calls);
    }
}
