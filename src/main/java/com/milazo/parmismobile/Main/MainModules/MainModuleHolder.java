/*
 * Plain container with one field per main-screen module, each null until a caller assigns it.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Class.Dialog.BudgetPanel;

public final class MainModuleHolder {
    public BalanceModule balanceModule = null;
    /**
     * Some types serve two fields: CostIncomeView, ChartCard and AccountBalanceController each
     * appear twice.
     */
    public CostIncomeView incomeTransactionModule = null;
    public CostIncomeView costTransactionModule = null;
    public ChartCard costChartModule = null;
    public ChartCard costIncomeChartModule = null;
    public androidx.profileinstaller.TemplatesPanel patternsModule = null;
    public CircleChartHolder circleChartModule = null;
    public AccountBalanceController banksModule = null;
    public AccountBalanceController fundsModule = null;
    public BudgetPanel budgetsModule = null;
    public ToolsView toolsModule = null;
    public BillsView billsModule = null;
    public TaskView tasksModule = null;
    public ShopView shopModule = null;
    public SettingView settingModule = null;
    public NewsView newsModule = null;
    public SmsView smsModule = null;
}
