package com.milazo.parmismobile.adapter;

import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;

import kotlin.jvm.functions.Function0;

/**
 * Forwards the chosen currency to the owner's item-click listener, then returns Kotlin's Unit.
 * The country is kept with it for the row that was tapped.
 */
public class CurrencySelectionCallback implements Function0 {
    public final CurrencyAdapter owner;
    public final Currency currency;
    public final Country country;

    public CurrencySelectionCallback(CurrencyAdapter owner, Currency currency, Country country) {
        this.owner = owner;
        this.currency = currency;
        this.country = country;
    }

    @Override
    public Object invoke() {

        this.owner.getOnItemClick().invoke(currency);
        return kotlin.Unit.INSTANCE;
    }
}
