/*
 * Builds the points card on the main screen: the user's name, their decrypted point balance and a
 * list of point-earning actions, plus a button that collapses or expands the card. The constructor
 * inflates the layout and calls makeView, which binds the widgets, opens the "parmisPreference"
 * store and then fills each part. The action list is read from cached JSON under "ListGetPoints".
 * When no cache exists, it is fetched from the server, cached and shown. After that, the feature
 * list is fetched and cached under "ListFeature". The preferences object and the collapsed flag
 * are shared by the methods and callbacks.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milazo.parmismobile.Class.Dialog.LoadingDialog;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.ParmisCrypt;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto;
import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.Point.PointActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;
import com.milazo.parmismobile.adapter.PointBuyAdapter;
import com.milazo.parmismobile.api.PointServices;
import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClientKt;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PointView implements IBaseItemView {
    private final Context _context;
    private LayoutInflater _inflater;
    private ViewGroup _parent;
    SharedPreferences pref;
    private View _view;
    /**
     * Starts false so the first tap on the collapse icon hides the card's sections.
     */
    private boolean collapsed = false;
    private RecyclerView rvPoints;
    private ImageView ivCollapse;
    private TextView tvName;
    private TextView tvPoint;
    LoadingDialog loading;
    private LinearLayout relUserInfo;
    private RelativeLayout relDesc;

    public PointView(LayoutInflater inflater, ViewGroup parent, Context context) {
        // Inflated with attachToRoot false, so the caller is responsible for adding the view to a
        // parent.
        _view = inflater.inflate(R.layout.point_view, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        makeView();
    }

    @Override
    public View getView() {
        // The locale is applied on every call, but the view is only rebuilt when _view is null, so
        // an existing view keeps the text it was filled with.
        new Localize(_context).setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.point_view, _parent, false);
            makeView();
        }

        return _view;
    }

    /**
     * loadLayoutItems must run first because the later steps write into the bound widgets, and
     * pref must be set before showPoint and prepareList read it.
     */
    private void makeView() {
        // Get Layout items
        loadLayoutItems();
        pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        loading = new LoadingDialog(_context);
        showUserName();
        showPoint();
        prepareList();
        clickHandler();
    }

    private void loadLayoutItems() {
        rvPoints = _view.findViewById(R.id.pointList);
        ivCollapse = _view.findViewById(R.id.collapse);
        tvName = _view.findViewById(R.id.tv_name);
        tvPoint = _view.findViewById(R.id.tv_point);
        relUserInfo = _view.findViewById(R.id.relUserInfo);
        relDesc = _view.findViewById(R.id.relDesc);
    }

    private void prepareList() {
        String listString = pref.getString("ListGetPoints", null);
        // A stored empty string is treated like a missing one and triggers a server fetch. Once a
        // non-empty list is cached, this view no longer asks the server for it.
        if (listString != null && !listString.equals("")) {
            Type type = new TypeToken<List<ActionDto>>() {
            }.getType();
            List<ActionDto> lists = new Gson().fromJson(listString, type);
            setAdapter(lists);
        } else {
            getListGetPointFromServer();
        }
    }

    private void getListGetPointFromServer() {
        PointServices service = new PointServices(_context);
        service.achievingPoint("", new JsonListener() {
            @Override
            public void onError(String error) {
                loading.dismiss();
                CustomDialog.makeErrorDialog(_context, _context.getString(R.string.parmis), error);
            }

            @Override
            public void onSuccess(org.json.JSONObject response) {
                loading.dismiss();
                Type myType = new TypeToken<ActionResult<List<ActionDto>>>() {
                }.getType();
                ActionResult<List<ActionDto>> result = new Gson().fromJson(response.toString(), myType);

                if (result != null) {
                    // A failed result shows its message and returns before anything is cached, so
                    // the next build of this view fetches again.
                    if (!result.isSuccess()) {
                        ToastKt.showToast(_context, result.getMessage());
                        return;
                    }
                    // Save items in preference
                    String listGetPoints = new Gson().toJson(result.getResult());
                    // commit writes synchronously, so the cache is stored before the list is
                    // displayed.
                    pref.edit().putString("ListGetPoints", listGetPoints).commit();
                    setAdapter(result.getResult());
                    // Features are only requested after a successful action fetch, and a consumer
                    // ID of 0 or less skips the request.
                    int consumerID = new UserInfoGateway(_context).getConsumerID();
                    if (consumerID > 0)
                        getListFeatureFromServer(consumerID);
                }
            }
        });
    }

    private void setAdapter(List<ActionDto> lists) {
        // Activated users do not see the registration actions
        if (ParmisCrypt.decrypt(pref.getString("UserActived", "0")).equals("1"))
            for (int i = 0; i < lists.size(); i++) {
                ActionDto item = lists.get(i);
                if (item.getID() == PointTransactionAction.RegisterWithReagent.getID()
                        || item.getID() == PointTransactionAction.RegisterWithoutReagent.getID()) {
                    lists.remove(i);
                    i--;
                }
            }
        PointBuyAdapter pointBuyAdapter = new PointBuyAdapter();
        pointBuyAdapter.context = _context;
        pointBuyAdapter.items = lists;
        // Uses the same decrypt-and-compare test as the filter above, so the adapter's flag
        // matches whether registration actions were removed.
        pointBuyAdapter.isRegistered = ParmisCrypt.decrypt(pref.getString("UserActived", "0")).equals("1");
        rvPoints.setHasFixedSize(true);
        rvPoints.setAdapter(pointBuyAdapter);
        rvPoints.setLayoutManager(new LinearLayoutManager(_context));
        rvPoints.setItemAnimator(new DefaultItemAnimator());
    }

    private void clickHandler() {
        ivCollapse.setOnClickListener(v -> {
            // Hides the list, the user-info row and the description together and swaps the icon.
            // The else branch restores all three.
            if (!collapsed) {
                rvPoints.setVisibility(View.GONE);
                relUserInfo.setVisibility(View.GONE);
                relDesc.setVisibility(View.GONE);
                ivCollapse.setImageResource(R.drawable.ic_down);

                // Change Flag State
                collapsed = true;
            } else {
                rvPoints.setVisibility(View.VISIBLE);
                relUserInfo.setVisibility(View.VISIBLE);
                relDesc.setVisibility(View.VISIBLE);
                ivCollapse.setImageResource(R.drawable.ic_top);

                // Change Flag State
                collapsed = false;
            }
        });
    }

    private void showUserName() {
        UserInfoGateway user = new UserInfoGateway(_context);
        String userName = user.getConsumerName();
        // A name that is blank after trimming is replaced by the localized guest label.
        if (userName.trim().equals(""))
            userName = _context.getString(R.string.guest);
        tvName.setText(userName);
    }

    private void showPoint() {
        // Get user point from preference
        String Coin = pref.getString("point", "0");
        // The stored balance defaults to "0" before decryption. An empty decrypted value is also
        // shown as 0.
        Coin = ParmisCrypt.decrypt(Coin);
        if (Coin.equals(""))
            Coin = "0";
        try {
            // Display point in app
            tvPoint.setText(_context.getString(R.string.balance_points) + " " + Coin);
        } catch (Exception e) {
            tvPoint.setText("");
        }
    }

    public void goPoints(View v) {
        Intent intent = new Intent(_context, PointActivity.class);
        _context.startActivity(intent);
    }

    private void getListFeatureFromServer(int ConsumerID) {
        // Without network it returns silently and leaves any previously cached "ListFeature"
        // unchanged.
        if (!ServiceClientKt.hasNetwork(_context)) return;
        String jsonParam = new Gson().toJson(setItemsConsumerID(ConsumerID));

        PointServices service = new PointServices(_context);
        // Errors are ignored. Only a non-null, successful result overwrites the "ListFeature"
        // cache.
        service.featureList(jsonParam, new JsonListener() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(JSONObject response) {
                Type myType = new TypeToken<ActionResult<List<FeatureDto>>>() {
                }.getType();
                ActionResult<List<FeatureDto>> result = new Gson().fromJson(response.toString(), myType);
                if (result != null && result.isSuccess()) {
                    String listFeature = new Gson().toJson(result.getResult());
                    pref.edit().putString("ListFeature", listFeature).commit();
                }
            }
        });

    }

    /**
     * Wraps the consumer ID, widened from int, into the request body that is serialized to JSON
     * for featureList.
     */
    private ConsumerIdDto setItemsConsumerID(long ConsumerId) {
        ConsumerIdDto dto = new ConsumerIdDto();
        dto.setContent(ConsumerId);
        return dto;
    }
}
