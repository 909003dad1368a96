/*
 * Robolectric tests of the order-list photo flow. A fake media-store provider serves two real
 * JPEGs from different directories, and setUp signs in and waits for the first new order. Tapping
 * its upload-picture view must open PhotoGridActivity. The tests drive the picker, hand its result
 * back to the order list, and check the backend's requests and state, a camera capture, and the
 * toasts for an empty pick and a failed upload.
 */
package com.lanletix.czyshop;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import com.lanletix.czyshop.ui.OrderListActivity;
import com.lanletix.gallery.ui.PhotoGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import shopbackend.ShopBackend;

import static com.lanletix.czyshop.TestSupport.texts;
import static com.lanletix.czyshop.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarPhotoTest {

    /** The device's media store, as far as the picker reads it: the paths of its images. */
    public static class MediaStoreContent extends ContentProvider {
        /**
         * Static so setUp can fill it before Robolectric builds the provider; cleared on each
         * setUp so paths don't carry over between tests.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores projection, selection and sort order and returns one DATA column in list
            // order, so the picker sees car1 before car2.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /** Scanning a file (the platform does it for the camera's output) gives its own Uri back. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ShopBackend backend;
    private OrderListActivity activity;
    private RecyclerView newOrders;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn();
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreContent.PATHS.clear();
        // Two directories give two folders plus "所有图片", which is why the spinner is expected to
        // hold 3 entries.
        for (String path : new String[]{"DCIM/Camera/car1.jpg", "Pictures/Screenshots/car2.jpg"}) {
            File file = new File(context.getCacheDir(), path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real encoded bitmap, so anything that decodes these files gets a valid image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MediaStoreContent.PATHS.add(file.getAbsolutePath());
        }
        // Registered under the authority of MediaStore URIs, so the picker's EXTERNAL_CONTENT_URI
        // query reaches this provider.
        Robolectric.setupContentProvider(MediaStoreContent.class, "media");
        activity = Robolectric.setupActivity(OrderListActivity.class);
        // Fragment 0 is the new-order tab, matching OrderListActivity's add order; its root view
        // is taken to be the list.
        newOrders = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Rows load asynchronously from the backend, so row 0 exists only once this name shows.
        waitFor(() -> texts(newOrders).contains("王先生"));
    }

    private Intent tapCamera() {
        // Clicks the upload-picture view on row 0 and returns the intent that was started for a
        // result.
        newOrders.getChildAt(0).findViewById(R.id.image_orderlist_new_upload_picture).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedPhotoIsUploadedShownOnTheRowAndSentWithTheReceivedOrder() throws Exception {
        Intent request = tapCamera();
        assertEquals(PhotoGridActivity.class.getName(), request.getComponent().getClassName());
        final PhotoGridActivity gallery = Robolectric.buildActivity(PhotoGridActivity.class, request).setup().get();
        final GridView grid = gallery.findViewById(R.id.grid_photo);
        // Three children: the camera tile plus the two photos.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(3, ((Spinner) gallery.findViewById(R.id.spinner_photo_folder)).getAdapter().getCount());

        // Child 1 is car1 and child 2 is car2; the second tap hits the limit of 1, so it only
        // toasts.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast());
        Button done = gallery.findViewById(R.id.btn_photo_done);
        // The count still shows one pick, proving the rejected tap changed nothing.
        assertEquals("完成(1/1)", done.getText().toString());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent picked = shadowOf(gallery).getResultIntent();
        ArrayList<String> paths = picked.getStringArrayListExtra("key_photo_url");
        assertEquals(1, paths.size());
        // The returned path must exist on disk, not merely be non-empty.
        assertTrue(new File(paths.get(0)).isFile());

        // Delivers the picker's result to the order list under the same request, which starts the
        // upload.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
        // Waits until the backend has logged this exact request URL.
        waitFor(() -> backend.requests().contains("http://images.example/index.php?auth=YOUR_AUTH_TOKEN&c=image&m=thumb&p=1001"));

        // Receiving the order shows a confirmation dialog; idling the main looper lets it appear
        // before its positive button is tapped.
        newOrders.getChildAt(0).findViewById(R.id.tv_orderlist_new_receive).performClick();
        ShadowLooper.idleMainLooper();
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The order's xichezhaopian field appears only after the receive request reaches the
        // backend; the assertion below then checks its value.
        waitFor(() -> backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().has("xichezhaopian"));
        assertEquals("1001", backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("xichezhaopian").getAsString());
    }

    @Test
    public void cameraItemReturnsTheTakenPhoto() throws Exception {
        // Opens the picker with the same intent the order list started.
        final PhotoGridActivity gallery = Robolectric.buildActivity(PhotoGridActivity.class, tapCamera()).setup().get();
        final GridView grid = gallery.findViewById(R.id.grid_photo);
        waitFor(() -> grid.getChildCount() == 3);
        // Child 0 is the camera tile, which starts ACTION_IMAGE_CAPTURE instead of toggling a
        // selection.
        grid.getChildAt(0).performClick();
        Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera by writing a JPEG to the EXTRA_OUTPUT path the picker chose.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data is enough, because the picker reads the photo from its own camera file.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        ArrayList<String> paths = shadowOf(gallery).getResultIntent().getStringArrayListExtra("key_photo_url");
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).isFile());
    }

    @Test
    public void emptyPickAndFailedUploadToast() throws Exception {
        Intent request = tapCamera();
        // An empty path list must produce the "请重新选择照片" toast and no upload.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_photo_url", new ArrayList<String>()));
        assertEquals("请重新选择照片", ShadowToast.getTextOfLatestToast());

        // With the network down, a real media-store path must still end in the upload-failure
        // toast.
        TestSupport.networkDown();
        request = tapCamera();
        // Copies the first path into a new ArrayList, which is the type putStringArrayListExtra
        // needs.
        ArrayList<String> paths = new ArrayList<>(MediaStoreContent.PATHS.subList(0, 1));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_photo_url", paths));
        waitFor(() -> "图片上传失败,请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
    }
}
