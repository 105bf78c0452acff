/*
 * An ArrayList of RewardItem that adds no behaviour; OffersFragment uses it as the backing list
 * for its adapter.
 */
package com.elrefen.cashrewards.utils;

import java.util.ArrayList;

import com.elrefen.cashrewards.model.RewardItem;

public class OfferList extends ArrayList<RewardItem> {}
