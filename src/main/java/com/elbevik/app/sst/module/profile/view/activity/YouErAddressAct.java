/*
 * Lets the user pick a province, city and county from cascading lists and type a street address,
 * then saves them through the presenter and returns the updated account to the caller. start
 * passes the current AccountDetail as an intent extra. buildDependencies reads it back and shares
 * it with the presenter, and initView pre-fills the fields from it. When the presenter has no
 * region list yet, tapping the city field first asks for storage permission, and a full grant
 * triggers loadAddressData. Picker choices are held in the name and code fields and compared with
 * the starting values to decide whether to save, finish or confirm leaving.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.module.profile.presenter.YouErAddressContract;
import com.elbevik.app.sst.module.profile.presenter.YouErAddressPresenter;
import com.elbevik.app.sst.common.model.AddressObj;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Province;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc 家庭住址界面
 */
public class YouErAddressAct extends BaseAppMVPActivity implements YouErAddressContract.YouErAddressView {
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
     * Account read from the intent extra. It is null when start got no account, in which case
     * nothing is pre-filled and saving only shows the choose-address toast.
     */
    private AccountDetail accountDetail;
    /**
     * Set once the user confirms a picker selection. Until then, saving reuses the region names
     * and codes already stored in accountDetail.
     */
    private boolean pickerChanged = false;
    /**
     * Street address shown at start, compared with the trimmed edit text to detect edits. It stays
     * empty when accountDetail has no province name, so any typed text then counts as a change.
     */
    private String originalAddress = "";

    private String accountId;
    private String accountToken;

