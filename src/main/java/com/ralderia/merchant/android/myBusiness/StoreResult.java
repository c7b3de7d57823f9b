package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of GET /store/mine: the merchant's store, its registration data and its latest audit.
 * Any part is null when the server has none yet.
 */
public class StoreResult implements Serializable {

    @Expose
    @SerializedName("store")
    private Store store;

    @Expose
    @SerializedName("storeData")
    private StoreData storeData;

    @Expose
    @SerializedName("storeAudit")
    private StoreAudit storeAudit;

    public Store getStore() {
        return store;
    }

    public StoreData getStoreData() {
        return storeData;
    }

    public StoreAudit getStoreAudit() {
        return storeAudit;
    }

    /**
     * The store as in service. Times are epoch milliseconds; storeState is null until the store
     * has been submitted for review.
     */
    public static class Store implements Serializable {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("storeName")
        private String storeName;

        @Expose
        @SerializedName("storePhoto")
        private String storePhoto;

        @Expose
        @SerializedName("storeBackground")
        private String storeBackground;

        @Expose
        @SerializedName("tel")
        private String tel;

        @Expose
        @SerializedName("storeAddress")
        private String storeAddress;

        @Expose
        @SerializedName("lat")
        private double lat;

        @Expose
        @SerializedName("lng")
        private double lng;

        @Expose
        @SerializedName("adcode")
        private String adcode;

        @Expose
        @SerializedName("cityCode")
        private String cityCode;

        @Expose
        @SerializedName("businessStart")
        private String businessStart;

        @Expose
        @SerializedName("businessEnd")
        private String businessEnd;

        @Expose
        @SerializedName("decorationTime")
        private long decorationTime;

        @Expose
        @SerializedName("openingTime")
        private long openingTime;

        @Expose
        @SerializedName("storeType")
        private long storeType;

        @Expose
        @SerializedName("typeName")
        private String typeName;

        @Expose
        @SerializedName("useState")
        private OperatingStateType useState;

        @Expose
        @SerializedName("storeState")
        private AuditState storeState;

        @Expose
        @SerializedName("autoCommitState")
        private boolean autoCommitState;

        @Expose
        @SerializedName("beanReturnRate")
        private double beanReturnRate;

        @Expose
        @SerializedName("rpReturnRate")
        private double rpReturnRate;

        @Expose
        @SerializedName("createTimestamp")
        private long createTimestamp;

        public long getId() {
            return id;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

        public String getStoreBackground() {
            return storeBackground;
        }

        public String getTel() {
            return tel;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getBusinessStart() {
            return businessStart;
        }

        public String getBusinessEnd() {
            return businessEnd;
        }

        public long getDecorationTime() {
            return decorationTime;
        }

        public long getOpeningTime() {
            return openingTime;
        }

        public long getStoreType() {
            return storeType;
        }

        public String getTypeName() {
            return typeName;
        }

        public OperatingStateType getUseState() {
            return useState;
        }

        public AuditState getStoreState() {
            return storeState;
        }

        public boolean getAutoCommitState() {
            return autoCommitState;
        }

        public double getBeanReturnRate() {
            return beanReturnRate;
        }

        public double getRpReturnRate() {
            return rpReturnRate;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }
    }

    /**
     * Registration data: the owner's ID card, the business licence (its expiry in epoch
     * milliseconds), the operating licence image url and the manager's contacts.
     */
    public static class StoreData implements Serializable {

        @Expose
        @SerializedName("realName")
        private String realName;

        @Expose
        @SerializedName("idNum")
        private String idNum;

        @Expose
        @SerializedName("idCardFront")
        private String idCardFront;

        @Expose
        @SerializedName("idCardReverse")
        private String idCardReverse;

        @Expose
        @SerializedName("licenseUrl")
        private String licenseUrl;

        @Expose
        @SerializedName("licenseManagerName")
        private String licenseManagerName;

        @Expose
        @SerializedName("licenseCompanyName")
        private String licenseCompanyName;

        @Expose
        @SerializedName("licenseRegisterCode")
        private String licenseRegisterCode;

        @Expose
        @SerializedName("licenseAddress")
        private String licenseAddress;

        @Expose
        @SerializedName("licenseExpireTime")
        private long licenseExpireTime;

        @Expose
        @SerializedName("licenseLongTerm")
        private boolean licenseLongTerm;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("managerName")
        private String managerName;

        @Expose
        @SerializedName("managerMobile")
        private String managerMobile;

        @Expose
        @SerializedName("managerEmail")
        private String managerEmail;

        public String getRealName() {
            return realName;
        }

        public String getIdNum() {
            return idNum;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        public String getIdCardReverse() {
            return idCardReverse;
        }

        public String getLicenseUrl() {
            return licenseUrl;
        }

        public String getLicenseManagerName() {
            return licenseManagerName;
        }

        public String getLicenseCompanyName() {
            return licenseCompanyName;
        }

        public String getLicenseRegisterCode() {
            return licenseRegisterCode;
        }

        public String getLicenseAddress() {
            return licenseAddress;
        }

        public long getLicenseExpireTime() {
            return licenseExpireTime;
        }

        public boolean getLicenseLongTerm() {
            return licenseLongTerm;
        }

        public String getUrl() {
            return url;
        }

        public String getManagerName() {
            return managerName;
        }

        public String getManagerMobile() {
            return managerMobile;
        }

        public String getManagerEmail() {
            return managerEmail;
        }
    }

    /**
     * The latest audit. params is the submitted store form as JSON.
     */
    public static class StoreAudit implements Serializable {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("state")
        private AuditState state;

        @Expose
        @SerializedName("reason")
        private String reason;

        @Expose
        @SerializedName("params")
        private String params;

        @Expose
        @SerializedName("template")
        private GoodsTemplate template;

        @Expose
        @SerializedName("typeName")
        private String typeName;

        @Expose
        @SerializedName("createTimestamp")
        private long createTimestamp;

        public long getId() {
            return id;
        }

        public AuditState getState() {
            return state;
        }

        public String getReason() {
            return reason;
        }

        public String getParams() {
            return params;
        }

        public GoodsTemplate getTemplate() {
            return template;
        }

        public String getTypeName() {
            return typeName;
        }

        public long getCreateTimestamp() {
            return createTimestamp;
        }
    }
}
