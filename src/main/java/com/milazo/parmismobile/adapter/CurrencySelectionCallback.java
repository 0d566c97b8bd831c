package com.milazo.parmismobile.adapter;

import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;

import kotlin.jvm.functions.Function0;

/**
 * Forwards the chosen currency and country to the owner's listener, then returns Kotlin's Unit.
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

        this.owner.listener.invoke(currency, country);
        return kotlin.Unit.INSTANCE;
    }
}
