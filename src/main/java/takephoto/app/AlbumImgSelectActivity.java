/*
 * Shows every device image in a grid, lets the user pick up to a limit, and returns the picks. In
 * onStart, a main-thread handler and a MediaStore observer are created and storage permission is
 * checked. Once the permission is granted, a background loader queries the images and posts the
 * list back to the handler. The handler then fills imageBeans and attaches the adapter. Tapping an
 * image toggles its selection and drives an action mode whose title shows the count; its menu item
 * returns the selected beans. Tapping cell 0 launches camera capture with crop, and the shared
 * SelectionStore keeps chosen paths until onDestroy clears it.
 */
package takephoto.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.helpers.Constants;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import takephoto.adapter.ImageGridAdapter;
import takephoto.bean.ImageBean;
import takephoto.model.TResult;
import takephoto.util.ImagePreviewHelper;
import takephoto.util.ImageSelectUtil;
import takephoto.util.SelectionStore;

public class AlbumImgSelectActivity extends TakePhotoBaseActivity {
    private String className = AlbumImgSelectActivity.class.getName();

    private ActionBar actionBar;
    private ActionMode actionMode;

    /**
     * This is the same list object the adapter holds. The handler refills it in place, and when
     * showCamera is set, index 0 is the camera placeholder.
     */
    private ArrayList<ImageBean> imageBeans = new ArrayList<>();
    private ImageGridAdapter adapter;
    private ContentObserver mediaObserver;

    /**
     * Holds a single permission, and checkPermission tests only index 0.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private TextView errorText, permissionText;
    private Button grantButton;
    private ProgressBar progressBar;
    private GridView gridView;
    /**
     * The background loader. loadImages stops any previous one first, so only one loader runs at a
     * time.
     */
    private Thread loaderThread;
    private MainHandler handler;

    /**
     * Counts selected beans. toggleSelection compares it against Constants.limit, and it becomes
     * the action mode title.
     */
    private int selectedCount = 0;
    private boolean showCamera = true;

    /**
     * The query itself passes a null projection and fetches all columns; these names are used only
     * to look up column indexes.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private WeakReference<AlbumImgSelectActivity> activityRef;

    /**
     * Dereferences the weak reference once when constructed and keeps the activity from then on.
     * The handler is built in onStart on the main thread, so all of its messages run there.
     */
    static class MainHandler extends Handler {
        private AlbumImgSelectActivity activity;

        public MainHandler(WeakReference<AlbumImgSelectActivity> weakReference) {
            this.activity = weakReference.get();
        }

