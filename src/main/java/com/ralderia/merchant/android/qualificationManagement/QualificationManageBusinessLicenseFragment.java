/*
 * Shows the store's business-licence image, using the base screen's load and display flow.
 */
package com.ralderia.merchant.android.qualificationManagement;

import com.alibaba.fastjson.JSON;
import com.ralderia.merchant.android.myBusiness.StoreForm;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import unnamed.StringUtil;

public class QualificationManageBusinessLicenseFragment extends CommonQualificationManageFragment {

    public QualificationManageBusinessLicenseFragment() {
        super();
        // Set in the constructor so the title is ready before the toolbar is built.
        title = "经营执照";
    }

    @Override
    protected void bindStoreResult(StoreResult result) {
        if(result == null) return;
        StoreResult.StoreData storeData = result.getStoreData();
        StoreResult.StoreAudit storeAudit = result.getStoreAudit();
        // An audit record takes precedence: its params JSON is parsed into a StoreForm and the
        // business-licence URL is read from it.
        if(storeAudit != null) {
            String paramString = storeAudit.getParams();
            // Empty params, or a form without a business licence, return before addContentViews,
            // so no image item is built.
            if(StringUtil.isEmpty(paramString)) return;
            StoreForm form = JSON.parseObject(paramString,StoreForm.class);
            if(form == null || form.getBusinessLicense() == null) return;
            imageUrl = form.getBusinessLicense().getLicenseUrl();
        } else if(storeData != null) {
            // Without an audit, the URL comes from the store data's licence URL. If both are null,
            // addContentViews still runs with imageUrl unset.
            imageUrl = storeData.getLicenseUrl();
        }
        addContentViews();
    }
}
