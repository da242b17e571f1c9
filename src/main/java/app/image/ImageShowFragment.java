/*
 * Shows one image from a file path in a dialog with back and delete actions. newInstance puts the
 * path in the arguments, onCreateView loads it with Glide, and a delete tap reports to the
 * listener before the dialog closes.
 */
package app.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnono.ERP.R;

import android.support.v7.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;

public class ImageShowFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances, and each newInstance call replaces the listener
     * even for a dialog already on screen.
     */
    public static DeleteListener listener;

    public static ImageShowFragment newInstance(String filePath, DeleteListener deleteListener) {

        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        listener = deleteListener;

        ImageShowFragment fragment = new ImageShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_show, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_del).setOnClickListener(this);
        String filePath = getArguments().getString("filePath");
        Glide.with(imageView.getContext()).load(filePath).into(imageView);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                // There is no break here, so after notifying the listener the delete case falls
                // into the back case and deleting also dismisses the dialog.
                if (listener != null) listener.onDelete();
            case R.id.tv_back:
                dismiss();
                break;
        }
    }

    public interface DeleteListener {
        void onDelete();
    }
}
