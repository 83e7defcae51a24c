/*
 * Shows a grid of device images and collects the user's choice. onCreate reads the limit and the
 * preselected paths from the launching intent, loadPhotos fills photos, and PhotoGridAdapter draws
 * them with an optional camera cell at position 0, so grid positions are one ahead of photos
 * indexes when showCamera is set. Taps toggle paths in selected, capped at maxCount, and
 * returnSelected sends selected back with RESULT_OK. The camera cell checks the CAMERA permission,
 * shoots into mCameraFile and, on return, either forwards the shot or adds it to the result.
 */
package com.wellano.chat.carfriend_hj.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images from MediaStore, newest first, with a camera cell first when asked.
 * The chosen paths go back to the caller (PhotoPicker) as extra "SELECTED_PHOTOS". A camera shot
 * for a new post (BCGlobalParams.WHERETOTAKEPHOTO "1") is shown by CameraImgShowActivity, which
 * hands it to PublishPostActivity.
 */
public class PhotoPickerActivity extends Activity {
    /**
     * Serves as both the permission request code and the camera request code; the two arrive in
     * different callbacks, so they never clash.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private int maxCount;
    private boolean showCamera;
    private ArrayList<String> selected;
    private List<String> photos = new ArrayList<>();
    private TextView mDoneTv;
    private PhotoGridAdapter mAdapter;
    /**
     * Set by takePhoto just before the camera is launched and read in onActivityResult; it stays
     * null until a shot is started.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        selected = getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        // A missing extra gives an empty list. Otherwise the list is copied, so toggling here does
        // not change the list object held by the launching intent.
        if (selected == null) {
            selected = new ArrayList<>();
        } else {
            selected = new ArrayList<>(selected);
        }
        mDoneTv = (TextView) findViewById(R.id.picker_done);
        findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        loadPhotos();
        GridView gridView = (GridView) findViewById(R.id.picker_grid);
        mAdapter = new PhotoGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                    return;
                }
                // Undoes the camera-cell offset: with showCamera set, grid position 3 is photos
                // index 2.
                String path = photos.get(showCamera ? position - 1 : position);
                // In single-choice mode the tapped path replaces any earlier choice and the screen
                // returns at once.
                if (maxCount == 1) {
                    selected.clear();
                    selected.add(path);
                    returnSelected();
                    return;
                }
                // Tapping a chosen path deselects it. A new path is refused with a toast once the
                // limit is reached, for example with 9 of 9 chosen, and selected stays unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                // Redraws so the check marks follow selected, then refreshes the count label.
                mAdapter.notifyDataSetChanged();
                showDoneText();
            }
        });
        showDoneText();
    }

    private void loadPhotos() {
        // Asks only for the file path column, newest first by DATE_ADDED. A null cursor leaves
        // photos empty, so the grid then shows at most the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with no path, or whose file no longer exists, are left out of the grid.
            if (path != null && new File(path).exists()) {
                photos.add(path);
            }
        }
        cursor.close();
    }

    private void showDoneText() {
        // Shows the chosen count over maxCount, for example 2/9.
        mDoneTv.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void returnSelected() {
        Intent intent = new Intent();
        // Also sends an empty list; the done button does not require a choice.
        intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void takePhoto() {
        // Without CAMERA the permission is requested, and onRequestPermissionsResult calls this
        // method again if it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the app-specific pictures directory; getExternalFilesDir returns null when external
        // storage is unavailable, and then internal files are used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // A millisecond timestamp in the name gives each shot its own file.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial does nothing more; the user has to tap the camera cell again.
        if (requestCode == REQUEST_TAKE_PHOTO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled shots; a null mCameraFile means no shot was
        // started by this instance.
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK || mCameraFile == null) {
            return;
        }
        String path = mCameraFile.getAbsolutePath();
        // For a new post the shot leaves this flow. The picker finishes without setResult, so its
        // caller receives RESULT_CANCELED.
        if ("1".equals(BCGlobalParams.WHERETOTAKEPHOTO)) {
            Intent intent = new Intent(this, CameraImgShowActivity.class);
            intent.putExtra("photoimg", path);
            startActivity(intent);
            finish();
            return;
        }
        // In single mode the shot replaces the choice. Otherwise it is added only when there is
        // room; with 9 of 9 chosen, the old 9 come back without it.
        if (maxCount == 1) {
            selected.clear();
        }
        if (selected.size() < maxCount) {
            selected.add(path);
        }
        returnSelected();
    }

    /**
     * getItem returns the position rather than a path, so callers map positions to photos
     * themselves, as the click listener does.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return showCamera ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.photo_picker_item, parent, false);
            }
            ImageView photoIv = (ImageView) convertView.findViewById(R.id.picker_item_iv);
            ImageView checkIv = (ImageView) convertView.findViewById(R.id.picker_item_check);
            if (showCamera && position == 0) {
                // Cancels any pending load on a recycled view, so an earlier photo cannot land on
                // top of the camera icon.
                ImageLoader.getInstance().cancelDisplayTask(photoIv);
                photoIv.setImageResource(R.drawable.img_person_camera);
                checkIv.setVisibility(View.GONE);
            } else {
                String path = photos.get(showCamera ? position - 1 : position);
                ImageLoader.getInstance().displayImage("file://" + path, photoIv);
                // No check mark in single mode, because a tap returns at once.
                checkIv.setVisibility(maxCount == 1 ? View.GONE : View.VISIBLE);
                checkIv.setImageResource(selected.contains(path) ? R.drawable.iv_ischosed : R.drawable.iv_nochose);
            }
            return convertView;
        }
    }
}
