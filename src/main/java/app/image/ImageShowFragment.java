package app.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.R;

import b.c.h.a.h_2;

import e.c.a.c_2;

public class ImageShowFragment extends h_2 implements View.OnClickListener {

    public static DeleteListener listener;

    public static ImageShowFragment newInstance(String filePath, DeleteListener deleteListener) {

        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        listener = deleteListener;

        ImageShowFragment fragment = new ImageShowFragment();
        fragment.m(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_show, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
        String filePath = j().getString("filePath");
        c_2.e(imageView.getContext()).a(filePath).a(imageView);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                listener.onDelete();
            case R.id.tv_back:
                d0();
                break;
        }
    }

    public interface DeleteListener {
        void onDelete();
    }
}
