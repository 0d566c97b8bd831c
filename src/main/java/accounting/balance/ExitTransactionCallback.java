package accounting.balance;

import android.content.Intent;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.BalanceResult;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.TransactionType;
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity;
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity;

import callbacks.ExitActionListener;

/**
 * The exit sheet's listener for one goods row of the goods assets screen: each choice opens the
 * sale screen in its mode ("AssetsTransactionType") for that goods ("Goods").
 */
public class ExitTransactionCallback implements ExitActionListener {

    public GoodsAssetsActivity activity;
    public Goods goods;
    /**
     * The task screens' role (TaskActivity, DetailsTaskActivity, TaskView): their TaskGateway. The
     * summary screen's role (SummeryActivity): its DBContext.
     */
    public Object gateway;
    public Object context;

    /** The summary screen's role: it sets context and gateway itself. */
    public ExitTransactionCallback() {
    }

    public ExitTransactionCallback(Object gateway, android.content.Context context) {
        this.gateway = gateway;
        this.context = context;
    }

    public ExitTransactionCallback(GoodsAssetsActivity activity, Goods goods) {
        this.activity = activity;
        this.goods = goods;
    }

    /** The summary screen's role: the balance of one account between two dates. */
    public double calcBalance(int accountId, String fromDate, String toDate) {
        return ((DBContext) gateway).CalcBalance(accountId, fromDate, toDate);
    }

    public BalanceResult toBalanceResult(String title, double balance) {
        return new BalanceResult(title, balance);
    }

    private void open(TransactionType type) {
        Intent intent = new Intent(activity, AssetsSaleActivity.class);
        intent.putExtra("AssetsTransactionType", type);
        intent.putExtra("Goods", goods);
        activity.startActivity(intent);
    }

    @Override
    public void onAssetsSale() {
        open(TransactionType.ASSETS_SALE);
    }

    @Override
    public void onAssetsExit() {
        open(TransactionType.ASSETS_EXIT);
    }

    @Override
    public void onReturnPurchase() {
        open(TransactionType.RETURN_PURCHASE);
    }
}
