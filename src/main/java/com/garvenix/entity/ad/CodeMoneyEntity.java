package com.garvenix.entity.ad;

/**
 * Holds one integer amount behind a getter.
 */
public class CodeMoneyEntity {

    private int amount;

    public CodeMoneyEntity() {
    }

    public int getAmount() {
        return amount;
    }
}
