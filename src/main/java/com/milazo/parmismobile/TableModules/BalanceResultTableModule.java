/*
 * Builds bar chart data from the balances of the sub-accounts of account 1. generateBarCHartData
 * fetches those balances through the gateway with a fixed date string and an empty third argument.
 * createGraph then scales each positive balance to a whole percentage of the largest one, pairs it
 * with a label of at most 15 characters, and wraps both lists in a Graph.
 */
package com.milazo.parmismobile.TableModules;

import com.milazo.parmismobile.Class.utility.Graph;
import com.milazo.parmismobile.Model.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Model.Objects.BalanceResult;

import java.util.ArrayList;

public class BalanceResultTableModule {
    IAccountsBaseGateway _accountGateway;

    public BalanceResultTableModule(IAccountsBaseGateway gateway){
        _accountGateway = gateway;
    }
    private Graph createGraph(ArrayList<BalanceResult> dataList) {
        double max = findMax(dataList);

        ArrayList<String> barDataSet=new ArrayList<>();
        ArrayList<Integer> barEntries=new ArrayList<>();
        // validateData fills barDataSet and barEntries in step, so index i of each refers to the
        // same account.
        validateData(dataList, max, barDataSet, barEntries);

        Graph bardata=new Graph(barDataSet,barEntries);
        return  bardata;
    }
    private void validateData(ArrayList<BalanceResult> sumResults,double max,ArrayList<String> barDataSet, ArrayList<Integer> barEntries) {
        for(int i=0;i<sumResults.size();i++){
            if(sumResults.get(i).get_balance().intValue()>0){
                // With a max of 2000, a balance of 500 gives 25, while a balance of 15 gives 0.75,
                // which truncates to 0 and is left out of both lists.
                Double p= (sumResults.get(i).get_balance() / max) *100;
                if(p.intValue()>0){
                    barEntries.add(p.intValue());
                    if(sumResults.get(i).get_title().length()>15)
                        barDataSet.add(sumResults.get(i).get_title().substring(0, 15));
                    else
                        barDataSet.add(sumResults.get(i).get_title());
                }
            }
        }
    }
    /**
     * If no balance has a positive integer part, max stays 0. validateData then skips every entry,
     * so its division by max is never reached in that case.
     */
    private double findMax(ArrayList<BalanceResult> sumResults) {
        double max=0;
        for(int i=0;i<sumResults.size();i++){
            if(sumResults.get(i).get_balance().intValue()>max)
                max=sumResults.get(i).get_balance();
        }
        return max;
    }

    public Graph generateBarCHartData(){
        ArrayList<BalanceResult> allAcoounts = _accountGateway.getSubAccountsBalance(1,"9999/99/99","");
        Graph mydata = createGraph(allAcoounts);
        return mydata;
    }
}
