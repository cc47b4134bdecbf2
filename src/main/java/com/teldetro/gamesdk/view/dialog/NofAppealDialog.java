/*
 * Runs a two-step appeal form in a dialog. Step one collects gallery images of recharge records
 * and step two collects camera photos of an ID card. Each set is kept as downscaled Bitmaps in its
 * own list and shown by an ImageAdapter in a HorizontalListView. Picking and capturing go through
 * startActivityForResult with request codes 2915 and 2916. From Android M on, the camera path
 * first passes through a runtime permission request with code 1917. The shared action button moves
 * from step one to step two, then closes the dialog and shows the success guide.
 */
package com.teldetro.gamesdk.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NofAppealDialog extends NofBaseDialogFragment implements View.OnClickListener {

    private HorizontalListView lvRechargeHistory;
    private HorizontalListView lvIDCard;
    private Button btnAction;
    private LinearLayout llStepOne;
    private LinearLayout llStepTwo;
    private ImageView ivAddRechargeImg;
    private ImageView ivAddIDCardImg;
    /**
     * These lists belong to the dialog and are handed by reference to the adapters, so adding here
     * or deleting in an adapter changes what is shown after notifyDataSetChanged.
     */
    private List<Bitmap> rechargeImages = new ArrayList<>();
    private List<Bitmap> idCardImages = new ArrayList<>();
    private ImageAdapter adapterRechargeImages;
    private ImageAdapter adapterIDCards;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_appeal";
    }

    @Override
    protected void initDialog(View dialogView) {
        lvRechargeHistory = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_lv_recharge_history"));
        lvIDCard = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_lv_idcard"));
        llStepOne = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_appeal_step1"));
        llStepTwo = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_appeal_step2"));
        btnAction = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_appeal_action"));
        ivAddRechargeImg = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_appeal_add_recharge_img"));
        ivAddIDCardImg = dialogView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_appeal_add_idcard_img"));
        btnAction.setOnClickListener(this);
        ivAddRechargeImg.setOnClickListener(this);
        ivAddIDCardImg.setOnClickListener(this);

        // Each adapter wraps the list itself, so onActivityResult only has to add to the list and
        // notify.
        adapterRechargeImages = new ImageAdapter(rechargeImages);
        adapterIDCards = new ImageAdapter(idCardImages);
        lvRechargeHistory.setAdapter(adapterRechargeImages);
        lvIDCard.setAdapter(adapterIDCards);
    }

    @Override
    public void onClick(View v) {
        if (v == btnAction) {
            // The current step is tracked only by the button text. The label compared here
            // switches to step two and relabels the button; any other text submits.
            if ("下一步".equals(btnAction.getText().toString())) {
                // INVISIBLE hides step one but keeps its space in the layout.
                llStepOne.setVisibility(View.INVISIBLE);
                llStepTwo.setVisibility(View.VISIBLE);
                btnAction.setText("提交资料");
            } else {
                dismiss();
                NofViewControl.getInstance().showGuideView(NofGuideDialog.GUIDETOSUCCESS);
            }
        } else if (v == ivAddRechargeImg) {
            // Gallery pick; the chosen image comes back in onActivityResult under request code
            // 2915.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2915);
        } else if (v == ivAddIDCardImg) {
            // From Android M the camera permission is checked at runtime. If it is missing, the
            // answer arrives in onRequestPermissionsResult, which starts the camera when it is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态申请权限
                if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//已有权限
                    startCamera();

                } else {//无权限，申请权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1917);
                }
            } else {
                startCamera();
            }

        }
    }

    /**
     * Set by startCamera and read back in onActivityResult for code 2916, so they describe only
     * the latest capture.
     */
    File file;
    Uri uri;

    private void startCamera() {
        // The millisecond timestamp gives each capture its own file name.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        file = new File(path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N a file Uri can't be handed to another app, so a FileProvider content Uri
        // with authority packageName + ".fileprovider" is used and read access granted. Earlier
        // versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            NofLogUtils.i(uri.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, 2916);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1917) {//相机权限
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                startCamera();
            } else {
                NofUtils.showToast(context, "请开启相机权限");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data, when the picker returns nothing, is ignored.
        if (requestCode == 2915 && resultCode == Activity.RESULT_OK && data != null) {
            NofLogUtils.i(data.toString());
            Uri selectedImage = data.getData();
            // Resolves the picked content Uri to a file path through the MediaStore DATA column,
            // so the image can be decoded by path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn,
                    null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // With no row or no DATA column the path is null. The cursor is still closed and no
            // image is added.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            Bitmap bitmap = picturePath == null ? null : decodeThumbnail(picturePath);
            cursor.close();
            if (bitmap != null) {
                rechargeImages.add(bitmap);
                adapterRechargeImages.notifyDataSetChanged();
            }
        } else if (requestCode == 2916 && resultCode == Activity.RESULT_OK) {
            String imagePath;
            // From N the path comes from the File, because uri is then a content Uri whose path is
            // not a file path. Before N the file Uri's path is the file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imagePath = String.valueOf(file);
            } else {
                imagePath = uri.getEncodedPath();
            }
            NofLogUtils.i("camera image path:" + imagePath);
            Bitmap bitmap = decodeThumbnail(imagePath);
            idCardImages.add(bitmap);
            adapterIDCards.notifyDataSetChanged();
        }
    }

    //按缩略图大小解码，不在内存中保留原图
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size is the longer side divided by 60dp in pixels, at least 1. Example: a
        // 4000x3000 photo with 60dp = 180px gives 4000/180 = 22. BitmapFactory rounds this down to
        // the power of two 16, giving about 250x187. An unreadable file leaves outWidth and
        // outHeight at -1, so the size falls back to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / NofUtils.dp2px(60));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    class ImageBean {
    }

    /**
     * Used for both lists, and it edits the list passed in directly rather than a copy.
     */
    public class ImageAdapter extends BaseAdapter {

        private List<Bitmap> data;

        public ImageAdapter(List<Bitmap> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_item_pic_selector"), null);
                holder.ivImage = (ImageView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_image"));
                holder.ivDel = (ImageView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_del"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The delete listener is set again on every bind, so it captures this row's current
            // position. Removing at that index shifts later images down before the list is
            // redrawn.
            holder.ivImage.setImageBitmap(data.get(position));
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView ivImage;
            ImageView ivDel;
        }
    }
}
