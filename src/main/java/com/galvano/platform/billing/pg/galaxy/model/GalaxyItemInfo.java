/*
 * Exposes one store ProductVo through the common item-info accessors, reading each field from the
 * wrapped product on every call; values the store lacks are fixed: type "inapp", zero reward
 * points, no discount data.
 */
package com.galvano.platform.billing.pg.galaxy.model;

import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.DiscountPromotionInfo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

public class GalaxyItemInfo extends AItemInfo
{
    ProductVo mProduct;

    public GalaxyItemInfo(ProductVo product)
    {
        mProduct = product;
    }

    /**
     * Every product is reported as a one-time in-app item, whatever its store type.
     */
    @Override
    public String getItemType() { return "inapp"; }
    @Override
    public String getProductId() { return mProduct.getItemId(); }
    @Override
    public String getTitle() { return mProduct.getItemName(); }
    @Override
    public String getDescription() { return mProduct.getItemDesc(); }
    @Override
    public String getCurrency() { return mProduct.getCurrencyCode(); }
    @Override
    public String getDisplayPrice() { return mProduct.getItemPriceString(); }
    @Override
    public String getIconUrl() { return mProduct.getItemImageUrl(); }
    @Override
    public double getPrice() { return mProduct.getItemPrice(); }

    @Override
    public double getRewardPoints() { return 0.0; }

    @Override
    public double getRewardBonusPoints() { return 0.0;}

    /**
     * Without discount data the original price equals the current price, e.g. getPrice() 1.99
     * gives 1.99.
     */
    public double getOriginalPrice() { return getPrice();  }

    /**
     * The store has no discount or promotion data.
     */
    @Override
    public DiscountPromotionInfo getDiscountPromotionInfo() { return null; }

    @Override
    public String getCurrencySymbol() { return mProduct.getCurrencyUnit();  }
}
