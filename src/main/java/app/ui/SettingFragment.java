/*
 * Settings screen fragment with a tap-to-clear cache row showing the current cache size, a version
 * row, a user agreement link and a feedback link. A single onClick dispatches all four taps by
 * view id. The cache label is read from CacheUtils once when the view is created and again right
 * after clearing.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.ui.LxwmActivity;
import com.evnono.ERP.R;
import com.evnono.erp.application.App;

import app.privacy.PrivacyDialog;
import app.util.CacheUtils;
import app.util.ToastUtil;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private TextView cacheSizeView;

    public static SettingFragment newInstance(){
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        cacheSizeView = view.findViewById(R.id.tv_clear);
        TextView versionView = view.findViewById(R.id.tv_versionName);
        // If reading the size fails, the label keeps its layout text and the exception is only
        // logged.
        try {
            cacheSizeView.setText("清除缓存 " + CacheUtils.getCacheSize(App.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The version label is a literal set here, not a value read from the installed package.
        versionView.setText("1.0.0");

        view.findViewById(R.id.rl_clear).setOnClickListener(this);
        view.findViewById(R.id.rl_version).setOnClickListener(this);
        view.findViewById(R.id.tv_yhxy).setOnClickListener(this);
        view.findViewById(R.id.tv_feedBack).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_clear:
                // Clearing runs first, so the size read next reflects what is left; the success
                // toast shows even if that read fails.
                CacheUtils.clearCache(App.getContext());
                try {
                    cacheSizeView.setText("清除缓存 " + CacheUtils.getCacheSize(App.getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.show(getActivity(),"清除成功");
                break;
            case R.id.rl_version:
                //更新
                ToastUtil.show(getActivity(),"当前己是最新版本");
                break;
            case R.id.tv_yhxy:
                //用户协议
                PrivacyDialog.newInstance(new PrivacyDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                },getString(R.string.app_name),getActivity()).show(getFragmentManager(),null);
                break;
            case R.id.tv_feedBack:
                //反馈
                startActivity(new Intent(getActivity(), LxwmActivity.class));
                break;
        }
    }
}