    /**
     * Region and street values passed to saveAddress and, after a successful save, copied into
     * accountDetail. They are filled either by the picker callback or from accountDetail at save
     * time.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String detailAddress;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildDependencies();
    }

    /**
     * 启动地址编辑界面，并等待返回结果
     */
    public static void start(Activity activity, AccountDetail accountDetail, int requestCode) {
        // Uses the key "accountDetail", the same key that buildDependencies reads and
        // onSaveSuccess writes back, so the caller receives the updated object in its result for
        // the given requestCode.
        Intent intent = new Intent(activity, YouErAddressAct.class);
        if (accountDetail != null) {
            intent.putExtra("accountDetail", accountDetail);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_address;
    }

    /**
     * 读取账户信息并创建Presenter
     */
    public YouErAddressPresenter buildDependencies() {
        // The user id and this value are later passed to saveAddress as its account id and token
        // arguments. accountDetail is read from the intent here and handed to the presenter as
        // well.
        accountId = AccountCache.getUserId(mAppContext);
        accountToken = TAG;

        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        return new YouErAddressPresenter(this, this, accountDetail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.address_text));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_save));
        // Fields are pre-filled only when a province name exists. The region line joins province,
        // city and county with no separator and skips an empty city or county; for example, names
        // A, empty and C give "AC".
        if (accountDetail != null) {
            if (!StringUtils.isEmpty(accountDetail.getProvinceName())) {
                tvCity.setText(accountDetail.getProvinceName() + (StringUtils.isEmpty(accountDetail.getCityName()) ? "" : accountDetail.getCityName())
                        + (StringUtils.isEmpty(accountDetail.getCountyName()) ? "" : accountDetail.getCountyName()));
                originalAddress = accountDetail.getAddress() == null ? "" : accountDetail.getAddress();
                tvDetail.setText(originalAddress);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the region list is already loaded, the picker opens at once. Otherwise
                // storage permission is requested, and a full grant makes onPermissionsGranted ask
                // the presenter to load the data.
                if (!FastClickUtils.isFastClick()) {
                    AppUtils.hideSoftInput(YouErAddressAct.this, tvDetail);
                    if (((YouErAddressPresenter) getPresenter()).getAddressObj() != null) {
                        showAddressPicker();
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    tvDetail.setCursorVisible(true);
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    AppUtils.hideSoftInput(YouErAddressAct.this, v);
                    confirmExit();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    AppUtils.hideSoftInput(YouErAddressAct.this, tvDetail);
                    // A region must be chosen, meaning the city text differs from the prompt
                    // string, and the street text must be non-empty after trimming. An unchanged
                    // address closes the screen without calling the presenter.
                    detailAddress = tvDetail.getText().toString().trim();
                    if ((accountDetail != null)
                            && (!getString(R.string.address_input_city).equals(tvCity.getText().toString().trim()))) {
                        if (StringUtils.isEmpty(detailAddress)) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.address_input_detail));
                        } else {
                            // Without a picker selection the region fields are still unset, so the
                            // values stored in accountDetail are sent instead.
                            if (!pickerChanged) {
                                provinceName = accountDetail.getProvinceName();
                                cityName = accountDetail.getCityName();
                                countyName = accountDetail.getCountyName();
                                provinceCode = accountDetail.getProvinceCode();
                                cityCode = accountDetail.getCityCode();
                                countyCode = accountDetail.getCountyCode();
                            }
                            if (hasAddressChanged()) {
                                ((YouErAddressPresenter) getPresenter()).saveAddress(accountId,
                                        provinceName, provinceCode,
                                        cityName, cityCode,
                                        countyName, countyCode,
                                        detailAddress,
                                        accountToken);
                            } else {
                                finish();
                            }
                        }
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.address_choose));
                    }
                }
            }
        });
    }

    /**
     * True when the picker was confirmed or the trimmed text differs from originalAddress. For
     * example, an original "12 Road" and a typed "12 Road " trim to the same string, so the result
     * is false.
     */
    private boolean hasAddressChanged() {
        if (pickerChanged || !originalAddress.equals(tvDetail.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showAddressPicker() {
        // This method is part of the view contract, so the presenter can also call it. The guard
        // avoids opening a dialog on a finishing activity, and a missing region list only shows a
        // toast.
        if (!isFinishing()) {
            final AddressObj addressObj = ((YouErAddressPresenter) getPresenter()).getAddressObj();
            if (addressObj == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.address_data_null));
                return;
            }
            // The three lists are parallel. Entry i of the province list matches city list i, and
            // county list [i][j] belongs to that city. The presenter's stored indices set the
            // initial selection.
            ArrayList<String> options1Items = addressObj.getProvinceList();
            ArrayList<ArrayList<String>> options2Items = addressObj.getCityLists();
            ArrayList<ArrayList<ArrayList<String>>> options3Items = addressObj.getDistinctList();

            AppDialogUtil.showOptionSelectDialog(YouErAddressAct.this, "", true, false, false, false,
                    ((YouErAddressPresenter) getPresenter()).getProvinceIndex(),
                    ((YouErAddressPresenter) getPresenter()).getCityIndex(),
                    ((YouErAddressPresenter) getPresenter()).getCountyIndex(),
                    options1Items,
                    options2Items,
                    options3Items,
                    new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The indices are stored back in the presenter so that the next
                            // opening starts at this choice.
                            pickerChanged = true;
                            ((YouErAddressPresenter) getPresenter()).setProvinceIndex(options1);
                            ((YouErAddressPresenter) getPresenter()).setCityIndex(option2);
                            ((YouErAddressPresenter) getPresenter()).setCountyIndex(options3);
                            provinceName = addressObj.getPrvObjs().get(options1).getPrvname();
                            cityName = addressObj.getCityObjs().get(options1).get(option2).getCityname();
                            List<Country> countyObjs = addressObj.getCountyObjs().get(options1).get(option2);
                            // A city can have an empty county list. Then options3 is not used, and
                            // both the county name and the county code become empty.
                            if (countyObjs.size() > 0) {
                                countyName = countyObjs.get(options3).getCountyname();
                            } else {
                                countyName = "";
                            }
                            // A city or county name equal to either of these two literal labels is
                            // blanked, so it appears neither in the region line nor in the saved
                            // names. The matching codes are still kept.
                            if ("市辖区".equals(cityName) || "县".equals(cityName)) {
                                cityName = "";
                            }
                            if ("市辖区".equals(countyName) || "县".equals(countyName)) {
                                countyName = "";
                            }

                            provinceCode = addressObj.getPrvObjs().get(options1).getPrvcode();
                            cityCode = addressObj.getCityObjs().get(options1).get(option2).getCitycode();
                            if (countyObjs.size() > 0) {
                                countyCode = countyObjs.get(options3).getCountycode();
                            } else {
                                countyCode = "";
                            }
                            tvCity.setText(provinceName + cityName + countyName);
                        }
                    });
        }
    }

    @Override
    public void onSaveSuccess() {
        // accountDetail is non-null here, since saving is only requested when it exists. The sent
        // values are written into it and returned under the same extra key with RESULT_OK.
        showToast(getString(R.string.common_save_success), true);
        accountDetail.setProvinceCode("" + provinceCode);
        accountDetail.setProvinceName(provinceName);
        accountDetail.setCityCode("" + cityCode);
        accountDetail.setCityName(cityName);
        accountDetail.setCountyCode("" + countyCode);
        accountDetail.setCountyName(countyName);
        accountDetail.setAddress(detailAddress);
        Intent intent = new Intent();
        intent.putExtra("accountDetail", accountDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveError() {
        // On failure the screen stays open with the entered values, so the user can retry the
        // save.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_save_error));
    }

    private void confirmExit() {
        if (!isFinishing()) {
            // Unchanged input finishes immediately. Otherwise a two-button dialog asks first:
            // cancel only dismisses it, and confirm dismisses it and finishes without saving.
            if (hasAddressChanged()) {
                View contentView = DialogView.newInstance().getContentView(mAppContext, getString(R.string.address_change_tip), false);
                View headerView = DialogView.newInstance().getHeaderView(mAppContext, false, getString(R.string.common_tip_text), false, -1);
                View footerView = new com.elbevik.app.sst.common.widget.popup.dialog.DialogView(this).getFooterView(false, true, false, getString(R.string.cancel), getString(R.string.sure), "");

                CommonFragmentDialog.newInstance()
                        .setHeadView(headerView)
                        .setFooterView(footerView)
                        .setContentView(contentView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        dialog.dismiss();
                                        finish();
                                        break;
                                }
                            }
                        })
                        .show(getSupportFragmentManager());
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same unsaved-changes check as the header back
        // button instead of finishing directly.
        confirmExit();
    }

    private void requestStoragePermission() {
        // Request code 9 must match the checks in onPermissionsDenied and onPermissionsGranted, or
        // the retry and the data load never run.
        ensurePermissions(getString(R.string.permission_app_storage),
                9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial that is not permanent triggers another request straight away, so the prompt
        // repeats until the user grants the permission or denies it permanently.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // Data loads only when the granted list has as many entries as the requested set, that
            // is, when every storage permission was granted in this callback.
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                ((YouErAddressPresenter) getPresenter()).loadAddressData();
            }
        }
    }
}
