/*
 * Binds each ImageUploadData to an image cell. A slot with a stored file path shows that image,
 * and a slot without one shows the add-image drawable.
 */
package com.example.mylibrary.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.mylibrary.bean.ImageUploadData;

import com.evnono.ERP.R;

import java.util.List;

public class ImageUploadAdapter extends BaseQuickAdapter<ImageUploadData, BaseViewHolder> {
    public ImageUploadAdapter(List<ImageUploadData> data) {
        super(R.layout.img_upload_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ImageUploadData item) {
        String path = item.getFiltPath();
       ImageView ivUpload = helper.getView(R.id.imageView);
        // An empty or null path marks a blank slot. For example, the trailing slot of a list like
        // [photo, blank] shows the add icon.
        if (TextUtils.isEmpty(path)) {
            ivUpload.setImageResource(R.drawable.ic_add_img);
        } else {
            // The file is decoded at full size on the binding thread. If decodeFile returns null,
            // the image view is cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivUpload.setImageBitmap(bitmap);
        }
    }
}