        @Override
        public void handleMessage(Message message) {
            if (activity == null) return;

            switch (message.what) {
                case 2001: // loading started
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.gridView.setVisibility(View.INVISIBLE);
                    break;

                case 2002: // loading completed
                    // onDestroy sets imageBeans to null, so a late message rebuilds the list
                    // before use.
                    if (activity.imageBeans == null) {
                        activity.imageBeans = new ArrayList<>();
                    }
                    // Clearing and refilling keeps the adapter's reference valid, so
                    // notifyDataSetChanged is enough on later loads.
                    activity.imageBeans.clear();
                    activity.imageBeans.addAll((ArrayList<ImageBean>) message.obj);
                    // The first load creates and attaches the adapter, then swaps the progress bar
                    // for the grid. updateColumns runs afterwards because it applies the cell size
                    // only when an adapter exists.
                    if (activity.adapter == null) {
                        activity.adapter = new ImageGridAdapter(
                                activity.getApplicationContext(),
                                activity.imageBeans
                        );
                        activity.adapter.setShowCamera(activity.showCamera);
                        activity.gridView.setAdapter(activity.adapter);
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        activity.gridView.setVisibility(View.VISIBLE);
                        activity.updateColumns(activity.getResources().getConfiguration().orientation);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                        if (activity.actionMode != null) {
                            // On a reload, the count becomes arg1, the number of loaded rows whose
                            // ids were selected before the reload.
                            activity.selectedCount = message.arg1;
                            activity.actionMode.setTitle(activity.selectedCount + " " + activity.getString(R.string.selected));
                        }
                    }
                    break;

                case 2003: // permission granted
                    activity.hidePermissionViews();
                    activity.loadImages();
                    break;

                case 2004: // permission denied
                    activity.showPermissionViews();
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.gridView.setVisibility(View.INVISIBLE);
                    break;

                case 2005: // query failed
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.errorText.setVisibility(View.VISIBLE);

                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateColumns(config.orientation);
    }

    /**
     * Portrait uses 3 columns and anything else uses 5, with the cell side equal to screen width
     * divided by the column count. For example, 1080 px in portrait gives 360; 1920 px in
     * landscape gives 384. The column count is always set, but the size only once the adapter
     * exists.
     */
    private void updateColumns(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? displayMetrics.widthPixels / 3 : displayMetrics.widthPixels / 5;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(takephoto.R.layout.activity_image_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            //改变ActionBar返回键图标
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(takephoto.R.string.all_photos);
            int color = getResources().getColor(takephoto.R.color.color_select_page_actionbar);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            actionBar.setBackgroundDrawable(colorDrawable);
        }

        // Without an intent there is nothing to configure, so the activity closes immediately.
        Intent receivingIntent = getIntent();
        if (receivingIntent == null) {
            finish();
            return;
        }
        // Paths already in SelectionStore count as selected, so the action mode and its count
        // appear before any tap.
        selectedCount = SelectionStore.getPaths().size();
        if (selectedCount != 0) {
            if (actionMode == null)
                actionMode = startActionMode(actionModeCallback);
            actionMode.setTitle(selectedCount + " " + getString(R.string.selected));
        }

        // The limit is written into the library's static Constants so toggleSelection can read it;
        // it defaults to 10 when no extra is given.
        Constants.limit = receivingIntent.getIntExtra("limit", 10);
        errorText = (TextView) findViewById(R.id.text_view_error);
        errorText.setVisibility(View.INVISIBLE);
        permissionText = (TextView) findViewById(R.id.text_view_request_permission);
        grantButton = (Button) findViewById(R.id.button_grant_permission);

        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        // Permission views stay hidden unless a denial (message 2004) shows them.
        hidePermissionViews();

        progressBar = (ProgressBar) findViewById(R.id.progress_bar_image_select);
        gridView = (GridView) findViewById(R.id.grid_view_image_select);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 always launches the camera. With showCamera true, that cell holds the
                // placeholder bean added by the loader.
                if (position == 0) { // 启动相机
                    getTakePhoto().onPickFromCaptureWithCrop(ImageSelectUtil.getCaptureTarget(), ImageSelectUtil.getCaptureOptions());
                } else {
                    // The first selection tap opens the action mode. onCreateActionMode then
                    // re-seeds selectedCount from SelectionStore before the toggle.
                    if (actionMode == null) {//未启动ActionMode（图片多选)
                        actionMode = startActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                    actionMode.setTitle(selectedCount + " " + getString(R.string.selected));
                    // Finishing here reaches onDestroyActionMode with a count of 0, so it only
                    // drops the reference.
                    if (selectedCount == 0)
                        actionMode.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(null);
        }

        imageBeans = null;

        if (adapter != null) {
            adapter.releaseResources();
        }

        gridView.setOnItemClickListener(null);
        SelectionStore.clear();

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Drives the contextual bar that shows the selected count and offers the add-images action.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(takephoto.R.menu.menu_contextual_action_bar, menu);
            // startActionMode calls this before returning, so actionMode and selectedCount are
            // ready for the caller.
            actionMode = mode;
            selectedCount = SelectionStore.getPaths().size();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_item_add_image) {
                finishWithResult();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // If the bar is dismissed while items are still selected, the selection is cleared and
            // the screen is left. When closed at a count of 0, only the reference is reset.
            if (selectedCount > 0) {
                clearSelection();
                onBackPressed();
            }
            actionMode = null;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 23 matches requestPermission. An empty result, as on cancellation, counts
        // as denied, and the outcome is routed through the handler as 2003 (load) or 2004 (show
        // the permission views).
        if (requestCode == 23) {
            Message message = handler.obtainMessage();
            message.what = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    ? 2003 : 2004;
            message.sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        // The handler must exist before the observer, which delivers onChange on it, and before
        // checkPermission, which posts to it. Both objects are rebuilt on every start and torn
        // down in onStop.
        super.onStart();
        activityRef = new WeakReference<AlbumImgSelectActivity>(this);
        handler = new MainHandler(activityRef);

        mediaObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Any change under the external images URI reloads the whole list on the main
                // thread, via the handler.
                loadImages();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);

        checkPermission();
    }

    @Override
    protected void onStop() {
        // The loader is stopped and joined first, because it posts through the handler field that
        // is nulled below. removeCallbacksAndMessages drops anything already queued.
        super.onStop();

        stopLoading();

        getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs off the main thread. It builds the new image list and reports through the handler; 2001 is
     * sent only before the first load.
     */
    private class LoadImagesRunnable implements Runnable {

        @Override
        public void run() {

            // Becomes arg1 of message 2002: the number of rows whose ids were selected before this
            // load.
            int tempCount = 0;

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            if (adapter == null) {
                Message message = handler.obtainMessage();
                message.what = 2001;
                message.sendToTarget();
            }

            // interrupted() also clears the flag. A stop request that arrives before the query
            // ends the run without posting anything.
            if (Thread.interrupted()) {
                return;
            }

            // Collects the ids of selected beans whose files still exist, so those selections
            // carry over into the new list.
            HashSet<Long> selectedImages = new HashSet<>();
            if (imageBeans != null) {
                int count = imageBeans.size();
                for (int i = 0; i < count; i++) {
                    ImageBean image = imageBeans.get(i);
                    File file = new File(image.path);
                    if (file.exists() && image.isSelected) {
                        selectedImages.add(image.id);
                    }
                }
            }

            // Sorted by DATE_ADDED descending, so the newest images come first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            // A null cursor is reported as 2005, which shows the error text.
            if (cursor == null) {
                Message message = handler.obtainMessage();
                message.what = 2005;
                message.sendToTarget();
                return;
            }

            ArrayList<ImageBean> temp = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Checked once per row so that the join in stopLoading returns soon. The cursor is
                // closed before leaving.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));

                boolean isSelected = selectedImages.contains(id);
                if (isSelected) {
                    tempCount++;
                }

                File file = new File(path);
                // Rows whose file is missing on disk are left out of the list.
                if (file.exists()) {
                    temp.add(new ImageBean(id, name, path, isSelected));
                }
            }
            cursor.close();

            // Handed to the main thread, which refills imageBeans from it.
            ArrayList<ImageBean> loaded = new ArrayList<>(temp.size() + 1);

            // Beans whose path is in SelectionStore are also marked selected. These marks do not
            // add to tempCount.
            List<String> checkedList = SelectionStore.getPaths();
            for (ImageBean bean : temp) {
                if (checkedList.contains(bean.path)) {
                    Log.d("ImageSelect", "image.name : " + bean.name);
                    Log.d("ImageSelect", "image.path : " + bean.path);
                    Log.d("ImageSelect", "image.isSelected : " + bean.isSelected);
                    bean.isSelected = true;
                }
            }

            // the first cell is the camera entry
            if (showCamera) {
                // Placeholder bean with id -1 and an empty path, occupying position 0 for the
                // camera cell.
                loaded.add(new ImageBean(-1L, "", "", false));
            }
            loaded.addAll(temp);
            Message message = handler.obtainMessage();
            message.what = 2002;
            message.arg1 = tempCount;
            message.obj = loaded;
            message.sendToTarget();

            // Clears any interrupt flag still pending on this thread.
            Thread.interrupted();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ImagePreviewHelper.open(AlbumImgSelectActivity.this, result.getImage().getOriginalPath(), true);
    }

    /**
     * Selecting is refused once the count reaches the limit, while deselecting is always allowed.
     * With a limit of 10 and 10 selected, tapping an unselected image does nothing and tapping a
     * selected one drops the count to 9. A deselected path is also removed from SelectionStore,
     * and selectOrder takes the count after the change, so the third pick gets 3.
     */
    private void toggleSelection(int position) {
        if (!imageBeans.get(position).isSelected && selectedCount >= Constants.limit) {
            return;
        }

        imageBeans.get(position).isSelected = !imageBeans.get(position).isSelected;
        if (imageBeans.get(position).isSelected)
            selectedCount++;
        else {
            if (SelectionStore.getPaths().contains(imageBeans.get(position).path))
                SelectionStore.remove(imageBeans.get(position).path);
            selectedCount--;
        }
        imageBeans.get(position).selectOrder = selectedCount;
        adapter.notifyDataSetChanged();
    }

    /**
     * When the permission is already held, the load is posted as 2003 rather than called directly,
     * so it runs after onStart returns.
     */
    private void checkPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            Message message = handler.obtainMessage();
            message.what = 2003;
            message.sendToTarget();
        }
    }

    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult under the same code, 23.
        ActivityCompat.requestPermissions(this, permissions, 23);
    }

