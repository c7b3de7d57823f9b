/*
 * Carries a store's data between the app and a JSON API. Gson reads and writes each field under
 * the key its annotation names, which here always equals the field name. Three grouped records,
 * for business licence, identity card and account-opening licence details, nest as static inner
 * classes. Every field is marked for exposure, so a Gson instance that only handles exposed fields
 * still keeps all of them. The class and its inner classes implement Serializable, so a filled
 * form can pass whole through Java serialization. No method checks or converts a value; each
 * accessor only reads or replaces one field.
 */
package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Missing JSON keys leave reference fields null and primitive fields at zero or false. Gson by
 * default skips null fields when writing but always writes primitives, so an empty form still
 * sends decorationTime, lat, lng and openingTime as 0.
 */
public class StoreForm implements Serializable {

    @Expose
    @SerializedName("storeName")
    private String storeName;
    @Expose
    @SerializedName("tel")
    private String tel;
    @Expose
    @SerializedName("storePhoto")
    private String storePhoto;
    @Expose
    @SerializedName("adcode")
    private String adcode;
    /**
     * Gson fills each list field (freeService, the two picture lists, otherLicenses) with an
     * ArrayList, which is serializable; a list set by hand must also be serializable, or Java
     * serialization of the form throws NotSerializableException.
     */
    @Expose
    @SerializedName("freeService")
    private List<String> freeService;
    @Expose
    @SerializedName("businessStart")
    private String businessStart;
    @Expose
    @SerializedName("businessEnd")
    private String businessEnd;
    /**
     * A primitive long, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("decorationTime")
    private long decorationTime;
    /**
     * A boxed Integer, unlike the other numbers, so it stays null when unset and Gson then leaves
     * the typeId key out when writing.
     */
    @Expose
    @SerializedName("typeId")
    private Integer typeId;
    // 环境图
    @Expose
    @SerializedName("envPicList")
    private List<String> envPicList;
    //商品图
    @Expose
    @SerializedName("goodsPicList")
    private List<String> goodsPicList;
    //营业执照信息
    @Expose
    @SerializedName("businessLicense")
    private BusinessLicense businessLicense;
    //身份证信息
    @Expose
    @SerializedName("idCard")
    private IDCard idCard;
    //开户许可证信息
    @Expose
    @SerializedName("operateLicense")
    private OperateLicense operateLicense;
    // 其他证件
    @Expose
    @SerializedName("otherLicenses")
    private List<String> otherLicenses;
    @Expose
    @SerializedName("storeAddress")
    private String storeAddress;
    /**
     * Coordinates are primitive doubles that default to 0.0, so a form with no location still
     * serializes lat and lng as 0.0 rather than omitting them.
     */
    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lng")
    private double lng;

    @Expose
    @SerializedName("managerName")
    private String managerName;//店长名字

    @Expose
    @SerializedName("managerEmail")
    private String managerEmail;//店长邮箱

    @Expose
    @SerializedName("cityCode")
    private String cityCode;// 城市编号

    @Expose//店长电话
    @SerializedName("managerMobile")
    private String managerMobile;

    /**
     * Like decorationTime, this reads 0 when the JSON omits it.
     */
    @Expose//开业时间
    @SerializedName("openingTime")
    private long openingTime;

    @Expose//店铺背景
    @SerializedName("storeBackground")
    private String storeBackground;
    @Expose//模板
    @SerializedName("template")
    private String template;
    @Expose//备注
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("master")
    private String master;
    @Expose
    @SerializedName("bd")
    private String bd;


