package com.galvano.platform.account.model;

import com.galvano.platform.account.model.common.JoypleObject;

/**
 * A device of the user (devices of the profile).
 */
public interface JoypleDevice extends JoypleObject {
}
