package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

/**
 * The Korean ad-push consent record (ad_information_policy of the profile).
 */
public interface JoypleAdInformaionPolicy extends JoypleObject {
    @PropertyName("game_name")
    String getGameName();

    /** Seconds since the epoch. */
    @PropertyName("agree_date")
    long getAgreeDate();

    @PropertyName("withdrawal_position")
    String getWithdrawalPosition();
}
