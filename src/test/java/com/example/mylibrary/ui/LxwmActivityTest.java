/*
 * Exercises the feedback screen LxwmActivity against the test server: the order of field checks,
 * posting the form to FeedbackUrl, and attaching an album photo. Before each test FeedbackUrl is
 * pointed at the server's /appApi/ path and a fresh activity is built. Stored rows are read back
 * with ApiClient.query on FEEDBACK and FEEDBACK_PHOTO. Outcomes appear as toasts, so submit
 * returns the latest toast text.
 */
package com.example.mylibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.evnono.ERP.R;

import app.ServerTestBase;
import app.image.ImageShowFragment;
import app.net.CodeEncoder;
import app.util.ApiClient;
import app.util.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class LxwmActivityTest extends ServerTestBase {
    private LxwmActivity activity;

    @Before
    public void open() {
        PreferenceHelper.getInstance().putString("FeedbackUrl", url("/appApi/"));
        activity = Robolectric.buildActivity(LxwmActivity.class).setup().get();
    }

    /**
     * Validation messages are already showing when the click returns; server answers arrive later,
     * so those tests poll the toast with waitFor instead of using the return value.
     */
    private String submit(String advice, String phone, String code) {
        activity.adviceInput.setText(advice);
        activity.phoneInput.setText(phone);
        activity.codeInput.setText(code);
        activity.findViewById(R.id.tv_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fieldChecksNameTheFirstMissingField() {
        // Each call fills one more field, which shows the check order: advice, phone present,
        // phone format (10 digits rejected, 11 accepted), code present, then code match.
        assertEquals("请输入反馈信息", submit("", "", ""));
        assertEquals("请输入您的联系方式", submit("好用", "", ""));
        assertEquals("请输入正确的手机号码", submit("好用", "1380000000", ""));
        assertEquals("请输入验证码", submit("好用", "13800000000", ""));
        // Chooses whichever of two values differs from the generated code, so the mismatch is
        // certain.
        String wrong = activity.validationCode.code.equals("2222") ? "3333" : "2222";
        assertEquals("验证码有误", submit("好用", "13800000000", wrong));
    }

    @Test
    public void submitPostsTheFormToTheFeedbackAddress() throws Exception {
        // This radio button is stored as TYPE "2" in the posted row.
        activity.findViewById(R.id.radio2).performClick();
        String code = activity.validationCode.code;
        // Lower-casing the code still passes, so matching ignores case; YZM keeps the entered text
        // and YZMEC holds CodeEncoder.encode of it.
        submit("盘点页太慢", "13800000000", code.toLowerCase());
        // On success the toast text ends with the raw response body, and the advice field is
        // cleared.
        waitFor(() -> "提交成功{\"success\":true}".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", activity.adviceInput.getText().toString());
        assertEquals("[{\"ADVICE\":\"盘点页太慢\",\"PHONENUM\":\"13800000000\",\"TYPE\":\"2\",\"YZM\":\"" + code.toLowerCase()
                        + "\",\"YZMEC\":\"" + CodeEncoder.encode(code.toLowerCase()) + "\"}]",
                ApiClient.query("6", "select ADVICE, PHONENUM, TYPE, YZM, YZMEC from FEEDBACK|").body().string());

        // With the server stopped the post fails: the toast starts with the failure text and the
        // typed advice is kept.
        server.stop();
        submit("盘点页太慢", "13800000000", activity.validationCode.code);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("提交失败"));
        assertEquals("盘点页太慢", activity.adviceInput.getText().toString());
    }

    @Test
    public void albumPhotoIsCompressedShownAndDeleted() throws Exception {
        File photo = files.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 3000x2000 PNG at full quality, so the compressed copy can be checked for both
            // width and size.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://album.test/images/7");
        // The picked content Uri resolves to the PNG's path through this cursor, which answers
        // column 0 and the same path for every lookup.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // At first the only cell is the add slot. Its menu item 1001 starts an ACTION_PICK intent,
        // whose result is fed back and handled once the main looper idles.
        activity.imageRecycler.getChildAt(0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1001));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        String copy = activity.imageList.get(0).getFiltPath();
        // The 3000 px width is scaled down to 750, a quarter, and the copy is saved as a smaller
        // .jpg.
        assertEquals(750, BitmapFactory.decodeFile(copy).getWidth());
        assertTrue(copy.endsWith(".jpg") && new File(copy).length() < photo.length());
        // One photo plus the add slot; imageList also holds that slot, so its size tracks the
        // adapter count.
        assertEquals(2, activity.imageRecycler.getChildCount());
        submit("见图", "13800000000", activity.validationCode.code);
        waitFor(() -> "提交成功{\"success\":true}".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded photo row carries the copy's file name and byte length, so the compressed
        // file, not the original, is what gets sent.
        assertEquals("[{\"NAME\":\"" + new File(copy).getName() + "\",\"SIZE\":" + new File(copy).length() + "}]",
                ApiClient.query("6", "select NAME, LENGTH(DATA) SIZE from FEEDBACK_PHOTO|").body().string());

        activity.imageRecycler.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageShowFragment.listener = null; // 进程被回收后系统恢复的预览
        // With no listener the preview's delete button leaves the list unchanged, which the size
        // of 2 confirms.
        dialog(activity, ImageShowFragment.class).getView().findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.imageList.size());

        activity.imageRecycler.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View preview = dialog(activity, ImageShowFragment.class).getView();
        ImageView image = preview.findViewById(R.id.imageView);
        // The image loads asynchronously; non-zero bounds show the preview was laid out.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        preview.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting through a preview that has its listener removes the photo, leaving only the add
        // slot.
        assertEquals(1, activity.imageList.size());
        assertEquals(1, activity.imageRecycler.getAdapter().getItemCount());
    }
}