    private void hidePermissionViews() {
        permissionText.setVisibility(View.INVISIBLE);
        grantButton.setVisibility(View.INVISIBLE);
    }

    private void showPermissionViews() {
        permissionText.setVisibility(View.VISIBLE);
        grantButton.setVisibility(View.VISIBLE);
    }

    private void clearSelection() {
        // Only the in-memory flags and the count are reset; SelectionStore is left as it is.
        int imgCount = imageBeans.size();
        for (int i = 0; i < imgCount; i++) {
            imageBeans.get(i).isSelected = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides returning the selected beans, adds each of their paths to SelectionStore if it is
     * not already there.
     */
    private ArrayList<ImageBean> getSelectedImages() {
        ArrayList<ImageBean> selectedImages = new ArrayList<>();

        int count = imageBeans.size();
        for (int i = 0; i < count; i++) {
            if (imageBeans.get(i).isSelected) {
                selectedImages.add(imageBeans.get(i));
                if (!SelectionStore.getPaths().contains(imageBeans.get(i).path))
                    SelectionStore.add(imageBeans.get(i).path);
            }
        }

        return selectedImages;
    }

    private void finishWithResult() {
        // The selected beans go back as a parcelable list under the "images" extra, with
        // RESULT_OK.
        Intent data = new Intent();
        ArrayList<ImageBean> images = getSelectedImages();
        data.putParcelableArrayListExtra("images", images);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadImages() {
        // Any running loader is stopped first, so two threads never build the list at once.
        stopLoading();
        Log.e("TAG", "mainThreadName=" + Thread.currentThread().getName());
        loaderThread = new Thread(new LoadImagesRunnable());
        loaderThread.start();
    }

    private void stopLoading() {
        // Interrupting and then joining blocks the calling thread until the loader returns. The
        // loader checks for interruption on each row. A thread that has already finished is
        // skipped.
        if (loaderThread == null) {
            return;
        }
        if (loaderThread.isAlive()) {
            loaderThread.interrupt();
            try {
                loaderThread.join();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
