/*
 * Dialog that lists storage-location labels as checkboxes and returns the checked ones through a
 * Callback3. The labels arrive as an argument list, which onCreate sorts and wraps as unchecked
 * ChoiceItem entries. ChoiceAdapter shares that same list, so checkbox taps change the entries
 * that confirm later reads. Cancelling also finishes the host activity.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnono.ERP.R;

import app.callback.Callback3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceDialog extends BaseDialog {
    private List<ChoiceItem> items = new ArrayList<>();
    private ChoiceAdapter adapter;
    private Callback3<List<String>> callback;

    public static ChoiceDialog newInstance(ArrayList<String> kwList) {
        Bundle args = new Bundle();
        args.putStringArrayList("list", kwList);
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("选择库位");

        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter = new ChoiceAdapter(getContext(), items));
    }

    public void setCallback(Callback3<List<String>> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> list = getArguments().getStringArrayList("list");
        // A missing list leaves the dialog empty. Sorting uses natural string order, so "A10"
        // comes before "A2".
        if (list != null) {
            Collections.sort(list);
            for (String s : list) items.add(new ChoiceItem(false, s));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_booking_order_choice_dialog;
    }

    /**
     * Cancelling ends the host activity as well as the dialog.
     */
    @Override
    public void onCancel() {
        dismiss();
        getActivity().finish();
    }

    @Override
    public void onConfirm() {
        // With a callback set, confirming with nothing checked shows a toast and keeps the dialog
        // open; otherwise the labels go out in sorted list order. Without a callback the dialog
        // just closes.
        if (callback != null) {
            List<String> selected = adapter.getSelected();
            if (selected.size() == 0) {
                Toast.makeText(context, "请选择要导入的库位", Toast.LENGTH_SHORT).show();
                return;
            }
            callback.onSelected(selected);
        }

        dismiss();
    }

    public static class ChoiceItem {
        public boolean checked;
        public String label;

        public ChoiceItem(boolean checked, String label) {
            this.checked = checked;
            this.label = label;
        }
    }

    public static class ChoiceAdapter extends BaseAdapter {
        private List<ChoiceItem> items;
        private Context context;

        public ChoiceAdapter(Context context, List<ChoiceItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Scans in list order; a null list yields an immutable empty list.
         */
        public List<String> getSelected() {
            if (items != null){
                List<String> result = new ArrayList<>();
                for (int i = 0;i < items.size();i ++) if (items.get(i).checked) result.add(items.get(i).label);
                return  result;
            }

            return Collections.emptyList();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChoiceItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so the checkbox state and label are reset from the item on every
            // call.
            if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.list_item_booking_order_choice, parent, false);
            ChoiceItem item = getItem(position);

            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            TextView labelView = convertView.findViewById(R.id.textView);

            checkBox.setChecked(item.checked);
            // An empty label displays a placeholder text, but getSelected still returns the empty
            // label itself.
            labelView.setText(TextUtils.isEmpty(item.label) ? "无设置库位" : item.label);

            // The listener is replaced on each bind and captures this position's item, so a
            // recycled view toggles the right entry.
            convertView.setOnClickListener(v -> {
                item.checked = !item.checked;
                checkBox.setChecked(item.checked);
            });

            return convertView;
        }
    }
}
