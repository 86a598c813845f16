/*
 * Lets the user edit a home address made of a province/city/county choice plus a free-text detail
 * line, and returns the updated account to the caller. Location data is fetched lazily: the first
 * tap on the location field checks that address data is ready, asks for storage permission, loads
 * the data through the presenter, caches it in addressObj and opens the picker at the account's
 * current position. Later taps reopen the picker directly. A pick sets addressPicked and the name
 * and code fields, which the save handler sends to the presenter; the presenter answers through
 * onSaveSuccess or onSaveFailure. Leaving with unsaved edits asks for confirmation first.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.youer.personinfo.presenter.AddressContract.AddressView;
import com.elbevik.app.sst.youer.personinfo.presenter.AddressPresenter;
import com.elbevik.app.sst.youer.personinfo.model.AddressObj;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the home address: province/city/county picker plus a detailed address line.
 */
public class AddressAct extends BaseAppMVPActivity<AddressView, AddressPresenter> implements AddressView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_detail)
    EditText tvDetail;

    /**
     * Values sent on save; they come from the latest pick, or from accountDetail when nothing was
     * picked.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String address;

    private String provinceCode;
    private String cityCode;
    private String countyCode;

    private String loginToken;
    private String accountId;
    private AccountDetail accountDetail;

    /**
     * Picker start positions, kept between openings so the picker reopens on the last choice;
     * before the first pick they are set once from the account's codes when data loads.
     */
    private int pickerProvinceIndex;
    private int pickerCityIndex;
    private int pickerCountyIndex = 0;

    /**
     * Null until the first successful load; onCityClick uses it to tell whether data is already
     * loaded.
     */
    private AddressObj addressObj;
    /**
     * Set by any confirmed pick, even one equal to the stored location, and from then on always
     * counts as a change.
     */
    private boolean addressPicked = false;
    private List<Province> provinceObjs = new ArrayList<>();
    private List<List<City>> cityObjs = new ArrayList<>();
    private List<List<List<Country>>> countyObjs = new ArrayList<>();

    /**
     * Baseline for detecting edits to the detail text; stays empty when no account, or no province
     * name, was passed.
     */
    private String originalAddress = "";

    /**
     * Casts context to Activity, so passing any other Context throws ClassCastException; the
     * account travels under the "accountDetail" key that initPresenter reads back.
     */
    public static void startForResult(Context context, AccountDetail accountDetail, int requestCode) {
        Intent intent = new Intent(context, AddressAct.class);
        if (accountDetail != null) {
            intent.putExtra("accountDetail", accountDetail);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_address;
    }

    @Override
    public AddressPresenter initPresenter() {
        // The session values and the passed account are read here; accountDetail may be null.
        loginToken = AccountHelper.getLoginToken(mAppContext);
        accountId = AccountHelper.getUserId(mAppContext);
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        return new AddressPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("家庭地址");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");

        // Prefills only when a province name exists. City and county parts are appended without
        // separators and skipped when empty, e.g. province "P", no city and county "K" gives "PK".
        if (accountDetail != null && !StringUtils.isEmpty(accountDetail.getProvinceName())) {
            tvCity.setText(accountDetail.getProvinceName() + (StringUtils.isEmpty(accountDetail.getCityName()) ? "" : accountDetail.getCityName()) +
                    (StringUtils.isEmpty(accountDetail.getCountyName()) ? "" : accountDetail.getCountyName()));
            originalAddress = accountDetail.getAddress() == null ? "" : accountDetail.getAddress();
            tvDetail.setText(originalAddress);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCityClick();
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDetail.setCursorVisible(true);
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a location must be shown, then the trimmed detail line must
                // be non-empty; either failure shows a toast and keeps the screen open.
                address = tvDetail.getText().toString().trim();
                if (StringUtils.isEmpty(tvCity.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择省市区");
                    return;
                }
                if (StringUtils.isEmpty(address)) {
                    showToast(R.drawable.bg_prompt_tip, "请填写详细地址");
                    return;
                }

                // Without a pick, the values sent are the account's current ones, so this path
                // expects accountDetail to be non-null.
                if (!addressPicked) {
                    provinceName = accountDetail.getProvinceName();
                    cityName = accountDetail.getCityName();
                    countyName = accountDetail.getCountyName();
                    provinceCode = accountDetail.getProvinceCode();
                    cityCode = accountDetail.getCityCode();
                    countyCode = accountDetail.getCountyCode();
                }

                // Unchanged input just closes the screen, sending no request and setting no
                // result.
                if (isAddressChanged()) {
                    getPresenter().saveAddress(loginToken, provinceName, provinceCode, cityName, cityCode,
                            countyName, countyCode, address, accountId);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Compares the trimmed field against originalAddress as stored, e.g. typing " Road 5 " over a
     * stored "Road 5" is no change.
     */
    private boolean isAddressChanged() {
        return addressPicked
                || !originalAddress.equals(tvDetail.getText().toString().trim());
    }

    /**
     * Linear scan that returns the first province whose code equals provinceCode; an empty code or
     * no match gives 0, so the picker opens on the first entry.
     */
    private int findProvinceIndex(List<Province> provinceObjs, String provinceCode) {
        int index = 0;
        if (StringUtils.isEmpty(provinceCode)) {
            return index;
        }
        for (int i = 0; i < provinceObjs.size(); i++) {
            if (provinceCode.equals(provinceObjs.get(i).getPrvcode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same first-match rule as findProvinceIndex, applied to the cities of one province; an empty
     * or unknown code gives 0.
     */
    private int findCityIndex(List<City> cityObjs, String cityCode) {
        int index = 0;
        if (StringUtils.isEmpty(cityCode)) {
            return index;
        }
        for (int i = 0; i < cityObjs.size(); i++) {
            if (cityCode.equals(cityObjs.get(i).getCitycode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same first-match rule, applied to the counties of one city; an empty or unknown code gives
     * 0.
     */
    private int findCountyIndex(List<Country> countyObjs, String countyCode) {
        int index = 0;
        if (StringUtils.isEmpty(countyCode)) {
            return index;
        }
        for (int i = 0; i < countyObjs.size(); i++) {
            if (countyCode.equals(countyObjs.get(i).getCountycode())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void onCityClick() {
        // Closes the detail field's soft keyboard before any toast, permission prompt or picker
        // appears.
        AppUtils.hideSoftInput(this, tvDetail);
        if (addressObj != null) {
            showPickerDialog();
        } else {
            // When address data is not ready yet, only a loading toast is shown, and the user has
            // to tap again later.
            if (!AccountHelper.isAddressDataReady(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_start));
            } else {
                requestStoragePermission();
            }
        }
    }

    private void showPickerDialog() {
        if (!isFinishing()) {
            // The three name lists feed the picker, and the three indices set its starting
            // selection.
            AppUtil.showValuesPickerDialog(this, rootView, "", addressObj.getProvinceList(),
                    addressObj.getCityLists(), addressObj.getDistinctList(), pickerProvinceIndex, pickerCityIndex, pickerCountyIndex,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {
                            addressPicked = true;
                            pickerProvinceIndex = options1;
                            pickerCityIndex = options2;
                            pickerCountyIndex = options3;

                            // Names are read from the nested object lists at the chosen indices,
                            // which must line up with the name lists shown in the picker.
                            provinceName = addressObj.getPrvObjs().get(options1).getPrvname();
                            cityName = addressObj.getCityObjs().get(options1).get(options2).getCityname();

                            List<Country> countryObjs = addressObj.getCountyObjs().get(options1).get(options2);
                            // A city with no counties yields an empty county name and code instead
                            // of an index lookup.
                            countyName = (countryObjs.size() > 0 ? countryObjs.get(options3).getCountyname() : "");

                            // Placeholder entries are not shown as part of the address text
                            if ("市辖区".equals(cityName) || "县".equals(cityName)) {
                                cityName = "";
                            }
                            if ("市辖区".equals(countyName) || "县".equals(countyName)) {
                                countyName = "";
                            }

                            // Codes are read from the activity's references to the same lists, and
                            // are kept even when the matching name was blanked as a placeholder,
                            // so a "市辖区" city still saves its city code.
                            provinceCode = provinceObjs.get(options1).getPrvcode();
                            cityCode = cityObjs.get(options1).get(options2).getCitycode();
                            countyCode = countryObjs.size() > 0 ? countryObjs.get(options3).getCountycode() : "";

                            // No separators between the parts, the same as the prefill in
                            // initView.
                            tvCity.setText(provinceName + cityName + countyName);
                        }
                    });
        }
    }

    @Override
    public void onSaveSuccess() {
        showToast("保存成功", true);
        // Writes the saved values back, when an account was passed, and returns the updated account
        // to the caller under the same "accountDetail" key.
        if (accountDetail != null) {
            accountDetail.setProvinceCode(provinceCode + "");
            accountDetail.setProvinceName(provinceName);
            accountDetail.setCityCode(cityCode + "");
            accountDetail.setCityName(cityName);
            accountDetail.setCountyCode(countyCode + "");
            accountDetail.setCountyName(countyName);
            accountDetail.setAddress(address);
        }
        Intent intent = new Intent();
        intent.putExtra("accountDetail", accountDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveFailure() {
        // The screen stays open with the user's edits, so saving can be tried again.
        showToast(R.drawable.bg_prompt_tip, "保存失败");
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same unsaved-changes check as the header back
        // button.
        confirmExit();
    }

    private void confirmExit() {
        // Only the confirm button closes the screen; cancel just dismisses the dialog and keeps
        // the edits.
        if (isAddressChanged()) {
            new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "您的家庭住址已修改，确定放弃修改吗?", -1, "取消", "确定", "",
                    new OnClickListener() {
                        @Override
                        public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    finish();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }, false, true);
        } else {
            finish();
        }
    }

    private void requestStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Data loads only after both storage permissions are granted. A denial with "don't ask
        // again" offers the settings dialog and keeps the screen open; any other denial shows a
        // tip and closes the screen.
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                loadAddressData();
            }

            @Override
            public void onDenied(Boolean neverAskAgain) {
                if (neverAskAgain) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

    private void loadAddressData() {
        getPresenter().getAddressData(new OnGetDataListener() {
            @Override
            public void onStart() {
                showLoading(getString(R.string.load_data_start));
            }

            @Override
            public void onGetData(Object model, int resultState) {
                // A null model means there is no location data; addressObj stays null, so the next
                // tap repeats the permission and load steps.
                hideLoading();
                addressObj = (AddressObj) model;
                if (addressObj == null) {
                    showToast(R.drawable.bg_prompt_tip, "暂无省市区信息");
                } else {
                    // Points the activity's lists at the loaded instance, so codes can be read by
                    // picker index.
                    provinceObjs = addressObj.getPrvObjs();
                    cityObjs = addressObj.getCityObjs();
                    countyObjs = addressObj.getCountyObjs();

                    if (accountDetail != null) {
                        // Preselects the account's stored location. Each level is searched inside
                        // the list chosen by the level above, which assumes every province has a
                        // city list and every city has a county list at the same positions.
                        pickerProvinceIndex = findProvinceIndex(provinceObjs, accountDetail.getProvinceCode());
                        pickerCityIndex = findCityIndex(cityObjs.get(pickerProvinceIndex), accountDetail.getCityCode());
                        pickerCountyIndex = findCountyIndex(countyObjs.get(pickerProvinceIndex).get(pickerCityIndex),
                                accountDetail.getCountyCode());
                    }

                    // Opens the picker right away, so the tap that triggered the load ends with
                    // the picker shown.
                    showPickerDialog();
                }
            }
        });
    }

}
