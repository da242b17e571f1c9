/*
 * Dialog for entering how much of one Ycljbxx item to add, and optionally its unit price, before
 * handing the values to a caller-supplied callback. The item and the price flag arrive as
 * arguments. onCreate reads them and picks mode 2 or 3, and onViewCreated then shows or hides the
 * secondary quantity and total rows to match. A shared text watcher keeps the total current. The
 * confirm button from BaseDialog validates the fields, converts them to numbers and reports them
 * through AddCallback before dismissing.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Ycljbxx;

import java.math.BigDecimal;
import java.util.Locale;

public class AddMaterialDialog extends BaseDialog {
    private Ycljbxx material;
    private boolean showPriceInput;


    private EditText primaryQuantityEdit;
    private TableRow secondaryQuantityRow;
    private EditText secondaryQuantityEdit;
    private EditText priceEdit;
    private TextView totalView;

    private AddCallback callback;

    /**
     * Mode 2 shows only the primary quantity; mode 3 adds the secondary quantity and the live
     * total. This default is replaced in onCreate before the view exists.
     */
    private int mode = 2;

    /**
     * The item must be Serializable to travel in the Bundle; it is read back in onCreate.
     */
    public static AddMaterialDialog newInstance(Ycljbxx material, boolean showPriceInput) {
        Bundle args = new Bundle();
        args.putSerializable("Ycljbxx", material);
        args.putBoolean("showPriceInput", showPriceInput);
        AddMaterialDialog dialog = new AddMaterialDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView nameView = view.findViewById(R.id.tv_food_name);
        TextView dwzhlView = view.findViewById(R.id.tv_food_dw);
        TextView ggView = view.findViewById(R.id.tv_food_gg);

        primaryQuantityEdit = view.findViewById(R.id.et_num_1);
        TextView primaryQuantityUnitView = view.findViewById(R.id.tv_num_1_unit);

        secondaryQuantityRow = view.findViewById(R.id.tw_num_2);
        secondaryQuantityEdit = view.findViewById(R.id.et_num_2);
        TextView secondaryQuantityUnitView = view.findViewById(R.id.tv_num_2_unit);

                    TableRow priceRow = view.findViewById(R.id.tr_price);
                    priceEdit = view.findViewById(R.id.et_price);
                    TextView priceUnitView = view.findViewById(R.id.tv_price);
                    // The price row is shown only when the caller asked for price input.
                    if (showPriceInput) priceRow.setVisibility(View.VISIBLE);
                    else priceRow.setVisibility(View.GONE);

                    TableRow totalRow = view.findViewById(R.id.tr_total);
                    totalView = view.findViewById(R.id.tv_total);
                    TextView totalUnitView = view.findViewById(R.id.tv_total_unit);


        if (mode == 2){
            secondaryQuantityRow.setVisibility(View.GONE);
            totalRow.setVisibility(View.GONE);
        }

        nameView.setText(material.getYclmc());
        // The line reads "1"+dw+"="+dwzhl+syzjldw, e.g. dw "kg", dwzhl 1000 and syzjldw "g" give
        // "1kg=1000g"; a ratio of 1 hides it.
        if (material.getDwzhl() != 1){
            dwzhlView.setVisibility(View.VISIBLE);
            dwzhlView.setText("1"+material.getDw()+"="+material.getDwzhl()+material.getSyzjldw());
        }else {
            dwzhlView.setVisibility(View.GONE);
            dwzhlView.setText(null);
        }
        if (!TextUtils.isEmpty(material.getGg())){
            ggView.setVisibility(View.VISIBLE);
            ggView.setText(material.getGg());
        }else {
            ggView.setVisibility(View.GONE);
            ggView.setText(null);
        }
        primaryQuantityUnitView.setText(material.getDw());
        secondaryQuantityUnitView.setText(material.getSyzjldw());

        totalUnitView.setText(material.getDw());
        // The price is labelled per primary unit, so the entered price is per dw.
        priceUnitView.setText(String.format(Locale.CHINA, "每/%s", material.getDw()));

        // One watcher serves all three fields, so any edit recomputes the total.
        primaryQuantityEdit.addTextChangedListener(watcher);
        secondaryQuantityEdit.addTextChangedListener(watcher);
        priceEdit.addTextChangedListener(watcher);

        // Requests the soft keyboard as the dialog opens, so typing can start at once.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The total is recomputed live only in mode 3, where its row is visible; a partly typed
            // number such as "." leaves it as it was.
            try {
                if (mode == 3) totalView.setText(String.valueOf(computeTotal()));
            } catch (NumberFormatException ignored) {
            }
        }
    };

    /**
     * Must be set before confirm for the values to reach anyone; without it, confirm only
     * dismisses.
     */
    public void setCallback(AddCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        material = (Ycljbxx) getArguments().getSerializable("Ycljbxx");
        showPriceInput = getArguments().getBoolean("showPriceInput");

        // dwzhl 为 1 时只输入单位一的数量，否则输入单位一和单位二的数量
        mode = (material != null && material.getDwzhl() == 1) ? 2 : 3;
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_add_material_dialog;
    }

    @Override
    public void onCancel() {
        dismiss();
    }



    @Override
    public void onConfirm() {

        // Both modes show the same prompt, asking for quantity only, or for quantity and price
        // when price input is on; the dialog stays open.
        if (!hasInput()) {
            if (mode==2){
                Toast toast;
                if (!showPriceInput)  toast = Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT);
                else toast = Toast.makeText(context, "请输入数量和单价", Toast.LENGTH_SHORT);
                toast.show();
            }else if (mode==3){
                Toast toast;
                if (!showPriceInput)  toast = Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT);
                else toast = Toast.makeText(context, "请输入数量和单价", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else try {
            float primaryQuantity = 0f;
            // Empty fields count as 0. Text that does not parse throws NumberFormatException,
            // which the catch below turns into a toast while the dialog stays open.
            if (!TextUtils.isEmpty(primaryQuantityEdit.getText())) primaryQuantity = Float.valueOf(primaryQuantityEdit.getText().toString());
            float secondaryQuantity = 0f;
            if (!TextUtils.isEmpty(secondaryQuantityEdit.getText())) secondaryQuantity =Float.valueOf(secondaryQuantityEdit.getText().toString());
            // The total comes from the BigDecimal sum rather than the floats above, so its
            // rounding follows computeTotal.
            float total = computeTotal();
            float price = 0f;
            if (!TextUtils.isEmpty(priceEdit.getText())) price = Float.valueOf(priceEdit.getText().toString());
            // Dismissal happens only after every field parses, so bad input keeps the entered text
            // for correction.
            if (callback != null) callback.onMaterialAdded(material,primaryQuantity, secondaryQuantity, total, price);

            dismiss();
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入正确的数字", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * At least one quantity field must be filled, and when price input is on the price must be
     * filled too. Only emptiness is checked here; parsing happens in onConfirm.
     */
    private boolean hasInput() {
        if (showPriceInput){
            if ((!TextUtils.isEmpty(primaryQuantityEdit.getText())  || !TextUtils.isEmpty(secondaryQuantityEdit.getText()) ) && !TextUtils.isEmpty(priceEdit.getText())) return true;
            else return false;
        }else{
            if (!TextUtils.isEmpty(primaryQuantityEdit.getText())  || !TextUtils.isEmpty(secondaryQuantityEdit.getText()) ) return true;
           else return false;
        }
    }


    private float computeTotal() {
        // The primary quantity is taken as typed, with an empty field read as 0.
        BigDecimal d1 = new BigDecimal(TextUtils.isEmpty(primaryQuantityEdit.getText().toString()) ? "0" :primaryQuantityEdit.getText().toString());
        // The secondary quantity is converted to primary units by dividing by dwzhl to 4 decimals,
        // rounding half up. With dwzhl 3, primary 2 and secondary 1, the total is 2 + 0.3333 =
        // 2.3333.
        BigDecimal d2 = TextUtils.isEmpty(secondaryQuantityEdit.getText().toString()) ? new BigDecimal("0") : new BigDecimal(secondaryQuantityEdit.getText().toString()).divide(BigDecimal.valueOf(material.getDwzhl()), 4, BigDecimal.ROUND_HALF_UP);
        return d1.add(d2).floatValue();
    }

    /**
     * Receives the item, both raw quantities, the combined total in primary units and the price,
     * all as floats.
     */
    public interface AddCallback {
        void onMaterialAdded(Ycljbxx material,float primaryQuantity, float secondaryQuantity, float total, float price);
    }
}
