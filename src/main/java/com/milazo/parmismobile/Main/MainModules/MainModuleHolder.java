package com.milazo.parmismobile.Main.MainModules;

import bills.BillsModule;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;

/**
 * One reference per main-page module. Every field starts null and stays null until that module is
 * assigned, so callers must check before use.
 */
public final class MainModuleHolder {
    public BalanceModule reportBalance = null;
    public CostIncomeView pageOne = null;
    public CostIncomeView pageTwo = null;
    public ChartCard barToggle = null;
    public ChartCard lineToggle = null;
    public androidx.profileinstaller.b_2 patternsToggle = null;
    public CircleChartHolder circleChart = null;
    public AccountBalanceController firstDialog = null;
    public AccountBalanceController secondDialog = null;
    public BudgetPanel dialog = null;
    public ToolsView toolsView = null;
    public BillsModule recyclerToggle = null;
    public TaskView report = null;
    public ShopView chart = null;
    public w3.o_2 resultHolder = null;
    public NewsView news = null;
    public SmsView footer = null;
}
