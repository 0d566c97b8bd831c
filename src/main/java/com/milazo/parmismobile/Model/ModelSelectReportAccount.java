/*
 * Stores one node of an account tree for a picker: id and parentId place it, level gives its
 * depth, open and bold are display flags, and childs holds the nodes beneath it. The class only
 * stores these values and links nothing itself, so keeping parentId, level and childs in agreement
 * falls to whatever code builds the tree.
 */
package com.milazo.parmismobile.Model;

import com.milazo.parmismobile.Model.Objects.Account;
import java.util.List;

/**
 * A row of the account tree on the report account picker: the account, its depth (level),
 * whether it is open or pinned (bold), and its children.
 */
public class ModelSelectReportAccount {
    private int id;
    private int parentId;
    private String name;
    private int level;
    private boolean open;
    private boolean bold;
    private Account account;
    /**
     * Starts null, not empty, until setChilds is called, so a node without children may hold
     * either null or an empty list, and readers must handle both.
     */
    private List<ModelSelectReportAccount> childs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public List<ModelSelectReportAccount> getChilds() {
        return childs;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getChilds.
     */
    public void setChilds(List<ModelSelectReportAccount> childs) {
        this.childs = childs;
    }
}