    public void setBd(String bd) {
        this.bd = bd;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    public String getBd() {
        return bd;
    }

    public String getMaster() {
        return master;
    }

    public String getRemark() {
        return remark;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    /**
     * Returns null until set or read from JSON; assigning that result to an int unboxes it and
     * throws NullPointerException.
     */
    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it change this form;
     * the other list getters behave the same way.
     */
    public List<String> getFreeService() {
        return freeService;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list also show up here.
     */
    public void setFreeService(List<String> freeService) {
        this.freeService = freeService;
    }


    public String getStorePhoto() {
        return storePhoto;
    }

    public void setStorePhoto(String storePhoto) {
        this.storePhoto = storePhoto;
    }

    public List<String> getEnvPicList() {
        return envPicList;
    }

    public void setEnvPicList(List<String> envPicList) {
        this.envPicList = envPicList;
    }

    public List<String> getGoodsPicList() {
        return goodsPicList;
    }

    public void setGoodsPicList(List<String> goodsPicList) {
        this.goodsPicList = goodsPicList;
    }

    /**
     * Null when the JSON had no businessLicense object; callers must check before reading its
     * fields, and the same holds for idCard and operateLicense.
     */
    public BusinessLicense getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(BusinessLicense businessLicense) {
        this.businessLicense = businessLicense;
    }

    public IDCard getIdCard() {
        return idCard;
    }

    public void setIdCard(IDCard idCard) {
        this.idCard = idCard;
    }

    public OperateLicense getOperateLicense() {
        return operateLicense;
    }

    public void setOperateLicense(OperateLicense operateLicense) {
        this.operateLicense = operateLicense;
    }

    /**
     * Null, not empty, when the JSON omitted otherLicenses, so callers must check before
     * iterating.
     */
    public List<String> getOtherLicenses() {
        return otherLicenses;
    }

    public void setOtherLicenses(List<String> otherLicenses) {
        this.otherLicenses = otherLicenses;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }


    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public void setManagerMobile(String managerMobile) {
        this.managerMobile = managerMobile;
    }

    public long getDecorationTime() {
        return decorationTime;
    }

    public void setDecorationTime(long decorationTime) {
        this.decorationTime = decorationTime;
    }

    /**
     * Returned exactly as received; nothing in this class parses or checks the time format of
     * businessStart or businessEnd.
     */
    public String getBusinessStart() {
        return businessStart;
    }

    public void setBusinessStart(String businessStart) {
        this.businessStart = businessStart;
    }

    public String getBusinessEnd() {
        return businessEnd;
    }

    public void setBusinessEnd(String businessEnd) {
        this.businessEnd = businessEnd;
    }

    public long getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(long openingTime) {
        this.openingTime = openingTime;
    }

    public String getStoreBackground() {
        return storeBackground;
    }

    public void setStoreBackground(String storeBackground) {
        this.storeBackground = storeBackground;
    }

    /**
     * Groups business licence registration data from the nested businessLicense JSON object. Its
     * expiry time is a primitive long and its long-term flag a primitive boolean, so they read as
     * 0 and false when the JSON leaves them out.
     */
    public static class BusinessLicense implements Serializable {
        @Expose
        @SerializedName("licenseUrl")
        private String licenseUrl;
        @Expose
        @SerializedName("licenseManagerName")
        private String licenseManagerName;// 营业执照登记信息，法人名字

        @Expose
        @SerializedName("licenseCompanyName")
        private String licenseCompanyName;// 营业执照登记信息，公司名字
        @Expose
        @SerializedName("licenseRegisterCode")
        private String licenseRegisterCode;// 营业执照登记信息，注册号
        @Expose
        @SerializedName("licenseAddress")
        private String licenseAddress;   //营业执照登记信息，登记地址
        @Expose
        @SerializedName("licenseExpireTime")
        private long licenseExpireTime;  //营业执照登记信息，营业期限
        @Expose
        @SerializedName("licenseLongTerm")
        private boolean licenseLongTerm;

        public String getLicenseUrl() {
            return licenseUrl;
        }

        public void setLicenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
        }

        public String getLicenseManagerName() {
            return licenseManagerName;
        }

        public void setLicenseManagerName(String licenseManagerName) {
            this.licenseManagerName = licenseManagerName;
        }

        public String getLicenseCompanyName() {
            return licenseCompanyName;
        }

        public void setLicenseCompanyName(String licenseCompanyName) {
            this.licenseCompanyName = licenseCompanyName;
        }

        public String getLicenseRegisterCode() {
            return licenseRegisterCode;
        }

        public void setLicenseRegisterCode(String licenseRegisterCode) {
            this.licenseRegisterCode = licenseRegisterCode;
        }

        public String getLicenseAddress() {
            return licenseAddress;
        }

        public void setLicenseAddress(String licenseAddress) {
            this.licenseAddress = licenseAddress;
        }

        public long getLicenseExpireTime() {
            return licenseExpireTime;
        }

        public void setLicenseExpireTime(long licenseExpireTime) {
            this.licenseExpireTime = licenseExpireTime;
        }

        /**
         * Returns false both when the JSON set the flag to false and when the key was absent.
         */
        public boolean getLicenseLongTerm() {
            return licenseLongTerm;
        }

        public void setLicenseLongTerm(boolean licenseLongTerm) {
            this.licenseLongTerm = licenseLongTerm;
        }
    }

    /**
     * Holds the card holder's name and number, together with one string each for the card's front
     * and reverse sides, from the nested idCard JSON object.
     */
    public static class IDCard implements Serializable {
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

        public String getIdCardFront() {
            return idCardFront;
        }

        public void setIdCardFront(String idCardFront) {
            this.idCardFront = idCardFront;
        }

        public String getIdCardReverse() {
            return idCardReverse;
        }

        public void setIdCardReverse(String idCardReverse) {
            this.idCardReverse = idCardReverse;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * A String rather than a number, so leading zeros and any non-digit characters survive
         * unchanged.
         */
        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }
    }

    /**
     * Groups the account-opening licence data. Its link field uses the JSON key url, unlike
     * licenseUrl in BusinessLicense, so JSON for one class does not fill the other.
     */
    public static class OperateLicense implements Serializable {
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("olManagerName")
        private String olManagerName;//开户许可证登记信息，法人名字
        @Expose
        @SerializedName("olCompanyName")
        private String olCompanyName;//开户许可证登记信息，公司名字
        @Expose
        @SerializedName("olSerialNo")
        private String olSerialNo;//开户许可证登记信息，核准号
        @Expose
        @SerializedName("socialCreditCode")
        private String socialCreditCode;//开户许可证登记信息，信用代码
        @Expose
        @SerializedName("olAddress")
        private String olAddress; //开户许可证登记信息，证照地址
        @Expose
        @SerializedName("olExpireTime")
        private long olExpireTime;   //开户许可证登记信息，证照有效期
        @Expose
        @SerializedName("longTermEffective")
        private boolean longTermEffective;   //开户许可证登记信息，证照是否长期有效

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOlManagerName() {
            return olManagerName;
        }

        public void setOlManagerName(String olManagerName) {
            this.olManagerName = olManagerName;
        }

        public String getOlCompanyName() {
            return olCompanyName;
        }

        public void setOlCompanyName(String olCompanyName) {
            this.olCompanyName = olCompanyName;
        }

        public String getOlSerialNo() {
            return olSerialNo;
        }

        public void setOlSerialNo(String olSerialNo) {
            this.olSerialNo = olSerialNo;
        }

        public String getSocialCreditCode() {
            return socialCreditCode;
        }

        public void setSocialCreditCode(String socialCreditCode) {
            this.socialCreditCode = socialCreditCode;
        }

        public String getOlAddress() {
            return olAddress;
        }

        public void setOlAddress(String olAddress) {
            this.olAddress = olAddress;
        }

        public long getOlExpireTime() {
            return olExpireTime;
        }

        public void setOlExpireTime(long olExpireTime) {
            this.olExpireTime = olExpireTime;
        }

        /**
         * Returns false when the key is absent, the same as an explicit false; olExpireTime
         * likewise reads 0 in that case.
         */
        public boolean getLongTermEffective() {
            return longTermEffective;
        }

        public void setLongTermEffective(boolean longTermEffective) {
            this.longTermEffective = longTermEffective;
        }
    }
}
