package com.galvano.platform.billing.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-App 결제를 위한 Market 스토어로 제공된 상품 정보를 나타내는 클래스
 *
 */
public abstract class AItemInfo {

    /**
     * 상품 타입 구분을 위한 메서드
     * @return 상품 타입
     */
    public abstract String getItemType();

    /**
     * 결제를 받을 상품 번호를 반환하는 메서드
     * @return 상품 번호
     */
    public abstract String getProductId();

    /**
     * 마켓 시스템에서 관리하는 상품 명
     * @return 상품 명
     */
    public abstract String getTitle();

    /**
     * 마켓 시스템에서 관리하는 상품에 대한 설명을 담은 문장
     * @return 상품 설명 문자열
     */
    public abstract String getDescription();

    /**
     * Double 형태의 결제 금액
     * @return 결제 금액
     */
    public abstract double getPrice();

    /**
     * 상품 결제 금액에 대한 통화 표시 심볼
     * @return 통화 표시 심볼 문자열
     */
    public abstract String getCurrencySymbol();
    
    /**
     * 상품의 결제 금액에 대한 통화 코드
     * @return 통화 코드
     */
    public abstract String getCurrency();

    /**
     * 상품에 대한 아이콘 Url
     * @return 아이콘 Url
     */
    public abstract String getIconUrl();

    /**
     * 현시점의 화폐 통화로 결제 금액을 문자열 형태로 제공
     * @return 통화 기호가 붙은 결제 금액 문자열
     */
    public abstract String getDisplayPrice();

    /**
     * 해당 상품 구매 시 지급되는 상품 점수
     * @return 기본 지급 점수
     */
    public abstract double getRewardPoints();

    /**
     * 해당 상품 구매 시 지급되는 보너스 점수
     * @return 보너스 지급 점수
     */
    public abstract double getRewardBonusPoints();

    /**
     * 기간 할인 프로모션 정보를 반환
     * @return 기간 할인 프로모션 정보
     */
    public abstract DiscountPromotionInfo getDiscountPromotionInfo();

    /**
     * 해당 상품의 내부 멤버 변수 정보를 JSONObject 형태로 제공
     * @return 상품 정보 변수에 대한 JSONObject
     */
    public JSONObject getItemInfo() {
        // The keys are emitted exactly as written here, mixing snake_case with camelCase for the
        // reward fields. Renaming a key changes the output format.
        JSONObject jsonData = new JSONObject();
        // org.json rejects NaN or infinite doubles. A non-finite price or reward throws here, and
        // the partly filled object is still returned. A null getter result removes its key instead
        // of storing null.
        try {
            jsonData.put("title", getTitle());
            jsonData.put("description",  getDescription());
            jsonData.put("product_id", getProductId());

            jsonData.put("price", getPrice());
            jsonData.put("currency_symbol", getCurrencySymbol());
            jsonData.put("currency", getCurrency());

            jsonData.put("product_icon_url", getIconUrl());
            jsonData.put("display_price", getDisplayPrice());

            jsonData.put("rewardPoints", getRewardPoints());
            jsonData.put("rewardBonusPoints", getRewardBonusPoints());

            // discount_promotion_info is present only when the item has a promotion.
            final DiscountPromotionInfo promotionPrice = getDiscountPromotionInfo();
            if (promotionPrice != null) {
                jsonData.put("discount_promotion_info", promotionPrice.toJson());
            }
        } catch (JSONException e) {
            // ignore
        }

        return jsonData;
    }

    /**
     * In-App 결제 상품에 대한 정보를 문자열 형태로 제공
     * @return 문자열로 정리된 상품 정보
     */
    @NonNull
    @Override
    public String toString() {
        // This is built only from the abstract getters, so the output depends entirely on the
        // subclass.
        return "AItemInfo {" +
                "\n" +
                "  ProductId = '" + getProductId() + '\'' +
                "\n" +
                "  ItemType = '" + getItemType() + '\'' +
                "\n" +
                "  Title = '" + getTitle() + '\'' +
                "\n" +
                "  Description = '" + getDescription() + '\'' +
                "\n" +
                "  Price = '" + getPrice() + '\'' +
                "\n" +
                "  Currency = '" + getCurrency() + '\'' +
                "\n" +
                "  CurrencySymbol = '" + getCurrencySymbol() + '\'' +
                "\n" +
                "  IconUrl = '" + getIconUrl() + '\'' +
                "\n" +
                "  DisplayPrice = '" + getDisplayPrice()  + '\'' +
                "\n" +
                "  RewardPoints = '" + getRewardPoints() + '\'' +
                "\n" +
                "  RewardBonusPoints = '" + getRewardBonusPoints()  + '\'' +
                "\n" +
                "  DiscountPromotionInfo = " + (getDiscountPromotionInfo() != null ? getDiscountPromotionInfo().toString() : "null") +
                "\n" +
                '}';
    }
}
