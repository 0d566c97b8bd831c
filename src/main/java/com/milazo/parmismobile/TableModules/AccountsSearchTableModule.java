/*
 * Turns the accounts matching a search word into a flat, ordered list of rows for a three-level
 * tree. Each match at level 3 or level 2 is expanded into ExpEntity rows for itself and its
 * ancestors, which are looked up through the gateway's getByID and getParentId. Matches at any
 * other level are dropped. The per-level lists are then deduplicated by account id and merged, so
 * each first-level row is followed by its second-level rows, and each of those by its third-level
 * rows.
 */
package com.milazo.parmismobile.TableModules;

import com.milazo.parmismobile.Model.Gateways.AccountsSearchGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.ExpEntity;

import java.util.ArrayList;
import java.util.List;

public class AccountsSearchTableModule {
    AccountsSearchGateway _gateway;

    public AccountsSearchTableModule(AccountsSearchGateway gateway){
        this._gateway = gateway;
    }
    public ArrayList<ExpEntity> prepareSearchData(String searchedWord){
        List<Account> accountList;

        accountList = _gateway.searchAccounts(searchedWord);

        ArrayList<ExpEntity> firsLevelArray= new ArrayList<>();
        ArrayList<ExpEntity> secondLevelArray= new ArrayList<>();
        ArrayList<ExpEntity> thirdLevelArray= new ArrayList<>();
        ArrayList<ExpEntity> result = new ArrayList<>();

        // A match at a level other than 2 or 3 adds no row of its own; such an account appears
        // only if it is an ancestor of a deeper match.
        for(Account temp:accountList){

            int level=_gateway.isInWhichLevel(temp.getId());
            if(level == 3){
                Account thirdLevelObject=temp;
                Account secondLevelObject=_gateway.getByID(thirdLevelObject.getParentId());
                // The grandparent is found by asking the gateway for the parent of the match's
                // parent id. For example, a match with parent 5, whose parent is 1, yields rows
                // for accounts 1, 5 and the match.
                Account firstLevelObject=_gateway.getByID(_gateway.getParentId(thirdLevelObject.getParentId()));

                ExpEntity first = new ExpEntity();
                first.level = 0;
                // HasChild inverts the leaf flag: isleaf 1 gives 0, and any other value gives 1.
                first.HasChild = (firstLevelObject.getIsleaf() == 1) ? 0 : 1 ;
                first.isOpened = true;
                first.Name = firstLevelObject.getTitle();
                first.ACC = firstLevelObject;
                first.childs = new ArrayList<ExpEntity>();
                first.parentParentId = 0;


                ExpEntity second = new ExpEntity();
                second.level = 1;
                second.HasChild = (secondLevelObject.getIsleaf() == 1) ? 0 : 1 ;
                second.isOpened = true;
                second.Name = secondLevelObject.getTitle();
                second.ACC = secondLevelObject;
                second.childs = new ArrayList<ExpEntity>();
                second.parentParentId = 0;

                ExpEntity third = new ExpEntity();
                third.level = 2;
                third.HasChild = (thirdLevelObject.getIsleaf() == 1) ? 0 : 1 ;
                third.isOpened = true ;
                third.Name = thirdLevelObject.getTitle();
                third.ACC = thirdLevelObject;
                third.childs = new ArrayList<ExpEntity>();
                third.parentParentId = 0;


                // These childs links are filled in, but sortResult builds the output order from
                // parent ids, not from these lists.
                second.childs.add(third);
                first.childs.add(second);

                // Each match adds fresh ancestor rows, so two matches under the same parent
                // produce duplicate parent rows until removeDuplicates runs.
                firsLevelArray.add(first);
                secondLevelArray.add(second);
                thirdLevelArray.add(third);
            }
            else if(level == 2){
                Account secondLevelObject=temp;
                Account firstLevelObject=_gateway.getByID(secondLevelObject.getParentId());

                ExpEntity first = new ExpEntity();
                first.level = 0;
                first.HasChild = (firstLevelObject.getIsleaf() == 1) ? 0 : 1 ;
                first.isOpened = true;
                first.Name = firstLevelObject.getTitle();
                first.ACC = firstLevelObject;
                first.childs = new ArrayList<ExpEntity>();
                first.parentParentId = 0;


                ExpEntity second = new ExpEntity();
                second.level = 1;
                second.HasChild = (secondLevelObject.getIsleaf() == 1) ? 0 : 1 ;
                second.isOpened = true;
                second.Name = secondLevelObject.getTitle();
                second.ACC = secondLevelObject;
                second.childs = new ArrayList<ExpEntity>();
                second.parentParentId = 0;


                first.childs.add(second);

                firsLevelArray.add(first);
                secondLevelArray.add(second);
            }
        }
        // Each level list keeps only the first row per account id, so the order of first
        // appearance decides the order of the result.
        removeDuplicates(firsLevelArray);
        removeDuplicates(secondLevelArray);
        removeDuplicates(thirdLevelArray);

        sortResult(firsLevelArray,secondLevelArray,thirdLevelArray,result);
        return result;
    }
    /**
     * Builds the output with nested scans. For each first-level row it appends that row, then
     * every second-level row whose parent id equals its id, each followed at once by the
     * third-level rows whose parent id equals that second-level id. The cost grows with the
     * product of the three list sizes.
     */
    private void sortResult(ArrayList<ExpEntity> firsLevelArray, ArrayList<ExpEntity> secondLevelArray, ArrayList<ExpEntity> thirdLevelArray, ArrayList<ExpEntity> result) {
        for(int j=0;j<firsLevelArray.size();j++){
            result.add(firsLevelArray.get(j));
            for(int i=0;i<secondLevelArray.size();i++){
                if(secondLevelArray.get(i).ACC.getParentId() == firsLevelArray.get(j).ACC.getId()){
                    result.add(secondLevelArray.get(i));
                    for (int k=0;k<thirdLevelArray.size();k++){
                        if(thirdLevelArray.get(k).ACC.getParentId() == secondLevelArray.get(i).ACC.getId()){
                            result.add(thirdLevelArray.get(k));
                        }
                    }
                }
            }

        }
    }
    /**
     * Removes later rows that repeat an account id, in place. After a removal, j is decremented so
     * the element that shifted into slot j is checked next. For example, ids [4, 7, 4, 4] become
     * [4, 7].
     */
    private void removeDuplicates(ArrayList<ExpEntity> array) {
        for (int i=0; i < array.size(); i++) {
            for (int j=i+1; j < array.size(); j++) {
                if (array.get(i).ACC.getId() == array.get(j).ACC.getId()) {
                    array.remove(j);
                    j--;
                }
            }
        }
    }
}
