/*
 * Collects feedback text, a phone number, a captcha answer, a feedback type and up to four photos,
 * then posts them as one multipart form. Photos come from the gallery or camera through
 * onItemClick, onMenuItemClick and onActivityResult. These share selectedIndex, photoFileName and
 * imageList, so a slot must be chosen before its result arrives. Each photo is compressed and
 * stored in its slot. onClick validates the inputs, and submitFeedback builds the form on the URL
 * held in httpCall and reports the result on the UI thread.
 */
package com.example.mylibrary.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mylibrary.adapter.ImageUploadAdapter;
import com.example.mylibrary.bean.ImageUploadData;
import com.example.mylibrary.widget.ValidationCode;

import android.support.v7.app.AppCompatActivity;

import com.evnono.ERP.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.decor.SpaceItemDecoration;
import app.image.ImageShowFragment;
import app.net.CodeEncoder;
import app.net.DisplayUtil;
import app.net.ImageCompressor;
import app.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 联系我们
 * <p>
 * 1. 调用相机
 * 2. 调用相册
 */
public class LxwmActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener, PopupMenu.OnMenuItemClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Camera shots are written here, and onActivityResult rebuilds the path from this directory
     * plus photoFileName.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photos/";

    public EditText adviceInput;
    public EditText phoneInput;
    public EditText codeInput;
    public ValidationCode validationCode;
    public RecyclerView imageRecycler;
    public RadioGroup typeGroup;

    /**
     * Starts as "1" to match the radio1 choice until the user picks another.
     */
    public String feedbackType = "1";
    /**
     * A slot with an empty path is the add button. The list keeps one blank slot at the end until
     * four photos fill it.
     */
    public List<ImageUploadData> imageList = new ArrayList<>();
    public ImageUploadAdapter imageAdapter;
    /**
     * Set in onItemClick before the picker opens. It names the slot that onActivityResult fills
     * and that onDelete removes.
     */
    public int selectedIndex = 0;

    public String photoFileName;
    public Intent pickIntent;
    public Call httpCall;
    public RxPermissions permissionRequester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxwm);
        adviceInput = findViewById(R.id.et_input);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        validationCode = findViewById(R.id.img_code);
        imageRecycler = findViewById(R.id.rv_uploadImg);
        typeGroup = findViewById(R.id.radioGroup);
        permissionRequester = new RxPermissions(this);

        // Starts with a single blank slot so the grid shows one add button.
        imageList.clear();
        imageList.add(new ImageUploadData());
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(5)));
        imageAdapter = new ImageUploadAdapter(imageList);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this);

        typeGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        // Holds the feedback address; each submission posts a new call built from its request.
        httpCall = new OkHttpClient().newCall(new Request.Builder().url(PreferenceHelper.getInstance().getString("FeedbackUrl", "https://feedback.example/appApi/")).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the gallery request and 200 the camera request, matching the codes sent in
        // onMenuItemClick.
        if ((requestCode == 100 || requestCode == 200) && resultCode == RESULT_OK) {
            // A blank slot is appended before the chosen one is filled. For example, [blank]
            // becomes [blank, blank], and slot 0 is then filled. At size 4 nothing is added, so
            // the fourth photo takes the last blank slot.
            if (imageList.size() < 4) {
                imageList.add(new ImageUploadData());
            }
            String imagePath = "";
            if (requestCode == 100) {
                Uri imageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // Resolves the gallery content Uri to a file path through the media DATA column.
                Cursor cursor = managedQuery(imageUri, projection, null, null, null);//管理查询到的cursor
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(columnIndex);
            } else if (requestCode == 200) {
                imagePath = SAVE_DIR + photoFileName;
            }
            String compressorPath = ImageCompressor.compress(imagePath);
            // Keeps the text after the last '/', so "/a/b/x.jpg" gives "x.jpg". A path without '/'
            // gives -1 + 1 = 0 and keeps the whole string.
            String fileName = compressorPath.substring(compressorPath.lastIndexOf("/") + 1);
            ImageUploadData imageData = imageList.get(selectedIndex);
            imageData.setFiltPath(compressorPath);
            imageData.setKey(fileName);
            imageAdapter.setNewData(imageList);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio1) {
            feedbackType = "1";
        } else if (checkedId == R.id.radio2) {
            feedbackType = "2";
        } else if (checkedId == R.id.radio3) {
            feedbackType = "3";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            finish();
        } else if (v.getId() == R.id.tv_commit) {
            String content = adviceInput.getText().toString();
            String phoneNumber = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            String msg = "";
            // Checks run in order, and only the first failing one sets the message. The phone
            // check tests length alone, so any 11 characters pass.
            if (TextUtils.isEmpty(content)) {
                msg = "请输入反馈信息";
            } else if (TextUtils.isEmpty(phoneNumber)) {
                msg = "请输入您的联系方式";
            } else if (phoneNumber.length() != 11) {
                msg = "请输入正确的手机号码";
            } else if (TextUtils.isEmpty(code)) {
                msg = "请输入验证码";
            } else if (!validationCode.checkCode(code)) {
                msg = "验证码有误";
            } else {
                List<String> photoPaths = new ArrayList<>();
                // Only filled slots are sent, so the trailing blank slot is skipped.
                for (int i = 0; i < imageList.size(); i++) {
                    ImageUploadData imageData = imageList.get(i);
                    if (!TextUtils.isEmpty(imageData.getFiltPath())) {
                        photoPaths.add(imageData.getFiltPath());
                    }
                }
                submitFeedback(photoPaths);
                // Returning here skips the toast, which is shown only when msg holds a validation
                // error.
                return;
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public final void submitFeedback(List<String> photoPaths) {
        hideSoftInput();
        String content = adviceInput.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("advice", content);
        params.put("phoneNum", phoneNumber);
        params.put("type", feedbackType);
        params.put("yzm", code);
        // The captcha is sent both as typed and passed through CodeEncoder.
        params.put("yzmEc", CodeEncoder.encode(code));
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // HashMap iteration order is unspecified, so the order of form fields can vary. Each value
        // is sent through String.valueOf.
        for (Map.Entry<String, Object> param : params.entrySet()) form.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        for (String photo : photoPaths) {
            File file = new File(photo);
            // Every photo goes under the same part name "photo" and is labelled image/jpeg.
            form.addFormDataPart("photo", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        // Keeps the stored URL and headers but adds this POST body. The result is stored back so
        // the next submission starts from the same request.
        httpCall = new OkHttpClient().newCall(httpCall.request().newBuilder().post(form.build()).build());
        // A Call can only run once, so each submission uses a fresh copy.
        httpCall.clone().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(() -> Toast.makeText(LxwmActivity.this, "提交失败" + e.getMessage(), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread before switching threads. string()
                // consumes the body, so it is read only once.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx status shows the server's body text as the failure message.
                        if (!response.isSuccessful()) {
                            Toast.makeText(LxwmActivity.this, "提交失败" + result, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The inputs are cleared once the server has taken the feedback.
                        adviceInput.setText("");
                        phoneInput.setText("");
                        codeInput.setText("");
                        // A new captcha is drawn so the old answer cannot be sent again.
                        validationCode.refreshCode();
                        Toast.makeText(LxwmActivity.this, "提交成功" + result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public final boolean hideSoftInput() {
        // Uses the content view's window token. It returns true only if the keyboard was actually
        // hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
        // Camera permission is requested for both the gallery and camera choices. If it is denied,
        // the tap does nothing.
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) return;
                selectedIndex = position;
                // A blank slot opens the source menu. A filled slot opens a preview that can
                // delete the photo.
                if (TextUtils.isEmpty(imageList.get(position).getFiltPath())) {
                    //选图
                    PopupMenu popupMenu = new PopupMenu(LxwmActivity.this, view);
                    // Item ids 1001 and 1002 are the values onMenuItemClick compares against.
                    popupMenu.getMenu().add(1, 1001, 0, "相册");
                    popupMenu.getMenu().add(1, 1002, 1, "拍照");
                    popupMenu.setOnMenuItemClickListener(LxwmActivity.this);
                    popupMenu.show();
                } else {
                    //查看
                    ImageShowFragment.newInstance(imageList.get(position).getFiltPath(), new ImageShowFragment.DeleteListener() {
                        @Override
                        public void onDelete() {
                            // After removal, a blank slot is appended only when the last slot is
                            // filled. For example, deleting index 1 from four photos leaves [a, c,
                            // d] and then adds a blank, while [a, b, blank] with index 0 deleted
                            // becomes [b, blank].
                            imageList.remove(selectedIndex);
                            if (!TextUtils.isEmpty(imageList.get(imageList.size() - 1).getFiltPath())) {
                                imageList.add(new ImageUploadData());
                            }
                            imageAdapter.setNewData(imageList);
                        }
                    }).show(LxwmActivity.this.getSupportFragmentManager(), null);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1001) {
            //相册
            pickIntent = new Intent(Intent.ACTION_PICK, null);
            // The result comes back with a content Uri that onActivityResult resolves through
            // MediaStore.
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, 100);
        } else if (item.getItemId() == 1002) {
            //拍照
            photoFileName = "CARMER_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            File picFile = new File(SAVE_DIR, photoFileName);
            // Creates the directory and an empty target file before the camera app writes to it.
            if (!picFile.exists()) {
                picFile.getParentFile().mkdirs();
                try {
                    picFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri picUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                picUri = FileProvider.getUriForFile(this, "com.zhuying.colorworld.fileprovider", picFile);
            } else {
                picUri = Uri.fromFile(picFile);
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(cameraIntent, 200);
        }
        // Returning false reports the click as not consumed, even though the chosen action has
        // already been started.
        return false;
    }
}
