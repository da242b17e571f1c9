/*
 * Binds NameHolder items to an image cell, treating each item's name as a file path. An empty name
 * shows the add-image drawable, and any other name is decoded from disk and shown.
 */
package com.example.mylibrary.dialog.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.privacy.model.NameHolder;
import com.evnono.ERP.R;

public class ImageUploadAdapter extends BaseQuickAdapter<NameHolder, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, NameHolder item) {
        // The name is read as a file path. Empty or null means the slot has no image yet.
        String path = item.getName();
        if (TextUtils.isEmpty(path)) {
            helper.setImageResource(R.id.imageView, R.drawable.ic_add_img);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            helper.setImageBitmap(R.id.imageView, bitmap);
        }
    }

    /**
     * Passes 0 and no data list to the base adapter. Because it is protected, instances can only
     * be created from subclasses or from within this package.
     */
    protected ImageUploadAdapter() {
        super(0);
    }
}
