/*
 * Lets the user enter a licence plate as a region prefix plus a six-character number and returns
 * both to the caller. Any carNum and platesymbol extras prefill the two fields. Tapping the prefix
 * hides the keyboard and opens a popup whose grid is filled by PlateAdapter. Confirming checks the
 * fields in order and, if all pass, sets RESULT_OK with the upper-cased number and the prefix
 * under the same extra keys, then finishes.
 */
package com.evmevik.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.util.TextUtil;

public class LicenseplateActivity extends BaseActivity implements View.OnClickListener {
    
    TextView platePrefixView;
    private TextView confirmView;
    private EditText plateNumberEdit;
    PopupWindow provincePopup;
    /**
     * 34 one-character region prefixes; the field has package visibility, so classes in this
     * package that hold the activity can read it.
     */
    String[] provinces = { "京", "津", "沪", "辽", "吉", "黑", "冀", "鲁", "豫",
            "晋", "陕", "甘", "闽", "粤", "川", "渝", "桂", "云", "贵", "苏", "浙",
            "皖", "湘", "鄂", "赣", "琼", "青", "宁", "蒙", "新", "藏", "港", "澳", "台" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licenseplate_activity);
        loadUserInfo();
    }
    private void loadUserInfo() {
        platePrefixView = (TextView) findViewById(R.id.licenseplate_area);
        platePrefixView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.uuser_license_plate_se);
        confirmView.setOnClickListener(this);
        plateNumberEdit = (EditText) findViewById(R.id.licenseplate_detail);
        // The transformation changes only how the text is displayed; getText still returns what
        // was typed, which is why the confirm step upper-cases it itself.
        plateNumberEdit.setTransformationMethod(new PlateNumberTransformation(LicenseplateActivity.this));
        if(getIntent().hasExtra("carNum")){
        	plateNumberEdit.setText(getIntent().getStringExtra("carNum"));
        }
        if(getIntent().hasExtra("platesymbol")){
            platePrefixView.setText(getIntent().getStringExtra("platesymbol"));
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.licenseplate_area:
            // Focus is cleared and the keyboard hidden, so the keyboard is closed while the prefix
            // popup is open.
            plateNumberEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(plateNumberEdit.getWindowToken(), 0); // 强制隐藏键盘
            platePrefixView.setSelected(true);
            showProvincePopup(v);
            break;
        case R.id.uuser_license_plate_se:
            if(TextUtil.isEmpty(platePrefixView.getText().toString())){
            	showToast("请选择地区！");
            }
            else if(TextUtil.isEmpty(plateNumberEdit.getText().toString())){
            	showToast("请输入车牌号！");
            }
            else if(plateNumberEdit.getText().toString().length()!=6){
            	showToast("车牌号格式不正确！");
            }
            else{
            	Intent intent = new Intent();
				intent.putExtra("carNum", plateNumberEdit.getText()
						.toString().toUpperCase());
				intent.putExtra("platesymbol",platePrefixView.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
            }
            break;
        }
    }
    private void showProvincePopup(View parent) {
        View pop = LayoutInflater.from(this).inflate(R.layout.gridview_pop,
                null);
        // A new popup is built on each call, so the isShowing check below finds it not yet shown
        // and takes the show branch.
        provincePopup = new PopupWindow(pop, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside-touchable lets a touch outside the popup
        // dismiss it.
        provincePopup.setBackgroundDrawable(new BitmapDrawable());
        provincePopup.setOutsideTouchable(true);
        provincePopup.setFocusable(true);
        if (provincePopup.isShowing()) {
            provincePopup.dismiss();
        } else {
            provincePopup.showAtLocation(parent, Gravity.FILL, 0, 0);
        }
        GridView plateGridView = (GridView) pop.findViewById(R.id.plate_dialog_gridview);
        // The grid and cancel button belong to the same inflated view that is already on screen,
        // so wiring them after showing still takes effect.
        setupProvinceGrid(plateGridView);
        // 弹出窗口中的取消
        TextView dialog_cancel_tv = (TextView) pop.findViewById(R.id.plate_dialog_cancel_tv);
        dialog_cancel_tv.setOnClickListener(new PlateDialogCancelListener(this));
    }
    private void setupProvinceGrid(GridView gv) {
        PlateAdapter adapter = new PlateAdapter(this);
        gv.setAdapter(adapter);
    }
    private void showToast(String message) {
        Toast.makeText(LicenseplateActivity.this, message, Toast.LENGTH_SHORT).show();
    }
}
