/*
 * Describes one item of goods or gift as the server sends it, bound from JSON by fastjson key
 * mappings, with a nested ExtendInfo under the extends key. Instances cross Android components as
 * Parcelables: writeToParcel and the Parcel constructor share one fixed field order, and
 * ExtendInfo travels inside through its own CREATOR. equals and hashCode use only the pair of
 * goodsSn and type, so two objects with the same serial and type match in sets and maps whatever
 * their other values. copy builds a new Goods from the JSON-backed fields, and getPaymentType and
 * getUCoinPoints derive values from type and the u_rice string.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;

/**
 * 商品/礼物 实体类
 *
 * @see cn.teldero.livesdk.studio.model.GiftInfo 打赏记录
 * @see cn.teldero.livesdk.studio.model.GiftShelves 礼物货架
 * @see cn.teldero.livesdk.studio.model.GiftPresent 打赏数据
 */
@Keep
public class Goods implements Parcelable {
    @JSONField(name = "goods_sn")
    private String goodsSn;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "goods_number")
    private int amount;
    @JSONField(name = "goods_brief")
    private String brief;
    @JSONField(name = "goods_desc")
    private String desc;
    @JSONField(name = "goods_thumb")
    private String thumbnail;
    @JSONField(name = "goods_img")
    private String imageUrl;
    @JSONField(name = "shop_price")
    private int priceShopping;
    @JSONField(name = "market_price")
    private int marketPrice;
    @JSONField(name = "promote_price")
    private int promotePrice;
    @JSONField(name = "is_best")
    private int isBest;
    @JSONField(name = "is_new")
    private int isNew;
    @JSONField(name = "is_hot")
    private int isHot;
    @JSONField(name = "is_promote")
    private int isPromote;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "point")
    private int point;
    @JSONField(name = "free_number")
    private int amountFree;
    @JSONField(name = "glamour")
    private int charisma;
    @JSONField(name = "mapping")
    private String animMapping;
    /**
     * The top-level u_rice value is kept as a String and only turned into a number by
     * getUCoinPoints. ExtendInfo has its own int under the same key name inside extends.
     */
    @JSONField(name = "u_rice")
    private String uCoinStr;
    @JSONField(name = "extends")
    private ExtendInfo extendInfo;

    /**
     * position has no JSONField mapping and is left out of the Parcel, copy, equals and hashCode,
     * so it is local state set through setPosition. After unparcelling or copy it is 0.
     */
    private int position;

    public Goods() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. marketPrice comes before imageUrl and
     * promotePrice before priceShopping, which differs from the field declaration order. Changing
     * one side without the other shifts every later value.
     */
    public Goods(Parcel source) {
        goodsSn = source.readString();
        name = source.readString();
        amount = source.readInt();
        brief = source.readString();
        desc = source.readString();
        thumbnail = source.readString();
        marketPrice = source.readInt();
        imageUrl = source.readString();
        promotePrice = source.readInt();
        priceShopping = source.readInt();
        isBest = source.readInt();
        isNew = source.readInt();
        isHot = source.readInt();
        isPromote = source.readInt();
        type = source.readInt();
        point = source.readInt();
        amountFree = source.readInt();
        charisma = source.readInt();
        animMapping = source.readString();
        uCoinStr = source.readString();
        // Uses ExtendInfo's class loader so its CREATOR can be found. A null written by
        // writeParcelable comes back as null here.
        extendInfo = source.readParcelable(ExtendInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Most strings pass through StringUtils.value before writing, while animMapping and
        // uCoinStr near the end are written as they are.
        dest.writeString(StringUtils.value(goodsSn));
        dest.writeString(StringUtils.value(name));
        dest.writeInt(amount);
        dest.writeString(StringUtils.value(brief));
        dest.writeString(StringUtils.value(desc));
        dest.writeString(StringUtils.value(thumbnail));
        dest.writeInt(marketPrice);
        dest.writeString(StringUtils.value(imageUrl));
        dest.writeInt(promotePrice);
        dest.writeInt(priceShopping);
        dest.writeInt(isBest);
        dest.writeInt(isNew);
        dest.writeInt(isHot);
        dest.writeInt(isPromote);
        dest.writeInt(type);
        dest.writeInt(point);
        dest.writeInt(amountFree);
        dest.writeInt(charisma);
        dest.writeString(animMapping);
        dest.writeString(uCoinStr);
        // The nested ExtendInfo is written last, with the same flags, to match the final read in
        // the constructor.
        dest.writeParcelable(extendInfo, flags);
    }

    @Override
    public String toString() {
        return "Goods{" +
                "goodsSn='" + goodsSn + '\'' +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", brief='" + brief + '\'' +
                ", desc='" + desc + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", priceShopping=" + priceShopping +
                ", marketPrice=" + marketPrice +
                ", promotePrice=" + promotePrice +
                ", isBest=" + isBest +
                ", isNew=" + isNew +
                ", isHot=" + isHot +
                ", isPromote=" + isPromote +
                ", type=" + type +
                ", point=" + point +
                ", amountFree=" + amountFree +
                ", charisma=" + charisma +
                ", animMapping='" + animMapping + '\'' +
                ", uCoinStr='" + uCoinStr + '\'' +
                ", extendInfo=" + extendInfo +
                '}';
    }

    /**
     * Only type and goodsSn decide equality. Name, prices, counts and position are ignored, so an
     * updated copy of the same item still equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Goods)) {
            return false;
        }

        Goods goods = (Goods) o;
        return type == goods.type && goodsSn.equals(goods.goodsSn);
    }

    /**
     * Built from the same two fields as equals, so equal objects get equal hashes. For example, a
     * goodsSn hash h with type 4 gives 31 * h + 4.
     */
    @Override
    public int hashCode() {
        int result = goodsSn.hashCode();
        result = 31 * result + type;
        return result;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getBrief() {
        return brief;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPriceShopping() {
        return priceShopping;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public int getPromotePrice() {
        return promotePrice;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps the goods type to the payment type code.
     */
    public int getPaymentType() {
        // Defaults to 3 for every type other than 3 and 4. Type 3 maps to 1 and type 4 maps to
        // itself, so type 0 or 5 yields 3 and type 3 yields 1.
        int paymentType = 3;
        switch (type) {
            case 3:
                paymentType = 1;
                break;
            case 4:
                paymentType = 4;
                break;
        }

        return paymentType;
    }

    /**
     * Converts the u_rice string through StringUtils.integer on each call and leaves the stored
     * text unchanged.
     */
    public int getUCoinPoints() {
        return StringUtils.integer(uCoinStr);
    }

    public int getPoint() {
        return point;
    }

    public int getAmountFree() {
        return amountFree;
    }

    public int getCharisma() {
        return charisma;
    }

    public String getAnimMapping() {
        return animMapping;
    }

    /**
     * Builds a fresh Goods field by field. Seven strings pass through StringUtils.value, while
     * uCoinStr is assigned directly. extendInfo is shared by reference, so changing the nested
     * ExtendInfo through one object shows in the other. position is not copied and stays 0.
     */
    public Goods copy() {
        Goods copy = new Goods();
        copy.goodsSn = StringUtils.value(goodsSn);
        copy.name = StringUtils.value(name);
        copy.brief = StringUtils.value(brief);
        copy.desc = StringUtils.value(desc);
        copy.imageUrl = StringUtils.value(imageUrl);
        copy.thumbnail = StringUtils.value(thumbnail);
        copy.animMapping = StringUtils.value(animMapping);
        copy.amount = amount;
        copy.amountFree = amountFree;
        copy.charisma = charisma;
        copy.isBest = isBest;
        copy.isHot = isHot;
        copy.isNew = isNew;
        copy.isPromote = isPromote;
        copy.type = type;
        copy.point = point;
        copy.marketPrice = marketPrice;
        copy.priceShopping = priceShopping;
        copy.promotePrice = promotePrice;
        copy.uCoinStr = uCoinStr;
        copy.extendInfo = extendInfo;

        return copy;
    }

    /**
     * These flags return the raw ints bound from is_best, is_new, is_hot and is_promote, not
     * booleans.
     */
    public int isBest() {
        return isBest;
    }

    public int isNew() {
        return isNew;
    }

    public int isHot() {
        return isHot;
    }

    public int isPromote() {
        return isPromote;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPriceShopping(int priceShopping) {
        this.priceShopping = priceShopping;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPromotePrice(int promotePrice) {
        this.promotePrice = promotePrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setAmountFree(int amountFree) {
        this.amountFree = amountFree;
    }

    public void setCharisma(int charisma) {
        this.charisma = charisma;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public void setAnimMapping(String animMapping) {
        this.animMapping = animMapping;
    }

    public void setUCoinStr(String uCoinStr) {
        this.uCoinStr = uCoinStr;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Required by Parcelable. createFromParcel hands the Parcel to the public Goods(Parcel)
     * constructor.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
